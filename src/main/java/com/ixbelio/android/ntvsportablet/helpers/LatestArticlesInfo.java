package com.ixbelio.android.ntvsportablet.helpers;

/**
 * A columnist's latest article: the author fields plus its title and published date.
 */
public class LatestArticlesInfo extends AuthorsInfo {
	String Title;
	String PublishedDate;

	public String getTitle() {
		return Title;
	}
	public String getPublishedDate() {
		return PublishedDate;
	}
}
