/*
 * Lets the user preview one of nine bundled tracks and, on confirmation, copies the chosen raw
 * resource to a temporary MP3, hands it to the application object and returns RESULT_OK. The list
 * position stored by selectTrack in app.pendingIndex is the only link between preview and export;
 * prepareTrack reads it later to pick the resource. The player field holds the one active preview,
 * and every exit path (back, album menu, done) calls releasePlayer first. Banner, native and
 * interstitial ads load in onCreate only when the network is up, and each is chosen by the mode
 * strings in the first ad config entry. When an interstitial is shown, its close or dismiss
 * callback finishes the screen instead of the menu handler.
 */
package com.belnenia.phototovideomaker.p004ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.R;
import com.belnenia.phototovideomaker.TemplateView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.FontStyler;
import unnamed.AdConfig;
import unnamed.MusicListAdapter;
import unnamed.AppConstants;
import unnamed.TrackInfo;
import unnamed.TemplateStyle;

public class PredefineMusicActivtiy extends AppCompatActivity {

    /**
     * Position i here pairs with musicNames entry i, so an index from the grid addresses both;
     * valid indexes are 0 to 8.
     */
    public final int[] musicRawIds = {R.raw._1,R.raw._2,R.raw._3,R.raw._4,R.raw._5
            ,R.raw._6,R.raw._7,R.raw._8,R.raw._9};
    public MyApplication app;

    public AdView fbBannerView;
    public com.facebook.ads.InterstitialAd fbInterstitial;
    public InterstitialAd adMobInterstitial;
    /**
     * Rendered into native_ad_container only from its own load callback, so the field stays
     * referenced while the request is pending.
     */
    public NativeBannerAd fbNativeBannerAd;
    public TemplateView templateView;
    public ColorDrawable colorDrawable;

    public GridView songGrid;
    public Toolbar toolbar;

    public MusicListAdapter adapter;
    public ArrayList<String> musicNames = new ArrayList<>();
    /**
     * The current preview player, or null when nothing is playing; releasePlayer resets it to
     * null.
     */
    public MediaPlayer player;

    /**
     * Does nothing below API 21, so older devices keep their default bar colours.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void makeStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.status_bar_bg);
            // Without this flag the window ignores the status and navigation bar colours set next.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            // With both bars transparent, this window background is what shows behind them.
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Uses the banner placement of config entry 0; any exception, such as an empty config list or
     * a missing container, is swallowed and leaves the screen without a banner.
     */
    public final void loadFbBanner() {
        try
        {

            fbBannerView =  new AdView(this, MyApplication.adConfigs.get(0).fbSongEditBanner,
                    AdSize.BANNER_320_50);
            ((RelativeLayout) findViewById(R.id.adViewContainer)).addView(fbBannerView);
            // Request an ad
            fbBannerView.loadAd();
        }
        catch (Exception e)
        {

        }

    }

    /**
     * Also assigns app, which prepareTrack and the album menu dereference, so it must run before
     * either; the nine labels are appended, not replaced, so a second call would duplicate them.
     */
    public final void setupToolbarAndMusicList() {
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because a toolbar was just installed, which
        // needs bindViews to have run first.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        FontStyler.applyFont(this, (TextView) toolbar.findViewById(R.id.toolbar_title));

        app = MyApplication.getInstance();
        musicNames.add("Music 1");
        musicNames.add("Music 2");
        musicNames.add("Music 3");
        musicNames.add("Music 4");
        musicNames.add("Music 5");
        musicNames.add("Music 6");
        musicNames.add("Music 7");
        musicNames.add("Music 8");
        musicNames.add("Music 9");

    }

    @Override
    public View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, str, context, attributeSet);
    }

    @Override
    public View onCreateView(String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(str, context, attributeSet);
    }

    /**
     * Counts as online only when an active network exists and is both available and connected; any
     * exception from the lookup yields false.
     */
    public boolean isNetworkAvailable() {

        boolean isAvailable = false;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            isAvailable = activeNetworkInfo != null
                    && activeNetworkInfo.isAvailable()
                    && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            isAvailable = false;
        }
        return isAvailable;
    }
    /**
     * Unlike the other loaders this has no try block, so a failure building the ad propagates to
     * onCreate; load errors are ignored and leave the container empty.
     */
    public final void loadFbNativeBanner() {

        fbNativeBannerAd = new NativeBannerAd(this, MyApplication.adConfigs.get(0).fbSongEditNativBanner);


        // Create listeners for the Native Ad
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflate Native Banner Ad into Container
                NativeAdViewAttributes adViewAttributes = new NativeAdViewAttributes()
                        .setBackgroundColor(Color.BLACK)
                        .setTitleTextColor(Color.WHITE)
                        .setDescriptionTextColor(Color.LTGRAY)
                        .setButtonColor(Color.WHITE)
                        .setButtonTextColor(Color.BLACK);

                // The banner view is built only after the ad loaded, so the container gets a child
                // only on success.
                View adView = NativeBannerAdView.render(PredefineMusicActivtiy.this, fbNativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, adViewAttributes);
                LinearLayout nativeBannerAdContainer = findViewById(R.id.native_ad_container);
                nativeBannerAdContainer.addView(adView);
            }
            @Override
            public void onAdClicked(Ad ad) {

            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // Request an ad
        fbNativeBannerAd.loadAd(
                fbNativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }
    /**
     * The ad is only requested here; menu_done shows it if loaded, and this listener's dismiss
     * callback then completes the selection.
     */
    public final void loadFbInterstitial() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, MyApplication.adConfigs.get(0).fbSongEditInter);

        try{


            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Both branches call finishWithResult, so checkLocalAd does not change what
                    // happens after dismissal.
                    if(MyApplication.adConfigs.get(0).checkLocalAd)
                        finishWithResult();
                    else
                        finishWithResult();

                    // Load a new interstitial to show at next opportunity
                    fbInterstitial.loadAd();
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
            };
            fbInterstitial.loadAd(
                    fbInterstitial.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());

        }
        catch (Exception e)
        {

        }
    }

    /**
     * The template stays hidden until an ad arrives, then gets the colorDrawable background style
     * and the ad; a failed load changes nothing on screen.
     */
    public void loadAdMobNative() {

        AdLoader adLoader = new AdLoader.Builder(this, AdConfig.admobNativeId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        templateView.setVisibility(View.VISIBLE);
                        TemplateStyle.Builder builder = new TemplateStyle.Builder();
                        builder.setBackground(colorDrawable);
                        TemplateStyle styles = builder.build();
                        templateView.setStyles(styles);
                        templateView.setNativeAd(unifiedNativeAd);


                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Requires adMobInterstitial to exist with its ad unit set, which setupAdMobInterstitial does
     * before its first call.
     */
    public void loadAdMobInterstitial() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        adMobInterstitial.loadAd(builder.build());
    }
    /**
     * Runs on the UI thread via FinishRunnable; any exception is swallowed, so setCurrentSong is
     * skipped but the screen still returns RESULT_OK.
     */
    public final void prepareTrack()
    {
        try
        {
            AppConstants.musicDir.mkdirs();
            // A fixed file name means each confirmation overwrites the previous export rather than
            // adding files.
            File tempTrack = new File(AppConstants.musicDir,"temp.mp3");
            if(tempTrack.exists()){ AppConstants.deleteFile(tempTrack); }
            // pendingIndex is the position last stored by selectTrack.
            InputStream is = getResources().openRawResource(musicRawIds[app.pendingIndex]);
            FileOutputStream fos = new FileOutputStream(tempTrack);
            byte[] buff = new byte[1024];
            int len;
            // read returns -1 at end of stream, ending the loop; a 2500-byte track is copied as
            // 1024, 1024 and 452 bytes.
            while((len=is.read(buff))>0)
            {
                fos.write(buff,0,len);
            }
            fos.close();
            is.close();

            MediaPlayer player = new MediaPlayer();
            // The copied file, not the resource, is opened so the path stored in the track is one
            // that is known to play.
            player.setDataSource(tempTrack.getAbsolutePath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();

            final TrackInfo track = new TrackInfo();
            track.path=tempTrack.getAbsolutePath();

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    track.duration = mp.getDuration();
                    mp.stop();
                }
            });
            // This player exists only for this check; the preview player is a separate field
            // already released by finishWithResult.
            player.release();

            // The application object carries the chosen track to the next screen; only the path is
            // set before this call.
            app.setCurrentSong(track);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Stores the choice for prepareTrack, then replaces the preview: the old player is stopped and
     * released first so two tracks never play at once.
     */
    public void selectTrack(int index)
    {
        app.pendingIndex = index;

        releasePlayer(player);
        player = MediaPlayer.create(this,musicRawIds[index]);
        player.start();
    }

    /**
     * The thread does nothing but post FinishRunnable back to the UI thread, so the file copy and
     * finish both run there.
     */
    public class FinishThread extends Thread
    {
        @Override
        public void run(){ runOnUiThread(new FinishRunnable());}
        public class FinishRunnable implements Runnable
        {
            @Override
            public void run()
            {
                prepareTrack();
                // The caller receives RESULT_OK; the intent itself carries no extras.
                setResult(Activity.RESULT_OK,new Intent(PredefineMusicActivtiy.this, PreviewActivity.class));
                finish();
            }
        }
    }
    /**
     * Null-safe: does nothing when no preview was ever started or it was already released;
     * otherwise playback stops before the player's resources are freed, and the field is cleared.
     */
    public final void releasePlayer(MediaPlayer player)
    {
        if(player!=null)
        {
            player.stop();
            player.release();
            this.player = null;
        }
    }
    /**
     * Leaving by back stops the preview and returns no result, so no track is exported.
     */
    @Override
    public void onBackPressed() {

        releasePlayer(player);
        super.onBackPressed();
    }

    /**
     * Stops the preview before the export so the raw resource is not also being played while it is
     * copied.
     */
    public final void finishWithResult()
    {
        releasePlayer(player);
        new FinishThread().start();
    }

    /**
     * Order matters: bindViews sets toolbar and songGrid, which setupToolbarAndMusicList and the
     * adapter step need, and that setup fills musicNames before the adapter is built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_predefine_add_music);
        // Keeps the screen awake while the user listens to previews.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        makeStatusBarTransparent(this);
        bindViews();
        setupToolbarAndMusicList();
        initPlaceholder();
        // Offline, no ad loader runs and all interstitial fields stay null, but the track list is
        // still built below.
        if(!isNetworkAvailable())
            Toast.makeText(this.getApplicationContext(),"Connect Internet",Toast.LENGTH_LONG).show();
        else
        {
            if(AdConfig.adsEnabled) {
                // Only the values fb, admob and off are handled; any other string loads nothing
                // and leaves the container visible.
                if (MyApplication.adConfigs.get(0).songEditNativBannerMode.equals("fb"))
                    loadFbNativeBanner();
                else if (MyApplication.adConfigs.get(0).songEditNativBannerMode.equals("admob"))
                    loadAdMobNative();

                else if (MyApplication.adConfigs.get(0).songEditNativBannerMode.equals("off"))
                    findViewById(R.id.ad_layout1).setVisibility(View.GONE);

                // There is no off branch here; any other mode leaves both interstitial fields
                // null, which menu_done then treats as no ad.
                if (MyApplication.adConfigs.get(0).songEditInterMode.equals("fb"))
                    loadFbInterstitial();
                else if (MyApplication.adConfigs.get(0).songEditInterMode.equals("admob"))
                    setupAdMobInterstitial();

                // Same three-way choice as the native slot, applied to the bottom banner
                // container.
                if (MyApplication.adConfigs.get(0).songEditBannerMode.equals("fb"))
                    loadFbBanner();
                else if (MyApplication.adConfigs.get(0).songEditBannerMode.equals("admob"))
                    loadAdMobBanner();

                else if (MyApplication.adConfigs.get(0).songEditBannerMode.equals("off"))
                    findViewById(R.id.ad_layoutbannermain).setVisibility(View.GONE);

            }
        }
        // Built after the ad block so the list appears in both the online and offline paths.
        adapter = new MusicListAdapter(this,musicNames);
        songGrid.setAdapter(adapter);
    }

    public final void initPlaceholder() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared menu is reused with its clear entry removed, leaving album and done actions.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        menu.removeItem(R.id.menu_clear);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_albm:
                // With device songs present the user moves to SongEditActivity and this screen
                // finishes; the preview is released either way so it stops playing.
                if (app.loadSongs().size() > 0) {
                    startActivityForResult(new Intent(this, SongEditActivity.class), 101);
                    finish();
                    releasePlayer(player);
                    return super.onOptionsItemSelected(menuItem);
                }
                Toast.makeText(getApplicationContext(), "No Music found in device\nPlease add music in sdCard", Toast.LENGTH_LONG).show();
                break;
            case R.id.menu_done:

                // In admob mode the ad is shown only when enabled and loaded, and its close
                // callback finishes; otherwise the selection completes at once.
                if(MyApplication.adConfigs.get(0).songEditInterMode.equals("admob"))
                {
                    if(!AdConfig.admobEnabled){
                        finishWithResult();
                    }
                    else
                    {
                        // The field is null when setupAdMobInterstitial never ran, for example
                        // offline.
                        if(adMobInterstitial!=null && adMobInterstitial.isLoaded())
                            adMobInterstitial.show();


                        else
                            finishWithResult();
                    }
                }

                else if(MyApplication.adConfigs.get(0).songEditInterMode.equals("fb")) {
                    // Null here means loadFbInterstitial never ran; an unloaded ad also falls back
                    // to finishing directly.
                    if(fbInterstitial==null || !fbInterstitial.isAdLoaded()) {
                        finishWithResult();
                        return super.onOptionsItemSelected(menuItem);
                    }
                    else {
                        // Finishing is deferred to onInterstitialDismissed, so nothing else
                        // happens here.
                        fbInterstitial.show();
                    }
                }

                else
                {
                    finishWithResult();
                }

        }
        // Reached after every case; the album and fb paths return the same value earlier.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Runs only when admobEnabled is set; the view is created with the application context and
     * added to l_adview before the ad arrives.
     */
    public final void loadAdMobBanner() {
        try{
            if(AdConfig.admobEnabled) {

                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getApplicationContext());

                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.setAdUnitId(AdConfig.admobBannerId);
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

                // Start loading the ad.
                adView.loadAd(adRequest);

                // Add the AdView to the view hierarchy.
                LinearLayout layout = (LinearLayout) findViewById(R.id.l_adview);
                layout.addView(adView);
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * The ad unit and listener are attached only when both adsEnabled and admobEnabled are true;
     * any exception is ignored, so ad setup never stops the screen from opening.
     */
    public void setupAdMobInterstitial() {
        // Created before the checks, so after this call the field is non-null even when ads are
        // off; isLoaded is then false and menu_done falls back to finishing.
        adMobInterstitial = new InterstitialAd(this);
        if (AdConfig.adsEnabled) {

                try {
                    if (AdConfig.admobEnabled) {

                        adMobInterstitial.setAdUnitId(AdConfig.admobInterId);
                        adMobInterstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {

                                if(MyApplication.adConfigs.get(0).checkLocalAd)
                                    finishWithResult();
                                else
                                    finishWithResult();

                                // Requests a fresh ad after finishWithResult was scheduled, in the
                                // same order as the Facebook dismissal path.
                                loadAdMobInterstitial();

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError error) {
                                super.onAdFailedToLoad(error);
                            }

                            @Override
                            public void onAdLoaded() {
                            }
                        });
                        loadAdMobInterstitial();
                    }
                } catch (Exception e) {
                }

        }
    }

    /**
     * Must run before anything reads toolbar, songGrid or templateView; the grid's vertical
     * scrollbar is hidden.
     */
    public final void bindViews() {
        templateView = (TemplateView) findViewById(R.id.my_mid_template);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        songGrid = (GridView) findViewById(R.id.gvSongList);
        songGrid.setVerticalScrollBarEnabled(false);
    }

}
