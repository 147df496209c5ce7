/*
 * Turns a picked Uri into a filesystem path by its kind: document Uris branch on their authority,
 * plain content Uris are queried for their _data column, and file Uris give their path directly.
 * Any other Uri, a document from an authority not listed, or a query with no row yields null.
 */
package com.ixronia.apk.picpick;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Uri(file, content, Android 4.4起的document)转成文件路径。
 */
public class GetPathFromUri4kitkat {

	public static String getPath(Context context, Uri uri) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String id = DocumentsContract.getDocumentId(uri);
			// Document ids have the form type:rest, e.g. "image:42" splits into ["image", "42"].
			String[] split = id.split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// "primary:Pictures/a.jpg" becomes the external storage root plus
				// "/Pictures/a.jpg"; the volume before the colon is not used.
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				// Here the whole id is parsed as a row number; a non-numeric id throws
				// NumberFormatException.
				Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
				return getDataColumn(context, contentUri, null, null);
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				// Any type other than video or audio keeps the images table, and split[1] is the
				// row matched by _id=?.
				if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			// Null selection means the Uri alone picks the row.
			cursor = context.getContentResolver().query(uri, new String[] { "_data" }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
			}
		} finally {
			// The finally block closes the cursor even when getColumnIndexOrThrow throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
