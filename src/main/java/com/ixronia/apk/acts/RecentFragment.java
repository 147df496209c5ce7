/*
 * Fragment whose layout is inflated once and kept for the fragment's lifetime. onDestroyView
 * detaches that kept view from its parent so the next onCreateView can attach it again. It wires
 * no views and reacts to no clicks.
 */
package com.ixronia.apk.acts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.sdk.android.util.DebugLog;

public class RecentFragment extends Fragment implements View.OnClickListener {
   private View cachedView = null;
   private ViewGroup rootView;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if(this.rootView == null) {
         // Inflated with no parent, so the view is free to be added to whichever container the
         // fragment manager supplies.
         this.rootView = (ViewGroup)this.getActivity().getLayoutInflater().inflate(R.layout.recent_layout, null);
         this.initViews();
      }

      return this.rootView;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      DebugLog.log("recentAct", "onDestroyView()");
      if(this.rootView != null) {
         // A view can belong to only one parent. Without this step, reusing rootView would throw
         // when it is added again.
         ViewGroup parent = (ViewGroup)this.rootView.getParent();
         if(parent != null) {
            parent.removeView(this.rootView);
         }
      }

   }

   private void initViews() {
   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
      default:
      }
   }
}
