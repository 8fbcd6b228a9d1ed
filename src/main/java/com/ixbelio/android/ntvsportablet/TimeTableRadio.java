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

public class TimeTableRadio extends BaseActivityForList {
	private ArrayList<TimeTableInfo> contents = null;
	private MyAdapter adapter = null;
	ListView listView;
	int streamDays;
	List<TimeTableInfo> listTimeTable;
	LinearLayout ll_datetime, ll_date1, ll_date2, ll_date3, ll_date4, ll_date5, ll_date6;
	int ll_ids[];
	String tmpDate;
	int selected = 0;
	List<TimeTableInfo> list_stream;
	Context context = this;
	TextView txt_info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the views below are looked up right after
		// it.
		setContentView(R.layout.timetable);

		super.onCreate(savedInstanceState);

		Button TvButton = (Button) findViewById(R.id.btn_tv);
		TvButton.setEnabled(true);
		TvButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check internet connection
				if (!new CheckConn().checkInternetConnection(context)) {// there's
																		// no
																		// internet
																		// connection,
																		// close
																		// this
																		// page
					new CheckConn().MakeInternetToastText(context);
					finish();
				} else {// there's internet connection, open the tv timetable
					tracker.setCustomVar(1, "TimeTableRadioClick", "Mobile App");
					// Google Analytics
					tracker.trackPageView("/TimeTableTv");

					Intent intent = new Intent(TimeTableRadio.this,
							TimeTableTv.class);
					startActivity(intent);
				}
			}
		});

		Button RadioButton = (Button) findViewById(R.id.btn_radio);
		RadioButton.setBackgroundResource(R.drawable.btn_akis_radio_hover);
		RadioButton.setEnabled(false);
		RadioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check internet connection
				if (!new CheckConn().checkInternetConnection(context)) {// there's
																		// no
																		// internet
																		// connection,
																		// close
																		// this
																		// page
					new CheckConn().MakeInternetToastText(context);
					finish();
				} else {// there's internet connection, go again to this page
					tracker.setCustomVar(1, "TimeTableRadioClick", "Mobile App");
					// Google Analytics
					tracker.trackPageView("/TimeTableRadio");

					Intent intent = new Intent(TimeTableRadio.this,
							TimeTableRadio.class);
					startActivity(intent);
				}
			}
		});

		Button LiveButton = (Button) findViewById(R.id.btn_live);
		LiveButton.setEnabled(true);
		LiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check internet connection
				if (!new CheckConn().checkInternetConnection(context)) {// there's
																		// no
																		// internet
																		// connection,
																		// close
																		// this
																		// page
					new CheckConn().MakeInternetToastText(context);
					finish();
				} else {// there's internet connection, open the live timetable
					tracker.setCustomVar(1, "TimeTableRadioClick", "Mobile App");
					// Google Analytics
					tracker.trackPageView("/TimeTableLive");

					Intent intent = new Intent(TimeTableRadio.this,
							TimeTableLive.class);
					startActivity(intent);
				}
			}
		});

		ll_date1 = (LinearLayout) findViewById(R.id.ll_date1);
		ll_date1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check internet connection

				if (!new CheckConn().checkInternetConnection(context)) {// there's
																		// no
																		// internet
																		// connection,
																		// close
																		// this
																		// page
					new CheckConn().MakeInternetToastText(context);
					finish();
				} else {// there's internet connection, load the selected day
					// Each tile stores its own date in txt_temp_date_full. selected only drives
					// the highlighting in getCount.
					ll_datetime = (LinearLayout) findViewById(ll_ids[0]);

					TextView txt_temp_date_full = (TextView) ll_datetime
							.findViewById(R.id.txt_temp_date_full);
					tmpDate = txt_temp_date_full.getText().toString();
					selected = 0;

					try {
						// Any dialog that is still open is closed before onPreExecute opens a new
						// one.
						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
						new GetDetails().execute();
					} catch (IndexOutOfBoundsException e) {// If a
															// java.lang.IndexOutOfBoundsException
															// is caught, this
															// control flow
															// allows the user
															// to continue
															// browsing.
					} catch (Exception e) {// If we catch any other type of
											// error, something seriously went
											// wrong

					}
				}
			}
		});

		ll_date2 = (LinearLayout) findViewById(R.id.ll_date2);
		ll_date2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check internet connection

				if (!new CheckConn().checkInternetConnection(context)) {// there's
																		// no
																		// internet
																		// connection,
																		// close
																		// this
																		// page
					new CheckConn().MakeInternetToastText(context);
					finish();
				} else {// there's internet connection, load the selected day
					ll_datetime = (LinearLayout) findViewById(ll_ids[1]);

					TextView txt_temp_date_full = (TextView) ll_datetime
							.findViewById(R.id.txt_temp_date_full);
					tmpDate = txt_temp_date_full.getText().toString();
					selected = 1;

					try {
						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
						new GetDetails().execute();
					} catch (IndexOutOfBoundsException e) {// If a
															// java.lang.IndexOutOfBoundsException
															// is caught, this
															// control flow
															// allows the user
															// to continue
															// browsing.
					} catch (Exception e) {// If we catch any other type of
											// error, something seriously went
											// wrong

					}
				}
			}
		});

		ll_date3 = (LinearLayout) findViewById(R.id.ll_date3);
		ll_date3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check internet connection

				if (!new CheckConn().checkInternetConnection(context)) {// there's
																		// no
																		// internet
																		// connection,
																		// close
																		// this
																		// page
					new CheckConn().MakeInternetToastText(context);
					finish();
				} else {// there's internet connection, load the selected day
					ll_datetime = (LinearLayout) findViewById(ll_ids[2]);

					TextView txt_temp_date_full = (TextView) ll_datetime
							.findViewById(R.id.txt_temp_date_full);
					tmpDate = txt_temp_date_full.getText().toString();
					selected = 2;

					try {
						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
						new GetDetails().execute();
					} catch (IndexOutOfBoundsException e) {// If a
															// java.lang.IndexOutOfBoundsException
															// is caught, this
															// control flow
															// allows the user
															// to continue
															// browsing.
					} catch (Exception e) {// If we catch any other type of
											// error, something seriously went
											// wrong

					}
				}
			}
		});

		ll_date4 = (LinearLayout) findViewById(R.id.ll_date4);
		ll_date4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check internet connection

				if (!new CheckConn().checkInternetConnection(context)) {// there's
																		// no
																		// internet
																		// connection,
																		// close
																		// this
																		// page
					new CheckConn().MakeInternetToastText(context);
					finish();
				} else {// there's internet connection, load the selected day
					ll_datetime = (LinearLayout) findViewById(ll_ids[3]);

					TextView txt_temp_date_full = (TextView) ll_datetime
							.findViewById(R.id.txt_temp_date_full);
					tmpDate = txt_temp_date_full.getText().toString();
					selected = 3;

					try {
						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
						new GetDetails().execute();
					} catch (IndexOutOfBoundsException e) {// If a
															// java.lang.IndexOutOfBoundsException
															// is caught, this
															// control flow
															// allows the user
															// to continue
															// browsing.
					} catch (Exception e) {// If we catch any other type of
											// error, something seriously went
											// wrong

					}
				}
			}
		});

		ll_date5 = (LinearLayout) findViewById(R.id.ll_date5);
		ll_date5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check internet connection

				if (!new CheckConn().checkInternetConnection(context)) {// there's
																		// no
																		// internet
																		// connection,
																		// close
																		// this
																		// page
					new CheckConn().MakeInternetToastText(context);
					finish();
				} else {// there's internet connection, load the selected day
					ll_datetime = (LinearLayout) findViewById(ll_ids[4]);

					TextView txt_temp_date_full = (TextView) ll_datetime
							.findViewById(R.id.txt_temp_date_full);
					tmpDate = txt_temp_date_full.getText().toString();
					selected = 4;

					try {
						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
						new GetDetails().execute();
					} catch (IndexOutOfBoundsException e) {// If a
															// java.lang.IndexOutOfBoundsException
															// is caught, this
															// control flow
															// allows the user
															// to continue
															// browsing.
					} catch (Exception e) {// If we catch any other type of
											// error, something seriously went
											// wrong

					}
				}
			}
		});

		ll_date6 = (LinearLayout) findViewById(R.id.ll_date6);
		ll_date6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check internet connection

				if (!new CheckConn().checkInternetConnection(context)) {// there's
																		// no
																		// internet
																		// connection,
																		// close
																		// this
																		// page
					new CheckConn().MakeInternetToastText(context);
					finish();
				} else {// there's internet connection, load the selected day
					ll_datetime = (LinearLayout) findViewById(ll_ids[5]);

					TextView txt_temp_date_full = (TextView) ll_datetime
							.findViewById(R.id.txt_temp_date_full);
					tmpDate = txt_temp_date_full.getText().toString();
					selected = 5;

					try {
						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
						new GetDetails().execute();
					} catch (IndexOutOfBoundsException e) {// If a
															// java.lang.IndexOutOfBoundsException
															// is caught, this
															// control flow
															// allows the user
															// to continue
															// browsing.
					} catch (Exception e) {// If we catch any other type of
											// error, something seriously went
											// wrong

					}
				}
			}
		});

		// set header texts with dates
		Calendar calendar1;
		Date date_object;
		final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isConnectedOrConnecting()) {// there's
																		// internet
																		// connection,
																		// get
																		// the
																		// timetable
			try {

				// Formatting and then parsing with "dd.MM.yyyy" drops the time of day, so the
				// tiles advance by whole calendar days from midnight.
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat curFormater = new SimpleDateFormat("dd.MM.yyyy");

				String dateString = curFormater.format(calendar.getTime());
				date_object = null;
				try {
					date_object = curFormater.parse(dateString);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				calendar.setTime(date_object);

				// One day is taken off here because the loop below adds one day before each tile.
				// The first tile therefore shows today and the sixth shows today plus five days.
				calendar.add(Calendar.DATE, -1);

				date_object = calendar.getTime();

				String date_today = curFormater.format(date_object);
				
				// ll_ids is only filled on this connected path. The tile click handlers index it,
				// so they depend on this code having run.
				ll_ids = new int[] { R.id.ll_date1, R.id.ll_date2,
						R.id.ll_date3, R.id.ll_date4, R.id.ll_date5,
						R.id.ll_date6 };
				for (int i = 0; i < 6; i++) {
					ll_datetime = (LinearLayout) findViewById(ll_ids[i]);

					calendar1 = Calendar.getInstance();
					calendar1.setTime(date_object);
					calendar1.add(Calendar.DATE, +1);
					date_object = calendar1.getTime();
					String date_str = curFormater.format(date_object);

					// "05.03.xxxx" splits into "05", "03" and the year. The month "03" parses to 3
					// and is shown as the month_mar string. The inner loop only reads fixed
					// indexes 0 to 2.
					String[] separated = date_str.split("\\.");

					String day = null, month = null, year = null;
					for (int j = 0; j < separated.length; j++) {
						day = separated[0];
						month = separated[1];
						year = separated[2];
					}

					if (month != null) {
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
						default:
							System.out.printf("%s\n", "Verdiginiz ay gecersiz");
						}
					}

					TextView txt_day = (TextView) ll_datetime
							.findViewById(R.id.txt_day);
					TextView txt_month = (TextView) ll_datetime
							.findViewById(R.id.txt_month);
					TextView txt_temp_date_full = (TextView) ll_datetime
							.findViewById(R.id.txt_temp_date_full);

					txt_day.setText(day);
					txt_month.setText(month);
					// The hidden full date is what a tile click reads back into tmpDate to find
					// its day group.
					txt_temp_date_full.setText(date_str);					
				}
				txt_info = (TextView) findViewById(R.id.txt_stream_info);
				adapter = new MyAdapter(this);
				setListAdapter(adapter);
				listView = getListView();
				contents = new ArrayList<TimeTableInfo>();
				// The first load is for today's tile, so its date is what GetDetails matches.
				tmpDate = ((TextView) findViewById(ll_ids[0]).findViewById(R.id.txt_temp_date_full)).getText().toString();

			} catch (Exception e) {// If we catch any other type of error,
									// something seriously went wrong
				e.printStackTrace();
				// On a failure while building the header, the ads are created here and onCreate
				// returns early. The ad calls at the end of onCreate are then not reached, so ads
				// are still created only once.
				createAd("/00000000/AD_UNIT_PLACEHOLDER");
				//create fullscreen ads
				createFullScreenAd("/00000000/AD_UNIT_PLACEHOLDER");
				return;
			}
			// The first load runs with selected = 0, so today's tile is shown highlighted.
			try {
				new GetDetails().execute();
			} catch (IndexOutOfBoundsException e) {// If a
													// java.lang.IndexOutOfBoundsException
													// is caught, this control
													// flow allows the user to
													// continue browsing.
			} catch (Exception e) {// If we catch any other type of error,
									// something seriously went wrong

			}
		} else {// there's no internet connection, show a warning and close this page
			// Without a connection no tiles are filled and no adapter is set. The ads at the end
			// of onCreate are still created, and pressing OK or backing out of the warning closes
			// the page.
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getString(R.string.popupheader_warning));
			alertDialog.setMessage(getString(R.string.network_not_connected));
			alertDialog.setButton(getString(R.string.btn_ok),
					new DialogInterface.OnClickListener() {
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
		
		//create banner ads
		createAd("/00000000/AD_UNIT_PLACEHOLDER");
		//create fullscreen ads
		createFullScreenAd("/00000000/AD_UNIT_PLACEHOLDER");
	}
	
	private void createAd(String AD_UNIT_ID) {

		LinearLayout layout = (LinearLayout) this.findViewById(R.id.adViewParent);
            DfpAdView dfp = new DfpAdView(this, AdSize.IAB_LEADERBOARD, AD_UNIT_ID);
            DfpExtras dfpExtras = new DfpExtras();
            // The "pos" extra tells the banner (10) apart from the interstitial (11) in the ad
            // request.
            dfpExtras.addExtra("pos","10");
            layout.addView(dfp, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            AdRequest request = new AdRequest();
            request.setNetworkExtras(dfpExtras);
            dfp.loadAd(request); 
       }
	
	private void createFullScreenAd(String AD_UNIT_ID){
		// The interstitial is shown as soon as it arrives, with no check on whether the activity
		// is still in front.
		final DfpInterstitialAd interstitialAd = new DfpInterstitialAd(this,AD_UNIT_ID);
		DfpExtras dfpExtras = new DfpExtras();
        dfpExtras.addExtra("pos","11"); 
        AdRequest request = new AdRequest();
        request.setNetworkExtras(dfpExtras);
        interstitialAd.loadAd(request); 
        interstitialAd.setAdListener(new AdListener() {
        	@Override
            public void onReceiveAd(Ad ad) { 
            	
                if (ad == interstitialAd) { 
                    interstitialAd.show(); 
                    } 
                }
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
        	});
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("CatDetail", "onStart");
		// This runs on every start, so entries gathered during an earlier visit are not used for
		// the duplicate check in GetDetails.
		contents = new ArrayList<TimeTableInfo>();
	}

	@Override
	public void onBackPressed() {
		// Back always finishes this activity, so stacked timetable pages close one at a time.
		finish();
	}

	/**
	 * Returns the entries of the streamDay-th day group of the radio feed, counting from 0. It
	 * returns an empty array when the index matches no group or when fetching or parsing fails.
	 * The whole feed is downloaded and parsed again on each call.
	 */
	public TimeTableInfo[] getLiveStream(int streamDay) {

		System.out.println("streamDay == " + streamDay);

		TimeTableInfo liveStreams[] = {};

		ArrayList<TimeTableInfo> list_stream = new ArrayList<TimeTableInfo>();

		try {

			// get list of live stream from Web Service

			int dayIndex = 0;
			int moved = 0;
			String PrevDate = "";

			FeedParserFactory.setFeedUrl("http://www.sportsfeed.example/yayinakisi.ashx?channel=ntvsporradyo");
			FeedParser<TimeTableInfo> parserTimeTable = FeedParserFactory
					.getParser(ParserType.TvCaliYayinAkisi);
			// The whole feed stays in this local; the list the adapter reads is left alone.
			List<TimeTableInfo> listTimeTable = parserTimeTable.parse();

			// Entries are grouped by runs of equal getStreamBeginingDay values, so the feed must
			// list each day's entries together. A day that shows up again after another day counts
			// as a new group. For example, the days A, A, B, A give the groups 0, 0, 1, 2.
			for (int i = 0; i < listTimeTable.size(); i++) {
				// a new day starts whenever the date changes after the first entry
				if (PrevDate.compareTo(listTimeTable.get(i)
						.getStreamBeginingDay()) != 0) {
					// moved is 0 only on the first entry. PrevDate starts as "" and always differs
					// from the first date, so this check keeps that first entry in group 0 instead
					// of 1.
					if (moved != 0) {
						dayIndex = dayIndex + 1;
					}
				}

				if (dayIndex == streamDay) {
					TimeTableInfo tvStream = new TimeTableInfo();

					SimpleDateFormat formatter = new SimpleDateFormat(
							"dd.MM.yyyy");
					// Parsing and then formatting again brings the date to the dd.MM.yyyy form,
					// for example "5.3.xxxx" becomes "05.03.xxxx". This keeps it equal to the tile
					// text used in doInBackground. A date that cannot be parsed ends the whole
					// call in the catch below.
					Date streamDate = formatter.parse(listTimeTable.get(i)
							.getStreamBeginingDay());

					tvStream.setStreamBeginingDay(formatter.format(streamDate));

					// A null or empty hour or title becomes a single space, so the row never shows
					// null.
					tvStream.setStreamBeginingHour(listTimeTable.get(i)
							.getStreamBeginingHour() == null
							|| listTimeTable.get(i).getStreamBeginingHour()
									.compareTo("") == 0 ? " " : listTimeTable
							.get(i).getStreamBeginingHour());

					tvStream.setStreamTitle(listTimeTable.get(i)
							.getStreamTitle() == null
							|| listTimeTable.get(i).getStreamTitle()
									.compareTo("") == 0 ? " " : listTimeTable
							.get(i).getStreamTitle());

					list_stream.add(tvStream);
				}

				// PrevDate is updated for every entry, not only for the matching ones, so group
				// boundaries keep being counted after the wanted day.
				PrevDate = listTimeTable.get(i).getStreamBeginingDay();

				moved = moved + 1;
			}

			if (list_stream != null) {
				liveStreams = new TimeTableInfo[list_stream.size()];
			}

			for (int i = 0; list_stream != null && i < list_stream.size(); i++) {
				liveStreams[i] = list_stream.get(i);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		for (int i = 0; i < liveStreams.length; i++) {
			System.out.println("liveStreams == " + liveStreams[i]);
		}

		return liveStreams;
	}

	/**
	 * Loads the schedule for the day whose tile was clicked and shows a cancelable wait dialog
	 * while it runs. Every run parses the feed again through getLiveStream, seven times in all.
	 * The day's entries are built in days on the worker thread and handed to listTimeTable, which
	 * the adapter reads, in onPostExecute.
	 */
	private class GetDetails extends AsyncTask<Void, Void, Void> {
		List<TimeTableInfo> days;

		@Override
		protected void onPreExecute() {
			myProgressDialog = ProgressDialog.show(TimeTableRadio.this, "",
					getString(R.string.info_pleasewait), true);
			myProgressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// -1 is kept when no fetched day starts on tmpDate. getLiveStream(-1) matches no
				// group and returns an empty array, so the list then shows the no-stream text.
				streamDays = -1;

				// Looks for the day group whose first entry has the date of the clicked tile. The
				// six groups line up with the six header tiles. If two groups have the same date,
				// the later index wins.
				for (int i = 0; i < 6; i++) {
					days = Arrays.asList(getLiveStream(i));

					if (days.size() != 0) {
						String date = days.get(0)
								.getStreamBeginingDay();

						// Both strings are in "dd.MM.yyyy" form, because the tiles and
						// getLiveStream use the same pattern. A plain string compare is therefore
						// enough to match them.
						if (tmpDate.equalsIgnoreCase(date)) {
							streamDays = i;
						}
					}
				}

				if (isCancelled()) {
					return null;
				}

				if (contents != null) {
					// The adapter reads listTimeTable, not contents, so these entries, set there
					// in onPostExecute, are what the list actually shows. This must stay after
					// the search loop above, which overwrites days.
					days = Arrays.asList(getLiveStream(streamDays));

					if (isCancelled()) {
						return null;

					} else {
						// contents is only checked against the first entry of the day. A day whose
						// first entry is already held is not added a second time. onStart empties
						// contents, so this check only works within one visible session.
						if (days != null && days.size() > 0
								&& !contents.contains(days.get(0))) {
							contents.addAll(days);
						}

						if (days == null) {
							if (myProgressDialog != null) {
								myProgressDialog.dismiss();
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (!isCancelled()) {
					listTimeTable = days;
					adapter.notifyDataSetChanged();

					int elementCount = 0;
					if (contents != null) {
						elementCount = elementCount + contents.size();
					}

					if (elementCount > 0) {
						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private LinkedHashMap<Integer, View> listElements;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			listElements = new LinkedHashMap<Integer, View>();
		}

		/**
		 * Besides returning the size of listTimeTable, this highlights the selected tile, sets the
		 * info text and dismisses the wait dialog. The list view calls it on its own schedule, so
		 * these effects follow each data refresh.
		 */
		@Override
		public int getCount() {
			if (listTimeTable != null) {
				switch (selected) {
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

				// An empty day shows the info_stream text. When the day has entries, the text is
				// cleared but its visibility is left unchanged.
				if (listTimeTable.size() == 0) {
					txt_info.setVisibility(View.VISIBLE);
					txt_info.setText(R.string.info_stream);
					if (myProgressDialog != null) {
						myProgressDialog.dismiss();
					}
				} else {
					txt_info.setText("");
					if (myProgressDialog != null) {
						myProgressDialog.dismiss();
					}
				}
				if (myProgressDialog != null) {
					myProgressDialog.dismiss();
				}

				return listTimeTable.size();
			} else {
				if (myProgressDialog != null) {
					myProgressDialog.dismiss();
				}

				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A row is built once for each position and kept in listElements. Later calls for that
		 * position return the kept view without reading listTimeTable again.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View listElement = listElements.get(position);

			if (listElement == null) {
				ViewHolder holder = new ViewHolder();

				if (convertView == null) {
					convertView = inflater.inflate(R.layout.li_timetable, null);
					holder.txt_title = (TextView) convertView
							.findViewById(R.id.txt_timetable_title);
					holder.txt_time = (TextView) convertView
							.findViewById(R.id.txt_time);
					convertView.setTag(holder);
				} else {
					// reuse the holder of the recycled view
					holder = (ViewHolder) convertView.getTag();
				}

				try {
					// The row data comes from listTimeTable, the same list whose size getCount
					// reports.
					TimeTableInfo content = listTimeTable.get(position);

					String title;

					title = content.getStreamTitle();

					holder.txt_title.setText(title);
					holder.txt_time.setText(content.getStreamBeginingHour());

				} catch (IndexOutOfBoundsException e) {// If a
														// java.lang.IndexOutOfBoundsException
														// is caught, this
														// control flow allows
														// the user to continue
														// browsing.
				} catch (Exception e) {// If we catch any other type of error,
										// something seriously went wrong

				}
				listElement = convertView;
			}

			return listElement;
		}
	}

	/**
	 * Holds the two text views of one li_timetable row, so they are not looked up again when a
	 * view is reused.
	 */
	public static class ViewHolder {
		public TextView txt_time;
		public TextView txt_title;
	}
}
