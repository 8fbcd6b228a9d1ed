/*
 * Contract for anything that turns a feed into a list of items.
 */
package com.ixbelio.android.ntvsportablet.ws;

import java.util.List;

public interface FeedParser<T> {
  List<T> parse();
}
