/*
 * Pairs a news category id with a list of ContentsInfo items. The list is stored by reference
 * through both the setter and the constructor, so later changes to the caller's list show here.
 */
package com.ixbelio.android.ntvsportablet.helpers;

import java.util.List;

public class DynamicContentInfo {
	public String NewsCategoryID;
	/**
	 * Package-private and null unless set, while NewsCategoryID is public.
	 */
	List<ContentsInfo> contents;
	
	public String getNewsCategoryID() {
		return NewsCategoryID;
	}


	public void setNewsCategoryID(String newsCategoryID) {
		NewsCategoryID = newsCategoryID;
	}


	public List<ContentsInfo> getContents() {
		return contents;
	}


	public void setContents(List<ContentsInfo> contents) {
		this.contents = contents;
	}


	/**
	 * Stores both arguments as given. A null list is kept as null.
	 */
	public DynamicContentInfo(String newsCategoryID, List<ContentsInfo> contents) {
		super();
		NewsCategoryID = newsCategoryID;
		this.contents = contents;
	}


	public DynamicContentInfo() {
		
	}


}
