/*
 * Groups six string values under the field names KullaniciAdi, Parola, HedefTipi, HedefID, Metin
 * and KullaniciIP. It can be filled in one step through the six-argument constructor, or built
 * empty and filled through setters. No accessor trims, checks or converts its value, so nulls and
 * empty strings are stored as given.
 */
package com.ixbelio.android.ntvsportablet.helpers;

public class AddCommentInfo {
	/**
	 * Package-private, so classes in this package can read these fields without the getters.
	 */
	String KullaniciAdi;
	String Parola;
	String HedefTipi;
	String HedefID;
	String Metin;
	String KullaniciIP;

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

	public String getMetin() {
		return Metin;
	}

	public void setMetin(String metin) {
		Metin = metin;
	}

	public String getKullaniciIP() {
		return KullaniciIP;
	}

	public void setKullaniciIP(String kullaniciIP) {
		KullaniciIP = kullaniciIP;
	}

	/**
	 * Arguments follow the field order, from kullaniciAdi through kullaniciIP. Swapping two String
	 * arguments compiles but files the values under the wrong fields.
	 */
	public AddCommentInfo(String kullaniciAdi, String parola, String hedefTipi, String hedefID, String metin, String kullaniciIP) {
		super();
		KullaniciAdi = kullaniciAdi;
		Parola = parola;
		HedefTipi = hedefTipi;
		HedefID = hedefID;
		Metin = metin;
		KullaniciIP = kullaniciIP;
	}

	/**
	 * Leaves all six fields null until the setters are called.
	 */
	public AddCommentInfo() {

	}

}
