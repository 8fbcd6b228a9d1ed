/*
 * Holds a list of NewsInfo items in the field news. The accessors are named getNewsList and
 * setNewsList and pass the reference straight through.
 */
package com.ixbelio.android.ntvsportablet.classes;

import com.ixbelio.android.ntvsportablet.helpers.NewsInfo;

import java.util.List;

public class NewsList {
	List<NewsInfo> news;

	public List<NewsInfo> getNewsList() {
		return news;
	}

	public void setNewsList(List<NewsInfo> newsList) {
		this.news = newsList;
	}

}
