// Stand-in for the e-book engine (not the real library): the application core; runs the registered actions and keeps the popups.
package org.geometerplus.zlibrary.core.application;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.geometerplus.zlibrary.core.util.ZLBoolean3;

public abstract class ZLApplication {
	private static ZLApplication ourInstance;

	public static ZLApplication Instance() {
		return ourInstance;
	}

	protected volatile ZLApplicationWindow myWindow;
	private final HashMap<String,ZLAction> myIdToActionMap = new HashMap<String,ZLAction>();
	private final LinkedHashMap<String,PopupPanel> myPopups = new LinkedHashMap<String,PopupPanel>();
	private PopupPanel myActivePopup;

	protected ZLApplication() {
		ourInstance = this;
	}

	public void setWindow(ZLApplicationWindow window) {
		myWindow = window;
	}

	/**
	 * This stub has no current view to set, so it only repaints the window's widget, while
	 * FBReader's initWindow sets its current view into the window.
	 */
	public void initWindow() {
		repaint();
	}

	public void repaint() {
		final ZLApplicationWindow window = myWindow;
		if (window != null && window.getViewWidget() != null) {
			window.getViewWidget().repaint();
		}
	}

	public final void addAction(String actionId, ZLAction action) {
		myIdToActionMap.put(actionId, action);
	}

	// an id nobody registered does nothing
	public final void runAction(String actionId, Object ... params) {
		final ZLAction action = myIdToActionMap.get(actionId);
		if (action != null && action.isEnabled()) {
			action.run(params);
		}
	}

	public final boolean isActionVisible(String actionId) {
		final ZLAction action = myIdToActionMap.get(actionId);
		return action != null && action.isVisible();
	}

	public final boolean isActionEnabled(String actionId) {
		final ZLAction action = myIdToActionMap.get(actionId);
		return action != null && action.isEnabled();
	}

	public final ZLBoolean3 isActionChecked(String actionId) {
		final ZLAction action = myIdToActionMap.get(actionId);
		return action != null ? action.isChecked() : ZLBoolean3.B3_UNDEFINED;
	}

	public final PopupPanel getPopupById(String id) {
		return myPopups.get(id);
	}

	public final Collection<PopupPanel> popupPanels() {
		return myPopups.values();
	}

	public final PopupPanel getActivePopup() {
		return myActivePopup;
	}

	public final void showPopup(String id) {
		final PopupPanel popup = myPopups.get(id);
		if (popup == null) {
			return;
		}
		if (popup != myActivePopup) {
			hideActivePopup();
			myActivePopup = popup;
		}
		popup.show_();
	}

	public final void hideActivePopup() {
		if (myActivePopup != null) {
			myActivePopup.hide_();
			myActivePopup = null;
		}
	}

	public static abstract class ZLAction {
		public boolean isVisible() {
			return true;
		}

		public boolean isEnabled() {
			return isVisible();
		}

		public ZLBoolean3 isChecked() {
			return ZLBoolean3.B3_UNDEFINED;
		}

		protected abstract void run(Object ... params);
	}

	// a popup registers in its application under its id when it is made
	public static abstract class PopupPanel {
		protected final ZLApplication Application;

		protected PopupPanel(ZLApplication application) {
			Application = application;
			application.myPopups.put(getId(), this);
		}

		public abstract String getId();

		protected abstract void show_();

		protected abstract void hide_();
	}

	public interface SynchronousExecutor {
		void execute(Runnable action, Runnable uiPostAction);
	}
}
