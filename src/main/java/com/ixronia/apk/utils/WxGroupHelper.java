/*
 * Runs the flow behind a long press on an image: download a QR picture, save it to external
 * storage, ask the media scanner to index it, then show a guide dialog whose OK button opens
 * another app on that picture. onImageLongClick chooses the image address and starts
 * QrCodeDownloadTask. The task's worker thread calls saveQrAndScan, which downloads and saves the
 * image, then posts message 0 to the handler, and DialogMessageHandler then shows the dialog.
 * qrImageFile is shared state: saveBitmap sets it, and scanMediaFile and launchWeChat read it.
 */
package com.ixronia.apk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.ViewGroup;

import com.cunoraz.gifview.library.GifView;
import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.codec.Base64Decoder;
import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.sdk.android.util.DebugLog;
import org.geometerplus.android.fbreader.config.d;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class WxGroupHelper implements LongClickCallback{	
	Context context;
	
	public WxGroupHelper(Context context){
		this.context = context;
	}
	
	/**
	 * Set to true after each download attempt, whether or not it succeeded; QrCodeDownloadTask
	 * reads it when the task completes.
	 */
	boolean joined = false;
	/**
	 * Default image address, used when there is no login data; otherwise it is replaced with one
	 * numbered by the user's wxGroupPicId.
	 */
	String groupImageUrl = "http://www.bookshop.example/images/wxgroup/joingroup_0.jpg";
	/**
	 * Null until saveBitmap has run.
	 */
	private File qrImageFile = null;
	
	/**
	 * DialogMessageHandler's constructor binds the handler to the Looper of the thread creating
	 * this helper, so that thread must have a Looper, as the UI thread does.
	 */
	@SuppressLint("HandlerLeak")
    private Handler handler = new DialogMessageHandler(this);
	
	/**
	 * Runs on the download task's worker thread. The dialog request goes through the handler,
	 * which is bound to the thread that created this helper, once the download has ended, so
	 * that the dialog's button sees the saved file. The method returns true even if the
	 * download failed.
	 */
	final boolean saveQrAndScan(String url){
		downloadImage(url);
		scanMediaFile(context);
		handler.sendEmptyMessage(0);
		joined = true;
		
		return joined;
	}
	
	/**
	 * Builds an explicit ACTION_VIEW intent from the user's wxGroupAction. Once Base64-decoded, it
	 * is split on dashes into package, activity class, the key of a boolean extra set to true, and
	 * the intent flags as a decimal number. The saved file's path is the intent data. Any
	 * exception is caught and the click then does nothing, for example when there are fewer than
	 * four fields because there is no login data.
	 */
	public void launchWeChat(){
		try{
			Uri imgUri = Uri.parse(qrImageFile.getAbsolutePath());
			
			UserInfo user = d.Instance().getLoginData();
        	String targetWxInfo = "";
        	if(user!=null){
        		try {
					targetWxInfo = new String(Base64Decoder.decode(user.wxGroupAction),"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
        	}
        	
        	String[] wxInfo = targetWxInfo.split("-");
        	
        	Intent intent = new Intent();
        	ComponentName cmp = new ComponentName(wxInfo[0],  wxInfo[1]);
        	intent.setComponent(cmp);
        	intent.putExtra(wxInfo[2],true);
        	intent.setFlags(Integer.parseInt(wxInfo[3]));
        	intent.setData(imgUri);
        	intent.setAction(Intent.ACTION_VIEW); 
        	context.startActivity(intent);
		}catch(Exception e){
   	     
        }
	}
	
	/**
	 * Broadcasts a media-scanner request for the saved image's file URI; failures are only logged.
	 */
	public void scanMediaFile(Context context) {
		try {
			context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + qrImageFile)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the bitmap as a quality-100 JPEG named fileName.jpg at the external storage root.
	 * qrImageFile is assigned before the stream is opened, so it is set even when opening fails.
	 */
	public void saveBitmap(Bitmap bitmap,String fileName) {
		qrImageFile = new File(Environment.getExternalStorageDirectory() + "/"+fileName+".jpg");
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(qrImageFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onImageLongClick(String imgUrl) {
		// imgUrl is only logged; the image that gets downloaded is always the group image.
		DebugLog.log("joinWXGroup","onLongClickCallBack(),imgUrl:"+imgUrl);
		
		UserInfo user = d.Instance().getLoginData();
		if(user!=null){
			groupImageUrl = "http://www.bookshop.example/images/wxgroup/joingroup_"+ user.wxGroupPicId+".jpg";
		}
		
		new QrCodeDownloadTask(this).execute(groupImageUrl);	
	}
	
	/**
	 * Fetches the URL with a 5-second connect timeout and, on HTTP 200, decodes the body and saves
	 * it as code_pk.jpg. It returns null in every case, so callers rely on qrImageFile instead.
	 */
	public Bitmap downloadImage(String downloadMessage) {
		try {
			URL url = new URL(downloadMessage);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				try (InputStream in = conn.getInputStream()) {
					saveBitmap(BitmapFactory.decodeStream(in),"code_pk");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	public void showGuideDialog(){
        // context must be an Activity for this cast to succeed.
        ViewGroup vg = (ViewGroup) ((Activity)context).getLayoutInflater().inflate(R.layout.dialog_wx_scan_guide,null);
        
        UserInfo user = d.Instance().getLoginData();
        // The animated guide is loaded only when the user's isNetGuide is exactly "1".
        if(user!=null && "1".equals(user.isNetGuide) ){
        	((GifView)vg.findViewById(R.id.gif1)).a(user.netGuideUrl);	
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog can't be cancelled, so the OK button, which also launches the other app, is
        // the only way to close it.
        builder.setCancelable(false);
        builder.setView(vg);
        builder.setPositiveButton(android.R.string.ok, new OpenWeChatClickListener(this));
        builder.show();
    }
}
