/*
 * Adapter that shows the fragment's fileList as rows in the type_list_id ListView. Each File gives
 * one row: its name goes in the title view and its full path in the other view. Row views are
 * recycled through a FileItemHolder stored in the view's tag.
 */
package com.ixronia.apk.acts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronia.apk.lc_B3B58CDB65CC.R;

import java.io.File;

public class FileListAdapter extends BaseAdapter {
   public int selectedPosition = 0;
   final FileListFragment fragment;

   public FileListAdapter(FileListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public int getCount() {
      // A null fileList counts as empty, so the list still shows, with no rows, when the fragment
      // was built without a list.
      return null != this.fragment.fileList?this.fragment.fileList.size():0;
   }

   @Override
   public Object getItem(int position) {
      // Always returns null. Click handlers read fileList by position instead.
      return null;
   }

   @Override
   public long getItemId(int position) {
      return (long)position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // Inflates a row only when no recycled view is offered. Later calls reuse convertView and
      // its holder.
      if(convertView == null) {
         FileItemHolder holder = new FileItemHolder(this.fragment);
         ViewGroup itemView = (ViewGroup)LayoutInflater.from(parent.getContext()).inflate(R.layout.typelist_item, parent, false);
         holder.nameView = (TextView)itemView.findViewById(R.id.typelist_item_text);
         holder.titleView = (TextView)itemView.findViewById(R.id.typelist_item_booktitle);
         itemView.setTag(holder);
         convertView = itemView;
      }

      FileItemHolder holder = (FileItemHolder)convertView.getTag();
      if(null != holder) {
         // Example: for /sdcard/a.txt the title shows "a.txt" and the other view "/sdcard/a.txt".
         holder.titleView.setText(((File)this.fragment.fileList.get(position)).getName());
         holder.nameView.setText(((File)this.fragment.fileList.get(position)).getPath());
      }

      return convertView;
   }
}
