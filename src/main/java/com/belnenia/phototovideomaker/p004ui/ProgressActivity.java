/*
 * Shows video-creation progress while CreateVideoService renders, along with ads around it. The
 * activity receives ProgressListener callbacks and maps the loading phase onto 0–25% and the
 * rendering phase onto 25–100% of a single indicator. On reaching 100% it switches to a finished
 * state that reveals a next control. Tapping that control shows whichever interstitial the first
 * ad configuration selects. The ad dismissal listeners and the no-ad fallbacks all open
 * MyCreationActivity. Native, interstitial and banner ads are each chosen in onCreate from mode
 * strings, but only when a network is up and ads are enabled.
 */
package com.belnenia.phototovideomaker.p004ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.R;
import com.belnenia.phototovideomaker.TemplateView;
import com.belnenia.phototovideomaker.View.CircularFillableLoaders;
import com.belnenia.phototovideomaker.View.FreshDownloadView;
import com.belnenia.phototovideomaker.service.CreateVideoService;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import unnamed.AdConfig;
import unnamed.VideoTaskHelper;
import unnamed.TemplateStyle;
import unnamed.ProgressListener;

/**
 * Registered as the application's progress listener only between onResume and onStop. Updates may
 * arrive off the main thread, so each progress callback posts its view work through runOnUiThread.
 */
public class ProgressActivity extends AppCompatActivity implements ProgressListener {
    public TextView progressText;
    public MyApplication myApplication;
    /**
     * Created only when progressInterMode is admob; NextButtonListener checks it for null before
     * use.
     */
    public InterstitialAd adMobInterstitial;
    /**
     * Created only when progressInterMode is fb; NextButtonListener checks it for null before use.
     */
    public com.facebook.ads.InterstitialAd fbInterstitial;
    public AdView fbBannerView;
    public TemplateView templateView;
    /**
     * Passed as the background of the AdMob native template style when a native ad loads.
     */
    public ColorDrawable backgroundDrawable;
    /**
     * Set to null once rendering reaches 100%, which makes both progress callbacks ignore any
     * later updates.
     */
    public CircularFillableLoaders progressLoader;
    /**
     * While false, each onResume posts delayedRunnable five seconds later.
     */
    public boolean delayEnabled = false;
    public Handler handler = new Handler();
    public Runnable delayedRunnable = new EmptyRunnable();
    public FreshDownloadView downloadView;
    public TextView hiddenMessageText,messageText;
    public ImageView progressImage;
    public NativeBannerAd nativeBannerAd;

    /**
     * On API 21 and newer, asks the window to draw its own system-bar backgrounds, makes the
     * status and navigation bars transparent, and puts the status_bar_bg drawable behind them. On
     * older versions nothing changes.
     */
    @TargetApi(21)
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.status_bar_bg);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Requests one AdMob unified native ad. The template view is made visible and styled only in
     * the load callback, so it keeps its layout state if nothing loads.
     */
    public void loadAdMobNative()
    {
        AdLoader adLoader = (new AdLoader.Builder( ProgressActivity.this, AdConfig.admobNativeId))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        templateView.setVisibility(View.VISIBLE);
                        TemplateStyle.Builder builderStyle = new TemplateStyle.Builder();
                        builderStyle.setBackground(backgroundDrawable);
                        templateView.setStyles(builderStyle.build());

                        templateView.setNativeAd(unifiedNativeAd);
                    }
                })
                .build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Loads the next ad into the existing adMobInterstitial, so setupAdMobInterstitial must have
     * run first to create it and set its unit ID.
     */
    public void loadAdMobInterstitial()
    {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        adMobInterstitial.loadAd(builder.build());
    }

    /**
     * Maps the loading phase onto the first quarter of the bar. For example, progress 60 gives
     * (int)(25*60/100) = 15, shown as 15%. The %02d format pads single digits, so 5 becomes 05%.
     */
    @Override
    public void onLoadingProgress(final float progress) {
        if (progressLoader != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int percent = (int) ((25 * progress) / 100);
                    progressLoader.setProgress(percent);
                    progressText.setText(String.format("%02d%%", percent));
                    downloadView.updateProgress(percent);
                }
            });
        }
    }

    /**
     * Maps rendering onto 25–100. For example, progress 50 gives 25 + 37.5 = 62.5, cut to 62. Only
     * a value that is exactly 100 after the int cast switches to the finished state; anything
     * lower keeps the working message visible.
     */
    @Override
    public void onRenderProgress(final float progress) {
        if (progressLoader != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int percent = (int) (25 + (75 * progress) / 100);
                    progressLoader.setProgress(percent);
                    progressText.setText(String.format("%02d%%", percent));
                    downloadView.updateProgress(percent);
                    if (percent == 100) {

                        // Reveals the control wired to NextButtonListener in initViews.
                        hiddenMessageText.setVisibility(View.VISIBLE);

                        progressText.setVisibility(View.GONE);

                        // Replaces the looping progress animation with the done animation; the
                        // resource must be an AnimationDrawable for the cast that follows.
                        progressImage.setBackgroundResource(R.drawable.progress_done);
                        AnimationDrawable anim = (AnimationDrawable) progressImage.getBackground();
                        anim.start();

                        messageText.setVisibility(View.GONE);

                        // Unregisters the listener and nulls progressLoader so later callbacks
                        // skip their UI work. It then clears the chosen photo paths and stops the
                        // rendering service, since the video is finished.
                        VideoTaskHelper.setProgressListener(null);
                        progressLoader = null;

                        myApplication.selectedPaths.clear();
                        stopService(new Intent(ProgressActivity.this, CreateVideoService.class));

                    } else {
                        hiddenMessageText.setVisibility(View.GONE);
                        messageText.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Keeps the screen on during rendering, builds the views, then picks the ads. Every ad choice
     * reads the first entry of MyApplication.adConfigs, so that list must be non-empty whenever
     * ads are enabled and a network is present. Without a network only a toast is shown and no ads
     * are requested.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);



        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setTransparentStatusBar(this);
        myApplication = MyApplication.getInstance();

        overridePendingTransition(0, 0);
        initViews();
        if (!isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "Connect Internet", Toast.LENGTH_LONG).show();
        } else {
            if (AdConfig.adsEnabled) {

                // Native slot: fb loads a Facebook native banner and admob loads an AdMob native
                // template.
                if (MyApplication.adConfigs.get(0).progressNativBannerMode.equals("fb")) {
                    loadFbNativeBanner();
                } else if (MyApplication.adConfigs.get(0).progressNativBannerMode.equals("admob")) {
                    loadAdMobNative();
                } else {
                    MyApplication.adConfigs.get(0).progressNativBannerMode.equals("off");
                }


                // The interstitial picked here is the one NextButtonListener later shows; with any
                // other mode no interstitial object is created.
                if (MyApplication.adConfigs.get(0).progressInterMode.equals("fb")) {
                    loadFbInterstitial();


                } else if (MyApplication.adConfigs.get(0).progressInterMode.equals("admob")) {
                    setupAdMobInterstitial();
                }


                if (MyApplication.adConfigs.get(0).progressBannerMode.equals("fb")) {
                    loadFbBanner();
                } else if (MyApplication.adConfigs.get(0).progressBannerMode.equals("admob")) {
                    loadAdMobBanner();
                } else {
                    // Only an explicit off hides the banner container; an unrecognised mode leaves
                    // it visible but empty.
                    if (MyApplication.adConfigs.get(0).progressBannerMode.equals("off")) {
                        findViewById(R.id.ad_layoutbannermain).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Registers this activity for progress callbacks each time it comes to the front, pairing with
     * the removal in onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        myApplication.setProgressListener(this);
        if (!delayEnabled) {
            handler.postDelayed(delayedRunnable, 5000);
        }
    }

    /**
     * Drops the listener and, if the video service is still running, finishes the activity, so
     * leaving mid-render closes this screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        myApplication.setProgressListener(null);
        if (MyApplication.isServiceRunning(this, CreateVideoService.class)) {
            finish();
        }
    }

    /**
     * Status strings are ignored; only the numeric progress callbacks drive the UI.
     */
    @Override
    public void onStatusChanged(String status) {

    }

    /**
     * Builds a standard AdMob banner in code and adds it to l_adview, but only when AdMob is
     * enabled. Any exception, such as a missing container, leaves the screen without a banner.
     */
    public final void loadAdMobBanner() {
        try {
            if (AdConfig.admobEnabled) {
                com.google.android.gms.ads.AdView adMobBanner = new com.google.android.gms.ads.AdView(getApplicationContext());

                AdRequest adRequest = new AdRequest.Builder().build();
                adMobBanner.setAdUnitId(AdConfig.admobBannerId);
                adMobBanner.setAdSize(AdSize.BANNER);
                adMobBanner.loadAd(adRequest);
                ((LinearLayout) findViewById(R.id.l_adview)).addView(adMobBanner);
            }


        } catch (Exception e) {

        }
    }

    /**
     * Always creates the interstitial object, but sets its unit ID and listener and starts the
     * first load only when both ad flags are on. After the ad is closed the user is taken to
     * MyCreationActivity and the next ad starts loading, so a later show has one ready.
     */
    public void setupAdMobInterstitial() {
        adMobInterstitial = new InterstitialAd(this);
        if (AdConfig.adsEnabled) {
            try {
                if (AdConfig.admobEnabled) {
                    adMobInterstitial.setAdUnitId(AdConfig.admobInterId);
                    adMobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(@Nullable LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        @Override
                        public void onAdClosed() {

                            if (MyApplication.adConfigs.get(0).checkLocalAd) {

                                Intent intent = new Intent(ProgressActivity.this, MyCreationActivity.class);
                                intent.putExtra("name", "PhotoVideo");
                                startActivity(intent);

                            } else {
                                Intent intent = new Intent(ProgressActivity.this, MyCreationActivity.class);
                                intent.putExtra("name", "PhotoVideo");
                                startActivity(intent);
                            }
                            loadAdMobInterstitial();
                        }
                    });
                    loadAdMobInterstitial();
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Creates a 320x50 Facebook banner for the configured placement, adds it to adViewContainer,
     * and then loads it. Any exception is swallowed and the screen simply has no banner.
     */
    public final void loadFbBanner() {
        try {
            fbBannerView = new AdView(this, MyApplication.adConfigs.get(0).fbProgressBanner, com.facebook.ads.AdSize.BANNER_320_50);
            ((RelativeLayout) findViewById(R.id.adViewContainer)).addView(fbBannerView);
            fbBannerView.loadAd();

        } catch (Exception e) {

        }
    }


    /**
     * Must run before any progress callback, since those callbacks read these fields. The next
     * control starts hidden until completion, and the looping progress animation starts at once.
     */
    public final void initViews() {
        templateView = (TemplateView) findViewById(R.id.my_mid_template);
        downloadView = (FreshDownloadView) findViewById(R.id.freshDownloadView1);
        progressLoader = (CircularFillableLoaders) findViewById(R.id.circularProgress);
        progressText = (TextView) this.findViewById(R.id.tvProgress);

        hiddenMessageText = (TextView)this.findViewById(R.id.tvMsghide);
        hiddenMessageText.setVisibility(View.GONE);

        hiddenMessageText.setOnClickListener(new NextButtonListener());

        messageText= (TextView) this.findViewById(R.id.tvMsg);

        progressImage = (ImageView)this.findViewById(R.id.progress);

        // Load the animation like this
        progressImage.setBackgroundResource(R.drawable.progress);
        AnimationDrawable anim = (AnimationDrawable) progressImage.getBackground();
        anim.start();

        messageText.setVisibility(View.VISIBLE);

    }

    /**
     * Returns true only when an active network exists and is both available and connected. Any
     * exception while querying counts as offline.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null
                    && activeNetwork.isAvailable()
                    && activeNetwork.isConnected();
            return isConnected;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    /**
     * Once the ad arrives, renders it with the HEIGHT_100 template in black with a white title and
     * button and light grey text, then adds it to native_ad_container. Load errors leave the
     * container empty.
     */
    public final void loadFbNativeBanner() {
        // The field is kept so the load listener can reach the loaded ad.
        nativeBannerAd = new NativeBannerAd(ProgressActivity.this, MyApplication.adConfigs.get(0).fbProgressNativBanner);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                NativeAdViewAttributes attributes = (new NativeAdViewAttributes()).setBackgroundColor(Color.BLACK).setTitleTextColor(Color.WHITE).setDescriptionTextColor(Color.LTGRAY).setButtonColor(Color.WHITE);
                attributes.setButtonTextColor(Color.BLACK);
                View adView = NativeBannerAdView.render(ProgressActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, attributes);


                LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }


            @Override
            public void onError(Ad ad, AdError adError) {

            }


            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }


        };

        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Creates the Facebook interstitial for the configured placement and starts its load. When a
     * shown ad is dismissed, the listener opens MyCreationActivity and loads the next ad.
     */
    public final void loadFbInterstitial() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, MyApplication.adConfigs.get(0).fbProgressInter);
        try {
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (MyApplication.adConfigs.get(0).checkLocalAd) {
                        Intent intent = new Intent(ProgressActivity.this, MyCreationActivity.class);
                        intent.putExtra("name", "PhotoVideo");
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(ProgressActivity.this, MyCreationActivity.class);
                        intent.putExtra("name", "PhotoVideo");
                        startActivity(intent);
                    }
                    fbInterstitial.loadAd();

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }


                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            };
            fbInterstitial.loadAd(
                    fbInterstitial.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build()
            );

        } catch (Exception e) {
        }
    }



    /**
     * Back presses are ignored because super is not called, so the user cannot leave this screen
     * with the back key while the video is produced.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Runnable posted from onResume; its run method has no body.
     */
    public class EmptyRunnable implements Runnable {
        @Override
        public void run() {
        }
    }

    /**
     * Handles the next control revealed at completion. If the configured interstitial is loaded it
     * is shown, and its close or dismiss listener performs the navigation. In every other case
     * MyCreationActivity opens directly with name set to PhotoVideo.
     */
    public class NextButtonListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {


            if (MyApplication.adConfigs.get(0).progressInterMode.equals("admob")) {
                // With AdMob switched off, setupAdMobInterstitial set no unit ID, so the user goes
                // straight on.
                if (!AdConfig.admobEnabled) {

                    Intent intent = new Intent(ProgressActivity.this, MyCreationActivity.class);
                    intent.putExtra("name", "PhotoVideo");
                    startActivity(intent);

                } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                } else {
                    Intent intent = new Intent(ProgressActivity.this, MyCreationActivity.class);
                    intent.putExtra("name", "PhotoVideo");
                    startActivity(intent);
                }
            } else {
                if (MyApplication.adConfigs.get(0).progressInterMode.equals("fb")) {

                    if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                        fbInterstitial.show();
                    } else {

                        Intent intent = new Intent(ProgressActivity.this, MyCreationActivity.class);
                        intent.putExtra("name", "PhotoVideo");
                        startActivity(intent);

                    }
                } else {

                    Intent intent = new Intent(ProgressActivity.this, MyCreationActivity.class);
                    intent.putExtra("name", "PhotoVideo");
                    startActivity(intent);

                }
            }

        }
    }

}
