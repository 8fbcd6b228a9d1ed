/*
 * Describes one news entry through public fields and getter and setter pairs. The setters for
 * title, picture URL, content URL, comment URL, headline title, category title, summary and
 * thumbnail trim their argument. Those setters throw NullPointerException on null. The setters for
 * id, share link, type, gallery id, pop-up link, update date and category id store their value as
 * given. Because the fields are public, a direct assignment skips the trimming.
 */
package com.ixbelio.android.ntvsportablet.helpers;

public class NewsInfo {
	public String newsId;
	public String shareLink;
	public String newsType;
	/**
	 * Read and written through getPhotoGalleryId and setPhotoGalleryId.
	 */
	public String galleryId;
	public String popUpLink; 
	public String updateDate; 
	public String categoryId;
	public String newsTitle;
	/**
	 * Backs both the picture URL and the thumbnail URL accessors. Whichever of setNewsPictureUrl
	 * or setThumbnailURL runs last sets the value both getters return.
	 */
	public String pictureUrl;
	public String contentUrl;
	public String commentUrl;
	public String headlineTitle;
	public String categoryTitle;
	public String summary;
	public String contentDeck;
	/**
	 * Both counters are ints that read 0 until set.
	 */
	public int commentCount;
	public int likeCount;
	public String isHeadline;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId){
		this.newsId = newsId;
	}

	public String getShareLink(){
		return shareLink;
	}

	public void setShareLink(String shareLink){
		this.shareLink = shareLink;
	}

	public String getNewsType(){
		return newsType;
	}

	public void setNewsType(String newsType){
		this.newsType = newsType;
	}

	public String getPhotoGalleryId(){
		return galleryId;
	}

	public void setPhotoGalleryId(String galleryId){
		this.galleryId = galleryId;
	}

	public String getPopUpLink(){
		return popUpLink;
	}

	public void setPopUpLink(String popUpLink){
		this.popUpLink = popUpLink;
	}

	public String getUpdateDate(){
		return updateDate;
	}

	public void setUpdateDate(String updateDate){
		this.updateDate = updateDate; 
	}

	public String getCategoryId(){
		return categoryId;
	}

	public void setCategoryId(String categoryId){
		this.categoryId = categoryId;
	}

	public String getNewsTitle(){
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle){
		// Trims, so " Final " becomes "Final". Passing null throws NullPointerException.
		this.newsTitle = newsTitle.trim();
	}

	public String getNewsPictureUrl(){
		return pictureUrl;
	}

	public void setNewsPictureUrl(String pictureUrl){
		this.pictureUrl = pictureUrl.trim();
	}

	public String getNewsContentUrl(){
		return contentUrl;
	}

	public void setNewsContentUrl(String contentUrl){
		this.contentUrl = contentUrl.trim();
	}

	public String getNewsCommentUrl(){
		return commentUrl;
	}

	public void setNewsCommentUrl(String commentUrl){
		this.commentUrl = commentUrl.trim();
	}

	public String getNewsHeadlineTitle(){
		return headlineTitle;
	}

	public void setNewsHeadlineTitle(String headlineTitle){
		this.headlineTitle = headlineTitle.trim();
	}
	
	public String getCategoryTitle() {
		return categoryTitle;
	}

	public void setCategoryTitle(String categoryTitle) {
		// Trims before storing. A null argument throws NullPointerException.
		this.categoryTitle = categoryTitle.trim();
	}
	
	public int getNewsCommentCount(){
		return commentCount;
	}

	public void setNewsCommentCount(int commentCount){
		this.commentCount = commentCount;	
	}

	public int getNewsLikeCount(){
		return likeCount;
	}

	public void setNewsLikeCount(int likeCount){
		this.likeCount = likeCount;
	}

	public String getNewsSummary(){
		return summary;
	}

	public void setNewsSummary(String summary){
		// Trims before storing. A null summary throws NullPointerException.
		this.summary =summary.trim();
	}
	
	/**
	 * Returns the same pictureUrl field as getNewsPictureUrl.
	 */
	public String getThumbnailURL() {
		return pictureUrl;
	}
	
	public void setThumbnailURL(String pictureUrl) {
		// Overwrites pictureUrl, so it also changes what getNewsPictureUrl returns. Trimming and
		// the null behaviour match setNewsPictureUrl.
		this.pictureUrl = pictureUrl.trim();
	}
}
