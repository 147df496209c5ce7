/*
 * Fragment that lists files from a List it shares with a grid view and the grid's adapter. Tapping
 * a row opens that file in bookAct. A long press asks for confirmation, and ConfirmDeleteListener
 * then deletes the file and updates both views. The root view is inflated once and kept across
 * view rebuilds.
 */
package com.ixronia.apk.acts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.sdk.android.util.DebugLog;

import java.io.File;
import java.util.List;

public class FileListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
   ViewGroup rootView;
   /**
    * Holds File entries and is the same object tagged on gridView, so a change here is seen by
    * both views.
    */
   List fileList;
   View gridView;
   private View cachedView = null;

   public FileListFragment() {
   }

   /**
    * The platform rebuilds fragments with the no-argument constructor. A rebuilt fragment has null
    * fileList and gridView, and the adapter then shows no rows.
    */
   public FileListFragment(List fileList, View gridView) {
      this.fileList = fileList;
      this.gridView = gridView;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The first call inflates the layout and wires the list. Later calls return the same view,
      // so the list keeps its state.
      if(this.rootView == null) {
         this.rootView = (ViewGroup)this.getActivity().getLayoutInflater().inflate(R.layout.typelist_layout, null);
         this.setupListView();
      }

      return this.rootView;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      DebugLog.log("recentAct", "onDestroyView()");
      // A view can have only one parent. Detaching the kept root view lets a later onCreateView
      // hand it to a new container without an IllegalStateException.
      if(this.rootView != null) {
         ViewGroup parent = (ViewGroup)this.rootView.getParent();
         if(parent != null) {
            parent.removeView(this.rootView);
         }
      }

   }

   private void setupListView() {
      ListView listView = (ListView)this.rootView.findViewById(R.id.type_list_id);
      listView.setOnItemClickListener(this);
      listView.setOnItemLongClickListener(this);
      // The adapter reads fileList on every call, so notifyDataSetChanged is enough to show later
      // changes.
      listView.setAdapter(new FileListAdapter(this));
      BaseAdapter adapter = (BaseAdapter)listView.getAdapter();
      if(adapter != null) {
         adapter.notifyDataSetChanged();
      }

   }

   /**
    * The OK listener captures position when the dialog is built, and Cancel only dismisses it.
    */
   public void confirmDelete(int position, Context context) {
      (new AlertDialog.Builder(context)).setTitle("删除提示").setMessage("确定要删除这个文件吗？").setPositiveButton(android.R.string.ok, new ConfirmDeleteListener(this, position)).setNegativeButton(android.R.string.cancel, new CancelDeleteListener(this)).show();
   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
      default:
      }
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      // Passes the file's path as a file Uri with the VIEW action, starting at position index 0.
      String path = ((File)this.fileList.get(position)).getPath();
      Intent intent = new Intent();
      intent.setClass(this.getActivity(), bookAct.class);
      intent.putExtra("fromHome", "true");
      intent.putExtra("posIndex", 0);
      intent.setAction("android.intent.action.VIEW").setData(Uri.fromFile(new File(path)));
      // FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_CLEAR_TOP removes any activities above
      // an existing bookAct in its task, so that instance receives the new Intent.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.getActivity().startActivity(intent);
   }

   @Override
   public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
      this.confirmDelete(position, this.getActivity());
      // Returning true consumes the long press, so no ordinary item click follows it.
      return true;
   }
}
