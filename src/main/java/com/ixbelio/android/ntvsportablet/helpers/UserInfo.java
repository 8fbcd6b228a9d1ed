package com.ixbelio.android.ntvsportablet.helpers;

/**
 * Credentials sent to loginUser; both fields start null until set.
 */
public class UserInfo {
	String KullaniciAdi;
	String Parola;

	public void setKullaniciAdi(String kullaniciAdi) {
		KullaniciAdi = kullaniciAdi;
	}
	public void setParola(String parola) {
		Parola = parola;
	}
}
