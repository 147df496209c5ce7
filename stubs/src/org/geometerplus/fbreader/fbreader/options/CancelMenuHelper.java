// Stand-in for the e-book engine (not the real library): what the reader can go back to when a screen over it is left.
package org.geometerplus.fbreader.fbreader.options;

public class CancelMenuHelper {
	public enum ActionType {
		returnTo
	}
}
