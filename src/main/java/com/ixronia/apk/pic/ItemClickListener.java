/*
 * Callback that receives a clicked view with its adapter position and id.
 */
package com.ixronia.apk.pic;

import android.view.View;

public interface ItemClickListener {
  void onItemClick(View view, int position, long id);
}
