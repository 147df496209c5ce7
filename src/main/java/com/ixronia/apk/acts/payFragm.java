/*
 * Runs a payment screen where the user may enter an email and then pays with Alipay or WeChat Pay.
 * Network work happens in requestAlipayOrder, requestWeixinPay and check, which report back by
 * sending Message objects to messageHandler. handleMessage switches on the what codes: 1 Alipay
 * result, 3 readiness, 4 toast, 5 WeChat request, 6 encoded server text, and 293, 294 and 296 for
 * saved login and session data. A finished payment ends in finishWithResult, which returns the
 * email, order type, sequence id and order id to the host activity and closes it. The shared
 * fields email, pvSeqId and payOrderId are filled during the flow and read when the result is
 * built.
 */
package com.ixronia.apk.acts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronia.apk.app.R;
import com.ixronia.apk.utils.Tools;
import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.codec.Base64Decoder;
import com.ixronia.apk.net.CommonNet;
import com.ixronia.apk.weixin.WeixinPayHelper;
import com.sdk.android.callback.MessageSender;
import com.sdk.android.log.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.geometerplus.android.fbreader.config.d;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.json.JSONException;
import org.json.JSONObject;

public class payFragm extends Fragment implements View.OnClickListener,MessageSender{
	private ViewGroup rootView = null;
	private EditText mEditText;
	/**
	 * Filled and normalized by validateEmailInput; it is sent trimmed in both order requests and
	 * returned as ALIPAY_EMAIL.
	 */
	public String email="";
	private View titleView;
	/**
	 * 23 for the Alipay button and 22 for the WeChat button; returned as pv_seq_id.
	 */
	public int  pvSeqId = 23;
	/**
	 * Taken from the Alipay out_trade_no or the WeChat p_order_id and returned as p_order_id; only
	 * the Alipay button resets it to "".
	 */
	public String payOrderId = "";
	public static String statusText = "";
	public static String noticeText = "";
	
	
	/**
	 * orderType and productName are set by the caller and sent as order_type and product_name;
	 * orderType also comes back as ALIPAY_TYPE.
	 */
	public int orderType;
	public String productName;
	public String service;
	public String description;
	
	
	public payFragm(String title){
		initDefaults();
	}
	
	public payFragm() {
		initDefaults();
	}
	
	private void setTitleItem(int id){
		TextView tv = (TextView) rootView.findViewById(R.id.item_text);
		String strtext="";
		if(id==1)
			strtext = getActivity().getString(R.string.title_pay_str);
		else 
			strtext = getActivity().getString(R.string.push_title);	
	}
	
	private void showToast(Activity act,String rs){
    	Toast toast = Toast.makeText(act, rs, Toast.LENGTH_LONG);
    	toast.show();
    }

	/**
	 * error_bt sends it an empty message 0 after swapping the error panel for the wait overlay.
	 */
	public  Handler retryHandler = new RetryHandler(this);
	Handler messageHandler = new MessageHandler(this);

	/**
	 * Hides the wait overlay, gives the WeChat helper a PayResultListener bound to this fragment
	 * and the activity's intent, then submits the prepared request.
	 */
	private void startWeixinPay(PayReq req) {

		rootView.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
		WeixinPayHelper weixinPayHelper = WeixinPayHelper
				.getInstance(getActivity());
		weixinPayHelper.setPayListener(new PayResultListener(this));
		weixinPayHelper.handleIntent(getActivity()
				.getIntent(), weixinPayHelper);
		weixinPayHelper.pay(req);
	}
	/**
	 * Static so that it can be shown from any Context; the OK button uses an OkClickListener.
	 */
	public static void showErrorDialog(String message,Context context) {  
		new AlertDialog.Builder(context).setTitle(R.string.show_error_title)  
		.setMessage(message)  
		.setPositiveButton(android.R.string.ok, new OkClickListener())  
		.show();  
	} 

	    /**
	     * Posts a server error toast to the message handler and hides the wait dialog.
	     */
	    private void sendServerError() {
	        Message msg = new Message();
	        msg.what = 4;
	        msg.arg1 = 2;
	        msg.obj = "服务器异常，请重试！";
	        messageHandler.sendMessage(msg);
	    }
	
	    /**
	     * The wait overlay is shown before the worker thread starts; startWeixinPay hides it again
	     * later.
	     */
	    private void startWeixinPayFlow() {
			rootView.findViewById(R.id.wait_dlg_id).setVisibility(View.VISIBLE);
			Thread weixinPayThread = new WeixinFlowThread(this);
			weixinPayThread.start();
		}

		/**
		 * A blank email is allowed and passes; only a non-blank one is checked. A false return
		 * makes onClick stop before any payment starts.
		 */
		private boolean validateEmailInput() {
			email = ((EditText) rootView.findViewById(R.id.id_inputEmail))
					.getText().toString();
			if (email != null&& email.trim().length() != 0) {
				email = email.replaceAll("＠", "@");
				email = email.replaceAll("。", ".");
				Boolean correct = Tools.isEmailValid(email);
				if (!correct) {
					String title = getActivity().getResources().getString( R.string.email_error );
					payFragm.showErrorDialog(title, getActivity());
					return false;
				}

			}
			return true;

		}

	/**
	 * Posts a signed Alipay order request. A reply's params_str goes out as what 6, while a null
	 * reply or any exception sends the server-error toast.
	 */
	void requestAlipayOrder() {
		try {
			UserInfo userinfo = d.Instance()
					.getLoginData();
			JSONObject params = new JSONObject();
			params.put("order_type", orderType);
			params.put("service", userinfo.service);

			params.put("version_code", userinfo.versionCode2);
			Calendar cal = Calendar.getInstance();
			// The current time is appended to the IMEI, so IMEI 123 at 1000 ms is sent as
			// "123-1000".
			params.put("imei", userinfo.imei + "-" + cal.getTimeInMillis());
			params.put("package_name", userinfo.packageName);

			params.put("email", email == null ? "" : email.trim());

			params.put("product_name", productName);
			params.put("version_code", userinfo.versionCode2);
			// Tools.isSignOk is applied to params before they are wrapped under the "params" key
			// for the post.
			Tools.isSignOk(params, true);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("params", params);

			String postURL = "http://pay.example/mobile/getAliMobilePay.jsp";
			JSONObject jo = CommonNet.postJson(jsonObject,postURL);
			if (jo != null) {
				String params_str = jo.getString("params_str");

				Message msg = new Message();
				msg.what = 6;
				msg.obj = params_str;
				messageHandler.sendMessage(msg);
			} else {
				sendServerError();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			sendServerError();
		}

	}

	/**
	 * Runs each coded message from the payment flow and from MessageSender callers; unknown codes
	 * are ignored.
	 */
	public void handleMessage(Message msg) {
		Logger.log("payFragm", "onMessage() msg.what:" + msg.what);
		switch (msg.what) {
		case 1: {

			String pay_rs = msg.obj + "";
			Logger.log("payFragm", "pay rs:" + pay_rs);

            // "memo=," is removed before the result is parsed as JSON; if parsing still fails, the
            // catch block falls back to a plain text search for resultStatus=9000.
            pay_rs = pay_rs.replaceAll("memo=,", "");
			try {
				JSONObject jo = new JSONObject(pay_rs);

				String resultStatus = CommonNet.getField(jo, "resultStatus") + "";
				JSONObject jresult =(JSONObject)CommonNet.getField(jo, "result");
				JSONObject alipay_trade_app_pay_response =(JSONObject)CommonNet.getField(jresult, "alipay_trade_app_pay_response");
				String code = CommonNet.getField(alipay_trade_app_pay_response, "code") + "";
				 payOrderId = CommonNet.getField(alipay_trade_app_pay_response, "out_trade_no") + "";
				// Only resultStatus "9000" counts as paid; any other status shows the failure
				// dialog and leaves the screen open.
				if ("9000".equals(resultStatus)) {
						finishWithResult(true);
				}else{
					showErrorDialog("支付失败，请重试！",getActivity());
				}
			} catch (JSONException e) {
				if( pay_rs!=null && pay_rs.indexOf("resultStatus=9000")>=0 ){
					finishWithResult(true);
				}
			}

		}
			break;
		case 3:
			// Acts only on a Boolean payload. false shows the install-Alipay dialog, and true
			// shows the wait overlay and starts a CheckThread for this fragment.
			if( msg.obj!=null && ( msg.obj instanceof Boolean)){
				
				boolean  ready = (Boolean)msg.obj;
				if( !ready ){
					showErrorDialog("请先安装支付宝！",getActivity());
					return;
				}
				
	    		 rootView.findViewById(R.id.wait_dlg_id).setVisibility( View.VISIBLE );
	    		 Thread alipay = new CheckThread(this);
	    		 alipay.start();		
			}
	
			break;
		// arg1 2 also hides the wait overlay, and arg1 1 finishes with success; other values, such
		// as the 0 in network-error messages, only show the toast.
		case 4: {
			String text = (String) msg.obj;
			this.showToast(this.getActivity(), text);
			if (msg.arg1 == 2)
				rootView.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);

			if (msg.arg1 == 1) {
				finishWithResult(true);
			}
		}
			break;
		case 5:
			PayReq req = (PayReq) msg.obj;
			startWeixinPay(req);
			break;
		// The payload is Base64 text from requestAlipayOrder; it is decoded as UTF-8 and passed to
		// showMessageAsync.
		case 6: 
			  {
				rootView.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
				if ((msg.obj instanceof String)) {
					String text = (String) msg.obj;

					try {
						// If the charset is rejected, the catch block leaves text as the undecoded
						// Base64 string.
						text = new String(Base64Decoder.decode(text), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					showMessageAsync(text);
				}
			}
			break;
		// Reads the saved email, password and remember flag (default "on") and formats them as a
		// JSON-like string with the current time appended to the IMEI.
		case 293:
		{
			UserInfo userinfo = d.Instance().getLoginData();
			if( userinfo !=null )
			{
		        Calendar cal = Calendar.getInstance();	
		        long time = cal.getTimeInMillis();
		        String email = Tools.getKey("email", "", getActivity());	  
		        String psw =Tools.getKey("psw", "", getActivity());	  
		        String remme =Tools.getKey("remme", "on", getActivity());	  
		        String sc1 ="{\"email\":\"";
		         sc1 += email +"\",\"psw\":\"";
		         sc1 += ""+psw +"\",\"chck_rme\":\"";
		         sc1+= remme +"\"}";
		         
		         // Escaping the quotes lets the JSON sit inside a double-quoted script argument,
		         // so {"email":"a"} becomes {\"email\":\"a\"}.
		         sc1 = sc1.replace("\"", "\\\"");
		         
		        String sc = "javascript:toSetImei(\"" + userinfo.imei +"-" + time + "\",\""+ sc1+"\")";

			   // the script carries the saved password, so it is not logged
			   Logger.log("payFragm","MSG_LOAD_IMEI()");
			}
			break;
		}
		// Stores the remember-me choice sent as JSON with email, psw and chck_rme fields.
		case 294: { // MSG_REM_ME
			if (msg.obj == null || !(msg.obj instanceof String))
				break;
			String remme_str = (String) msg.obj;
			// the data carries the password, so it is not logged
			Logger.log("payFragm","MSG_REM_ME");
			try {
					   JSONObject jo = new JSONObject(remme_str);
					   String  user_alis_name = CommonNet.getField(jo, "psw") + "";
					   String  save_psw = CommonNet.getField(jo, "chck_rme")+ "";
					   String  save_email = CommonNet.getField(jo, "email")+ "";
						
						// A missing field becomes "null" through concatenation with "", so it is
						// treated like "off": email and password are saved empty and remme is
						// saved as "off".
						if( "off".equals(save_psw) || "null".equals(save_psw)){
							save_psw="off";
							user_alis_name ="";
							save_email = "";
						}

						Tools.saveKey("email", save_email, getActivity());
						Tools.saveKey("psw", user_alis_name, getActivity());
						Tools.saveKey("remme", save_psw, getActivity());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		case 296: { // MSG_SET_JSESSIONID
			if (msg.obj == null || !(msg.obj instanceof String))
				break;
			String result = (String) msg.obj;
			Logger.log("payFragm", "MSG_SET_JSESSIONID data:" + result);
			FBReaderApp reader = (FBReaderApp) ZLApplication.Instance();
			// "abc-def" sets jsession_id to abc and josso_jsession_id to def, and any later parts
			// are ignored; with no dash, both ids and userProfile are cleared.
			String[] rss = result.split("-");
			if (rss.length > 1) {
				reader.jsession_id = rss[0];
				reader.josso_jsession_id = rss[1];
			} else {
				reader.jsession_id = "";
				reader.josso_jsession_id = "";
				reader.userProfile="";
			}
	}

			break;
		default:
			break;
		}
	}

	/**
	 * Each call runs a new MessageRunnable on its own thread instead of on the caller's thread.
	 */
	public void showMessageAsync(String text){
		Runnable r=new MessageRunnable(this,text);
		Thread t=new Thread(r);
		t.start();
	}
	
	/**
	 * Always reports RESULT_OK; the payment outcome itself is in ALIPAY_RS. The fragment must
	 * still be attached, because getActivity is used unchecked.
	 */
	public void finishWithResult(boolean success) {
		Intent res = new Intent();
		res.putExtra("ALIPAY_RS", success);
		res.putExtra("ALIPAY_TYPE", orderType);
		res.putExtra("ALIPAY_EMAIL", email);
		res.putExtra("pv_seq_id", pvSeqId);
		res.putExtra("p_order_id", payOrderId);
		getActivity().setResult(Activity.RESULT_OK, res);
		getActivity().finish();
	}

	/**
	 * Posts a signed WeChat order request built like the Alipay one and sends what 5 with a PayReq
	 * filled from the reply; a null reply or one with retcode sends nothing, and exceptions are
	 * swallowed.
	 */
	void requestWeixinPay() {
		try {
			boolean connected = Tools
					.isNetWorkConnected(getActivity());
			if (!connected) {
				Message msg = new Message();
				msg.what = 4;
				msg.obj = ""
						+ getActivity().getResources().getString(
								R.string.network_error_as);
				messageHandler.sendMessage(msg);
				rootView.findViewById(R.id.wait_dlg_id).setVisibility(
						View.GONE);
			} else {
				UserInfo userinfo = d.Instance()
						.getLoginData();
				JSONObject params = new JSONObject();
				params.put("order_type", orderType);
				params.put("service", userinfo.service);

				params.put("version_code", userinfo.versionCode2);
				Calendar cal = Calendar.getInstance();
				params.put("imei", userinfo.imei + "-" + cal.getTimeInMillis());
				params.put("package_name", userinfo.packageName);

				params.put("email", email == null ? "" : email.trim());

				params.put("product_name", productName);
				Tools.isSignOk(params, true);

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("params", params);

				String postURL = "http://pay.example/mobile/getWeixinPay.jsp";
				JSONObject json = CommonNet.postJson(jsonObject, postURL);
				// A reply that contains retcode is not treated as an order, so no PayReq is built
				// from it.
				if (json != null && !json.has("retcode")) {
			        PayReq req = new PayReq();
					req.appId = json.getString("appid");
					req.partnerId = json.getString("partnerid");
					req.prepayId = json.getString("prepayid");
					req.nonceStr = json.getString("noncestr");
					req.timeStamp = json.getString("timestamp");
					req.packageValue = json.getString("package");
					req.sign = json.getString("sign");
                    payOrderId = json.getString("p_order_id");
					req.extData = "app data";
					Message msg = new Message();
					msg.what = 5;
					msg.obj = req;
					messageHandler.sendMessage(msg);
				}
			}
		} catch (Exception ex) {

		}

	}

	/**
	 * Offline, it sends a what 4 toast with arg1 0 and hides the overlay directly. Online, it
	 * sends what 3 with true, so the not-installed branch in handleMessage is never reached from
	 * here.
	 */
	public void check() {
		boolean connected = Tools
				.isNetWorkConnected(getActivity());
		if (!connected) {
			Message msg = new Message();
			msg.what = 4;
			msg.obj = ""
					+ getActivity().getResources().getString(
							R.string.network_error_as);
			messageHandler.sendMessage(msg);
			rootView.findViewById(R.id.wait_dlg_id).setVisibility(
					View.GONE);
			
		} else {
			Message msg = new Message();
			msg.what = 3;
			msg.obj = new Boolean(true);
			messageHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.error_bt_id:	
        	rootView.findViewById(R.id.wait_dlg_id).setVisibility( View.VISIBLE );
        	rootView.findViewById(R.id.error_dlg_id).setVisibility(View.GONE);
            retryHandler.sendEmptyMessage( 0);
        	break;
        case R.id.pay_bt:
        	// The Alipay sequence id and order id are reset before validation, so a failed email
        	// check still leaves them cleared.
        	pvSeqId = 23;
        	payOrderId ="";
        	if( !validateEmailInput() ) return;
        	check();
        	break;
        case R.id.weixin_bt:
		 	pvSeqId = 22;
        	if( !validateEmailInput() ) return;
        	startWeixinPayFlow();
        	break;
        }
    }

	@Override
	public  View onCreateView(LayoutInflater inflater,
			ViewGroup container,Bundle savedInstanceState  ) {
		
		// The root view is built only once; later calls return the cached view, which
		// onDestroyView detaches from its parent.
		if (rootView == null) {
			rootView =  (ViewGroup) inflater.inflate(  R.layout.pay_external, container,false);					
											
			// The title item is labelled from main_title/cloud and kept in titleView; this method
			// does not add it to rootView.
			ViewGroup reward_group = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.discovery_type_item, container,false);
			ZLResource rs = ZLResource.resource("main_title").getResource("cloud");
			TextView tv = (TextView) reward_group.findViewById(R.id.item_text);
			final String leftButtonName = rs.getValue();
			tv.setText(leftButtonName);
			titleView = reward_group;
			
			rootView.findViewById(R.id.pay_bt).setOnClickListener(this);
			rootView.findViewById(R.id.weixin_bt).setOnClickListener(this);
			mEditText = (EditText)rootView.findViewById(R.id.id_inputEmail);
			
			
			// The email field is prefilled with the account email, so a user who edits nothing
			// sends that address.
			String account = Tools.getAccountEmail(getActivity());
			mEditText.setText(account);	
			setTitleItem(1);
		}
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.log("payFragm", "onDestroyView()");

		// The cached root must leave its old parent before onCreateView returns it into a new
		// container, since a view cannot have two parents.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

	}

	@Override
	public void sendMessage(int what, Object obj, int arg1, int arg2) {
		Message msg = new Message();
		msg.obj = obj;
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;		
		messageHandler.sendMessage(msg);
	}
	
	private void initDefaults() {
		
	
	}
}
