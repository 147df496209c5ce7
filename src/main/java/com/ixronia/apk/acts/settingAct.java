/*
 * Shows the four setting names as a plain list, and the clicked position picks the dialog.
 * Positions 0 and 1 open single-choice dialogs checked at the current AppSettings value. Positions
 * 2 and 3 open a percent picker started at the current value. What gets saved is left to the
 * Setting*Listener classes.
 */
package com.ixronia.apk.acts;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.ixronia.apk.ui.PercentPickerView;
import com.ixronia.apk.utils.AppSettings;

/**
 * 设置：默认模式、翻页效果、滚动速度(%)、字体大小(%)
 */
public class settingAct extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * The order matters, because onItemClick's positions 0 to 3 index this array.
	 */
	private final String[] items = { "默认模式", "翻页效果", "滚动速度", "字体大小" };
	/**
	 * getDefaultMode's value is the checked index into this array: 0 is 翻页模式 and 1 is 滚动模式.
	 */
	private final String[] modeNames = { "翻页模式", "滚动模式" };
	/**
	 * getViewPageEffect's value indexes this array, so a value of 2 checks 滑动.
	 */
	private final String[] effectNames = { "无", "卷页", "滑动", "平移" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	private void showPercentDialog(String title, int percent, boolean isScrolling) {
		PercentPickerView picker = new PercentPickerView(this, null);
		// The picker gets the fixed id dlg_id, and the OK listeners receive only this activity,
		// not the picker.
		picker.setId(R.id.dlg_id);
		picker.setProgress(percent);
		// Scrolling speed uses SettingPercentApplyListener and font size uses
		// SettingPercentSaveListener; both share the cancel listener.
		new AlertDialog.Builder(this).setTitle(title).setView(picker)
				.setPositiveButton(android.R.string.ok, isScrolling ? new SettingPercentApplyListener(this)
						: new SettingPercentSaveListener(this))
				.setNegativeButton(android.R.string.cancel, new SettingPercentCancelListener(this)).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			new AlertDialog.Builder(this).setTitle(items[0])
					.setSingleChoiceItems(modeNames, AppSettings.getDefaultMode(), new SettingModeOneListener(this))
					.setNegativeButton(android.R.string.cancel, new SettingCancelListener(this)).show();
			break;
		case 1:
			new AlertDialog.Builder(this).setTitle(items[1])
					.setSingleChoiceItems(effectNames, AppSettings.getViewPageEffect(), new SettingModeTwoListener(this))
					.setNegativeButton(android.R.string.cancel, new SettingCancelListener(this)).show();
			break;
		case 2:
			showPercentDialog(items[2], AppSettings.getScrolling(), true);
			break;
		case 3:
			showPercentDialog(items[3], AppSettings.getItextSize(), false);
			break;
		}
	}
}
