package com.ixbelio.android.ntvsportablet.helpers;

/**
 * An article with its comment and like counts, which the service sends as strings.
 */
public class ArticleDetailInfo extends ArticlesInfo {
	String CommentCount;
	String LikeCount;

	public String getCommentCount() {
		return CommentCount;
	}
	public String getLikeCount() {
		return LikeCount;
	}
}
