/*
 * Cancel handler for a settingAct dialog. It does nothing, so the press only dismisses the dialog.
 */
package com.ixronia.apk.acts;

import android.content.DialogInterface;

class SettingCancelListener implements DialogInterface.OnClickListener {
   final settingAct activity;

   SettingCancelListener(settingAct activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
