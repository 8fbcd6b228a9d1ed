/*
 * Builds the home screen. onCreate wires each menu button to stop the radio service, record a page
 * view through the inherited tracker and open its screen, and it starts two background threads.
 * One thread reads the stream address list to fill radioString, videoStringHtml and the radio
 * service Intent. The other loads the dynamic category icon through GetAdvert, whose click handler
 * routes by the category's target. The play and pause buttons share that state, and their
 * visibility follows whether NtvRadioService is running, as checked by isMyServiceRunning and
 * reset by stopRadio.
 */
package com.ixbelio.android.ntvsportablet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixbelio.android.ntvsportablet.helpers.DynamicCategoryInfo;
import com.ixbelio.android.ntvsportablet.helpers.HtmlAddressInfo;
import com.ixbelio.android.ntvsportablet.helpers.LoginUserInfo;
import com.ixbelio.android.ntvsportablet.helpers.UserInfo;
import com.ixbelio.android.ntvsportablet.tools.CheckConn;
import com.ixbelio.android.ntvsportablet.ws.Services;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;
import com.google.ads.doubleclick.DfpExtras;
import com.google.ads.doubleclick.DfpInterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * The UI thread, two plain threads and an AsyncTask all read or write the fields of this activity;
 * the comments on the fields below say which code sets them.
 */
@SuppressLint("SetJavaScriptEnabled")
public class Main extends BaseActivity {

    /**
     * Created in onCreate and used by the login worker thread to call loginUser.
     */
    public Services service;
    private NTVspor application;
    Activity act;


    /**
     * Set once by the static initializer: true when StrictModeWrapper.checkAvailable returns
     * normally, false when it throws anything, class-loading errors included.
     */
    @SuppressWarnings("unused")
    private static boolean strictModeAvailable;

    private String videoString;

    /**
     * Radio stream address, taken by the service thread from the LiveRadioStream entry. It stays
     * null when no such entry is read, and it is copied into intendService as an extra.
     */
    String radioString;


    /**
     * Built by the service thread after the address scan and started by the play button; it is
     * null until that thread reaches the end of its run.
     */
    protected Intent intendService;

    /**
     * Becomes true only when the service thread finds a non-empty LiveRadioStream value. The play
     * button starts the service only while this is true, and no code here sets it back to false.
     */
    private boolean isServiceOk;

    public Context m_context;

    public URL m_url;

    /**
     * Only OpenVideo assigns this, so it is null until the TV button or a dynamic live target has
     * opened the video screen; the listeners that check it for null depend on this.
     */
    public ProgressBar progress;

    /**
     * Live TV address from the last LiveTVStream entry, which OpenVideo passes to the video
     * screen. It is null if the list has not been read yet or has no such key.
     */
    private String videoStringHtml;
    private String videoStringRtsp;

    Button m_play_button;
    Button m_pause_button;
    /**
     * Its background and click handler are set only after GetAdvert has fetched the dynamic
     * category icon.
     */
    private ImageView DynamicButton;

    public static boolean itisplaying = false;

    static {
        // Runs once when the class loads, before any instance exists.
        try {
            StrictModeWrapper.checkAvailable();
            strictModeAvailable = true;
        } catch (Throwable ex) {
            strictModeAvailable = false;
        }
    }

    public void getUrlRadioService() {
    }

    /**
     * Filled with the stored user name and password just before the login call.
     */
    UserInfo params;
    /**
     * A field initializer runs at construction, so this is the activity itself; it is used for
     * connectivity checks and for the service Intent.
     */
    Context context = this;

    /**
     * Written by the service thread and read only by that thread; it stays null until the fetch
     * succeeds.
     */
    List<HtmlAddressInfo> htmladdress = null;

    @SuppressLint({"NewApi", "NewApi", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On API levels above 9 the thread policy is replaced with permitAll, so network calls
        // made on the main thread are not rejected by StrictMode.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        setContentView(R.layout.main);
        super.onCreate(savedInstanceState);


        // The stored credentials are read once here, and the login listener captures these values,
        // so credentials saved later are only seen after the activity is created again.
        String uname = loadLoginUserNamePref(this);
        String upass = loadLoginUserPassPref(this);

        application = (NTVspor) getApplication();

        params = new UserInfo();
        service = new Services();


        m_context = this.getApplicationContext();
        m_play_button = (Button) findViewById(R.id.btn_fm_play);
        m_pause_button = (Button) findViewById(R.id.btn_fm_pause);


        // onCreate already runs on the UI thread, so runOnUiThread executes this at once. It shows
        // the pause button when the radio service is still running from an earlier session, and
        // the play button otherwise.
        runOnUiThread(new Runnable() {
            public void run() {
                if (isMyServiceRunning()) {
                    m_pause_button.setVisibility(View.VISIBLE);
                    m_play_button.setVisibility(View.GONE);
                } else {
                    m_pause_button.setVisibility(View.GONE);
                    m_play_button.setVisibility(View.VISIBLE);
                }
            }
        });

//--- background button ---

        Button BackgroundButton = (Button) findViewById(R.id.btn_background);
        BackgroundButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });


        // Each view gets its own entry animation right after it is set up.
        Animation goinblur = AnimationUtils.loadAnimation(this, R.anim.blur);
        BackgroundButton.startAnimation(goinblur);


//--- home logo layout ---

        LinearLayout HomeLayout = (LinearLayout) findViewById(R.id.ll_home_logo);
        HomeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });


        Animation goinscale = AnimationUtils.loadAnimation(this, R.anim.scale);
        HomeLayout.startAnimation(goinscale);


//--- news button ---

        Button NewsButton = (Button) findViewById(R.id.btn_news);
        // Each menu listener keeps the same order: stop the radio, hide the progress bar, record a
        // page view, then start the screen. The start is outside the try, so a failure in the
        // earlier steps still opens the screen.
        NewsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    stopRadio();
                    // The null check is needed because progress stays null until OpenVideo runs.
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                    }

                    tracker.setCustomVar(1, "MainTabClick", "Mobile App");
                    tracker.trackPageView("/News");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(Main.this, News.class);
                startActivity(intent);
            }
        });


        Animation goinleft01 = AnimationUtils.loadAnimation(this, R.anim.leftin01);
        NewsButton.startAnimation(goinleft01);


//--- score button ---

        Button ScoreButton = (Button) findViewById(R.id.btn_score);
        ScoreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    stopRadio();
                    progress.setVisibility(View.GONE);

                    tracker.setCustomVar(1, "MainTabClick", "Mobile App");
                    tracker.trackPageView("/Score");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(Main.this, Score.class);
                startActivity(intent);
            }
        });


        Animation goinleft02 = AnimationUtils.loadAnimation(this, R.anim.leftin02);
        ScoreButton.startAnimation(goinleft02);


//--- fixture button ---

        Button FixtureButton = (Button) findViewById(R.id.btn_fixture);
        FixtureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    stopRadio();
                    progress.setVisibility(View.GONE);

                    tracker.setCustomVar(1, "MainTabClick", "Mobile App");
                    tracker.trackPageView("/Fixture");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(Main.this, Fixture.class);
                startActivity(intent);
            }
        });


        Animation goinleft03 = AnimationUtils.loadAnimation(this, R.anim.leftin03);
        FixtureButton.startAnimation(goinleft03);


//--- tv button ---

        Button TvButton = (Button) findViewById(R.id.btn_tv);
        TvButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    stopRadio();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progress.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // OpenVideo starts the live TV screen with whatever videoStringHtml holds at this
                // moment, which is null if the service thread has not stored it yet.
                Main.this.OpenVideo();
            }
        });


        Animation topin03 = AnimationUtils.loadAnimation(this, R.anim.topin03);
        TvButton.startAnimation(topin03);


//--- dynamic category button ---
        DynamicButton = (ImageView) findViewById(R.id.img_dynamic);
        // Resolves the dynamic category and its icon URL off the UI thread. A malformed icon URL
        // is ignored and leaves myUrl null, so no icon is fetched and the image gets no click
        // handler. The service thread also assigns dynamicCat, so whichever thread writes last
        // leaves its value.
        Thread dynamicThread = new Thread(new Runnable() {
            public void run() {
                try {

                    if (dynamicCat == null) {
                        dynamicCat = application.getDynamicCategory();
                    }

                    if (dynamicCat != null) {
                        myUrl = new URL(dynamicCat.getIconUrl());
                    }
                } catch (MalformedURLException e1) {
                }

                // Cleared before GetAdvert runs, so that a failed fetch reaches onProgressUpdate
                // as a null stream and the close is skipped.
                inputStream = null;

                if (myUrl != null) {
                    GetAdvert gt = new GetAdvert();
                    gt.execute();
                }
            }
        });
        dynamicThread.start();

        Animation topin01 = AnimationUtils.loadAnimation(this, R.anim.topin01);
        DynamicButton.startAnimation(topin01);

//--- photo gallery button ---

        Button PhotoButton = (Button) findViewById(R.id.btn_photo_gallery);
        PhotoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(Main.this, PhotoGallery.class);
                try {
                    stopRadio();
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                    }

                    tracker.setCustomVar(1, "MainTabClick", "Mobile App");
                    tracker.trackPageView("/PhotoGallery");

                } catch (Exception e) {
                }
                startActivity(intent);
            }
        });


        topin01 = AnimationUtils.loadAnimation(this, R.anim.topin01);
        PhotoButton.startAnimation(topin01);


//--- points button ---

        Button PointsButton = (Button) findViewById(R.id.btn_points);
        PointsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    stopRadio();
                    progress.setVisibility(View.GONE);

                    tracker.setCustomVar(1, "MainTabClick", "Mobile App");
                    tracker.trackPageView("/Points");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(Main.this, Points.class);
                startActivity(intent);
            }
        });


        Animation bottomin01 = AnimationUtils.loadAnimation(this, R.anim.bottomin01);
        PointsButton.startAnimation(bottomin01);


//--- authors button ---

        Button AuthorsButton = (Button) findViewById(R.id.btn_author);
        AuthorsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    stopRadio();
                    progress.setVisibility(View.GONE);

                    tracker.setCustomVar(1, "MainTabClick", "Mobile App");
                    tracker.trackPageView("/Authors");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Repeats the hide with a null check, which covers the case where the try stopped
                // before reaching its own hide.
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }

                Intent intent = new Intent(Main.this, Authors.class);
                startActivity(intent);
            }
        });


        Animation bottomin03 = AnimationUtils.loadAnimation(this, R.anim.bottomin03);
        AuthorsButton.startAnimation(bottomin03);


//--- time table button ---

        Button TimeTableButton = (Button) findViewById(R.id.btn_timetable);
        TimeTableButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    stopRadio();
                    progress.setVisibility(View.GONE);

                    tracker.setCustomVar(1, "MainTabClick", "Mobile App");
                    tracker.trackPageView("/TimeTableTv");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                Intent intent = new Intent(Main.this, TimeTableTv.class);
                startActivity(intent);
            }
        });

        Animation bottomin02 = AnimationUtils.loadAnimation(this, R.anim.bottomin02);
        TimeTableButton.startAnimation(bottomin02);


//--- video gallery button ---

        Button VideoButton = (Button) findViewById(R.id.btn_video_gallery);
        VideoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    stopRadio();
                    progress.setVisibility(View.GONE);

                    tracker.setCustomVar(1, "MainTabClick", "Mobile App");
                    tracker.trackPageView("/VideoGallery");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(Main.this, VideoGallery.class);
                startActivity(intent);
            }
        });


        Animation goinright03 = AnimationUtils.loadAnimation(this, R.anim.rightin03);
        VideoButton.startAnimation(goinright03);


//--- login button ---

        Button LoginButton = (Button) findViewById(R.id.btn_login);
        LoginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    stopRadio();
                    progress.setVisibility(View.GONE);

                    tracker.setCustomVar(1, "MainTabClick", "Mobile App");
                    tracker.trackPageView("/Login");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When both stored credentials are present, the button logs in over the network
                // before it opens the user screen; when either is missing it opens Login directly.
                if (uname != null && upass != null) {
                    Intent intent = new Intent(Main.this, UserShowInfo.class);
                    // Without a connection only a toast is shown, and no screen opens.
                    if (!new CheckConn().checkInternetConnection(context)) {
                        new CheckConn().MakeInternetToastText(context);

                    } else {
                        params.setKullaniciAdi(uname);
                        params.setParola(upass);
                        // The login call runs on a new thread, and its result is handled on the UI
                        // thread.
                        new Thread(new Runnable() {
                            public void run() {
                                // Example: a result with status "0" opens Login, while any other
                                // status, such as "1", opens UserShowInfo with the user's e-mail
                                // and full name as extras.
                                final LoginUserInfo result = service.loginUser(params);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // A null result is shown as a "service not connected" dialog
                                        // rather than a login failure; one that the server refuses
                                        // opens Login, which shows the reason.
                                        if (result != null && "0".equalsIgnoreCase(result.getStatus())) {
                                            startActivity(new Intent(Main.this, Login.class));
                                        } else if (result != null) {
                                            intent.putExtra("email", result.getUserEmail());
                                            intent.putExtra("name", result.getUserFullName());
                                            startActivity(intent);
                                        } else {
                                            final AlertDialog alertDialog = new AlertDialog.Builder(Main.this).create();
                                            alertDialog.setTitle(getString(R.string.popupheader_warning));
                                            alertDialog.setMessage(getString(R.string.service_not_connected));
                                            alertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int which) {
                                                    alertDialog.cancel();

                                                }
                                            });
                                            alertDialog.show();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                } else {
                    Intent intent = new Intent(Main.this, Login.class);
                    startActivity(intent);
                }
            }
        });


        Animation goinright02 = AnimationUtils.loadAnimation(this, R.anim.rightin02);
        LoginButton.startAnimation(goinright02);


//--- informations button ---

        Button InfoButton = (Button) findViewById(R.id.btn_info);
        InfoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    stopRadio();
                    progress.setVisibility(View.GONE);

                    tracker.setCustomVar(1, "MainTabClick", "Mobile App");
                    tracker.trackPageView("/Info");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(Main.this, Info.class);
                startActivity(intent);
            }
        });
        try {
            Animation goinright01 = AnimationUtils.loadAnimation(this, R.anim.rightin01);
            InfoButton.startAnimation(goinright01);
        } catch (Exception e) {
            e.printStackTrace();
        }


//service thread

        try {
            // Reads the stream address list off the UI thread. The last entry whose key matches
            // "LiveRadioStream" (case-insensitive) sets radioString, and isServiceOk becomes true
            // only for a non-empty value; the last "LiveTVStream" entry sets videoStringHtml.
            Thread serviceThread = new Thread(new Runnable() {
                public void run() {

                    // A failed fetch throws, and the address list then stays null.
                    try {
                        htmladdress = application.getHtmladdress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Refreshes dynamicCat as well, which the dynamic thread may already have set.
                    dynamicCat = application.getDynamicCategory();
                    if (htmladdress != null) {
                        try {
                            // Example: entries LiveRadioStream="" and LiveTVStream="x" leave
                            // isServiceOk false and set videoStringHtml to "x". A null key or a
                            // null radio value throws, and the catch ends the scan at that entry.
                            for (int i = 0; i < htmladdress.size(); i++) {
                                if (htmladdress.get(i).getKey().equalsIgnoreCase("LiveRadioStream")) {
                                    radioString = htmladdress.get(i).getValue();
                                    if (radioString.length() > 0) {
                                        isServiceOk = true;
                                    }
                                }
                                if (htmladdress.get(i).getKey().equalsIgnoreCase("LiveTVStream")) {
                                    videoStringHtml = htmladdress.get(i).getValue();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // The Intent is built even when no radio address was found, in which case the
                    // RadioSoruce extra is null; the play button guards on isServiceOk instead.
                    intendService = new Intent(context, NtvRadioService.class);
                    intendService.putExtra("RadioSoruce", radioString);
                    intendService.putExtra("RadioName", "NTV Radyo");
                    intendService.putExtra("RadioId", 1);

                }
            });
            serviceThread.start();
            //set on click
            m_play_button.post(new Runnable() {

                public void run() {

                    m_play_button.setOnClickListener(new View.OnClickListener() {


                        public void onClick(View v) {
                            System.out.println("a111 123");
                            // Play needs a connection. The event is tracked whenever the device is
                            // connected, but the buttons swap and the service starts only if
                            // isServiceOk is already true, so a press before the service thread
                            // finishes does nothing visible.
                            if (!new CheckConn().checkInternetConnection(context)) {
                                new CheckConn().MakeInternetToastText(context);
                            } else {
                                tracker.trackEvent("Radio", "Start", "Start", 1);
                                if (isServiceOk) {
                                    m_play_button.setVisibility(View.GONE);
                                    m_pause_button.setVisibility(View.VISIBLE);
                                    startService(intendService);
                                }
                            }
                        }
                    });

                    m_pause_button.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            // stopRadio swaps the buttons from its own thread, and this handler
                            // then blocks the UI thread for 800 ms.
                            stopRadio();
                            try {
                                Thread.sleep(800);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both ad requests are made last, after every listener and thread has been set up.
        createAd("/00000000/AD_UNIT_ID_PLACEHOLDER");
        createFullScreenAd("/00000000/AD_UNIT_ID_PLACEHOLDER");

    }

    /**
     * Adds a leaderboard DfpAdView at full width to adViewParent and loads it with the pos extra
     * "10"; the view joins the hierarchy before the request is made.
     */
    private void createAd(String adTagUrl) {
        LinearLayout adViewParent = (LinearLayout) findViewById(R.id.adViewParent);

        DfpAdView adView = new DfpAdView(this, AdSize.IAB_LEADERBOARD, adTagUrl);
        DfpExtras extras = new DfpExtras();

        extras.addExtra("pos", "10");
        // Add DFPBannerAdView to view hierarchy.
        adViewParent.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        AdRequest request = new AdRequest();
        request.setNetworkExtras(extras);
        adView.loadAd(request);

    }

    /**
     * Loads an interstitial with pos "11" and shows it as soon as it arrives. The other callbacks
     * are empty, so a failed load is simply dropped.
     */
    private void createFullScreenAd(String adTagUrl) {

        final DfpInterstitialAd interstitialAd = new DfpInterstitialAd(this, adTagUrl);

        DfpExtras extras = new DfpExtras();
        extras.addExtra("pos", "11");

        // Create a Dfp ad request.

        AdRequest request = new AdRequest();
        request.setNetworkExtras(extras);
        // Initiate a request to load an ad.
        interstitialAd.loadAd(request);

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

            @Override
            public void onReceiveAd(Ad ad) {
                // Only the interstitial created in this method is shown.
                if (ad == interstitialAd) {
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * Scans every running service, with Integer.MAX_VALUE so that the list is not cut short, and
     * matches NtvRadioService by its full class name.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NtvRadioService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Public with a single View parameter, the form a click handler takes. It stops the radio,
     * tracks the stop and finishes this activity.
     */
    public void backFmLive(View v) {
        try {
            stopRadio();
            tracker.trackEvent("Radio", "Stop", "Start", 2);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back asks for confirmation in a dialog that is not cancelable; yes finishes the activity and
     * then calls stopRadio, whose thread still runs after finish. Any Throwable while building the
     * dialog is dropped, and back then does nothing.
     */
    @Override
    public void onBackPressed() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.exit_app)
                    .setCancelable(false)
                    .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {


                            finish();
                            stopRadio();


                        }
                    })
                    .setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        } catch (Throwable e1) {
        }

    }

    /**
     * getActiveNetworkInfo returns null when there is no active network; the NullPointerException
     * that follows is caught, and the method returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        try {
            isConnected = cm.getActiveNetworkInfo().isConnected();
        } catch (NullPointerException ex) {
        }
        return isConnected;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The only place progress is assigned. It is looked up here before the live video screen opens
     * with the TV address and isLive set to true.
     */
    private void OpenVideo() {
        progress = (ProgressBar) findViewById(R.id.progressBar);
        Intent intent = new Intent(Main.this, NTVsporTvNow.class);
        intent.putExtra("videoPath", videoStringHtml);
        intent.putExtra("isLive", true);
        startActivity(intent);
    }

    /**
     * Checks for NtvRadioService and stops it on a new thread, then switches the buttons back to
     * play on the UI thread. When the service isn't running the buttons are left as they are, and
     * the method returns before the stop has happened.
     */
    public void stopRadio() {
        try {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    if (isMyServiceRunning()) {
                        Intent intendService = new Intent(Main.this, NtvRadioService.class);
                        stopService(intendService);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                m_pause_button.setVisibility(View.GONE);
                                m_play_button.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the last target read by the dynamic button's click handler.
     */
    String target = null;
    /**
     * Assigned by both background threads in onCreate and read by GetAdvert's click handler.
     */
    DynamicCategoryInfo dynamicCat;

    URL myUrl = null;
    InputStream inputStream;
    /**
     * Fetches the icon in doInBackground, then calls publishProgress, so onProgressUpdate decodes
     * the icon and wires the button on the UI thread. onPostExecute is not overridden, so all of
     * the UI work happens in onProgressUpdate.
     */
    private class GetAdvert extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            try {
                // getContent's result is cast to InputStream. An IOException leaves inputStream as
                // it was, which is null as set by the dynamic thread.
                inputStream = (InputStream) myUrl.getContent();
            } catch (IOException e) {
                e.printStackTrace();
            }
            publishProgress();
            return null;
        }

        protected void onProgressUpdate(Void... values) {
            // The stream is decoded before it is closed; closing it first would leave nothing to
            // read.
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            DynamicButton.setBackgroundDrawable(drawable);
            DynamicButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View v) {
                    try {
                        target = dynamicCat.getTarget();

                        // Routes by target: "Haber" opens News with the category id, "CanliSkor"
                        // opens targetUrl with ACTION_VIEW, and "CanliYayin" stops the radio and
                        // opens live video. Other values do nothing, and a null target throws into
                        // the empty catch.
                        if (target.equals("Haber")) {
                            //directly NEWS
                            if (progress != null) progress.setVisibility(View.GONE);
                            m_play_button.setVisibility(View.VISIBLE);
                            m_pause_button.setVisibility(View.GONE);

                            tracker.setCustomVar(1, "MainTabClick", "Mobile App");
                            tracker.trackPageView("/DynamicViewNews");
                            Intent intent = new Intent(Main.this, News.class);
                            intent.putExtra("categoryId", dynamicCat.getCatId());
                            startActivity(intent);

                        } else if (target.equals("CanliSkor")) {
                            tracker.setCustomVar(1, "MainTabClick", "Mobile App");
                            tracker.trackPageView("/DynamicViewUrl");
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(dynamicCat.getTargetUrl()));
                            startActivity(i);
                        } else if (target.equals("CanliYayin")) {
                            //Direct Video
                            stopRadio();
                            if (progress != null) progress.setVisibility(View.GONE);
                            tracker.setCustomVar(1, "MainTabClick", "Mobile App");
                            tracker.trackPageView("/DynamicViewTvVideoPlayerActivity");
                            OpenVideo();
                        }


                    } catch (Exception e) {
                    }


                }
            });

        }
    }

}
