/*
 * Turns posted messages into error dialogs. When the bundle's error flag is true, errorCode is
 * shown through ExceptionManagement, and the process exits afterwards if isExit is true; missing
 * flags read as false.
 */
package com.ixbelio.android.ntvsportablet.ws;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class MyHandler extends Handler{
	 ExceptionManagement excMan;
	 /**
	  * The implicit super() binds this handler to the constructing thread's Looper, so build it on
	  * the UI thread for the dialogs to appear.
	  */
	 public MyHandler(Activity act) {		
		 excMan = new ExceptionManagement(act);
	}
	 @Override
	 public void handleMessage(Message msg){
		 Bundle bdl = msg.getData();
		 if(bdl != null){
			 boolean isError = bdl.getBoolean("error");
			 boolean isExit = bdl.getBoolean("isExit");
			 if(isError){
				 excMan.showException(bdl.getString("errorCode"),isExit);
			 }
		 }
	 }
}
