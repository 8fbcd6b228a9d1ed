/*
 * Shows one news category on a tablet screen. The first five loaded items fill a swipeable
 * headline flow, the rest fill a scrolling list, and a toggled panel lists categories to switch
 * to. Each run of onStart resets contents, starts GetDetails to fetch news and categories off the
 * UI thread, and requests ads for the current categoryId; this happens on the lifecycle call, on
 * the refresh button and on a category tap. GetDetails then notifies the adapters, which read the
 * shared contents and categoryList fields. Tapping a headline or a row picks a target screen by
 * news type and starts it through Async.
 */
package com.ixbelio.android.ntvsportablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbelio.android.ntvsportablet.helpers.CategoryInfo;
import com.ixbelio.android.ntvsportablet.helpers.ContentsInfo;
import com.ixbelio.android.ntvsportablet.helpers.HtmlAddressInfo;
import com.ixbelio.android.ntvsportablet.tools.CheckConn;
import com.ixbelio.android.ntvsportablet.tools.CircleFlowIndicator;
import com.ixbelio.android.ntvsportablet.tools.ImageLoader;
import com.ixbelio.android.ntvsportablet.tools.ViewFlow;
import com.ixbelio.android.ntvsportablet.ws.Services;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;
import com.google.ads.doubleclick.DfpExtras;
import com.google.ads.doubleclick.DfpInterstitialAd;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class News extends BaseActivityForList{

	LinearLayout ll_view;
	MyAdapter adapter= null;
	ListView listView;
	/**
	 * Shared by ImageAdapter, MyAdapter and GetDetails: indexes 0 to 4 feed the headline flow and
	 * index 5 onward feeds the list, so a list row r always reads contents[r+5].
	 */
	List<ContentsInfo> contents;
	List<CategoryInfo> categoryList;
	ImageLoader imageLoader;
	/**
	 * Kept as a numeric string, because onStart and MyAdapter.onItemClick pass it to
	 * Integer.parseInt; a non-numeric value would throw NumberFormatException there.
	 */
	String categoryId=null;
	Activity act;
	private String videoString;
	final Context cnt= this;
	MyAdapter2 adapter2= null;
	ListView listView2;
	LinearLayout close,header;
	/**
	 * Tracks whether the category panel is open. Only the menu button and a tap on the panel
	 * itself change it.
	 */
	public boolean VisibleFlag = false;
	public Services service;
	/**
	 * Collects categories across loads. GetDetails appends categoryList here only when its first
	 * entry is not already present, so repeated loads do not append the same list twice.
	 */
	ArrayList<CategoryInfo> contents2;
	private ViewFlow viewFlow;
	
	private String _adUnitId = null;
	private String _extraParam = null;
	/**
	 * Together with lastSeenId, set only when an interstitial is dismissed. createAd reads both to
	 * skip a repeat interstitial for the same category.
	 */
	private boolean isAdShown = false;
	private int lastSeenId = -1;
	private NTVspor application;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		
		Log.d("News", "onCreate");
		setContentView(R.layout.news);
		super.onCreate(savedInstanceState);
		application = (NTVspor) getApplication();
		adapter = new MyAdapter(this);
		setListAdapter(adapter);
		listView= getListView();
		listView.setOnItemClickListener(adapter);
		
		ll_view= (LinearLayout) findViewById(R.id.ll_view);
		
		imageLoader = new ImageLoader(this);
		
		Button tab2= (Button) findViewById(R.id.btn_news);
		tab2.setBackgroundResource(R.drawable.btn_nav_haberler_active);
		tab2.setEnabled(false);
		
		close= (LinearLayout) findViewById(R.id.ll_categories);

		Button MenuButton = (Button) findViewById(R.id.btn_cat_menu);

		MenuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(VisibleFlag == true)
				{
					close.setVisibility(LinearLayout.GONE);
					VisibleFlag = false;
				}
				else
				{
					close.setVisibility(LinearLayout.VISIBLE);
					VisibleFlag = true;
				}
			}
		});
		
		Button RefreshButton = (Button) findViewById(R.id.btn_ref_btn);

		RefreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Deletes the application's dynamic content for the current category, then reruns
				// onStart so that GetDetails loads the category again and the ads are requested
				// again.
				application.deleteDynamicContent(categoryId);
				onStart();
			}
		});
		
		// A missing extras bundle falls back to category "56", the same default that onStart
		// applies when categoryId is null.
		Bundle extras = getIntent().getExtras();
		if(extras != null) 
		{
			categoryId = extras.getString("categoryId");
		}
		else
		{
			System.out.println("..oops!");
			categoryId = "56";
		}
		
		
        imageLoader=new ImageLoader(this);
        
        // The category list is bound here, but it stays empty until GetDetails fills categoryList
        // and calls notifyDataSetChanged.
        adapter2= new MyAdapter2(this);
		listView2= (ListView) findViewById(R.id.list2);
		listView2.setAdapter(adapter2);
		listView2.setOnItemClickListener(adapter2);
		
		
		contents2 = new ArrayList<CategoryInfo>();
		service= new Services();
		
		close= (LinearLayout) findViewById(R.id.ll_categories);

		// Tapping the panel itself closes it and resets VisibleFlag, so the next menu tap opens it
		// again.
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close.setVisibility(LinearLayout.GONE);
				VisibleFlag = false;
			}
		});
		
    }
	
	/**
	 * Replaces any banner already in adViewParent with a new leaderboard for adUnitId, tagged with
	 * a fixed "pos" extra and the category extra. An interstitial is requested only if this
	 * category's interstitial has not already been dismissed. Example: after dismissing the
	 * interstitial for category 5, returning to 5 skips it, while switching to 1 requests a new
	 * one.
	 */
	private void createAd(String adUnitId, String extraParam, int interstitialAdParam)
    {
    	
    	System.out.println("createAd::adUnitId::" + adUnitId + "::extraParam::" + extraParam + "::interstitialAdParam::" + interstitialAdParam);
    	
    	LinearLayout adViewParent = (LinearLayout) findViewById(R.id.adViewParent);
    	// Clearing the parent first keeps only one banner in it, since onStart can run many times
    	// during the activity's life.
    	if(adViewParent.getChildCount() > 0){ adViewParent.removeAllViews(); }
    	
    	DfpAdView adView = new DfpAdView(this, AdSize.IAB_LEADERBOARD, adUnitId);

    	DfpExtras extras = new DfpExtras();
    	extras.addExtra("pos", "10");
    	extras.addExtra("ntvsprcat", extraParam);

    	adViewParent.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		AdRequest adRequest = new AdRequest();		
		adRequest.setNetworkExtras(extras);		
		adView.loadAd(adRequest);
		
		// Show the interstitial unless it was already dismissed for this category
		if(!(isAdShown & lastSeenId == interstitialAdParam))
    	{
        	createFullScreenAd(adUnitId, interstitialAdParam);
    	}
    	
    }
	
	/**
	 * The listener is set after loadAd, and onReceiveAd shows the ad as soon as it arrives.
	 * onDismissScreen records the category in lastSeenId, and createAd checks that value on later
	 * calls.
	 */
	private void createFullScreenAd(String adUnitId, final int interstitialAdParam)
    {
    	
		System.out.println("createFullScreenAd::adUnitId::" + adUnitId + "::interstitialAdParam::" + interstitialAdParam);
		
    	final DfpInterstitialAd interstitialAd = new DfpInterstitialAd(this, adUnitId);

    	DfpExtras extras = new DfpExtras();
    	extras.addExtra("ntvsprcat", "" + interstitialAdParam);

    	AdRequest adRequest = new AdRequest();
    	// Parameter 0 is what onStart passes for category 56. For that category the request goes
    	// out with no extras, so no "ntvsprcat" value is sent.
    	if(interstitialAdParam != 0)
        {
        	adRequest.setNetworkExtras(extras);
        }
    	interstitialAd.loadAd(adRequest);
    	
    	interstitialAd.setAdListener(new AdListener() {
    		public void onReceiveAd(Ad ad) {
    			if (ad == interstitialAd){
    				interstitialAd.show();
    			}
    		}
    		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) { }
    		public void onPresentScreen(Ad ad) { }
    		public void onDismissScreen(Ad ad) {
    			isAdShown = true;
    			lastSeenId = interstitialAdParam;
            }
    		public void onLeaveApplication(Ad ad) { }
    	});
    }
   	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// viewFlow is set only after a successful load; before that there is no flow to tell.
		if (viewFlow != null)
			viewFlow.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Android calls onStart each time the activity becomes visible, and the refresh button and
	 * category taps call it directly, so each of these paths reloads the content and requests new
	 * ads.
	 */
	@Override
	protected void onStart() 
	{
		super.onStart();
		
		// A fresh, non-null list is needed here because GetDetails.doInBackground skips loading
		// when contents is null.
		contents= new ArrayList<ContentsInfo>();
		GetDetails task = new GetDetails();
		task.execute();
		Log.d("News", "onStart");
		
		close.setVisibility(LinearLayout.GONE);
		
		if(categoryId == null)
		{
			categoryId = "56";
		}
		
		// Only the ids in the switch below produce ads. For example, "1" gives extra "futbol" with
		// interstitial parameter 1, "56" switches to the other ad unit with parameter 0, and an
		// unlisted id such as "200" creates no ad at all.
		Integer int_categoryId= Integer.parseInt(categoryId);
		
		_adUnitId= "/37011203/Mobile/NTVSpor_App/Android_Tablet/Kategoriler";
		
		switch(int_categoryId)
		{
			case 1: 
				_extraParam = "futbol";
				createAd(_adUnitId, _extraParam, int_categoryId);
				break;
			case 5:
				_extraParam = "basketbol";
				createAd(_adUnitId, _extraParam, int_categoryId);
				break;
			case 53: 
				_extraParam = "voleybol";
				createAd(_adUnitId, _extraParam, int_categoryId);
				break;
			case 54: 
				_extraParam = "dunyadan-futbol";
				createAd(_adUnitId, _extraParam, int_categoryId);
				break;
			case 56: 
				_adUnitId = "/37011203/Mobile/NTVSpor_App/Android_Tablet/Haberler_Anasayfa";
				_extraParam = "hepsi";
				createAd(_adUnitId, _extraParam, 0);
				break;
			case 97: 
				_extraParam = "diger-sporlar";
				createAd(_adUnitId, _extraParam, int_categoryId);
				break;
			case 104: 
				_extraParam = "nba";
				createAd(_adUnitId, _extraParam, int_categoryId);
				break;
			case 127: 
				_extraParam = "tenis";
				createAd(_adUnitId, _extraParam, int_categoryId);
				break;
			case 139: 
				_extraParam = "motor-sporlari";
				createAd(_adUnitId, _extraParam, int_categoryId);
				break;
			default: break;
		}
	}

	
	
	/**
	 * Builds an intent for Videos carrying "videoPath". The value comes from the HTML address
	 * entry whose key matches "LiveTVStream" ignoring case, and it is read only while a network is
	 * connected or connecting. Otherwise videoString keeps its earlier value, which is null on
	 * first use. The service call runs on the calling thread, which is the UI thread when a click
	 * triggers it.
	 */
	private void openVideo()
	{
		if(Build.VERSION.SDK_INT >= 14) 
		{
        }
		
		Intent intent = new Intent(this, Videos.class);
		List<HtmlAddressInfo> htmladdress;
	    
		htmladdress = service.getHtmlAddress().getHtmlAddress();
	   
	   //Live stream connection
	  	ConnectivityManager cm =(ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
	  	NetworkInfo ni= cm.getActiveNetworkInfo();
	  	if(ni != null && ni.isConnectedOrConnecting())
	  	{
	  		// When several entries match, the last one wins, because each match overwrites
	  		// videoString.
	  		for(int i= 0; i<htmladdress.size(); i++)
		  	{
		  		if(htmladdress.get(i).getKey().equalsIgnoreCase("LiveTVStream"))
				{
		  			Uri.parse(htmladdress.get(i).getValue()); 
		  			videoString= htmladdress.get(i).getValue();
		  			if(videoString.startsWith("http:"))
		  			{
		  			}
				}
		  	}
	  	}
	  	intent.putExtra("videoPath", videoString);
	  	
	  	Async launch= new Async(cnt, intent);
		launch.execute();
	  	
	}
	
	/**
	 * Launches a prepared intent. onPreExecute shows a loading toast, doInBackground does no work,
	 * and onPostExecute sends the tracking data and starts the activity on the UI thread.
	 */
	public class Async extends AsyncTask<Void, Void, Boolean>
	{
		Intent intent;
		Context con;
		ProgressDialog dia;
		
		public Async(Context con, Intent intent)
		{
			this.con= con;
			this.intent= intent;
		}
		
		@Override
		protected Boolean doInBackground(Void... arg0) 
		{
			return true;
		}
		
		@Override
		protected void onPreExecute()
		{
			Toast.makeText(con, R.string.info_loading, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			// The custom variable is set before the page view, so the page view is sent with it.
			tracker.setCustomVar(1, "News", "Mobile App");
			// Logs the target activity's class name as the page path.
			tracker.trackPageView("/" + intent.getComponent().getClassName());
			startActivity(intent);
		}
	}
	
	
	
	/**
	 * Loads news and categories for the current categoryId. onPreExecute hides both views behind a
	 * cancelable progress dialog, doInBackground fills contents and categoryList, and
	 * onPostExecute either shows the results or shows an error dialog that closes the screen.
	 */
	private class GetDetails extends AsyncTask<Void, Void, Void>
	{
		@Override
	    protected void onPreExecute() 
		{
			getListView().setVisibility(View.GONE);
  			ll_view.setVisibility(View.GONE);
			myProgressDialog = ProgressDialog.show(News.this,"",getString(R.string.info_pleasewait) ,true);
			myProgressDialog.setCancelable(true);
	    }

		@Override
		protected Void doInBackground(Void... arg0) 
		{
	    	// An OutOfMemoryError is ignored and other exceptions are only printed. Either way,
	    	// execution carries on to the category fetch below, and contents keeps whatever it
	    	// held.
	    	try{
	    		if(!isCancelled() && contents!=null)
				{
					contents = application.getDynamicContent(categoryId);
					if(!isCancelled()){
						if (contents!=null && contents.size()>0 && !contents.contains(contents.get(0))){
							contents.addAll(contents);
						}
					}
					else
					{
						return null;
					}
				}
	    		else
	    		{
	    			return null;
	    		}
            }
            catch(OutOfMemoryError e)
            {
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
	    	try{
	    		if(!isCancelled() && contents2!=null)
				{
					// categoryList is replaced on every load, and MyAdapter2 reads this field, not
					// contents2.
					categoryList = service.getCategories().getCategories();
					if(!isCancelled() && categoryList!=null && categoryList.size()>0 && !contents2.contains(categoryList.get(0)))
				    {
				    	contents2.addAll(categoryList);
				    }
				}
            }
	    	catch(Exception e){
	    		e.printStackTrace();
	    	}
			
			return null;
		}
	    @Override
		protected void onPostExecute(Void result)
	    {
	    	// Only news items count toward elementCount. An empty news list shows the error dialog
	    	// even when categories loaded.
	    	if(!isCancelled())
			{
	    		adapter.notifyDataSetChanged();
				adapter2.notifyDataSetChanged();
				
				int elementCount = 0;
				if(contents!=null) {elementCount += contents.size();}

				if(elementCount > 0)
				{
					// The views are shown again only when the progress dialog exists. The headline
					// flow is set up each time a load succeeds, which is also when viewFlow stops
					// being null for onConfigurationChanged.
					if(myProgressDialog!=null){
						myProgressDialog.dismiss();
						getListView().setVisibility(View.VISIBLE);
			  			ll_view.setVisibility(View.VISIBLE);
			  			if(contents!=null && contents.toString() != "[]")
			  			{
			  				viewFlow = (ViewFlow) findViewById(R.id.viewflow);
			  				ImageAdapter img = new ImageAdapter(News.this);
			  				viewFlow.setAdapter(img, 0);
			  				CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
			  				viewFlow.setFlowIndicator(indic);
			  				img.notifyDataSetChanged();
			  			}
					}
				}
				else
				{
					if(myProgressDialog!=null){myProgressDialog.dismiss();}
					ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo ni = cm.getActiveNetworkInfo();
					// The message depends on connectivity: with a network up, the failure is
					// reported as a service problem, otherwise as a network problem. Either dialog
					// finishes the activity when OK is tapped.
					if(ni != null && ni.isConnectedOrConnecting())
					{
						AlertDialog alertDialog;
						alertDialog = new AlertDialog.Builder(News.this).create();
						alertDialog.setTitle(getString(R.string.popupheader_warning));
						alertDialog.setMessage(getString(R.string.service_not_connected));
						alertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
						} });		
						alertDialog.show();
					}
					else
					{
						AlertDialog alertDialog;
						alertDialog = new AlertDialog.Builder(News.this).create();
						alertDialog.setTitle(getString(R.string.popupheader_warning));
						alertDialog.setMessage(getString(R.string.network_not_connected));
						alertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
						} });		
						alertDialog.show();
					}
				}
	    	}
	    }
	}

	
	//Haberler
	class ImageAdapter extends BaseAdapter
	{
	    private LayoutInflater mInflater;
	    private LinkedHashMap<Integer, View> listElements;
	    
	    public ImageAdapter(Context context) 
	    {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listElements= new LinkedHashMap<Integer, View>();
		}
	    
	    /**
	     * Example: with 12 items the flow has 5 pages, and with 3 items it has 3.
	     */
	    public int getCount() 
	    {
	      // The headline flow has up to five pages. Each page reads contents[position].
	      return contents == null ? 0 : Math.min(contents.size(), 5);
	    }

	    public Object getItem(int position) 
	    {
	      return position;
	    }

	    public long getItemId(int position) 
	    {
	      return position;
	    }

	    /**
	     * A page is built only when there is no convertView and position is below 5; otherwise the
	     * given convertView is returned unchanged. The built page is tagged with the content id,
	     * and the click listener reads that tag back as the newsId string.
	     */
	    public View getView(final int position, View convertView, ViewGroup parent) 
	    {
	        if(convertView==null && position<5)
	        {
	        	convertView= listElements.get(position);
	        	
	        	if(convertView!=null){
					return convertView;
				}
	        	
	        	convertView= mInflater.inflate(R.layout.li_headnews_content, null);
	        	
	        	int headlineNewsId= contents.get(position).getContentID();
	        	String headlineIcon= contents.get(position).getSmallPictureURL();
	        	String headlineTitle= contents.get(position).getContentTitle();
	        	String headlineCategory= contents.get(position).getCategoryTitle();
	        	String headlineContent= contents.get(position).getContentDeck();
	        	
	        	TextView TextViewHaberHeader = (TextView)convertView.findViewById(R.id.TextViewHaberHeader);
	        	TextView TextViewCategoryTitle= (TextView)convertView.findViewById(R.id.TextViewCategoryTitle);
	        	TextView TextViewHaberContent = (TextView)convertView.findViewById(R.id.TextViewHaberContent);
	        	
	        	ImageView appIconIV = (ImageView) convertView.findViewById(R.id.ImageViewHaber);
				appIconIV.setTag(headlineIcon);
				imageLoader.DisplayImage(headlineIcon, appIconIV);
				
	        	TextViewHaberHeader.setText(headlineTitle);
	        	TextViewCategoryTitle.setText(headlineCategory);
	        	
	        	String summary = headlineContent;
	        	// Long decks are cut to 210 characters plus "...". For example, a 250-character
	        	// deck becomes 213 characters.
	        	if(summary.length()>210){summary = summary.substring(0, 210) + "...";}
	        	TextViewHaberContent.setText(summary);
	        	
	        	if(contents!=null)
	        	{
	        		View.OnClickListener headline_listener= new View.OnClickListener()
					{
	        			public void onClick(View v) {
	        				String tag = v.getTag().toString();
	        				Log.e("headline listede click!", "tag->"+tag);
	        				
	        				System.out.println("NewsType == " + contents.get(position).getNewsType());
	        				
	        				// The news type decides the target: "CanliYayin" goes through
	        				// openVideo, "CanliSkor" opens Score with the pop-up link, and
	        				// anything else opens NewsDetail with the ad settings.
	        				if(contents.get(position).getNewsType().equalsIgnoreCase("CanliYayin"))
	        				{
								openVideo();
							}
	        				else if(contents.get(position).getNewsType().equalsIgnoreCase("CanliSkor"))
	        				{
								Intent intent = new Intent(News.this,Score.class);
								intent.putExtra("ScoreUrl",contents.get(position).getPopUpLink());
	        					Async launch= new Async(cnt, intent);
	        					launch.execute();									
							}
	        				else 
	        				{
								Intent intent = new Intent(News.this,NewsDetail.class);
								intent.putExtra ("newsId", tag);
								
								intent.putExtra("adUnitId", _adUnitId);
								intent.putExtra("extraParam", _extraParam);
								// Here interstitialAdParam is put as the categoryId string.
								// MyAdapter.onItemClick puts it as an int parsed from categoryId.
								intent.putExtra("interstitialAdParam", categoryId);
	        					Async launch= new Async(cnt, intent);
	        					launch.execute();									
							}
						}
					};
					convertView.setTag(headlineNewsId);
					convertView.setOnClickListener(headline_listener);
	        	}
	        }
	        return convertView;
	    }
	}
	
	class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
	{
		private LayoutInflater inflater;
		private LinkedHashMap<Integer, View> listElements;

		public MyAdapter(Context context)
	    {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listElements= new LinkedHashMap<Integer, View>();
	    }
		
		// The first five items are shown in the headline flow
		public int getCount() 
		{
			// Reserves the first five items for the headline flow, so list row r shows
			// contents[r+5]. With 12 items this returns 7, with five or fewer it returns 0.
			return contents == null ? 0 : Math.max(contents.size()-5, 0);
		}

		public Object getItem(int position)
		{
			return position +5;
		}

		public long getItemId(int position) 
		{
			return position +5;
		}
		
		/**
		 * Uses the ViewHolder held in a recycled row's tag to avoid new findViewById lookups, then
		 * fills the views from contents[position+5]. An OutOfMemoryError while binding is ignored,
		 * and the row is returned with whatever was set before the error.
		 */
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View mView= listElements.get(position);
			if (mView == null) 
			{
				try
				{					
					ViewHolder viewHolder = new ViewHolder();
					if (convertView == null) 
					{
						convertView = inflater.inflate(R.layout.li_news, null);
						viewHolder.category = (TextView) convertView.findViewById(R.id.txt_category);
						viewHolder.title = (TextView) convertView.findViewById(R.id.txt_news_title);
						viewHolder.summary = (TextView) convertView.findViewById(R.id.txt_summary);
						viewHolder.image= (ImageView) convertView.findViewById(R.id.img_thumb);
		
						convertView.setTag(viewHolder);
					}				
					else
					{
						viewHolder = (ViewHolder) convertView.getTag();
					}
					
					ContentsInfo content = contents.get(position + 5);
					
					viewHolder.image.setTag(contents.get(position + 5).getSmallPictureURL());
					
					viewHolder.category.setText(content.getCategoryTitle());
					viewHolder.title.setText(content.getContentTitle());
					
					viewHolder.summary.setText(content.getContentDeck());
					
					imageLoader.DisplayImage(contents.get(position + 5).getSmallPictureURL(), viewHolder.image);
				}
				catch (OutOfMemoryError e) 
				{
				}
				mView = convertView;
			}
			return mView;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int row, long id)
		{
			Log.e("listede click!", "row->"+row+" id"+contents.get(row+5).getContentID());
			
			System.out.println("NewsType == " + contents.get(row+5).getNewsType());
			
			if(contents.get(row+5).getNewsType().equalsIgnoreCase("CanliYayin"))
			{
				openVideo();
			}
			else if(contents.get(row+5).getNewsType().equalsIgnoreCase("CanliSkor"))
			{
				Intent intent = new Intent(News.this,Score.class);
				intent.putExtra("ScoreUrl",contents.get(row+5).getPopUpLink());
				Async launch= new Async(cnt, intent);
				launch.execute();									
			}
			else 
			{
				Intent intent = new Intent(News.this,NewsDetail.class);
				intent.putExtra ("newsId", contents.get(row+5).getContentID() + "");
				
				intent.putExtra("adUnitId", _adUnitId);
				intent.putExtra("extraParam", _extraParam);
				// Parsed to an int here, so a non-numeric categoryId throws at this point.
				intent.putExtra("interstitialAdParam", Integer.parseInt(categoryId));
				
				Async launch= new Async(cnt, intent);
				launch.execute();									
			}
		}
	}
	
	private class MyAdapter2 extends BaseAdapter implements AdapterView.OnItemClickListener
	{
		private LayoutInflater inflater;
		private LinkedHashMap<Integer, View> listElements;
		/**
		 * Binds categoryList, not contents2, so the panel shows only the most recent fetch.
		 */
		public MyAdapter2(Context context)
	    {
			inflater = LayoutInflater.from(context);
			listElements= new LinkedHashMap<Integer, View>();
			
	    }
		
		public int getCount() 
		{
			return categoryList != null ? categoryList.size() : 0;
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position) 
		{
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			View mView= listElements.get(position);
			if (mView == null) 
			{
			
				ViewHolder viewHolder= new ViewHolder();

				if (convertView == null) 
				{	
					convertView = inflater.inflate(R.layout.li_categories, null);

					viewHolder.image = (ImageView) convertView.findViewById(R.id.img_category);
					viewHolder.title = (TextView) convertView.findViewById(R.id.txt_category_title);

					convertView.setTag(viewHolder);
				}
				else 
				{
					viewHolder = (ViewHolder) convertView.getTag();
				}
				
				CategoryInfo content = categoryList.get(position);
				
				viewHolder.title.setText(content.getCatTitle());
				viewHolder.image.setTag(content.getIconUrl());

				imageLoader.DisplayImage(content.getIconUrl(), viewHolder.image);
				mView = convertView;
			}
			return mView;
		}
		
		/**
		 * Without a connection, a toast is shown and nothing changes. Otherwise the tapped
		 * category becomes categoryId, its dynamic content is deleted, an event is tracked, and
		 * onStart reloads the news and the ads for it.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int row, long id)
		{
			if(!new CheckConn().checkInternetConnection(cnt))
			{
				new CheckConn().MakeInternetToastText(cnt);
			}
			else
			{
				Log.e("listede click!", "row->" + row + " id" + id);
				CategoryInfo content = categoryList.get(row);
				categoryId = content.getCatId();
				
				application.deleteDynamicContent(categoryId);
				
				tracker.trackEvent("News", "Category", "Change", 5);
				onStart();
			}
		}
	}

	/**
	 * Shared by both list adapters. MyAdapter fills all four views, while MyAdapter2 sets only
	 * image and title.
	 */
	public static class ViewHolder
	{
		public ImageView image;
		public TextView title;
		public TextView category;
		public TextView summary;
	}
	
}
