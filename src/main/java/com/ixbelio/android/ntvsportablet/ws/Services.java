package com.ixbelio.android.ntvsportablet.ws;

import com.google.gson.Gson;
import com.ixbelio.android.ntvsportablet.classes.CategoryList;
import com.ixbelio.android.ntvsportablet.classes.ContentsList;
import com.ixbelio.android.ntvsportablet.classes.HtmlAddressList;
import com.ixbelio.android.ntvsportablet.classes.LatestArticlesList;
import com.ixbelio.android.ntvsportablet.classes.PhotoGalleryList;
import com.ixbelio.android.ntvsportablet.classes.PhotoList;
import com.ixbelio.android.ntvsportablet.classes.VideoGalleryList;
import com.ixbelio.android.ntvsportablet.helpers.AddCommentInfo;
import com.ixbelio.android.ntvsportablet.helpers.ArticleDetailInfo;
import com.ixbelio.android.ntvsportablet.helpers.ContentDetailInfo;
import com.ixbelio.android.ntvsportablet.helpers.DynamicCategoryInfo;
import com.ixbelio.android.ntvsportablet.helpers.IsUserLikedInfo;
import com.ixbelio.android.ntvsportablet.helpers.LikeStatusInfo;
import com.ixbelio.android.ntvsportablet.helpers.LikeUnlikeInfo;
import com.ixbelio.android.ntvsportablet.helpers.LoginUserInfo;
import com.ixbelio.android.ntvsportablet.helpers.NewUserInfo;
import com.ixbelio.android.ntvsportablet.helpers.StatusInfo;
import com.ixbelio.android.ntvsportablet.helpers.UserInfo;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Client of the app's backend: one HTTP call per method to <base>/<methodName>, a GET with ?id=
 * for lookups and a POST of the request object as JSON for the user actions. Replies are JSON
 * mapped by field name, or HTML returned as text. Any failure returns null. The base URL is the
 * system property ntvspor.ws.
 */
public class Services {

	static final String BASE_URL = System.getProperty("ntvspor.ws", "http://localhost/ws/");
	private final Gson gson = new Gson();

	private String get(String method, String id) {
		try {
			String url = BASE_URL + method;
			if (id != null)
				url += "?id=" + URLEncoder.encode(id, "UTF-8");
			return execute(new HttpGet(url));
		} catch (Exception e) {
			return null;
		}
	}

	private <T> T get(String method, String id, Class<T> type) {
		try {
			return gson.fromJson(get(method, id), type);
		} catch (Exception e) {
			return null;
		}
	}

	private <T> T post(String method, Object request, Class<T> type) {
		try {
			HttpPost post = new HttpPost(BASE_URL + method);
			StringEntity entity = new StringEntity(gson.toJson(request), "UTF-8");
			entity.setContentType("application/json; charset=utf-8");
			post.setEntity(entity);
			return gson.fromJson(execute(post), type);
		} catch (Exception e) {
			return null;
		}
	}

	private String execute(HttpUriRequest request) throws Exception {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 25000);
		HttpConnectionParams.setSoTimeout(params, 35000);
		HttpResponse response = new DefaultHttpClient(params).execute(request);
		String body = EntityUtils.toString(response.getEntity(), "UTF-8");
		if (response.getStatusLine().getStatusCode() != 200)
			return null;
		return body;
	}

	public HtmlAddressList getHtmlAddress() {
		return get("getHtmlAddress", null, HtmlAddressList.class);
	}

	public DynamicCategoryInfo getDynamicCategories() {
		return get("getDynamicCategories", null, DynamicCategoryInfo.class);
	}

	public CategoryList getCategories() {
		return get("getCategories", null, CategoryList.class);
	}

	public ContentsList getContentsList(String categoryId) {
		return get("getContentsList", categoryId, ContentsList.class);
	}

	public ContentDetailInfo getContentDetail(String id) {
		return get("getContentDetail", id, ContentDetailInfo.class);
	}

	public String getContent(String id) {
		return get("getContent", id);
	}

	public String getContentComments(String id) {
		return get("getContentComments", id);
	}

	public LatestArticlesList getLatestArticles(String id) {
		return get("getLatestArticles", id, LatestArticlesList.class);
	}

	public ArticleDetailInfo getArticleDetail(String id) {
		return get("getArticleDetail", id, ArticleDetailInfo.class);
	}

	public String getArticle(String id) {
		return get("getArticle", id);
	}

	public String getArticleComments(String id) {
		return get("getArticleComments", id);
	}

	public PhotoGalleryList getPhotoGalleries() {
		return get("getPhotoGalleries", null, PhotoGalleryList.class);
	}

	public PhotoList getPhotoGallery(String galleryId) {
		return get("getPhotoGallery", galleryId, PhotoList.class);
	}

	public VideoGalleryList getVideoGallery() {
		return get("getVideoGallery", null, VideoGalleryList.class);
	}

	public LoginUserInfo loginUser(UserInfo user) {
		return post("loginUser", user, LoginUserInfo.class);
	}

	public StatusInfo addUser(NewUserInfo user) {
		return post("addUser", user, StatusInfo.class);
	}

	public StatusInfo addComment(AddCommentInfo comment) {
		return post("addComment", comment, StatusInfo.class);
	}

	public LikeStatusInfo isUserLiked(IsUserLikedInfo like) {
		return post("isUserLiked", like, LikeStatusInfo.class);
	}

	public StatusInfo likeUnlike(LikeUnlikeInfo like) {
		return post("likeUnlike", like, StatusInfo.class);
	}
}
