/*
 * Lists video galleries and opens the Videos screen with the tapped item's video path. Every
 * onStart starts a new GetDetails task. It reads the list from the NTVspor application object on a
 * worker thread, stores it in list_videos on the UI thread and tells MyAdapter to redraw. A null
 * or empty result closes the progress dialog and shows an alert; the text depends on whether a
 * network is up, and OK finishes the activity. The refresh button clears the application's list
 * and calls onStart again. onCreate also places a banner ad and loads a full-screen ad that is
 * shown as soon as it arrives.
 */
package com.ixbelio.android.ntvsportablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbelio.android.ntvsportablet.helpers.VideoGalleriesInfo;
import com.ixbelio.android.ntvsportablet.tools.CheckConn;
import com.ixbelio.android.ntvsportablet.tools.ImageLoader;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;
import com.google.ads.doubleclick.DfpExtras;
import com.google.ads.doubleclick.DfpInterstitialAd;

import java.util.LinkedHashMap;
import java.util.List;

public class VideoGallery extends BaseActivityForList 
{ 
	private MyAdapter adapter = null;
	ListView listView;
	/**
	 * Shared by GetDetails and MyAdapter. It is only assigned on the UI thread in onPostExecute,
	 * so the adapter never sees it change during a layout pass.
	 */
	List<VideoGalleriesInfo> list_videos;
	final Activity act = this;
	Context context = this;
	ImageLoader imageLoader;
	private NTVspor application;
	/**
	 * Only the most recently started load is held here. Each onStart overwrites it, so onDestroy
	 * can cancel only that one.
	 */
	GetDetails task;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        setContentView(R.layout.authors);
        super.onCreate(savedInstanceState);
        
        application = (NTVspor)this.getApplication();
        imageLoader = new ImageLoader(this);
        
        TextView txtTitle = (TextView)findViewById(R.id.txt_title);
        txtTitle.setText(R.string.txt_video_gallery);
        
        adapter = new MyAdapter(this);
        setListAdapter(adapter);
        listView = getListView();
        listView.setOnItemClickListener(adapter);
        
        Button RefreshButton = (Button)findViewById(R.id.btn_ref_btn);
        RefreshButton.setOnClickListener(new OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				// The application's stored list is set to null, and then onStart is called
				// directly to run a new GetDetails, which reads getListVideos again.
				application.setListVideos(null);
				onStart();
			}
		});
        
        //DFP Reklam 1
        createAd("YOUR_DFP_AD_UNIT_ID");
        //DFP Reklam 2 fullScreen
        createFullScreenAd("YOUR_DFP_AD_UNIT_ID");
    }
    
    /**
     * DFPAd metodu
     * @param adUnitId
     */
    private void createAd(String adUnitId) 
    {

        LinearLayout adViewParent = (LinearLayout) findViewById(R.id.adViewParent);
        // The leaderboard banner is added full width to adViewParent. Its request carries the
        // network extra pos=10, while the full-screen ad below uses pos=11.
        final DfpAdView adView = new DfpAdView(this, AdSize.IAB_LEADERBOARD, adUnitId);
        final DfpExtras dfpExtras = new DfpExtras();
	    dfpExtras.addExtra("pos", "10");
        adViewParent.addView(adView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        final AdRequest adRequest = new AdRequest();
        adRequest.setNetworkExtras(dfpExtras);
        adView.loadAd(adRequest);
    }
    
    /**
     * DFP fullScreen Ad metodu
     * @param adUnitId
     */
    private void createFullScreenAd(String adUnitId)
    {
	    final DfpInterstitialAd interstitialAd = new DfpInterstitialAd(this, adUnitId);
	    DfpExtras fullPageAdExtras = new DfpExtras();
	    fullPageAdExtras.addExtra("pos", "11");
	
	    AdRequest request = new AdRequest();
	    request.setNetworkExtras(fullPageAdExtras);
	    interstitialAd.loadAd(request);
	
	    interstitialAd.setAdListener(new AdListener() 
	    {
	        public void onReceiveAd(Ad ad) 
	        {
	            // The listener shows the ad only when the callback is for this interstitial, and
	            // it shows it right away once loaded. The other callbacks do nothing.
	            if (ad == interstitialAd) 
	            {
	            	interstitialAd.show();
	            }
	        }

			@Override
			public void onDismissScreen(Ad arg0) {}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {}

			@Override
			public void onLeaveApplication(Ad arg0) {}

			@Override
			public void onPresentScreen(Ad arg0) {}
	    });
    }
    

	@Override
    protected void onStart() 
	{
        super.onStart();
        Log.d("CatDetail", "onStart");

        // Because the load is started from onStart rather than onCreate, it runs again every time
        // the screen becomes visible, including after returning from Videos.
        task = new GetDetails();
        task.execute();
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A load still running would end on a screen that is gone, so it is cancelled.
		if (task != null)
			task.cancel(false);
	}
	
	private class GetDetails extends AsyncTask<Void, Void, Void> 
    {
        // Read on the worker thread and handed to the adapter's list_videos in onPostExecute.
        List<VideoGalleriesInfo> videos;

        @Override
        protected void onPreExecute() 
        {
	        try 
	        {
		        // A refresh while an earlier load runs closes that load's dialog first.
		        if (myProgressDialog != null)
		        	myProgressDialog.dismiss();
		        // The dialog is indeterminate and can be cancelled with back. Cancelling it only
		        // closes the dialog and does not stop the task.
		        myProgressDialog = ProgressDialog.show(VideoGallery.this, "", getString(R.string.info_pleasewait), true);
	        	myProgressDialog.setCancelable(true);
	        }catch(Exception e){}
        }

        @Override
        protected Void doInBackground(Void... params) 
        {
        	try
        	{
        		if (isCancelled()) 
        		{
                } 
                else 
                {
                	// This runs on the worker thread. If getListVideos throws, videos stays null,
                	// and onPostExecute treats that the same as an empty list.
                	videos = application.getListVideos();

                    if (isCancelled()) 
                    {
                    } else {
                    }
                }	  
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
          
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
        	if (isCancelled()) {
                return;
            }
            // The new list is stored before notifyDataSetChanged, so getCount and getView read the
            // fresh data when the list redraws.
            list_videos = videos;
            adapter.notifyDataSetChanged();
            
            int size = 0;
            
            if (list_videos != null) 
            	size = size + list_videos.size();
           
            // size is 0 for both a null list and an empty list. For example, a null result skips
            // the add and goes to the alert branch.
            if (size > 0) 
            {
            	if (myProgressDialog != null) 
            		myProgressDialog.dismiss();
            }
            else
            {
            	if (myProgressDialog != null) 
            		myProgressDialog.dismiss();
            	
            	ConnectivityManager cm = (ConnectivityManager) VideoGallery.this.getSystemService(Context.CONNECTIVITY_SERVICE);
    			
    			// If the network is up, the empty result is reported as a service failure
    			// (service_not_connected); otherwise as no connection (network_not_connected).
    			// Both alerts finish the activity on OK.
    			if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting())
    			{
    		    	AlertDialog alertDialog = new AlertDialog.Builder(VideoGallery.this).create();
    	            alertDialog.setTitle(getString(R.string.popupheader_warning));
    	            alertDialog.setMessage(getString(R.string.service_not_connected));
    	            alertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
    	                  public void onClick(DialogInterface dialog, int which) {
    	                	  VideoGallery.this.finish();
    	                  }
    	            });
    	            alertDialog.show();
    			}
    			else
    			{
    				AlertDialog alertDialog = new AlertDialog.Builder(VideoGallery.this).create();
    	            alertDialog.setTitle(getString(R.string.popupheader_warning));
    	            alertDialog.setMessage(getString(R.string.network_not_connected));
    	            alertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
    	                  public void onClick(DialogInterface dialog, int which) {
    	                	  VideoGallery.this.finish();
    	                  }
    	            });
    	            alertDialog.show();
    			}
            }
            
        }
    }
	
	private class MyAdapter extends BaseAdapter implements 
									ListView.OnItemClickListener {
		/**
		 * Row views are cached by position. Once a position has been built, getView returns the
		 * same view on every later call and never uses convertView.
		 */
		private LinkedHashMap<Integer, View> listElements;
		private LayoutInflater inflater;

		@Override
		public int getCount() {
			return list_videos != null ? list_videos.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the VideoGalleriesInfo. onItemClick reads
			// list_videos by row directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View listElement = listElements.get(position);
			if (listElement == null) 
			{
				ViewHolder holder = new ViewHolder();
				listElement = inflater.inflate(R.layout.li_photos, null);
				holder.image = (ImageView) listElement.findViewById(R.id.img_photos);
				holder.title = (TextView) listElement.findViewById(R.id.txt_photos_title);
				
				listElement.setTag(holder);

				VideoGalleriesInfo info = list_videos.get(position);
				holder.title.setText(info.getHeading());
				// The image view is tagged with the same small-picture path that is passed to
				// DisplayImage.
				holder.image.setTag(info.getSmallPicturePath());
				imageLoader.DisplayImage(info.getSmallPicturePath(), holder.image);
			}
			return listElement;
		}

		public MyAdapter(Context context) 
		{
			inflater = LayoutInflater.from(context);
			listElements = new LinkedHashMap<Integer, View>();
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int row, long id) 
		{
			Log.e("listede click!", "row->" + row + " id" + id);
			if(!(new CheckConn().checkInternetConnection(context)))
				new CheckConn().MakeInternetToastText(context);
			else 
			{
				if (android.os.Build.VERSION.SDK_INT >= NTVspor.MinimumSdk) 
				{
				}
				Intent intent = new Intent(VideoGallery.this, Videos.class);
				intent.putExtra("isLive", false);
				// The row index selects the item in list_videos. isLive=false tells Videos that
				// this is a recorded clip path.
				intent.putExtra("videoPath", list_videos.get(row).getVideoPath());
				startActivity(intent);				
			}
		}
	}
	
	/**
	 * Held as each row view's tag so its title and image views are found once, when the row is
	 * inflated.
	 */
	public static class ViewHolder {
		public TextView title;
		public ImageView image;
	}
}
