/*
 * Shows the selected images in a two-column grid where the user drags items to set their order,
 * then leaves either back to the preview that opened it or forward to the preview screen, possibly
 * after an interstitial ad. Every ad choice reads the first entry of MyApplication.adConfigs,
 * whose mode strings pick Facebook or AdMob for three separate slots: native banner, interstitial
 * and banner. The ad listeners, not showAdThenPreview, open the preview after an interstitial is
 * shown. The shared application object carries state across screens: isLoadingImages is set on
 * entry and cleared on exit, and each drag lowers minMovedPosition.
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
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.R;
import com.belnenia.phototovideomaker.TemplateView;
import com.belnenia.phototovideomaker.View.EmptyRecyclerView;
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
import unnamed.FontStyler;
import unnamed.ImageEditAdapter;
import unnamed.TemplateStyle;

public class ImageEditActivity extends AppCompatActivity {
    public AdView fbBannerAd;
    public NativeBannerAd nativeBannerAd;
    public MyApplication application;
    public InterstitialAd adMobInterstitial;
    public com.facebook.ads.InterstitialAd fbInterstitial;
    public ImageEditAdapter adapter;
    public EmptyRecyclerView recyclerView;
    /**
     * Set from whether the launching intent has the "extra_from_preview" extra; it decides whether
     * leaving finishes with RESULT_OK or moves on to the preview screen.
     */
    public boolean fromPreview = false;
    public Toolbar toolbar;
    public ProgressDialog progressDialog;
    public TemplateView templateView;
    public ColorDrawable adBackground;
    /**
     * Attached to the grid in initViews, so reordering works only after that call.
     */
    public ItemTouchHelper.Callback touchCallback = new ReorderCallback();


    /**
     * Does nothing below API 21, so older devices keep their default bars.
     */
    @TargetApi(21)
    public static void setStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.status_bar_bg);
            // Without this flag the window ignores the transparent bar colours set below.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            // The window background now shows through both transparent system bars.
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Decides how the preview is opened, based on the configured interstitial mode. If an ad is
     * shown, the preview is opened by that ad's close or dismiss listener, which reloads the next
     * ad. For example, with mode "fb" and no ad loaded yet, the preview opens at once. Any mode
     * other than "admob" or "fb" goes straight to the preview.
     */
    public final void showAdThenPreview() {
        if (MyApplication.adConfigs.get(0).imageEditInterMode.equals("admob")) {
            if (!AdConfig.admobEnabled) {
                startActivity(new Intent(ImageEditActivity.this, PreviewActivity.class));
            } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
            } else {
                startActivity(new Intent(ImageEditActivity.this, PreviewActivity.class));
            }
        } else if (MyApplication.adConfigs.get(0).imageEditInterMode.equals("fb")) {
            if (this.fbInterstitial == null || !this.fbInterstitial.isAdLoaded()) {
                startActivity(new Intent(ImageEditActivity.this, PreviewActivity.class));
            } else {
                this.fbInterstitial.show();
            }
        } else {
            startActivity(new Intent(ImageEditActivity.this, PreviewActivity.class));
        }
    }

    public final void loadFbInterstitial() {
        // Built from the Facebook interstitial id in the first config entry; a load failure is
        // silently ignored, so exitEditor then goes straight to the preview.
        this.fbInterstitial = new com.facebook.ads.InterstitialAd(this, MyApplication.adConfigs.get(0).fbImageEditInter);
        try {
            this.fbInterstitial.loadAd(this.fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                // Opens the preview the user asked for and starts loading a fresh ad, so a later
                // exit can show one again.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (MyApplication.adConfigs.get(0).checkLocalAd) {
                        ImageEditActivity.this.startActivity(new Intent(ImageEditActivity.this.getApplicationContext(), PreviewActivity.class));
                    } else {
                        ImageEditActivity.this.startActivity(new Intent(ImageEditActivity.this.getApplicationContext(), PreviewActivity.class));
                    }
                    ImageEditActivity.this.fbInterstitial.loadAd();
                }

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
            }).build());
        } catch (Exception e) {
        }
    }

    /**
     * Requests one native ad; the template view is made visible only when an ad arrives, and a
     * failure leaves the template as the layout declared it.
     */
    public void loadAdMobNativeAd() {
        new AdLoader.Builder(this, AdConfig.admobNativeId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                ImageEditActivity.this.templateView.setVisibility(View.VISIBLE);
                TemplateStyle.Builder styleBuilder = new TemplateStyle.Builder();
                styleBuilder.setBackground(adBackground);
                // Styles are set before the ad is bound so the template draws with the chosen
                // background.
                templateView.setStyles(styleBuilder.build());
                templateView.setNativeAd(unifiedNativeAd);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Requires adMobInterstitial to be non-null; it is called once from initAdMobInterstitial and
     * again after each close to preload the next ad.
     */
    public void loadAdMobInterstitial() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        this.adMobInterstitial.loadAd(builder.build());
    }

    /**
     * When this screen was opened from the preview, Back goes through exitEditor so the caller
     * gets RESULT_OK and isLoadingImages is cleared.
     */
    @Override
    public void onBackPressed() {
        if (this.fromPreview) {
            exitEditor();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_album);
        // Runs before any ad loading because the ad code needs templateView and the layout
        // containers found here.
        initViews();
        setStatusBarTransparent(this);
        // Ads are requested only when a network is connected and ads are enabled globally;
        // offline, the user just sees a toast.
        if (!isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "Connect Internet", Toast.LENGTH_LONG).show();
        } else if (AdConfig.adsEnabled) {
            // Each slot is chosen on its own. "off" hides the slot's container, and an unknown
            // mode leaves the container visible but empty.
            if (MyApplication.adConfigs.get(0).imageEditNativBannerMode.equals("fb")) {
                loadFbNativeBanner();
            } else if (MyApplication.adConfigs.get(0).imageEditNativBannerMode.equals("admob")) {
                loadAdMobNativeAd();
            } else if (MyApplication.adConfigs.get(0).imageEditNativBannerMode.equals("off")) {
                findViewById(R.id.ad_layout1).setVisibility(View.GONE);
            }
            if (MyApplication.adConfigs.get(0).imageEditInterMode.equals("fb")) {
                loadFbInterstitial();
            } else if (MyApplication.adConfigs.get(0).imageEditInterMode.equals("admob")) {
                // The only place the AdMob interstitial object is created.
                initAdMobInterstitial();
            }
            if (MyApplication.adConfigs.get(0).imageEditBannerMode.equals("fb")) {
                loadFbBanner();
            } else if (MyApplication.adConfigs.get(0).imageEditBannerMode.equals("admob")) {
                loadAdMobBanner();
            } else if (MyApplication.adConfigs.get(0).imageEditBannerMode.equals("off")) {
                findViewById(R.id.ad_layoutbannermain).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        // Removes the clear action and keeps done, which is handled in onOptionsItemSelected.
        menu.removeItem(R.id.menu_clear);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onDestroy() {
        // Releases the Facebook banner, native banner and interstitial with the screen.
        if (fbBannerAd != null) {
            fbBannerAd.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as Back unless the screen came from the preview, where it exits like done
        // does. The result from super is returned in every case.
        int id = item.getItemId();
        if (id != android.R.id.home) {
            if (id == R.id.menu_done) {
                exitEditor();
            }
        } else if (!this.fromPreview) {
            onBackPressed();
        } else {
            exitEditor();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all items on return so changes made elsewhere to the shared image list show up.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds the banner from the application context, adds it to l_adview and loads it; any
     * exception leaves the slot empty without stopping the screen.
     */
    public final void loadAdMobBanner() {
        try {
            if (AdConfig.admobEnabled) {
                com.google.android.gms.ads.AdView admobAdView = new com.google.android.gms.ads.AdView(getApplicationContext());
                AdRequest adRequest = new AdRequest.Builder().build();
                admobAdView.setAdUnitId(AdConfig.admobBannerId);
                admobAdView.setAdSize(AdSize.BANNER);
                admobAdView.loadAd(adRequest);
                ((LinearLayout) findViewById(R.id.l_adview)).addView(admobAdView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The interstitial object is always created, but the unit id and listener are set and loading
     * starts only when ads and AdMob are both enabled.
     */
    public void initAdMobInterstitial() {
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

                        // Called after the ad that showAdThenPreview displayed is closed; this is
                        // where the preview is opened, and the next ad is then preloaded.
                        @Override
                        public void onAdClosed() {
                            if (MyApplication.adConfigs.get(0).checkLocalAd) {
                                ImageEditActivity.this.startActivity(new Intent(ImageEditActivity.this.getApplicationContext(), PreviewActivity.class));
                            } else {
                                ImageEditActivity.this.startActivity(new Intent(ImageEditActivity.this.getApplicationContext(), PreviewActivity.class));
                            }
                            ImageEditActivity.this.loadAdMobInterstitial();
                        }
                    });
                    loadAdMobInterstitial();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears isLoadingImages on both exit paths before leaving the screen.
     */
    public final void exitEditor() {
        this.application.isLoadingImages = false;
        if (this.fromPreview) {
            // Returned to the preview that started this screen.
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Not opened from the preview, so continue forward, possibly through an interstitial.
        showAdThenPreview();
    }

    public final void loadFbBanner() {
        try {
            // The view is added to the container before loading, so it appears in place as soon as
            // the ad fills.
            this.fbBannerAd = new AdView(this, MyApplication.adConfigs.get(0).fbImageEditBanner, com.facebook.ads.AdSize.BANNER_320_50);
            ((RelativeLayout) findViewById(R.id.adViewContainer)).addView(this.fbBannerAd);
            this.fbBannerAd.loadAd();
        } catch (Exception e) {
        }
    }

    public final void initViews() {
        this.templateView = (TemplateView) findViewById(R.id.my_mid_template);
        // Read first, since onBackPressed and onOptionsItemSelected depend on it.
        this.fromPreview = getIntent().hasExtra("extra_from_preview");
        this.application = MyApplication.getInstance();
        // Stays true until exitEditor clears it.
        this.application.isLoadingImages = true;
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Loading Images");
        this.progressDialog.setTitle("Please Wait");
        this.progressDialog.setCancelable(false);
        // The dialog is shown and then dismissed in this same call, after the adapter is attached.
        this.progressDialog.show();
        this.recyclerView = (EmptyRecyclerView) findViewById(R.id.rvVideoAlbum);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        this.adapter = new ImageEditAdapter(this);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // EmptyRecyclerView shows list_empty in place of the grid when the adapter has no items.
        this.recyclerView.setEmptyView(findViewById(R.id.list_empty));
        this.recyclerView.setAdapter(this.adapter);
        this.progressDialog.dismiss();
        new ItemTouchHelper(this.touchCallback).attachToRecyclerView(this.recyclerView);
        setSupportActionBar(this.toolbar);
        // setSupportActionBar must come before getSupportActionBar, or the latter returns no
        // toolbar-backed bar.
        getSupportActionBar().setHomeButtonEnabled(true);
        TextView title = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.arrange_images));
        // The default title is hidden because the custom toolbar_title TextView, with its own
        // font, shows it instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        FontStyler.applyFont(this, title);
    }

    /**
     * Returns true only when an active network exists, is available and is connected; a missing
     * network or any exception gives false.
     */
    public boolean isNetworkAvailable() {
        boolean isAvailable = false;
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                isAvailable = true;
            }
            return isAvailable;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    public final void loadFbNativeBanner() {
        // Uses the Facebook native-banner id from the first config entry.
        this.nativeBannerAd = new NativeBannerAd(this, MyApplication.adConfigs.get(0).fbImageEditNativBanner);
        this.nativeBannerAd.loadAd(this.nativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Renders the loaded ad at 100 dp height in a dark theme and appends it to
                // native_ad_container; on error nothing is added.
                View nativeAdView = NativeBannerAdView.render(ImageEditActivity.this, ImageEditActivity.this.nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, new NativeAdViewAttributes().setBackgroundColor(Color.BLACK).setTitleTextColor(Color.WHITE).setDescriptionTextColor(Color.LTGRAY).setButtonColor(Color.WHITE).setButtonTextColor(Color.BLACK));
                ((LinearLayout) ImageEditActivity.this.findViewById(R.id.native_ad_container)).addView(nativeAdView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Drag-to-reorder for the grid: each move updates the adapter right away, and a full rebind
     * follows the drop.
     */
    public class ReorderCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Drag-only flags: items move in every direction and no swipe direction is enabled.
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Accepting every move is what makes the helper call onMoved for each swap.
            return true;
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPos, RecyclerView.ViewHolder target, int toPos, int newX, int newY) {
            // Uses the holders' current adapter positions, which may differ from fromPos and toPos
            // while changes are pending.
            ImageEditActivity.this.adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
            // Keeps the lowest index any move has touched. For example, if it was 7, moving item 5
            // to 2 lowers it to 2, and a later move from 3 to 4 leaves it at 2.
            application.minMovedPosition = Math.min(application.minMovedPosition, Math.min(fromPos, toPos));
            MyApplication.isAppReady = true;
        }

        /**
         * Never called, because getMovementFlags sets no swipe directions.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The whole list is rebound once the dragged item is dropped.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                ImageEditActivity.this.adapter.notifyDataSetChanged();
            }
        }
    }
}
