/*
 * Bridge object whose annotated methods are called by JavaScript in a WebView. Each call either
 * forwards a numbered message with its string data to a fragment's sendMessage, or wraps its
 * arguments in a Runnable posted to the UI thread of the Activity held in mContext. Codes 291, 305
 * and 306 go to the answer-page fragments and 293, 294 and 296 to UserFragment. The target is
 * chosen by the context's type and by which fragment container is visible. Most context-dependent
 * calls do nothing when the context has the wrong type.
 */
package com.ixronia.apk.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.ixronia.apk.MainActGroup;
import com.ixronia.apk.acts.EduFragment;
import com.ixronia.apk.acts.UserFragment;
import com.ixronia.apk.edu.SelfTestFragment;
import com.ixronia.apk.edu.selfTestLiuyanAct;
import com.ixronia.apk.edu.selfTestPaiHangAct;
import com.ixronia.apk.lc_B3B58CDB65CC.R;

/**
 * 网页里的 JavaScript 接口 "Weibo"
 */
public class jsUtil {
	Context mContext;

	public jsUtil(Context context) {
		mContext = context;
	}

	/**
	 * Interface methods are called on a thread the WebView uses, not the main thread, so UI work
	 * is posted here; a context that isn't an Activity makes the cast throw ClassCastException.
	 */
	private void runOnUi(Runnable r) {
		((Activity) mContext).runOnUiThread(r);
	}

	/**
	 * True only inside the two self-test activities; loadImei uses it to choose its branch.
	 */
	private boolean isSelfTestPage() {
		return mContext instanceof selfTestPaiHangAct || mContext instanceof selfTestLiuyanAct;
	}

	// 答题页的消息：显示中的 EduFragment 或 SelfTestFragment
	private void sendToFragment(int what, String data) {
		// Outside a FragmentActivity the message is dropped.
		if (!(mContext instanceof FragmentActivity)) {
			return;
		}
		FragmentActivity act = (FragmentActivity) mContext;
		View edu = act.findViewById(R.id.edu_fragm_id);
		// A visible edu container receives the message; when it is missing or hidden, the
		// self-test fragment receives it, if one is attached.
		if (edu != null && edu.getVisibility() == View.VISIBLE) {
			// Code 291 is delivered through a UI-thread task that carries the activity; every
			// other code reaches the EduFragment directly on the calling thread.
			if (what == 291) {
				runOnUi(new SendFragmentMessageTask(this, act, data));
			} else {
				((EduFragment) act.getSupportFragmentManager().findFragmentById(R.id.edu_fragm_id)).sendMessage(what, data, 0, 0);
			}
		} else {
			// The cast assumes that the fragment under this id is a SelfTestFragment; a null
			// result drops the message.
			SelfTestFragment f = (SelfTestFragment) act.getSupportFragmentManager().findFragmentById(R.id.selftest_fragm_id);
			if (f != null) {
				f.sendMessage(what, data, 0, 0);
			}
		}
	}

	// 用户页的消息（293 imei, 294 记住我, 296 jsessionid）
	private void sendToUser(int what, String data) {
		// Only a MainActGroup host can reach UserFragment; in any other host, or when the fragment
		// isn't found, the message is dropped.
		if (mContext instanceof MainActGroup) {
			UserFragment f = ((MainActGroup) mContext).getFragment(UserFragment.class);
			if (f != null) {
				f.sendMessage(what, data, 0, 0);
			}
		}
	}

	@JavascriptInterface
	public void onData(String json) {
		sendToFragment(291, json);
	}

	@JavascriptInterface
	public void onLoadAnswer(String score) {
		sendToFragment(306, score);
	}

	@JavascriptInterface
	public void onLoadAmount(String amount) {
		sendToFragment(305, amount);
	}

	/**
	 * The three- and four-argument overloads post different tasks, so the page chooses the
	 * behaviour by how many arguments it passes.
	 */
	@JavascriptInterface
	public void playAudio(String a, String b, String c) {
		runOnUi(new PlayAudioTask(this, a, b, c));
	}

	@JavascriptInterface
	public void playAudio(String a, String b, String c, String d) {
		runOnUi(new PlayAudioRunnable(this, a, b, c, d));
	}

	@JavascriptInterface
	public void doThumb(String isSet, String id) {
		runOnUi(new SelfTestPairTask(this, isSet, id));
	}

	@JavascriptInterface
	public void doReply(String id, String target) {
		runOnUi(new SelfTestPairBTask(this, id, target));
	}

	@JavascriptInterface
	public void register(String name, String email, String remark) {
		runOnUi(new SelfTestTripleArgTask(this, name, email, remark));
	}

	@JavascriptInterface
	public void goBack(String from) {
		runOnUi(new SelfTestSingleArgTask(this, from));
	}

	@JavascriptInterface
	public void loadImei() {
		// In the self-test activities this posts SelfTestRefreshTask; elsewhere it sends code 293
		// with null data to the user page.
		if (isSelfTestPage()) {
			runOnUi(new SelfTestRefreshTask(this));
		} else {
			sendToUser(293, null);
		}
	}

	@JavascriptInterface
	public void setRemMe(String json) {
		sendToUser(294, json);
	}

	@JavascriptInterface
	public void setJsessionId(String ids) {
		sendToUser(296, ids);
	}

	@JavascriptInterface
	public void showWebPage() {
		if (mContext instanceof MainActGroup) {
			runOnUi(new RefreshGroupTask(this, (MainActGroup) mContext));
		}
	}

	@JavascriptInterface
	public void refreshMore() {
		if (mContext instanceof MainActGroup) {
			// Only posted when the host is a MainActGroup, which the task receives as a
			// FragmentActivity.
			runOnUi(new RefreshMoreRunnable(this, (FragmentActivity) mContext));
		}
	}

	@JavascriptInterface
	public void showMessage(String msg) {
		runOnUi(new ShowMessageTask(this, msg));
	}
}
