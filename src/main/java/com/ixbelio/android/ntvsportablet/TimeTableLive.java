/*
 * Shows a six-day live-broadcast schedule: it labels six date tiles starting today, fetches the
 * schedule feed, and lists the title and start hour of each item for the chosen day. onCreate
 * wires the TV and radio tab buttons, which check connectivity before opening their screens, and
 * the tile clicks, then starts a GetDetails task for today's tile. Each GetDetails run finds which
 * feed day matches the date in tmpDate by calling getLiveStream for day indexes 0 to 5, fetches
 * that day, and in onPostExecute puts the items into listTimeTable and notifies MyAdapter. The
 * click handlers, the task and the adapter share the fields tmpDate, selected, listTimeTable and
 * myProgressDialog, so a click must set tmpDate and selected before it starts the task. Banner and
 * interstitial ads are requested at the end of onCreate.
 */
package com.ixbelio.android.ntvsportablet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbelio.android.ntvsportablet.helpers.TimeTableInfo;
import com.ixbelio.android.ntvsportablet.tools.CheckConn;
import com.ixbelio.android.ntvsportablet.ws.FeedParser;
import com.ixbelio.android.ntvsportablet.ws.FeedParserFactory;
import com.ixbelio.android.ntvsportablet.ws.ParserType;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;
import com.google.ads.doubleclick.DfpExtras;
import com.google.ads.doubleclick.DfpInterstitialAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * tracker and myProgressDialog are used here without being declared in this class, so they come
 * from BaseActivityForList; each GetDetails run reassigns myProgressDialog.
 */
public class TimeTableLive extends BaseActivityForList {	 
	
    @Override 
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.timetable);
        super.onCreate(savedInstanceState);  
        
        Button TvButton = (Button) findViewById(R.id.btn_tv);
        TvButton.setEnabled(true);
        // Without a connection a toast is shown and this screen closes instead of opening the TV
        // schedule; with one, custom variable slot 1 and a page view are recorded before
        // TimeTableTv starts.
        TvButton.setOnClickListener(new View.OnClickListener(){
			@Override
    		public void onClick(View v) {
        		CheckConn checkConn = new CheckConn();
        		if(!checkConn.checkInternetConnection(context)){
            		checkConn.MakeInternetToastText(context);  
            		finish();
            	} else {
					tracker.setCustomVar(1,"TimeTableLiveClick", "Mobile App");
					tracker.trackPageView("/TimeTableTv");
    				Intent intent = new Intent(TimeTableLive.this, TimeTableTv.class);
    		 		startActivity(intent);
        		}
    		 }
         });
        
        Button RadioButton = (Button) findViewById(R.id.btn_radio);
        RadioButton.setEnabled(true);
        // Same flow as the TV button, but it records the radio page view and opens TimeTableRadio.
        RadioButton.setOnClickListener(new View.OnClickListener(){
			@Override
    		public void onClick(View v) {
        		CheckConn checkConn = new CheckConn();
        		if(!checkConn.checkInternetConnection(context)){
            		checkConn.MakeInternetToastText(context);  
            		finish();
            	} else {
					tracker.setCustomVar(1,"TimeTableLiveClick", "Mobile App");
					tracker.trackPageView("/TimeTableRadio");
    				Intent intent = new Intent(TimeTableLive.this, TimeTableRadio.class);
    		 		startActivity(intent);
        		}            	
    		 }
         });
        
        Button LiveButton = (Button) findViewById(R.id.btn_live);
        // The live tab is this screen, so it gets the highlighted background and is disabled; a
        // disabled button delivers no clicks, so the listener below, which would start another
        // TimeTableLive, stays idle while the button remains disabled.
        LiveButton.setBackgroundResource(R.drawable.btn_akis_canli_hover);
        LiveButton.setEnabled(false);
        LiveButton.setOnClickListener(new View.OnClickListener(){
			@Override
    		public void onClick(View v) {
        		CheckConn checkConn = new CheckConn();
        		if(!checkConn.checkInternetConnection(context)){
            		checkConn.MakeInternetToastText(context);  
            		finish();
            	} else {
					tracker.setCustomVar(1,"TimeTableLiveClick", "Mobile App");
					tracker.trackPageView("/TimeTableLive");
    				Intent intent = new Intent(TimeTableLive.this, TimeTableLive.class);
    		 		startActivity(intent);
        		}            	
    		 }
         });
        
        ll_date1 = (LinearLayout) findViewById(R.id.ll_date1);
        // The six tile listeners follow the same steps, each with its own index: copy the full
        // dd.MM.yyyy date from the tile's hidden text view into tmpDate, store the index in
        // selected, close the current progress dialog and start a new GetDetails. The index must
        // match the tile's position in ll_ids, which onCreate fills further down only when a
        // network is active, because getCount highlights the tile by selected.
        ll_date1.setOnClickListener(new View.OnClickListener() {		
    	@Override
    	public void onClick(View v) {
    		CheckConn checkConn = new CheckConn();
			if(!checkConn.checkInternetConnection(context)){
        		checkConn.MakeInternetToastText(context);  
        		finish();
        	} else {
            	ll_datetime = (LinearLayout) findViewById(ll_ids[0]);
            	TextView txt_temp_date_full = (TextView)ll_datetime.findViewById(R.id.txt_temp_date_full);
            	tmpDate =  txt_temp_date_full.getText().toString();
            	selected = 0;
            	try {
            		// The old dialog is dismissed first because onPreExecute of the new task
            		// stores a new dialog in myProgressDialog, and after that the old one could no
            		// longer be reached.
            		myProgressDialog.dismiss();
            		GetDetails task = new GetDetails();
            		task.execute();
            	} catch(IndexOutOfBoundsException aioobe) {
            	} catch (Exception e) {
            	}
    		}
    	    }
    	});
        
        ll_date2 = (LinearLayout) findViewById(R.id.ll_date2);
        ll_date2.setOnClickListener(new View.OnClickListener() {		
    	@Override
    	public void onClick(View v) {
    		CheckConn checkConn = new CheckConn();
			if(!checkConn.checkInternetConnection(context)){
        		checkConn.MakeInternetToastText(context);  
        		finish();
        	} else {
            	ll_datetime = (LinearLayout) findViewById(ll_ids[1]);
            	TextView txt_temp_date_full = (TextView)ll_datetime.findViewById(R.id.txt_temp_date_full);
            	tmpDate =  txt_temp_date_full.getText().toString();
            	selected = 1;
            	try {
            		myProgressDialog.dismiss();
            		GetDetails task = new GetDetails();
            		task.execute();
            	} catch(IndexOutOfBoundsException aioobe) {
            	} catch (Exception e) {
            	}
    		}
    	    }
    	});
        
        ll_date3 = (LinearLayout) findViewById(R.id.ll_date3);
        ll_date3.setOnClickListener(new View.OnClickListener() {		
    	@Override
    	public void onClick(View v) {
    		CheckConn checkConn = new CheckConn();
			if(!checkConn.checkInternetConnection(context)){
        		checkConn.MakeInternetToastText(context);  
        		finish();
        	} else {
        		ll_datetime = (LinearLayout) findViewById(ll_ids[2]);
        		TextView txt_temp_date_full = (TextView)ll_datetime.findViewById(R.id.txt_temp_date_full);
        		tmpDate =  txt_temp_date_full.getText().toString();
        		selected = 2;
        		try {
        			myProgressDialog.dismiss();
        			GetDetails task = new GetDetails();
        			task.execute();
        		} catch(IndexOutOfBoundsException aioobe) {
        		} catch (Exception e) {
        		}
    		}
    	    }
    	});   
        
        ll_date4 = (LinearLayout) findViewById(R.id.ll_date4);
        ll_date4.setOnClickListener(new View.OnClickListener() {		
    	@Override
    	public void onClick(View v) {
    		CheckConn checkConn = new CheckConn();
			if(!checkConn.checkInternetConnection(context)){
        		checkConn.MakeInternetToastText(context);  
        		finish();
        	} else {
        		ll_datetime = (LinearLayout) findViewById(ll_ids[3]);
        		TextView txt_temp_date_full = (TextView)ll_datetime.findViewById(R.id.txt_temp_date_full);
        		tmpDate =  txt_temp_date_full.getText().toString();
        		selected = 3;
        		try {
        			myProgressDialog.dismiss();
        			GetDetails task = new GetDetails();
        			task.execute();
        		} catch(IndexOutOfBoundsException aioobe) {
        		} catch (Exception e) {
        		}
    		}
    	    }
    	});   
        
        ll_date5 = (LinearLayout) findViewById(R.id.ll_date5);
        ll_date5.setOnClickListener(new View.OnClickListener() {		
    	@Override
    	public void onClick(View v) {
    		CheckConn checkConn = new CheckConn();
			if(!checkConn.checkInternetConnection(context)){
        		checkConn.MakeInternetToastText(context);  
        		finish();
        	} else {
        		ll_datetime = (LinearLayout) findViewById(ll_ids[4]);
        		TextView txt_temp_date_full = (TextView)ll_datetime.findViewById(R.id.txt_temp_date_full);
        		tmpDate =  txt_temp_date_full.getText().toString();
        		selected = 4;
        		try {
        			// The null check lets a fresh task start from this tile even before any dialog
        			// has been shown.
        			if(myProgressDialog != null)
        				myProgressDialog.dismiss();
        			GetDetails task = new GetDetails();
        			task.execute();
        		} catch(IndexOutOfBoundsException aioobe) {
        		} catch (Exception e) {
        		}
    		}
    	    }
    	});   
        
        ll_date6 = (LinearLayout) findViewById(R.id.ll_date6);
        ll_date6.setOnClickListener(new View.OnClickListener() {		
    	@Override
    	public void onClick(View v) {
    		CheckConn checkConn = new CheckConn();
			if(!checkConn.checkInternetConnection(context)){
        		checkConn.MakeInternetToastText(context);  
        		finish();
        	} else {
        		ll_datetime = (LinearLayout) findViewById(ll_ids[5]);
        		TextView txt_temp_date_full = (TextView)ll_datetime.findViewById(R.id.txt_temp_date_full);
        		tmpDate =  txt_temp_date_full.getText().toString();
        		selected = 5;
        		try {
        			if(myProgressDialog != null)
        				myProgressDialog.dismiss();
        			GetDetails task = new GetDetails();
        			task.execute();
        		} catch(IndexOutOfBoundsException aioobe) {
        		} catch (Exception e) {
        		}
    		}
    	    }
    	});   
        
        //Check if internet connection is ok for downloading
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; that case, like a network
        // that is neither connected nor connecting, takes the alert branch below.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
        	try{
        		Calendar calendar = Calendar.getInstance();
        		// Formatting today as dd.MM.yyyy and parsing it back gives midnight of the current
        		// day, which drops the time of day before the day arithmetic.
        		SimpleDateFormat curFormater = new SimpleDateFormat("dd.MM.yyyy"); 
        		String dateObj = curFormater.format(calendar.getTime());
        		Date date = null;
        	    try {
        	    	date = curFormater.parse(dateObj);
        	    } catch (ParseException e) {
        	    	e.printStackTrace();
        	    }
        	    calendar.setTime(date);
        	    // The date steps back one day because the loop adds a day before each label, so
        	    // the first tile gets today, the second tomorrow, and so on up to five days ahead.
        	    calendar.add(Calendar.DAY_OF_YEAR, -1);
        	    date = calendar.getTime();
        	    dateObj = curFormater.format(date);
        	    
        	   	// Tile ids in screen order; a position in this array is the index used by
        	   	// selected, by the click listeners and by the highlight switch in getCount.
        	   	ll_ids = new int[]{R.id.ll_date1, R.id.ll_date2, R.id.ll_date3, R.id.ll_date4, R.id.ll_date5, R.id.ll_date6};
        		
        		for(int i = 0; i < 6; i++){
        			ll_datetime = (LinearLayout) findViewById(ll_ids[i]);
					/* label the date buttons with six days starting today */
	    			Calendar cal = Calendar.getInstance();
	    			cal.setTime(date);
	    			cal.add(Calendar.DAY_OF_YEAR, 1);
	    			date = cal.getTime();
        			String dateObjNew = curFormater.format(date);
        			String splitter = "\\.";
        			// The dot is escaped because split takes a regular expression; a formatted
        			// date with day 07 and month 03 splits into the parts 07, 03 and the year.
        			String temp[] = dateObjNew.split(splitter);
        			String day = null;
        			String month = null;
        			// Every pass assigns the same two parts, so after the loop day holds the
        			// two-digit day, leading zero included, and month holds the two-digit month
        			// number.
        			for (int j = 0; j < temp.length; j++) {
        				day = temp[0];
        				month = temp[1];
   	    			}
        			
        			if(month!=null){
        				// parseInt turns a month such as 03 into 3, which selects the month_mar
        				// string resource; the day text is shown unchanged.
        				switch (Integer.parseInt(month)) {
        			    	case 1:
        			    		month = getString(R.string.month_jan);
        			    		break;
        			    	case 2:
        			    		month = getString(R.string.month_feb);
        			    		break;
        			    	case 3:
        			    		month = getString(R.string.month_mar);
        			    		break;
        			    	case 4:
        			    		month = getString(R.string.month_apr);
        			    		break;
        			    	case 5:
        			    		month = getString(R.string.month_may);
        			    		break;
        			    	case 6:
        			    		month = getString(R.string.month_june);
        			    		break;
        			    	case 7:
        			    		month = getString(R.string.month_july);
        			    		break;
        			    	case 8:
        			    		month = getString(R.string.month_aug);
        			    		break;
        			    	case 9:
        			    		month = getString(R.string.month_sep);
        			    		break;
        			    	case 10:
        			    		month = getString(R.string.month_oct);
        			    		break;
        			    	case 11:
        			    		month = getString(R.string.month_nov);
        			    		break;
        			    	case 12:
        			    		month = getString(R.string.month_dec);
        			    		break;
        			    	default: System.out.printf ("%s\n", "Verdiginiz ay gecersiz"); 
        				}
        			}
        			
        			TextView txt_day = (TextView)ll_datetime.findViewById(R.id.txt_day);
        	 		TextView txt_month = (TextView)ll_datetime.findViewById(R.id.txt_month);
        	 		TextView txt_temp_date_full = (TextView)ll_datetime.findViewById(R.id.txt_temp_date_full);
        	 			
        	 		// The hidden txt_temp_date_full keeps the full date string that a click copies
        	 		// into tmpDate, so the feed comparison uses the same dd.MM.yyyy form that
        	 		// getLiveStream produces.
        	 		txt_day.setText(day);
        	 		txt_month.setText(month);
        	 		txt_temp_date_full.setText(dateObjNew);
        			
	    		} 
        		
        		txt_info = (TextView)findViewById(R.id.txt_stream_info);
    			// The adapter is bound before any data exists; while listTimeTable is null,
    			// getCount returns 0.
    			adapter = new MyAdapter(this);
    	        setListAdapter(adapter);
    	        listView = getListView();    	             		
    	         		
    			//source to show the current days stream    			
            	ll_datetime = (LinearLayout) findViewById(ll_ids[0]);
            	// Today's date goes into the tmpDate field, which the first GetDetails run matches
            	// against the feed days, as a tile click does.
            	tmpDate = ((TextView)ll_datetime.findViewById(R.id.txt_temp_date_full)).getText().toString();
            	selected = 0;
            	
            	// Each getLiveStream call fetches and parses the whole feed, and this loop makes
            	// six of them on the UI thread; streamDays ends as the last feed day index whose
            	// first item's date equals tmpDate, or -1 if none does.
            	streamDays = -1;
            	for(int w = 0; w < 6; w++){
    				listTimeTable = Arrays.asList(getLiveStream(w));
    				if(listTimeTable.size() != 0){
                   		String datetime = listTimeTable.get(0).getStreamBeginingDay();		    			
                   		if(tmpDate.equalsIgnoreCase(datetime))
                    		streamDays = w;
                   	}
    			}
    			
    	        // contents starts empty; GetDetails appends to it, and onPostExecute reads its
    	        // size to decide whether to dismiss the dialog.
    	        contents = new ArrayList<TimeTableInfo>(); 
    	        
        	}catch (Exception e) {
        		e.printStackTrace();
        		// A failure while preparing the tiles still requests both ads, then returns before
        		// the task is started and before the ad calls at the end, so each ad is requested
        		// once on every path.
        		createAd("/00000000/YOUR_AD_UNIT_ID");
        		createFullScreenAd("/00000000/YOUR_AD_UNIT_ID");
        		return;
        	}
        	
        	// The first task loads the first tile's day using the tmpDate and selected values set
        	// above; the catches here see only exceptions thrown by execute itself, since the
        	// loading runs in the task.
        	try {
         		GetDetails task = new GetDetails();
         		task.execute();
         	} catch(IndexOutOfBoundsException aioobe) {
         	} catch (Exception e) {
         	}
        } else {
        	// With no active network, an alert is shown; its OK button, or backing out of it,
        	// closes the screen.
        	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        	alertDialog.setTitle(getString(R.string.popupheader_warning));
			alertDialog.setMessage(getString(R.string.network_not_connected));
			alertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {  
					finish();  
			    }   
			});
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
        	 alertDialog.show();
        }
        
        // Both ads are requested after either branch, including while the no-network alert is
        // showing.
        createAd("/00000000/YOUR_AD_UNIT_ID");
		createFullScreenAd("/00000000/YOUR_AD_UNIT_ID");
      }
    
    /**
     * Adds a new leaderboard-size DFP banner that fills the width of adViewParent for the given ad
     * unit, and loads it with the network extra pos set to 10; each call adds another banner view.
     */
    private void createAd(String url) {
		LinearLayout adViewParent = (LinearLayout) findViewById(R.id.adViewParent);
		
		DfpAdView adView;
		
		adView = new DfpAdView(this, AdSize.IAB_LEADERBOARD, url);
		
		DfpExtras extras = new DfpExtras();
		extras.addExtra("pos", "10");
		adViewParent.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		AdRequest adRequest = new AdRequest();
		adRequest.setNetworkExtras(extras);
		adView.loadAd(adRequest);
	}

	/**
	 * Requests a DFP interstitial for the given ad unit with pos set to 11 and shows it from the
	 * listener once it has loaded; the other callbacks do nothing.
	 */
	@SuppressWarnings("deprecation")
	private void createFullScreenAd(String url) {
		final DfpInterstitialAd interstitialAd = new DfpInterstitialAd(this, url);
		DfpExtras extras = new DfpExtras();
		extras.addExtra("pos", "11");	
		AdRequest adRequest = new AdRequest();
		adRequest.setNetworkExtras(extras);
		interstitialAd.loadAd(adRequest);
		
		// The listener is set after loadAd; onReceiveAd compares the received ad with this
		// instance by reference before showing it.
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onDismissScreen(Ad arg0) {
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
			}

			@Override
			public void onLeaveApplication(Ad arg0) {
			}

			@Override
			public void onPresentScreen(Ad arg0) {
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onReceiveAd(Ad ad) {
				if (ad == interstitialAd) {
					interstitialAd.show();
				}
			}
		});
	}
    
    /**
     * Runs after onCreate and again each time the screen becomes visible, for example on returning
     * from the TV or radio screen, and replaces the adapter and contents with new, empty ones;
     * listTimeTable, selected and tmpDate are kept, so the new adapter shows the list from the
     * last finished task.
     */
    @Override
    protected void onStart() {
    	super.onStart();
    	Log.d("CatDetail", "onStart");
        txt_info = (TextView)findViewById(R.id.txt_stream_info);
        adapter = new MyAdapter(this);
        setListAdapter(adapter);
        listView = getListView(); 
        contents = new ArrayList<TimeTableInfo>();   
   }

    /**
     * Fetches the whole feed and returns, as new TimeTableInfo objects, the items of the
     * streamDay-th run of equal begin days, counted from 0 in feed order. Example: with begin days
     * A, A, B, B, C, streamDay 1 yields items 2 and 3 (the two B entries); a negative or too large
     * index, including the -1 used when no day matched, yields an empty array.
     */
    public TimeTableInfo[] getLiveStream(int streamDay) {
    	TimeTableInfo[] liveStreams = new TimeTableInfo[0];
    	ArrayList<TimeTableInfo> list = new ArrayList<TimeTableInfo>();
    	try {
    		int dayIndex = 0;
    		int itemCount = 0;
    		String prevDay = "";
    		FeedParserFactory.setFeedUrl("http://www.sports-tv.example/yayinakisi/canliyayinlar");
    		FeedParser<TimeTableInfo> parserTimeTable = FeedParserFactory.getParser(ParserType.TvCaliYayinAkisi);
    		// The whole feed stays in this local; the list the adapter reads is left alone.
    		List<TimeTableInfo> listTimeTable = parserTimeTable.parse();
    		for (int j = 0; j < listTimeTable.size(); j++) {
    			// the feed is ordered by day, a new day starts when the begin date changes
    			if (prevDay.compareTo(listTimeTable.get(j).getStreamBeginingDay()) != 0 && itemCount != 0) {
    				dayIndex++;
    			}
    			if (dayIndex == streamDay) {
    				TimeTableInfo tvStream = new TimeTableInfo();
    				// Parsing and reformatting the begin day stores it in dd.MM.yyyy form with a
    				// two-digit day and month, the form tmpDate is compared against; a day that
    				// does not parse throws, and the catch then returns an empty array.
    				SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
    				Date streamDate = formatter.parse(listTimeTable.get(j).getStreamBeginingDay());
    				tvStream.setStreamBeginingDay(formatter.format(streamDate));
    				// A missing or empty hour or title is replaced by a single space, so the row
    				// text views never receive null from these items.
    				tvStream.setStreamBeginingHour(listTimeTable.get(j).getStreamBeginingHour() != null
    						&& listTimeTable.get(j).getStreamBeginingHour().compareTo("") != 0
    						? listTimeTable.get(j).getStreamBeginingHour() : " ");
    				tvStream.setStreamTitle(listTimeTable.get(j).getStreamTitle() != null
    						&& listTimeTable.get(j).getStreamTitle().compareTo("") != 0
    						? listTimeTable.get(j).getStreamTitle() : " ");
    				list.add(tvStream);
    			}
    			prevDay = listTimeTable.get(j).getStreamBeginingDay();
    			itemCount++;
    		}
    		// The array is sized and filled from list only after the loop, so any exception leaves
    		// the empty array created at the start as the result.
    		if (list != null) {
    			liveStreams = new TimeTableInfo[list.size()];
    		}
    		for (int k = 0; list != null && k < list.size(); k++) {
    			liveStreams[k] = list.get(k);
    		}
    		return liveStreams;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return liveStreams;
    }
   
    /**
     * Loads the day named by tmpDate off the UI thread: onPreExecute shows the dialog,
     * doInBackground finds and fetches the day, and onPostExecute swaps the list in and refreshes
     * the adapter; a cancelled task skips the swap.
     */
    private class GetDetails extends AsyncTask<Void, Void, Void> {
    	// The day's items, built on the worker thread; onPostExecute hands them to listTimeTable,
    	// which the adapter reads.
    	List<TimeTableInfo> days;
    	
    	@Override
	    protected void onPreExecute() {
	    	try{
	    		// The dialog goes into the shared myProgressDialog field, which the next tile
	    		// click and getCount dismiss; setCancelable lets the back key close it without
	    		// cancelling the task.
	    		myProgressDialog = ProgressDialog.show(TimeTableLive.this, "", getString(R.string.info_pleasewait), true);
	            myProgressDialog.setCancelable(true);
	    	} catch(Exception e){
	    	}
		}	    
    	
		@Override
		protected Void doInBackground(Void... params) {
			try{      	        	
	        	// A run makes seven feed fetches in all: six to find the matching day index and
	        	// one more for that day itself.
	        	streamDays = -1;
	    		// Same day search as in onCreate, using the tmpDate field set by onCreate or the tile
	    		// click.
	    		for(int w = 0; w < 6; w++){
	    			days = Arrays.asList(getLiveStream(w));
	    			if(days.size() != 0){
	               		String date = days.get(0).getStreamBeginingDay();		    			
	               		// A later matching day overwrites an earlier one, so with duplicate dates
	               		// the last index wins; with no match streamDays stays -1 and the fetch
	               		// below returns an empty list.
	               		if(tmpDate.equalsIgnoreCase(date))
	                		streamDays = w;
	               	}
	    		}
	    		
	    		if (isCancelled() || contents==null) return null;	    		
	            // Fetches the items for the matched day. Set into listTimeTable in onPostExecute,
	            // they are what the adapter counts and shows.
	            days = Arrays.asList(getLiveStream(streamDays));
	            if (isCancelled()) return null;
	            if (days != null && days.size()>0) {
		            // contains relies on TimeTableInfo's equals, so a day is appended only when
		            // its first item is not already in contents.
		            if (!contents.contains(days.get(0))) {
						contents.addAll(days);
					}
				}
	            if(days == null && myProgressDialog!=null){
	        		myProgressDialog.dismiss();	        		
	        	}
			} catch (Exception e) {
        			e.printStackTrace();
			}
			return null;
		}

		@Override
	    protected void onPostExecute(Void unused) {
			if (!isCancelled()) {
				// Assigned here on the UI thread because the adapter reads listTimeTable during
				// layout; notifyDataSetChanged then makes the list call getCount, which highlights
				// the selected tile and dismisses the dialog.
				listTimeTable = days;
				adapter.notifyDataSetChanged();
				int elems = 0;
				if (contents!=null) elems+=contents.size();
				// While contents is still empty the dialog is left up here, and the dismiss calls
				// in getCount close it.
				if (elems>0 && myProgressDialog!=null) myProgressDialog.dismiss();
			}
			
	    }
   }
   
    
   /**
    * Row adapter over listTimeTable; besides counting, getCount updates the tile backgrounds and
    * the empty-day text, so these side effects run whenever the list asks for its count.
    */
   private class MyAdapter extends BaseAdapter {
	   @Override
        public int getCount() {
            int listSize = 0;
            if(listTimeTable!=null){
            	// Indexes 0 to 5 give that tile the hover background and the other five the plain
            	// one; any other value leaves all backgrounds as they were.
            	switch(selected){
            		case 0: ll_date1.setBackgroundResource(R.drawable.btn_yayinakisi_dates_hover);
		            		ll_date2.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date3.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date4.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date5.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date6.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
            				break;
		            case 1: ll_date1.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date2.setBackgroundResource(R.drawable.btn_yayinakisi_dates_hover);
		            		ll_date3.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date4.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date5.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date6.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		break;
		            case 2: ll_date1.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date2.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date3.setBackgroundResource(R.drawable.btn_yayinakisi_dates_hover);
		            		ll_date4.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date5.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date6.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		break;
		            case 3: ll_date1.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date2.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date3.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date4.setBackgroundResource(R.drawable.btn_yayinakisi_dates_hover);
		            		ll_date5.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date6.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		break;
		            case 4: ll_date1.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date2.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date3.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date4.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date5.setBackgroundResource(R.drawable.btn_yayinakisi_dates_hover);
		            		ll_date6.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
            				break;
		            case 5: ll_date1.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date2.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date3.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date4.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date5.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
		            		ll_date6.setBackgroundResource(R.drawable.btn_yayinakisi_dates_hover);
            	}
            	
            	try {
                	// An empty day shows the info_stream text in txt_info, and a non-empty day
                	// clears it; an exception thrown before the size is read leaves the count at
                	// 0.
                	if(listTimeTable.size() == 0){
	                	txt_info.setVisibility(TextView.VISIBLE);
	                	txt_info.setText(R.string.info_stream);
	                	myProgressDialog.dismiss();
                	}
                	else{  
                		txt_info.setText("");
                		myProgressDialog.dismiss();
                	}
                	myProgressDialog.dismiss();
                	listSize = listTimeTable.size();

            	} catch(Exception e) {             	
            	}
            }else{
            	try {
            		myProgressDialog.dismiss();
            	} catch (Exception e) {
            	}
            }
            return listSize;
        }	       
        private LayoutInflater inflater;
        private LinkedHashMap<Integer, View> listElements;
        /**
         * Rows are identified only by position: getItem and getItemId both return the index
         * itself.
         */
        @Override
        public Object getItem(int index) {
            return index;
        }
        @Override
        public long getItemId(int arg0) {
            return arg0;
        }    
        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            listElements = new LinkedHashMap<Integer, View>();
        }        
        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            // A row found in listElements is returned as it is; otherwise the recycled
            // convertView, or a newly inflated li_timetable row, is filled from listTimeTable at
            // this index.
            View v = listElements.get(index);
            if (v == null) {
                ViewHolder holder = new ViewHolder();
                // The holder stored as the view's tag saves repeating findViewById when ListView
                // passes back a recycled row.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.li_timetable, null);
                    holder.txt_title = ((TextView) convertView.findViewById(R.id.txt_timetable_title));
                    holder.txt_time = ((TextView)convertView.findViewById(R.id.txt_time));
                    convertView.setTag(holder);
                } else {
                	holder = (ViewHolder) convertView.getTag();
                }
                try {
                    // If index is outside listTimeTable, the exception is caught and the row keeps
                    // whatever text it already had.
                    TimeTableInfo content = listTimeTable.get(index);
                    String title = content.getStreamTitle();                	
                    holder.txt_title.setText(title);
                    holder.txt_time.setText(content.getStreamBeginingHour());
                }catch (IndexOutOfBoundsException aioobe) {
				} catch (Exception e) {
				}
                v = convertView;
            }
            return v;
        }
    }
    
    /**
     * Holds the title and time text views of one li_timetable row; getView stores it as the row's
     * tag.
     */
    public static class ViewHolder {
          public TextView txt_title;
          public TextView txt_time;  
    }
    
    /**
     * Position of the highlighted tile in ll_ids, 0 to 5; written by onCreate and the tile clicks,
     * read by getCount.
     */
    int selected = 0;
    LinearLayout ll_date1, ll_date2, ll_date3, ll_date4, ll_date5, ll_date6;
    LinearLayout ll_datetime; 
    ListView listView;
    int[] ll_ids;
    
    /**
     * Every day's items fetched since the last onStart; only its size, a null check and the
     * contains check read it.
     */
    private ArrayList<TimeTableInfo> contents = null;
    private MyAdapter adapter = null;
     
    List<TimeTableInfo> list_stream;  
    TextView txt_info;  //text shown when there is no stream for the selected day
    /**
     * The list the adapter shows; null until first assigned, then replaced as a whole each time
     * and never edited in place.
     */
    List<TimeTableInfo> listTimeTable;
    /**
     * Full dd.MM.yyyy date of the chosen tile, compared case-insensitively with the first begin
     * date of each feed day.
     */
    String tmpDate;
    /**
     * The activity itself, kept so the click listeners can pass it to CheckConn.
     */
    Context context = this;
    /**
     * Feed day index matching tmpDate, or -1 when none matched; written by onCreate and
     * doInBackground.
     */
    int streamDays;
    
    /**
     * Back closes this screen with finish alone, without calling the superclass handler.
     */
    @Override
    public void onBackPressed()
    {
       finish();
    }
}
