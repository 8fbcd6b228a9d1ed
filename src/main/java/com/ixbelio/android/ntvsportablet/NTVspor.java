/*
 * Keeps app-wide data that the screens share, fetched from a web-service client and cached in
 * fields of the Application object, along with device and display settings. Each update method
 * creates the client if none exists, calls one service method and stores the result. Each getter
 * returns the cached value, and calls the matching update method first when the cache is missing.
 * Dynamic contents are cached as a list of per-category entries, matched by category ID without
 * regard to case.
 */
package com.ixbelio.android.ntvsportablet;

import android.app.Activity;
import android.app.Application;
import android.net.wifi.WifiManager;

import com.ixbelio.android.ntvsportablet.helpers.ContentsInfo;
import com.ixbelio.android.ntvsportablet.helpers.DynamicCategoryInfo;
import com.ixbelio.android.ntvsportablet.helpers.DynamicContentInfo;
import com.ixbelio.android.ntvsportablet.helpers.HtmlAddressInfo;
import com.ixbelio.android.ntvsportablet.helpers.LatestArticlesInfo;
import com.ixbelio.android.ntvsportablet.helpers.PhotoGalleriesInfo;
import com.ixbelio.android.ntvsportablet.helpers.VideoGalleriesInfo;
import com.ixbelio.android.ntvsportablet.ws.Services;

import java.util.ArrayList;
import java.util.List;

public class NTVspor extends Application {

	public static int MinimumSdk = 11;
	boolean displayDownload;
	boolean displayInstall;
	/**
	 * Shared client, created lazily by every update method, so callers never need to call
	 * updateStart before fetching.
	 */
	public Services webService;
	WifiManager wifi;
	List<VideoGalleriesInfo> listVideos;
	List<PhotoGalleriesInfo> listPhotos;
	List<LatestArticlesInfo> listArticles;
	List<DynamicContentInfo> dynamicContent;
	List<HtmlAddressInfo> htmladdress;
	DynamicCategoryInfo dynamicCategory;
	int VersionCode;
	String MSISDN, OprId, PhoneId;

	/**
	 * Always replaces any existing client with a new one and always returns true.
	 */
	public boolean updateStart(Activity act) {
		webService = new Services();
		return true;
	}

	public void updateListArticles() {
		if (webService == null)
			webService = new Services();
		// There is no try block here, unlike updateDynamicContents, so anything thrown while
		// fetching reaches the caller of getListArticles.
		listArticles = webService
				.getLatestArticles("").getLatestArticles();
	}

	public void updateHtmladdress() {
		if (webService == null)
			webService = new Services();
		htmladdress = webService.getHtmlAddress()
				.getHtmlAddress();
	}

	public void updateDynamicCategory() {
		if (webService == null)
			webService = new Services();
		dynamicCategory = webService
				.getDynamicCategories();
	}

	public void updatePhotos() {
		if (webService == null)
			webService = new Services();

		System.out.println("updateHeadline::");
		listPhotos = webService.getPhotoGalleries()
				.getPhotoGallery();

	}

	public void updateVideos() {
		if (webService == null)
			webService = new Services();

		System.out.println("updateHeadline::");
		listVideos = webService.getVideoGallery()
				.getVideoGallery();

	}

	/**
	 * Always fetches, even when the category is already cached, and appends a new entry without
	 * removing an older one for the same ID. Only getDynamicContent avoids duplicates, because it
	 * calls this only after a lookup has failed. Returns null if the fetch throws before
	 * listContents is assigned.
	 */
	public List<ContentsInfo> updateDynamicContents(String NewsCategoryID) {

		List<ContentsInfo> listContents = null;

		try {
			if (webService == null)
				webService = new Services();

			if (dynamicContent == null) {
				dynamicContent = new ArrayList<DynamicContentInfo>();
			}

			System.out.println("updateHeadline::");
			listContents = webService.getContentsList(NewsCategoryID)
					.getContents();

			// An entry is added even when the fetched list is null, so later lookups for that ID
			// return null and do not fetch again.
			dynamicContent.add(new DynamicContentInfo(NewsCategoryID,
					listContents));
		} catch (Exception ex) {
			// a failed fetch leaves the cache unchanged and returns what was read so far
		}

		return listContents;
	}

	/**
	 * Only null triggers a fetch here, so an empty address list stays cached. The list getters
	 * below refetch on empty as well.
	 */
	public List<HtmlAddressInfo> getHtmladdress() {
		if (htmladdress == null)
			updateHtmladdress();
		return htmladdress;
	}

	public void setHtmladdress(List<HtmlAddressInfo> htmladdress) {
		this.htmladdress = htmladdress;
	}

	public DynamicCategoryInfo getDynamicCategory() {
		if (dynamicCategory == null){
			updateDynamicCategory();
		}
		
		return dynamicCategory;
	}

	public void setDynamicCategory(DynamicCategoryInfo dynamicCategory) {
		
		// A null argument triggers a fetch, which stores the fetched value in place of the null.
		if (dynamicCategory == null){
			updateDynamicCategory();
			return;
		}
		this.dynamicCategory = dynamicCategory;
	}

	/**
	 * A cache lookup that falls back to a fetch. The first matching entry wins,
	 * case-insensitively, so a cached "Futbol" answers a request for "FUTBOL".
	 */
	public List<ContentsInfo> getDynamicContent(String NewsCategoryID) {
		List<ContentsInfo> returnData = null;

		// A null or empty cache skips the search; the result is the same as a search that finds
		// nothing.
		if ((dynamicContent == null) || (dynamicContent.size() == 0)) {
			returnData = updateDynamicContents(NewsCategoryID);
		} else {
			boolean found = false;
			for (int i = 0; i < dynamicContent.size(); i++) {
				if (dynamicContent.get(i).getNewsCategoryID()
						.equalsIgnoreCase(NewsCategoryID)) {
					returnData = dynamicContent.get(i).getContents();
					found = true;
					break;
				}

			}
			if (!found) {
				returnData = updateDynamicContents(NewsCategoryID);
			}
		}

		return returnData;
	}

	/**
	 * Removes every entry that matches, not just the first, so duplicates added by direct calls to
	 * updateDynamicContents are cleared as well.
	 */
	public void deleteDynamicContent(String NewsCategoryID) {

		if (dynamicContent != null) {
			for (int i = 0; i < dynamicContent.size(); i++) {
				if (dynamicContent.get(i).getNewsCategoryID()
						.equalsIgnoreCase(NewsCategoryID)) {
					dynamicContent.remove(i);
					// Steps back because remove shifts the next element into index i. For [A, a,
					// B] and "a", index 0 is removed, i returns to 0, and the shifted "a" is
					// checked and removed too.
					i--;
				}
			}
		}

	}

	public void setDynamicContent(List<DynamicContentInfo> dynamicContent) {
		this.dynamicContent = dynamicContent;
	}

	public List<PhotoGalleriesInfo> getListPhotos() {
		// An empty result counts as missing, so a service that returns no galleries is asked again
		// on every call.
		if ((listPhotos == null) || (listPhotos.size() == 0))
			updatePhotos();
		return listPhotos;
	}

	public void setListPhotos(List<PhotoGalleriesInfo> listPhotos) {
		this.listPhotos = listPhotos;
	}

	public List<VideoGalleriesInfo> getListVideos() {
		if ((listVideos == null) || (listVideos.size() == 0))
			updateVideos();
		return listVideos;
	}

	public void setListVideos(List<VideoGalleriesInfo> listVideos) {
		this.listVideos = listVideos;
	}

	public List<LatestArticlesInfo> getListArticles() {
		if ((listArticles == null) || (listArticles.size() == 0))
			updateListArticles();
		return listArticles;
	}

	public void setListArticles(List<LatestArticlesInfo> listArticles) {
		this.listArticles = listArticles;
	}

	public WifiManager getWifi() {
		return wifi;
	}

	public void setWifi(WifiManager wifi) {
		this.wifi = wifi;
	}

	public void OpenWifi() {
	}

	
	public void CloseWifi() {
	}

	public int getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(int ver) {
		this.VersionCode = ver;
	}

	public String getMSISDN() {
		return MSISDN;
	}

	public void setMSISDN(String mSISDN) {
		MSISDN = mSISDN;
	}
	
	public String getOprId() {
		return OprId;
	}

	public void setOprId(String oprId) {
		OprId = oprId;
	}

	public String getPhoneId() {
		return PhoneId;
	}

	public void setPhoneId(String phoneId) {
		PhoneId = phoneId;
	}

	public boolean isDisplayDownload() {
		return displayDownload;
	}

	public void setDisplayDownload(boolean displayDownload) {
		this.displayDownload = displayDownload;
	}

	public boolean isDisplayInstall() {
		return displayInstall;
	}

	public void setDisplayInstall(boolean displayInstall) {
		this.displayInstall = displayInstall;
	}

}
