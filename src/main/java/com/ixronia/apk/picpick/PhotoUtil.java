/*
 * Offers camera, gallery and file pickers for a page's file input and starts the matching activity
 * for a result. The two callbacks and photoPath are static, so they outlive this instance and are
 * shared with whatever code finishes the request. Cancelling the dialog answers the page with null
 * and clears both callbacks.
 */
package com.ixronia.apk.picpick;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.sdk.android.util.DebugLog;

import java.io.File;

/**
 * 网页<input type=file>的图片选择: 拍照(16), 相册(17), 文件(18)。
 * 结果由宿主Activity的onActivityResult交回mFilePathCallback/mFilePathCallback4。
 */
public class PhotoUtil implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	public static ValueCallback<Uri[]> mFilePathCallback;
	public static ValueCallback<Uri> mFilePathCallback4;
	/**
	 * Set only for the camera choice and not cleared afterwards, so it holds the last camera path.
	 */
	public static String photoPath;

	final Activity activity;

	public PhotoUtil(Activity activity) {
		this.activity = activity;
	}

	void showChooser() {
		new AlertDialog.Builder(activity)
				.setItems(new String[] { "拍照", "相册", "文件" }, this)
				.setOnCancelListener(this)
				.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent;
		if (which == 0) {
			// getExternalCacheDir returns null when shared storage is unavailable, so the internal
			// cache is the fallback.
			File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
			// The millisecond time keeps names distinct between shots.
			photoPath = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg").getPath();
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
			activity.startActivityForResult(intent, 16);
		} else if (which == 1) {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 17);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 18);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The dialog closed without a choice; photoPath is passed only for the log line.
		cancelFilePathCallback(photoPath);
	}

	/**
	 * 取消选择: 网页收到空结果。
	 */
	public void cancelFilePathCallback(String path) {
		DebugLog.debug("photoUtil", "cancelFilePathCallback() path:" + path);
		// Each callback gets one null answer and is then dropped, so a second call does nothing.
		if (mFilePathCallback != null) {
			mFilePathCallback.onReceiveValue(null);
			mFilePathCallback = null;
		}
		if (mFilePathCallback4 != null) {
			mFilePathCallback4.onReceiveValue(null);
			mFilePathCallback4 = null;
		}
	}
}
