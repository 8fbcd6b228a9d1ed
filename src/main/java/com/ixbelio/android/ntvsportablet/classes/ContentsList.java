/*
 * Wraps a list of ContentsInfo items. The setter stores the given reference, so the getter returns
 * that same list, or null if it was never set.
 */
package com.ixbelio.android.ntvsportablet.classes;

import com.ixbelio.android.ntvsportablet.helpers.ContentsInfo;

import java.util.List;

public class ContentsList {
	List<ContentsInfo> contents;

	public List<ContentsInfo> getContents() {
		return contents;
	}

	public void setContents(List<ContentsInfo> contents) {
		this.contents = contents;
	}

}
