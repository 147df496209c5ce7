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
    public ViewGroup container;
    private WebView webView;
    String htmlPath;
    private String htmlFileName;
    public boolean verified;
    boolean awaitingPayResult;
    private String pointsLimit;
    private String myAnswer;
    private String totalScore;
    private String pageScore;
    private boolean submitPending;
    public Handler waitHandler;
    boolean answerLoaded;
    public boolean pageReady;
    public boolean retryOnSubmit;
    private String loadedAs;
    private Handler messageHandler;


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
        if(html_path != null && html_path.trim().length() > 0) {
            this.setHtmlPath(html_path, true);
        }
    }

    private boolean showErrorDialog(String msg, int type) {
        AlertDialog.Builder v0 = new AlertDialog.Builder(this.getActivity());
        v0.setTitle(R.string.show_error_title);
        v0.setMessage(msg);
        v0.setCancelable(false);
        v0.setPositiveButton(17039370, new EduConfirmListener(this, type));
        v0.setNegativeButton(17039360, new DismissClickListener(this));
        v0.show();
        return true;
    }

    private boolean showDialog(String msg, boolean finish) {
        AlertDialog.Builder v0 = new AlertDialog.Builder(this.getActivity());
        v0.setTitle(R.string.show_error_title);
        v0.setMessage(msg);
        v0.setCancelable(false);
        v0.setNegativeButton(17039370, new EduNoticeListener(this, finish));
        v0.show();
        return true;
    }

    final void showError(String msg) {
        this.container.findViewById(R.id.wait_dlg_id).setVisibility(8);
        this.container.findViewById(R.id.error_dlg_id).setVisibility(0);
        String s = ZLResource.resource("main_title").getResource("error_dlg_str").getValue();
        s = MessageFormat.format(s, new Object[] {msg});
        TextView v0 = (TextView)this.container.findViewById(R.id.error_txtid);
        v0.setText(Html.fromHtml(s));
    }

    final void loadSavedAnswer() {
        String as = "";
        List p = null;
        FBReaderApp v8 = (FBReaderApp)ZLApplication.Instance();
        org.geometerplus.android.fbreader.libraryService.f v4 = (org.geometerplus.android.fbreader.libraryService.f)((org.geometerplus.android.fbreader.libraryService.a_2)v8.Collection).b();
        if(v4 != null && v8 != null) {
            BooksDatabase v2 = v4.k();
            if(v2 != null && v8.getCurrentBook() != null) {
                p = v2.loadEduAnswer(((int)v8.getCurrentBook().getId()), this.htmlFileName);
                if(p != null && p.size() > 0) {
                    // escape the stored answer for a single-quoted JavaScript string
                    as = "javascript:setFromJson(\'" + ((eduAnswer)p.get(0)).getAnswer().replace("\\", "\\\\")
                            .replace("\'", "\\\'").replace("\"", "\\\"") + "\')";
                }
                if(as.trim().length() <= 0) {
                    return;
                }

                try {
                    this.webView.loadUrl(as);
                }
                catch(Exception v0) {
                    v0.printStackTrace();
                }

                return;
            }
        }

        if(as.trim().length() > 0) {
            try {
                this.webView.loadUrl(as);
            }
            catch(Exception v0) {
                v0.printStackTrace();
            }
        }
    }

    private void clearInput() {
        try {
            this.webView.loadUrl("javascript:emptyInput();");
        }
        catch(Exception v0) {
            v0.printStackTrace();
            this.webView.reload();
        }
    }

    private void loadScoreAnswer() {
        String sc = "javascript:Weibo.onLoadAnswer(edu_getScore());setFromJson(answer);";
        DebugLog.debug("eduFragm", "onClick() sc:" + sc);
        this.webView.loadUrl(sc);
    }

    private void requestScore() {
        String sc = "javascript:Weibo.onLoadAnswer(edu_getScore());";
        DebugLog.debug("eduFragm", "onClick() sc:" + sc);
        this.webView.loadUrl(sc);
    }

    private boolean checkAnswerAllowed() {
        if(!this.verified && !Tools.isNetWorkConnected(this.getActivity())) {
            Toast.makeText(this.getActivity(), this.getActivity().getString(R.string.network_error_as),
            		Toast.LENGTH_SHORT).show();
            return false;
        }

        if(this.verified) {
            this.retryOnSubmit = true;
            this.doSubmit2(true);
            return true;
        }

        AlertDialog.Builder v0 = new AlertDialog.Builder(this.getActivity());
        v0.setTitle(R.string.show_error_title);
        UserInfo v2 = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
        String info = MessageFormat.format(this.getActivity().getString(R.string.show_query_insas), new Object[]{(v2 == null ? "" : v2.answerReduceRmb) + ""});
        if(v2 == null || "0".equals(v2.wouldGetAdsPointValue)) {
        }
        else {
            info = info + MessageFormat.format(this.getActivity().getString(R.string.show_query_insas2),
                    new Object[]{"需要扣除积分:" + v2.answerReduce + ",您的当前积分为：" + v2.point + "\n按\"" +
                    		bookAct.getInstance().getString(R.string.show_bt_jifen_answer) + "\"按钮，可以扣除(赚取更多)积分"});
        }

        v0.setMessage(info);
        v0.setPositiveButton(17039360, new DismissClickListener(this));
        if(v2 == null || (!"0".equals(v2.wouldGetAdsPointValue))) {
            v0.setNegativeButton(R.string.show_bt_jifen_answer, new BuyAnswerListener(this));
        }

        v0.setNeutralButton(R.string.show_bt_payas, new AnswerPayListener(this));
        v0.show();
        return true;
    }

    final void deleteAnswer() {
        FBReaderApp v0 = (FBReaderApp)ZLApplication.Instance();
        org.geometerplus.android.fbreader.libraryService.f v1 = ((org.geometerplus.android.fbreader.libraryService.f)(((org.geometerplus.android.fbreader.libraryService.a_2)v0.Collection).b()));
        BooksDatabase v2 = v1.k();
        v2.delEduAnswer(new eduAnswer(0, (int)v0.getCurrentBook().getId(), "", v0.getCurrentBook().getTitle(),
                this.htmlFileName, 0, 0));
        this.clearInput();
    }

    public void stopPlayUi2() {
        try {
            DebugLog.debug("eduFragm", "stopPlayUi()");
            this.webView.loadUrl("javascript:playBtText(\'0\');");
        }
        catch(Exception v0) {
            v0.printStackTrace();
            this.webView.reload();
        }
    }

    public void handleMessage(Message msg) {
        DebugLog.debug("eduFragm", "onMessage() msg.what:" + msg.what);
        switch(msg.what) {
        case 290:
            if(msg.obj != null && (msg.obj instanceof OrderInfo) && this.getActivity() != null) {
                OrderInfo rs_point = (OrderInfo)msg.obj;
                TextView rs_lev_point = (TextView)this.getActivity().findViewById(R.id.e_points_id);
                if(rs_point.subject == null || ("null".equals(rs_point.subject.trim())) ||
                        rs_point.subject.trim().length() == 0) {
                    rs_point.subject = "0";
                }

                if(rs_point.orderNo != null && "1".equals(rs_point.orderNo.trim())) {
                    this.verified = true;
                }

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
                if(this.awaitingPayResult) {
                    if(this.verified) {
                        this.showDialog(this.getActivity().getString(R.string.show_insapp_ok_info), false);
                    }

                    this.awaitingPayResult = false;
                }
            }
            break;
        case 291:
            if(msg.obj != null && (msg.obj instanceof String)) {
                this.saveAnswer((String)msg.obj);
                if(!this.retryOnSubmit) {
                    TextView v2_1 = (TextView)this.container.findViewById(R.id.my_points_id);
                    v2_1.setText("-");
                    this.webView.loadUrl("");
                }

                this.retryOnSubmit = false;
            }
            break;
        case 306:
            if(msg.obj != null && (msg.obj instanceof String)) {
                String v2_2 = (String)msg.obj;
                DebugLog.debug("eduFragm", "MSG_EDU_LOAD_AS as:" + v2_2 + ",my_As:" + this.myAnswer);
                this.loadedAs = v2_2;
                if(this.submitPending) {
                    this.submitPending = false;
                    this.doSubmit2(true);
                }
                else {
                    TextView v2_3 = (TextView)this.container.findViewById(R.id.my_points_id);
                    v2_3.setText(v2_2);
                }
            }
            break;
        case 305:
            if(msg.obj != null && (msg.obj instanceof String)) {
                String v2_4 = (String)msg.obj;
                TextView v3_1 = (TextView)this.container.findViewById(R.id.points_id);
                String[] v0 = v2_4.split("\\]\\[");
                if(v0 != null && v0.length > 1) {
                    this.totalScore = v0[0];
                    this.pageScore = v0[1].replace("\\", "");
                }

                DebugLog.debug("eduFragm", "MSG_EDU_AMOUNT arr:" + v0 + ",data:" + v2_4);
                FBReaderApp v2_5 = (FBReaderApp)ZLApplication.Instance();
                org.geometerplus.android.fbreader.libraryService.f v1 = (org.geometerplus.android.fbreader.libraryService.f)
                		((org.geometerplus.android.fbreader.libraryService.a_2)v2_5.Collection).b();
                String path = "";
                if(v1 != null && v2_5 != null) {
                    BooksDatabase v2_6 = v1.k();
                    if(v2_6 == null || v2_5.getCurrentBook() == null) {
                        break;
                    }
                    eduAnswer v4 = new eduAnswer();
                    v2_6.getEduAnswerCount_Score(((int)v2_5.getCurrentBook().getId()),
                    		v2_5.getCurrentBook().getTitle(), v4);
                    path = v2_5.getCurrentBook().File.getPath();
                }

                EpubUtils.getEduCount(path + ":OPS/fb.opf", 1);
                v3_1.setText("总分:" + this.totalScore + " 本页得分:" + this.pageScore);
            }
            break;
        case 307:
            if(msg.obj != null && (msg.obj instanceof OrderInfo) && this.getActivity() != null) {
                OrderInfo payResult = (OrderInfo)msg.obj;
                if(payResult.orderNo != null && "1".equals(payResult.orderNo.trim())) {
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

    public void loadPage(String html_path) {
        this.retryOnSubmit = false;
        if(this.webView == null) {
            this.webView = ((WebView)this.container.findViewById(R.id.webview));
        }

        if(Build.VERSION.SDK_INT >= 16) {
            this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        DisplayMetrics v3 = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(v3);
        int scale = v3.widthPixels;
        String html = EpubUtils.readTextFile(html_path);
        if(html == null || html.trim().length() == 0) {
            this.pageReady = false;
            String error = this.getActivity().getString(R.string.show_error_unknown);
            this.showError(error);
        }
        else {
            this.webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
        }

        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.addJavascriptInterface(new jsUtil(this.getActivity()), "Weibo");
        this.webView.setWebViewClient(new EduWebViewClient(this));
    }

    public void setHtmlPath(String path, boolean no_refresh) {
        this.htmlPath = path;
        int v0 = this.htmlPath.lastIndexOf("/");
        if(v0 >= 0) {
            this.htmlFileName = this.htmlPath.substring(v0 + 1);
        }

        if(!no_refresh) {
            this.loadPage(this.htmlPath);
        }
        this.submitPending = false;
    }

    public boolean doSubmit2(boolean loadAllowed) {
        boolean v1 = false;
        if(!this.pageReady) {
            bookAct v2 = (bookAct)this.getActivity();
            v2.scheduleIndicator();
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
                    v1 = true;
                }
                catch(Exception v0) {
                    v0.printStackTrace();
                    this.webView.reload();
                    return v1;
                }
            }
            else {
                v1 = true;
            }
        }

        return v1;
    }

    public void setupData4() {
        DebugLog.info("eduFragm", "setupData() .....");
    }

    public void saveAnswer(String answer) {
        this.myAnswer = answer;
        Button v0 = (Button)this.getActivity().findViewById(R.id.answer_bt_id);
        boolean v1 = (("" + v0.getText()).equals(this.getActivity().getString(R.string.edu_answer)));
        int s = 0;
        if(v1) {
            FBReaderApp v3 = (FBReaderApp)ZLApplication.Instance();
            org.geometerplus.android.fbreader.libraryService.f v4 = (org.geometerplus.android.fbreader.libraryService.f)
            		((org.geometerplus.android.fbreader.libraryService.a_2)v3.Collection).b();
            if(v4 != null) {
                if(this.totalScore == null || this.totalScore.trim().length() == 0) {
                    this.totalScore = "0";
                }

                BooksDatabase v5 = v4.k();
                if(this.loadedAs != null && this.loadedAs.trim().length() > 0) {
                    s = Integer.parseInt(this.loadedAs);
                }

                v5.saveEduAnswer(new eduAnswer(0, (int)v3.getCurrentBook().getId(), answer,
                		v3.getCurrentBook().getTitle(), this.htmlFileName, s, Integer.parseInt(this.totalScore)));
            }
        }

        if(!this.retryOnSubmit) {
            bookAct v1_1 = (bookAct)this.getActivity();
            v1_1.scheduleIndicator();
            this.retryOnSubmit = false;
            return;
        }

        v0.setText("" + this.getActivity().getString(R.string.edu_myanswer));
        this.loadScoreAnswer();
    }

    public void resetAnswerButton() {
        ((Button)this.getActivity().findViewById(R.id.answer_bt_id)).setText("" + this.getActivity().getString(R.string.edu_answer));
    }

    @Override
    public void onClick(View v0) {
        switch(v0.getId()) {
        case R.id.error_bt_id:
            this.container.findViewById(R.id.wait_dlg_id).setVisibility(0);
            this.container.findViewById(R.id.error_dlg_id).setVisibility(8);
            this.waitHandler.sendEmptyMessage(0);
            return;
        case R.id.return_bt_id:
            this.doSubmit2(false);
            return;
        case R.id.submit_bt_id:
            this.submitPending = true;
            this.requestScore();
            return;
        case R.id.bt_clean_edu_id:
            this.showErrorDialog(this.getActivity().getString(R.string.query_clean_edu), 1);
            return;
        case R.id.answer_bt_id:
            Button v1 = (Button)this.getActivity().findViewById(R.id.answer_bt_id);
            if(!(("" + v1.getText()).equals(this.getActivity().getString(R.string.edu_answer)))) {
                v1.setText("" + this.getActivity().getString(R.string.edu_answer));
                this.loadSavedAnswer();
                return;
            }
            else {
                boolean v0_1 = this.checkAnswerAllowed();
                return;
            }
        default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle arg4) {
        if(this.container == null) {
            this.container = ((ViewGroup)this.getActivity().getLayoutInflater().inflate(R.layout.edufragm_layout, parent, false));
            ViewGroup v0 = (ViewGroup)this.getActivity().getLayoutInflater().inflate(R.layout.discovery_type_item, parent, false);
            ZLResource v1 = ZLResource.resource("main_title").getResource("cloud");
            ((TextView)v0.findViewById(R.id.item_text)).setText(v1.getValue());
            this.rootView = v0;
            this.rootView = v0;
            this.container.findViewById(R.id.error_bt_id).setOnClickListener(this);
            this.container.findViewById(R.id.return_bt_id).setOnClickListener(this);
            this.container.findViewById(R.id.submit_bt_id).setOnClickListener(this);
            this.container.findViewById(R.id.answer_bt_id).setOnClickListener(this);
            this.container.findViewById(R.id.bt_clean_edu_id).setOnClickListener(this);
            UserInfo v0_1 = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
            if(v0_1 != null && "0".equals(v0_1.wouldGetAdsPointValue)) {
                this.container.findViewById(R.id.answer_bt_id).setVisibility(8);
            }
            else {
                this.container.findViewById(R.id.answer_bt_id).setVisibility(0);
            }
            this.setupData4();
        }
        this.loadPage(this.htmlPath);
        return this.container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.debug("eduFragm", "onDestroyView()");
        if(this.container != null) {
            ViewGroup v0 = (ViewGroup)this.container.getParent();
            if(v0 != null) {
                v0.removeView(this.container);
            }

            this.webView.loadUrl("");
        }
    }

    @Override
    public void onResume() {
        DebugLog.debug("eduFragm", "onResume()");
        HttpRequester.request("http://www.reader.example/mobile/points.jsp", this, 290, 0);
        super.onResume();
    }

    @Override
    public void sendMessage(int what, Object obj, int arg3, int arg4) {
        Message v0 = new Message();
        v0.obj = obj;
        v0.what = what;
        v0.arg1 = arg3;
        v0.arg2 = arg4;
        this.messageHandler.sendMessage(v0);
    }
}
