/*
 * Fetches start-up account and version data for the app from a remote endpoint and stores it on
 * the NTVspor application object. getStartUpInfo first caches the installed package name and
 * version in static fields. It then posts them with the WebView user agent and splits the
 * comma-separated reply into four fields. It sets SplashScreen.updatenow when the server's version
 * code differs from the installed one. controlConnectionSplash only forwards to it, and md5 is a
 * separate helper that turns a string into lowercase hex.
 */
package com.ixbelio.android.ntvsportablet.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixbelio.android.ntvsportablet.NTVspor;
import com.ixbelio.android.ntvsportablet.SplashScreen;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.ByteArrayBuffer;

public class ConnectionControls {

	public static final String TAG = "ConnectBot.UpdateHelper";
	// We will need to know the current version and app name
	private static String packageName, versionName;
	private static int versionCode;
	private static ProgressDialog myWaitDialog;
	static ProgressDialog myProgressDialog;
	
    public static String controlConnectionSplash(Context context,
            Resources resources, ConnectivityManager connec,
            TelephonyManager phoneMngr, NTVspor app) {
        return getStartUpInfo(context, app, resources, connec);
    }	
	
    public static String getStartUpInfo(Context context, NTVspor app, Resources resource, ConnectivityManager connec) {
    	
        // fin is never set to anything else, so every path returns the empty string, and results
        // reach callers only through app and SplashScreen.updatenow.
        String fin = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // Initialise some variables for later use
            packageName = pi.packageName;
            versionCode = pi.versionCode;
            versionName = pi.versionName;
        } catch (Exception e) {
        	return fin;
        }
        fin = "";
        // create HttpClient
        HttpParams params = new BasicHttpParams();
        // The WebView is created only to read the default browser user-agent string, which is sent
        // as the request's User-Agent header.
        WebView wv = new WebView(context);
        WebSettings webSettings = wv.getSettings();
        String useragent = webSettings.getUserAgentString();
        HttpProtocolParams.setUserAgent(params, useragent);
        HttpClient httpClient = new DefaultHttpClient(params);
        // The query carries the installed version code and the package name with an .embedded
        // suffix.
        HttpPost httpPost = new HttpPost("http://wap.mobile-games.example/sfc/android/client/getinfo_others.jsp?v=" + versionCode + "&p=" + packageName + ".embedded");
        try {
            // A null active network throws NullPointerException here, and the catch below turns
            // that into the empty result.
            if (connec.getActiveNetworkInfo().isConnectedOrConnecting()) {

                InputStream inputStream = httpClient.execute(httpPost).getEntity().getContent();

                String gelenData;

                BufferedInputStream bis = new BufferedInputStream(inputStream);

                ByteArrayBuffer baf = new ByteArrayBuffer(20);

                int current = 0;

                // Reads the whole body one byte at a time into a buffer that starts at 20 bytes
                // and grows as needed.
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }
                bis.close();

                // Response fields: msisdn, operator id, phone id, version code
                gelenData = new String(baf.toByteArray());
                // Commas become the marker so that one split handles both separators: a reply of
                // 111,12,abc,7 gives msisdn 111, operator 12, phone abc and version 7.
                gelenData = gelenData.replace(",", "#0000#");
                String inf[] = gelenData.split("#0000#");
                String msisdn = "0";
                // A blank or empty first field leaves the msisdn at "0".
                if (inf[0] != null && !inf[0].trim().isEmpty()) {
                	msisdn = inf[0].trim();
                }
                    // The version is parsed before any setter runs, so a reply with fewer than
                    // four fields or a non-numeric version throws here, stores nothing and falls
                    // to the generic catch.
                    app.setVersionCode(Integer.parseInt(inf[3].trim()));
                    app.setMSISDN(msisdn);
                    app.setOprId(inf[1].trim());
                    app.setPhoneId(inf[2].trim());
                    // The comparison is against versionCode, the static value cached above from
                    // the installed package.
                    if (app.getVersionCode() != versionCode) {
                        SplashScreen.updatenow = true;
                    }

                return fin;
            } else {
            	return fin;
            }
        } catch (ClientProtocolException e) {
        	
        } catch (IOException e) {
        	
        } catch (NullPointerException e) {

        } catch (Exception e) {

        }
        return fin;
    }
	
	public static String md5(String in) {
		String digest = "";
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			digester.reset();
			// getBytes uses the platform default charset, and a null input throws
			// NullPointerException.
			digester.update(in.getBytes());
			byte[] digestBytes = digester.digest();
			StringBuffer digestBuf = new StringBuffer();
			for (int i = 0; i < digestBytes.length; i++) {
				// Masking turns the signed byte into 0..255, and single-digit hex is zero-padded,
				// so 10 becomes 0a and -1 becomes ff, giving 32 characters in all.
				int digit = digestBytes[i] & 0xff;
				String hex = Integer.toHexString(digit);
				if (hex.length() == 1) {
					digestBuf.append('0');
				}
				digestBuf.append(hex);
			}
			digest = digestBuf.toString();
		} catch (NoSuchAlgorithmException e) {
		}

		// If MD5 is unavailable, the empty string is returned.
		return digest;
	}	

}
