/*
 * Selects which parser FeedParserFactory.getParser creates.
 */
package com.ixbelio.android.ntvsportablet.ws;

public enum ParserType {
	TVYayinAkisi, RadioYayinAkisi,TvCaliYayinAkisi, Default
}
