package com.ixronia.apk.reader;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixronia.apk.api.PicPosition;
import com.ixronia.apk.book.R;
import com.ixronia.apk.pic.PicGalleryAdapter;
import com.ixronia.apk.pic.ZoomImageView;
import com.ixronia.apk.pic.picGallery;
import com.ixronia.apk.utils.AppSettings;
import com.ixronia.apk.utils.Tools;
import com.sdk.android.activity.AbstractFragmentActivity;
import com.sdk.android.logic.BaseActivityLogic;

import java.util.List;

/**
 * The picture panel shown in addin_ly_id: the book's pictures in a gallery, opened at the given
 * image ("imagefile://" prefix allowed; null opens the first one).
 */
public class AddinPanel extends BaseActivityLogic {
	private final String imagePath;
	private picGallery gallery;
	private PicGalleryAdapter adapter;

	public AddinPanel(String imagePath) {
		this.imagePath = imagePath;
	}

	@Override
	public void setupWidgetStructures2(Activity activity, Bundle savedInstanceState) {
		ViewGroup addin = (ViewGroup)activity.findViewById(R.id.addin_ly_id);
		addin.removeAllViews();
		gallery = new picGallery(activity, null);
		addin.addView(gallery, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		adapter = new PicGalleryAdapter(activity);
		adapter.setGallery(gallery);
		String path = imagePath == null ? "" : imagePath.replaceAll("imagefile://", "");
		adapter.setImagePath(path);
		// with a picture list the gallery holds every picture and opens at this one
		int position = 0;
		List list = Tools.getPicListFromMap(activity, 0);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				String name = ((PicPosition)list.get(i)).picName.replaceAll("imagefile://", "");
				if (name.equals(path) || path.endsWith("/" + name)) {
					position = i;
				}
			}
			adapter.setCurrentPosition(position);
		}
		gallery.setAdapter(adapter);
		gallery.setSelection(position);
		addin.setVisibility(View.VISIBLE);
		((AbstractFragmentActivity)activity).showComponent(this);
	}

	public void relayout() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * A zoomed picture goes back to its fitted size first (true: Back was used for that); otherwise
	 * the panel is closed next, so its caption is hidden.
	 */
	public boolean handleBack(boolean isBackKey) {
		View v = gallery.getSelectedView();
		if (v instanceof ZoomImageView && ((ZoomImageView)v).getScale() != 1.0F) {
			((ZoomImageView)v).zoomTo(1.0F, AppSettings.screenWidth / 2, AppSettings.screenHeight / 2);
			return true;
		}
		getActivity().findViewById(R.id.info_ly_id).setVisibility(View.GONE);
		return false;
	}

	public String getPosition() {
		adapter.setCurrentPosition(gallery.getSelectedItemPosition()); // the adapter keeps the last position it built, maybe a neighbour
		return adapter.getCurrentPath();
	}
}
