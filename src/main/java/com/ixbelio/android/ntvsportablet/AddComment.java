package com.ixbelio.android.ntvsportablet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixbelio.android.ntvsportablet.helpers.AddCommentInfo;
import com.ixbelio.android.ntvsportablet.helpers.StatusInfo;
import com.ixbelio.android.ntvsportablet.tools.CheckConn;
import com.ixbelio.android.ntvsportablet.tools.ClientIp;
import com.ixbelio.android.ntvsportablet.ws.Services;

/**
 * Screen for posting a comment on a news item or an article. Expects "newsId" or "articleId" in
 * the intent extras and a stored login, and submits in the background.
 */
public class AddComment extends BaseActivity {

	String newsId;
	String articleId;
	public Services service;
	String userip;
	Activity act;
	Context context;
	private AddCommentInfo params = null;
	private StatusInfo content = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so anything the base class does in onCreate
		// already sees these views.
		this.setContentView(R.layout.add_comment);

		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			newsId = extras.getString("newsId");
			articleId = extras.getString("articleId");
		} else {
			System.out.println("..oops!");
		}

		// An article opened from ArticleDetail only sends "articleId", so that id takes the news
		// slot. After this, newsId is null only when both extras are missing.
		if (newsId == null) {
			newsId = articleId;
		}

		context = this;

		// USER CREDITS
		final String username = loadLoginUserNamePref(this);
		final String password = loadLoginUserPassPref(this);
		userip = ClientIp.getClientIp();
		userip = userip.replace("/", "");

		service = new Services();
		params = new AddCommentInfo(); 

		Button CancelButton = (Button) this.findViewById(R.id.btn_cancel);
		CancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When the screen came from an article, Cancel starts a new ArticleDetail in place
				// of the one below it, which also closes this screen.
				if (articleId != null) {
					Intent intent = new Intent(AddComment.this,
							ArticleDetail.class);
					intent.putExtra("articleId", articleId);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					AddComment.this.startActivity(intent);

				} else {

					AddComment.this.finish();
				}
			}
		});

		// Add comment to selected news
		Button AddCommentButton = (Button) this.findViewById(R.id.btn_send);
		AddCommentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText txtComment = (EditText) findViewById(R.id.edt_comment);

				// With no connection the screen closes at once and no comment is sent.
				if (!new CheckConn().checkInternetConnection(context)) {
					new CheckConn().MakeInternetToastText(context);
					AddComment.this.finish();
				} else if (txtComment != null) {
					String commentText = txtComment.getText().toString();

					if (!commentText.equals("")) {

						try {

							// newsId falls back to articleId, so both branches send the same
							// target id and differ only in target type, "1" here for news and
							// "2" below for an article.
							if (articleId == null) {

								// The comment is sent in the background and the reply is shown on
								// the UI thread.
								AsyncTask.execute(new Runnable() {
								public void run() {
								try {

									params.setKullaniciAdi(username);
									params.setParola(password);
									params.setHedefTipi("1");
					
									params.setHedefID(newsId);
									params.setMetin(commentText);
									params.setKullaniciIP(userip);

									// If this call throws, content keeps its value from any earlier
									// attempt, so the status check below can act on a stale reply.
									content = service.addComment(params);
									tracker.trackEvent("Comment", "Add", "Add",
											1);

								} catch (Exception e) {
									e.printStackTrace();
								}

								runOnUiThread(new Runnable() {
								public void run() {
								// A null reply shows nothing and leaves the screen open.
								if (content != null) {

									if (content.getStatus()
											.equalsIgnoreCase("1")) {

										Toast.makeText(context,
												content.getDescription(), Toast.LENGTH_SHORT)
												.show();
										AddComment.this.finish();

									} else {

										Toast.makeText(
												context,
												getResources()
														.getString(
																R.string.add_comment_fail),
												Toast.LENGTH_SHORT).show();
									}

								}
								}
								});
								}
								});

							} else {

								// Reached for an article; newsId holds its id from the fallback.
								AsyncTask.execute(new Runnable() {
								public void run() {
								try {

									params.setKullaniciAdi(username);
									params.setParola(password);
									params.setHedefTipi("2");
									
									params.setHedefID(newsId);
									params.setMetin(commentText);
									params.setKullaniciIP(userip);

									content = service.addComment(params);
									tracker.trackEvent("Comment", "Add", "Add",
											1);

								} catch (Exception e) {
									e.printStackTrace();
								}

								runOnUiThread(new Runnable() {
								public void run() {
								if (content != null) {

									if (content.getStatus()
											.equalsIgnoreCase("1")) {

										Toast.makeText(context,
												content.getDescription(), Toast.LENGTH_SHORT)
												.show();
										AddComment.this.finish();

									} else {

										Toast.makeText(
												context,
												getResources()
														.getString(
																R.string.add_comment_fail),
												Toast.LENGTH_SHORT).show();
									}

								}
								}
								});
								}
								});

							}
						}

						catch (Exception e) {

							Toast.makeText(
									context,
									getResources().getString(
											R.string.add_comment_fail), Toast.LENGTH_SHORT)
									.show();
						}
					} else {

						// An empty comment is never sent; only a hint is shown. Whitespace-only
						// text still counts as a comment.
						Toast.makeText(
								context,
								getResources().getString(R.string.no_comment),
								Toast.LENGTH_SHORT).show();

					}

				}
			}

		});

	}

}
