// Stand-in for the e-book engine (not the real library): the options store; the values live in memory, so it is always connected.
package org.geometerplus.zlibrary.core.options;

public class Config {
	private static Config ourInstance;

	public static synchronized Config Instance() {
		if (ourInstance == null) {
			ourInstance = new Config();
		}
		return ourInstance;
	}

	public void runOnConnect(Runnable runnable) {
		runnable.run();
	}

	// nothing to load: every option keeps its value in memory
	public void requestAllValuesForGroup(String group) {
	}

	public static class Option<T> {
		private T myValue;

		public Option(T value) {
			myValue = value;
		}

		public T getValue() {
			return myValue;
		}

		public void setValue(T value) {
			myValue = value;
		}
	}
}
