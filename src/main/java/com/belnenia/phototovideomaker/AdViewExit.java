/*
 * Runs an exit screen with a grid of promoted apps, three remote image tiles, two GIF tiles and
 * several ad slots, and routes the user onward through an exit dialog. In onCreate it builds the
 * app grid from a shared AdItem list; when that list is empty, a background task posts the app's
 * package name to a service, parses the JSON reply into AdItems and stores them back before the
 * grid is built on the main thread. When the device is online and ads are enabled, mode strings in
 * the first entry of MyApplication.adConfigs pick the network for each slot: native, medium
 * rectangle, interstitial and banner. The same strings decide which tiles are visible. Pressing
 * back opens a dialog whose "yes" shows a preloaded interstitial when one is ready, and otherwise
 * opens Thanks at once; when an ad is shown, its close callback does the navigation. Tile clicks
 * open one of three configured URLs in a Chrome custom tab.
 */
package com.belnenia.phototovideomaker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.banner.Mrec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import unnamed.AdItemViewHolder;
import unnamed.AdConfig;
import unnamed.RecyclerItemClickSupport;
import unnamed.CustomTabsRequest;
import unnamed.TemplateStyle;

/**
 * The field initializers below call MyApplication.adConfigs.get(0) while the object is being
 * constructed, so the config list must hold at least one entry before this activity is created, or
 * construction fails with IndexOutOfBoundsException.
 */
public class AdViewExit extends AppCompatActivity {
    // Exit confirmation dialog
    public Dialog exitDialog;

    // RecyclerView properties
    public RecyclerView recyclerView;

    // Promoted apps shown in the exit grid
    public ArrayList<StartActivity.AdItem> appList = new ArrayList<>();

    /**
     * Created only by setupAdMobInterstitial, which onCreate calls only when online, ads are
     * enabled and exitInterMode is "admob"; otherwise it stays null, which the dialog's yes
     * handler checks for.
     */
    public com.google.android.gms.ads.InterstitialAd adMobInterstitialAd;
    /**
     * Assigned only by loadFbInterstitial, when the device is online, ads are enabled and
     * exitInterMode is "fb"; otherwise it stays null, and the yes handler then navigates directly.
     */
    public InterstitialAd fbInterstitialAd;
    /**
     * Points at this activity once onCreate runs; the adapter, the fetch task and openStoreListing
     * all read it.
     */
    public Context context;
    /**
     * Holds the "success" integer from the last service reply; only the value 1 makes fetchAppData
     * read the "data" array.
     */
    public int successCode = 0;
    public NativeBannerAd nativeBannerAd;
    public AdView fbBannerView;
    /**
     * Looked up in onCreate and made visible only when an AdMob native ad arrives in
     * loadAdMobNativeAd.
     */
    public TemplateView templateView;
    public ColorDrawable colorDrawable;
    /**
     * Each of these arrays holds a single URL read from the config at construction time. With
     * length 1, the nextInt calls in onCreate can only return 0, so each tile always shows its one
     * configured image.
     */
    public String[] adImages1 = {MyApplication.adConfigs.get(0).image1};
    public String[] adImages2 = {MyApplication.adConfigs.get(0).image2};
    public String[] adImages3 = {MyApplication.adConfigs.get(0).image3};
    public String[] adImages4 = {MyApplication.adConfigs.get(0).image4};
    public String[] adImages5 = {MyApplication.adConfigs.get(0).image3};

    public String[] adImages6 = {MyApplication.adConfigs.get(0).image5};
    public ImageView image1, image2, image3;
    public Random random;
    public GifImageView gifImage1, gifImage2;
    /**
     * Receives the StartApp medium-rectangle ad when startAppNativeMode is "start", and is hidden
     * when the mode is "off".
     */
    public RelativeLayout mainLayout;

    /**
     * On API 21 and above, makes the status and navigation bars transparent and sets status_bar_bg
     * as the window background, so the drawable shows behind both bars.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the bar colors to take effect; below API 21
     * the method does nothing.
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
     * Back never finishes the activity directly; it opens the exit dialog, and the user leaves
     * only through the dialog's buttons or an interstitial's close callback.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Every view field is looked up before the ad blocks, the visibility blocks and
     * setupClickListeners use it. Moving a findViewById below those blocks would make them
     * dereference null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_view_exit);
        setTransparentStatusBar(this);

        gifImage1 = (GifImageView) findViewById(R.id.gif1);
        gifImage2 = (GifImageView) findViewById(R.id.gif2);


        templateView = findViewById(R.id.my_mid_template);

        // Assigned before loadAppList, because setupRecyclerView passes this.context to the
        // adapter and fetchAppData reads the package name through it.
        this.context = this;
        loadAppList();


        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        image1 = (ImageView) findViewById(R.id.image_1);
        image2 = (ImageView) findViewById(R.id.image_2);
        image3 = (ImageView) findViewById(R.id.image_3);

        // nextInt(n) returns a value from 0 to n-1, so the index is always in range for a
        // non-empty array. An empty array would make nextInt(0) throw IllegalArgumentException.
        Random num1 = new Random();
        int randomNumber1 = num1.nextInt(adImages1.length);
        Random num2 = new Random();
        int randomNumber2 = num2.nextInt(adImages2.length);
        random = new Random();
        int randomNumber3 = random.nextInt(adImages3.length);
        int randomNumber4 = random.nextInt(adImages4.length);
        int randomNumber5 = random.nextInt(adImages5.length);
        int randomNumber6 = random.nextInt(adImages6.length);


        // image1 is governed by checkThreeGameMode, image2 by checkOddGameMode and image3 by
        // checkEvenGameMode. Keep this mapping in step with the visibility blocks and
        // setupClickListeners.
        Picasso.with(getApplicationContext()).load(adImages1[randomNumber1]).into(image1);
        Picasso.with(getApplicationContext()).load(adImages2[randomNumber2]).into(image2);
        Picasso.with(getApplicationContext()).load(adImages3[randomNumber3]).into(image3);

        // Offline, every ad load and every visibility block is skipped, so tiles keep their layout
        // defaults and both interstitial fields stay null; the yes button then navigates straight
        // to Thanks.
        if (!isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "Connect Internet", Toast.LENGTH_LONG).show();
        } else if (AdConfig.adsEnabled) {

            // Modes are compared as exact strings. A value outside "fb", "admob" and "off" loads
            // nothing and leaves gggg_exitnative as the layout declares it.
            if (MyApplication.adConfigs.get(0).exitNativBannerMode.equals("fb")) {
                loadFbNativeBanner();
            } else if (MyApplication.adConfigs.get(0).exitNativBannerMode.equals("admob")) {
                loadAdMobNativeAd();
            } else if (MyApplication.adConfigs.get(0).exitNativBannerMode.equals("off")) {
                findViewById(R.id.gggg_exitnative).setVisibility(View.GONE);
            }

            // Only "start" adds the Mrec, centered horizontally at the top of mainLayout. Any
            // value other than "start" or "off" leaves mainLayout's visibility as the layout sets
            // it.
            if(MyApplication.adConfigs.get(0).startAppNativeMode.equals("start")){
                mainLayout.setVisibility(View.VISIBLE);
                Mrec mrec = new Mrec(this);
                RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rlparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rlparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mainLayout.addView(mrec, rlparams);
            }else if(MyApplication.adConfigs.get(0).startAppNativeMode.equals("off")){
                mainLayout.setVisibility(View.GONE);
            }

            // Interstitials are loaded now, well before the dialog, so that tapping yes can show
            // one immediately. Without this preload, isLoaded or isAdLoaded would be false and the
            // user would go straight to Thanks.
            if (MyApplication.adConfigs.get(0).exitInterMode.equals("fb")) {
                loadFbInterstitial();
            } else if (MyApplication.adConfigs.get(0).exitInterMode.equals("admob")) {
                setupAdMobInterstitial();
            }

            // As with the native slot, an unknown banner mode loads nothing and leaves
            // ad_layoutbannermain visible but empty.
            if (MyApplication.adConfigs.get(0).exitBannerMode.equals("fb")) {
                loadFbBannerAd();
            } else if (MyApplication.adConfigs.get(0).exitBannerMode.equals("admob")) {
                loadAdMobBanner();
            } else if (MyApplication.adConfigs.get(0).exitBannerMode.equals("off")) {
                findViewById(R.id.ad_layoutbannermain).setVisibility(View.GONE);
            }

            // checkOddGameMode shows or hides gifImage1 and image2 together. The values "gamezop",
            // "qureka" and "three" all mean visible; the click handlers decide which URL opens.
            if (MyApplication.adConfigs.get(0).checkOddGameMode.equals("off")) {
                gifImage1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
            } else if (MyApplication.adConfigs.get(0).checkOddGameMode.equals("gamezop")) {
                gifImage1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
            } else if (MyApplication.adConfigs.get(0).checkOddGameMode.equals("qureka")) {
                gifImage1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
            } else if (MyApplication.adConfigs.get(0).checkOddGameMode.equals("three")) {
                gifImage1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
            }


            // checkEvenGameMode controls gifImage2 and image3 as a pair, in the same way
            // checkOddGameMode controls the first pair.
            if (MyApplication.adConfigs.get(0).checkEvenGameMode.equals("off")) {
                gifImage2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
            } else if (MyApplication.adConfigs.get(0).checkEvenGameMode.equals("gamezop")) {
                gifImage2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
            } else if (MyApplication.adConfigs.get(0).checkEvenGameMode.equals("qureka")) {
                gifImage2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
            } else if (MyApplication.adConfigs.get(0).checkEvenGameMode.equals("three")) {
                gifImage2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
            }

            // checkThreeGameMode controls only image1; no GIF is tied to it.
            if (MyApplication.adConfigs.get(0).checkThreeGameMode.equals("off")) {
                image1.setVisibility(View.GONE);
            } else if (MyApplication.adConfigs.get(0).checkThreeGameMode.equals("gamezop")) {
                image1.setVisibility(View.VISIBLE);
            } else if (MyApplication.adConfigs.get(0).checkThreeGameMode.equals("qureka")) {
                image1.setVisibility(View.VISIBLE);
            } else if (MyApplication.adConfigs.get(0).checkThreeGameMode.equals("three")) {
                image1.setVisibility(View.VISIBLE);
            }
        }
        // Runs in every branch, offline included, so the tiles are always clickable. Each handler
        // rereads its mode when tapped.
        setupClickListeners();
    }

    /**
     * Builds a 320x50 Audience Network banner with the exit banner placement id, attaches it to
     * adViewContainer, then starts the load. Any exception thrown along the way is swallowed, and
     * the slot stays empty.
     */
    public final void loadFbBannerAd() {
        try {
            fbBannerView = new AdView(this, MyApplication.adConfigs.get(0).fbExitBanner, AdSize.BANNER_320_50);
            RelativeLayout adContainerView = findViewById(R.id.adViewContainer);
            adContainerView.addView(fbBannerView);
            fbBannerView.loadAd();
        } catch (Exception exception) {

        }
    }

    /**
     * The ad view is rendered and attached only in onAdLoaded, so a failed load, which onError
     * ignores, leaves native_ad_container empty.
     */
    public final void loadFbNativeBanner() {
        nativeBannerAd = new NativeBannerAd(this, MyApplication.adConfigs.get(0).fbExitNativBanner);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Add the Ad view into the ad container.
                NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
                        .setBackgroundColor(Color.BLACK)
                        .setTitleTextColor(Color.WHITE)
                        .setDescriptionTextColor(Color.LTGRAY)
                        .setButtonColor(Color.WHITE)
                        .setButtonTextColor(Color.BLACK);

                // HEIGHT_100 renders the fixed-height native banner layout using the colors set
                // just above.
                View adView = NativeBannerAdView.render(AdViewExit.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, viewAttributes);
                LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
                // Add the ad view to your activity layout

                nativeAdContainer.addView(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * The listener acts only on dismissal: after the user closes the ad, it opens Thanks,
     * dismisses the exit dialog and loads a fresh ad. The other callbacks do nothing.
     */
    public final void loadFbInterstitial() {
        fbInterstitialAd = new InterstitialAd(this, MyApplication.adConfigs.get(0).fbExitInter);
        try {
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Either value of checkLocalAd leads to the same step: open Thanks with
                    // CLEAR_TOP, then dismiss the dialog.
                    if (MyApplication.adConfigs.get(0).checkLocalAd) {
                        Intent HomepactivityIntent = new Intent(AdViewExit.this, Thanks.class);
                        HomepactivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(HomepactivityIntent);
                        // exitDialog is non-null here, because this ad is shown only from the
                        // dialog's yes handler, after showExitDialog has assigned the field.
                        exitDialog.dismiss();

                    } else {
                        Intent finishIntent = new Intent(AdViewExit.this, Thanks.class);
                        finishIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(finishIntent);
                        exitDialog.dismiss();
                    }
                    // Starts a new load so that a later tap on yes can show an ad again.
                    fbInterstitialAd.loadAd();
                }
            };
            fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        } catch (Exception exception) {

        }
    }

    /**
     * Adds a banner only when AdConfig.admobEnabled is true. The view is built on the application
     * context, given the banner unit id and the standard BANNER size, and starts loading before it
     * is attached to l_adview. Exceptions are swallowed.
     */
    public final void loadAdMobBanner() {

        try {
            if (AdConfig.admobEnabled) {

                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this.getApplicationContext());

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdUnitId(AdConfig.admobBannerId);
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView.loadAd(adRequest);
                ((LinearLayout) findViewById(R.id.l_adview)).addView(adView);
            }
        } catch (Exception exception) {

        }

    }

    /**
     * Requests one unified native ad for AdConfig.admobNativeId. The template stays as the layout
     * declares it until an ad arrives, and then it is styled, shown and filled.
     */
    public void loadAdMobNativeAd() {
        AdLoader adLoader = new AdLoader.Builder(this, AdConfig.admobNativeId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                        templateView.setVisibility(View.VISIBLE);
                        TemplateStyle.Builder styleBuilder = new TemplateStyle.Builder();
                        styleBuilder.setBackground(AdViewExit.this.colorDrawable);
                        AdViewExit.this.templateView.setStyles(styleBuilder.build());
                        AdViewExit.this.templateView.setNativeAd(nativeAd);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The interstitial object is always created here. The unit id, the listener and the first load
     * are set only when adsEnabled and admobEnabled are both true, so with AdMob disabled isLoaded
     * never becomes true.
     */
    public void setupAdMobInterstitial() {
        adMobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (AdConfig.adsEnabled) {
            try {
                if (AdConfig.admobEnabled) {
                    adMobInterstitialAd.setAdUnitId(AdConfig.admobInterId);
                    adMobInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        // After an ad is shown from the exit dialog, navigation happens here
                        // rather than in the click handler. Both checkLocalAd branches open Thanks
                        // and dismiss the dialog.
                        @Override
                        public void onAdClosed() {
                            if (MyApplication.adConfigs.get(0).checkLocalAd) {
                                Intent HomepactivityIntent = new Intent(AdViewExit.this, Thanks.class);
                                HomepactivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(HomepactivityIntent);
                                exitDialog.dismiss();
                            } else {
                                Intent finishIntent = new Intent(AdViewExit.this, Thanks.class);
                                finishIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(finishIntent);
                                exitDialog.dismiss();
                            }
                            // Loads the next ad, so the interstitial is ready again if the exit
                            // dialog is used once more.
                            loadAdMobInterstitial();
                        }
                    });
                    loadAdMobInterstitial();
                }
            } catch (Exception exception) {

            }
        }
    }

    /**
     * Needs the unit id and listener from setupAdMobInterstitial to be set first. It runs once
     * during that setup and again after each close.
     */
    public void loadAdMobInterstitial() {
        adMobInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
    }

    /**
     * Builds a new dialog on every back press and overwrites exitDialog, so the interstitial
     * callbacks always dismiss the most recent one. setCancelable(false) means only the two
     * buttons can close it.
     */
    public final void showExitDialog() {
        exitDialog = new Dialog(this);
        // A transparent background, so only the custom layout is visible.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setContentView(R.layout.x_layout_exitdialog);
        exitDialog.setCancelable(false);
        exitDialog.show();
        ((ImageView) exitDialog.findViewById(R.id.btnyes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For AdMob, the user goes straight to Thanks unless a loaded interstitial exists;
                // the field is null when setupAdMobInterstitial never ran (offline or ads
                // disabled). When one is shown, navigation waits for onAdClosed.
                if (MyApplication.adConfigs.get(0).exitInterMode.equals("admob")) {
                    // With AdMob turned off, setupAdMobInterstitial never loaded an ad, so the
                    // user leaves at once.
                    if (!AdConfig.admobEnabled) {
                        Intent HomepactivityIntent = new Intent(AdViewExit.this, Thanks.class);
                        HomepactivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(HomepactivityIntent);
                        exitDialog.dismiss();
                    } else if (adMobInterstitialAd != null && adMobInterstitialAd.isLoaded()) {
                        // Shows the ad and leaves the dialog open; onAdClosed then opens Thanks
                        // and dismisses it.
                        adMobInterstitialAd.show();
                    } else {
                        Intent HomepactivityIntent2 = new Intent(AdViewExit.this, Thanks.class);
                        HomepactivityIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(HomepactivityIntent2);
                        exitDialog.dismiss();
                    }
                } else if (MyApplication.adConfigs.get(0).exitInterMode.equals("fb")) {
                    // A null or not-yet-loaded ad falls back to direct navigation. The return
                    // skips the show call below.
                    if (fbInterstitialAd == null || !fbInterstitialAd.isAdLoaded()) {
                        Intent HomepactivityIntent3 = new Intent(AdViewExit.this, Thanks.class);
                        HomepactivityIntent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(HomepactivityIntent3);
                        exitDialog.dismiss();
                        return;
                    }
                    // The dialog stays up while the ad plays; onInterstitialDismissed then does
                    // the navigation.
                    fbInterstitialAd.show();
                } else {
                    // "off", or a mode the config leaves empty (the offline fallback).
                    Intent HomepactivityIntent4 = new Intent(AdViewExit.this, Thanks.class);
                    HomepactivityIntent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(HomepactivityIntent4);
                    exitDialog.dismiss();
                }
            }
        });
        ((ImageView) exitDialog.findViewById(R.id.btnno)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP removes the activities above StartActivity when it is already in the
                // task, this one included, and reuses it.
                Intent newSearchActivityIntent = new Intent(context, StartActivity.class);
                newSearchActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newSearchActivityIntent);
                exitDialog.dismiss();
            }
        });
    }

    /**
     * Builds a custom-tab intent by hand. The SESSION extra, present even with a null binder,
     * marks the intent as a custom tab request; the toolbar takes colorPrimary; setPackage limits
     * handling to Chrome. Without Chrome, startActivity throws ActivityNotFoundException, and this
     * method does not catch it. The page opened is gamezopUrl.
     */
    public final void openChromeTabPrimary() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(this, R.color.colorPrimary));
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        CustomTabsRequest tabIntent = new CustomTabsRequest(intent, null);
        tabIntent.intent.setPackage("com.android.chrome");
        tabIntent.intent.setData(Uri.parse(MyApplication.adConfigs.get(0).gamezopUrl));
        ContextCompat.startActivity(this, tabIntent.intent, tabIntent.extras);
    }

    /**
     * Same steps as openChromeTabPrimary, but opens qurekaUrl.
     */
    public final void openChromeTabSecondary() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(this, R.color.colorPrimary));
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        CustomTabsRequest tabIntent = new CustomTabsRequest(intent, null);
        tabIntent.intent.setPackage("com.android.chrome");
        tabIntent.intent.setData(Uri.parse(MyApplication.adConfigs.get(0).qurekaUrl));
        ContextCompat.startActivity(this, tabIntent.intent, tabIntent.extras);
    }

    /**
     * Same steps as openChromeTabPrimary, but opens threeUrl.
     */
    public final void openChromeTabTertiary() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(this, R.color.colorPrimary));
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        CustomTabsRequest tabIntent = new CustomTabsRequest(intent, null);
        tabIntent.intent.setPackage("com.android.chrome");
        tabIntent.intent.setData(Uri.parse(MyApplication.adConfigs.get(0).threeUrl));
        ContextCompat.startActivity(this, tabIntent.intent, tabIntent.extras);
    }

    /**
     * Slot values map to URLs the same way for every view: "gamezop" opens gamezopUrl, "qureka"
     * opens qurekaUrl and "three" opens threeUrl. "off" or any other value makes the click
     * do nothing.
     */
    public final void setupClickListeners() {
        // The mode is read at click time, not when the listener is set, so a config change after
        // onCreate affects the next tap.
        this.image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.adConfigs.get(0).checkThreeGameMode.equals("gamezop")) {
                    openChromeTabPrimary();
                } else if (MyApplication.adConfigs.get(0).checkThreeGameMode.equals("qureka")) {
                    openChromeTabSecondary();
                } else if (MyApplication.adConfigs.get(0).checkThreeGameMode.equals("three")) {
                    openChromeTabTertiary();
                }
            }
        });
        this.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.adConfigs.get(0).checkOddGameMode.equals("gamezop")) {
                    openChromeTabPrimary();
                } else if (MyApplication.adConfigs.get(0).checkOddGameMode.equals("qureka")) {
                    openChromeTabSecondary();
                } else if (MyApplication.adConfigs.get(0).checkOddGameMode.equals("three")) {
                    openChromeTabTertiary();
                }
            }
        });
        this.image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.adConfigs.get(0).checkEvenGameMode.equals("gamezop")) {
                    openChromeTabPrimary();
                } else if (MyApplication.adConfigs.get(0).checkEvenGameMode.equals("qureka")) {
                    openChromeTabSecondary();
                } else if (MyApplication.adConfigs.get(0).checkEvenGameMode.equals("three")) {
                    openChromeTabTertiary();
                }
            }
        });

        // gifImage1 follows checkOddGameMode, like image2, so tapping either opens the same URL.
        this.gifImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.adConfigs.get(0).checkOddGameMode.equals("gamezop")) {
                    openChromeTabPrimary();
                } else if (MyApplication.adConfigs.get(0).checkOddGameMode.equals("qureka")) {
                    openChromeTabSecondary();
                } else if (MyApplication.adConfigs.get(0).checkOddGameMode.equals("three")) {
                    openChromeTabTertiary();
                }
            }
        });

        // gifImage2 follows checkEvenGameMode, like image3, so tapping either opens the same URL.
        this.gifImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.adConfigs.get(0).checkEvenGameMode.equals("gamezop")) {
                    openChromeTabPrimary();
                } else if (MyApplication.adConfigs.get(0).checkEvenGameMode.equals("qureka")) {
                    openChromeTabSecondary();
                } else if (MyApplication.adConfigs.get(0).checkEvenGameMode.equals("three")) {
                    openChromeTabTertiary();
                }
            }
        });
    }

    /**
     * Runs fetchAppData off the main thread, then builds the grid on the main thread in
     * onPostExecute. setupRecyclerView rereads the shared list, so it shows whatever the fetch
     * stored, or reaches onNoAppsAvailable if the fetch added nothing.
     */
    public class FetchAppsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            fetchAppData();
            return null;
        }


        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            setupRecyclerView();
        }
    }

    /**
     * Uses the shared list when it already has items, which skips the network call. Otherwise it
     * starts the fetch task, which appends to the list object just assigned to appList.
     */
    public final void loadAppList() {
        appList = StartActivity.AdItem.getSharedAdItems();
        if (appList.size() > 0) {
            setupRecyclerView();
        } else {
            new FetchAppsTask().execute();
        }
    }

    // Helper methods
    public final void setupRecyclerView() {
        appList = StartActivity.AdItem.getSharedAdItems();
        if (appList.size() > 0) {
            recyclerView = (RecyclerView) findViewById(R.id.ad_exit_recycle_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutFrozen(true);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new AppAdapter(this.context, appList));
            RecyclerItemClickSupport.addTo(recyclerView).setOnItemClickListener(new RecyclerItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                    // position indexes appList, the same list object handed to the adapter two
                    // lines above, so each tap maps to the item that was drawn.
                    openStoreListing(appList.get(position).getAppName(), appList.get(position).getPackageName());
                }
            });
        } else {
            onNoAppsAvailable();
        }
    }

    /**
     * Reached when the shared list is still empty after loading; it does nothing, so the grid area
     * stays blank.
     */
    public final void onNoAppsAvailable() {
    }

    /**
     * Tries the market: scheme first, which the store app handles. If no activity accepts it, the
     * method falls back to the store's web page for the same package.
     */
    public void openStoreListing(String appTitle, String appPackageName) {
        try {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Runs on the background thread and must not touch views. It posts one form field,
     * packagename, and expects a JSON object holding an integer "success" and, when that is 1, a
     * "data" array of objects with app_name, package_name and app_icon. A two-entry array appends
     * two AdItems. IOException and JSONException are swallowed.
     */
    public void fetchAppData() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(AdConfig.adServiceUrl);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", this.context.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            String res = EntityUtils.toString(entity);
            JSONObject jsonData = new JSONObject(res);
            // A missing "success" key throws JSONException, which the catch swallows, so
            // successCode keeps its previous value and no items are added.
            this.successCode = jsonData.getInt("success");
            if (this.successCode == 1) {
                JSONArray jsonArray = jsonData.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String appName = jsonObject.getString("app_name");
                    String packageName = jsonObject.getString("package_name");
                    String appIcon = jsonObject.getString("app_icon");
                    StartActivity.AdItem item = new StartActivity.AdItem();
                    item.setAppName(appName);
                    item.setPackageName(packageName);
                    item.setIconUrl(appIcon);
                    appList.add(item);
                    // Runs inside the loop, so the shared list is updated after each item. If a
                    // later entry fails to parse, the items already added stay shared.
                    StartActivity.AdItem.setSharedAdItems(appList);
                }
            }
        } catch (IOException | JSONException e) {
        } finally {
            // Releases the client's connections, also when the request or the parsing failed.
            httpClient.getConnectionManager().shutdown();
        }
    }

    // Adapter class
    public class AppAdapter extends RecyclerView.Adapter<AdItemViewHolder> {
        /**
         * The constructor replaces this with the caller's list, so the adapter reads the same
         * object that setupRecyclerView indexes on click.
         */
        public ArrayList<StartActivity.AdItem> items = new ArrayList<>();

        public AppAdapter(Context context, ArrayList<StartActivity.AdItem> items) {
            this.items = items;
        }

        @Override
        public AdItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AdItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.x_adview_listitem, parent, false));
        }

        @Override
        public void onBindViewHolder(AdItemViewHolder holder, int position) {
            StartActivity.AdItem item = this.items.get(position);
            // The icon loads asynchronously. Picasso cancels an earlier request for the same
            // ImageView, so a rebound holder does not show a stale icon.
            Picasso.with(AdViewExit.this.context).load(item.getIconUrl()).into(holder.icon);
            holder.title.setText(item.getAppName());
            holder.title.setTextSize(12.0f);
        }

        @Override
        public int getItemCount() {
            // The grid's size follows the list, so items appended later show only after the
            // adapter is told of the change.
            return this.items.size();
        }
    }

    // Check Internet
    public boolean isNetworkAvailable() {
        // Returns true only when an active network exists that is both available and connected. No
        // active network, or any exception while querying, gives false.
        try {
            boolean isAvailable = false;
            NetworkInfo netInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                isAvailable = true;
            }
            return isAvailable;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

}
