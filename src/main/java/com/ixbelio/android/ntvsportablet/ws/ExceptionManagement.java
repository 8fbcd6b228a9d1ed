/*
 * Shows an error as a modal alert whose text comes from a string resource named after the error
 * code, and optionally ends the process once the user presses OK.
 */
package com.ixbelio.android.ntvsportablet.ws;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixbelio.android.ntvsportablet.R;

public class ExceptionManagement{
	final Activity act;	
	public ExceptionManagement(Activity act) {		
		this.act = act;
	}
	public void showException(String exceptionCode){
		showException(exceptionCode,false);
	}
	public void showException(String exceptionCode,boolean IsExit){
		try{
		new AlertDialog.Builder(act)
		 .setCancelable(false)
		 .setTitle(act.getResources().getString(R.string.popupheader_warning))
		 .setMessage(getErrorMessage(exceptionCode)+"("+exceptionCode+")")
		 .setPositiveButton(act.getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog,int whichButton) {
	    	dialog.dismiss();
	    	if(IsExit)
	    		System.exit(0);
	    }
		}).show();
		}catch(Exception e){
			
		}
	}
	public String getErrorMessage(String exceptionCode){	
		// For code "12" the resource looked up is ErrorCode12. An unknown name yields id 0 and
		// getString then throws; showException swallows that, so no dialog appears.
		int resID = act.getResources().getIdentifier("ErrorCode"+exceptionCode,"string","com.ixbelio.android.ntvspor");
		return act.getString(resID);
	}
}
