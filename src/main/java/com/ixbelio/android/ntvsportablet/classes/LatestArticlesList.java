/*
 * Carries a list of LatestArticlesInfo items. setLatestArticles stores the given reference, and
 * getLatestArticles returns that same list, or null before any set.
 */
package com.ixbelio.android.ntvsportablet.classes;

import com.ixbelio.android.ntvsportablet.helpers.LatestArticlesInfo;

import java.util.List;

public class LatestArticlesList{
	List<LatestArticlesInfo> latestArticles;

	public List<LatestArticlesInfo> getLatestArticles() {
		return latestArticles;
	}

	public void setLatestArticles(List<LatestArticlesInfo> latestArticles) {
		this.latestArticles = latestArticles;	
	}
}
