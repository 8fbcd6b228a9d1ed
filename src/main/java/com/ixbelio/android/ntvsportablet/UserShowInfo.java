/*
 * Shows the signed-in user's email and full name from the intent extras "email", "name" and
 * "surname", and offers a logout button. The screen is filled only when a network is connected or
 * connecting. Otherwise a warning alert is shown, and its OK button finishes the activity. Logout
 * clears the stored user name and password through setSharedPrefUserNamePass, opens Login and
 * closes this screen.
 */
package com.ixbelio.android.ntvsportablet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class UserShowInfo extends BaseActivity 
{
	Context context;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        setContentView(R.layout.user_info);
        super.onCreate(savedInstanceState);
        
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		
        String email=null,name=null,surname=null;
		// isConnectedOrConnecting also accepts a network that is still coming up, so a connection
		// that is being set up counts as online.
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting())
		{
	        try {
	            
	            Bundle extras = getIntent().getExtras(); 
	            if(extras != null)
	            {
	            email = extras.getString("email"); 
	            name = extras.getString("name"); 
	            surname = extras.getString("surname");
	            // A missing surname is turned into "" so the full name reads "name " rather than
	            // "name null". The name itself is not defaulted, so a missing name is shown as
	            // "null".
	            surname=(surname==null)?"":surname;
		        System.out.println("email, name, surname ::"+" "+email+","+name+","+surname);
	            }  
		        
			    TextView txtEmail = (TextView)findViewById(R.id.txt_email);
			    TextView txtName = (TextView)findViewById(R.id.txt_name);
			    txtEmail.setText(email);
			    txtName.setText(name+" "+surname);
			    
	        Button LogoutButton = (Button)findViewById(R.id.btn_logout);
	        LogoutButton.setOnClickListener(new OnClickListener() 
	        {
				@Override
				public void onClick(View v) 
				{
					// Clears the stored credentials before showing Login, and closes this screen.
					setSharedPrefUserNamePass(null,null);
					Intent intent=new Intent(UserShowInfo.this,Login.class);
					startActivity(intent);
					finish();
				}
			});
	        
	        }catch(Exception e){}
		}
		
		else
		{
			// An AlertDialog created this way has no cancel handler of its own, so only its OK
			// button calls finish.
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	        alertDialog.setTitle(getString(R.string.popupheader_warning));
	        alertDialog.setMessage(getString(R.string.network_not_connected));
	        alertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() 
	        {
			      public void onClick(DialogInterface dialog, int which) 
			      {
			    	  UserShowInfo.this.finish();
			      }
	        });
	        alertDialog.show();
		}
    }
    
}
