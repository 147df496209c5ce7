// Stand-in for the e-book engine (not the real library): a three-valued boolean.
package org.geometerplus.zlibrary.core.util;

public enum ZLBoolean3 {
	B3_FALSE, B3_TRUE, B3_UNDEFINED
}
