/*
 * Describes one article: its id, title, links, summary and two counters. Five setters trim their
 * argument before storing it: those for title, picture URL, content URL, comment URL and summary.
 * The id and share link are stored as given. All fields are public, so a direct assignment skips
 * the trimming. The getter and setter names carry an Article prefix that the field names lack.
 */
package com.ixbelio.android.ntvsportablet.helpers;

public class ArticlesInfo {
	public String articleId;
	public String title;
	public String shareLink; 
	public String publishedDate; 
	public String contentUrl;
	public String commentUrl;
	public String summary;
	/**
	 * Both counters default to 0 until their setters run.
	 */
	public int commentCount;
	public int likeCount;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getArticleTitle() {
		return title;
	}

	public void setTitle(String title) {
		// Leading and trailing whitespace is removed, so "  Derby  " is stored as "Derby". A null
		// title throws NullPointerException, because trim is called on it.
		this.title = title.trim();
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	// The picture URL is kept in the publishedDate field.
	public String getArticlePictureUrl() {
		return publishedDate;
	}

	public void setArticlePictureUrl(String pictureUrl) {
		// Trims like the other URL setters, so " x.jpg " becomes "x.jpg". A null argument throws
		// NullPointerException.
		this.publishedDate = pictureUrl.trim();
	}

	public String getArticleContentUrl() {
		return contentUrl;
	}

	public void setArticleContentUrl(String contentUrl) {
		// Trims before storing. A null argument throws NullPointerException rather than clearing
		// the field.
		this.contentUrl = contentUrl.trim();
	}

	public int getArticleCommentCount() {
		return commentCount;
	}

	public void setArticleCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getArticleLikeCount() {
		return likeCount;
	}

	public void setArticleLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public String getArticleCommentUrl() {
		return commentUrl;
	}

	public void setArticleCommentUrl(String commentUrl) {
		// Trims before storing. A null argument throws NullPointerException.
		this.commentUrl = commentUrl.trim();
	}

	public String getArticleSummary() {
		return summary;
	}

	public void setArticleSummary(String summary) {
		// Trims before storing. A null summary throws NullPointerException.
		this.summary = summary.trim();
	}
}
