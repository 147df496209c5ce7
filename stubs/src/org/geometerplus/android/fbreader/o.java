// Stand-in for the e-book engine (not the real library): the navigation popup: a slider over the pages.
package org.geometerplus.android.fbreader;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextView;

/**
 * A popup with a page slider and a "current/total" label; a user drag calls gotoPage with the
 * slider value, stores the position, repaints and refreshes the label.
 */
public final class o extends w implements SeekBar.OnSeekBarChangeListener {
	private SeekBar mySlider;
	private TextView myText;

	public o(FBReaderApp app) {
		super(app);
	}

	@Override
	public String getId() {
		return "NavigationPopup";
	}

	@Override
	protected void createControls() {
		myText = new TextView(myActivity);
		myText.setTextColor(0xFFFFFFFF);
		myWindow.addView(myText);
		mySlider = new SeekBar(myActivity);
		mySlider.setOnSeekBarChangeListener(this);
		myWindow.addView(mySlider, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		addButton("关闭", 0);
	}

	@Override
	protected void update() {
		a();
	}

	// shows the current page
	public void a() {
		if (mySlider == null) {
			return;
		}
		final ZLTextView.PagePosition position = reader().getProgress();
		mySlider.setMax(position.Total - 1);
		mySlider.setProgress(position.Current - 1);
		myText.setText(position.Current + "/" + position.Total);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			reader().getTextView().gotoPage(progress);
			reader().storePosition();
			Application.repaint();
			a();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(View view) {
		Application.hideActivePopup();
	}
}
