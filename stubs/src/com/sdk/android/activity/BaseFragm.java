// Replacement for the app's base SDK (not the original library): a fragment that hosts ChildFragm children.
package com.sdk.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sdk.android.fragment.ChildFragm;

public class BaseFragm extends Fragment {
	public View getContentView() {
		return getView();
	}

	public void showFragment(ChildFragm f, Bundle b) {
		if (b != null) f.setArguments(b);
		getChildFragmentManager().beginTransaction().add(f, f.getClass().getName()).commit();
	}

	public ChildFragm findFragment(Class c) {
		return (ChildFragm) getChildFragmentManager().findFragmentByTag(c.getName());
	}
}
