package com.ixbelio.android.ntvsportablet.helpers;

/**
 * A service answer: Status "1" for success, "0" for failure, and a Description to show.
 */
public class StatusInfo {
	String Status;
	String Description;

	public String getStatus() {
		return Status;
	}
	public String getDescription() {
		return Description;
	}
}
