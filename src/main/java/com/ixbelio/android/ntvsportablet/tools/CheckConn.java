/*
 * Two helpers for the no-network case: one shows a short toast with the network_not_connected
 * text, and the other reports whether the active network is both available and connected.
 */
package com.ixbelio.android.ntvsportablet.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.widget.Toast;

import com.ixbelio.android.ntvsportablet.R;

/**
 * Network connectivity helpers.
 */
public class CheckConn {
	
  public void MakeInternetToastText(Context conApplication){
	  String toastText = conApplication.getString(R.string.network_not_connected);
    int duration = Toast.LENGTH_SHORT;
    Toast toast = Toast.makeText(conApplication, toastText, duration);
    toast.show();
  }

  /**
   * Check if has internet connection
   * @return
   */
  public boolean checkInternetConnection(Context con) {
    ConnectivityManager conMgr = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);
    boolean flag = false;
    try{
      // All three conditions must hold, and a null active network ends the check before the other
      // two calls, so that case simply yields false.
      if (conMgr.getActiveNetworkInfo() != null
          && conMgr.getActiveNetworkInfo().isAvailable()
          && conMgr.getActiveNetworkInfo().isConnected()) {
        Log.e("InternetConnectivity", "Internet Connection  Present");
        flag = true;
      } else {
        Log.e("InternetConnectivity", "Internet Connection Not Present");
        flag = false;
      }
    }catch(Exception ex){
      Log.e("InternetConnectivity", "Internet Connection Not Present");
      flag = false;
    }
    return flag;
  }
}
