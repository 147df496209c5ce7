/*
 * Confirm handler for a settingAct percent dialog. It reads the picker's percent and stores it as
 * the text size through AppSettings.setItextSize.
 */
package com.ixronia.apk.acts;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.ixronia.apk.ui.PercentPickerView;
import com.ixronia.apk.utils.AppSettings;
import com.sdk.android.util.DebugLog;

class SettingPercentSaveListener implements DialogInterface.OnClickListener {
   final settingAct activity;

   SettingPercentSaveListener(settingAct activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The dialog must contain a PercentPickerView with id dlg_id, or the next call fails.
      PercentPickerView picker = (PercentPickerView)((AlertDialog)dialog).findViewById(R.id.dlg_id);
      DebugLog.log("settingAct", "onClick() percent:" + picker.getPercent());
      AppSettings.setItextSize(picker.getPercent());
   }
}
