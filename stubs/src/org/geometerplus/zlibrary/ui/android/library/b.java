// Stand-in for the e-book engine (not the real library): the Android library type the reader hands to its start task.
package org.geometerplus.zlibrary.ui.android.library;

public interface b {
}
