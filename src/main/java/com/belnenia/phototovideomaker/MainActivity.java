/*
 * Serves as the home screen of a photo-to-video maker: it lists saved videos, routes the start,
 * my-creation and settings buttons, and places banner, native and interstitial ads, each slot's
 * network chosen by the first entry of MyApplication.adConfigs. onCreate builds the views through
 * initViews, which creates the working folders, starts LoadVideosTask to fill videoList in the
 * background and asks for storage permissions. The start and my-creation buttons record which one
 * was pressed in isStartSelected and isMyCreationSelected, so onRequestPermissionsResult can
 * resume that action once both storage permissions are granted. The settings button may show an
 * interstitial first, and that ad's close callback then opens settings.
 */
package com.belnenia.phototovideomaker;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.service.CreateVideoService;
import com.belnenia.phototovideomaker.service.ImageCreatorService;
import com.belnenia.phototovideomaker.p004ui.ImageSelectionActivity;
import com.belnenia.phototovideomaker.p004ui.MyCreationActivity;
import com.belnenia.phototovideomaker.p004ui.PlayVideoFromMyCreationActivity;
import com.belnenia.phototovideomaker.p004ui.ProgressActivity;
import com.belnenia.phototovideomaker.p004ui.SettingsActivity;
import com.facebook.ads.Ad;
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
import com.startapp.android.publish.ads.banner.Mrec;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdConfig;
import unnamed.AppConstants;
import unnamed.FileUtils;
import unnamed.TemplateStyle;
import unnamed.VideoAdapter2;
import unnamed.VideoItem;

/**
 * Acts both as the click listener for its three buttons and as the video adapter's row listener,
 * so taps on buttons and on list rows all arrive here.
 */
public class MainActivity extends AppCompatActivity implements VideoAdapter2.OnVideoClickListener, View.OnClickListener {

    /**
     * Built anew in LoadVideosTask.onPostExecute over the loaded list, and null until that runs.
     */
    public VideoAdapter2 videoAdapter;

    public RecyclerView videoRecyclerView;
    /**
     * Emptied in onPreExecute, then replaced as a whole by doInBackground with the result of
     * FileUtils.getVideoFiles. onVideoClick indexes into it by adapter position.
     */
    public ArrayList<VideoItem> videoList;
    public TextView errorText;
    /**
     * Hosts the StartApp Mrec when startAppNativeMode is start and is hidden when it is off. Any
     * other value leaves it as laid out.
     */
    public RelativeLayout mainLayout;


    public ImageView startButton;
    public ImageView settingsButton;
    public ImageView myCreationButton;
    /**
     * After a button tap only one of these two flags is true. Both are false until then, so a
     * permission result that arrives before any tap opens nothing.
     */
    public boolean isStartSelected;
    public boolean isMyCreationSelected;

    /**
     * Made visible only when an AdMob native ad arrives.
     */
    public TemplateView midTemplateView;
    /**
     * Passed as the native template's background when an AdMob native ad loads.
     */
    public ColorDrawable templateBackground;

    /**
     * Created only in initAdmobInterstitial, so it stays null when the device was offline at start
     * or the interstitial mode is not admob. onClick checks for null before using it.
     */
    public InterstitialAd admobInterstitial;
    /**
     * Kept in a field so onDestroy can release it.
     */
    public NativeBannerAd fbNativeBanner;

    /**
     * Created in loadFbInterstitial. Its dismiss listener opens settings and loads the next ad.
     */
    public com.facebook.ads.InterstitialAd fbInterstitial;


    /**
     * Returns true only when there is an active network that reports itself both available and
     * connected. No active network, or any exception while asking, gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if ((activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected())) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    /**
     * True when either the video-building service or the image-creating service is running, as
     * MyApplication.isServiceRunning reports. openImageSelection uses it to send the user to the
     * progress screen instead of image selection.
     */
    public final boolean isServiceRunning() {
        return MyApplication.isServiceRunning(this, CreateVideoService.class) || MyApplication.isServiceRunning(this, ImageCreatorService.class);
    }

    /**
     * Back starts StartActivity instead of finishing this screen, since super.onBackPressed is
     * never called.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MainActivity.this, StartActivity.class));
        }

    @Override
    public void onVideoClick(int position) {
            // The tapped row's file path goes to the player under the video_path key. The position
            // comes from the adapter built over this same videoList.
            Intent intent = new Intent(this, PlayVideoFromMyCreationActivity.class);
            intent.putExtra("video_path", videoList.get(position).path);
            startActivity(intent);
    }


    @Override
    public void onClick(View v) {


        // Every case returns, so no case falls through to the next.
        switch (v.getId()) {

            case R.id.llMyCreation:
                // The flag pair remembers this tap so onRequestPermissionsResult can open my
                // creations once the user grants storage access.
                isMyCreationSelected = true;
                isStartSelected = false;
                // From API 23 storage permissions are granted at run time.
                // requestStoragePermissions returns true only when both are already held;
                // otherwise it starts the request, and the action waits for the result callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (requestStoragePermissions()) {
                        openMyCreation();
                    }
                    return;
                }
                // Before API 23 permissions are granted at install, so the screen opens at once.
                openMyCreation();
                return;
            case R.id.llStart:
                isMyCreationSelected = false;
                isStartSelected = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (requestStoragePermissions()) {
                        openImageSelection();
                    }
                    return;
                }
                openImageSelection();
                return;
            case R.id.iv_setting:

                // Only the first entry of adConfigs is used. A type other than admob or fb, such
                // as off or the offline fallback's empty one, opens settings at once.
                if (MyApplication.adConfigs.get(0).mainInterMode.equals("admob")) {
                    // In admob mode with AdConfig.admobEnabled false, no ad is tried and settings
                    // opens straight away.
                    if (!AdConfig.admobEnabled) {

                        startActivity(new Intent(MainActivity.this, SettingsActivity.class));

                    } else {
                        // When the interstitial is shown, settings is opened from the ad's close
                        // callback instead, so settings opens exactly once on either path. The
                        // field is null when initAdmobInterstitial never ran (offline at start).
                        if (admobInterstitial != null && admobInterstitial.isLoaded()) {

                            admobInterstitial.show();

                        } else {
                            startActivity(new Intent(MainActivity.this, SettingsActivity.class));

                        }
                    }
                } else if (MyApplication.adConfigs.get(0).mainInterMode.equals("fb")) {

                    // An fb interstitial that is missing or not yet loaded falls back to opening
                    // settings directly. Otherwise settings opens from onInterstitialDismissed
                    // once the ad closes.
                    if (fbInterstitial == null || !fbInterstitial.isAdLoaded()) {
                        startActivity(new Intent(MainActivity.this, SettingsActivity.class));

                    } else {
                        fbInterstitial.show();
                    }
                } else {
                    startActivity(new Intent(MainActivity.this, SettingsActivity.class));

                }

                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags and the no-title feature are set before setContentView, because
        // requestWindowFeature must come before content is added. initViews runs before any ad
        // loads, so the containers the ads fill already exist.
        super.onCreate(savedInstanceState);
        // The status bar is hidden for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        this.mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        this.midTemplateView = (TemplateView) findViewById(R.id.my_mid_template);

        initViews();

        //Load Ads
        if (!isNetworkAvailable()) {
            // When offline, no ad is requested at all, so both interstitial fields stay null and
            // the settings button opens settings directly.
            Toast.makeText(getApplicationContext(), "Connect Internet", Toast.LENGTH_LONG).show();

        } else {
            // Each slot reads its own mode from the first adConfigs entry. A value of fb or admob
            // loads that network's ad, off hides the slot's container, and any other value leaves
            // the container as laid out with nothing loaded.
            if (AdConfig.adsEnabled) {

                if (MyApplication.adConfigs.get(0).mainNativBannerMode.equals("fb")) {

                    loadFbNativeAd();
                } else if (MyApplication.adConfigs.get(0).mainNativBannerMode.equals("admob")) {

                    loadAdmobNativeAd();

                } else if (MyApplication.adConfigs.get(0).mainNativBannerMode.equals("off")) {

                    findViewById(R.id.ad_layout1).setVisibility(View.GONE);
                }


                // Only these two modes prepare an interstitial. The settings handler in onClick
                // tests the same mode to decide which one to show.
                if (MyApplication.adConfigs.get(0).mainInterMode.equals("fb")) {

                    loadFbInterstitial();

                } else if (MyApplication.adConfigs.get(0).mainInterMode.equals("admob")) {

                    initAdmobInterstitial();

                }


                if (MyApplication.adConfigs.get(0).mainBannerMode.equals("fb")) {

                    loadFbBanner();

                } else if (MyApplication.adConfigs.get(0).mainBannerMode.equals("admob")) {

                    loadAdmobBanner();

                } else if (MyApplication.adConfigs.get(0).mainBannerMode.equals("off")) {

                    findViewById(R.id.ad_layoutbannermain).setVisibility(View.GONE);
                }

                // A value of start adds a StartApp Mrec, pinned top-centre, inside mainLayout and
                // makes that layout visible.
                if (MyApplication.adConfigs.get(0).startAppNativeMode.equals("start")){
                    mainLayout.setVisibility(View.VISIBLE);

                    Mrec bannerAd = new Mrec(MainActivity.this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    mainLayout.addView(bannerAd, layoutParams);

                }else if (MyApplication.adConfigs.get(0).startAppNativeMode.equals("off")){
                    mainLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 2000 is the request code passed by requestStoragePermissions, so only that request is
        // handled here.
        if (requestCode == 2000) {
            // Both permissions start as granted so one that was already granted, and so left out
            // of the request, still counts as granted. For example, if only READ was asked for,
            // WRITE stays granted.
            Map<String, Integer> perm = new HashMap<>();
            perm.put(permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perm.put(permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            // An empty grantResults, as happens when the request is interrupted, leads to no
            // action.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perm.put(permissions[i], grantResults[i]);
                }
                // With both permissions granted, the action tapped before the request resumes. A
                // request started only from initViews, with both flags false, opens nothing.
                if (perm.get(permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && perm.get(permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (isStartSelected) {
                        openImageSelection();
                    } else if (isMyCreationSelected) {
                        openMyCreation();
                    }
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission.READ_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                } else {
                    // Both dialog buttons share this listener, so only OK asks again and Cancel
                    // just closes the dialog.
                    showConfirmDialog("Permission required for this app", (dialogInterface, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            requestStoragePermissions();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Adds nothing to the default, so the video list is not reloaded when the user returns to
        // this screen.
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Releases the Facebook banner, native banner and interstitial with the screen.
        if (fbBannerAd != null) {
            fbBannerAd.destroy();
        }
        if (fbNativeBanner != null) {
            fbNativeBanner.destroy();
        }
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        super.onDestroy();
    }
/// ------------------------------------------------------banner--------------------------------------


       public final void loadAdmobBanner() {


        // Places a standard-size AdMob banner into l_adview when admobEnabled is true. Any
        // exception, such as a missing container, is swallowed, so the screen still loads without
        // the banner.
        try {

            if (AdConfig.admobEnabled) {
                com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(getApplicationContext());
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.setAdUnitId(AdConfig.admobBannerId);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.loadAd(adRequest);

                LinearLayout adContainer = findViewById(R.id.l_adview);
                adContainer.addView(mAdView);
            }
        } catch (Exception e) {

        }
    }

    // --------------------------------------- Interstitial ----------------------------------------------------------

    public void initAdmobInterstitial() {

        // The object is created even when ads or AdMob are disabled. onClick's null check then
        // passes, but with no load started isLoaded stays false, and settings opens directly.
        admobInterstitial = new InterstitialAd(this);
        if (AdConfig.adsEnabled) {
            try {
                if (AdConfig.admobEnabled  ) {

                    admobInterstitial.setAdUnitId(AdConfig.admobInterId);
                    admobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        @Override
                        public void onAdClosed() {
                            // Settings opens with CLEAR_TOP whatever checkLocalAd holds. The next
                            // ad is then requested so that a later tap can show one again.
                            if (MyApplication.adConfigs.get(0).checkLocalAd) {
                                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                            requestAdmobInterstitial();
                        }
                    });
                    // The first load starts only after the listener is set, so onAdClosed is in
                    // place before any show.
                    requestAdmobInterstitial();
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Loads into the admobInterstitial field, so it must run only after initAdmobInterstitial has
     * created that object.
     */
    public void requestAdmobInterstitial() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");

        admobInterstitial.loadAd(adRequestBuilder.build());

    }


    //  --------------------------------------- Native A D S ----------------------------------------------------------

    public void loadAdmobNativeAd() {
        // Requests one AdMob native ad. No listener is set for failures, so on error the template
        // simply stays as laid out.
        AdLoader adLoader = new AdLoader.Builder(this, AdConfig.admobNativeId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Show the ad.
                        midTemplateView.setVisibility(View.VISIBLE);
                        midTemplateView.setStyles(new TemplateStyle.Builder().setBackground(templateBackground).build());
                        midTemplateView.setNativeAd(unifiedNativeAd);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The unit id comes from the first adConfigs entry. The rendered view is added to
     * native_ad_container only in onAdLoaded, and errors are ignored, which leaves the container
     * empty.
     */
    public final void loadFbNativeAd() {


        fbNativeBanner = new NativeBannerAd(this, MyApplication.adConfigs.get(0).fbMainNativBanner);
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
                        .setBackgroundColor(Color.BLACK)
                        .setTitleTextColor(Color.WHITE)
                        .setDescriptionTextColor(Color.LTGRAY)
                        .setButtonColor(Color.WHITE)
                        .setButtonTextColor(Color.BLACK);

                // The ad is rendered with the dark colour set above, at the SDK's HEIGHT_100 size.
                View adView = NativeBannerAdView.render(MainActivity.this, fbNativeBanner, NativeBannerAdView.Type.HEIGHT_100, viewAttributes);

                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        };

// load the ad
        fbNativeBanner.loadAd(fbNativeBanner.buildLoadAdConfig().withAdListener(nativeAdListener).build());


    }


    //fb banner

    public com.facebook.ads.AdView fbBannerAd;


    /**
     * Adds a 320x50 Facebook banner to adViewContainer and then loads it. The view is kept in
     * fbBannerAd so onDestroy can release it, and any exception leaves the slot empty.
     */
    public final void loadFbBanner() {
        try {
            fbBannerAd = new com.facebook.ads.AdView(this, MyApplication.adConfigs.get(0).fbMainBanner, com.facebook.ads.AdSize.BANNER_320_50);
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            adContainer.addView(fbBannerAd);
            fbBannerAd.loadAd();
        } catch (Exception e) {
        }

    }



    // FB Interestial ad

    public final void loadFbInterstitial() {

        // Built before the try, so the field is set even if setting up the load throws. onClick
        // then finds it not loaded and opens settings directly.
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, MyApplication.adConfigs.get(0).fbMainInter);

        try {
            // listeners
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Opens settings with CLEAR_TOP after the ad closes, as the AdMob close
                    // handler does, and then starts loading a fresh ad for the next tap.
                    if (MyApplication.adConfigs.get(0).checkLocalAd) {
                        Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    fbInterstitial.loadAd();


                }

                @Override
                public void onError(Ad ad, com.facebook.ads.AdError adError) {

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
        } catch (Exception e) {

        }

    }

    /**
     * Wires the three buttons to this activity and makes sure the root, temp and output folders
     * under FileUtils.rootPath exist. It then starts the video scan and the permission request.
     */
    public final void initViews() {
        this.videoRecyclerView = (RecyclerView) findViewById(R.id.rv_video_list);
        this.errorText = (TextView) findViewById(R.id.tv_error);
        this.settingsButton = (ImageView) findViewById(R.id.iv_setting);
        this.myCreationButton = (ImageView) findViewById(R.id.llMyCreation);
        this.startButton = (ImageView) findViewById(R.id.llStart);
        videoList = new ArrayList<>();
        this.startButton.setOnClickListener( this);
        this.myCreationButton.setOnClickListener( this);
        this.settingsButton.setOnClickListener( this);
        // Both flags start false, so no permission result resumes an action until a button has
        // been tapped.
        this.isStartSelected = false;
        this.isMyCreationSelected = false;
        // Each folder is created only when it is missing, and mkdirs also creates any missing
        // parent folders.
        File file = new File(FileUtils.rootPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file1 = new File(FileUtils.rootPath, FileUtils.tempPath);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        File file2 = new File(FileUtils.rootPath, FileUtils.outputPath);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        // The list loads on a background thread while the permission request may show its dialog.
        new LoadVideosTask().execute();
        requestStoragePermissions();

    }


    /**
     * Shows a spinner and scans AppConstants.videoDirPath for video files off the main thread.
     * Back on the main thread it shows the empty message when needed and attaches a new adapter
     * with this activity as its row listener.
     */
    public class LoadVideosTask extends AsyncTask<String, String, String> {

        public ProgressDialog pd;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.pd = new ProgressDialog(MainActivity.this);
            this.pd.setMessage("Loading...");
            this.pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The old list is emptied before the dialog shows. doInBackground replaces the
            // reference instead of filling this list.
            MainActivity.this.videoList.clear();
            this.pd.show();
        }

        @Override
        public String doInBackground(String... strings) {
            // The result of getVideoFiles becomes the new videoList, which onPostExecute reads
            // after this returns.
            MainActivity.this.videoList = FileUtils.getVideoFiles(AppConstants.videoDirPath, "video");
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            this.pd.dismiss();
            // The error text appears only when no video was found.
            if (MainActivity.this.videoList.size() == 0) {
                MainActivity.this.errorText.setVisibility(View.VISIBLE);
            }
            // A fresh adapter is made on each run, over the list just loaded.
            MainActivity.this.videoAdapter = new VideoAdapter2(MainActivity.this.videoList);
            MainActivity.this.videoAdapter.setOnVideoClickListener(MainActivity.this);
            MainActivity.this.videoRecyclerView.setAdapter(MainActivity.this.videoAdapter);
        }
    }

    /**
     * While a service is still working, this opens the progress screen with no transition
     * animation and finishes this screen. Otherwise it clears the app-ready flag and the current
     * song before image selection opens.
     */
    public final void openImageSelection() {
        if (isServiceRunning()) {
            startActivity(new Intent(MainActivity.this, ProgressActivity.class));
            overridePendingTransition(0, 0);
            finish();
            return;
        }
        MyApplication.isAppReady = false;
        MyApplication.getInstance().setCurrentSong(null);
        startActivity(new Intent(MainActivity.this, ImageSelectionActivity.class));
    }

    /**
     * Passes PhotoVideo under the name key and finishes this screen, so leaving my creations does
     * not return here.
     */
    public final void openMyCreation() {
        Intent intent = new Intent(this, MyCreationActivity.class);
        intent.putExtra("name", "PhotoVideo");
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only when both WRITE and READ external storage are already granted. Otherwise
     * it asks for just the missing ones under request code 2000 and returns false, leaving the
     * follow-up to onRequestPermissionsResult. For example, with READ granted and WRITE denied, it
     * asks for WRITE alone.
     */
    public boolean requestStoragePermissions() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheck1 = ContextCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE);
        List<String> permissionNeeded = new ArrayList<>();
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionCheck1 != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionNeeded.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, permissionNeeded.toArray(new String[permissionNeeded.size()]), 2000);
        return false;
    }

    /**
     * Builds a dialog with the message, an OK button and a Cancel button. Callers receive both
     * buttons through okListener.
     */
    public final void showConfirmDialog(String msg, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("OK", okListener).setNegativeButton("Cancel", okListener).create().show();
    }
}
