/*
 * Finds book files on external storage and shows one grid cell per extension. refresh walks the
 * storage root, skipping hidden folders, and groups matching files by lowercase extension in a
 * TreeMap so types come out in alphabetical order, then rebuilds the grid. A tap replaces the
 * parent fragment's recent_ly_id area with that type's file list and adds it to the back stack.
 */
package com.ixronia.apk.reader;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixronia.apk.acts.FileListFragment;
import com.ixronia.apk.app.R;
import com.sdk.android.fragment.ChildFragm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 本地书籍：按类型（扩展名）列在 type_grid 里，点开一类后由 FileListFragment 列出文件
 */
public class LocalBrowseFragm extends ChildFragm implements AdapterView.OnItemClickListener {
	/**
	 * Matched against the whole lowercased name; in htm?l only the m is optional.
	 */
	private static final String BOOK_TYPES = ".+\\.(doc|mobi|epub|txt|epk|prc|pdb|oeb|rtf|htm?l)";
	private ViewGroup contentView;
	private final List<String> types = new ArrayList<String>();
	private final List<List> fileLists = new ArrayList<List>();

	public LocalBrowseFragm() {
	}

	public LocalBrowseFragm(ViewGroup contentView) {
		this.contentView = contentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refresh();
	}

	private static void scan(File dir, int depth, Map<String, List> found) {
		File[] files = dir.listFiles();
		// listFiles gives null for unreadable folders, which are skipped.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Starting at depth 4 on the root finds files up to four folders below it; folders
				// whose name starts with a dot are not entered.
				if (depth > 0 && !f.getName().startsWith(".")) {
					scan(f, depth - 1, found);
				}
			} else if (f.getName().toLowerCase(Locale.US).matches(BOOK_TYPES)) {
				// E.g. Novel.EPUB is grouped as epub, the text after the last dot.
				String type = f.getName().substring(f.getName().lastIndexOf('.') + 1).toLowerCase(Locale.US);
				if (found.get(type) == null) {
					found.put(type, new ArrayList());
				}
				found.get(type).add(f);
			}
		}
	}

	public void refresh() {
		// Built with the no-argument constructor, this fragment never scans.
		if (contentView == null) {
			return;
		}
		Map<String, List> found = new TreeMap<String, List>();
		scan(Environment.getExternalStorageDirectory(), 4, found);
		types.clear();
		fileLists.clear();
		// keySet and values of the same map iterate in the same key order, so the two lists stay
		// aligned for BookTypeAdapter.
		types.addAll(found.keySet());
		fileLists.addAll(found.values());
		GridView grid = (GridView) contentView.findViewById(R.id.type_grid);
		grid.setOnItemClickListener(this);
		grid.setAdapter(new BookTypeAdapter(types, fileLists));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid position indexes fileLists directly because the adapter shows the lists in the
		// same order.
		FileListFragment f = new FileListFragment(fileLists.get(position), view);
		getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.recent_ly_id, f)
				.addToBackStack(null).commit();
	}
}
