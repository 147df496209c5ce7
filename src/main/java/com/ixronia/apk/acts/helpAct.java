/*
 * Shows a bundled help or about page from the app's assets in a WebView, chosen by the boolean
 * about extra of the starting intent. The title comes from text resources. The about title also
 * adds the version name and versionCode2, which Tools.getVer_code_name fills into a UserInfo, plus
 * the st_version_date string.
 */
package com.ixronia.apk.acts;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.ixronia.apk.utils.Tools;

import java.util.Locale;

import org.geometerplus.zlibrary.core.resources.ZLResource;

public class helpAct extends Activity {

	public helpAct() {
		super();
	}

	private final String assetBase = "file:///android_asset/";
	private final String localeCn = "CN";
	private final String localeTw = "TW";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_help);
		WebView view = (WebView) findViewById(R.id.webView);
		// A missing extra means the help page.
		boolean about = getIntent().getBooleanExtra("about", false);
		
		Locale aLocale = this.getResources().getConfiguration().locale;
		String page = "";
		TextView title = (TextView)findViewById(R.id.item_text);
		// Every country branch picks the same file, so only the about flag changes the page.
		if (!about) {
			if (aLocale.getCountry().compareTo(localeCn) == 0) {
				page = "help.htm";
			} else if (aLocale.getCountry().compareTo(localeTw) == 0) {
				page = "help.htm";
			} else {
				page = "help.htm";
			}
			title.setText(ZLResource.resource("main_title").getResource("more").getResource("help").getValue());
		} else {
			if (aLocale.getCountry().compareTo(localeCn) == 0) {
				page = "about.htm";
			} else if (aLocale.getCountry().compareTo(localeTw) == 0) {
				page = "about.htm";
			} else {
				page = "about.htm";
			}
			UserInfo info = new UserInfo();
			Tools.getVer_code_name(this, info);
			title.setText(ZLResource.resource("main_title").getResource("more").getResource("about").getValue() +
					" v" + info.versionName + " (build " + this.getString(R.string.st_version_date) + "."+info.versionCode2+")");
		}
		// The chosen file name is appended to the asset base.
		view.loadUrl(assetBase + page);
	}

}
