/*
 * Runs the app's launch screen. Once storage access is settled, it sends one config request and
 * then arms a one-shot 7-second timeout; the two always start as a pair, with the request first.
 * The response handler rebuilds the shared MyApplication.adConfigs list and copies ids from its
 * first entry into static AdConfig fields, then picks an interstitial or goes straight on. The
 * request callback, the Timer thread and onDestroy all compete for timeoutElapsed. Whichever
 * claims it with compareAndSet owns the exit from the splash, and once an ad path claims it, only
 * that ad's listener opens StartActivity.
 */
package com.belnenia.phototovideomaker;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import unnamed.AdConfig;
import unnamed.AppConfig;

/**
 * Splash screen. It waits for storage permission, posts the package name to the config endpoint
 * and stores the parsed entries in MyApplication.adConfigs. It then uses the first entry's
 * splashMode to show a Facebook or AdMob interstitial, or to open StartActivity directly. A
 * 7-second timer opens StartActivity if that has not happened first.
 */
public class SplashActivity extends AppCompatActivity {
    public Activity activity;
    public GifImageView gifView;
    /**
     * Holds the "success" value of the last parsed response; the entries are read and the splash
     * branches run only when it is 1.
     */
    public int serverSuccess = 0;
    /**
     * One client per activity; each call to fetchConfig posts through it once.
     */
    public AsyncHttpClient httpClient = new AsyncHttpClient();
    public final String LOGTAG = SplashActivity.class.getSimpleName();
    /**
     * Created by loadFacebookInterstitial. It is destroyed either in its own dismiss callback,
     * which also nulls it, or in onDestroy if it is still set then.
     */
    public com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Created by loadAdmobInterstitial; its listener shows it two seconds after it loads.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Set to this in onCreate before any use. hasStoragePermission and fetchConfig both read it,
     * so neither may run before onCreate assigns it.
     */
    public Context context;
    /**
     * Overlay shown for the two seconds between an AdMob interstitial loading and being shown.
     */
    public RelativeLayout admobContainer;
    /**
     * Set once by whichever moves on first, the timer thread or the config callback, or by
     * onDestroy, so a late response does not load an ad or open StartActivity a second time and
     * the timer does not open it over an ad.
     */
    public final AtomicBoolean timeoutElapsed = new AtomicBoolean();
    /**
     * Null until startSplashTimer runs, which is why every cancel site checks it first; each call
     * to startSplashTimer creates a new Timer with its own thread.
     */
    public Timer timer;
    /**
     * Created when the Facebook interstitial loads, and dismissed by the worker thread after that
     * thread has tried to show the ad.
     */
    public Dialog loadingDialog;
    /**
     * Sets up a full-screen window and its views, then starts the fetch-and-timer pair either now
     * or once the permission prompt is answered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        gifView = (GifImageView) findViewById(R.id.main_gif);
        // Assigned before the permission check and fetchConfig, both of which read context.
        context = this;
        activity = this;
        admobContainer = (RelativeLayout) findViewById(R.id.admob_showing);

        try{
            // On SDK 21 or lower storage is granted at install: the fetch and timer start now.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                fetchConfig();
                startSplashTimer();
                return;
            }
            // If permission is already held, the fetch and timer start now. Otherwise
            // requestStoragePermissions runs, and its result callback calls fetchConfig and
            // startSplashTimer when both permissions are granted.
            if (hasStoragePermission()) {
                fetchConfig();
                startSplashTimer();
            } else {
                // Nothing starts here. Until the user answers, neither the request nor the timer
                // exists, so the splash waits with no timeout.
                requestStoragePermissions();
            }
        }catch (Exception e){

        }
    }
    @Override
    public void onDestroy() {
        // Once the splash is gone neither the timer nor a late config answer opens StartActivity.
        timeoutElapsed.set(true);
        if (timer != null) {
            timer.cancel();
        }
        // Covers a Facebook ad that is still loading or on screen when the activity goes away.
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        super.onDestroy();
    }

    /**
     * Answers the prompt sent by requestStoragePermissions under request code 1; any other code is
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // grantResults follows the order of the request, so index 0 is write access and
                // index 1 is read access. For example, [GRANTED, GRANTED] starts the fetch and the
                // timer, while [GRANTED, DENIED], or the empty array from a cancelled prompt,
                // closes the splash.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    fetchConfig();
                    startSplashTimer();
                } else {
                    // Closes the splash without opening StartActivity.
                    finish();
                }
            }
        }
    }

    /**
     * Takes the placement ID from MyApplication.adConfigs.get(0), so the list must already hold an
     * entry; fetchConfig only calls this after parsing succeeded.
     */
    public void loadFacebookInterstitial() {
        // Built with the application context and the fbSplashInter placement id of the first
        // entry.
        fbInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), MyApplication.adConfigs.get(0).fbSplashInter);

        // Listener
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback

            }

            // The splash timer was cancelled and the flag claimed before this ad was loaded, so
            // this callback is what leaves the splash once the ad is closed.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if (MyApplication.adConfigs.get(0).checkLocalAd == true) {
                    Intent i = new Intent(SplashActivity.this,
                            StartActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(SplashActivity.this,
                            StartActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                    finish();
                }
                // Released here, since the cleared field makes onDestroy skip this ad.
                fbInterstitial.destroy();
                fbInterstitial = null;
            }

            // A load or show error also goes straight to StartActivity, because no timer remains
            // to do it.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (MyApplication.adConfigs.get(0).checkLocalAd == true) {
                    Intent i = new Intent(SplashActivity.this,
                            StartActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(SplashActivity.this,
                            StartActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                    finish();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show a loading dialog, then the ad
                loadingDialog = new Dialog(context);
                // A transparent window background, so only the x_fb_loading layout is visible over
                // the splash.
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                loadingDialog.setContentView(R.layout.x_fb_loading);
                // Not cancelable, so the back key cannot remove it during the two-second wait.
                loadingDialog.setCancelable(false);
                loadingDialog.show();

                // The wait runs on a new thread so the sleep does not block the main thread. show
                // and dismiss are then called from that thread.
                new Thread(new Runnable() {
                    public void run() {
                        try{
                            // A 2000 ms pause with the loading dialog up before the ad appears.
                            Thread.sleep(2000);
                            fbInterstitial.show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        loadingDialog.dismiss();
                    }
                }).start();

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Loading is asynchronous and the listener above receives the result, so nothing after
        // this call waits for the ad.
        fbInterstitial.loadAd(
                fbInterstitial.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());
    }

    /**
     * Builds an AdMob interstitial from the first entry's admobInterId and shows it two seconds
     * after it loads. Closing it, or a load failure, opens StartActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, whereas the other exits from the splash use
     * FLAG_ACTIVITY_NO_ANIMATION.
     */
    public void loadAdmobInterstitial() {
        try {
            mInterstitialAd = new InterstitialAd(this);

            // With AdConfig.admobEnabled false, the instance is created but no ad unit, request or
            // listener is set.
            if (AdConfig.admobEnabled) {
                mInterstitialAd.setAdUnitId(MyApplication.adConfigs.get(0).admobInterId);
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);

                // The listener is attached right after loadAd starts the asynchronous load, and
                // its callbacks arrive after this method returns.
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        Intent i = new Intent(
                                SplashActivity.this,
                                StartActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Intent i = new Intent(
                                SplashActivity.this,
                                StartActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }

                    // Shows the overlay at once, then after 2000 ms hides it and shows the ad.
                    @Override
                    public void onAdLoaded() {
                        admobContainer.setVisibility(View.VISIBLE);

                        // Handler() binds to the Looper of the thread running this callback, so
                        // the delayed run comes back on that same thread.
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                // The overlay is hidden just before the ad covers the screen.
                                admobContainer.setVisibility(View.GONE);
                                mInterstitialAd.show();
                            }
                        }, 2000);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only if both permissions are granted, as the permission result callback needs.
     */
    public final boolean hasStoragePermission() {
        // Short-circuits, so read access is checked only when write access is already held.
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Posts the app's package name as the form field packagename to AdConfig.configUrl and handles
     * the answer asynchronously. The caller starts the splash timer right after this returns, so
     * the response can arrive before or after the timer fires.
     */
    public final void fetchConfig() {
        RequestParams params = new RequestParams();
        params.put("packagename", context.getPackageName());
        httpClient.post(AdConfig.configUrl,
                params, new JsonHttpResponseHandler() {
                    // Runs when the request fails. onSuccess also calls it directly, with a null
                    // or caught throwable and a null response, when nothing usable was parsed.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        // Fallback used when the request fails: one entry with checkLocalAd true
                        // and empty strings, so code that reads MyApplication.adConfigs.get(0)
                        // still finds an entry. AdConfig fields and the image fields are not set on
                        // this path.
                        final AppConfig appConfig = new AppConfig();
                        appConfig.setCheckLocalAd(true);
                        appConfig.setCheckOddGameMode("");
                        appConfig.setCheckEvenGameMode("");
                        appConfig.setCheckThreeGameMode("");
                        appConfig.setGamezopUrl("");
                        appConfig.setQurekaUrl("");
                        appConfig.setThreeUrl("");
                        appConfig.setChkBtnGameAd("");
                        appConfig.setStartAppMode("");
                        appConfig.setStartAppNativeMode("");
                        appConfig.setSplashMode("");
                        appConfig.setStartAppId("");
                        appConfig.setAdmobAppId("");
                        appConfig.setAdmobInterId("");
                        appConfig.setAdmobBannerId("");
                        appConfig.setAdmobNativeId("");

                        appConfig.setSplashMode("");
                        appConfig.setFbSplashInter("");
                        appConfig.setSplashNativ("");
                        appConfig.setFbSplashNativ("");

                        appConfig.setStartBannerMode("");
                        appConfig.setFbStartBanner("");
                        appConfig.setStartNativBannerMode("");
                        appConfig.setFbStartNativBanner("");
                        appConfig.setStartInterMode("");
                        appConfig.setFbStartInter("");
                        appConfig.setStartBackInterMode("");
                        appConfig.setFbStartBackInter("");

                        appConfig.setMainBannerMode("");
                        appConfig.setFbMainBanner("");
                        appConfig.setMainNativBannerMode("");
                        appConfig.setFbMainNativBanner("");
                        appConfig.setMainInterMode("");
                        appConfig.setFbMainInter("");

                        appConfig.setImageSelectBannerMode("");
                        appConfig.setFbImageSelectBanner("");
                        appConfig.setImageSelectNativBannerMode("");
                        appConfig.setFbImageSelectNativBanner("");
                        appConfig.setImageSelectInterMode("");
                        appConfig.setFbImageSelectInter("");

                        appConfig.setImageEditBannerMode("");
                        appConfig.setFbImageEditBanner("");
                        appConfig.setImageEditNativBannerMode("");
                        appConfig.setFbImageEditNativBanner("");
                        appConfig.setImageEditInterMode("");
                        appConfig.setFbImageEditInter("");

                        appConfig.setCreationBannerMode("");
                        appConfig.setFbCreationBanner("");
                        appConfig.setCreationNativBannerMode("");
                        appConfig.setFbCreationNativBanner("");
                        appConfig.setCreationInterMode("");
                        appConfig.setFbCreationInter("");

                        appConfig.setPreviewBannerMode("");
                        appConfig.setFbPreviewBanner("");
                        appConfig.setPreviewNativBannerMode("");
                        appConfig.setFbPreviewNativBanner("");
                        appConfig.setPreviewInterMode("");
                        appConfig.setFbPreviewInter("");

                        appConfig.setProgressBannerMode("");
                        appConfig.setFbProgressBanner("");
                        appConfig.setProgressNativBannerMode("");
                        appConfig.setFbProgressNativBanner("");
                        appConfig.setProgressInterMode("");
                        appConfig.setFbProgressInter("");

                        appConfig.setPlayBannerMode("");
                        appConfig.setFbPlayBanner("");
                        appConfig.setPlayNativBannerMode("");
                        appConfig.setFbPlayNativBanner("");

                        appConfig.setSongEditBannerMode("");
                        appConfig.setFbSongEditBanner("");
                        appConfig.setSongEditNativBannerMode("");
                        appConfig.setFbSongEditNativBanner("");
                        appConfig.setSongEditInterMode("");
                        appConfig.setFbSongEditInter("");

                        appConfig.setExitBannerMode("");
                        appConfig.setFbExitBanner("");
                        appConfig.setExitNativBannerMode("");
                        appConfig.setFbExitNativBanner("");
                        appConfig.setExitInterMode("");
                        appConfig.setFbExitInter("");

                        appConfig.setMoreApps("");
                        appConfig.setPrivacyPolicy("");

                        // Clearing first leaves exactly one entry in the shared list, replacing
                        // any entries already there.
                        MyApplication.adConfigs.clear();
                        MyApplication.adConfigs.add(appConfig);

                        // Like the success paths, this cancels the splash timer and opens
                        // StartActivity only if the timer has not already.
                        if (timer != null) {
                            timer.cancel();
                            // purge drops the cancelled task from the timer's queue.
                            timer.purge();
                        }
                        // If the timer or onDestroy already set the flag, this path still replaces
                        // the list but opens nothing.
                        if (timeoutElapsed.compareAndSet(false, true)) {
                            Intent i = new Intent(SplashActivity.this,
                                    StartActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(i);
                            finish();
                        }
                    }

                    // Called after either success or failure; it only passes through to the parent
                    // handler.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    // Parses the whole response, then acts on the splashMode of entry 0. A
                    // JSONException stops parsing at the key that failed.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject res) {
                        res.toString();
                        try {
                            // Builds a new JSONObject from the response text, so parsing works on
                            // a separate object rather than on res itself.
                            JSONObject jsonRootObject = new JSONObject(String.valueOf(res));
                            // Every field below is read with getInt, getString or getBoolean,
                            // which throw when a key is missing. Any JSONException ends parsing
                            // and keeps entries already added; leaving the splash then falls to
                            // the timer, or to the fallback when no entry was added.
                            serverSuccess = jsonRootObject.getInt("success");
                            // Any "success" value other than 1 adds no entries and does not
                            // navigate; only the timer moves on, or the fallback when the list
                            // is empty.
                            if (serverSuccess == 1) {
                                // A missing or non-array "data" throws before the list is cleared.
                                // The old entries then survive, and the fallback runs only if the
                                // list was already empty.
                                JSONArray jsonArray = jsonRootObject.getJSONArray("data");
                                // Cleared before the loop. With three entries and a missing key in
                                // the second, the list ends up holding only the first entry, and
                                // AdConfig is already filled from it; a failure in the first entry
                                // leaves the list empty, so the catch block runs the fallback.
                                MyApplication.adConfigs.clear();
                                // Entries keep the server's order; only index 0 drives the splash
                                // and the AdConfig fields.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    final AppConfig appConfig = new AppConfig();
                                    appConfig.setCheckLocalAd(jsonObject.getBoolean("check_localad"));
                                    appConfig.setCheckOddGameMode(jsonObject.getString("check_oddgamemode"));
                                    appConfig.setCheckEvenGameMode(jsonObject.getString("check_evengamemode"));
                                    appConfig.setCheckThreeGameMode(jsonObject.getString("check_threegamemode"));

                                    appConfig.setGamezopUrl(jsonObject.getString("gamezop_url"));
                                    appConfig.setQurekaUrl(jsonObject.getString("qureka_url"));
                                    appConfig.setThreeUrl(jsonObject.getString("three_url"));


                                    appConfig.setChkBtnGameAd(jsonObject.getString("chkbtngamead"));

                                    // The nine image fields are filled only on this path.
                                    appConfig.setImage1(jsonObject.getString("image1"));
                                    appConfig.setImage2(jsonObject.getString("image2"));
                                    appConfig.setImage3(jsonObject.getString("image3"));
                                    appConfig.setImage4(jsonObject.getString("image4"));
                                    appConfig.setImage5(jsonObject.getString("image5"));
                                    appConfig.setImage6(jsonObject.getString("image6"));
                                    appConfig.setImage7(jsonObject.getString("image7"));
                                    appConfig.setImage8(jsonObject.getString("image8"));
                                    appConfig.setImage9(jsonObject.getString("image9"));

                                    appConfig.setStartAppMode(jsonObject.getString("startappmode"));
                                    appConfig.setStartAppNativeMode(jsonObject.getString("startappnativemode"));
                                    appConfig.setStartAppId(jsonObject.getString("startappid"));

                                    // These local copies feed the AdConfig block below for entry
                                    // 0. They read the same keys as the setters beside them.
                                    String startid = jsonObject.getString("startappid");
                                    String admobappid = jsonObject.getString("admob_appid");
                                    appConfig.setAdmobAppId(jsonObject.getString("admob_appid"));
                                    String interid = jsonObject.getString("admob_interid");
                                    appConfig.setAdmobInterId(jsonObject.getString("admob_interid"));
                                    String bannerid = jsonObject.getString("admob_bannerid");
                                    appConfig.setAdmobBannerId(jsonObject.getString("admob_bannerid"));
                                    String nativeid = jsonObject.getString("admob_nativeid");
                                    appConfig.setAdmobNativeId(jsonObject.getString("admob_nativeid"));


                                    // The splashMode of entry 0 chooses the branch that runs after
                                    // the loop.
                                    appConfig.setSplashMode(jsonObject.getString("splashmode"));
                                    appConfig.setFbSplashInter(jsonObject.getString("fb_splash_inter"));
                                    appConfig.setSplashNativ(jsonObject.getString("splash_nativ"));
                                    appConfig.setFbSplashNativ(jsonObject.getString("fb_splash_nativ"));

                                    appConfig.setStartBannerMode(jsonObject.getString("start_bannermode"));
                                    appConfig.setFbStartBanner(jsonObject.getString("fb_start_banner"));
                                    appConfig.setStartNativBannerMode(jsonObject.getString("start_nativbannermode"));
                                    appConfig.setFbStartNativBanner(jsonObject.getString("fb_start_nativbanner"));
                                    appConfig.setStartInterMode(jsonObject.getString("start_intermode"));
                                    appConfig.setFbStartInter(jsonObject.getString("fb_start_inter"));
                                    appConfig.setStartBackInterMode(jsonObject.getString("start_back_intermode"));
                                    appConfig.setFbStartBackInter(jsonObject.getString("fb_start_back_inter"));

                                    appConfig.setMainBannerMode(jsonObject.getString("main_bannermode"));
                                    appConfig.setFbMainBanner(jsonObject.getString("fb_main_banner"));
                                    appConfig.setMainNativBannerMode(jsonObject.getString("main_nativbannermode"));
                                    appConfig.setFbMainNativBanner(jsonObject.getString("fb_main_nativbanner"));
                                    appConfig.setMainInterMode(jsonObject.getString("main_intermode"));
                                    appConfig.setFbMainInter(jsonObject.getString("fb_main_inter"));

                                    appConfig.setImageSelectBannerMode(jsonObject.getString("image_select_bannermode"));
                                    appConfig.setFbImageSelectBanner(jsonObject.getString("fb_image_select_banner"));
                                    appConfig.setImageSelectNativBannerMode(jsonObject.getString("image_select_nativbannermode"));
                                    appConfig.setFbImageSelectNativBanner(jsonObject.getString("fb_image_select_nativbanner"));
                                    appConfig.setImageSelectInterMode(jsonObject.getString("image_select_intermode"));
                                    appConfig.setFbImageSelectInter(jsonObject.getString("fb_image_select_inter"));

                                    appConfig.setImageEditBannerMode(jsonObject.getString("image_edit_bannermode"));
                                    appConfig.setFbImageEditBanner(jsonObject.getString("fb_image_edit_banner"));
                                    appConfig.setImageEditNativBannerMode(jsonObject.getString("image_edit_nativbannermode"));
                                    appConfig.setFbImageEditNativBanner(jsonObject.getString("fb_image_edit_nativbanner"));
                                    appConfig.setImageEditInterMode(jsonObject.getString("image_edit_intermode"));
                                    appConfig.setFbImageEditInter(jsonObject.getString("fb_image_edit_inter"));

                                    appConfig.setCreationBannerMode(jsonObject.getString("creation_bannermode"));
                                    appConfig.setFbCreationBanner(jsonObject.getString("fb_creation_banner"));
                                    appConfig.setCreationNativBannerMode(jsonObject.getString("creation_nativbannermode"));
                                    appConfig.setFbCreationNativBanner(jsonObject.getString("fb_creation_nativbanner"));
                                    appConfig.setCreationInterMode(jsonObject.getString("creation_intermode"));
                                    appConfig.setFbCreationInter(jsonObject.getString("fb_creation_inter"));

                                    appConfig.setPreviewBannerMode(jsonObject.getString("preview_bannermode"));
                                    appConfig.setFbPreviewBanner(jsonObject.getString("fb_preview_banner"));
                                    appConfig.setPreviewNativBannerMode(jsonObject.getString("preview_nativbannermode"));
                                    appConfig.setFbPreviewNativBanner(jsonObject.getString("fb_preview_nativbanner"));
                                    appConfig.setPreviewInterMode(jsonObject.getString("preview_intermode"));
                                    appConfig.setFbPreviewInter(jsonObject.getString("fb_preview_inter"));

                                    appConfig.setProgressBannerMode(jsonObject.getString("progress_bannermode"));
                                    appConfig.setFbProgressBanner(jsonObject.getString("fb_progress_banner"));
                                    appConfig.setProgressNativBannerMode(jsonObject.getString("progress_nativbannermode"));
                                    appConfig.setFbProgressNativBanner(jsonObject.getString("fb_progress_nativbanner"));
                                    appConfig.setProgressInterMode(jsonObject.getString("progress_intermode"));
                                    appConfig.setFbProgressInter(jsonObject.getString("fb_progress_inter"));

                                    appConfig.setPlayBannerMode(jsonObject.getString("play_bannermode"));
                                    appConfig.setFbPlayBanner(jsonObject.getString("fb_play_banner"));
                                    appConfig.setPlayNativBannerMode(jsonObject.getString("play_nativ_bannermode"));
                                    appConfig.setFbPlayNativBanner(jsonObject.getString("fb_play_nativbanner"));

                                    appConfig.setSongEditBannerMode(jsonObject.getString("song_edit_bannermode"));
                                    appConfig.setFbSongEditBanner(jsonObject.getString("fb_song_edit_banner"));
                                    appConfig.setSongEditNativBannerMode(jsonObject.getString("song_edit_nativbannermode"));
                                    appConfig.setFbSongEditNativBanner(jsonObject.getString("fb_song_edit_nativbanner"));
                                    appConfig.setSongEditInterMode(jsonObject.getString("song_edit_intermode"));
                                    appConfig.setFbSongEditInter(jsonObject.getString("fb_song_edit_inter"));

                                    appConfig.setExitBannerMode(jsonObject.getString("exit_bannermode"));
                                    appConfig.setFbExitBanner(jsonObject.getString("fb_exit_banner"));
                                    appConfig.setExitNativBannerMode(jsonObject.getString("exit_nativbannermode"));
                                    appConfig.setFbExitNativBanner(jsonObject.getString("fb_exit_nativbanner"));
                                    appConfig.setExitInterMode(jsonObject.getString("exit_intermode"));
                                    appConfig.setFbExitInter(jsonObject.getString("fb_exit_inter"));

                                    String morelink = jsonObject.getString("moreapps");
                                    appConfig.setMoreApps(jsonObject.getString("moreapps"));
                                    String privacylink = jsonObject.getString("privacypolicy");
                                    appConfig.setPrivacyPolicy(jsonObject.getString("privacypolicy"));

                                    // Only the first entry fills the shared AdConfig fields and
                                    // sets configLoaded. Later entries are only appended to
                                    // MyApplication.adConfigs.
                                    if (i == 0) {
                                        AdConfig.admobAppId = admobappid;
                                        AdConfig.admobInterId = interid;
                                        AdConfig.admobBannerId = bannerid;
                                        AdConfig.admobNativeId = nativeid;

                                        AdConfig.startAppId = startid;
                                        AdConfig.moreAppsUrl = morelink;
                                        AdConfig.privacyPolicyUrl = privacylink;

                                        // configLoaded becomes true only once entry 0 has parsed
                                        // completely; a failure inside entry 0 leaves it
                                        // unchanged.
                                        AdConfig.configLoaded = true;
                                    }
                                    // Added after the AdConfig block, so get(0) is the entry whose
                                    // ids AdConfig now holds.
                                    MyApplication.adConfigs.add(appConfig);
                                }

                                // An empty "data" array takes the fallback, as a failed request
                                // does, so MyApplication.adConfigs.get(0) below always finds an entry.
                                if (MyApplication.adConfigs.isEmpty()) {
                                    onFailure(statusCode, headers, (Throwable) null, (JSONObject) null);
                                    return;
                                }
                                // Initialized with the app id from entry 0 before either branch
                                // loads an ad. It runs for every splashMode, including "off" and
                                // unhandled values.
                                MobileAds.initialize(SplashActivity.this, AdConfig.admobAppId);

                                // Only "fb", "admob" and "off" are handled. Each cancels the
                                // splash timer first so it cannot navigate over the ad, and each
                                // skips its action if the timer already moved on. Any other value
                                // leaves the timer running, so StartActivity opens after the 7
                                // seconds.
                                if (MyApplication.adConfigs.get(0).splashMode.equals("fb")) {
                                    if (timer != null) {
                                        timer.cancel();
                                        timer.purge();
                                    }
                                    // Example: the response arrives at 3 s with the timer due at 7
                                    // s, so the cancel stops the timer, compareAndSet wins and the
                                    // ad loads. If the response arrives at 8 s, the timer already
                                    // set the flag at 7 s and opened StartActivity, so
                                    // compareAndSet fails and no ad loads.
                                    if (timeoutElapsed.compareAndSet(false, true)) {
                                        loadFacebookInterstitial();
                                    }
                                }   else if (MyApplication.adConfigs.get(0).splashMode.equals("admob")) {
                                    if (timer != null) {
                                        timer.cancel();
                                        timer.purge();
                                    }
                                    if (timeoutElapsed.compareAndSet(false, true)) {
                                        loadAdmobInterstitial();
                                    }
                                } else if (MyApplication.adConfigs.get(0).splashMode.equals("off")) {
                                    if (timer != null) {
                                        timer.cancel();
                                        timer.purge();
                                    }
                                    if (timeoutElapsed.compareAndSet(false, true)) {
                                        // "off" skips the ad and opens StartActivity at once.
                                        Intent i2 = new Intent(SplashActivity.this, StartActivity.class);
                                        i2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(i2);
                                        finish();
                                    }
                                }
                            } else if (MyApplication.adConfigs.isEmpty()) {
                                onFailure(statusCode, headers, (Throwable) null, (JSONObject) null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The caught exception is passed as the throwable, and the fallback
                            // then runs just as it does after a failed request.
                            if (MyApplication.adConfigs.isEmpty()) {
                                onFailure(statusCode, headers, e, (JSONObject) null);
                            }
                        }
                    }
                });
    }

    /**
     * Asks for write access, then read access, in that order under request code 1.
     * onRequestPermissionsResult matches that code and reads the answers at indexes 0 and 1.
     */
    public final void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                1);
    }

    /**
     * Schedules one SplashTimeoutTask on a new Timer stored in timer, which the config callbacks
     * and onDestroy cancel.
     */
    public void startSplashTimer() {
        TimerTask timeout = new SplashTimeoutTask();
        timer = new Timer();
        // A single delayed run in milliseconds, not a repeating one. The Timer's thread stays
        // alive after the run until cancel, which onDestroy calls.
        timer.schedule(timeout, 7000);
    }

    /**
     * Runs once, on the Timer's own background thread, 7000 ms after scheduling. It navigates only
     * if it is the first to set timeoutElapsed, so a later config response sees it and an earlier
     * one keeps it from navigating.
     */
    public class SplashTimeoutTask extends TimerTask {
        @Override
        public void run() {
            // If an ad branch, the "off" branch, the fallback or onDestroy set the flag first,
            // this run does nothing.
            if (!timeoutElapsed.compareAndSet(false, true)) {
                return;
            }
            // Opens StartActivity straight from the Timer thread, with the same no-animation flag
            // as the Facebook, "off" and fallback exits.
            Intent i = new Intent(SplashActivity.this, StartActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            // Closing the splash leads to onDestroy, which cancels this Timer.
            finish();

        }
    }
}
