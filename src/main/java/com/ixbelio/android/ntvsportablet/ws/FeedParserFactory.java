/*
 * Hands out feed parsers bound to a URL stored statically, so setFeedUrl must be called first or
 * parsers receive the empty string. TvCaliYayinAkisi maps to AndroidDomFeedParserCanliYayin, and
 * every other type, including Default, maps to AndroidDomFeedParserYayinAkisi.
 */
package com.ixbelio.android.ntvsportablet.ws;

public abstract class FeedParserFactory {
  static String feedUrl = "";
  public static void setFeedUrl(String feedurl){
	  feedUrl = feedurl;
  }
  public static FeedParser getParser() {
    return getParser(ParserType.Default);
  }

  public static FeedParser getParser(ParserType type) {
    BaseFeedParser parser;
    switch (type) {
      case TVYayinAkisi: 
        parser = new AndroidDomFeedParserYayinAkisi(feedUrl);
        break;
      case RadioYayinAkisi: 
          parser = new AndroidDomFeedParserYayinAkisi(feedUrl);
          break;
      case TvCaliYayinAkisi: 
          parser = new AndroidDomFeedParserCanliYayin(feedUrl);
          break;
      default: 
        parser = new AndroidDomFeedParserYayinAkisi(feedUrl);
    }
    return parser;
  }
}
