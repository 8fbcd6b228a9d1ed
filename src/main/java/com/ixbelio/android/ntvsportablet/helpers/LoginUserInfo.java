package com.ixbelio.android.ntvsportablet.helpers;

/**
 * The loginUser answer: a status plus the user's e-mail and full name.
 */
public class LoginUserInfo extends StatusInfo {
	String UserEmail;
	String UserFullName;

	public String getUserEmail() {
		return UserEmail;
	}
	public String getUserFullName() {
		return UserFullName;
	}
}
