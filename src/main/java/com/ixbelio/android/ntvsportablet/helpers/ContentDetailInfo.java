package com.ixbelio.android.ntvsportablet.helpers;

/**
 * A content item with its comment and like counts and its photo gallery id (0 for none).
 */
public class ContentDetailInfo extends ContentsInfo {
	int CommentCount;
	int LikeCount;
	int PhotoGalleryID;

	public int getCommentCount() {
		return CommentCount;
	}
	public int getLikeCount() {
		return LikeCount;
	}
	public int getPhotoGalleryID() {
		return PhotoGalleryID;
	}
}
