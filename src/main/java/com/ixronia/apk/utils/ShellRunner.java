/*
 * Lazily created, synchronized singleton whose exec starts a command through Runtime.exec without
 * waiting for it or reading its output; an IOException is only printed.
 */
package com.ixronia.apk.utils;

import java.io.IOException;

public class ShellRunner {
	private static ShellRunner instance = null;

	public static synchronized ShellRunner getInstance() {
		if (instance == null) {
			instance = new ShellRunner();
		}
		return instance;
	}

	public void exec(String cmd) {
		try {
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
