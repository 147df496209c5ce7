/*
 * A data model for a picture's name, index, current and previous position, and a tag; toString
 * prints every field except the tag.
 */
package com.ixronia.apk.api;

import com.sdk.android.request.DataModel;

public class PicPosition implements DataModel {
	/**
	 * picName
	 */
	public String picName;
	/**
	 * index
	 */
	public int index;
	/**
	 * pos
	 */
	public int pos;
	/**
	 * prePos
	 */
	public int prePos;
	/**
	 * tag
	 */
	public String tag;
	@Override
	public String toString() {
		String ret = "obj.picName:" + picName + ",index:" + index + ",pos:" + pos + ",prePos:" + prePos;
		return ret;
	}
}
