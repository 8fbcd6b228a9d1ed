/*
 * Wraps a list of HtmlAddressInfo entries. The field is named settings, but the accessors in this
 * class call it the HTML address list.
 */
package com.ixbelio.android.ntvsportablet.classes;

import com.ixbelio.android.ntvsportablet.helpers.HtmlAddressInfo;

import java.util.List;

public class HtmlAddressList {
	/**
	 * Null until setHtmlAddress runs. Within this class it is reached only through getHtmlAddress
	 * and setHtmlAddress.
	 */
	List<HtmlAddressInfo> settings;

	public List<HtmlAddressInfo> getHtmlAddress() {
		return settings;
	}

	public void setHtmlAddress(List<HtmlAddressInfo> htmlAddresses) {
		settings = htmlAddresses;
	}
}
