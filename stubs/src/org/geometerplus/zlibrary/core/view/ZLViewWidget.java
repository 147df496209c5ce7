// Stand-in for the e-book engine (not the real library): the widget that shows the book.
package org.geometerplus.zlibrary.core.view;

public interface ZLViewWidget {
	void repaint();
}
