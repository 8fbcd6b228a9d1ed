/*
 * Holds three strings: KullaniciAdi, HedefTipi and HedefID. No constructor is declared, so the
 * default one leaves all three null until the setters run.
 */
package com.ixbelio.android.ntvsportablet.helpers;

public class IsUserLikedInfo {
	String KullaniciAdi;
	String HedefTipi;
	String HedefID;
	
	public String getKullaniciAdi() {
		return KullaniciAdi;
	}
	public void setKullaniciAdi(String kullaniciAdi) {
		KullaniciAdi = kullaniciAdi;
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
}
