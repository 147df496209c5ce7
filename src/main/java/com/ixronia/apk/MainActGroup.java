/*
 * Shows five tab pages in a ViewPager kept in step with ActionBar tabs, plus a web_fragm_id panel
 * laid over them. onCreate builds the pages, swaps in fragments the manager restored, wires the
 * pager and then adds the tabs. Tab clicks move the pager, and swipes move the tab and set the
 * ActionBar custom view.
 */
package com.ixronia.apk;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixronia.apk.acts.UserFragment;
import com.ixronia.apk.acts.WebFragment;
import com.ixronia.apk.acts.cloudAct;
import com.ixronia.apk.acts.homeAct;
import com.ixronia.apk.acts.localMainFragm;
import com.ixronia.apk.acts.moreAct;
import com.ixronia.apk.app.R;
import com.sdk.android.activity.AbstractFragmentActivity;

/**
 * 主界面：ActionBar 标签 + ViewPager（首页、本地、更多、云书城、我的），以及 web_fragm_id 里的 WebFragment
 */
public class MainActGroup extends AbstractFragmentActivity implements ActionBar.TabListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Null before onCreate and after this same activity is destroyed.
	 */
	private static MainActGroup instance = null;
	private final String[] titles = { "首页", "本地", "更多", "书城", "我的" };
	private Fragment[] fragments;
	private ViewPager pager;

	public static MainActGroup getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.main_group_layout);
		// 标签 2 必须是 moreAct：utils/RefreshMoreRunnable 按 "android:switcher:<pager id>:2" 找它
		fragments = new Fragment[] { new homeAct(), new localMainFragm(), new moreAct(), new cloudAct(),
				new UserFragment("http://www.readerhub.example/editor/cloud.jsp?screenWidth="
						+ getResources().getDisplayMetrics().widthPixels) };
		// 重建时（如转屏）沿用系统恢复的标签页
		for (int i = 0; i < fragments.length; i++) {
			// FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>. After
			// recreation the restored fragments are the ones on screen, so the array must hold
			// them for getFragment and onPageSelected to see the live pages.
			Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager_id + ":" + i);
			fragments[i] = restored != null ? restored : fragments[i];
		}
		pager = (ViewPager) findViewById(R.id.main_pager_id);
		// A limit equal to the page count keeps every page created and added, so getFragment can
		// search each page's children.
		pager.setOffscreenPageLimit(fragments.length);
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(this);
		ActionBar bar = getActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		for (String title : titles) {
			// The pager is set before this loop because adding the first tab selects it, which
			// calls onTabSelected with position 0.
			bar.addTab(bar.newTab().setText(title).setTabListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		// Checked so that a newer instance created before this one is destroyed keeps its
		// reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void setActionBarCustomView(View v) {
		// A view can have only one parent, so detaching it here lets the same view be set again
		// later.
		if (v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		getActionBar().setCustomView(v);
		getActionBar().setDisplayShowCustomEnabled(true);
	}

	/**
	 * 标签页或其子页中第一个 c 类的 Fragment
	 */
	public <T extends Fragment> T getFragment(Class<T> c) {
		// Searches pages in tab order, then only the direct children of added pages; with no match
		// it returns null.
		for (Fragment f : fragments) {
			if (c.isInstance(f)) {
				return c.cast(f);
			}
			if (f.isAdded()) {
				for (Fragment child : f.getChildFragmentManager().getFragments()) {
					if (c.isInstance(child)) {
						return c.cast(child);
					}
				}
			}
		}
		return null;
	}

	public void showWebFragment(boolean isVisible) {
		// Added only once. Commit is asynchronous, so the fragment attaches later while the
		// visibility below changes at once.
		if (getSupportFragmentManager().findFragmentById(R.id.web_fragm_id) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.web_fragm_id, new WebFragment()).commit();
		}
		findViewById(R.id.web_fragm_id).setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Can be called from any thread, because the change runs later on the UI handler.
	 */
	public void scheduleWebFragment(boolean isVisible) {
		getUiHandler().post(new ShowWebFragmentRunnable(this, isVisible));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && findViewById(R.id.web_fragm_id).getVisibility() == View.VISIBLE) {
			showWebFragment(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// localMainFragm 用 Activity 打开文件选择（请求码 2），结果转给它
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			getFragment(localMainFragm.class).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
	}

	@Override
	public void onPageSelected(int position) {
		// Syncs the tab after a swipe. The resulting onTabSelected sets the same current item
		// again, which ViewPager ignores, so the two listeners don't loop.
		getActionBar().setSelectedNavigationItem(position);
		// Only a cloudAct page with an item view keeps a custom view; every other page hides it.
		if (fragments[position] instanceof cloudAct && ((cloudAct) fragments[position]).getItemView() != null) {
			setActionBarCustomView(((cloudAct) fragments[position]).getItemView());
		} else {
			getActionBar().setDisplayShowCustomEnabled(false);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
