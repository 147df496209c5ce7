/*
 * Stores the clicked dialog option as the page-turn effect in AppSettings, then closes the dialog.
 */
package com.ixronia.apk.acts;

import android.content.DialogInterface;

import com.ixronia.apk.utils.AppSettings;

class SettingModeTwoListener implements DialogInterface.OnClickListener {
   final settingAct activity;

   SettingModeTwoListener(settingAct activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // which is the clicked item's index, stored without mapping.
      AppSettings.setViewPageEffect(which);
      dialog.dismiss();
   }
}
