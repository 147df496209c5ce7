// Stand-in for the e-book engine (not the real library): the window the application shows the book in.
package org.geometerplus.zlibrary.core.application;

import org.geometerplus.zlibrary.core.view.ZLViewWidget;

public interface ZLApplicationWindow {
	void setWindowTitle(String title);

	void showErrorMessage(String resourceKey);

	void showErrorMessage(String resourceKey, String parameter);

	ZLApplication.SynchronousExecutor createExecutor(String key);

	void processException(Exception e);

	void refresh();

	ZLViewWidget getViewWidget();

	void close();

	int getBatteryLevel();
}
