/*
 * Static helpers for the reader app. They cover JSON field lookup, reading streams and zip data,
 * copying bundled assets into the data directory, typed preference storage, device and network
 * details, signing and checking JSON bodies, date parsing and expiry checks, thumbnail scaling,
 * and launching an external player for book media. Every getKey and saveKey overload swaps a null
 * context for MainActGroup.getInstance(), then for bookAct.getInstance(), and does nothing or
 * returns a fallback when both are null. The splash data and the "vercode" and "leftHash" values
 * go through that store. getModelInfo builds a UserInfo by calling getIMEI, getIMSI,
 * getVer_code_name and getAPNType. isSignOk drives genSignCommon either to stamp a "sign_common"
 * field onto a body or to verify it.
 */
package com.ixronia.apk.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;

import com.ixronia.apk.MainActGroup;
import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.api.DisplayItem;
import com.ixronia.apk.api.PicPosition;
import com.ixronia.apk.api.ResultData;
import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.book.R;
import com.ixronia.apk.weixin.SignBuilder;
import com.sdk.android.util.DebugLog;
import com.sdk.android.util.FileConverter;
import com.sdk.android.util.Md5Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import org.geometerplus.fbreader.book.Author;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.bookmodel.VideoAudioRef;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.image.ZLImage;
import org.geometerplus.zlibrary.core.util.MimeType;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
	private static final String TAG = "Tools";
	private static final int THUMBNAIL_HEIGHT = 250;
	/**
	 * getPicListFromMap sorts PicPosition lists with this comparator; it is created once and
	 * shared by every call.
	 */
	private static final Comparator picData_COMPARATOR = new PicDataComparator();
	private static final Comparator ZLImg_COMPARATOR = new ZLImageComparator();

	/**
	 * isNull is true for both a missing key and a JSON null, so both give null. If the value is
	 * not a JSONArray, the cast throws; the generic catch then returns null, because array is
	 * still unset.
	 */
	public static JSONArray DecodeJsonArray(JSONObject ob, String str) {
		JSONArray result;
		JSONArray array = null;
		try {
			if (ob == null) {
				result = null;
			} else {
				array = ob.isNull(str) ? null : (JSONArray) ob.get(str);
				result = array;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = array;
		} catch (Exception e2) {
			e2.printStackTrace();
			result = array;
		}
		return result;
	}

	/**
	 * Returns the raw value, which may be a String, Number, Boolean, JSONObject or JSONArray. A
	 * missing key, a JSON null or a null object all give null.
	 */
	public static Object DecodeJsonObj(JSONObject ob, String str) {
		Object obj = null;
		if (ob != null) {
			try {
				obj = ob.isNull(str) ? null : ob.get(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * Reads the whole stream in 1024-byte chunks, then decodes it once with the given charset. Any
	 * read error or unknown charset gives "". The stream is not closed here, so the caller must
	 * close it.
	 */
	public static String InputStreamTOString(InputStream in, String encoding) {
		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] data = new byte[1024];
			while (true) {
				int count = in.read(data, 0, 1024);
				if (count == -1) {
					return new String(outStream.toByteArray(), encoding);
				}
				outStream.write(data, 0, count);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String LongToHexString(long j) {
		return bytesToHexString(new byte[0]);
	}

	/**
	 * Each byte is widened to a signed int before formatting, so a negative byte such as -1
	 * becomes "ffffffff"; keeping the last two characters turns it back into "ff". For example,
	 * {0x1A, -1} gives "1a ff ", with a space after every byte.
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < src.length; i++) {
			String hex = Integer.toHexString(src[i]);
			if (hex.length() < 2) {
				hex = "" + hex;
			} else if (hex.length() > 2) {
				hex = hex.substring(hex.length() - 2, hex.length());
			}
			stringBuffer.append(hex).append(' ');
		}
		return stringBuffer.toString();
	}

	/**
	 * A non-empty return means the directory already existed. An empty return means it was just
	 * created, or could not be created; copyAssetFile reads that as "copy needed".
	 */
	public static String checkAssetsExists(String destPath) {
		File file = new File(destPath);
		String rs = "";
		if (file.exists() && file.isDirectory()) {
			rs = file.getAbsolutePath();
		} else {
			file.mkdirs();
		}
		return rs;
	}

	/**
	 * Scans at most the 10 most recent tasks. It returns true as soon as actName appears anywhere
	 * in a task's top activity component string, so a partial name matches too. On newer platform
	 * versions getRunningTasks only reports the caller's own tasks.
	 */
	public static boolean checkCurrentActive(Context mContext, String actName) {
		String topActivityStr;
		boolean rs = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(10);
		int i = 0;
		while (true) {
			if (i >= taskInfos.size()) {
				break;
			}
			topActivityStr = taskInfos.get(i).topActivity.toString();
			DebugLog.log(TAG, "checkActive() actName:" + actName + ",topActName:" + topActivityStr);
			if (topActivityStr.indexOf(actName) >= 0) {
				rs = true;
				break;
			}
			i++;
		}
		return rs;
	}

	/**
	 * Removes every key from the same preferences file that getKey and saveKey use, including the
	 * stored "vercode". commit writes synchronously before the method returns.
	 */
	public static void cleanSharedPreferences(Context ctx) {
		if (ctx == null) {
			ctx = MainActGroup.getInstance();
		}
		if (ctx == null) {
			ctx = bookAct.getInstance();
		}
		if (ctx != null) {
			SharedPreferences prefs = ctx.getSharedPreferences("", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.clear();
			editor.commit();
		}
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds by integer division, with no zero
	 * padding. For example, 3,725,000 ms gives 1 h, 2 min and 5 s, so "1:2:5". 125,000 ms gives
	 * "2:5", because the hour part is dropped when it is zero.
	 */
	public static String converLongTimeToStr(long time) {
		long hour = time / 3600000;
		long minute = (time - (3600000 * hour)) / 60000;
		long second = ((time - (3600000 * hour)) - (60000 * minute)) / 1000;
		String rs = "" + hour;
		String minutStr = (minute < 10 ? "" + minute : "" + minute);
		String secondStr = (second < 10 ? "" + second : "" + second);
		if (hour > 0) {
			return rs + ":" + minutStr + ":" + secondStr;
		}
		return minutStr + ":" + secondStr;
	}

	/**
	 * Copies the assets when the data directory was missing or when thisVer differs from the
	 * installed version code. It then stores the installed code under "vercode", so a caller can
	 * pass that stored value back to detect an upgrade. If listing the assets fails, nothing is
	 * saved and the copy is retried on the next call.
	 */
	public static void copyAssetFile(Context ctx, int thisVer) {
		String dataName = AppSettings.dataDir + "assets/";
		int cur_verCode = getVerCode(ctx);
		DebugLog.log(TAG, "copyAssetFile() verCode:" + thisVer + ",cur_verCode:" + cur_verCode);
		if (checkAssetsExists(dataName).length() == 0 || thisVer != cur_verCode) {
			AssetManager assetManager = ctx.getAssets();
			try {
				String[] files = assetManager.list("");
				copyFile(ctx, files, dataName);
				saveKey("vercode", cur_verCode, ctx);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies each listed asset into destPath through a shared 1024-byte buffer. An asset that
	 * cannot be opened is skipped; a failure while writing is thrown to the caller.
	 */
	public static void copyFile(Context ctx, String[] srcFileList, String destPath) throws IOException {
		String fileName;
		int index;
		if (srcFileList != null && srcFileList.length != 0) {
			File fdest = new File(destPath);
			if (fdest.isDirectory()) {
				fdest.delete();
				fdest.mkdirs();
			}
			byte[] buffer = new byte[1024];
			for (String srcFile : srcFileList) {
				if (srcFile.endsWith(".epub") || srcFile.endsWith("") || srcFile.endsWith(".apk") || srcFile.endsWith("")) {
					index = srcFile.lastIndexOf("/");
					fileName = srcFile;
					if (index > 0) {
						fileName = srcFile.substring(index, srcFile.length() - 1);
					}
					String des = destPath + "/" + fileName;
					DebugLog.log(TAG, "srcFileList[i]:" + srcFile + ",des:" + des + ",srcFileList.length:" + srcFileList.length);
					InputStream is;
					try {
						is = ctx.getAssets().open(fileName);
					} catch (IOException e) {
						continue; // a folder of the system's own assets (images, webkit...): not a file of the app
					}
					FileOutputStream fos = null;
					// The finally block closes the asset stream and the output file even when a
					// write throws, so a partly written file is left behind but no handle leaks.
					try {
						fos = new FileOutputStream(des);
						while (true) {
							int byteCount = is.read(buffer);
							if (byteCount == -1) {
								break;
							}
							fos.write(buffer, 0, byteCount);
						}
						fos.flush();
					} finally {
						is.close();
						if (fos != null) {
							fos.close();
						}
					}
					// For a book file, any earlier converted copy named AppSettings.bookFileName
					// is deleted first. FileConverter then writes a fresh one from the copied
					// file.
					if (des.indexOf("book.epub") >= 0 || des.indexOf("") >= 0) {
						if (des.indexOf("") >= 0) {
							AppSettings.bookFileName = AppSettings.bookFileName.replaceAll(".epub", "");
						}
						File lastFile = new File(destPath + "/" + AppSettings.bookFileName);
						if (lastFile.exists()) {
							lastFile.delete();
						}
						FileConverter.convert(des, destPath + "" + AppSettings.bookFileName);
					}
				}
			}
		}
	}

	/**
	 * Deletes a directory tree depth first, because File.delete fails on a non-empty directory. A
	 * plain file is deleted directly. The result is only whether the top-level file itself was
	 * removed; null gives false.
	 */
	public static boolean deleteFile(File file) {
		boolean res = false;
		if (!(file == null || !file.isDirectory() || file == null || !file.exists() || !file.isDirectory())) {
			for (File f : file.listFiles()) {
				if (f.isDirectory()) {
					DebugLog.log(TAG, "deleteFile() resolve del");
					deleteFile(f);
				}
				f.delete();
			}
		}
		if (file != null) {
			res = file.delete();
		}
		return res;
	}

	/**
	 * Injects the key as a shell "input keyevent" command through ShellRunner rather than through
	 * the view system.
	 */
	public static void doKeyAction(int keyCode) {
		ShellRunner.getInstance().exec("input keyevent " + keyCode);
	}

	/**
	 * Collects every body field except "sign_common" as a string, builds a signature with
	 * SignBuilder and cuts it to at most 32 characters. In update mode it returns that signature
	 * encoded by SignChecker. In check mode it decodes the server's value and returns "true" only
	 * when the two match; otherwise it returns the computed signature. Any exception is swallowed,
	 * and the value reached so far is returned.
	 */
	public static String genSignCommon(JSONObject jsonBody, String signFromServer, boolean isUpdate) {
		String key;
		String rs = "";
		try {
			Map<String, String> params = new HashMap<String, String>();
			Iterator t = jsonBody.keys();
			while (t.hasNext()) {
				// Concatenating with "" turns numbers, booleans and nested objects into their text
				// form, so the signature is always computed over string values.
				key = "" + t.next();
				String tmpVal = "" + jsonBody.get(key);
				DebugLog.log(TAG, "genSignCommon() key:" + key + ",val:" + tmpVal);
				if (!"sign_common".equals(key)) {
					params.put(key, tmpVal);
				}
			}
			rs = SignBuilder.buildSign(params, false, true);
			if (rs != null && rs.trim().length() > 32) {
				rs = rs.substring(0, 32);
			}
			SignChecker checker = new SignChecker();
			if (isUpdate) {
				rs = checker.encode(rs);
			} else {
				signFromServer = checker.decode(signFromServer);
				DebugLog.log(TAG, "signFromServer:" + signFromServer + "" + rs);
				if (signFromServer != null && signFromServer.equals(rs)) {
					rs = "true";
				}
				DebugLog.log(TAG, "" + rs);
			}
		} catch (Exception e) {
		}
		return rs;
	}

	// -1 when offline, 1 for wifi, 3 for a "net" mobile APN and 2 for other mobile APNs
	public static int getAPNType(Context con) {
		// If the query or the cursor throws, for example without permission to read the APN table,
		// the catch returns whatever netType holds by then.
		int netType = -1;
		Cursor cursor = null;
		try {
			ConnectivityManager manager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info == null) {
				return -1;
			}
			int nType = info.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				netType = 2; // a mobile network, also when its APN can't be read
				// A non-empty "user" column in the preferred-APN row decides the result by itself.
				// An empty or missing value falls through to the extra-info test below.
				Uri uri = Uri.parse("content://telephony/carriers/preferapn");
				cursor = con.getContentResolver().query(uri, null, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					String user = cursor.getString(cursor.getColumnIndex("user"));
					if (!TextUtils.isEmpty(user)) {
						if (user.contains("")) {
							netType = 2;
							try {
								cursor.close();
								return 2;
							} catch (Exception e) {
								return 2;
							}
						}
						netType = 3;
						cursor.close();
						return 3;
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				// If getExtraInfo() returns null, this throws; the catch then returns the 2
				// already set, so an unreadable APN still counts as mobile.
				if (info.getExtraInfo().toLowerCase().contains("net")) {
					netType = 3;
				} else {
					netType = 2;
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = 1;
			} else {
				netType = -1;
			}
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
		}
		return netType;
	}

	/**
	 * Walks every account on the device and keeps the last name that looks like an email address,
	 * so with several such accounts the last one listed wins. It returns "" when there are none.
	 */
	public static final String getAccountEmail(Context context) {
		Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
		String rs = "";
		for (Account account : AccountManager.get(context).getAccounts()) {
			if (gmailPattern.matcher(account.name).matches()) {
				rs = account.name;
				String type = account.type;
			}
		}
		return rs;
	}

	/**
	 * A null, or a pattern shorter than two non-blank characters, falls back to minute precision.
	 * Formatting uses the default locale and time zone.
	 */
	public static String getCurrDateStr(String dateFormat) {
		if (dateFormat == null || dateFormat.trim().length() < 2) {
			dateFormat = "yyyy-MM-dd HH:mm";
		}
		return new SimpleDateFormat(dateFormat).format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Returns the top activity of the most recent task as its component string, or null when the
	 * task list itself is null.
	 */
	public static String getCurrentActive(Context mContext) {
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		String cn = null;
		if (runningTaskInfos != null) {
			cn = runningTaskInfos.get(0).topActivity.toString();
		}
		return cn;
	}

	/**
	 * "SHA" selects SHA-1, so a non-null input gives a 20-byte digest of its UTF-8 bytes. Null
	 * input, or a failure inside the digest, gives null.
	 */
	public static byte[] getHashByteArray(String originalString) {
		byte[] results = null;
		if (originalString != null) {
			try {
				MessageDigest sha = MessageDigest.getInstance("SHA");
				results = sha.digest(originalString.getBytes("utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return results;
	}

	/**
	 * Needs the phone-state permission; the platform may return null, for example on devices
	 * without telephony.
	 */
	public static String getIMEI(Context context) {
		TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return phoneMgr.getDeviceId();
	}

	public static String getIMSI(Context context) {
		TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return phoneMgr.getSubscriberId();
	}

	/**
	 * Reads the "ispic" entry from the bundled config.properties. It returns null when no context
	 * can be found, the file cannot be read or the key is missing.
	 */
	public static String getIsPic(Context ctx) {
		if (ctx == null) {
			ctx = MainActGroup.getInstance();
		}
		if (ctx == null) {
			ctx = bookAct.getInstance();
		}
		if (ctx != null) {
			Properties propertie = new Properties();
			try (InputStream in = ctx.getAssets().open("config.properties")) {
				propertie.load(in);
				return propertie.getProperty("ispic");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * The int, long and boolean overloads return defaultValue when neither a passed nor a fallback
	 * context exists.
	 */
	public static int getKey(String key, int defaultValue, Context ctx) {
		if (ctx == null) {
			ctx = MainActGroup.getInstance();
		}
		if (ctx == null) {
			ctx = bookAct.getInstance();
		}
		if (ctx != null) {
			SharedPreferences prefs = ctx.getSharedPreferences("", Context.MODE_PRIVATE);
			return prefs.getInt(key, defaultValue);
		}
		return defaultValue;
	}

	public static long getKey(String key, long defaultValue, Context ctx) {
		if (ctx == null) {
			ctx = MainActGroup.getInstance();
		}
		if (ctx == null) {
			ctx = bookAct.getInstance();
		}
		if (ctx != null) {
			SharedPreferences prefs = ctx.getSharedPreferences("", Context.MODE_PRIVATE);
			return prefs.getLong(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Unlike the other overloads, this one returns "" instead of defaultValue when no context is
	 * available.
	 */
	public static String getKey(String key, String defaultValue, Context ctx) {
		if (ctx == null) {
			ctx = MainActGroup.getInstance();
		}
		if (ctx == null) {
			ctx = bookAct.getInstance();
		}
		if (ctx == null) {
			return "";
		}
		SharedPreferences prefs = ctx.getSharedPreferences("", Context.MODE_PRIVATE);
		return prefs.getString(key, defaultValue);
	}

	public static boolean getKey(String key, boolean defaultValue, Context ctx) {
		if (ctx == null) {
			ctx = MainActGroup.getInstance();
		}
		if (ctx == null) {
			ctx = bookAct.getInstance();
		}
		if (ctx != null) {
			SharedPreferences prefs = ctx.getSharedPreferences("", Context.MODE_PRIVATE);
			return prefs.getBoolean(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Shifts right by pos and keeps the low 14 bits (mask 16383). For example, val 0x12345 with
	 * pos 4 gives 0x1234, which is 4660. writeLeftIntToPos does the matching left shift when
	 * packing.
	 */
	public static int getLeft10ToInt(int val, int pos, int defVal) {
		return (val >> pos) & 16383;
	}

	/**
	 * Hashes "title-author" for the book currently open: the first author's display name, or an
	 * empty author part when there are no authors. It returns the lowercase MD5, or "" when no app
	 * or book is open.
	 */
	public static String getMioFeedbackMd5Str() {
		String rs = "";
		Book p = null;
		FBReaderApp app = (FBReaderApp) ZLApplication.Instance();
		if (!(app == null || app.getCurrentBook() == null)) {
			p = app.getCurrentBook();
			String authorName = "";
			if (p != null && p.authors() != null && p.authors().size() > 0) {
				authorName = ((Author) p.authors().get(0)).DisplayName;
			}
			rs = Md5Util.md5(p.getTitle() + "-" + authorName).toLowerCase();
		}
		return rs;
	}

	/**
	 * Fills a UserInfo from Build, the display metrics, the bundled config.properties, the
	 * telephony IDs, the package info and the network type. If a step throws, the remaining fields
	 * are left unset and the partly filled object is still returned.
	 */
	public static UserInfo getModelInfo(Context ctx) {
		if (ctx == null) {
			ctx = org.geometerplus.android.fbreader.config.d.Instance().getCtx();
		}
		if (ctx == null) {
			return null;
		}
		UserInfo userInfo = new UserInfo();
		try {
			userInfo.model = "android";
			userInfo.modelName = Build.MODEL;
			userInfo.resolutionText = Build.VERSION.RELEASE;
			DisplayMetrics display = ctx.getResources().getDisplayMetrics();
			userInfo.resolution = display.widthPixels + "" + display.heightPixels;
			userInfo.sdk = Build.VERSION.SDK;
			Properties propertie = new Properties();
			try (InputStream in = ctx.getAssets().open("config.properties")) {
				propertie.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
			userInfo.service = propertie.getProperty("service");
			userInfo.zero = propertie.getProperty("");
			FBReaderApp app = (FBReaderApp) ZLApplication.Instance();
			// The value is copied into the app's function_type only when it is non-blank and not
			// the literal text "null"; otherwise the app's current value stays.
			if (!(app == null || userInfo.zero == null || userInfo.zero.trim().length() <= 0 || "null".equals(userInfo.zero))) {
				try {
					app.function_type = Integer.parseInt(userInfo.zero.trim());
				} catch (NumberFormatException e) {
					e.printStackTrace(); // the function type stays; the rest of the info is still read
				}
			}
			if (propertie.getProperty("encrypted_epk") != null) {
				userInfo.mioText = propertie.getProperty("encrypted_epk");
			}
			if (propertie.getProperty("score_str") != null) {
				userInfo.mioTextTwo = propertie.getProperty("score_str");
			}
			userInfo.setName(propertie.getProperty("name"));
			userInfo.imei = getIMEI(ctx);
			userInfo.imsi = getIMSI(ctx);
			// getVer_code_name sets packageName again, from PackageInfo, whenever the package
			// lookup succeeds.
			userInfo.packageName = ctx.getPackageName();
			getVer_code_name(ctx, userInfo);
			userInfo.net = "" + getAPNType(ctx);
			// Converts the density scale to dots per inch; for example, a scale of 2.0 gives
			// "320".
			userInfo.density = "" + ((int) (display.density * 160.0f));
		} catch (Exception e2) {
			System.gc();
		}
		return userInfo;
	}

	/**
	 * Returns a new random UUID on every call. Nothing is stored, so callers that need a stable ID
	 * must keep it themselves.
	 */
	public static String getMyUUID() {
		UUID uuid = UUID.randomUUID();
		String uniqueId = uuid.toString();
		DebugLog.log(TAG, "----->UUID" + uuid);
		return uniqueId;
	}

	public static String getPhoneNumber(Context context) {
		TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNum = phoneMgr.getLine1Number();
		DebugLog.log(TAG, "Current phone phonenum=" + phoneNum);
		return phoneNum;
	}

	/**
	 * Parses the bundled picindex.dat. Items are separated by spaces, and each has at least four
	 * colon-separated fields: index:name:pos:prePos. For example, "3:a.png:120:100" maps "a.png"
	 * to index 3, pos 120 and prePos 100. A later item with the same name replaces the earlier
	 * one. A number field that does not parse throws NumberFormatException to the caller. A
	 * missing or empty file yields null rather than an empty map.
	 */
	public static Map getPicIndex(Context context) {
		AssetManager am = context.getAssets();
		Map rs = new HashMap();
		try {
			InputStream in = am.open("picindex.dat");
			String str = InputStreamTOString(in, "utf8");
			in.close();
			if (!(str == null || str.trim().length() <= 0 || str == null)) {
				String[] items = str.split(" ");
				if (items != null) {
					String[] values;
					PicPosition pic;
					for (String item : items) {
						if (!(item == null || item.trim().length() <= 0)) {
							values = item.split(":");
							if (values != null && values.length >= 4) {
								pic = new PicPosition();
								pic.picName = values[1];
								pic.index = Integer.parseInt(values[0]);
								pic.pos = Integer.parseInt(values[2]);
								pic.prePos = Integer.parseInt(values[3]);
								rs.put(values[1], pic);
							}
						}
					}
				}
			}
		} catch (IOException e) {
		}
		if (rs.size() <= 0) {
			rs = null;
		}
		return rs;
	}

	/**
	 * ctx must be a bookAct; otherwise the cast fails and the catch returns null. When
	 * bookAct.picIndex is null or its size equals picSize, the list is rebuilt from the app's
	 * image map, using each image's sequence id as both index and pos. Otherwise the stored index
	 * is used, and an empty one gives null. Either list is sorted with picData_COMPARATOR.
	 */
	public static List getPicListFromMap(Context ctx, int picSize) {
		DebugLog.log(TAG, "getPicListFromMap()");
		try {
			List list;
			bookAct act = (bookAct) ctx;
			if (bookAct.picIndex == null || bookAct.picIndex.size() == picSize) {
				HashMap imageMap = ((FBReaderApp) FBReaderApp.Instance()).getImageMap();
				if (imageMap == null) {
					return null;
				}
				list = new ArrayList();
				for (ZLImage value : (Collection<ZLImage>) imageMap.values()) {
					PicPosition pic = new PicPosition();
					pic.index = value.getSequenceId();
					pic.pos = value.getSequenceId();
					pic.picName = value.getURI();
					pic.tag = value.getImgTxt();
					list.add(pic);
				}
				Collections.sort(list, picData_COMPARATOR);
			} else if (bookAct.picIndex.size() > 0) {
				list = new ArrayList();
				list.addAll(bookAct.picIndex.values());
				Collections.sort(list, picData_COMPARATOR);
			} else {
				return null;
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Walks the tokens from last to first. The first token whose last occurrence in tempFlag
	 * starts at pic.progress + 1 becomes the title of the DisplayItem that map holds under
	 * pic.lastModified. Only that one entry is changed.
	 */
	public static void getPicText(String tempFlag, DisplayItem pic, Map map) {
		String[] tagArr = tempFlag.split("");
		if (pic != null && tagArr != null && tagArr.length > 0) {
			for (int i = tagArr.length - 1; i >= 0; i--) {
				if (tempFlag.lastIndexOf(tagArr[i]) == pic.progress + 1 && map.get(pic.lastModified) != null) {
					((DisplayItem) map.get(pic.lastModified)).title = tagArr[i].trim();
					return;
				}
			}
		}
	}

	/**
	 * Returns the value saved under "leftHash", or "" when it is blank or unset.
	 */
	public static String getRightHashCode(String rs, Context ctx) {
		String tmp = getKey("leftHash", "", ctx);
		if (tmp != null && tmp.trim().length() > 0) {
			return tmp;
		}
		return "";
	}

	/**
	 * Reads back what saveSplashData stored: the image URL goes into code and the end date into
	 * message.
	 */
	public static ResultData getSplashData() {
		ResultData mData = new ResultData();
		mData.code = getKey("spalsh_url", "", null);
		mData.message = getKey("spalsh_date_end", "", null);
		return mData;
	}

	public static int getVerCode(Context context) {
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.versionCode;
	}

	/**
	 * Copies versionName, versionCode as text, and packageName from the installed package. If the
	 * lookup fails, it writes "1.0" and an empty code instead and leaves packageName unchanged.
	 */
	public static void getVer_code_name(Context mContext, UserInfo userInfo) {
		PackageInfo info = null;
		try {
			info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info == null) {
			userInfo.versionName = "1.0";
			userInfo.versionCode2 = "";
			return;
		}
		userInfo.versionName = info.versionName;
		userInfo.versionCode2 = "" + info.versionCode;
		userInfo.packageName = info.packageName;
	}

	public static final boolean isEmailValid(CharSequence email) {
		return email == null ? false : Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * True only when an active network exists and its state is exactly CONNECTED; connecting or
	 * suspended states count as offline. It also returns false when no context can be found.
	 */
	public static boolean isNetWorkConnected(Context con) {
		boolean rs = false;
		if (con == null) {
			con = MainActGroup.getInstance();
		}
		if (con == null) {
			con = bookAct.getInstance();
		}
		if (con != null) {
			ConnectivityManager manager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info == null) {
				rs = false;
			} else if (info.getState() != NetworkInfo.State.CONNECTED) {
				rs = false;
			} else {
				rs = true;
			}
			DebugLog.log(TAG, "isNetWorkConnected() rs:" + rs);
		}
		return rs;
	}

	/**
	 * endDate must use the "yyyy-MM-dd HH:mm" pattern. The result is true only once the current
	 * time is past it, and a blank date never expires.
	 */
	public static boolean isPackageExpired(String endDate) {
		if (endDate != null && endDate.trim().length() > 0) {
			Date d_endDate = stringToDate(endDate, "yyyy-MM-dd HH:mm");
			Date currDate = new Date();
			if (currDate.after(d_endDate)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares the two dates with each other, not with the current time. It is true when the start
	 * is after the end, and false when either is blank.
	 */
	public static boolean isPackageExpired(String startDate, String endDate) {
		if (endDate == null || endDate.trim().length() <= 0) {
			return false;
		}
		if (startDate == null || startDate.trim().length() <= 0) {
			return false;
		}
		Date d_endDate = stringToDate(endDate, "yyyy-MM-dd HH:mm");
		if (stringToDate(startDate, "yyyy-MM-dd HH:mm").after(d_endDate)) {
			return true;
		}
		return false;
	}

	/**
	 * In update mode it writes a fresh "sign_common" into the body and always returns true. In
	 * check mode an absent "sign_common" becomes the text "null"; the result is true only when
	 * genSignCommon reports a match.
	 */
	public static boolean isSignOk(JSONObject jsonBody, boolean isUpdate) {
		boolean rs = false;
		if (isUpdate) {
			try {
				jsonBody.put("sign_common", "" + genSignCommon(jsonBody, "", true));
			} catch (Exception e) {
			}
			return true;
		}
		String serviceSign = genSignCommon(jsonBody, "" + DecodeJsonObj(jsonBody, "sign_common"), false);
		if ("true".equals(serviceSign)) {
			rs = true;
		}
		return rs;
	}

	/**
	 * Returns how many milliseconds remain until endTime plus a 3000 ms grace period, or 0 once
	 * that point has passed. For example, endTime 5000 ms ahead gives (−5000 − 3000) = −8000, so
	 * the method returns 8000.
	 */
	public static long isSplashExpired(long endTime) {
		long currTime = Calendar.getInstance().getTimeInMillis();
		long rs = (currTime - endTime) - 3000;
		if (rs < 0) {
			return Math.abs(rs);
		}
		return 0;
	}

	/**
	 * Builds one ACTION_VIEW intent for a fixed external player from videos (name to file path)
	 * and subtitles (label to file path). It returns false when either map is null or videos is
	 * empty. It returns true once the intent is fired, or when the player is not installed.
	 */
	public static boolean playMedia(bookAct ctx, Map videos, Map subtitles) {
		Intent intent;
		DebugLog.log(TAG, "playMedia()");
		boolean rs = false;
		if (!(videos == null || subtitles == null)) {
			List<Uri> uris = new ArrayList<Uri>();
			List<String> names = new ArrayList<String>();
			String uriStr = "";
			String name = null;
			String type = null;
			String path = null;
			int index;
			for (Object tmpName : videos.keySet()) {
				String filePath = (String) videos.get(tmpName);
				boolean isMediaFile;
				// Names whose MIME type is neither video nor audio are replaced by the HLS stream
				// type. The replaced name is then used as the type, the served name and the list
				// label.
				if (MimeType.TYPES_VIDEO.contains(MimeType.get((String) tmpName)) || MimeType.TYPES_AUDIO.contains(MimeType.get((String) tmpName))) {
					isMediaFile = true;
				} else {
					isMediaFile = false;
				}
				if (!isMediaFile) {
					tmpName = "application/x-mpegURL";
				}
				String tmpUri = org.geometerplus.android.fbreader.httpd.i.a(ctx.dataServiceConnection, (String) tmpName, filePath);
				// The first video in the map's iteration order supplies the intent's data URI and
				// type. HashMap order is unspecified, so with several videos the choice of main
				// item can vary.
				if (name == null) {
					name = tmpUri;
				}
				if (type == null) {
					type = (String) tmpName;
				}
				if (path == null) {
					path = filePath;
				}
				names.add((String) tmpName);
				uris.add(Uri.parse(tmpUri));
				index = filePath.lastIndexOf("/");
				if (index > 0) {
					// uriStr joins the file names of every video and subtitle with no separator.
					// Later it is the key for looking up the media reference, so it depends on the
					// same iteration order.
					uriStr = uriStr + filePath.substring(index + 1);
				}
			}
			if (name == null) {
				org.geometerplus.android.a.k.b(ctx, "videoServiceNotWorking");
			} else {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(name), type);
				if (uris.size() > 1) {
					intent.putExtra("video_list", uris.toArray(new Parcelable[uris.size()]));
					intent.putExtra("video_list.name", names.toArray(new String[names.size()]));
				}
				String subsEnable = "";
				if (subtitles.size() > 0) {
					List<Uri> subs = new ArrayList<Uri>();
					List<String> sub_names = new ArrayList<String>();
					subsEnable = "";
					for (Object tmpKey : subtitles.keySet()) {
						String tmpVal = (String) subtitles.get(tmpKey);
						String tmpUri = org.geometerplus.android.fbreader.httpd.i.a(ctx.dataServiceConnection, "subtitle", tmpVal);
						// The first subtitle is enabled by default. Any subtitle labelled
						// "english", in any case, replaces it, and the last such label wins.
						if ("".equals(subsEnable)) {
							subsEnable = tmpUri;
						}
						if ("english".equals(((String) tmpKey).toLowerCase())) {
							subsEnable = tmpUri;
						}
						subs.add(Uri.parse(tmpUri));
						sub_names.add((String) tmpKey);
						index = tmpVal.lastIndexOf("/");
						if (index > 0) {
							uriStr = uriStr + tmpVal.substring(index + 1);
						}
					}
					intent.putExtra("subs", subs.toArray(new Parcelable[subs.size()]));
					intent.putExtra("subs.enable", new Parcelable[]{Uri.parse(subsEnable)});
					intent.putExtra("subs.name", sub_names.toArray(new String[sub_names.size()]));
				}
				// Both the package and the activity class are pinned, so nothing else can handle
				// the intent. If that player is missing, ActivityNotFoundException is thrown and
				// handled below.
				intent.setPackage("com.mxtech.videoplayer.ad");
				intent.setClassName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
				// The "headers" extra is a flat array of alternating header names and values.
				intent.putExtra("headers", new String[]{"User-Agent", "MX Player Caller App/1.0", "Extra-Header", "911"});
				intent.putExtra("return_result", true);
				// A mediaPos of -1 means no position is known yet. It is filled from the sequence
				// id of the matching video, or else the audio, reference in the app's media map.
				if (ctx.mediaPos == -1) {
					HashMap mediaMap = ((FBReaderApp) FBReaderApp.Instance()).getMediaMap();
					if (mediaMap != null) {
						VideoAudioRef ref = (VideoAudioRef) mediaMap.get(uriStr);
						if (ref != null) {
							if (ref.video != null) {
								ctx.mediaPos = ref.video.getSeqId();
							} else if (ref.audio != null) {
								ctx.mediaPos = ref.audio.getSeqId();
							}
						}
					}
				}
				try {
					// Started for a result with request code 0, so the player's result reaches the
					// activity's onActivityResult.
					ctx.startActivityForResult(intent, 0);
					return true;
				} catch (ActivityNotFoundException e) {
					org.geometerplus.android.a.k.b(ctx, "videoPlayerNotFound");
					return true;
				}
			}
			return false;
		}
		return rs;
	}

	/**
	 * Scales the image to a fixed 250 px height while keeping the aspect ratio. For example, a
	 * 500×1000 image gets scale 0.25 and becomes 125×250. The result is re-encoded as PNG, where
	 * the quality argument is ignored, and decoded again, so the returned bitmap is independent of
	 * the recycled intermediates. Undecodable data gives null.
	 */
	public static Bitmap resizeImage(byte[] data) {
		if (data == null) {
			return null;
		}
		Bitmap rs = null;
		try {
			Bitmap spalsh = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (spalsh == null) {
				return null;
			}
			int width = spalsh.getWidth();
			float scale = ((float) THUMBNAIL_HEIGHT) / ((float) spalsh.getHeight());
			Matrix ma = new Matrix();
			ma.postScale(scale, scale);
			Bitmap tempSpalsh = Bitmap.createBitmap(spalsh, 0, 0, width, spalsh.getHeight(), ma, true);
			spalsh.recycle();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			tempSpalsh.compress(Bitmap.CompressFormat.PNG, 0, out);
			tempSpalsh.recycle();
			rs = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
			out.close();
			return rs;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rs;
	}

	/**
	 * Each saveKey overload writes synchronously with commit. When no passed or fallback context
	 * exists, the value is silently dropped.
	 */
	public static void saveKey(String key, int defaultValue, Context ctx) {
		if (ctx == null) {
			ctx = MainActGroup.getInstance();
		}
		if (ctx == null) {
			ctx = bookAct.getInstance();
		}
		if (ctx != null) {
			SharedPreferences prefs = ctx.getSharedPreferences("", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(key, defaultValue);
			editor.commit();
		}
	}

	public static void saveKey(String key, long defaultValue, Context ctx) {
		if (ctx == null) {
			ctx = MainActGroup.getInstance();
		}
		if (ctx == null) {
			ctx = bookAct.getInstance();
		}
		if (ctx != null) {
			SharedPreferences prefs = ctx.getSharedPreferences("", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(key, defaultValue);
			editor.commit();
		}
	}

	public static void saveKey(String key, String defaultValue, Context ctx) {
		if (ctx == null) {
			ctx = MainActGroup.getInstance();
		}
		if (ctx == null) {
			ctx = bookAct.getInstance();
		}
		if (ctx != null) {
			SharedPreferences prefs = ctx.getSharedPreferences("", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, defaultValue);
			editor.commit();
		}
	}

	public static void saveKey(String key, boolean defaultValue, Context ctx) {
		if (ctx == null) {
			ctx = MainActGroup.getInstance();
		}
		if (ctx == null) {
			ctx = bookAct.getInstance();
		}
		if (ctx != null) {
			SharedPreferences prefs = ctx.getSharedPreferences("", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(key, defaultValue);
			editor.commit();
		}
	}

	/**
	 * Stores the image URL (code) and end date (message) through saveKey with a null context, so
	 * it relies on the fallback activities. It always returns true, even if nothing could be
	 * written.
	 */
	public static boolean saveSplashData(ResultData mData) {
		DebugLog.log(TAG, "splash saveSplashData() mData.endDate:" + mData.message + ", mData.imgUrl:" + mData.code);
		saveKey("spalsh_url", mData.code, null);
		saveKey("spalsh_date_end", mData.message, null);
		return true;
	}

	/**
	 * An id of -1 selects the default wait view. Hiding uses GONE, so the view also gives up its
	 * layout space. A null layout or a missing view is ignored.
	 */
	public static void showHideWait(ViewGroup layout, boolean isShow, int id) {
		if (layout != null) {
			View iv;
			if (id == -1) {
				id = R.id.wait_dlg_id;
			}
			iv = layout.findViewById(id);
			if (iv != null) {
				if (isShow) {
					iv.setVisibility(View.VISIBLE);
				} else {
					iv.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Parsing with a ParsePosition returns null instead of throwing when the text does not match.
	 * Text after the matched pattern is ignored.
	 */
	public static Date stringToDate(String str, String formatStr) {
		if (str == null) {
			return null;
		}
		return new SimpleDateFormat(formatStr).parse(str, new ParsePosition(0));
	}

	/**
	 * Reads every entry fully, but each entry replaces buffer, so only the last entry's bytes are
	 * returned. It returns null when the data has no entries or reading fails.
	 */
	public static byte[] unZip(byte[] byteArray) {
		byte[] buffer = null;
		try {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
			ZipInputStream zipInputStream = new ZipInputStream(byteArrayInputStream);
			buffer = null;
			int byteCount;
			while (zipInputStream.getNextEntry() != null) {
				byte[] chunk = new byte[1024];
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				while (true) {
					byteCount = zipInputStream.read(chunk, 0, chunk.length);
					if (byteCount == -1) {
						break;
					}
					outputStream.write(chunk, 0, byteCount);
				}
				buffer = outputStream.toByteArray();
				outputStream.flush();
				outputStream.close();
			}
			zipInputStream.close();
			byteArrayInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * Shifts val left by bitCount, the packing step that getLeft10ToInt reverses. For example,
	 * 0x1234 with bitCount 4 gives 0x12340; bits shifted past bit 63 are lost.
	 */
	public static long writeLeftIntToPos(long val, int bitCount) {
		return (val << bitCount);
	}
}
