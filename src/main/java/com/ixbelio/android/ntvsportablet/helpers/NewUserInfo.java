package com.ixbelio.android.ntvsportablet.helpers;

/**
 * The sign-up form sent to addUser: the credentials plus e-mail, name and surname.
 */
public class NewUserInfo extends UserInfo {
	String EPosta;
	String Ad;
	String Soyad;

	public void setEPosta(String ePosta) {
		EPosta = ePosta;
	}
	public void setAd(String ad) {
		Ad = ad;
	}
	public void setSoyad(String soyad) {
		Soyad = soyad;
	}
}
