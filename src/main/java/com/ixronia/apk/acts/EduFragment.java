/*
 * Shows one exercise page of the current book in a WebView, keeps the reader's answers in the book
 * database, and tracks points and payment state for viewing answers. onCreateView builds the
 * container once and calls loadPage; the EduWebViewClient installed there restores the saved
 * answer and sets pageReady when the page finishes. The fragment drives the page through
 * javascript: URLs and through the jsUtil object registered as Weibo. handleMessage acts on
 * numbered messages carrying a score, the answer JSON, a points summary, or server point and
 * payment replies. submitPending, retryOnSubmit, pageReady and the answer button's label carry
 * state between these steps.
 */
package com.ixronia.apk.acts;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronia.apk.api.OrderInfo;
import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.edu.BuyAnswerListener;
import com.ixronia.apk.edu.DismissClickListener;
import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.ixronia.apk.net.HttpRequester;
import com.ixronia.apk.utils.EpubUtils;
import com.ixronia.apk.utils.Tools;
import com.ixronia.apk.utils.jsUtil;
import com.sdk.android.callback.MessageSender;
import com.sdk.android.util.DebugLog;

import java.text.MessageFormat;
import java.util.List;

import org.geometerplus.fbreader.book.BooksDatabase;
import org.geometerplus.fbreader.book.eduAnswer;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.resources.ZLResource;

public class EduFragment extends Fragment implements android.view.View.OnClickListener, MessageSender {
    private View rootView;
    /**
     * Inflated once and reused by every onCreateView; onDestroyView detaches it so it can be
     * attached again.
     */
    public ViewGroup container;
    /**
     * Bound lazily by loadPage from container, so it stays null until the first loadPage.
     */
    private WebView webView;
    /**
     * Path that loadPage hands to EpubUtils.readTextFile; the default must agree with the default
     * htmlFileName.
     */
    String htmlPath;
    /**
     * Together with the current book id, this is the key under which answers are loaded, saved and
     * deleted.
     */
    private String htmlFileName;
    /**
     * Set true when a points reply carries orderNo "1", and never set back here; while true, the
     * answer button submits at once instead of offering to pay.
     */
    public boolean verified;
    /**
     * When set, the next points reply shows the success dialog if the user is verified, then
     * clears this flag.
     */
    boolean awaitingPayResult;
    /**
     * Taken from a points reply's pageSize; it falls back to "50".
     */
    private String pointsLimit;
    private String myAnswer;
    /**
     * Integer text; saveAnswer parses it, so it must stay numeric or blank.
     */
    private String totalScore;
    private String pageScore;
    /**
     * Set by the submit button; the next score message then runs doSubmit instead of only showing
     * the score.
     */
    private boolean submitPending;
    public Handler waitHandler;
    boolean answerLoaded;
    /**
     * Set by EduWebViewClient when a page finishes and cleared when loadPage gets no HTML;
     * doSubmit runs page scripts only while it is true.
     */
    public boolean pageReady;
    /**
     * Marks a submit made to show the answers. Both saveAnswer and the answer-message case read
     * it, so it is cleared only after saveAnswer runs.
     */
    public boolean retryOnSubmit;
    /**
     * Last score string from the page; saveAnswer parses it as the stored score.
     */
    private String loadedAs;
    private Handler messageHandler;


    /**
     * Starts on the default page; onCreateView loads htmlPath later.
     */
    public EduFragment() {
        this.container = null;
        this.webView = null;
        this.htmlPath = "/sdcard/apk/edu.epub:OPS/edu/1434078978.htm";
        this.htmlFileName = "1434078978.htm";
        this.verified = false;
        this.awaitingPayResult = false;
        this.pointsLimit = "50";
        this.myAnswer = "";
        this.totalScore = "0";
        this.pageScore = "";
        this.submitPending = false;
        this.waitHandler = new EduReloadHandler(this);
        this.answerLoaded = false;
        this.pageReady = false;
        this.retryOnSubmit = false;
        this.messageHandler = new EduMessageHandler(this);
    }

    public EduFragment(String html_path) {
        this.container = null;
        this.webView = null;
        this.htmlPath = "/sdcard/apk/edu.epub:OPS/edu/1434078978.htm";
        this.htmlFileName = "1434078978.htm";
        this.verified = false;
        this.awaitingPayResult = false;
        this.pointsLimit = "50";
        this.myAnswer = "";
        this.totalScore = "0";
        this.pageScore = "";
        this.submitPending = false;
        this.waitHandler = new EduReloadHandler(this);
        this.answerLoaded = false;
        this.pageReady = false;
        this.retryOnSubmit = false;
        this.messageHandler = new EduMessageHandler(this);
        // A null or blank path keeps the default. Passing true skips loadPage, which needs
        // container, and container is null until onCreateView.
        if(html_path != null && html_path.trim().length() > 0) {
            this.setHtmlPath(html_path, true);
        }
    }

    /**
     * Confirmation dialog. OK passes type to EduConfirmListener, and cancel goes to
     * DismissClickListener. The clean button uses type 1. It always returns true.
     */
    private boolean showErrorDialog(String msg, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(R.string.show_error_title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new EduConfirmListener(this, type));
        builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(this));
        builder.show();
        return true;
    }

    /**
     * Single-button notice; finish is passed on to EduNoticeListener for the button's action. It
     * always returns true.
     */
    private boolean showDialog(String msg, boolean finish) {
        AlertDialog.Builder v0 = new AlertDialog.Builder(this.getActivity());
        v0.setTitle(R.string.show_error_title);
        v0.setMessage(msg);
        v0.setCancelable(false);
        v0.setNegativeButton(17039370, new EduNoticeListener(this, finish));
        v0.show();
        return true;
    }

    /**
     * Swaps the wait panel for the error panel and fills it from the error_dlg_str resource, with
     * msg as argument {0}, rendered as HTML.
     */
    final void showError(String msg) {
        this.container.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
        this.container.findViewById(R.id.error_dlg_id).setVisibility(View.VISIBLE);
        String s = ZLResource.resource("main_title").getResource("error_dlg_str").getValue();
        // MessageFormat treats single quotes in the resource text as quote marks, not literal
        // characters.
        s = MessageFormat.format(s, new Object[] {msg});
        TextView errorText = (TextView)this.container.findViewById(R.id.error_txtid);
        errorText.setText(Html.fromHtml(s));
    }

    final void loadSavedAnswer() {
        String script = "";
        List answers = null;
        FBReaderApp app = (FBReaderApp)ZLApplication.Instance();
        org.geometerplus.android.fbreader.libraryService.f libraryService = app.Collection.b();
        if(libraryService != null && app != null) {
            BooksDatabase database = libraryService.k();
            if(database != null && app.getCurrentBook() != null) {
                answers = database.loadEduAnswer(((int)app.getCurrentBook().getId()), this.htmlFileName);
                // Only the first stored answer is used. Backslashes are escaped before quotes so
                // the backslashes added for quotes are not doubled again; for example, it's
                // becomes it\'s.
                if(answers != null && answers.size() > 0) {
                    // escape the stored answer for a single-quoted JavaScript string
                    script = "javascript:setFromJson(\'" + ((eduAnswer)answers.get(0)).getAnswer().replace("\\", "\\\\")
                            .replace("\'", "\\\'").replace("\"", "\\\"") + "\')";
                }
                // Nothing stored: the page keeps its blank inputs.
                if(script.trim().length() <= 0) {
                    return;
                }

                try {
                    // The javascript: URL calls setFromJson in the loaded page; a failure is only
                    // logged.
                    this.webView.loadUrl(script);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                return;
            }
        }

        if(script.trim().length() > 0) {
            try {
                this.webView.loadUrl(script);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the page to empty its inputs; if the call throws, the page is reloaded instead.
     */
    private void clearInput() {
        try {
            this.webView.loadUrl("javascript:emptyInput();");
        }
        catch(Exception e) {
            e.printStackTrace();
            this.webView.reload();
        }
    }

    /**
     * Passes the page's score to Weibo.onLoadAnswer, then fills the inputs from the page's own
     * answer variable.
     */
    private void loadScoreAnswer() {
        String sc = "javascript:Weibo.onLoadAnswer(edu_getScore());setFromJson(answer);";
        DebugLog.debug("eduFragm", "onClick() sc:" + sc);
        this.webView.loadUrl(sc);
    }

    /**
     * The same score request without refilling the inputs; the submit button uses it, and the
     * score reply finishes the submit.
     */
    private void requestScore() {
        String sc = "javascript:Weibo.onLoadAnswer(edu_getScore());";
        DebugLog.debug("eduFragm", "onClick() sc:" + sc);
        this.webView.loadUrl(sc);
    }

    /**
     * Three outcomes. Unverified and offline gives a network toast and returns false. Verified
     * submits at once with retryOnSubmit set. Otherwise a dialog shows the answer cost with ways
     * to get the answers, and the method returns true.
     */
    private boolean checkAnswerAllowed() {
        if(!this.verified && !Tools.isNetWorkConnected(this.getActivity())) {
            Toast.makeText(this.getActivity(), this.getActivity().getString(R.string.network_error_as),
            		Toast.LENGTH_SHORT).show();
            return false;
        }

        if(this.verified) {
            this.retryOnSubmit = true;
            this.doSubmit(true);
            return true;
        }

        AlertDialog.Builder v0 = new AlertDialog.Builder(this.getActivity());
        v0.setTitle(R.string.show_error_title);
        UserInfo v2 = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
        // Without login data, the cost argument is empty.
        String info = MessageFormat.format(this.getActivity().getString(R.string.show_query_insas), new Object[]{(v2 == null ? "" : v2.answerReduceRmb) + ""});
        // The extra line about the points cost appears only with login data whose
        // wouldGetAdsPointValue is not "0".
        if(v2 == null || "0".equals(v2.wouldGetAdsPointValue)) {
        }
        else {
            info = info + MessageFormat.format(this.getActivity().getString(R.string.show_query_insas2),
                    new Object[]{"需要扣除积分:" + v2.answerReduce + ",您的当前积分为：" + v2.point + "\n按\"" +
                    		bookAct.getInstance().getString(R.string.show_bt_jifen_answer) + "\"按钮，可以扣除(赚取更多)积分"});
        }

        v0.setMessage(info);
        v0.setPositiveButton(17039360, new DismissClickListener(this));
        // The buy-with-points button is added also when login data is missing.
        if(v2 == null || (!"0".equals(v2.wouldGetAdsPointValue))) {
            v0.setNegativeButton(R.string.show_bt_jifen_answer, new BuyAnswerListener(this));
        }

        // The pay button is always offered.
        v0.setNeutralButton(R.string.show_bt_payas, new AnswerPayListener(this));
        v0.show();
        return true;
    }

    /**
     * Builds an eduAnswer with the current book id, title and htmlFileName, an empty answer and
     * zero scores, hands it to delEduAnswer, then empties the page inputs. A current book must be
     * open.
     */
    final void deleteAnswer() {
        FBReaderApp app = (FBReaderApp)ZLApplication.Instance();
        org.geometerplus.android.fbreader.libraryService.f libraryService = app.Collection.b();
        BooksDatabase database = libraryService.k();
        database.delEduAnswer(new eduAnswer(0, (int)app.getCurrentBook().getId(), "", app.getCurrentBook().getTitle(),
                this.htmlFileName, 0, 0));
        this.clearInput();
    }

    /**
     * Calls the page's playBtText with '0'; if the call throws, the page is reloaded.
     */
    public void stopPlayUi() {
        try {
            DebugLog.debug("eduFragm", "stopPlayUi()");
            this.webView.loadUrl("javascript:playBtText(\'0\');");
        }
        catch(Exception e) {
            e.printStackTrace();
            this.webView.reload();
        }
    }

    /**
     * Dispatches on msg.what. Each case first checks msg.obj's type, so a null or wrongly typed
     * object is ignored, as are codes not listed.
     */
    public void handleMessage(Message msg) {
        DebugLog.debug("eduFragm", "onMessage() msg.what:" + msg.what);
        switch(msg.what) {
        case 290:
            if(msg.obj != null && (msg.obj instanceof OrderInfo) && this.getActivity() != null) {
                OrderInfo rs_point = (OrderInfo)msg.obj;
                TextView rs_lev_point = (TextView)this.getActivity().findViewById(R.id.e_points_id);
                // A blank subject, or the text null, is stored as "0" points.
                if(rs_point.subject == null || ("null".equals(rs_point.subject.trim())) ||
                        rs_point.subject.trim().length() == 0) {
                    rs_point.subject = "0";
                }

                // orderNo "1" marks the user verified; any other value leaves verified as it was.
                if(rs_point.orderNo != null && "1".equals(rs_point.orderNo.trim())) {
                    this.verified = true;
                }

                // Example: a pageSize that is null, blank or the text null keeps 50, while "80"
                // sets 80.
                String v2 = "50";
                if(rs_point.pageSize != null && (!"null".equals(rs_point.pageSize)) &&
                        rs_point.pageSize.trim().length() != 0) {
                    v2 = rs_point.pageSize;
                }

                this.pointsLimit = v2;
                UserInfo v3 = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
                if(v3 != null) {
                    v3.point = rs_point.subject;
                    v3.levelPoint = rs_point.body;
                    DebugLog.debug("eduFragm", "onMessage() rs_point:" + v3.point +
                    		",rs_lev_point:" + v3.levelPoint);
                }
                // The success dialog appears only when the user is verified; the waiting flag is
                // cleared either way.
                if(this.awaitingPayResult) {
                    if(this.verified) {
                        this.showDialog(this.getActivity().getString(R.string.show_insapp_ok_info), false);
                    }

                    this.awaitingPayResult = false;
                }
            }
            break;
        case 291:
            // The answer JSON from the page.
            if(msg.obj != null && (msg.obj instanceof String)) {
                // saveAnswer reads retryOnSubmit, so the flag is cleared only after saveAnswer
                // returns.
                this.saveAnswer((String)msg.obj);
                // With no answer view pending, the points label shows a dash and the WebView is
                // given an empty URL.
                if(!this.retryOnSubmit) {
                    TextView myPointsText = (TextView)this.container.findViewById(R.id.my_points_id);
                    myPointsText.setText("-");
                    this.webView.loadUrl("");
                }

                this.retryOnSubmit = false;
            }
            break;
        case 306:
            // The page's score string.
            if(msg.obj != null && (msg.obj instanceof String)) {
                String score = (String)msg.obj;
                DebugLog.debug("eduFragm", "MSG_EDU_LOAD_AS as:" + score + ",my_As:" + this.myAnswer);
                this.loadedAs = score;
                // A pending submit takes the score and continues into doSubmit; otherwise the
                // score is just displayed.
                if(this.submitPending) {
                    this.submitPending = false;
                    this.doSubmit(true);
                }
                else {
                    TextView myPointsText = (TextView)this.container.findViewById(R.id.my_points_id);
                    myPointsText.setText(score);
                }
            }
            break;
        case 305:
            // A points summary of the form total][page.
            if(msg.obj != null && (msg.obj instanceof String)) {
                String data = (String)msg.obj;
                TextView pointsText = (TextView)this.container.findViewById(R.id.points_id);
                // Example: 40][8 gives totalScore 40 and pageScore 8, with backslashes removed
                // from the second part; text without ][ leaves both as they were.
                String[] parts = data.split("\\]\\[");
                if(parts != null && parts.length > 1) {
                    this.totalScore = parts[0];
                    this.pageScore = parts[1].replace("\\", "");
                }

                DebugLog.debug("eduFragm", "MSG_EDU_AMOUNT arr:" + parts + ",data:" + data);
                FBReaderApp app = (FBReaderApp)ZLApplication.Instance();
                org.geometerplus.android.fbreader.libraryService.f libraryService = app.Collection.b();
                String path = "";
                if(libraryService != null && app != null) {
                    BooksDatabase database = libraryService.k();
                    // Without a database or a current book, the case ends before the label is
                    // updated.
                    if(database == null || app.getCurrentBook() == null) {
                        break;
                    }
                    eduAnswer sum = new eduAnswer();
                    database.getEduAnswerCount_Score(((int)app.getCurrentBook().getId()),
                    		app.getCurrentBook().getTitle(), sum);
                    path = app.getCurrentBook().File.getPath();
                }

                EpubUtils.getEduCount(path + ":OPS/fb.opf", 1);
                // The label shows the total score and this page's score.
                pointsText.setText("总分:" + this.totalScore + " 本页得分:" + this.pageScore);
            }
            break;
        case 307:
            // Payment reply; orderNo "1" means success.
            if(msg.obj != null && (msg.obj instanceof OrderInfo) && this.getActivity() != null) {
                OrderInfo payResult = (OrderInfo)msg.obj;
                if(payResult.orderNo != null && "1".equals(payResult.orderNo.trim())) {
                    // Success copies points and level points into the login data, shows the new
                    // points, and opens the notice with finish true; failure opens it with false.
                    UserInfo loginData = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
                    loginData.point = payResult.subject;
                    loginData.levelPoint = payResult.body;
                    ((TextView)this.getActivity().findViewById(R.id.e_points_id)).setText("e飞币:" + loginData.point);
                    this.showDialog(this.getActivity().getString(R.string.show_pay_ok_info), true);
                }
                else {
                    this.showDialog(this.getActivity().getString(R.string.show_pay_fail_info), false);
                }

                DebugLog.debug("eduFragm", "MSG_PAYPOINTS rs_code:" + payResult.orderNo + ",rs_point:" +
                		payResult.subject + ",rs_lev_point:" + payResult.body);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Reads the page text and loads it, then sets up JavaScript, zoom, DOM storage, the Weibo
     * interface and EduWebViewClient. It needs container, so it can run only after onCreateView.
     */
    public void loadPage(String html_path) {
        // A new page drops any pending answer view.
        this.retryOnSubmit = false;
        if(this.webView == null) {
            this.webView = ((WebView)this.container.findViewById(R.id.webview));
        }

        // These setters exist from API 16; they stop file pages from reading other file or
        // cross-origin content.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int scale = metrics.widthPixels;
        String html = EpubUtils.readTextFile(html_path);
        // Empty or unreadable text shows the error panel and leaves pageReady false, so a later
        // doSubmit only schedules the indicator.
        if(html == null || html.trim().length() == 0) {
            this.pageReady = false;
            String error = this.getActivity().getString(R.string.show_error_unknown);
            this.showError(error);
        }
        else {
            // Relative references in the page resolve against the app's assets.
            this.webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
        }

        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setWebChromeClient(new WebChromeClient());
        // Page calls to Weibo.onData and Weibo.onLoadAnswer reach this jsUtil object.
        this.webView.addJavascriptInterface(new jsUtil(this.getActivity()), "Weibo");
        // This client restores the saved answer and sets pageReady when the page finishes.
        this.webView.setWebViewClient(new EduWebViewClient(this));
    }

    /**
     * Example: a/b/ex.htm gives htmlFileName ex.htm, while a path without a slash keeps the
     * previous name. When no_refresh is true, the method only records the path.
     */
    public void setHtmlPath(String path, boolean no_refresh) {
        this.htmlPath = path;
        int slashIndex = this.htmlPath.lastIndexOf("/");
        if(slashIndex >= 0) {
            this.htmlFileName = this.htmlPath.substring(slashIndex + 1);
        }

        if(!no_refresh) {
            this.loadPage(this.htmlPath);
        }
        // A submit started on the old page is dropped.
        this.submitPending = false;
    }

    /**
     * If the page has not finished, the method asks the bookAct host to schedule its indicator and
     * returns false. Otherwise it passes the page's returnJson to Weibo.onData and returns true;
     * if that throws, it reloads and returns false. loadAllowed true also resets the answer label.
     */
    public boolean doSubmit(boolean loadAllowed) {
        boolean submitted = false;
        if(!this.pageReady) {
            ((bookAct)this.getActivity()).scheduleIndicator();
        }
        else {
            this.answerLoaded = true;
            if(loadAllowed) {
                ((Button)this.getActivity().findViewById(R.id.answer_bt_id)).setText("" +
                		this.getActivity().getString(R.string.edu_answer));
            }

            if(this.pageReady) {
                try {
                    String s = "javascript:Weibo.onData(returnJson());";
                    DebugLog.debug("eduFragm", "doSubmit() sc:" + s);
                    this.webView.loadUrl(s);
                    submitted = true;
                }
                catch(Exception e) {
                    e.printStackTrace();
                    this.webView.reload();
                    return submitted;
                }
            }
            else {
                submitted = true;
            }
        }

        return submitted;
    }

    /**
     * Only logs.
     */
    public void setupData() {
        DebugLog.info("eduFragm", "setupData() .....");
    }

    /**
     * Keeps the answer in myAnswer. It writes the answer to the database only while the answer
     * button shows edu_answer, parsing loadedAs and totalScore as integers, so non-numeric text
     * throws. Example: loadedAs 8 and totalScore 40 store 8 and 40; an empty loadedAs stores 0.
     */
    public void saveAnswer(String answer) {
        this.myAnswer = answer;
        Button answerButton = (Button)this.getActivity().findViewById(R.id.answer_bt_id);
        boolean ownAnswerShown = (("" + answerButton.getText()).equals(this.getActivity().getString(R.string.edu_answer)));
        int score = 0;
        if(ownAnswerShown) {
            FBReaderApp app = (FBReaderApp)ZLApplication.Instance();
            org.geometerplus.android.fbreader.libraryService.f libraryService = app.Collection.b();
            if(libraryService != null) {
                if(this.totalScore == null || this.totalScore.trim().length() == 0) {
                    this.totalScore = "0";
                }

                BooksDatabase database = libraryService.k();
                if(this.loadedAs != null && this.loadedAs.trim().length() > 0) {
                    score = Integer.parseInt(this.loadedAs);
                }

                database.saveEduAnswer(new eduAnswer(0, (int)app.getCurrentBook().getId(), answer,
                		app.getCurrentBook().getTitle(), this.htmlFileName, score, Integer.parseInt(this.totalScore)));
            }
        }

        // A plain save ends by scheduling the bookAct indicator. A save for viewing answers
        // switches the label to edu_myanswer and asks the page for its score and answer.
        if(!this.retryOnSubmit) {
            ((bookAct)this.getActivity()).scheduleIndicator();
            this.retryOnSubmit = false;
            return;
        }

        answerButton.setText("" + this.getActivity().getString(R.string.edu_myanswer));
        this.loadScoreAnswer();
    }

    /**
     * Returns the label to edu_answer, the state in which saveAnswer writes to the database.
     */
    public void resetAnswerButton() {
        ((Button)this.getActivity().findViewById(R.id.answer_bt_id)).setText("" + this.getActivity().getString(R.string.edu_answer));
    }

    /**
     * Routes the five buttons wired in onCreateView.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        case R.id.error_bt_id:
            this.container.findViewById(R.id.wait_dlg_id).setVisibility(View.VISIBLE);
            this.container.findViewById(R.id.error_dlg_id).setVisibility(View.GONE);
            // Shows the wait panel again and sends code 0 to waitHandler.
            this.waitHandler.sendEmptyMessage(0);
            return;
        case R.id.return_bt_id:
            // Submits without changing the answer label.
            this.doSubmit(false);
            return;
        case R.id.submit_bt_id:
            // The submit completes when the score arrives as message 306.
            this.submitPending = true;
            this.requestScore();
            return;
        case R.id.bt_clean_edu_id:
            this.showErrorDialog(this.getActivity().getString(R.string.query_clean_edu), 1);
            return;
        case R.id.answer_bt_id:
            Button answerButton = (Button)this.getActivity().findViewById(R.id.answer_bt_id);
            // The label records the mode. Any label other than edu_answer switches back to it and
            // restores the saved answer; edu_answer leads to checkAnswerAllowed.
            if(!(("" + answerButton.getText()).equals(this.getActivity().getString(R.string.edu_answer)))) {
                answerButton.setText("" + this.getActivity().getString(R.string.edu_answer));
                this.loadSavedAnswer();
                return;
            }
            else {
                this.checkAnswerAllowed();
                return;
            }
        default:
        }
    }

    /**
     * Inflates and wires the container only on the first call and reuses it after that; every call
     * reloads htmlPath.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if(this.container == null) {
            this.container = ((ViewGroup)this.getActivity().getLayoutInflater().inflate(R.layout.edufragm_layout, parent, false));
            ViewGroup titleView = (ViewGroup)this.getActivity().getLayoutInflater().inflate(R.layout.discovery_type_item, parent, false);
            ZLResource cloudTitle = ZLResource.resource("main_title").getResource("cloud");
            ((TextView)titleView.findViewById(R.id.item_text)).setText(cloudTitle.getValue());
            this.rootView = titleView;
            this.container.findViewById(R.id.error_bt_id).setOnClickListener(this);
            this.container.findViewById(R.id.return_bt_id).setOnClickListener(this);
            this.container.findViewById(R.id.submit_bt_id).setOnClickListener(this);
            this.container.findViewById(R.id.answer_bt_id).setOnClickListener(this);
            this.container.findViewById(R.id.bt_clean_edu_id).setOnClickListener(this);
            UserInfo v0_1 = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
            // The answer button's visibility depends on the same wouldGetAdsPointValue "0" test
            // used in checkAnswerAllowed.
            if(v0_1 != null && "0".equals(v0_1.wouldGetAdsPointValue)) {
                this.container.findViewById(R.id.answer_bt_id).setVisibility(8);
            }
            else {
                this.container.findViewById(R.id.answer_bt_id).setVisibility(0);
            }
            this.setupData();
        }
        this.loadPage(this.htmlPath);
        return this.container;
    }

    /**
     * Detaches the container so the next onCreateView can attach the same view to a new parent,
     * since a view can have only one parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.debug("eduFragm", "onDestroyView()");
        if(this.container != null) {
            ViewGroup parent = (ViewGroup)this.container.getParent();
            if(parent != null) {
                parent.removeView(this.container);
            }

            this.webView.loadUrl("");
        }
    }

    /**
     * Requests the points status on every resume, tagged 290 with this fragment as receiver.
     */
    @Override
    public void onResume() {
        DebugLog.debug("eduFragm", "onResume()");
        HttpRequester.request("http://www.reader.example/mobile/points.jsp", this, 290, 0);
        super.onResume();
    }

    /**
     * Packs the values into a Message and queues it on messageHandler instead of acting inline.
     */
    @Override
    public void sendMessage(int what, Object obj, int arg1, int arg2) {
        Message message = new Message();
        message.obj = obj;
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        this.messageHandler.sendMessage(message);
    }
}
