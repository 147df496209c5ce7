/*
 * Negative-button handler for the file delete dialog. Its onClick does nothing, so the press only
 * closes the dialog, as AlertDialog buttons do by default.
 */
package com.ixronia.apk.acts;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
   final FileListFragment fragment;

   CancelDeleteListener(FileListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
