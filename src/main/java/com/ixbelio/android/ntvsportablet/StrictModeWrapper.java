package com.ixbelio.android.ntvsportablet;

/**
 * Loading this class fails where android.os.StrictMode does not exist, so a call to
 * checkAvailable tells the caller whether StrictMode can be used.
 */
public class StrictModeWrapper {

	static {
		try {
			Class.forName("android.os.StrictMode");
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static void checkAvailable() {
	}
}
