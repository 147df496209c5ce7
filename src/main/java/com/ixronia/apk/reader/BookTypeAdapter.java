/*
 * Shows two parallel lists, extension names and their file lists, as one text row per type; index
 * i of both lists must describe the same type. The lists are held by reference, so changes the
 * owner makes show on the next getView.
 */
package com.ixronia.apk.reader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * LocalBrowseFragm 的类型格子：每格是一种扩展名和它的文件数，tag 为该类的文件列表
 */
class BookTypeAdapter extends BaseAdapter {
	final List<String> types;
	final List<List> fileLists;

	BookTypeAdapter(List<String> types, List<List> fileLists) {
		this.types = types;
		this.fileLists = fileLists;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return fileLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// simple_list_item_1 is a single TextView, which the cast below relies on.
			convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1,
					parent, false);
		}
		((TextView) convertView).setText(types.get(position) + " (" + fileLists.get(position).size() + ")");
		// The row carries the same list that getItem returns for this position.
		convertView.setTag(fileLists.get(position));
		return convertView;
	}
}
