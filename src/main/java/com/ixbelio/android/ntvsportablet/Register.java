/*
 * Reads the sign-up form when the register button is pressed and checks it in a fixed order:
 * connection first, then blank fields, then whether the two password entries match. Only when all
 * checks pass does it run ProgressTask, which reads the same activity fields the click handler
 * just filled. ProgressTask sends them through service.addUser. On success it saves the
 * credentials and opens UserShowInfo. Either way it leaves a message in ToastText, which is shown
 * once the task ends.
 */
package com.ixbelio.android.ntvsportablet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixbelio.android.ntvsportablet.helpers.NewUserInfo;
import com.ixbelio.android.ntvsportablet.helpers.StatusInfo;
import com.ixbelio.android.ntvsportablet.tools.CheckConn;
import com.ixbelio.android.ntvsportablet.ws.Services;

import java.io.UnsupportedEncodingException;

public class Register extends BaseActivity {
	
	public int citycode = 1;
	NewUserInfo params;
	String name,surname,email,usernameText,password,password2;
	Context context;
	static final int DATE_DIALOG_ID = 0;
	StatusInfo response;	
	/**
	 * Written by doInBackground on each of its paths and read by onPostExecute, which shows it as
	 * the result toast.
	 */
	String ToastText ="";
	public Services service;
	Activity activity;
	
	@Override 
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.signup); 
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        service = new Services();
        params = new NewUserInfo();
        
        
        final Button buttonRegister = (Button)findViewById(R.id.btn_signup);
        buttonRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				EditText txtUser = (EditText)findViewById(R.id.edt_username);
				EditText txtPassword = (EditText)findViewById(R.id.edt_pass);
				EditText txtName = (EditText)findViewById(R.id.edt_name);
				EditText txtEmail = (EditText)findViewById(R.id.edt_email);
				EditText txtSurname = (EditText)findViewById(R.id.edt_surname);
				EditText txtPassword2 = (EditText)findViewById(R.id.edt_repass);
				usernameText = txtUser.getText().toString();
				try {
					usernameText = new String( usernameText.getBytes(),"UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				password= txtPassword.getText().toString();
				name= txtName.getText().toString();
				try {
					name = new String( name.getBytes(),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				surname = txtSurname.getText().toString();
				try {
					surname = new String( surname.getBytes(),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				password2 = txtPassword2.getText().toString();
				email = txtEmail.getText().toString();
				
				// The connection check comes before any field validation, so with no connection
				// the activity closes even if every field is empty.
				if(!new CheckConn().checkInternetConnection(context))
				{
					new CheckConn().MakeInternetToastText(context);
					finish();
				}
				else if(name.trim().equalsIgnoreCase("")&&surname.trim().equalsIgnoreCase("")&&usernameText.trim().equalsIgnoreCase("")&&email.trim().equalsIgnoreCase("")&&password.trim().equalsIgnoreCase("")&&password2.trim().equalsIgnoreCase(""))
				{
					// Reached only when all six fields are blank after trimming. If any one field
					// has text, the chain below reports just the first blank field, in the order
					// name, surname, username, email, password, repeat.
					int time = 500;
					String toastmultiString = 
							new StringBuilder(getString(R.string.fail_name)).
							append("\n").
							append(getString(R.string.fail_surname)).
							append("\n").
							append(getString(R.string.fail_username)).
							append("\n").
							append(
							getString(R.string.fail_email)).
							append("\n").
							append(
							getString(R.string.fail_password)).
							append("\n").
							append(
							getString(R.string.fail_password2)
							).toString();
					
					Toast.makeText(context, 
							
							toastmultiString
							, time).show();
				}
				else if(name.trim().equalsIgnoreCase("")){
					int time = 500;
					Toast.makeText(context,R.string.fail_name,time).show();}	
				else if(surname.trim().equalsIgnoreCase("")){
					int time = 500;
					Toast.makeText(context,R.string.fail_surname,time).show();
					}
				else if(usernameText.trim().equalsIgnoreCase("")){
					int time = 500;
					Toast.makeText(context,R.string.fail_username,time).show();
				}
				else if(email.trim().equalsIgnoreCase("")){
					int time = 500;
					Toast.makeText(context,R.string.fail_email,time).show();
				}
				else if(password.trim().equalsIgnoreCase("")){
					int time = 500;
					Toast.makeText(context,R.string.fail_password,time).show();
				}
				else if(password2.trim().equalsIgnoreCase("")){
					int time = 500;
					Toast.makeText(context,R.string.fail_password2,time).show();
				}
				else if(txtPassword.getText().toString().equals(txtPassword2.getText().toString())){
					// Compares the untrimmed texts, so "abc" and "abc " do not match and fall
					// through to the mismatch toast.
					new ProgressTask(activity).execute();
				}
				else{
					int time = 500;
					Toast.makeText(context,R.string.fail_passwd,time).show();
				}	
			}
			
		});
	}
  
  
 // The definition of our task class
 private class ProgressTask extends AsyncTask<View, Void, Boolean> {

     /**
      * Made in the constructor for the activity passed in; onPreExecute shows it on the main
      * thread before the background work starts.
      */
     private ProgressDialog dialog;

     public ProgressTask(Activity activity) {
         dialog = new ProgressDialog(activity);
     }

     @Override
     protected void onPreExecute() {
    	 dialog.setMessage(context.getString(R.string.info_pleasewait));
         dialog.show();
     }

     @Override
     protected void onPostExecute(final Boolean success) {
         // Dismisses only a dialog that is still showing, since the user may already have closed
         // it.
         if (dialog.isShowing()) {
             dialog.dismiss();
         }
         
         // Shows whatever doInBackground left in ToastText.
         Toast.makeText(context,ToastText,2000).show();
     }

	@Override
	protected Boolean doInBackground(View... arg0) {
		// Copies the values the click handler stored before calling execute, so the request uses
		// the form as it was at the moment of the press.
		params.setParola(password);
		params.setKullaniciAdi(usernameText);
		params.setEPosta(email);
		params.setAd(name);
		params.setSoyad(surname);
		response = service.addUser(params);
		try{
			// Only the status "1", in any case, counts as success. Any other status just shows the
			// service's description.
			if(response.getStatus().equalsIgnoreCase("1"))
			{
				tracker.setCustomVar(1, "PhotoGalleryClick", "Mobile App");
				tracker.trackPageView("/UserShowInfo");
				ToastText = response.getDescription();
				// The username and password are saved before UserShowInfo is opened with the
				// email, name and surname.
				setSharedPrefUserNamePass(usernameText, password);
				Intent intent = new Intent (context, UserShowInfo.class);
				intent.putExtra("email", email);
				intent.putExtra("name", name);
				intent.putExtra("surname", surname);
				startActivity(intent);
			}
			else
			{
				ToastText = response.getDescription();
			}
		}
		catch(Exception e)
		{
			// A null response lands here through getStatus and shows that the service could not
			// be reached.
			if(response!=null)
			{
				ToastText = response.getDescription();
			}
			else
			{
				ToastText = getString(R.string.service_not_connected);
			}
			e.printStackTrace();
		}
		
		// Always true; onPostExecute does not look at the result and reports only through
		// ToastText.
		return true;
	}
 }
 
}
