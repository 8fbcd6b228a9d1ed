/*
 * Shows a TV broadcast schedule as a list, with six date buttons for today and the next five days
 * and a top menu that opens the radio and live screens. onCreate labels the buttons, then starts
 * GetDetails, which on a worker thread calls getLiveStream for each feed day to find the one whose
 * date equals tmpDate and hands that day's rows to listTimeTable. MyAdapter takes its rows from
 * listTimeTable and, in getCount, highlights the button at index selected and toggles the
 * empty-schedule message. Tapping a date button sets tmpDate and selected and runs GetDetails
 * again; each button first checks connectivity and closes the screen when offline. Banner and
 * interstitial ads are requested at the end of onCreate on each of its paths.
 */
package com.ixbelio.android.ntvsportablet;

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
 * myProgressDialog and tracker are not declared here, so they come from BaseActivityForList or its
 * ancestors; GetDetails creates the dialog and several places dismiss it.
 */
public class TimeTableTv extends BaseActivityForList{
	
	ListView listView;
	
	/**
	 * ll_datetime is scratch: it points at whichever date layout is being labelled or read at the
	 * moment.
	 */
	LinearLayout ll_date1, ll_date2, ll_date3, ll_date4, ll_date5, ll_date6, ll_datetime;
	
	/**
	 * Index k maps to ll_date(k+1); it is filled only on the connected path of onCreate, and the
	 * click handlers index into it.
	 */
	int ll_ids[];
	
	/**
	 * Rows gathered across loads; GetDetails only uses it to decide whether to dismiss the dialog.
	 * onStart replaces it with an empty list.
	 */
	private ArrayList<TimeTableInfo> contents = null;
	private MyAdapter adapter = null;
	
	/**
	 * The rows the adapter shows; it is written only in GetDetails.onPostExecute, on the UI
	 * thread.
	 */
	List<TimeTableInfo> listTimeTable;
	/**
	 * Set by Async's background run; getLiveStream declares a local of the same name, so it does
	 * not use this field.
	 */
	FeedParser<TimeTableInfo> parserTimeTable;
	
	TextView txt_info;
	
	/**
	 * Index 0 to 5 of the tapped date button; getCount highlights that button, and the default 0
	 * highlights today's.
	 */
	int selected = 0;
	/**
	 * Feed day index that GetDetails matched to tmpDate, or -1 when no day matched.
	 */
	int streamDays;
	/**
	 * dd.MM.yyyy text of the chosen button, compared with each feed day's date in GetDetails.
	 */
	String tmpDate;
	
	ArrayList<TimeTableInfo> list_stream;
	
	Context context = this;
	
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.timetable);
        super.onCreate(savedInstanceState);
        
        // This task only shows a loading dialog while the feed is parsed once. Its result is
        // not kept; GetDetails fills listTimeTable for the selected day.
        Async task = new Async(context);
        task.execute();
		
        //Top Menu
        Button TvButton = ((Button)findViewById(R.id.btn_tv));
        // This is the TV screen, so its own menu button is drawn in the hover state and disabled;
        // a disabled button gets no clicks, so its listener stays idle here.
        TvButton.setBackgroundResource(R.drawable.btn_akis_tv_hover);
		TvButton.setEnabled(false);
		
		TvButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// When offline, a toast is shown and the screen closes instead of navigating.
				if (!new CheckConn().checkInternetConnection(context)) { 
					new CheckConn().MakeInternetToastText(context);
					TimeTableTv.this.finish();
				} else {
					tracker.setCustomVar(1, "TimeTableTvClick", "Mobile App");
					tracker.trackPageView("/TimeTableTv");
					
					Intent intent = new Intent(TimeTableTv.this, TimeTableTv.class);
					startActivity(intent);
				}
			}
		});

		// The radio and live buttons follow the same check, record a page view with the tracker,
		// then start their screen on top of this one.
		Button RadioButton = ((Button)findViewById(R.id.btn_radio));
		RadioButton.setEnabled(true);
		
		RadioButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!new CheckConn().checkInternetConnection(context)) { 
					new CheckConn().MakeInternetToastText(context);
					TimeTableTv.this.finish();
				} else {
					tracker.setCustomVar(1, "TimeTableTvClick", "Mobile App");
					tracker.trackPageView("/TimeTableRadio");
					
					Intent intent = new Intent(TimeTableTv.this, TimeTableRadio.class);
					startActivity(intent);
				}
			}
		});

		Button LiveButton = ((Button)findViewById(R.id.btn_live));
		LiveButton.setEnabled(true);
		
		LiveButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!new CheckConn().checkInternetConnection(context)) { 
					new CheckConn().MakeInternetToastText(context);
					TimeTableTv.this.finish();
					} else {
						tracker.setCustomVar(1, "TimeTableTvClick", "Mobile App");
						tracker.trackPageView("/TimeTableLive");
						
						Intent intent = new Intent(TimeTableTv.this, TimeTableLive.class);
						startActivity(intent);
					}
			}
		});
        
        // All six date buttons share one pattern: button k reads back the hidden full date that
        // the labelling loop put in ll_ids[k], stores it in tmpDate, sets selected to k, closes
        // any open dialog and starts a fresh GetDetails.
        ll_date1 = (LinearLayout) findViewById(R.id.ll_date1);
        
        ll_date1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				if (!new CheckConn().checkInternetConnection(context)) { 
					new CheckConn().MakeInternetToastText(context);
					TimeTableTv.this.finish();
					} else {
						ll_datetime = (LinearLayout) findViewById(ll_ids[0]);
						TextView txt_temp_date_full = (TextView) ll_datetime.findViewById(R.id.txt_temp_date_full);
						tmpDate = txt_temp_date_full.getText().toString();
						selected = 0;
						try {
							// If dismiss or execute throws, for example while myProgressDialog is
							// still null, the catch swallows it and no reload happens for this
							// tap.
							myProgressDialog.dismiss();
							GetDetails getdetails = new GetDetails();
							getdetails.execute();
						} catch (IndexOutOfBoundsException e) {
						} catch (Exception e) {
						}
					}
            }
        });
        
        ll_date2 = (LinearLayout) findViewById(R.id.ll_date2);
        
        ll_date2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!new CheckConn().checkInternetConnection(context)) { 
					new CheckConn().MakeInternetToastText(context);
					TimeTableTv.this.finish();
					} else {
						ll_datetime = (LinearLayout) findViewById(ll_ids[1]);
						TextView txt_temp_date_full = (TextView) ll_datetime.findViewById(R.id.txt_temp_date_full);
						tmpDate = txt_temp_date_full.getText().toString();
						selected = 1;
						try {
							myProgressDialog.dismiss();
							GetDetails getdetails = new GetDetails();
							getdetails.execute();
						} catch (IndexOutOfBoundsException e) {
						} catch (Exception e) {
						}
					}
            }
        });
        
        ll_date3 = (LinearLayout) findViewById(R.id.ll_date3);
        
        ll_date3.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
                if (!new CheckConn().checkInternetConnection(context)) { 
					new CheckConn().MakeInternetToastText(context);
					TimeTableTv.this.finish();
					} else {
						ll_datetime = (LinearLayout) findViewById(ll_ids[2]);
						TextView txt_temp_date_full = (TextView) ll_datetime.findViewById(R.id.txt_temp_date_full);
						tmpDate = txt_temp_date_full.getText().toString();
						selected = 2;
						try {
							myProgressDialog.dismiss();
							GetDetails getdetails = new GetDetails();
							getdetails.execute();
						} catch (IndexOutOfBoundsException e) {
						} catch (Exception e) {
						}
					}
            }
        });
        
        ll_date4 = (LinearLayout) findViewById(R.id.ll_date4);
        
        ll_date4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!new CheckConn().checkInternetConnection(context)) { 
					new CheckConn().MakeInternetToastText(context);
					TimeTableTv.this.finish();
					} else {
						ll_datetime = (LinearLayout) findViewById(ll_ids[3]);
						TextView txt_temp_date_full = (TextView) ll_datetime.findViewById(R.id.txt_temp_date_full);
						tmpDate = txt_temp_date_full.getText().toString();
						selected = 3;
						try {
							myProgressDialog.dismiss();
							GetDetails getdetails = new GetDetails();
							getdetails.execute();
						} catch (IndexOutOfBoundsException e) {
						} catch (Exception e) {
						}
					}
            }
        });
        
        ll_date5 = (LinearLayout) findViewById(R.id.ll_date5);
        
        ll_date5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!new CheckConn().checkInternetConnection(context)) { 
					new CheckConn().MakeInternetToastText(context);
					TimeTableTv.this.finish();
					} else {
						ll_datetime = (LinearLayout) findViewById(ll_ids[4]);
						TextView txt_temp_date_full = (TextView) ll_datetime.findViewById(R.id.txt_temp_date_full);
						tmpDate = txt_temp_date_full.getText().toString();
						selected = 4;
						try {
							myProgressDialog.dismiss();
							GetDetails getdetails = new GetDetails();
							getdetails.execute();
						} catch (IndexOutOfBoundsException e) {
						} catch (Exception e) {
						}
					}
            }
        });
        
        ll_date6 = (LinearLayout) findViewById(R.id.ll_date6);
        
        ll_date6.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
                if (!new CheckConn().checkInternetConnection(context)) { 
					new CheckConn().MakeInternetToastText(context);
					TimeTableTv.this.finish();
					} else {
						ll_datetime = (LinearLayout) findViewById(ll_ids[5]);
						TextView txt_temp_date_full = (TextView) ll_datetime.findViewById(R.id.txt_temp_date_full);
					    tmpDate = txt_temp_date_full.getText().toString();
					    selected = 5;
						try {
						    myProgressDialog.dismiss();
							GetDetails getdetails = new GetDetails();
							getdetails.execute();
						} catch (IndexOutOfBoundsException e) {
						} catch (Exception e) {
						}
					}
            }
        });
        

		ConnectivityManager cm = 
			(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no network, so it is checked before
		// isConnectedOrConnecting is called.
		boolean isConnected = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
		if(isConnected){
			try {
				Calendar c = Calendar.getInstance();
            // Formatting today as dd.MM.yyyy and parsing it back drops the time of day, so each
            // later step lands on midnight of a whole day.
            SimpleDateFormat curFormater = new SimpleDateFormat ("dd.MM.yyyy");
            
            String dateString = curFormater.format(c.getTime());
            Date dateObj = null;
				try {
					// If this parse failed, dateObj stays null, c.setTime then throws, and the
					// outer catch ends onCreate.
					dateObj = curFormater.parse(dateString);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			            
            // start one day back so the first button shows today
            c.setTime(dateObj);
            c.add(Calendar.DATE, -1);
            dateObj = c.getTime();

            curFormater.format(dateObj);
            
            
            ll_ids = new int[]{ R.id.ll_date1, R.id.ll_date2, R.id.ll_date3, R.id.ll_date4, R.id.ll_date5, R.id.ll_date6 };
            
            String temp[];
            
			
            // Each pass adds one day to the previous date, so with the one-day step back the six
            // buttons get today through today plus five.
            for(int i=0; i<6; i++){
            	ll_datetime = (LinearLayout) findViewById(ll_ids[i]);
            	
            	String day = null;
            	String month = null;
            	
            	c = Calendar.getInstance();
            	c.setTime(dateObj);
            	c.add(Calendar.DATE, 1);
            	dateObj = c.getTime();
            	
            	String date = curFormater.format(dateObj);
            	
            	// The dot is escaped because split takes a regex; for a date with parts "07", "03"
            	// and the year, day keeps the text "07" and month becomes "03".
            	temp = date.split("\\.");
            	for(int j=0; j<temp.length; j++){
            		day = temp[0];
            		month = temp[1];
            		String year = temp[2];
            	}
            	
            	int monthNumber;
            	if(month!=null){
            		// parseInt turns "03" into 3, which selects R.string.month_mar below.
            		monthNumber = Integer.parseInt(month);
	                switch(monthNumber){
	                    case 1:month = getString(R.string.month_jan);
	                            break;
	                    case 2:month = getString(R.string.month_feb);
	                            break;
	                    case 3:month = getString(R.string.month_mar);
	                            break;
	                    case 4:month = getString(R.string.month_apr);
	                            break;
	                    case 5:month = getString(R.string.month_may);
	                            break;
	                    case 6:month = getString(R.string.month_june);
	                            break;
	                    case 7:month = getString(R.string.month_july);
	                            break;
	                    case 8:month = getString(R.string.month_aug);
	                            break;
	                    case 9:month = getString(R.string.month_sep);
	                            break;
	                    case 10:month = getString(R.string.month_oct);
	                            break;
	                    case 11:month = getString(R.string.month_nov);
	                            break;
	                    case 12:month = getString(R.string.month_dec);
	                            break;
	                    // An unmatched number only prints a message to standard output, and the
	                    // label keeps the numeric month text.
	                    default:System.out.printf("%s\n", "Verdiginiz ay gecersiz");
	                            break;
	            	}
            	}
	                TextView txt_day = (TextView) ll_datetime.findViewById(R.id.txt_day);
	                TextView txt_month = (TextView) ll_datetime.findViewById(R.id.txt_month);
	                TextView txt_temp_date_full = (TextView) ll_datetime.findViewById(R.id.txt_temp_date_full);
	                
	                txt_day.setText(day);
	                txt_month.setText(month);
	                // This hidden full date is the exact text the click handlers copy into
	                // tmpDate.
	                txt_temp_date_full.setText(date);
            }
    
    		txt_info = (TextView)findViewById(R.id.txt_stream_info);
			
			// onStart runs right after onCreate and builds a new adapter and contents, so these
			// instances are replaced almost at once.
			adapter = new MyAdapter(this);

			setListAdapter(adapter);
			
			listView = getListView();
			contents = new ArrayList<TimeTableInfo>();
			// The first load is for today's button, so its date is what GetDetails matches.
			tmpDate = ((TextView) findViewById(ll_ids[0]).findViewById(R.id.txt_temp_date_full)).getText().toString();
			
		} catch (Exception e) {
			e.printStackTrace();
			// The return below skips the ad calls at the end of the method, so the ads are
			// requested here on the failure path; GetDetails is not started.
			createAd("YOUR_DFP_AD_UNIT_ID");
			createFullScreenAd("YOUR_DFP_AD_UNIT_ID");
			
			return; // if the date buttons could not be set up, stop here
		}
		try {
			// First load: tmpDate holds today's date and selected is 0.
			GetDetails getdetails = new GetDetails();
			getdetails.execute();
		} catch (IndexOutOfBoundsException e) {
		} catch (Exception e) {
		}
		
		} else {
			// Offline at start: no buttons are labelled and no load runs; OK closes the screen.
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	        alertDialog.setTitle(getString(R.string.popupheader_warning));
	        alertDialog.setMessage(getString(R.string.network_not_connected));
	        alertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

	    	    public void onClick(DialogInterface dialog, int which) {
	    	    	TimeTableTv.this.finish();
	    	        } });
	        // Backing out of the warning closes the screen as OK does.
	        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	    	    public void onCancel(DialogInterface dialog) {
	    	    	TimeTableTv.this.finish();
	    	    } });
	    	  
	    	  //now show alert
	        alertDialog.show();
		}
		
		// Reached on the connected path after the first load starts and on the offline path after
		// the alert is shown.
		createAd("YOUR_DFP_AD_UNIT_ID");
		createFullScreenAd("YOUR_DFP_AD_UNIT_ID");
    }
	
	
	/**
	 * Adds a leaderboard-size DFP banner to adViewParent at full width and loads it with the
	 * network extra pos=10; each call adds one more view, and onCreate makes one call on each
	 * path.
	 */
	private void createAd(String adUnitId) {
	    LinearLayout adViewParent = (LinearLayout) findViewById(R.id.adViewParent);

	    DfpAdView adView = new DfpAdView(this, com.google.ads.AdSize.IAB_LEADERBOARD, adUnitId);

	    DfpExtras extras = new DfpExtras();
	    extras.addExtra("pos", "10");
	    adViewParent.addView(adView,
	      new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
	          ViewGroup.LayoutParams.WRAP_CONTENT));
	    AdRequest adRequest = new AdRequest();
	    adRequest.setNetworkExtras(extras);

	    adView.loadAd(adRequest);
	    
	}
	
	/**
	 * Loads a DFP interstitial with pos=11; the listener shows it as soon as the ad arrives, and
	 * the other callbacks do nothing.
	 */
	private void createFullScreenAd(final String adUnitId) {
	    final DfpInterstitialAd interstitialAd =
	        new DfpInterstitialAd(this, adUnitId);

	    DfpExtras extras = new DfpExtras();
	    extras.addExtra("pos", "11");
	    
	    AdRequest adRequest = new AdRequest();
	    adRequest.setNetworkExtras(extras);

	    
	    interstitialAd.loadAd(adRequest);


	    interstitialAd.setAdListener(new AdListener() {
	      @Override
	      public void onReceiveAd(Ad ad) {
	        // Display the interstitial on receipt of an ad.
	        // Only show it if the ad received is the expected one.
	        if (ad != interstitialAd) return;
	        interstitialAd.show();
	      }

	      @Override
	      public void onDismissScreen(Ad ad) {
	      }

	      @Override
	      public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	      }

	      @Override
	      public void onLeaveApplication(Ad ad) {
	      }

	      @Override
	      public void onPresentScreen(Ad ad) {
	      }
	    });
	}
	
	/**
	 * Runs after onCreate and whenever the screen returns to the foreground: the adapter is
	 * rebuilt and contents emptied, but listTimeTable is kept, so the new adapter shows the last
	 * loaded rows.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		Log.d("CatDetail", "onStart");

		txt_info = (TextView)findViewById(R.id.txt_stream_info);
		adapter = new MyAdapter(this);

		setListAdapter(adapter);
		
		listView = getListView();
		contents = new ArrayList<TimeTableInfo>();
	}
	
	//Softkey back press
	@Override 
	public void onBackPressed() {
		// Back always closes this screen.
		TimeTableTv.this.finish();
	}
	
	/**
	 * Parses the feed once on a worker thread while a loading dialog is shown; the result is
	 * always true and onPostExecute only closes the dialog.
	 */
	public class Async extends AsyncTask<Void, Void, Boolean> {

		ProgressDialog dia;
		Context con;
		
		public Async(Context con) {
		     this.con=con;
		          dia = new ProgressDialog(con);
		}
		
		@Override
		protected Boolean doInBackground(Void... arg0) {
			// The URL is set on the factory before getParser, the same way getLiveStream does it.
			FeedParserFactory.setFeedUrl("http://www.tvfeed.example/yayinakisi.ashx?channel=ntvsportv");
			parserTimeTable = FeedParserFactory.getParser(ParserType.TvCaliYayinAkisi);
			parserTimeTable.parse();
			
			return true;
		}
		
		@Override
		protected void onPreExecute() {
			 // Dialog errors, for example when the window is already gone, are ignored so the
			 // parse still runs.
			 try{
				//set the dialog properties
				dia.setMessage(getResources().getString(R.string.yayinakisiyukleniyo)); 
	            //show the dialog so user knows that the schedule is loading
				dia.show();
			}catch(Exception e){
				
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			try
			{
				dia.dismiss();
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * Stored as the row view's tag, so a recycled row reaches its text views without calling
	 * findViewById again.
	 */
	public static class ViewHolder {
		public TextView txt_title;
		public TextView txt_time;
	}
	
	/**
	 * Loads the rows for the button whose date is in tmpDate; the first run from onCreate is for
	 * today's button. The rows are built in days on the worker thread and handed to listTimeTable,
	 * which the adapter reads, in onPostExecute.
	 */
	private class GetDetails extends AsyncTask<Void, Void, Void> {
		/**
		 * Written on the worker thread and read in onPostExecute, which AsyncTask runs only after
		 * doInBackground has returned.
		 */
		List<TimeTableInfo> days;

		@Override
		protected void onPreExecute() {
			try{
				myProgressDialog = ProgressDialog.show(TimeTableTv.this, "",
						getString(R.string.info_pleasewait), true);
				// Cancelable means back closes the dialog; the task itself keeps running.
				myProgressDialog.setCancelable(true);
			}catch(Exception e){
				
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// find which day index matches the selected date
				streamDays = -1;
				// Each getLiveStream call fetches and parses the feed again, so one load does up
				// to seven fetches. A later match overwrites an earlier one; when the button is
				// for today and the feed starts with the day before, i=1 matches.
				for(int i=0;i<6;i++){
					days = Arrays.asList(getLiveStream(i));
					if(days.size()!=0){
						String date = days.get(0).getStreamBeginingDay();
						if(tmpDate.equalsIgnoreCase(date)){
							streamDays = i;
						}
					}
				}
				
				if (!isCancelled()) {
					if (contents != null) {
						// From here on, days holds the selected day's rows; the adapter reads them
						// from listTimeTable once onPostExecute has set it, not from contents.
						days = Arrays.asList(getLiveStream(streamDays));
						if (!isCancelled()) {
							if (days != null && days.size() > 0
									&& !contents.contains(days.get(0))) {
								contents.addAll(days);
							}
							if (days == null && myProgressDialog != null) {
								myProgressDialog.dismiss();
							}
							return null;
						}
					}
				}
				else
					return null;
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(final Void unused) {
			try {
				if (!isCancelled()) {
					// The new rows reach the adapter on the UI thread, and notifyDataSetChanged
					// makes the list call getCount, which updates the highlight and the info text.
					listTimeTable = days;
					adapter.notifyDataSetChanged();
					int elementCount = 0;
					if(contents!=null){
						elementCount += contents.size();
					}
					// The dialog is closed here only when contents holds rows; for an empty day
					// getCount closes it.
					if(elementCount>0 && myProgressDialog != null){
						myProgressDialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
			
			/**
			 * Builds the schedule for one day of the feed; streamDay 0 is the first day that
			 * appears, 1 the next, and so on. The feed is fetched and parsed again on every call,
			 * into a local listTimeTable, so the list the adapter reads is left alone. Entries
			 * must be grouped by day in feed order, because a day is only counted when it
			 * differs from the entry just before it. If streamDay is -1 or past the last day,
			 * nothing matches and an empty array comes back. If the fetch or parse
			 * throws, the result is also an empty array, or whatever was built before the failure.
			 */
			public TimeTableInfo[] getLiveStream(int streamDay) {
				
				// n counts the day changes seen in the feed, m the entries read
				int n=0,m=0;
				// prevDay starts empty, so the first entry always counts as a change, but m is
				// still 0 then and n stays 0.
				String prevDay = "";
				
				TimeTableInfo[] liveStreams = new TimeTableInfo[0];
				ArrayList<TimeTableInfo>  list = new ArrayList<TimeTableInfo>();
					
				try {
					
					FeedParserFactory.setFeedUrl("http://www.tvfeed.example/yayinakisi.ashx?channel=ntvsportv");
					
					FeedParser<TimeTableInfo> parserTimeTable = FeedParserFactory.getParser(ParserType.TvCaliYayinAkisi);
					List<TimeTableInfo> listTimeTable = parserTimeTable.parse();
					
					// For entry days A, A, B, B, C: n stays 0 for both A entries, becomes 1 at the
					// first B and 2 at C, so streamDay 1 returns the two B entries.
					for(int j=0; j<listTimeTable.size(); j++){
		        		if(prevDay.compareTo(listTimeTable.get(j).getStreamBeginingDay())!=0){
		        			if(m!=0){
		        				n++;
		        			}
		        		}
		        		if(n==streamDay){
			        		TimeTableInfo tvStream = new TimeTableInfo();
			
				        	SimpleDateFormat formatter = new SimpleDateFormat ("dd.MM.yyyy");
				        	// Parsing and formatting again gives the day in the same dd.MM.yyyy
				        	// pattern as the button text that GetDetails compares it with.
				        	Date streamDate = formatter.parse(listTimeTable.get(j).getStreamBeginingDay());
				        	tvStream.setStreamBeginingDay(formatter.format(streamDate));
				        	// A missing or empty hour or title is stored as a single space, so the
				        	// row text is never null.
				        	tvStream.setStreamBeginingHour((listTimeTable.get(j).getStreamBeginingHour()!=null) && (listTimeTable.get(j).getStreamBeginingHour().compareTo("")!=0) ? listTimeTable.get(j).getStreamBeginingHour() : " ");
			        		tvStream.setStreamTitle((listTimeTable.get(j).getStreamTitle()!=null) && (listTimeTable.get(j).getStreamTitle().compareTo("")!=0) ? listTimeTable.get(j).getStreamTitle() : " ");
			        		
			        		list.add(tvStream);
		        		}
		        		prevDay = listTimeTable.get(j).getStreamBeginingDay(); 
		        		m++;
		        	}
					
					if (list != null) {
						// list is never null here, so the array always has the list's size.
						liveStreams = new TimeTableInfo[list.size()];
					}
			        // copy the list to an array and return the array
			        for (int k=0; ((list != null) && (k< list.size())); k++)
			        {
			        	liveStreams[k] = list.get(k);
			        }
  
			        return liveStreams;

				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return liveStreams;
			}
			
			/**
			 * Rows come from the activity's listTimeTable field, so the adapter has no list of its
			 * own and a replaced list shows on the next notifyDataSetChanged.
			 */
			private class MyAdapter extends BaseAdapter {
		
				private LayoutInflater inflater;
				private LinkedHashMap<Integer, View> listElements;
		
				public MyAdapter(Context context) {
					inflater = LayoutInflater.from(context);
					listElements = new LinkedHashMap<Integer, View>();
				}
		
				/**
				 * ListView calls this on each layout pass, so the highlight, the info text and the
				 * dialog dismissal are updated on every one of those passes; the count is 0 until
				 * the first load sets listTimeTable.
				 */
				public int getCount() {
					int count = 0;
					try {
						if(listTimeTable!=null){
							// highlight the selected date button
							switch(selected)
							{
							case 0:
								ll_date1.setBackgroundResource(R.drawable.btn_yayinakisi_dates_hover);
								ll_date2.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date3.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date4.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date5.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date6.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								break;
							case 1:
								ll_date1.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date2.setBackgroundResource(R.drawable.btn_yayinakisi_dates_hover);
								ll_date3.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date4.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date5.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date6.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								break;
							case 2:
								ll_date1.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date2.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date3.setBackgroundResource(R.drawable.btn_yayinakisi_dates_hover);
								ll_date4.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date5.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date6.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								break;
							case 3:
								ll_date1.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date2.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date3.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date4.setBackgroundResource(R.drawable.btn_yayinakisi_dates_hover);
								ll_date5.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date6.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								break;
							case 4:
								ll_date1.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date2.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date3.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date4.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date5.setBackgroundResource(R.drawable.btn_yayinakisi_dates_hover);
								ll_date6.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								break;
							case 5:
								ll_date1.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date2.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date3.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date4.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date5.setBackgroundResource(R.drawable.btn_yayinakisi_dates_bg);
								ll_date6.setBackgroundResource(R.drawable.btn_yayinakisi_dates_hover);
								break;
							default:
								break;
							}
							// An empty day shows the R.string.info_stream message in place of
							// rows; a filled day hides it.
							if(listTimeTable.size()==0){
								txt_info.setVisibility(View.VISIBLE);
								txt_info.setText(R.string.info_stream);
								if (myProgressDialog != null) {
									myProgressDialog.dismiss();
								}
							}else{
								txt_info.setVisibility(View.GONE);
								txt_info.setText("");
								if (myProgressDialog != null) {
									myProgressDialog.dismiss();
								}
							}
							if (myProgressDialog != null) {
								myProgressDialog.dismiss();
							}
							// The row count follows listTimeTable, which GetDetails replaces on the
							// UI thread just before it notifies the adapter.
							count = listTimeTable.size();
							
						}else if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}

					} catch(Exception e){
						// Any exception raised above reaches the caller as a NullPointerException.
						throw new NullPointerException();
					}
					
					return count;
				}
		
				/**
				 * getItem returns the position itself, not the TimeTableInfo at that position.
				 */
				public Object getItem(int position) {
					return position;
				}
		
				public long getItemId(int position) {
					return position;
				}
		
				/**
				 * A new row is inflated with a ViewHolder tag, or a recycled convertView is reused
				 * through its tag, and then filled from listTimeTable at this position.
				 */
				public View getView(int position, View convertView, ViewGroup parent) {
					
					View listElement = listElements.get(position);
					if (listElement == null) 
					{
						ViewHolder holder = new ViewHolder();
			            if (convertView == null) {
							convertView = inflater.inflate(com.ixbelio.android.ntvsportablet.R.layout.li_timetable, null);
							holder.txt_title = (TextView) convertView.findViewById(R.id.txt_timetable_title);
							holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
							
							convertView.setTag(holder);
			            } else {
			            	holder = (ViewHolder) convertView.getTag();
			            }
			            try 
			            {
			                // A position past the end of listTimeTable throws here; the catch
			                // swallows it and the row keeps whatever text it already had.
			                final TimeTableInfo content = listTimeTable.get(position);
			                
			                String title =  content.getStreamTitle();
			                
			                holder.txt_title.setText(title);
			                holder.txt_time.setText(content.getStreamBeginingHour());
		                
			            }
			            catch (IndexOutOfBoundsException e) 
			            {}
			            catch (Exception e) 
			            {}
			            
			            listElement = convertView;
					}
					
					return listElement;
				}
			}
}
