/*
 * Builds its container and home view only on the first onCreateView and returns the same container
 * afterwards. onDestroyView detaches the container from its old parent so that it can be returned
 * again. HomeInvocation runs once at creation and is posted again each time the page becomes
 * visible.
 */
package com.ixronia.apk.acts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixronia.apk.app.R;
import com.ixronia.apk.reader.DiscoveryFragm;

/**
 * 首页：homeView 里放发现页（DiscoveryFragm），再次切到首页时刷新发现页
 */
public class homeAct extends Fragment {
	ViewGroup container = null;
	View homeView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// This guard also keeps DiscoveryFragm from being added twice when the view is recreated.
		if (container == null) {
			container = new FrameLayout(getActivity());
			homeView = inflater.inflate(R.layout.home_layout, container, false);
			new HomeInvocation(this).run();
			getChildFragmentManager().beginTransaction().add(R.id.discovery_ly_id, new DiscoveryFragm()).commit();
		}
		return container;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Hints that arrive before the first onCreateView are skipped, and posting defers the
		// refresh to a later UI loop pass.
		if (isVisibleToUser && container != null) {
			container.post(new HomeInvocation(this));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (container != null) {
			ViewGroup parent = (ViewGroup) container.getParent();
			if (parent != null) {
				parent.removeView(container);
			}
		}
	}
}
