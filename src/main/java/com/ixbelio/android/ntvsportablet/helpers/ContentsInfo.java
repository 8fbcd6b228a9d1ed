/*
 * Describes one content item: an int id, two picture URLs, titles, a deck text, an update date, a
 * URL, a type and a pop-up link. It can be built through the ten-argument constructor or empty and
 * filled through setters. Every value is stored exactly as given, with no trimming or null check.
 */
package com.ixbelio.android.ntvsportablet.helpers;

public class ContentsInfo {
	/**
	 * A primitive int, so it reads 0 before it is set. Every other field reads null.
	 */
	int ContentID;
	String SmallPictureURL;
	String BigPictureURL;
	String ContentTitle;
	String CategoryTitle;
	String ContentDeck;
	String UpdateDate;
	String Url;
	String NewsType;
	String PopUpLink;

	public int getContentID() {
		return ContentID;
	}

	public void setContentID(int contentID) {
		ContentID = contentID;
	}

	public String getSmallPictureURL() {
		return SmallPictureURL;
	}

	public void setSmallPictureURL(String smallPictureURL) {
		SmallPictureURL = smallPictureURL;
	}

	public String getBigPictureURL() {
		return BigPictureURL;
	}

	public void setBigPictureURL(String bigPictureURL) {
		BigPictureURL = bigPictureURL;
	}

	public String getContentTitle() {
		return ContentTitle;
	}

	public void setContentTitle(String contentTitle) {
		ContentTitle = contentTitle;
	}

	public String getCategoryTitle() {
		return CategoryTitle;
	}

	public void setCategoryTitle(String categoryTitle) {
		CategoryTitle = categoryTitle;
	}

	public String getContentDeck() {
		return ContentDeck;
	}

	public void setContentDeck(String contentDeck) {
		ContentDeck = contentDeck;
	}

	public String getUpdateDate() {
		return UpdateDate;
	}

	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	/**
	 * Returned as the raw string. Any interpretation of the type happens outside this class.
	 */
	public String getNewsType() {
		return NewsType;
	}

	public void setNewsType(String newsType) {
		NewsType = newsType;
	}

	public String getPopUpLink() {
		return PopUpLink;
	}

	public void setPopUpLink(String popUpLink) {
		PopUpLink = popUpLink;
	}
	
	/**
	 * Leaves ContentID at 0 and every String field null.
	 */
	public ContentsInfo() {
		
	}

	
	/**
	 * Arguments follow the field order, starting with contentID. The nine Strings after it are not
	 * type-distinguished, so a swapped pair still compiles and stores values under the wrong
	 * names.
	 */
	public ContentsInfo(int contentID, String smallPictureURL, String bigPictureURL, String contentTitle, String categoryTitle, String contentDeck, String updateDate,
			String url, String newsType, String popUpLink) {
		super();
		ContentID = contentID;
		SmallPictureURL = smallPictureURL;
		BigPictureURL = bigPictureURL;
		ContentTitle = contentTitle;
		CategoryTitle = categoryTitle;
		ContentDeck = contentDeck;
		UpdateDate = updateDate;
		Url = url;
		NewsType = newsType;
		PopUpLink = popUpLink;
	}

}
