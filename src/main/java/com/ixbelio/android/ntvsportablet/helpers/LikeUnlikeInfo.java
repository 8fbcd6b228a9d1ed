/*
 * Groups five string values: KullaniciAdi, Parola, HedefTipi, HedefID and BegenMi. It is built
 * either empty and then filled through setters, or with all five values through the constructor.
 * Nothing is checked or trimmed.
 */
package com.ixbelio.android.ntvsportablet.helpers;

public class LikeUnlikeInfo {
	String KullaniciAdi;
	String Parola;
	String HedefTipi;
	String HedefID;
	/**
	 * Stored as a String, not a boolean, so its value is passed along exactly as given.
	 */
	String BegenMi;
	
	public LikeUnlikeInfo() {

	}
	
	/**
	 * The order of the arguments is the field order. All five are Strings, so a swap still
	 * compiles.
	 */
	public LikeUnlikeInfo(String kullaniciAdi, String parola, String hedefTipi, String hedefID, String begenMi) {
		super();
		KullaniciAdi = kullaniciAdi;
		Parola = parola;
		HedefTipi = hedefTipi;
		HedefID = hedefID;
		BegenMi = begenMi;
	}

	public String getKullaniciAdi() {
		return KullaniciAdi;
	}
	public void setKullaniciAdi(String kullaniciAdi) {
		KullaniciAdi = kullaniciAdi;
	}
	public String getParola() {
		return Parola;
	}
	public void setParola(String parola) {
		Parola = parola;
	}
	public String getHedefTipi() {
		return HedefTipi;
	}
	public void setHedefTipi(String hedefTipi) {
		HedefTipi = hedefTipi;
	}
	public String getHedefID() {
		return HedefID;
	}
	public void setHedefID(String hedefID) {
		HedefID = hedefID;
	}
	public String getBegenMi() {
		return BegenMi;
	}
	public void setBegenMi(String begenMi) {
		BegenMi = begenMi;
	}
}
