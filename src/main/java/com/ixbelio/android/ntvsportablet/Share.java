/*
 * Loads one content item by the "newsId" extra through Services.getContentDetail and lets the user
 * share it on Facebook, Twitter or by email, or cancel. onCreate fills the fields title and url
 * once, and all three share handlers read them later. If there are no extras or no content is
 * found, both fields stay null. Each share button first asks CheckConn whether the device is
 * online and shows its toast if not; otherwise it builds and starts an Intent for that target.
 */
package com.ixbelio.android.ntvsportablet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.ixbelio.android.ntvsportablet.helpers.ContentDetailInfo;
import com.ixbelio.android.ntvsportablet.tools.CheckConn;
import com.ixbelio.android.ntvsportablet.ws.Services;

public class Share extends Activity 
{
	Activity act;
	String newsId;
	String title;
	String url;
	ContentDetailInfo content = null;
	Context context = this;
    public Services service;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	// Android requires window features to be requested before any content is set, so this call
    	// must stay ahead of setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share);
        super.onCreate(savedInstanceState);
        
	    service = new Services();
	    
	    Bundle extras = getIntent().getExtras(); 
        if(extras != null)
        {
	        newsId = extras.getString("newsId"); 
	        
	        // The detail is fetched right here in onCreate, before any button is wired. A null
	        // result leaves title and url null for every handler.
	        content = service.getContentDetail(newsId);			
			if(content != null)
			{
				title = content.getContentTitle();
				url = content.getUrl();
			}
        }
        else
        	System.out.println("..oops!");
    	
        //Cancel Button
        Button CancelButton = (Button)findViewById(R.id.btn_cancel);
        CancelButton.setOnClickListener(new OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
        
        Button FacebookButton = (Button)findViewById(R.id.btn_facebook);
        FacebookButton.setOnClickListener(new OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				if(!(new CheckConn().checkInternetConnection(Share.this.context)))
					new CheckConn().MakeInternetToastText(Share.this.context);
				else 
					facebook_share(title, url);
			}
		});
        
        Button TwitterButton = (Button)findViewById(R.id.btn_twitter);
        TwitterButton.setOnClickListener(new OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				if(!(new CheckConn().checkInternetConnection(Share.this.context)))
					new CheckConn().MakeInternetToastText(Share.this.context);
				else 
					twitter_share(title, url);
			}
		});
        
        Button EmailButton = (Button)findViewById(R.id.btn_email);
        EmailButton.setOnClickListener(new OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				if(!(new CheckConn().checkInternetConnection(Share.this.context)))
					new CheckConn().MakeInternetToastText(Share.this.context);
				else 
					email_share(title, url);
			}
		});
    }
    
    /**
     * Twitter için
     * @param subject
     * @param text
     */
    public void twitter_share(String subject,String text) 
    {
    	
    	// The subject and text parameters are not read; the tweet is built from the fields title
    	// and url instead. Uri.encode percent-escapes both values so they cannot break the query.
    	// For example, a title "A & B" becomes "A%20%26%20B", and the URL then follows as the url
    	// parameter.
    	String shareUri =Uri.encode(title)+"&url="+Uri.encode(url);
    	String twitterUri="https://twitter.com/intent/tweet?text=";
    	final Intent shareOnTwitterIntent  = new Intent(Intent.ACTION_VIEW,Uri.parse(twitterUri+shareUri));
		 // The title is carried twice: once in the query string and once as EXTRA_TEXT on the VIEW
		 // intent.
		 shareOnTwitterIntent.putExtra(Intent.EXTRA_TEXT, title);
		 startActivity(shareOnTwitterIntent);
    	
    }
    
    public void facebook_share(String subject,String text) 
    {
        String facebookUri="http://m.facebook.com/sharer.php?u=";
        // Unlike twitter_share, this uses its text parameter (the url the caller passes) as the u
        // value. The subject only travels as EXTRA_TEXT.
        String shareUri=Uri.encode(text);

        final Intent shareOnFacebookIntent  = new Intent(Intent.ACTION_VIEW,Uri.parse(facebookUri+shareUri));
        shareOnFacebookIntent.putExtra(Intent.EXTRA_TEXT, subject);
        startActivity(shareOnFacebookIntent);
    }
    
    /**
     * Mail  için
     * @param subject
     * @param text
     */
    public void email_share(String subject,String text) 
    {
    	 
        // ACTION_SEND with no recipient: the system picks a sending app, the subject parameter
        // becomes the mail subject and the text parameter (the url) becomes the body.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        startActivity(emailIntent);
    
    }
    
}
