/*
 * Plays the video whose path arrives in the "video_path" intent extra, and fills a native ad slot
 * and a banner slot. initViews starts playback before the network check, so the video plays even
 * when offline. Ads load only when online and when AdConfig.adsEnabled is set. Each slot takes its
 * network from playNativBannerMode or playBannerMode of the first adConfigs entry.
 */
package com.belnenia.phototovideomaker.p004ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.R;
import com.belnenia.phototovideomaker.TemplateView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import unnamed.AdConfig;
import unnamed.TemplateStyle;

/**
 * Plays one saved video passed in the intent, with native and banner ads chosen by
 * adConfigs.get(0). This screen loads no interstitial.
 */
public class PlayVideoFromMyCreationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Wired to onClick in initViews. Its click runs onBackPressed.
     */
    public ImageView backButton;
    public AdView fbBannerAd;
    public NativeBannerAd fbNativeBanner;
    public LinearLayout toolbar;
    public VideoView videoView;
    public TemplateView midTemplate;
    /**
     * Passed as the background of the native template's style in loadAdMobNativeAd.
     */
    public ColorDrawable background;

    /**
     * On API 21 and above, makes both system bars transparent and sets status_bar_bg as the window
     * background, so it shows behind the bars. It is called from initViews here, after
     * setContentView.
     */
    @TargetApi(21)
    public static void makeStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable drawable = activity.getResources().getDrawable(R.drawable.status_bar_bg);
            // The bar colours below only show once this flag is present.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_play_video_from_my_creation);
        initViews();
        // When offline, a toast replaces all ad loading. The video has already started in
        // initViews.
        if (!isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "Connect Internet", Toast.LENGTH_LONG).show();
        } else if (AdConfig.adsEnabled) {
            // Each slot reads adConfigs.get(0), so that list needs at least one entry. "off" hides
            // the slot's container, and an unknown value leaves it as laid out with nothing
            // loaded.
            if (MyApplication.adConfigs.get(0).playNativBannerMode.equals("fb")) {
                loadFbNativeBanner();
            } else if (MyApplication.adConfigs.get(0).playNativBannerMode.equals("admob")) {
                loadAdMobNativeAd();
            } else if (MyApplication.adConfigs.get(0).playNativBannerMode.equals("off")) {
                findViewById(R.id.ad_layout1).setVisibility(View.GONE);
            }
            if (MyApplication.adConfigs.get(0).playBannerMode.equals("fb")) {
                loadFbBanner();
            } else if (MyApplication.adConfigs.get(0).playBannerMode.equals("admob")) {
                loadAdMobBanner();
            } else if (MyApplication.adConfigs.get(0).playBannerMode.equals("off")) {
                findViewById(R.id.ad_layoutbannermain).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    /**
     * True only for an active network that is both available and connected. Any exception is
     * caught and counted as offline.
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
     * A 320x50 banner from the fbPlayBanner placement is attached to adViewContainer and then
     * loaded. Exceptions are swallowed and leave the slot empty.
     */
    public final void loadFbBanner() {
        try {
            this.fbBannerAd = new AdView(this, MyApplication.adConfigs.get(0).fbPlayBanner, com.facebook.ads.AdSize.BANNER_320_50);
            ((RelativeLayout) findViewById(R.id.adViewContainer)).addView(this.fbBannerAd);
            this.fbBannerAd.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * Runs only when AdConfig.admobEnabled is set. The view is built on the application context,
     * loaded, and added to l_adview.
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
     * midTemplate becomes visible only once an ad is delivered. A failed load leaves it as laid
     * out.
     */
    public void loadAdMobNativeAd() {
        new AdLoader.Builder(this, AdConfig.admobNativeId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                PlayVideoFromMyCreationActivity.this.midTemplate.setVisibility(View.VISIBLE);
                TemplateStyle.Builder builder = new TemplateStyle.Builder();
                builder.setBackground(PlayVideoFromMyCreationActivity.this.background);
                PlayVideoFromMyCreationActivity.this.midTemplate.setStyles(builder.build());
                PlayVideoFromMyCreationActivity.this.midTemplate.setNativeAd(unifiedNativeAd);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * The "video_path" extra must be present, because it is parsed straight into the video URI.
     */
    public final void initViews() {
        this.midTemplate = (TemplateView) findViewById(R.id.my_mid_template);
        this.backButton = (ImageView) findViewById(R.id.ivBack);
        this.toolbar = (LinearLayout) findViewById(R.id.toolbar11);
        this.videoView = (VideoView) findViewById(R.id.vvMyCreationVideo);
        makeStatusBarTransparent(this);
        this.videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video_path")));
        MediaController mediaController = new MediaController(this);
        // Anchoring places the playback controls over the video view, and the video view is also
        // what they control.
        mediaController.setAnchorView(this.videoView);
        mediaController.setMediaPlayer(this.videoView);
        this.videoView.setMediaController(mediaController);
        // VideoView accepts start before the video is prepared, and playback begins once
        // preparation finishes.
        this.videoView.start();
        this.backButton.setOnClickListener(this);
    }

    /**
     * Only finishes this screen, so back returns to whatever activity is below it in the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Once the ad loads, renders it at HEIGHT_100 in black, white and light grey into
     * native_ad_container, using the fbPlayNativBanner placement. Errors are ignored.
     */
    public final void loadFbNativeBanner() {
        this.fbNativeBanner = new NativeBannerAd(this, MyApplication.adConfigs.get(0).fbPlayNativBanner);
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
                View adView = NativeBannerAdView.render(PlayVideoFromMyCreationActivity.this, PlayVideoFromMyCreationActivity.this.fbNativeBanner, NativeBannerAdView.Type.HEIGHT_100, new NativeAdViewAttributes().setBackgroundColor(Color.BLACK).setTitleTextColor(Color.WHITE).setDescriptionTextColor(Color.LTGRAY).setButtonColor(Color.WHITE).setButtonTextColor(Color.BLACK));
                ((LinearLayout) PlayVideoFromMyCreationActivity.this.findViewById(R.id.native_ad_container)).addView(adView);
            }
        }).build());
    }
}
