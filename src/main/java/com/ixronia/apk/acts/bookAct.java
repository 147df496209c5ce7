/*
 * Hosts the reading screen: it shows a splash overlay, runs CopyAssetsTask on a background thread
 * when needsAssetCopy reports stale assets, binds DataService and adds an FBReaderLogic component,
 * and most menu, key and lifecycle calls are passed on to that component. Network replies and
 * internal events reach onMessage as numeric codes: 257 and 269 drive splash and update handling,
 * 277 runs initReader and then loadBook, and 264 and 268 hide the wait or splash view. Side panels
 * (web, edu, player, self test and the addin layer) are shown and hidden by changing their
 * visibility. Shared state includes the static netBlocked flag, counters saved through Tools keys,
 * and isCreateExecutor, which createExecutor sets and showHideWait reads.
 */
package com.ixronia.apk.acts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixronia.apk.MainActGroup;
import com.ixronia.apk.api.ResultData;
import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.edu.SelfTestFragment;
import com.ixronia.apk.book.R;
import com.ixronia.apk.net.HttpRequester;
import com.ixronia.apk.player.MusicService;
import com.ixronia.apk.player.PlayerFragment;
import com.ixronia.apk.reader.AddinPanel;
import com.ixronia.apk.reader.FBReaderLogic;
import com.ixronia.apk.ui.FloatView;
import com.ixronia.apk.utils.AesUrlEncoder;
import com.ixronia.apk.utils.AppSettings;
import com.ixronia.apk.utils.Tools;
import com.sdk.android.activity.AbstractFragmentActivity;
import com.sdk.android.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.geometerplus.android.fbreader.httpd.DataService;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.VideoAudioRef;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.application.ZLApplicationWindow;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

public final class bookAct extends AbstractFragmentActivity
	implements ZLApplicationWindow, View.OnClickListener {
	
	/**
	 * Counts failed network checks in a persisted key, so the count survives restarts. Each call
	 * adds one. The count starts at 0, so the ninth call makes it 9, which is above 8, and if
	 * showads_flag is "1" that call blocks the app and shows an error dialog that finishes the
	 * activity. Returns false only in that blocked case.
	 */
	private boolean checkNetRetry() {
		boolean r = true;;
		int invalidateCnt = Tools.getKey("net_invaliable", 0, getAppContext());
		invalidateCnt ++;
		Tools.saveKey("net_invaliable", invalidateCnt, getAppContext());
		String f = Tools.getKey("showads_flag", "1", this);
		if(invalidateCnt > 8 && "1".equals(f)) 
		{
			// Static, so every later instance in the same process sees the block, and onNewIntent
			// and initReader use it to stop at once.
			netBlocked = true;
			showErrorDialog("请联网后使用！或购买去弹窗广告功能后离线(在线)使用。", this, true);
			r = false;
		}
		
		return r; 
		
	}
	ViewGroup rootLayout;
	private static boolean netBlocked = false;

	public static boolean appEnabled = true;
	
    private static final String TAG = "bookAct";
	
	private int batteryLevel;
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private PowerManager.WakeLock myWakeLock = null;
	private ZLAndroidWidget mainView;
	private boolean menuShowMode = false;
	private boolean fromHome = false;
	boolean isCreateExecutor = false;
	/**
	 * Index read from the "posIndex" extra. It stays -1 when the extra is absent, and onCreate
	 * sets it to 0 when the activity is opened from home without one.
	 */
	private int posIndex = -1;
	/**
	 * Static map filled by Tools.getPicIndex in initReader and shared across instances.
	 */
	public static Map picIndex = null;
	public org.geometerplus.android.fbreader.httpd.h dataServiceConnection = new org.geometerplus.android.fbreader.httpd.h();
	/**
	 * Index into the FBReaderApp media list of the item playing now. -1 means no playlist is being
	 * advanced, and onActivityResult then stops instead of playing the next item.
	 */
	public int mediaPos = -1;
	/**
	 * Set once initAddinMenu has run, so onClick and onCreateOptionsMenu build the addin buttons
	 * only the first time.
	 */
	private boolean menuInited = false;
	/**
	 * Version code last saved under the "vercode" key. needsAssetCopy compares it with the
	 * installed app version, and onResume treats 0 as not yet initialised.
	 */
	int verCode = 0;
	/**
	 * Checked by message 264, so the wait view is hidden only if it was recorded as showing.
	 */
	private boolean waitShowing = false;

	/**
	 * Set in onRestart and cleared at the end of onResume, so refreshState knows whether this
	 * resume follows a restart.
	 */
	boolean restarted = false;
	/**
	 * Set by onSearchRequested so that the next onResume's refreshState skips its executor call.
	 * onResume clears it afterwards.
	 */
	boolean searchRequested = false;
	int[] loadingIcons = {R.drawable.loading_1,R.drawable.loading_2,R.drawable.loading_3,R.drawable.loading_4,R.drawable.loading_5,R.drawable.loading_6,R.drawable.loading_7,R.drawable.loading_8};
	/**
	 * Receives the delayed splash messages (1, -1 and 100) posted by showHideWait and onResume.
	 * showHideWait clears its queue on a forced hide.
	 */
	Handler splashHandler = new BookActHandler(this);
	/**
	 * Time in milliseconds when the splash was last shown. It is passed to Tools.isSplashExpired,
	 * and handleSplashMessage moves it forward to make the splash last longer.
	 */
	private long splashStartTime = 0;
	
	
	// overlay window parameters: phone-level, not focusable, top-left anchored
	private void initFloatParams() {
		WindowManager.LayoutParams wmParams;
		// The window manager is stored even when no FBReaderApp instance exists, so onDestroy can
		// still try to remove the float view.
		windowManager = (WindowManager)getApplicationContext()
		        .getSystemService(Context.WINDOW_SERVICE);

		
		if(ZLApplication.Instance() != null) {
			wmParams = ((FBReaderApp)(ZLApplication.Instance())).getPaseItParams();
			wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			wmParams.format = PixelFormat.RGBA_8888;
			wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
			                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			wmParams.gravity = Gravity.LEFT | Gravity.TOP;
			// Starts the view at the right edge and halfway down the screen, for example x 1080
			// and y 960 on a 1080x1920 display.
			wmParams.x = getWindowManager().getDefaultDisplay().getWidth(); 
			wmParams.y = getWindowManager().getDefaultDisplay().getHeight()/2;
			wmParams.width = 120;
			wmParams.height = 120;
		}		
	}
	
	
	/**
	 * Builds a FLAG_ACTIVITY_CLEAR_TOP intent, which removes any activities above an existing
	 * instance of this activity, and attaches the book and bookmark before starting it.
	 */
	public static void launch(Context context, Book book, Bookmark bookmark) {
 		final Intent intent = new Intent(context, bookAct.class)
				.setAction(org.geometerplus.android.fbreader.api.f.c)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		org.geometerplus.android.fbreader.api.e.a(intent, book);
		org.geometerplus.android.fbreader.api.e.a(intent, bookmark);
 		context.startActivity(intent);
    }

	private void handleSplashMessage(Message msg) {
		// A result of 0 means the splash time is over, which leads to the non-forced hide below.
		// Any other value is the elapsed time used to lengthen the splash.
		int splashTime = (int)Tools.isSplashExpired(splashStartTime);  
		DebugLog.debug(TAG, "splash l:" + splashTime + ",mCurSplashTime:" + splashStartTime + ",obj:" + msg.obj);

		ResultData dOld = Tools.getSplashData();
		// When the cached splash record has a blank image code, the incoming ResultData replaces
		// it and is saved, so the comparison below runs against the new record.
		if(dOld != null && dOld.code.trim().length() == 0 && msg.obj instanceof ResultData)	{
			dOld = (ResultData)(msg.obj);
			Tools.saveSplashData(dOld);
		}
		if (splashTime == 0) {
	        showHideWait(false, false);
		} else if(msg.obj != null && msg.obj instanceof ResultData) {
			ResultData d = (ResultData)(msg.obj);

			// Date values without a time part get " 23:59" added, so a value "D" becomes "D 23:59"
			// and counts as lasting to the end of that day.
			if(d.data != null && d.data.trim().length() > 0 && d.data.trim().indexOf(":") < 0) {
				d.data = d.data + " 23:59";
			}
			if(d.message != null && d.message.trim().length() > 0 && d.message.trim().indexOf(":") < 0) {
				d.message = d.message + " 23:59";
			}

			// A new image is fetched and saved only when this stays true. With no stored end date
			// it stays true, so the image is always fetched.
			boolean isExp = true;
			
			String endDate = dOld.message;
			if(endDate != null && endDate.trim().length() > 0) {
				if(endDate != null && endDate.trim().length() > 0 && endDate.trim().indexOf(":") < 0) {
					endDate = endDate + " 23:59";
				}
				isExp = Tools.isPackageExpired(d.data, endDate);	
				boolean isExp2 = Tools.isPackageExpired(d.data, d.message);	
				DebugLog.debug(TAG, "splash isExp:" + isExp + ",isExp2:" + isExp2 + ",d.endDate:" + d.message + ",d.curDate:" + d.data);
				// If the server sends the same end date and image code as the cached record, that
				// splash is already stored, so it is not downloaded again.
				if(d.message.equals(dOld.message) && d.code.equals(dOld.code)) {
					isExp = false;
				}
			}
			
			DebugLog.debug(TAG, "splash endDate:" + d.message + ",curDate:" + d.data + ",isExp:" + isExp + ",dOld.endDate:" + dOld.message + ",dOld.url:" + dOld.code + ",d.imgUrl:" + d.code);
			if(isExp) {
				HttpRequester.getInstance();
				// Reply code 257 routes the loaded image back through onMessage to this method.
				HttpRequester.loadImage(d.code, this, this, 257, 0);
				Tools.saveSplashData(d);
			}
		} else if(msg.obj != null && msg.obj instanceof String) {
			// Makes the splash last at least 2000 ms. For example, with 500 ms elapsed the start
			// time moves forward by 1500 ms.
			if(splashTime < 2000) {
				splashStartTime += (2000 - splashTime);
			} 
			showSplashImage((String)(msg.obj));
		}
	}

	/**
	 * Resumes the FBReaderLogic component first. Then, only on a fresh resume after createExecutor
	 * has run and with no search pending, it calls the reader helper.
	 */
	void refreshState(boolean isRestart, boolean isInitializing) {
        
        FBReaderLogic fbview = (FBReaderLogic)getComponent(FBReaderLogic.class);
        if(fbview != null) {
        	fbview.onResume2(isInitializing);
        	
        }
        
        if(ZLApplication.Instance() != null && !isRestart && ((FBReaderApp)(ZLApplication.Instance())).isbookActCreateExecutor && !this.searchRequested) {
            	org.geometerplus.android.a.k.a(this, false);
        }
	}

	/**
	 * Builds the feedback URL once and caches it in feedbackData, so later calls skip the build.
	 * The payload joins the login IMEI, an MD5 string from Tools and the current book title
	 * ("null" without an app), encodes it with the email through AesUrlEncoder, URL-encodes it as
	 * UTF-8 and puts WebFragment.sharedUrl in front. Returns whatever WebFragment.startIntentUri
	 * reports.
	 */
	final boolean openFeedback(boolean isFade) {
		String url = this.feedbackData;
		if(url == null) {
			UserInfo user = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
			String imei = "";
			if(user != null) {
				imei = user.imei;
			}
			String email = Tools.getKey("email", "", this);
			FBReaderApp app = (FBReaderApp)(FBReaderApp.Instance());
			String bookTitle = "null";
			if(app != null) {
				bookTitle = app.getCurrentBook().getTitle();
			}
			convert: {
				String p = "" + imei + "" + Tools.getMioFeedbackMd5Str() + "" + bookTitle;
				p = AesUrlEncoder.encodeWithLogin(email, p);
				url = "" + p + "\"}";
				
				try {
					url = URLEncoder.encode(url, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				url = WebFragment.sharedUrl + (url);
				
				this.feedbackData = url;
			}
			
				
		}
		
		return WebFragment.startIntentUri(this, url, Intent.FLAG_ACTIVITY_NEW_TASK, isFade);
		
	}
	 /**
	  * Does nothing unless the device is online and not blocked, or checkNetRetry still allows
	  * use. Because of short-circuit evaluation, checkNetRetry and its counter run only when the
	  * first test fails. If the gate fails, no service is bound, no listeners are set and
	  * myWakeLock stays null.
	  */
	 private void initReader() {
		 if((!netBlocked && Tools.isNetWorkConnected(this)) || checkNetRetry())
	     {
	       // onDestroy sets the connection to null, so a new one is made here before binding.
	       if(dataServiceConnection == null) {
	           dataServiceConnection = new org.geometerplus.android.fbreader.httpd.h();
	       }
	       bindService(new Intent(this, DataService.class), dataServiceConnection, DataService.BIND_AUTO_CREATE);
	       DebugLog.debug(TAG, "onCreate() intent 2:" + getIntent());
	
	        orientation = getResources().getConfiguration().orientation;
	
	        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);

	        mainView.setVisibility(View.VISIBLE);
	        
		        picIndex = Tools.getPicIndex(this);
		        
			FBReaderLogic logic = new FBReaderLogic();

			
			addComponent(logic, null);
		// Only a launch that did not come from home asks the server for login data. The reply
		// arrives in onMessage as message 269.
		if(fromHome == false)
	        HttpRequester.request("http://www.reader-portal.example/mobile/apk_login.jsp", this, 269, 0);

		View b = findViewById(R.id.indexbt_id);
			
			b.setOnClickListener(this);
			
			b = findViewById(R.id.bmbt_id);
			
			b.setOnClickListener(this);
	
			b = findViewById(R.id.addbm_bt);
			
			b.setOnClickListener(this);
	
			b = findViewById(R.id.jumpbt_id);
			
			b.setOnClickListener(this);
	
			b = findViewById(R.id.setting_bt);
			
			b.setOnClickListener(this);
	
			b = findViewById(R.id.bookbt_bar);
			
			b.setOnClickListener(this);
			PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
			// FULL_WAKE_LOCK keeps the screen on while reading. It is acquired in onResume and
			// released in onPause.
			this.myWakeLock = pm.newWakeLock (PowerManager.FULL_WAKE_LOCK, "");
	     }
	}
	 /**
	  * Returns true when Tools.checkAssetsExists gives an empty string for the data assets
	  * directory, or when the saved version code differs from the installed one, for example after
	  * an app update.
	  */
	 private boolean needsAssetCopy(){
		boolean rs = false;
		String assetsDir = AppSettings.dataDir + "assets/";
		int appVerCode = Tools.getVerCode(this);
		if(Tools.checkAssetsExists(assetsDir).length() == 0 || this.verCode != appVerCode) {
			rs = true;
		}
		DebugLog.debug(TAG, "wouldCopyAsset() rs:" + rs);
		
		return rs;
	}
	 /**
	  * The CET button bar is inflated into addin_other only when function_type is not 0.
	  * menuInited is set in both cases, so this runs once.
	  */
	 private void initAddinMenu() {
		 if(((FBReaderApp)(FBReaderApp.Instance())).function_type != 0) {
			 ViewGroup addinOther = (ViewGroup)rootLayout.findViewById(R.id.addin_other_id);
			 addinOther.removeAllViews();
			 ViewGroup btmenu = (ViewGroup)getLayoutInflater().inflate(R.layout.book_menu_cet, null, false);
				addinOther.addView(btmenu);
				
				View b = findViewById(R.id.indexbt_id_);
				
				b.setOnClickListener(this);
	
				b = findViewById(R.id.lxbt_id);
				
				b.setOnClickListener(this);
	
				b = findViewById(R.id.sxbt_id);
				
				b.setOnClickListener(this);
	
				b = findViewById(R.id.amountbt_id);
				
				b.setOnClickListener(this);
				b = findViewById(R.id.self_test_id);
				
				b.setOnClickListener(this);
		 }
		menuInited = true;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before any view is inflated, or it has
        // no effect.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        currentActivity = this;
        DebugLog.debug(TAG, "onCreate()");  
	
	        rootLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.book_layout, null);
	        mainView = (ZLAndroidWidget)rootLayout.findViewById(R.id.main_view);
	        setContentView(rootLayout);
	        if(this.getIntent().getExtras() != null &&  this.getIntent().getExtras().containsKey("fromHome")) {
	        	fromHome = true;
	        }
	        if(this.getIntent().getExtras() != null &&  this.getIntent().getExtras().containsKey("posIndex")) {
	        	posIndex = this.getIntent().getExtras().getInt("posIndex");
	        }
	        // Only launches not from home show the splash.
	        if(fromHome == false) {
	        	showSplash();
	        }
	        if(fromHome && posIndex == -1) {
	        	posIndex = 0;
	        }
		    AppSettings.init(this);
		    verCode = Tools.getKey("vercode", 0, this);
		    // When assets must be copied, the first-run message is shown and the reader is
		    // initialised later, through message 277, instead of here.
		    if(this.needsAssetCopy()) {
		    	rootLayout.findViewById(R.id.first_msg_id).setVisibility(View.VISIBLE);
		    	startLoadingThread();
		    } else {
		    	initReader();
		    }
    }
    public static ZLAndroidLibrary getAndroidLibrary() {
        return (ZLAndroidLibrary)ZLibrary.Instance();
    }
	private void startLoadingThread() {	
		new Thread(new CopyAssetsTask(this)).start();
	}
    
	/**
	 * Adds a reader component, reads the saved version code, starts the component, refreshes state
	 * as initialising, posts action 309 to it and redraws the main view.
	 */
	private void loadBook() {
		mainView.setVisibility(View.VISIBLE);
		FBReaderLogic logic = new FBReaderLogic();
		
    	
    	addComponent(logic, null);
    	
    	
        verCode = Tools.getKey("vercode", 0, this);
        
        FBReaderLogic fbread  = (FBReaderLogic)getComponent(FBReaderLogic.class);
		if(fbread != null) {
			fbread.onHostStart();
		}
    	refreshState(false, true);
        DebugLog.debug(TAG, "doLoadBook() invalidate()");

		if(fbread != null) {
	        fbread.postAction(309, 
	        		        		null,
	        		        		0, 
	        		                0,
	        		                0);
		}
		 mainView.invalidate();
	}
	
	public void toggleBookMenu() {
		if(findViewById(R.id.bookbtmenu_id).getVisibility() == View.GONE) {
			this.setBookMenuVisible(true);
		} else {
			this.setBookMenuVisible(false);
		}
	}
	
	
	
	/**
	 * Clamps the percent to 1..100 before applying it, so 0 becomes 1 (0.01 brightness) and 150
	 * becomes 100 (1.0). The value is also saved in the library's brightness option.
	 */
	public void setBrightness(int percent) {
        if (percent < 1) {
        	percent = 1;
        } else if (percent > 100) {
        	percent = 100;
        }
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.screenBrightness = percent / 100.0f;
        getWindow().setAttributes(attrs);
		getAndroidLibrary().ScreenBrightnessLevelOption.setValue(percent);
	}


	@Override
	public void onMessage(Message msg) {
		DebugLog.debug(TAG, "onMessage() msg.what:" + msg.what);
		super.onMessage(msg);
    	// While a MusicService component is current, every message whose obj is not an Intent goes
    	// to the reader logic, and the switch below is skipped.
    	if(getCurrentComponent() instanceof MusicService && !(msg.obj instanceof Intent)) {
		FBReaderLogic fbread = (FBReaderLogic)getComponent(FBReaderLogic.class);
		if(fbread != null) {
			fbread.handleMessage(msg);        
		}
	} else
	try {
			switch(msg.what)
			{
			
				case 257: {
					this.handleSplashMessage(msg); 
					break;
				}
				case 264:
				{
					if(waitShowing) {
						Tools.showHideWait(rootLayout, false, -1);
					}
					waitShowing = false;
					break;
				}	
				case 268:
					this.showHideWait(false, true);
					break;
				case 269: {
					if(msg.obj != null && msg.obj instanceof UserInfo) {
						UserInfo info = (UserInfo)msg.obj;
						// The login reply carries the splash information in initPage, so msg.obj
						// is replaced with it and handled as a ResultData or String splash
						// message.
						msg.obj = info.initPage;
						this.handleSplashMessage(msg); 	
						
		
					        if(info.versionCode2 != null &&  info.versionCode2.trim().length() > 0 && !("null".equals(info.versionCode2))
					        && info.versionCode != null &&  info.versionCode.trim().length() > 0 && !("null".equals(info.versionCode))) {
					         int currentVersion = Integer.parseInt(info.versionCode2.trim());  
					         int serverVersion = Integer.parseInt(info.versionCode.trim());  
					         DebugLog.debug(TAG, ""+currentVersion+""+serverVersion);
					        if (serverVersion > currentVersion ) {  
					        	int showCount = Tools.getKey("autoupdate_show_count", 0, this);
					        	boolean dontQuery = Tools.getKey("autoupdate_dont_query", false, this);
					        	int preVer = Tools.getKey("autoupdate_pre_ver", 0, this);
					        	// The dialog is skipped and the counter is raised unless one of
					        	// these holds: "don't ask" is off, the server version is newer
					        	// than the one the user declined, or the same declined version has
					        	// been skipped more than 30 times. For example, with don't-ask on,
					        	// a declined version of 12, a server version of 12 and a count of
					        	// 5, the count becomes 6 and no dialog is shown.
					        	if(!((dontQuery == true && preVer == serverVersion) && showCount > 30 || (dontQuery == true && preVer < serverVersion) || dontQuery == false)) {
					        		showCount ++;
									Tools.saveKey("autoupdate_show_count", showCount, this);
									// This break leaves the whole switch, not just the if.
									break;
								}
					        	
					        	// Showing the dialog resets the don't-ask flag and the skip
					        	// counter, and records the server version as the last one offered.
					        	Tools.saveKey("autoupdate_dont_query", false, this);
					        	Tools.saveKey("autoupdate_show_count", 0, this);
					        	Tools.saveKey("autoupdate_pre_ver", serverVersion, this);
					        	
					        	
								FBReaderApp app = (FBReaderApp)FBReaderApp.Instance();
								FBReaderApp.showUpdateDialog(info.status, info.updateUrl, info.versionName, bookAct.this, 1);	
					        } 
					    }

					} else if(msg.obj == null) {
						if(!this.checkNetRetry())
						{
			        	
						}

					}
					break;
				}
				case 277:
				{
				this.initReader();
				this.loadBook();
					break;
				}	
				case 288:
				{
					if(this.playFloatView != null) {
						this.playFloatView.setVisibility(View.GONE);
					}
						break;
				}
				case 289:
				{
					initFloatParams();
					break;
				}
				default:
					break;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Does something only while the splash is visible and the URL is not blank. When loadImage
	 * returns a drawable, it replaces the background at once. The 257 code lets a later reply go
	 * through handleSplashMessage.
	 */
	public void showSplashImage(String url) {
		ViewGroup splash = (ViewGroup)findViewById(R.id.splash_id);
		if(splash.getVisibility() != View.GONE && url != null && url.trim().length() > 0) {
			HttpRequester.getInstance();
			Drawable image = HttpRequester.loadImage(url, this, this, 257, 0);
			
			if(image != null) {
				splash.setBackgroundDrawable(null);
				splash.setBackgroundDrawable(image);
			}
		}
	} 
	
	
	
	
    /**
     * When function_type is not 0, the CET addin bar is always hidden first. Showing the menu also
     * shows ads_id, and hiding it leaves ads_id as it is.
     */
    public void setBookMenuVisible(boolean isVisible) {

    	if(((FBReaderApp)(FBReaderApp.Instance())).function_type != 0) {
    		findViewById(R.id.addin_other_id).setVisibility(View.GONE);
    	}
    	
    	View b = findViewById(R.id.bookbtmenu_id);
    	if(isVisible) {
	    	findViewById(R.id.ads_id).setVisibility(View.VISIBLE);
	    	
	    	b.setVisibility(View.VISIBLE);
    	} else {

    		b.setVisibility(View.GONE);
    	}
    }

	public void togglePlayer(boolean isVisible, Intent i) {
		PlayerFragment newFragment;
        // commit() only schedules the add, so findFragmentById below can still return null.
        // newFragment is kept so the start intent still reaches the new fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.player_fragm_id) == null) {
            newFragment = new PlayerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.player_fragm_id, newFragment).commit();
        } else {
        	newFragment = null;
        }
		
		if(!isVisible) {

			findViewById(R.id.player_fragm_id).setVisibility(View.GONE);
		} else {
	    	PlayerFragment playerFragment  = (PlayerFragment)getSupportFragmentManager().findFragmentById(R.id.player_fragm_id);
	    	if(playerFragment != null) {
	    		playerFragment.reload(i);
	    	} else if(newFragment != null) {
	    		newFragment.setStartIntent(i);
	    	}
			findViewById(R.id.player_fragm_id).setVisibility(View.VISIBLE);
		}
	}
	public void toggleEdu(boolean isVisible, String url) {
		DebugLog.debug(TAG, "" + isVisible);
        // A new EduFragment receives the URL through its constructor. The reload below runs only
        // if the fragment can already be found.
        if (getSupportFragmentManager().findFragmentById(R.id.edu_fragm_id) == null) {
            EduFragment eduFragment = new EduFragment(url);
            getSupportFragmentManager().beginTransaction().add(R.id.edu_fragm_id, eduFragment).commit();
        } 
		if(!isVisible) {
			findViewById(R.id.edu_fragm_id).setVisibility(View.GONE);
			FBReaderApp app = ((FBReaderApp)(FBReaderApp.Instance()));
			// Hiding the edu panel also runs the "playaudio" action with viewEffectB.
			app.runAction("playaudio", AppSettings.viewEffectB, "1", "-", "-");
		} else {
			EduFragment edu = (EduFragment)getSupportFragmentManager().findFragmentById(R.id.edu_fragm_id);
				if(edu != null) {
				edu.resetAnswerButton();
				
				edu.setHtmlPath(url, false);
				}
			findViewById(R.id.edu_fragm_id).setVisibility(View.VISIBLE);
		}
	}
	
	
	private void cleanup() {
	}
	
	private void showSplash() {
		showHideWait(true, false);
	}
	/**
	 * A forced hide (isShow false, isForce true) clears all pending splash messages and hides at
	 * once. A show returns early if the splash is already visible. Otherwise it records the start
	 * time and uses the cached image unless Tools.isPackageExpired reports it expired, falling
	 * back to splash_logo. The hide step then runs only when showing or when no asset copy is
	 * pending, and never while a remote image is loading.
	 */
	public void showHideWait(boolean isShow, boolean isForce) {
		DebugLog.debug(TAG, "showHideWait2() isShow:" + isShow + ",isForce:" + isForce + ",isCreateExecutor:" + this.isCreateExecutor);
		ViewGroup splashV = (ViewGroup)rootLayout.findViewById(R.id.splash_id);
		if(isShow == false && isForce == true) {
			splashHandler.removeCallbacksAndMessages(null);
			splashV.setVisibility(View.GONE);
		
			return;
		}
		// stays false while a remote splash image is being loaded
		boolean canHide = true;
		
		if(isShow) {
			DebugLog.debug(TAG, "splash showHideWait2() v:" + splashV.getVisibility());
			if(splashV.getVisibility() == View.VISIBLE) {
				return;
			}
			splashHandler.sendMessageDelayed(splashHandler.obtainMessage(1), 100);
	
			splashV.setVisibility(View.VISIBLE);
			
			splashStartTime = Calendar.getInstance().getTimeInMillis();
			
			splashV.setBackgroundDrawable(null);
			ResultData dOld = Tools.getSplashData();
			
			// Same end-of-day rule as handleSplashMessage: an end date without a colon gets "
			// 23:59" added.
			if(dOld.message != null && dOld.message.trim().length() > 0 && dOld.message.trim().indexOf(":") < 0) {
				dOld.message = dOld.message + " 23:59";
			}
			

			boolean isExp = true;
			
			String endDate = dOld.message;
			isExp = Tools.isPackageExpired(endDate);	
			DebugLog.debug(TAG, "showHideWait2() splash isExp:" + isExp + "null" + ",data.endDate:" + dOld.message);
			
			Drawable b = null;
			if(isExp) {
				b = null;
			} else if(dOld.code != null && dOld.code.trim().length() > 0) {
					HttpRequester.getInstance();
					b = HttpRequester.loadImage(dOld.code, this, this, 257, 0);
					DebugLog.debug(TAG, "showHideWait2() splash d:" + b + ",url:" + dOld.code);
					canHide = false;
			}
			try {
				if(b != null) {
					splashV.setBackgroundDrawable(b);
				} else {
					
					Drawable dk;
					dk = (getResources().getDrawable(R.drawable.splash_logo));
					splashV.setBackgroundDrawable(dk);
				}
			} catch(OutOfMemoryError e) {
		        System.gc();
		        System.gc();
		        splashV.setBackgroundDrawable(null);
			}
			
			splashV.setVisibility(View.VISIBLE);
		} 
		if((isShow || !(needsAssetCopy())) && canHide) {
		        int splashTime = (int)Tools.isSplashExpired(splashStartTime);
		        // While splash time remains (a non-zero result), the splash stays up, and a forced
		        // call only clears isCreateExecutor.
		        if(splashTime != 0) {
		        	if(isForce) {
		            	isCreateExecutor = false;
		            }
		        } else if(isForce || !isCreateExecutor) {
		        	if(isForce) {
		            	isCreateExecutor = false;
		            }
		            
		            
		            if(splashHandler != null) {
		        	    splashHandler.sendMessageDelayed(splashHandler.obtainMessage(-1), 100);
		            }
					
		        	splashV.setBackgroundDrawable(null);
					splashV.setVisibility(View.GONE);
		        }
		}
	} 
		
	/**
	 * Non-cancelable dialog whose OK button uses FinishOnClickListener with hasFinish. Always
	 * returns true.
	 */
	public boolean showErrorDialog(String msg, Context ctx, boolean hasFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(R.string.show_error_title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setNegativeButton(android.R.string.ok,
			new FinishOnClickListener(this, hasFinish));
        builder.show();
                                
       return true;
    }

	@Override
	public View getContentView() {
		return rootLayout;
	}


	
	public void setBatteryLevel(int percent) {
		batteryLevel = percent;
	}
	
    public void setButtonBrightness(boolean enable) {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Enabled gives control back to the system default, and disabled turns the button
        // backlight off.
        attrs.buttonBrightness = enable ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF;
        getWindow().setAttributes(attrs);
    }

	
	/**
	 * Hiding saves the self-test state. Showing refreshes either the found fragment or the one
	 * just created, because commit() may not have added it yet.
	 */
	public void toggleSelfTest(boolean isVisible, Intent data) {
		SelfTestFragment newFragment;
        if (getSupportFragmentManager().findFragmentById(R.id.selftest_fragm_id) == null) {
        	newFragment = new SelfTestFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.selftest_fragm_id, newFragment).commit();
        } else {
        	newFragment = null;
        }
		
        SelfTestFragment selfTest = (SelfTestFragment)getSupportFragmentManager().findFragmentById(R.id.selftest_fragm_id);
		if(!isVisible) {
			findViewById(R.id.selftest_fragm_id).setVisibility(View.GONE);
			if(selfTest != null) {
				selfTest.saveState();
			}
		} else {
			if(selfTest != null) {
				selfTest.refresh();
			} else if(newFragment != null) {
				newFragment.refresh();
			}
			findViewById(R.id.selftest_fragm_id).setVisibility(View.VISIBLE);
		}
	
	}
	
	public void clearAddin()
	{
	}



	public void setPlaying(boolean v) {
	    FBReaderLogic fbreaderlogic  = (FBReaderLogic)getComponent(FBReaderLogic.class); 
	    if(fbreaderlogic != null) {
	    	fbreaderlogic.setPlaying(v);
	    }
	}




	@Override
	public void showErrorMessage(String arg0) {
	}


	@Override
	public void showErrorMessage(String arg0, String arg1) {
	}




	@Override
	public void close() {
		this.finish();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		DebugLog.debug(TAG, "onCreateOptionsMenu()");
		// While the edu panel is visible, no menu is shown. Otherwise menuShowMode decides: when
		// false, the custom book menu is toggled and false suppresses the system menu; when true,
		// the reader fills the system menu.
		if(findViewById(R.id.edu_fragm_id).getVisibility() != View.VISIBLE) {
	    if(menuInited == false) {
	    	initAddinMenu();
	    }
    	if(this.menuShowMode != true)
    	{

    		this.toggleBookMenu();
    	} else {
    		FBReaderLogic fbview = (FBReaderLogic)getComponent(FBReaderLogic.class);
    		if(fbview != null) {
    	    	fbview.refreshMenu(menu);
    		}
	        
	        return true;
    	}
		}
        return false;
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		 DebugLog.debug(TAG, "onPrepareOptionsMenu() isShowMode:" + this.menuShowMode);
		
		// menuShowMode is set by the settings button just before openOptionsMenu. Here it is used
		// once and cleared, so the next menu key press goes back to toggling the book menu.
		if(this.menuShowMode)
       {
   		this.setBookMenuVisible(false);
   		this.menuShowMode = false;
		return super.onPrepareOptionsMenu(menu);
       } else {
		this.toggleBookMenu();
		return false;
       }
	}

	@Override
	protected void onRestart() {
		DebugLog.debug(TAG, "onRestart()");
		this.restarted = true;
		super.onRestart();
		// Nothing extra is done when suspended.
		if(suspended) {
		}
	}
	 
	@Override
	protected void onResume() {
		DebugLog.debug(TAG, "onResume()");
        super.onResume();
        // When suspended, the return skips the wake lock and the refresh, and also leaves
        // restarted and searchRequested unchanged.
        if(suspended) {
        	return;
        }
		if(this.myWakeLock != null) this.myWakeLock.acquire();

		if(!(needsAssetCopy())) {
			// A version code of 0 means the first load has not finished. In that case message 100
			// is posted to splashHandler with the restart flag after 500 ms, instead of refreshing
			// now.
			if(verCode != 0) {
				refreshState(restarted, false);	
			} else if(splashHandler != null) { 
				splashHandler.sendMessageDelayed(splashHandler.obtainMessage(100, restarted), 500);
				verCode = Tools.getKey("vercode", 0, this); 
			}
		}
		this.restarted = false;
		this.searchRequested = false;
	}
	@Override
	protected void onStop() {
		 DebugLog.debug(TAG, "onStop()");
		super.onStop();
	}
	@Override
	protected void onPause() {
		DebugLog.debug(TAG, "onPause()");
        super.onPause();
        try {
        	// Release is wrapped because the lock can be null or not held, and any exception is
        	// ignored.
        	if(this.myWakeLock != null) this.myWakeLock.release();
        }
        catch(Exception e) {
        	
        }
        FBReaderLogic fbread;

		fbread = (FBReaderLogic)getComponent(FBReaderLogic.class);
		if(fbread != null) {
			fbread.onHostPause();
		}
	}

	@Override
	  protected void onStart() {
		  super.onStart();
		  if(suspended) {
	        	return;
	        }
		  DebugLog.debug(TAG, "onStart()");
		  FBReaderLogic fbread;
	
			fbread = (FBReaderLogic)getComponent(FBReaderLogic.class);
			if(fbread != null) {
				fbread.onHostStart();
			}
	 }
	@Override
	protected void onDestroy() {
		  FBReaderLogic fbread;

			fbread = (FBReaderLogic)getComponent(FBReaderLogic.class);
			if(fbread != null) {
				fbread.onHostDestroy();
			}
			
		// Unbinding throws if the service was never bound, for example when initReader's network
		// gate failed. Such exceptions are ignored so super.onDestroy still runs.
		try {
	    	if(dataServiceConnection != null) {
	        	unbindService(dataServiceConnection);
	    	}
	    	dataServiceConnection = null;
	    	if(windowManager != null && playFloatView != null)   {
	    		windowManager.removeView(playFloatView);
	    	}
		} catch(Exception e) {
			
		}
		  super.onDestroy();
	}

	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        DebugLog.debug(TAG, "onConfigurationChanged() orientation:" + newConfig.orientation);
        orientation = newConfig.orientation;
        // Stores the new screen size in AppSettings before an AddinPanel is told to relayout.
        AppSettings.screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        AppSettings.screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		if(getCurrentComponent() instanceof AddinPanel) {
			((AddinPanel)(getCurrentComponent())).relayout();
			
		}
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    DebugLog.debug(TAG, "onKeyDown() keycode:" + keyCode);
        
	    switch(keyCode)
	    {
	    	// Back closes the topmost overlay in a fixed order: addin layer, book menu, web panel,
	    	// edu, player, then self test. Each case returns true. Only when none is visible does
	    	// it open MainActGroup, if no instance exists, and finish.
	    	case KeyEvent.KEYCODE_BACK:
				if(findViewById(R.id.addin_ly_id).getVisibility() == View.VISIBLE) {
					if(getCurrentComponent() instanceof AddinPanel) {
			    		AddinPanel menu =(AddinPanel)(getCurrentComponent());
						// The panel can consume back itself. Otherwise its position is saved to
						// the reader before the layer is cleared and the reader is shown again.
						if(menu.handleBack(true)) {
							return true;
						}
						FBReaderLogic fr = (FBReaderLogic)(getComponent(FBReaderLogic.class));
						fr.savePicPosition(menu.getPosition());
					}
					
		    		clearAddin();

		    		((ViewGroup)(findViewById(R.id.addin_ly_id))).removeAllViews();
		    		findViewById(R.id.addin_ly_id).setVisibility(View.GONE);
					showComponent(getComponent(FBReaderLogic.class));
					return true;
				} else if(findViewById(R.id.bookbtmenu_id).getVisibility() == View.VISIBLE) {
					this.setBookMenuVisible(false);
					return true;
				} else if(findViewById(R.id.web_fragm_id).getVisibility() == View.VISIBLE) {
					this.toggleWebFragment(false);
					return true;
				} else if(findViewById(R.id.edu_fragm_id).getVisibility() == View.VISIBLE) {
					EduFragment edu =  (EduFragment)(getSupportFragmentManager().findFragmentById(R.id.edu_fragm_id));
					// The edu panel closes only when doSubmit(false) returns true. Back is
					// consumed either way.
					if(edu.doSubmit(false)) {
						this.toggleEdu(false, "");
					}
					return true;
				} else if(findViewById(R.id.player_fragm_id).getVisibility() == View.VISIBLE) {
					PlayerFragment player =  (PlayerFragment)(getSupportFragmentManager().findFragmentById(R.id.player_fragm_id));
					if(player.handleKey(keyCode, event)) {
						this.togglePlayer(false, (Intent)null);
					}
					
					return true;
				} else if(findViewById(R.id.selftest_fragm_id).getVisibility() == View.VISIBLE) {
					this.toggleSelfTest(false, null);
					
					return true;
				}
				
	    		if(MainActGroup.getInstance() == null) {
					Intent i = new Intent();
					i.setClass(this, MainActGroup.class);
					this.startActivity(i);
	    		}
	    		cleanup();
				
	          	finish();
	    }
		// After finish(), and for every key other than back, the event still goes to the
		// superclass.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DebugLog.info(TAG, "onActivityResult() OK resultCode:" + resultCode + ",requestCode:"
    			+ requestCode + ",data:" + data);
		switch(requestCode) {
		  case 0:
                  if (data != null) {
                      final byte decodeMode = data.getByteExtra("decode_mode", (byte)0);
                      DebugLog.info(TAG, 
    		  		  "onActivityResult() OK:  last-decoding-mode=" + decodeMode + 
                      " last-position=" + data.getIntExtra("position", 0)
                      + ",end_by:" + data.getStringExtra("end_by") + ",mediaPos:" + this.mediaPos);
                      
                      // Moves through the media list one item per result. For example, with
                      // mediaPos 1 and a list of 3, item 2 plays and mediaPos becomes 2; the next
                      // result stops because 3 is not below 3. The float view is shown and hidden
                      // 5000 ms later by message 288.
                      if(this.mediaPos != -1 && !(((FBReaderApp)(FBReaderApp.Instance())).getForceStopPlayMedia())) {
                    	  List<VideoAudioRef> mediaList = ((FBReaderApp)(FBReaderApp.Instance())).getMediaList();
	                      if(mediaList != null && mediaPos + 1 < mediaList.size()) {
			                      VideoAudioRef media = mediaList.get(++mediaPos);
		                    	  Tools.playMedia(this, media.video != null ? media.video.sources() : (media.audio != null ? media.audio.sources() :null), 
		                    			  media.video != null ? media.video.Subtitle() : (media.audio != null ? media.audio.Subtitle() : null)); 
		          				if(playFloatView != null) {
		        					playFloatView.setVisibility(View.VISIBLE);
		        				}
		          				
		          				this.sendMessageDelayed(288, null, 0, 0, 5000);
	                      }
	                      break;
                      } else ((FBReaderApp)(FBReaderApp.Instance())).setForceStopPlayMedia(false);
                  }
             break;
		case 297: {
			FBReaderApp app  =  (FBReaderApp) ZLApplication.Instance();
			// With a session id, the next packaging step runs. Without one, the user goes back to
			// the main activity and this one finishes.
			if(!("".equals(app.jsession_id))) {
		    	app.toStep2PackEpk();
			}
			else {
	    		if(MainActGroup.getInstance() == null) {
					Intent i = new Intent();
					i.setClass(this, MainActGroup.class);
					this.startActivity(i);
	    		}
				this.finish();
			}
			break;
		}
            case 308: 
            	if(data != null) {
            		 
            		 // Reads the payment result extras. pv_seq_id defaults to 23 when absent.
            		 boolean ok = data.getBooleanExtra("ALIPAY_RS", false);
            		 int pay_type = data.getIntExtra("ALIPAY_TYPE", 0);
            		 String aliPayEmail = data.getStringExtra("ALIPAY_EMAIL");
            		 
            		 int aliPayId = data.getIntExtra("pv_seq_id", 23);
            		 String aliPayOrderId = data.getStringExtra("p_order_id");
            		 DebugLog.debug(TAG, "onActivityResult()  pay_type:" + pay_type + "" + ok);
					 if(ok) {
					    FBReaderApp app = (FBReaderApp)(FBReaderApp.Instance());
						FBReaderLogic fbview  = (FBReaderLogic) getComponent(FBReaderLogic.class);
						
						if(fbview != null){
							// Only pay types 7 and 9 are acted on, through requestPayment and
							// requestPayRecord. The return skips the closing log line.
							if(pay_type == 7) {
								fbview.requestPayment(aliPayEmail, aliPayId, aliPayOrderId);	
							} else if(pay_type == 9) {
								fbview.requestPayRecord(aliPayEmail, aliPayId, aliPayOrderId);
							}
						}
						return;

					} 
              	 
            	}
             break;
		case 320:
			SelfTestFragment selfTest = (SelfTestFragment)getSupportFragmentManager().findFragmentById(R.id.selftest_fragm_id);
            if(selfTest != null) {
            	selfTest.refresh();
            }
            break;
		default:
			break;
		}
		DebugLog.debug(TAG, "onActivityResult() return!!");
	}



	@Override
	 public void setWindowTitle(String s) {
		 
	 }
	
	/**
	 * Sets both executor flags before building the executor, which lets refreshState run its call
	 * and lets showHideWait hide the splash.
	 */
	@Override
	public ZLApplication.SynchronousExecutor createExecutor(String message) {
	    DebugLog.debug(TAG, "isCreateExecutor() goPos:" + posIndex + ",key:" + message);
		isCreateExecutor = true;
		((FBReaderApp)(FBReaderApp.Instance())).isbookActCreateExecutor = true;
		return org.geometerplus.android.a.k.a(this, message, fromHome);
	}

	public int getBrightness() {
		// screenBrightness is negative when left to the system (-1 gives -100), which returns 50.
		// A value of 0.37 returns 37.
		int level = (int)(100.0f * getWindow().getAttributes().screenBrightness);
		return level < 0 ? 50 : level;
	}


	@Override
	  public void onClick(View view) {
		  if(menuInited == false) {
		    	initAddinMenu();
		    }

	        int id = view.getId();
        // The bar button opens the book menu. Any other click closes it first and then runs its
        // own action.
        if ((id == R.id.bookbt_bar)){
        	this.setBookMenuVisible(true);
        	return;
        } else {
        	this.setBookMenuVisible(false);
        } 
        
		  
	        switch(id){
	        case R.id.jumpbt_id:
	        	jumpToPosition();
	        	return;
	        case R.id.self_test_id:
	        	this.toggleSelfTest(true, null);
	        	break;
	        case R.id.addbm_bt:
	        	addBookmark();
	        	return;
	        case R.id.setting_bt:
	        	this.menuShowMode  = true;
	        	this.openOptionsMenu(); 
	        	return;
	        case R.id.indexbt_id_:
	        case R.id.indexbt_id:
	        	FBReaderApp app = (FBReaderApp)(FBReaderApp.Instance());
	        	// The addin index button, or any index press when function_type is 0, opens the
	        	// table of contents. Otherwise the CET button bar is shown instead.
	        	if(id == R.id.indexbt_id_ || app.function_type == 0) {
		        	this.openIndex();
	        	} else {
	        		View cetMenu = findViewById(R.id.cetbtmenu_id);
	        		findViewById(R.id.addin_other_id).setVisibility(View.VISIBLE);
		        	if(cetMenu != null) {
		    			cetMenu.setVisibility(View.VISIBLE);
	        		}
	        	}
	        	return;
	        case R.id.amountbt_id:
	    		FBReaderApp current = (FBReaderApp)(ZLApplication.Instance());
				if(current != null) {
					current.showMyScore();
	    		}
	        	break;
	        case R.id.sxbt_id:
	        	app = (FBReaderApp)(FBReaderApp.Instance());
	        	app.runAction("playaudio", AppSettings.viewEffectC, "word", "", "");
	        	return;
	        case R.id.lxbt_id:
	        	app = (FBReaderApp)(FBReaderApp.Instance());
	        	app.runAction("playaudio", AppSettings.viewEffectD, "word", "", "");
	        	return;
	        case R.id.bmbt_id:
	        	this.openBookmarks();
	        	break;
	        default:
	        	return;
	        }
		   
		 
	  }

	 private void openIndex() {
		FBReaderLogic fbview = (FBReaderLogic)getComponent(FBReaderLogic.class);
		if(fbview != null) {
			fbview.openToc();
		}
	}
private void addBookmark() {
		FBReaderLogic fbview = (FBReaderLogic)getComponent(FBReaderLogic.class);
		if(fbview != null) {
			fbview.addBookmark();
		}
}

private void openBookmarks() {
	FBReaderLogic fbview = (FBReaderLogic)getComponent(FBReaderLogic.class);;if(fbview != null) {
		fbview.openBookmarks();
	}
}

private WindowManager windowManager = null;
private FloatView playFloatView = null; 

public void jumpToPosition() {
	FBReaderLogic fbview = (FBReaderLogic)getComponent(FBReaderLogic.class);;if(fbview != null) {
		fbview.jumpToPosition();
	}
}

public void onNavigate() {
	FBReaderLogic fbview = (FBReaderLogic)getComponent(FBReaderLogic.class);;if(fbview != null) {
		fbview.navigate();
	}
}
public void onSelectionChange() {
	FBReaderLogic fbview = (FBReaderLogic)getComponent(FBReaderLogic.class);;if(fbview != null) {
		fbview.showSelectionPopup();
	}
}

public void onMenuAction() {
	FBReaderLogic fbview = (FBReaderLogic)getComponent(FBReaderLogic.class);;if(fbview != null) {
		fbview.menuAction();
	}
}

@Override
public int getBatteryLevel() {
	return this.batteryLevel;
}

@Override
public ZLViewWidget getViewWidget() {
	return this.mainView;
}

/**
 * Cached feedback URL built by openFeedback.
 */
private String feedbackData = null;
/**
 * Checked by onStart, onResume, onNewIntent and refresh to skip reader work. No line here sets it
 * to true.
 */
boolean suspended = false;
/**
 * Static switch. sendDelayedMessage does nothing while it is false.
 */
public static boolean sendFlagEnabled = false;

/**
 * Showing first tries openFeedback. If that launches the web intent, the fragment is not touched.
 * Otherwise an auto-hide is scheduled and the fragment is added if missing.
 */
public void toggleWebFragment(boolean isVisible) {

	if(isVisible) { 
		if(openFeedback(true)) {
			return;
		}
		this.scheduleAutoHide();
	}
	
	if(getSupportFragmentManager().findFragmentById(R.id.web_fragm_id) == null) {
            WebFragment webFragment = new WebFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.web_fragm_id, webFragment).commit();
    }

	if(!isVisible) {

		findViewById(R.id.web_fragm_id).setVisibility(View.GONE);
	} else {
		findViewById(R.id.web_fragm_id).setVisibility(View.VISIBLE);
	}
}


/**
 * The same runnable serves all four schedule methods, and configure changes its mode before each
 * post. Each method first clears uiHandler, so only the latest request runs.
 */
private HandlerInvocation hideTask = new HandlerInvocation(this);

public void scheduleHide(boolean immediate) {
	uiHandler.removeCallbacksAndMessages(null);
  	hideTask.configure(2, immediate);
 	uiHandler.postDelayed(hideTask, 0);
 }

public void scheduleIndicator() {
	uiHandler.removeCallbacksAndMessages(null);
 	hideTask.configure(1, false);
 	uiHandler.postDelayed(hideTask, 0);
}

/**
 * Same as scheduleDismiss apart from the mode passed. Both run after 3000 ms.
 */
public void scheduleAutoHide() {
	uiHandler.removeCallbacksAndMessages(null);
 	hideTask.configure(3, true);
 	uiHandler.postDelayed(hideTask, 3000);
 }

 public void scheduleDismiss() {
	uiHandler.removeCallbacksAndMessages(null);
  	hideTask.configure(4, true);
 	uiHandler.postDelayed(hideTask, 3000);
}

public boolean delayedSent = false;
/**
 * Sends message 268 (a forced splash hide) at most once per activity: after 3000 ms when show is
 * true, at once otherwise. delayedSent blocks later calls.
 */
public void sendDelayedMessage(boolean show) {
	if(bookAct.sendFlagEnabled) {
			if(show) {
				if(!delayedSent)
					this.sendMessageDelayed(268, null, 0, 0, 3000);
			} else {
				if(!delayedSent)
					this.sendMessage(268, null, 0, 0);
			}
			delayedSent = true;
	}
  }

@Override
protected void onNewIntent(Intent intent) {
	// A blocked app finishes on any new intent.
	if(netBlocked) {
		finish();
	} else {
		String action = intent.getAction();
		DebugLog.debug(TAG, "onNewIntent() action:" + action + ",uri:" + intent.getData());
		if("android.intent.action.VIEW".equals(action)) {
		}
		if(suspended) {
			super.onNewIntent(intent);
		} else {
			FBReaderLogic fbview = (FBReaderLogic)getComponent(FBReaderLogic.class);
			if(fbview != null) {
				// The reader gets first chance at the intent, and the superclass gets it only when
				// the reader returns false.
				if(!fbview.handleIntent(intent)) {
					super.onNewIntent(intent);
				}
			} else {
				super.onNewIntent(intent);
			}
		}
	}
}

@Override
public boolean onSearchRequested() {
	FBReaderLogic fbview = (FBReaderLogic)getComponent(FBReaderLogic.class);
	if(fbview != null) {
		fbview.onSearchRequested2();
	}
	// Always reports the search as handled, even with no reader component, and marks it so the
	// next resume skips the executor call.
	searchRequested = true;
	return true;
}

@Override
public void processException(Exception e) {
}

@Override
public void refresh() {
	DebugLog.debug(TAG, "refresh() ");
	if(!suspended) {
		FBReaderLogic fbview = (FBReaderLogic)getComponent(FBReaderLogic.class);
		if(fbview != null) {
			fbview.refreshUi();
		}
	}
}
/**
 * Main-thread handler shared by the schedule methods. removeCallbacksAndMessages(null) on it
 * cancels every pending hide task.
 */
private Handler uiHandler = new Handler();



}
