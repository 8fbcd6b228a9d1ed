package com.ixbelio.android.ntvsportablet.helpers;

/**
 * The isUserLiked answer; IsLiked stays null when the service leaves it out.
 */
public class LikeStatusInfo {
	Boolean IsLiked;

	public Boolean getIsLiked() {
		return IsLiked;
	}
}
