/*
 * Stores login and profile values in a private shared-preferences file and reads them back with
 * fixed defaults. Every writer uses the single editor created in the constructor and returns
 * whether its commit succeeded. Because the editor is shared, a commit also writes any other
 * changes pending on it. The firstTime flag reads as "0" until isNotNewMember or SaveUserInfo sets
 * it to "1".
 */
package com.ixbelio.android.ntvsportablet.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class LoginHelper {
	
	Activity activity;
	Context context;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	
	
	public LoginHelper(Context _context, Activity _activity) {
		activity = _activity;
		context = _context; 
		// Shared pref mode
		int PRIVATE_MODE = 0;
		// Shared pref file name
		String PREF_NAME = "USERHELPER";
		// Mode 0 is Context.MODE_PRIVATE.
		pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();   
	}
	
	
	public boolean isFirstTime(){
		
		if(pref.getString("firstTime", "0").equals("0")){
			
			return true;
		}
		else{
			return false;
		}
	}
	
	
	public boolean isNotNewMember()
	{
		editor.putString("firstTime", "1");
		return editor.commit();
	}
	
	public boolean IsLoggedIn()
	{
		String getuser= pref.getString("username", "0");
		String getpass= pref.getString("password", "0");
		if (getuser != "0" && getpass!= "0"){
			
			return true;
		}
		return false;
	}
	
	public boolean writeGUID(String GUIDvalue){
		editor.putString("GUID", GUIDvalue);
		return editor.commit();
		
	}
	
	public String getGUID(){
		return pref.getString("GUID", "");
	}
	public String getUserName(){
		return pref.getString("username", "0");
	}
	
	public String getPassword(){
		return pref.getString("password", "0");
	}
	
	public boolean SaveUser(String _username, String _password)
	{
		// The removal is committed on its own, and then the new credentials are put and committed,
		// so this makes two commits.
		DeleteUser();
		editor.putString("username", _username);
		editor.putString("password", _password);
		return editor.commit();
	}
	public boolean SaveUserInfo(String _name, String _surname)
	{
		editor.putString("firstTime", "1");
		// Only the first letter is capitalised, so aHMET becomes Ahmet, and an empty name or
		// surname throws StringIndexOutOfBoundsException.
		editor.putString("name", _name.substring(0, 1).toUpperCase()+_name.substring(1).toLowerCase());
		editor.putString("surname", _surname.substring(0, 1).toUpperCase()+_surname.substring(1).toLowerCase());
		return editor.commit();
	}
	
	public String getUserInfo(){
		String infoname = pref.getString("name", "");
		String infosurname = pref.getString("surname", "");
		// Each part is followed by a space, so with nothing stored the result is two spaces.
		return infoname+" "+infosurname+" ";
	}
	
	public boolean DeleteUser()
	{
			
		editor.remove("username");
		editor.remove("password");
		return editor.commit();
	}

}
