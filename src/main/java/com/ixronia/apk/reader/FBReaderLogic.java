/*
 * Drives an FBReader-based reading screen: it builds or reuses the FBReaderApp singleton,
 * registers its popups and named actions, and turns launch intents into book-opening tasks queued
 * on the library service or on Config.runOnConnect. Lifecycle callbacks from the hosting bookAct
 * (setupWidget*2, onStart, onResume2, onPause, onDestroyed) must run in that order, since
 * initReader sets activity and app and setupWidgetStructures2 sets widgetRoot before the others
 * read them. Auto-scroll is a self-rearming Handler timer whose interval comes from a page-turning
 * option. Ads alternate on message 272, and points payments go out over HTTP and return as message
 * 307, both handled in handleMessage.
 */
package com.ixronia.apk.reader;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.ixronia.apk.acts.EduFragment;
import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.api.OrderInfo;
import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.book.R;
import com.ixronia.apk.net.HttpRequester;
import com.ixronia.apk.utils.Tools;
import com.sdk.android.activity.AbstractFragmentActivity;
import com.sdk.android.util.DebugLog;
import com.sdk.android.logic.BaseActivityLogic;
import com.sdk.android.callback.MessageSender;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

import org.geometerplus.android.fbreader.ap;
import org.geometerplus.android.fbreader.aq;
import org.geometerplus.android.fbreader.ar;
import org.geometerplus.android.fbreader.as;
import org.geometerplus.android.fbreader.at;
import org.geometerplus.android.fbreader.av;
import org.geometerplus.android.fbreader.ax;
import org.geometerplus.android.fbreader.ay;
import org.geometerplus.android.fbreader.az;
import org.geometerplus.android.fbreader.bb;
import org.geometerplus.android.fbreader.bc;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.options.CancelMenuHelper;
import org.geometerplus.fbreader.formats.ExternalFormatPlugin;
import org.geometerplus.fbreader.formats.NativeFormatPlugin;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.geometerplus.zlibrary.text.view.ZLTextView;

/**
 * Implements the two awty.enr.pweu.b callback interfaces; the a(...) overrides below are those
 * callbacks, and initLoginAndPlatform registers this object for both.
 */
public class FBReaderLogic  extends BaseActivityLogic
        implements awty.enr.pweu.b.d, awty.enr.pweu.b.e {
    private PowerManager.WakeLock myWakeLock;
    private boolean myWakeLockToCreate;

    /**
     * Set only inside the synchronized block of openBook and reset to null by initReader; it stays
     * null when the book file is missing.
     */
    volatile Book currentBook;
    /**
     * Copied from the android library option a in initReader and read by applyFullScreenFlag to
     * decide whether the fullscreen flag is set.
     */
    volatile boolean keepScreenOn;

    private boolean resumed;

    private volatile long lastResumeTime;

    /**
     * Lazy-init guards: paymentInitialized is checked by setAdsEnabled, loginInitialized by
     * showPointsWall, and trialChecked makes onAdsTimer read "tiyan_count" only once per instance.
     */
    private boolean paymentInitialized = false;
    private boolean loginInitialized = false;
    private boolean trialChecked = false;

    /**
     * Last language value seen by refreshMenu; it starts null, so the first refreshMenu call
     * always rebuilds the menu.
     */
    private String languageValue;
    private ViewGroup widgetRoot;
    private ViewGroup contentView;

    /**
     * Intervals in seconds between ad rounds, parsed by scheduleAdsTimer from the comma-separated
     * adsSplitTime and indexed by the message argument in onAdsTimer.
     */
    private ArrayList adsIntervals = new ArrayList();
    FBReaderApp app = null;
    bookAct activity = null;

    volatile boolean paused = false;


    /**
     * Runs at most once in onResume2, which clears it before running it.
     */
    volatile Runnable pendingAction = null;
    /**
     * onResume2 gives pendingIntent priority over lastIntent; each is taken and nulled before its
     * task is queued, so an intent is handled by only one resume.
     */
    private Intent pendingIntent = null;
    private Intent lastIntent = null;

    /**
     * Filled by addMenuItemFull so the shared click listener can map a clicked MenuItem back to
     * its action id.
     */
    final HashMap<MenuItem,String> menuActions = new HashMap<MenuItem,String>();

    private final MenuItem.OnMenuItemClickListener menuClickListener = new MenuClickListener(this);

    /**
     * Registered in onResume2, then unregistered and set to null in onPause and onDestroyed;
     * onResume2 recreates it when null.
     */
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    /**
     * Created lazily by restartAutoScrollTimer through createTimerHandler; the timer uses message
     * what 0.
     */
    Handler scrollHandler = null;
    boolean autoScrolling = false;

    /**
     * Flips on each 272 tick in onAdsTimer: true after a show round is started, false after a
     * close round.
     */
    boolean adsShowing = false;

    /**
     * Passed to the ads component each time setAdsEnabled(true) starts a round.
     */
    private awty.enr.pweu.nm.b.a_2 playerControl = new AdsCounterListener(this);

    final org.geometerplus.android.fbreader.libraryService.a_2 getLibraryService() {
        return app.Collection;
    }

    /**
     * Reads attributes from the base logic's window and writes them to the activity's window;
     * BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system setting.
     */
    final void resetScreenBrightness() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(attrs);

    }

    final Runnable createAutoScrollTask() {
        return new AutoScrollTask(this);
    }

    /**
     * Drops every queued message, creates the handler if needed and posts message 0 after the
     * interval; for option value 3, getScrollIntervalSeconds gives 10, so the delay is 10000 ms.
     * Calling it again before the delay runs out restarts the countdown instead of adding a second
     * tick.
     */
    final void restartAutoScrollTimer(){
        if (scrollHandler!=null){
            scrollHandler.removeCallbacksAndMessages(null);
        }
        if(scrollHandler==null) {
            createTimerHandler();
        }
        if (scrollHandler!=null) {
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(0), getScrollIntervalSeconds() * 1000);
        }
    }

    /**
     * Sends message 279 to the app with text built by MessageFormat, where {0} becomes
     * adsReduceRmb. When wouldGetAdsPointValue is anything but "0", the base text is extended with
     * adsReduce, the current point value and the label of show_bt_jifen; when it is "0", only the
     * base text is used.
     */
    final void showOrderAdsMessage() {
        UserInfo loginData = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
        FBReaderApp application = (FBReaderApp) ZLApplication.Instance();
        String message = bookAct.getInstance().getString(R.string.msg_order_ads);
        application.sendMessage(279,
                MessageFormat.format(loginData == null || !"0".equals(loginData.wouldGetAdsPointValue)
                ? message + "\n2.\u6263\u9664\u79ef\u5206.\u9700\u8981\u6263\u9664\u79ef\u5206:" + loginData.adsReduce
                + ",\u60a8\u7684\u5f53\u524d\u79ef\u5206\u4e3a\uff1a" + loginData.point + "\n\u6309\""
                + bookAct.getInstance().getString(R.string.show_bt_jifen)
                + "\"\u6309\u94ae\uff0c\u53ef\u4ee5\u6263\u9664(\u8d5a\u53d6\u66f4\u591a)\u79ef\u5206" : message,
                "" + loginData.adsReduceRmb), 0, 0);
    }

    @Override
    public void onUpdate(Observable observable, Object desc) {}

    /**
     * Returns "" when there is no login data; otherwise it prefers the stored "email" key and
     * falls back to the text form of versionText when that key is null or empty.
     */
    private String getUserEmail(){
        String email = "";
        UserInfo userinfo = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
        if(userinfo!=null){
            email =  Tools.getKey("email", "", bookAct.getInstance());
            if(email==null || "".equals(email)){
                email = ""+userinfo.versionText;
            }
        }
        return email;
    }

    /**
     * Resolves the login data, loading it from Tools.getModelInfo and storing it when none is
     * cached, and returns early if both are null. An id or key of "" or "null" becomes "", but the
     * fallback test reads the raw fields, so only an empty mioAppId or mioAppKey switches to
     * entries 2 and 3 of LocalEpkInfo. The awty.enr.pweu calls then run in a fixed order,
     * registering this object as both listeners before the final f.a(activity).a() call.
     */
    private void initLoginAndPlatform(Activity activity){
        String appid = "";
        String appkey = "";
        UserInfo userinfo = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
        if(userinfo==null){
            userinfo = Tools.getModelInfo(null);
            if(userinfo==null) return;
            org.geometerplus.android.fbreader.config.d.Instance().setLoginData(userinfo);
        }
        if(userinfo!=null){
            appid = (("".equals(userinfo.mioAppId) || "null".equals(userinfo.mioAppId))?"":userinfo.mioAppId);
            appkey = (("".equals(userinfo.mioAppKey)|| "null".equals(userinfo.mioAppKey))?"":userinfo.mioAppKey);
        }
        // fall back to the ids bundled with the book
        if("".equals(userinfo.mioAppId)|| "".equals(userinfo.mioAppKey)){
            String[] idKeys = NativeFormatPlugin.LocalEpkInfo();
            appid = idKeys[2];
            appkey = idKeys[3];
        }
        awty.enr.pweu.a_2.a(activity).a(appid, appkey, true);
        awty.enr.pweu.b.c.a(activity).a(true);
        awty.enr.pweu.b.c.a(activity).a(getUserEmail());
        awty.enr.pweu.b.c.a(activity).a();
        awty.enr.pweu.b.f.a(activity).a((awty.enr.pweu.b.d) this);
        awty.enr.pweu.b.f.a(activity).a((awty.enr.pweu.b.e) this);
        awty.enr.pweu.a_2.a(activity).a(false);

        awty.enr.pweu.b.f.a(activity).a();
        loginInitialized = true;
    }

    /**
     * The type comes from the "fbreader.type" extra; a missing or unknown name makes valueOf
     * throw, and the catch turns that into a silent return. A returnTo action also needs a
     * bookmark in the intent, otherwise nothing runs.
     */
    void runCancelAction(Intent intent) {
        CancelMenuHelper.ActionType type;
        try {
            type = CancelMenuHelper.ActionType.valueOf(intent.getStringExtra("fbreader.type"));
        } catch (Exception e) {
            return;
        }
        Bookmark bookmark = null;
        if (type == CancelMenuHelper.ActionType.returnTo) {
            bookmark = org.geometerplus.android.fbreader.api.e.b(intent);
            if (bookmark == null) {
                return;
            }
        }
        app.runCancelAction(type, bookmark);
    }

    @Override
    public View getContentView() {
        ViewGroup group;
        if (contentView != null) {
            group = (ViewGroup) widgetRoot.findViewById(R.id.dis_contently);
            group.removeAllViews();
            group.addView(contentView);
        } else {
            group = null;
        }
        return group;
    }

    @Override
    public void a(float balance) {}

    @Override
    public void a(Context context, awty.enr.pweu.b.b orders) {
        if (orders != null && !orders.a()) {
            for (int i = 0; i < orders.b(); i++) {
                orders.a(i);
            }
        }
    }

    /**
     * A null activity falls back to the bookAct instance; the login platform is initialised on
     * first use before the wall is opened with a callback that does nothing.
     */
    public void showPointsWall(Activity activity) {
        if (activity == null) {
            activity = bookAct.getInstance();
        }
        if (!loginInitialized) {
            initLoginAndPlatform(activity);
        }
        awty.enr.pweu.b.c.a(activity).a(activity, new NoopCallback(this));
    }

    @Override
    public void setupWidgetResources2(Activity activity, Bundle savedInstanceState){
        DebugLog.log("fbReaderLogic", "setupWidgetResources()");
        initReader();
    }

    @Override
    public void setupWidgetBehaviours2(Activity activity, Bundle savedInstanceState){
        DebugLog.log("fbReaderLogic", "setupWidgetBehaviours()");
    }

    @Override
    public void setupWidgetStructures2(Activity activity, Bundle savedInstanceState){
        DebugLog.log("fbReaderLogic", "setupWidgetStructures()");
        widgetRoot = (ViewGroup)((AbstractFragmentActivity)activity).getRootView();
        SeekBar seekBar = (SeekBar)widgetRoot.findViewById(R.id.info_seekbar);
        seekBar.setEnabled(false);
        seekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Queues popup setup on the library service and library init on config connect, then attaches
     * the four popups created in initReader to the bookmain_id container; each getPopupById is
     * cast to w, so every one of those ids must already be registered.
     */
    public void onStart(){
        getLibraryService().a(activity, new InitPopupsTask(this));

        final org.geometerplus.zlibrary.ui.android.library.b libraryImpl = bookAct.getAndroidLibrary();
        Config.Instance().runOnConnect(new LibraryInitTask(this,libraryImpl));

        ((org.geometerplus.android.fbreader.w)app.getPopupById("TextSearchPopup")).b(activity, (ViewGroup)(widgetRoot.findViewById(R.id.bookmain_id)));
        ((org.geometerplus.android.fbreader.w)app.getPopupById("NavigationPopup")).b(activity, (ViewGroup)(widgetRoot.findViewById(R.id.bookmain_id)));
        ((org.geometerplus.android.fbreader.w)app.getPopupById("SelectionPopup")).b(activity, (ViewGroup)(widgetRoot.findViewById(R.id.bookmain_id)));
        ((org.geometerplus.android.fbreader.w)app.getPopupById("playPopup")).b(activity, (ViewGroup)(widgetRoot.findViewById(R.id.bookmain_id)));
    }


    /**
     * Enabling only raises myWakeLockToCreate while no lock is held; disabling re-checks inside
     * synchronized(this) so two callers cannot both release the same lock.
     */
    final void setWakeLock(boolean enable) {
        if (enable) {
            if (myWakeLock == null) {
                myWakeLockToCreate = true;
            }
        } else {
            if (myWakeLock != null) {
                synchronized (this) {
                    if (myWakeLock != null) {
                        myWakeLock.release();
                        myWakeLock = null;
                    }
                }
            }
        }
    }

    /**
     * Only acts when force is set or no book is loaded. The book comes from the intent extras
     * first, then from the data URI path through findBookForFile. If its file is missing,
     * "fileNotFound" is reported with the physical path when there is one and currentBook is
     * cleared. The bookmark is read before these checks, and OpenBookmarkTask is queued even when
     * currentBook ends up null.
     */
    void openBook(Intent intent, final Runnable action, boolean force) {
        synchronized (this) {
            if (force || currentBook == null) {
                currentBook = org.geometerplus.android.fbreader.api.e.a(intent);
                final Bookmark bookmark = org.geometerplus.android.fbreader.api.e.b(intent);
                if (currentBook == null) {
                    final Uri data = intent.getData();
                    if (data != null) {
                        DebugLog.log("fbReaderLogic", "openBook() path:"+data.getPath());
                        currentBook = findBookForFile(ZLFile.createFileByPath(data.getPath()));
                    }
                }
                if (currentBook != null) {
                    final ZLFile file = currentBook.File;
                    if (!file.exists()) {
                        final ZLFile physicalFile = file.getPhysicalFile();
                        org.geometerplus.android.a.k.a(
                                activity, "fileNotFound",
                                (physicalFile != null ? physicalFile : file).getPath()
                        );
                        currentBook = null;
                    }
                }
                Config.Instance().runOnConnect(new OpenBookmarkTask(this, bookmark, action));
            }
        }
    }

    /**
     * Tries the file itself, then each child of an archive, returning the first book the
     * collection knows; a null file or no match gives null.
     */
    private Book findBookForFile(ZLFile file) {
        if (file == null) {
            return null;
        }
        Book book = app.Collection.getBookByFile(file);
        if (book != null) {
            return book;
        }

        if (file.isArchive()) {
            for (ZLFile entry : file.children()) {
                book = app.Collection.getBookByFile(entry);
                if (book != null) {
                    return book;
                }
            }
        }
        return null;
    }


    private void addMenuItem(Menu menu, String actionId) {
        addMenuItemFull(menu, actionId, null, null);
    }

    private void addMenuItemWithIcon(Menu menu, String actionId, int iconResourceId) {
        addMenuItemFull(menu, actionId, iconResourceId, null);
    }

    /**
     * Explicit menuText wins over the localized "menu" resource for actionId. Every item shares
     * one click listener, so the menuActions entry is what tells the listener which action to run.
     */
    private void addMenuItemFull(Menu menu, String actionId, Integer iconId, String menuText) {
        final MenuItem item = (menuText != null) ?
                menu.add(menuText) : menu.add(ZLResource.resource("menu").getResource(actionId).getValue());
        if (iconId != null) {
            item.setIcon(iconId);
        }
        item.setOnMenuItemClickListener(menuClickListener);
        menuActions.put(item, actionId);
    }

    /**
     * Walks the tree recursively: api.i nodes become items, with an icon when their c is non-null,
     * and every other node is cast to api.j and expanded into a submenu with its c as the
     * children, so a node of any third type would throw ClassCastException.
     */
    private void fillMenu(Menu menu, List menuTree) {
        for (org.geometerplus.android.fbreader.api.g node : (List<org.geometerplus.android.fbreader.api.g>) menuTree) {
            if (node instanceof org.geometerplus.android.fbreader.api.i) {
                DebugLog.log("fbReaderLogic", "fillMenu() node.code:"+node.a);
                final Integer iconId = ((org.geometerplus.android.fbreader.api.i)node).c;
                if (iconId != null) {
                    addMenuItemWithIcon(menu, node.a, iconId);
                } else {
                    addMenuItem(menu, node.a);
                }
            } else { // submenu
                fillMenu(addSubMenu(menu, node.a), ((org.geometerplus.android.fbreader.api.j)node).c);
            }
        }
    }

    /**
     * Calls a_2.a() on the view package before passing the new book to app.onBookUpdated.
     */
    void onBookChanged(Book newBook) {
        org.geometerplus.zlibrary.ui.android.view.a_2.a();
        app.onBookUpdated(newBook);
    }

    /**
     * Positions the selection popup between the selection's start and end Y coordinates before
     * showing it.
     */
    public void showSelectionPopup() {
        final ZLTextView view = app.getTextView();
        ((org.geometerplus.android.fbreader.al)app.getPopupById("SelectionPopup")).a(
                view.getSelectionStartY(), view.getSelectionEndY()
        );
        app.showPopup("SelectionPopup");
    }

    public void hideSelectionPopup() {
        final ZLApplication.PopupPanel activePopup = app.getActivePopup();
        // The id is compared with ==, so it matches only when the panel returns the same String
        // instance as this literal.
        if (activePopup != null && activePopup.getId() == "SelectionPopup") {
            app.hideActivePopup();
        }
    }

    public void refreshNavigationPopup() {
        ((org.geometerplus.android.fbreader.o)app.getPopupById("NavigationPopup")).a();
    }


    private Menu addSubMenu(Menu menu, String name) {
        return menu.addSubMenu(ZLResource.resource("menu").getResource(name).getValue());
    }

    /**
     * Sends sequence 258 with an empty price and order number and consume mode 24; handleMessage
     * treats 258 like 7 as a regular payment that turns ads off.
     */
    public void requestPointsPayment(int mode){
        sendPayPointsRequest(258, "", 24, "", this);
    }

    /**
     * Sequence 9 is handled in handleMessage as a value-added payment that retries the edu
     * fragment submission.
     */
    public void requestPayRecord(String pricemode, int price, String payNum ){
        sendPayPointsRequest(9, pricemode, price, payNum, this);
    }

    public void requestPayment(String pricemode, int price, String payNum ){
        sendPayPointsRequest(7, pricemode, price, payNum, this);
    }

    /**
     * Sequence 260 is also retried through the edu fragment; the result goes to msgCallback, or to
     * this object when it is null.
     */
    public void requestPaymentWithCallback(int what, MessageSender msgCallback){
        sendPayPointsRequest(260, "", 24, "", msgCallback);
    }

    /**
     * Stores the request in the cached login data (sequence, email holding the price, pvSeqId
     * holding the mode, orderId holding payNum) and saves it, so the 307 handler can read sequence
     * back later. The login data must already exist because it is dereferenced without a check.
     * The reply is requested as message 307.
     */
    public void sendPayPointsRequest(int sequence, String consumePrice, int consumeMode, String payNum, MessageSender msgCallback){
        UserInfo userInfo = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
        userInfo.sequence = sequence;
        userInfo.email = consumePrice;
        userInfo.pvSeqId = consumeMode;
        userInfo.orderId = payNum;
        org.geometerplus.android.fbreader.config.d.Instance().setLoginData(userInfo);
        final String url = "http://www.reader.example/mobile/paypoints.jsp";
        MessageSender sendback = msgCallback == null ? this : msgCallback;
        HttpRequester.send(url,sendback, 307, 0);
    }

    /**
     * Rebuilds only when the language option differs from the one last seen, so repeated calls
     * with the same language leave the menu and its menuActions entries untouched.
     */
    public void refreshMenu(Menu menu) {
        String curValue = ZLResource.getLanguageOption().getValue();//language
        if(!curValue.equals(languageValue)){
            languageValue = curValue;
            menu.clear();
            fillMenu(menu, org.geometerplus.android.fbreader.n.a());
            refreshUi();
        }
    }

    /**
     * Runs in a fixed order: the start task is queued, the battery receiver is registered, paused
     * is cleared, the resume time is stored, any pending action runs once and the saved
     * orientation is applied. After that, exactly one library-service task is chosen for the book
     * to show.
     */
    public void onResume2(boolean isOnNewIntent){

        DebugLog.log("fbReaderLogic", "onResume() isFirst:"+isOnNewIntent);
        resumed = true;
        Config.Instance().runOnConnect(new ReaderStartTask(this));
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryReceiver(this);
        }
        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        paused = false;
        lastResumeTime = System.currentTimeMillis();
        if(pendingAction!=null){
            //reset before run prevent loop run
            Runnable currentTask = pendingAction;
            pendingAction = null;
            currentTask.run();
        }
        org.geometerplus.android.fbreader.ao.a(activity,ZLibrary.Instance().getOrientationOption().getValue());
        // Priority is pendingIntent, then lastIntent, then the current server book, then an
        // external book when no model is loaded, and otherwise the default resume task.
        if (pendingIntent != null) {
            final Intent intent = pendingIntent;
            pendingIntent = null;
            getLibraryService().a(activity, new PendingIntentTask(this, intent));
        } else {
            if (lastIntent != null) {
                final Intent intent = lastIntent;
                lastIntent = null;
                getLibraryService().a(activity, new LastIntentTask(this, isOnNewIntent, intent));
            } else if (app.getCurrentServerBook(null) != null) {
                getLibraryService().a(activity, new CurrentBookTask(this));
            } else {
                if (app.Model == null) {
                    if(app.ExternalBook != null){
                        getLibraryService().a(activity, new ExternalBookTask(this, isOnNewIntent));
                    } else {
                        getLibraryService().a(activity, new ResumeDefaultTask(this));
                    }
                } else {
                    getLibraryService().a(activity, new ResumeDefaultTask(this));
                }
            }
            // Only reached when there was no pending intent; it refreshes the popups and reapplies
            // the stored auto-scroll state.
            org.geometerplus.android.fbreader.w.a(app);
            setAutoScroll(autoScrolling);
        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, so the catch keeps pause
     * going in that case.
     */
    public void onPause(){
        paused = true;
        try {
            if (batteryReceiver!=null) {
                activity.unregisterReceiver(batteryReceiver);
            }
            batteryReceiver = null;
        }
        catch (Exception e) {
                    /* do nothing */
        }
        app.stopTimer();
        // Keeps the screen on while paused only when the library option f is set.
        if (bookAct.getAndroidLibrary().f.getValue()) {
            setScreenKeepOn(true);
        }
        app.onWindowClosing();
        // setAutoScroll(false) also clears autoScrolling and its stored option, so the
        // setAutoScroll(autoScrolling) in onResume2 starts with false.
        setAutoScroll(false);
    }

    /**
     * Returns -1 when the login data or the needed fields are missing. For ads it subtracts
     * adsReduce and also rejects a point value of "null"; otherwise it subtracts answerReduce.
     * Example: point " 120" and adsReduce "30" trim to 120 - 30 = 90. Text that is not a number
     * throws NumberFormatException.
     */
    public int getRemainingPoints(boolean forAds) {
        int remaining = -1;
        UserInfo loginData = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
        if (forAds) {
            if (loginData != null && loginData.point != null && !"null".equals(loginData.point) && !"".equals(loginData.point)
                    && loginData.adsReduce != null && !"".equals(loginData.adsReduce)) {
                remaining = Integer.parseInt(loginData.point.trim()) - Integer.parseInt(loginData.adsReduce.trim());
            }
        } else if (loginData != null && loginData.point != null && !"".equals(loginData.point) && loginData.answerReduce != null
                && !"".equals(loginData.answerReduce)) {
            remaining = Integer.parseInt(loginData.point.trim()) - Integer.parseInt(loginData.answerReduce.trim());
        }
        return remaining;
    }

    /**
     * Releases the library service first, then unregisters the battery receiver with the same
     * guard as onPause.
     */
    public void onDestroyed(){
        DebugLog.log("fbReaderLogic", "onDestory()");
        getLibraryService().a();
        try {
            if (batteryReceiver!=null) {
                activity.unregisterReceiver(batteryReceiver);
            }
            batteryReceiver = null;
        }
        catch (Exception e) {
                    /* do nothing */
        }
    }

    @Override
    public boolean onSearchRequested2() {
        DebugLog.log("fbReaderLogic", "onSearchRequested()");
        final ZLApplication.PopupPanel activePopup = app.getActivePopup();
        app.hideActivePopup();
        if (org.geometerplus.android.a.e.a().c()) {
            final SearchManager manager = (SearchManager)activity.getSystemService(Context.SEARCH_SERVICE);
            manager.setOnCancelListener(new SearchCancelListener(this, activePopup, manager));
            activity.startSearch(app.MiscOptions.TextSearchPattern.getValue(), true, null, false);
        } else {
            org.geometerplus.android.a.h.a(activity, bookAct.class, app.MiscOptions.TextSearchPattern.getValue(), new SearchStartCallback(this, activePopup));
        }
        return true;
    }

    /**
     * These entry points run actions through the ids registered in initReader, such as "search",
     * "bookmarks", "toc", "selectionBookmark" and "navigate".
     */
    public void openSearch(){
        app.runAction("search");
    }

    public void openBookmarks(){
        app.runAction("bookmarks");
    }

    public void openToc(){
        app.runAction("toc");
    }

    public void addBookmark(){
        app.runAction("selectionBookmark");
    }

    public void jumpToPosition(){
        app.runAction("navigate");
    }

    /**
     * Refreshes the navigation popup before showing it so it opens with current state.
     */
    public void navigate(){
        refreshNavigationPopup();
        app.showPopup("NavigationPopup");
    }

    public void menuAction(){
        activity.toggleBookMenu();
    }

    /**
     * Hiding only closes the popup when "playPopup" is the active one, compared by reference as in
     * hideSelectionPopup.
     */
    public void setPlaying(boolean isPlaying){
        if(isPlaying){
            app.showPopup("playPopup");
        }else{
            final ZLApplication.PopupPanel activePopup = app.getActivePopup();
            if (activePopup != null && activePopup.getId() == "playPopup") {
                app.hideActivePopup();
            }
        }
    }


    /**
     * UpdateMenuStateTask is posted to the UI thread, so refreshUi may be called from any thread.
     */
    public void refreshUi(){
        activity.runOnUiThread(new UpdateMenuStateTask(this));
    }

    public FBReaderApp getApp(){
        return app;
    }

    /**
     * Only calls setButtonBrightness on API level 8 (FROYO) or later; on older devices the call
     * does nothing.
     */
    final void setScreenKeepOn(boolean enable) {
        if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.FROYO){
            activity.setButtonBrightness(enable);
        }
    }

    /**
     * setFlags(flags, mask) changes only the bits in mask: with keepScreenOn true the mask is 0,
     * so the flag stays cleared and the window is not fullscreen; with false the flag is set
     * again.
     */
    public void applyFullScreenFlag() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                keepScreenOn ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }

    public void toggleAutoScroll(){
        autoScrolling = !autoScrolling;
        setAutoScroll(autoScrolling);
    }

    /**
     * Stores the state as the text "true" or "false" in autoScrollBoolean; turning it on clears
     * queued ticks and restarts the timer, and turning it off only clears them.
     */
    public void setAutoScroll(boolean isScroll){
        DebugLog.log("fbReaderLogic", "setAutoScroll() isScroll:"+isScroll+",time:"+getScrollIntervalSeconds());
        autoScrolling = isScroll;
        app.ViewOptions.autoScrollBoolean.setValue(""+autoScrolling);
        if(autoScrolling) {
            if(scrollHandler!=null) scrollHandler.removeCallbacksAndMessages(null);
            restartAutoScrollTimer();
        }else {
            if(scrollHandler!=null) scrollHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Moves forward only while Current is below Total; on the last page it cancels queued scroll
     * ticks so auto-scroll stops there. Backward turns have no bound check here.
     */
    public void turnPage(boolean isNext){
        if(isNext){
            ZLTextView.PagePosition pagePosition = app.getProgress();
            DebugLog.log("fbReaderLogic", "turnPage() total:"+pagePosition.Total+",:"+pagePosition.Current);
            if(pagePosition.Current<pagePosition.Total) {
                app.runAction("nextPage");
            } else {//at end of book
                scrollHandler.removeCallbacksAndMessages(null);
            }
        }else{
            app.runAction("previousPage");
        }
    }

    public void savePicPosition(String chapterIndex){
        app.savePicPos(chapterIndex);
    }

    // maps the page turning option to seconds; other values are used as they are
    public int getScrollIntervalSeconds(){
        // Example: a stored value of 4 gives 20 seconds, which restartAutoScrollTimer turns into a
        // 20000 ms delay; 0 or 7 are returned as they are.
        int value = app.PageTurningOptions.interrupt.getValue();
        switch (value){
            case 1:
                value = 2;
                break;
            case 2:
                value = 5;
                break;
            case 3:
                value = 10;
                break;
            case 4:
                value = 20;
                break;
            case 5:
                value = 30;
                break;
            case 6:
                value = 60;
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Replaces any existing handler without clearing its queued messages; restartAutoScrollTimer
     * only calls it when scrollHandler is null.
     */
    public void createTimerHandler(){
        scrollHandler = new ReaderHandler(this);
    }

    /**
     * With showAds at "0", later 272 ticks do nothing in onAdsTimer, so no further round is
     * scheduled.
     */
    public void disableAds(){
        FBReaderApp application = (FBReaderApp)ZLApplication.Instance();
        application.showAds = "0";
        setAdsEnabled(false);
    }

    /**
     * Resolves the ids the same way as initLoginAndPlatform, but passes false as the third
     * argument and then configures nm.b.b with 2, 3 and a null listener before marking payment as
     * initialised.
     */
    void initPayment(){
        String appid = "";
        String appkey = "";
        UserInfo userinfo = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
        if(userinfo==null){
            userinfo = Tools.getModelInfo(null);
            if(userinfo==null) return;
            org.geometerplus.android.fbreader.config.d.Instance().setLoginData(userinfo);
        }
        if(userinfo!=null){
            appid = (("".equals(userinfo.mioAppId) || "null".equals(userinfo.mioAppId))?"":userinfo.mioAppId);
            appkey = (("".equals(userinfo.mioAppKey)|| "null".equals(userinfo.mioAppKey))?"":userinfo.mioAppKey);
        }
        // fall back to the ids bundled with the book
        if("".equals(userinfo.mioAppId)|| "".equals(userinfo.mioAppKey)){
            String[] idKeys = NativeFormatPlugin.LocalEpkInfo();
            appid = idKeys[2];
            appkey = idKeys[3];
        }
        awty.enr.pweu.a_2.a(bookAct.getInstance()).a(appid, appkey, false);
        awty.enr.pweu.nm.b.b.a(bookAct.getInstance()).a(2);
        awty.enr.pweu.nm.b.b.a(bookAct.getInstance()).b(3);
        awty.enr.pweu.nm.b.b.a(bookAct.getInstance()).a((awty.enr.pweu.nm.b.c)null);
        paymentInitialized = true;
    }

    /**
     * Initialises payment on first use; true starts a round with playerControl and false calls b()
     * to stop.
     */
    public void setAdsEnabled(boolean isOpen){
        if(!paymentInitialized) initPayment();
        if(isOpen){
            awty.enr.pweu.nm.b.b.a(bookAct.getInstance()).a(bookAct.getInstance(), playerControl);
        }else{
            awty.enr.pweu.nm.b.b.a(bookAct.getInstance()).b();
        }
    }

    /**
     * Does nothing once showAds is "0". On the first tick of an instance, it reads "tiyan_count"
     * and then saves 1; a stored 0, the default, turns ads off for this session and stops the
     * cycle. Otherwise it alternates: a show round re-arms after adsShowTime seconds with the same
     * index, and a close round moves to the next interval.
     */
    private void onAdsTimer(int index) {
        FBReaderApp application = (FBReaderApp)ZLApplication.Instance();
        if(!"0".equals(application.showAds)){
            if(!trialChecked){ // first launch
                int times = Tools.getKey("tiyan_count", 0, bookAct.getInstance());
                Tools.saveKey("tiyan_count", 1, bookAct.getInstance());
                trialChecked = true;
                if(times==0){
                    application.showAds = "0";
                    return;
                }
            }
            boolean playing = (!adsShowing && !awty.enr.pweu.nm.b.b.a(bookAct.getInstance()).a());
            setAdsEnabled(playing);
            if(playing){
                adsShowing = true;
                sendMessage(272, null, index, 0, application.adsShowTime * 1000);
            }else{ // close current ads
                adsShowing = false;
                // Wraps around the list: with intervals [30, 60], closing at index 1 goes to index
                // 2, wraps to 0 and waits 30000 ms; an empty list waits 10000 ms.
                int nextIndex = index + 1;
                if(nextIndex>=adsIntervals.size()) nextIndex = 0;
                sendMessage(272, null, nextIndex, 0,
                        adsIntervals.size() > 0 ? ((Integer)adsIntervals.get(nextIndex)).intValue()*1000 : 10*1000);
            }
        }
    }

    /**
     * Parses adsSplitTime such as "30,60" into [30, 60]; an entry that is not a number throws
     * NumberFormatException. Queued 272 messages on bookAct's UI handler are removed first, so
     * rescheduling through message 309 never leaves two cycles running. The first tick then comes
     * after the first interval, or after 10 s when the list is empty.
     */
    private void scheduleAdsTimer() {
        FBReaderApp application = (FBReaderApp)ZLApplication.Instance();

        if(!"".equals(application.adsSplitTime) && !"null".equals(application.adsSplitTime)){
            String[] adTimes = application.adsSplitTime.split(",");
            if(adTimes.length>0) adsIntervals.clear();
            for(int i=0;i<adTimes.length;i++){
                adsIntervals.add(Integer.valueOf(Integer.parseInt(adTimes[i])));
            }
        }
        ((bookAct) bookAct.getInstance()).getUiHandler().removeMessages(272);
        if(adsIntervals.size()>0){
            sendMessage(272, null,0,0, ((Integer) adsIntervals.get(0)).intValue() * 1000);
        }else{
            sendMessage(272, null,0,0, 10*1000);
        }
    }

    /**
     * Must run before the other lifecycle callbacks because it sets activity and app. An existing
     * FBReaderApp singleton is reused; only a newly created one copies adsSplitTime, showAds and
     * adsShowTime from the login data, skipping empty or "null" text and a zero show time.
     */
    private void initReader(){
        DebugLog.log("fbReaderLogic", "doInit()");
        activity = (bookAct)getActivity();
        Config config = Config.Instance();
        DebugLog.log("fbReaderLogic", "doInit() config:"+config);
        config.runOnConnect(new LoadConfigTask(this, config));

        keepScreenOn = bookAct.getAndroidLibrary().a.getValue();
        app = (FBReaderApp) ZLApplication.Instance();
        if (app == null) {
            app = new FBReaderApp(new org.geometerplus.android.fbreader.libraryService.a_2());
            UserInfo loginData = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
            if(loginData!=null){
                if(loginData.adsSplitTime!=null && !"".equals(loginData.adsSplitTime)
                        && !"null".equals(loginData.adsSplitTime)){
                    app.adsSplitTime = loginData.adsSplitTime;//ads split time setting
                }
                if(loginData.showAds!=null && !"".equals(loginData.showAds)
                        && !"null".equals(loginData.showAds)) app.showAds = loginData.showAds;
                if(loginData.adsShowTime!=0) app.adsShowTime = loginData.adsShowTime;
            }
        }
        getLibraryService().a(activity, null);
        currentBook = null;
        app.setWindow(activity);
        app.initWindow();
        // Each popup is constructed only when no popup with its id is found, so a reused app keeps
        // its existing ones; the new objects are not stored here, and onStart looks them up again
        // by id.
        if (app.getPopupById("TextSearchPopup") == null) {
            new av(app);
        }
        if (app.getPopupById("NavigationPopup") == null) {
            new org.geometerplus.android.fbreader.o(app);
        }
        if (app.getPopupById("SelectionPopup") == null) {
            new org.geometerplus.android.fbreader.al(app);
        }
        if (app.getPopupById("playPopup") == null) {
            new bc(app);
        }

        // These ids are the names passed to app.runAction by the public entry points and by the
        // fbreader-action intents in handleIntent.
        app.addAction("selectionShowPanel", new org.geometerplus.android.fbreader.an(activity, app));
        app.addAction("selectionHidePanel", new org.geometerplus.android.fbreader.ak(activity, app));
        app.addAction("navigate", new ar(activity, app));
        app.addAction("search", new org.geometerplus.android.fbreader.ah(activity, app));
        app.addAction("selectionBookmark", new org.geometerplus.android.fbreader.ai(activity, app));
        app.addAction("bookmarks", new ap(activity, app));
        app.addAction("preferences", new as(activity, app));
        app.addAction("toc", new at(activity, app));
        app.addAction("selectionCopyToClipboard", new org.geometerplus.android.fbreader.aj(activity, app));
        app.addAction("selectionShare", new org.geometerplus.android.fbreader.am(activity, app));
        app.addAction("processHyperlink", new org.geometerplus.android.fbreader.ae(activity, app));
        app.addAction("playaudio", new az(activity, app));
        app.addAction("longpress_link", new ay(activity, app));
        app.addAction("showplayend_msg", new bb(activity, app));
        app.addAction("menu", new aq(activity, app));
        app.addAction("auto_scroll", new ax(activity, app));
        app.addAction("pic_mode", new org.geometerplus.android.fbreader.v(activity, app));
        app.addAction("video", new org.geometerplus.android.fbreader.t((bookAct) getActivity(), app));
        app.addAction("audio", new org.geometerplus.android.fbreader.r((bookAct) getActivity(), app));
        app.addAction("edu", new org.geometerplus.android.fbreader.s((bookAct) getActivity(), app));

        final Intent intent = activity.getIntent();
        final String action = intent.getAction();
        lastIntent = intent;

        // An intent replayed from the recent-apps list skips the r and s actions; it stays only as
        // lastIntent for onResume2.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            if (org.geometerplus.android.fbreader.api.f.r.equals(action)) {
                pendingIntent = intent;
                lastIntent = null;
            } else if (org.geometerplus.android.fbreader.api.f.s.equals(action)) {
                app.ExternalBook = null;
                lastIntent = null;
                getLibraryService().a(activity, new OpenDefaultBookTask(this));
            }
        }
        applyFullScreenFlag();

        FBReaderApp application = (FBReaderApp)ZLApplication.Instance();
        // showAds starts from the saved "showads_flag" with a default of "1", then login data
        // overrides it when present, before the ad cycle is scheduled.
        application.showAds = Tools.getKey("showads_flag", "1", bookAct.getInstance());
        UserInfo loginData = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
        if(loginData!=null) application.showAds = loginData.showAds;
        // 播放广告
        scheduleAdsTimer();
        app.setContext(getActivity());
    }

    /**
     * Returns true when the intent was consumed. fbreader-action VIEW URIs run the action in the
     * scheme-specific part with the fragment as its argument; for example "fbreader-action:toc"
     * runs "toc" with a null argument. Other VIEW and f.c intents are kept as lastIntent for the
     * next onResume2, searches run SearchTask, r becomes pendingIntent and s opens the book
     * carried in the intent.
     */
    public boolean handleIntent(Intent intent) {
        final String action = intent.getAction();
        final Uri data = intent.getData();
        // intents relaunched from the recent list are not handled
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            return false;
        }

        if (Intent.ACTION_VIEW.equals(action) && data != null && "fbreader-action".equals(data.getScheme())) {
            app.runAction(data.getEncodedSchemeSpecificPart(), data.getFragment());
            return true;
        }
        if (Intent.ACTION_VIEW.equals(action) || org.geometerplus.android.fbreader.api.f.c.equals(action)) {
            lastIntent = intent;
            if (app.Model == null && app.ExternalBook != null) {
                final ExternalFormatPlugin plugin = (ExternalFormatPlugin) app.ExternalBook.getPluginOrNull();
            }
            return true;
        }
        if (Intent.ACTION_SEARCH.equals(action)) {
            final String text = intent.getStringExtra(SearchManager.QUERY);
            org.geometerplus.android.a.k.a("search", new SearchTask(this, text), activity);
            return true;
        }
        if (org.geometerplus.android.fbreader.api.f.r.equals(intent.getAction())) {
            pendingIntent = intent;
            lastIntent = null;
            return true;
        }
        if (org.geometerplus.android.fbreader.api.f.s.equals(intent.getAction())) {
            final Book recent = org.geometerplus.android.fbreader.api.e.a(intent);
            app.ExternalBook = null;
            lastIntent = null;
            getLibraryService().a(activity, new OpenRecentBookTask(this, recent));
            return true;
        }
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        // The base handler runs first, then the codes below: 272 ads tick, 307 payment reply, 309
        // reschedule ads and 313 self-test.
        DebugLog.log("fbReaderLogic","onMessage() what:"+msg.what);
        super.handleMessage(msg);
        switch (msg.what) {
            case 272: // ads timer
                onAdsTimer(msg.arg1);
                break;
            case 307: // pay points result
                // Only an OrderInfo while the activity exists is processed. orderNo "1" means
                // success: the point and level point come from subject and body. The sequence
                // stored by sendPayPointsRequest chooses the path: 258 and 7 turn ads off and save
                // that in "showads_flag"; any other value retries the edu fragment's submission.
                // Any other orderNo shows the failure message.
                if(msg.obj!=null && msg.obj instanceof OrderInfo && bookAct.getInstance()!=null){
                    OrderInfo retInfo = (OrderInfo)msg.obj;
                    if(retInfo.orderNo!=null && "1".equals(retInfo.orderNo.trim())){
                        UserInfo userInfo = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
                        userInfo.point = retInfo.subject;
                        userInfo.levelPoint = retInfo.body;
                        org.geometerplus.android.fbreader.config.d.Instance().setLoginData(userInfo);
                        if(userInfo.sequence!=258 && userInfo.sequence!=7){
                            // 增值功能重试
                            EduFragment fragment = (EduFragment)((bookAct)bookAct.getInstance()).getSupportFragmentManager().findFragmentById(R.id.edu_fragm_id);
                            if(fragment!=null){
                                fragment.verified = true;
                                fragment.retryOnSubmit = true;
                                fragment.doSubmit(true);
                            }
                            app.sendMessage(279, bookAct.getInstance().getString(R.string.show_pay_ok_info), 0,0);
                            break;
                        }
                        // 常规功能支付
                        app.showAds = "0";
                        Tools.saveKey("showads_flag", app.showAds, bookAct.getInstance());
                        disableAds();
                        app.closeQueryAdsDlg();
                        app.sendMessage(279, bookAct.getInstance().getString(R.string.show_pay_ads_info), 0,0);
                        break;
                    }
                    // 积分支付失败
                    app.sendMessage(279, bookAct.getInstance().getString(R.string.show_pay_fail_info), 0,0);
                }
                break;
            case 309: // ads split time changed
                scheduleAdsTimer();
                break;
            case 313:
                // Only arg1 equal to 1 switches self-test on; other values leave it unchanged.
                if(msg.arg1 ==1){
                    activity.toggleSelfTest(true, null);
                }
                break;
            default:
                break;
        }
    }
}
