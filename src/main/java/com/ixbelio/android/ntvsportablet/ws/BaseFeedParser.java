/*
 * Supplies subclasses with the raw HTTP response body of a feed URL, which FeedParser
 * implementations then parse. The URL is held in a static field that each constructor sets, so
 * every instance shares it. The most recently constructed parser therefore decides what all of
 * them download. getInputStream opens a fresh client on each call with fixed timeouts and hands
 * the open stream to the caller.
 */
package com.ixbelio.android.ntvsportablet.ws;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public abstract class BaseFeedParser<T> implements FeedParser<T> {
  
  private ClientConnectionManager clientConnectionManager;
  private HttpParams params;
  private HttpContext context;
  
  static String fedURL;
  protected BaseFeedParser(String feedUrl) {
	fedURL = feedUrl;
  }

  /**
   * Returns null on any IOException, including timeouts after 25 s connecting or 35 s waiting for
   * data. The body is returned whatever the HTTP status, and the caller owns the stream and must
   * close it.
   */
  protected InputStream getInputStream() {
	InputStream stream = null;
    try {
    	SchemeRegistry schemeRegistry = new SchemeRegistry();
    	schemeRegistry.register(new Scheme("http",
    	PlainSocketFactory.getSocketFactory(), 80));
    	params = new BasicHttpParams();
    	int timeoutConnection = 25000;
    	HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
    	int timeoutSocket = 35000;
    	HttpConnectionParams.setSoTimeout(params, timeoutSocket);
    	params.setParameter("http.conn-manager.max-total", 1);
    	params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(1));
    	params.setParameter("http.protocol.expect-continue", false);
    	HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    	HttpProtocolParams.setContentCharset(params, "utf8");
    	DefaultHttpClient client = new DefaultHttpClient(clientConnectionManager, params);
    	HttpGet get = new HttpGet(fedURL);
    	HttpResponse response = client.execute(get, context);
    	HttpEntity entity = response.getEntity();
    	stream = entity.getContent();
    } catch (IOException e) {
    }
    return stream;
  }
}
