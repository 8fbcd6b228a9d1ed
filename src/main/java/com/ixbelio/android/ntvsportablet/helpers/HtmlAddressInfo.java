/*
 * Holds one Key, Value and Description string triple. The setters store each argument unchanged,
 * and the public fields can also be assigned directly.
 */
package com.ixbelio.android.ntvsportablet.helpers;

public class HtmlAddressInfo {
	public String Key;
	public String Value;
	public String Description;

	public String getKey() {
		return Key;
	}

	public void setKey(String _key) {
		Key = _key;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String _value) {
		Value = _value;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String _description) {
		Description = _description;
	}
}
