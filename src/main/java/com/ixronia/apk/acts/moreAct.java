/*
 * Builds the page once and reuses it across view recreations, detaching it in onDestroyView so the
 * next onCreateView can return it. refresh fills the account line from the stored email and the
 * login points. Each row click starts a settings, help, about or bug report screen.
 */
package com.ixronia.apk.acts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.app.R;
import com.ixronia.apk.utils.BugReportActivity;
import com.ixronia.apk.utils.Tools;

/**
 * “更多”页：当前帐号，设置、帮助、关于、问题反馈
 */
public class moreAct extends Fragment implements View.OnClickListener {
	/**
	 * Built once, and null until the first onCreateView.
	 */
	private ViewGroup contentView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (contentView == null) {
			contentView = (ViewGroup) inflater.inflate(R.layout.more_layout, container, false);
			contentView.findViewById(R.id.more_setting_id).setOnClickListener(this);
			contentView.findViewById(R.id.more_help_id).setOnClickListener(this);
			contentView.findViewById(R.id.more_about_id).setOnClickListener(this);
			contentView.findViewById(R.id.more_report_id).setOnClickListener(this);
			refresh();
		}
		return contentView;
	}

	public void refresh() {
		// Calls made before the first onCreateView change nothing, because the view built later
		// runs refresh itself.
		if (contentView == null) {
			return;
		}
		UserInfo info = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
		// Starts from the stored email, which is empty when none is stored. With login data the
		// points are appended, so 120 points gives the email followed by " 积分:120".
		String text = Tools.getKey("email", "", getActivity());
		if (info != null) {
			text += " 积分:" + info.point;
		}
		((TextView) contentView.findViewById(R.id.more_user_id)).setText(text);
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.more_setting_id:
			i.setClass(getActivity(), settingAct.class);
			break;
		case R.id.more_help_id:
			i.setClass(getActivity(), helpAct.class);
			break;
		case R.id.more_about_id:
			// The help and about intents differ only in this about extra.
			i.setClass(getActivity(), helpAct.class);
			i.putExtra("about", true);
			break;
		case R.id.more_report_id:
			i.setClass(getActivity(), BugReportActivity.class);
			// The report screen receives the current login data as EXTRA_REFERRER.
			i.putExtra(Intent.EXTRA_REFERRER, org.geometerplus.android.fbreader.config.d.Instance().getLoginData());
			break;
		}
		startActivity(i);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		}
	}
}
