/*
 * Shows the videos saved under AppConstants.videoDirPath in a grid, with ads around it. initViews
 * binds the views and starts LoadVideosTask. The task clears the list and shows a spinner on the
 * main thread, rebuilds the list from FileUtils.getVideoFiles on a worker thread, then gives it to
 * a new VideoAdapter on the grid. onCreate sets up ads after that, but only when a network is up
 * and AdConfig.adsEnabled is set. showInterstitialThenOpen stores its target in nextIntent, so an
 * interstitial's close callback can open it later and then load a fresh ad for the next call.
 */
package com.belnenia.phototovideomaker.p004ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belnenia.phototovideomaker.MainActivity;
import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.R;
import com.belnenia.phototovideomaker.TemplateView;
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

import java.util.ArrayList;

import unnamed.AdConfig;
import unnamed.AppConstants;
import unnamed.FileUtils;
import unnamed.TemplateStyle;
import unnamed.VideoAdapter;
import unnamed.VideoItem;

/**
 * Screen that lists saved videos from AppConstants.videoDirPath in a grid. Banner, native and
 * interstitial ads are each picked per slot from the first entry of MyApplication.adConfigs.
 */
public class MyCreationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Gets a new adapter each time LoadVideosTask finishes, not a refreshed one.
     */
    public GridView albumGrid;
    public VideoAdapter adapter;
    public ImageView backButton;
    public TemplateView midTemplate;
    public InterstitialAd adMobInterstitial;
    public AdView fbBannerAd;
    public com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Set by showInterstitialThenOpen just before an interstitial is shown. Both interstitial
     * close callbacks start it, so it has to be set before show is called.
     */
    public Intent nextIntent;
    /**
     * Passed as the background of the native template's style in loadAdMobNativeAd.
     */
    public ColorDrawable background;
    public NativeBannerAd fbNativeBanner;
    public LinearLayout mainLayout, toolbar;
    /**
     * Cleared in onPreExecute and then replaced by a new list in doInBackground. The adapter is
     * built from whichever list this field holds when onPostExecute runs.
     */
    public ArrayList<VideoItem> videos;
    public LoadVideosTask loadVideosTask;

    /**
     * The String parameters and result are not used, and doInBackground returns null. onPreExecute
     * and onPostExecute run on the main thread, and doInBackground runs on a worker thread in
     * between.
     */
    public class LoadVideosTask extends AsyncTask<String, String, String> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(MyCreationActivity.this);
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Runs before the scan starts, so the old entries are gone while the spinner is up.
            MyCreationActivity.this.videos.clear();
            this.progressDialog.show();
        }

        @Override
        public String doInBackground(String... strArr) {
            // Swaps in a new list reference rather than filling the cleared one. The grid only
            // sees it in onPostExecute, which runs after this method returns.
            MyCreationActivity.this.videos = FileUtils.getVideoFiles(AppConstants.videoDirPath, "video");
            return null;
        }

        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            // The spinner is closed first, and then the grid is given an adapter over the scanned
            // list.
            this.progressDialog.dismiss();
            MyCreationActivity.this.adapter = new VideoAdapter(MyCreationActivity.this.videos, MyCreationActivity.this);
            MyCreationActivity.this.albumGrid.setAdapter(MyCreationActivity.this.adapter);
        }
    }

    /**
     * On API 21 and above, makes both system bars transparent and sets status_bar_bg as the window
     * background, so that drawable shows behind the bars. Below API 21 it does nothing.
     */
    @TargetApi(21)
    public static void makeStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable drawable = activity.getResources().getDrawable(R.drawable.status_bar_bg);
            // The bar colours set below only show once this flag is present.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_creation);
        // Needs the window that setContentView has already set up.
        makeStatusBarTransparent(this);
        initViews();
        // When offline, shows a toast and returns before any ad setup. The video scan still runs
        // because initViews was called first.
        if (!isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "Connect Internet", Toast.LENGTH_LONG).show();
            return;
        }
        // Each ad slot reads its own type from adConfigs.get(0), so that list must hold at least
        // one entry. "off" hides the slot's container. Any other value leaves the
        // container as laid out, with nothing loaded.
        if (AdConfig.adsEnabled) {
            if (MyApplication.adConfigs.get(0).creationNativBannerMode.equals("fb")) {
                loadFbNativeBanner();
            } else if (MyApplication.adConfigs.get(0).creationNativBannerMode.equals("admob")) {
                loadAdMobNativeAd();
            } else if (MyApplication.adConfigs.get(0).creationNativBannerMode.equals("off")) {
                findViewById(R.id.ad_layout1).setVisibility(View.GONE);
            }
            // Only "fb" or "admob" loads an interstitial. Any other value loads none, and
            // showInterstitialThenOpen then opens intents directly.
            if (MyApplication.adConfigs.get(0).creationInterMode.equals("fb")) {
                loadFbInterstitial();
            } else if (MyApplication.adConfigs.get(0).creationInterMode.equals("admob")) {
                setupAdMobInterstitial();
            }
            if (MyApplication.adConfigs.get(0).creationBannerMode.equals("fb")) {
                loadFbBanner();
            } else if (MyApplication.adConfigs.get(0).creationBannerMode.equals("admob")) {
                loadAdMobBanner();
            } else if (MyApplication.adConfigs.get(0).creationBannerMode.equals("off")) {
                findViewById(R.id.ad_layoutbannermain).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the static FileUtils.fileList before the scan starts, and starts a new LoadVideosTask
     * each time onCreate runs.
     */
    public final void initViews() {
        this.midTemplate = (TemplateView) findViewById(R.id.my_mid_template);
        this.albumGrid = (GridView) findViewById(R.id.gvMyAlbum);
        this.backButton = (ImageView) findViewById(R.id.ivBack);
        this.mainLayout = (LinearLayout) findViewById(R.id.rl_main);
        this.toolbar = (LinearLayout) findViewById(R.id.toolbar);
        this.videos = new ArrayList<>();
        FileUtils.fileList.clear();
        this.backButton.setOnClickListener(this);
        this.loadVideosTask = new LoadVideosTask();
        this.loadVideosTask.execute();
    }

    /**
     * progressDialog is not null here, because execute() in initViews runs onPreExecute on the
     * spot, and onPreExecute creates the dialog.
     */
    @Override
    public void onDestroy() {
        // A scan still running when the screen goes must not leave its dialog on the gone window.
        this.loadVideosTask.progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    /**
     * The default back handling finishes this screen. MainActivity is then started explicitly, so
     * back leads to MainActivity whatever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // If MainActivity is already in the task, the activities above it are closed instead of a
        // second copy being stacked.
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * Returns true only when there is an active network that is both available and connected. Any
     * exception is caught and counted as offline.
     */
    public boolean isNetworkAvailable() {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    /**
     * Builds a 320x50 banner from the first config's fbCreationBanner placement, attaches it to
     * adViewContainer, then loads it. Any exception is swallowed and leaves the slot empty.
     */
    public final void loadFbBanner() {
        try {
            this.fbBannerAd = new AdView(this, MyApplication.adConfigs.get(0).fbCreationBanner, com.facebook.ads.AdSize.BANNER_320_50);
            ((RelativeLayout) findViewById(R.id.adViewContainer)).addView(this.fbBannerAd);
            this.fbBannerAd.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing unless AdConfig.admobEnabled is set. The view is created on the application
     * context, asked to load, and then added to l_adview, where it shows once the ad arrives.
     */
    public final void loadAdMobBanner() {
        try {
            if (AdConfig.admobEnabled) {
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getApplicationContext());
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdUnitId(AdConfig.admobBannerId);
                adView.setAdSize(AdSize.BANNER);
                adView.loadAd(adRequest);
                ((LinearLayout) findViewById(R.id.l_adview)).addView(adView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * midTemplate is made visible only inside the loaded callback. If no ad arrives, its
     * visibility stays as it is in the layout.
     */
    public void loadAdMobNativeAd() {
        new AdLoader.Builder(this, AdConfig.admobNativeId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                MyCreationActivity.this.midTemplate.setVisibility(View.VISIBLE);
                TemplateStyle.Builder builder = new TemplateStyle.Builder();
                builder.setBackground(MyCreationActivity.this.background);
                MyCreationActivity.this.midTemplate.setStyles(builder.build());
                MyCreationActivity.this.midTemplate.setNativeAd(unifiedNativeAd);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * The listener only acts on dismissal: it opens nextIntent and then loads another ad, so a
     * later showInterstitialThenOpen can show one again. Load errors are ignored, and isAdLoaded
     * then stays false.
     */
    public final void loadFbInterstitial() {
        this.fbInterstitial = new com.facebook.ads.InterstitialAd(this, MyApplication.adConfigs.get(0).fbCreationInter);
        try {
            this.fbInterstitial.loadAd(this.fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (MyApplication.adConfigs.get(0).checkLocalAd) {
                        startActivity(nextIntent);
                    } else {
                        startActivity(nextIntent);
                    }
                    // Loads the next ad right after this one closes, reusing the same listener.
                    MyCreationActivity.this.fbInterstitial.loadAd();
                }
            }).build());
        } catch (Exception e) {
        }
    }

    /**
     * The InterstitialAd object is always created, so adMobInterstitial is not null after this
     * call. The unit id, the listener and the first load only happen when both adsEnabled and
     * admobEnabled are set.
     */
    public void setupAdMobInterstitial() {
        this.adMobInterstitial = new InterstitialAd(this);
        if (AdConfig.adsEnabled) {
            try {
                if (AdConfig.admobEnabled) {
                    this.adMobInterstitial.setAdUnitId(AdConfig.admobInterId);
                    this.adMobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdClosed() {
                            if (MyApplication.adConfigs.get(0).checkLocalAd) {
                                startActivity(nextIntent);
                            } else {
                                startActivity(nextIntent);
                            }
                            // Requests a fresh ad after each close, so the next
                            // showInterstitialThenOpen can find one loaded.
                            MyCreationActivity.this.loadAdMobInterstitial();
                        }
                    });
                    loadAdMobInterstitial();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Requires setupAdMobInterstitial to have created adMobInterstitial first. Each call requests
     * one new ad for that same object.
     */
    public void loadAdMobInterstitial() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        this.adMobInterstitial.loadAd(builder.build());
    }

    /**
     * Once the ad loads, renders it at HEIGHT_100 in black, white and light grey, and appends it
     * to native_ad_container. Errors are ignored and leave the container empty.
     */
    public final void loadFbNativeBanner() {
        this.fbNativeBanner = new NativeBannerAd(this, MyApplication.adConfigs.get(0).fbCreationNativBanner);
        this.fbNativeBanner.loadAd(this.fbNativeBanner.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeBannerAdView.render(MyCreationActivity.this, MyCreationActivity.this.fbNativeBanner, NativeBannerAdView.Type.HEIGHT_100, new NativeAdViewAttributes().setBackgroundColor(Color.BLACK).setTitleTextColor(Color.WHITE).setDescriptionTextColor(Color.LTGRAY).setButtonColor(Color.WHITE).setButtonTextColor(Color.BLACK));
                ((LinearLayout) MyCreationActivity.this.findViewById(R.id.native_ad_container)).addView(adView);
            }
        }).build());
    }

    /**
     * Chooses by creationInterMode. Example: for "admob" with AdMob enabled and an ad loaded, the
     * ad is shown and the intent opens later in onAdClosed. If no ad is loaded, the intent opens
     * at once. For "fb" it uses isAdLoaded the same way, and any other mode opens the intent
     * immediately.
     */
    public void showInterstitialThenOpen(Intent intent) {
        // Stored before any show call, because the close callbacks read it instead of the
        // parameter.
        this.nextIntent = intent;
        if (MyApplication.adConfigs.get(0).creationInterMode.equals("admob")) {
            if (!AdConfig.admobEnabled) {
                startActivity(intent);
            } else if (this.adMobInterstitial != null && this.adMobInterstitial.isLoaded()) {
                this.adMobInterstitial.show();
            } else {
                startActivity(intent);
            }
        } else if (MyApplication.adConfigs.get(0).creationInterMode.equals("fb")) {
            if (this.fbInterstitial == null || !this.fbInterstitial.isAdLoaded()) {
                startActivity(intent);
            } else {
                this.fbInterstitial.show();
            }
        } else {
            startActivity(intent);
        }
    }
}
