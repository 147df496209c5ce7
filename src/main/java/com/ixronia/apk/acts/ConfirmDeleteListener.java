/*
 * Positive-button handler for the file delete dialog. It deletes the chosen file from storage and
 * drops it from the fragment's shared fileList. It then refreshes both the fragment's list and the
 * parent fragment's grid so they show the shorter list.
 */
package com.ixronia.apk.acts;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.ixronia.apk.lc_B3B58CDB65CC.R;

import java.io.File;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
   final FileListFragment fragment;
   /**
    * Captured when the dialog is built, so it must still index the same entry in fileList when OK
    * is pressed.
    */
   final int position;

   ConfirmDeleteListener(FileListFragment fragment, int position) {
      this.fragment = fragment;
      this.position = position;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      ((File)this.fragment.fileList.get(this.position)).delete();
      // Removing by index shifts every later entry down by one. Both adapters read fileList
      // directly, so each must be notified.
      this.fragment.fileList.remove(this.position);
      BaseAdapter listAdapter = (BaseAdapter)((ListView)this.fragment.rootView.findViewById(R.id.type_list_id)).getAdapter();
      if(listAdapter != null) {
         listAdapter.notifyDataSetChanged();
      }

      // Re-tags the grid with the same list object, which now holds one entry fewer.
      this.fragment.gridView.setTag(this.fragment.fileList);
      // This requires the parent fragment to be a localMainFragm whose content view holds the
      // type_grid GridView. Otherwise the cast fails.
      GridView grid = (GridView)((ViewGroup)((localMainFragm)this.fragment.getParentFragment()).getContentView()).findViewById(R.id.type_grid);
      BaseAdapter gridAdapter = (BaseAdapter)grid.getAdapter();
      if(gridAdapter != null) {
         gridAdapter.notifyDataSetChanged();
      }

   }
}
