/*
 * View holder cached in a row's tag by FileListAdapter. It stops each recycled row from searching
 * again for its text views.
 */
package com.ixronia.apk.acts;

import android.view.View;
import android.widget.TextView;

public final class FileItemHolder {
   TextView nameView;
   TextView titleView;
   View extraView = null;
   final FileListFragment fragment;

   public FileItemHolder(FileListFragment fragment) {
      this.fragment = fragment;
   }
}
