/*
 * Runs the app's start screen, which shows ad slots, game tiles and a grid of promoted apps, and
 * routes the Start, Rate, More and Privacy buttons. setupViews binds the views and registers a
 * callback with MyApplication. When the ad configuration arrives, that callback reads string modes
 * from MyApplication.adConfigs.get(0) and, for each slot, picks an ad network, hides the slot, or
 * shows or hides a tile. Interstitials are loaded ahead of time, and the next screen opens only
 * after the ad is dismissed; with no ad loaded, the screen opens at once. A background task posts
 * this app's package name to a service and parses the JSON reply into AdItem objects, which then
 * fill a three-column grid whose taps open store listings.
 */
package com.belnenia.phototovideomaker;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.p004ui.WebActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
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
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.banner.Mrec;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import unnamed.AdConfig;
import unnamed.AdItemViewHolder;
import unnamed.CustomTabsRequest;
import unnamed.RecyclerItemClickSupport;
import unnamed.TemplateStyle;

/**
 * Acts as the click listener for the four buttons wired in setupViews, and onClick routes them by
 * view id. The game tiles have their own anonymous listeners, which onCreate sets.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Set to this activity in onCreate, after setupViews. fetchAdData, hasStoragePermission,
     * openStoreListing and the grid adapter all read it, so it stays null until that assignment.
     */
    public Context appContext;
    /**
     * The same activity, kept as an Activity for ActivityCompat.requestPermissions in
     * requestStoragePermissions.
     */
    public Activity hostActivity;

    /**
     * fetchAdData fills this list on the AsyncTask worker thread. setupAdRecycler reads it on the
     * main thread, after onPostExecute. The grid adapter and the item click handler index this
     * same list, so adapter positions and list positions match.
     */
    public ArrayList<AdItem> adItems = new ArrayList<>();
    public RecyclerView adRecyclerView;
    /**
     * Holds the "success" value from the service reply. Only 1 leads to a grid. It stays 0 when
     * the request or the parsing throws before the value is assigned.
     */
    public int adStatus = 0;

    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired, or the
     * activity leaks a registered receiver.
     */
    public ActionCloseReceiver receiver;

    public RelativeLayout mainLayout;

    public ColorDrawable backgroundDrawable;

    public com.facebook.ads.AdView bannerAdView;

    /**
     * Each of these four interstitial fields stays null until its load method runs, and that
     * happens only for the matching config mode. onStartClick and onBackPressed therefore check
     * for null before they call isLoaded or isAdLoaded.
     */
    public InterstitialAd adMobInterstitial;
    public InterstitialAd adMobExitInterstitial;
    public com.facebook.ads.InterstitialAd fbInterstitial;
    public com.facebook.ads.InterstitialAd fbExitInterstitial;
    public NativeBannerAd nativeBannerAd;

    /**
     * The game tiles come in groups that share one config mode: gifView1 with imageView2 (odd
     * mode), gifView2 with imageView3 (even mode), and imageView1 alone (three mode). Visibility
     * and click target both come from that mode.
     */
    public GifImageView gifView1;
    public GifImageView gifView2;
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;

    public Random r;

    public TemplateView templateView;

    /**
     * Field initializers run when the activity is constructed, before onCreate.
     * MyApplication.adConfigs must already hold an entry at index 0 at that point, or construction
     * fails. Each array holds exactly one URL.
     */
    public String[] imageUrls1 = {
            MyApplication.adConfigs.get(0).image1
    };

    public String[] imageUrls2 = {
            MyApplication.adConfigs.get(0).image2
    };

    public String[] imageUrls3 = {
            MyApplication.adConfigs.get(0).image3
    };

    public String[] imageUrls4 = {
            MyApplication.adConfigs.get(0).image4
    };
    public String[] imageUrls5 = {
            MyApplication.adConfigs.get(0).image5
    };
    public String[] imageUrls6 = {
            MyApplication.adConfigs.get(0).image6
    };

    /**
     * Moves the network fetch off the main thread. doInBackground fills adItems and adStatus, and
     * onPostExecute then builds the grid on the main thread, so the grid always sees the finished
     * result of the fetch.
     */
    public class FetchAdDataTask extends AsyncTask<Void, Void, Void>{
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Network calls on Android's main thread throw NetworkOnMainThreadException, so the
            // blocking HTTP request runs here.
            fetchAdData();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread, which is required because setupAdRecycler touches the
            // RecyclerView.
            setupAdRecycler();
        }
    }

    /**
     * Makes the status and navigation bars transparent and draws status_bar_bg behind them as the
     * window background. The body runs only on API 21 and above, where setStatusBarColor and
     * setNavigationBarColor exist.
     */
    @TargetApi(21)
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.status_bar_bg);
            // Bar colors set through the window take effect only when
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flag is added before the colors.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }



    /**
     * Builds an AdMob banner in code and appends it to the l_adview layout, but only when
     * AdConfig.adsEnabled is true. Any exception is swallowed, so a missing layout or a failed
     * cast simply leaves no banner.
     */
    public final void loadAdMobBanner() {
        try {
            if (AdConfig.adsEnabled) {

                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getApplicationContext());
                AdRequest adRequest = new AdRequest.Builder().build();
                // The ad unit id and the size must both be set before loadAd; AdMob rejects a load
                // without them.
                adView.setAdUnitId(AdConfig.admobBannerId);
                adView.setAdSize(AdSize.BANNER);
                adView.loadAd(adRequest);
                LinearLayout layout = (LinearLayout) findViewById(R.id.l_adview);
                layout.addView(adView);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The interstitial object is created even when interstitials are disabled. In that case it is
     * never loaded, isLoaded stays false, and onStartClick opens MainActivity directly. When
     * enabled, the listener opens MainActivity once the ad is closed and then requests a fresh ad
     * for the next tap.
     */
    public void loadAdMobInterstitial() {
        adMobInterstitial = new InterstitialAd(this);
        if (AdConfig.interstitialEnabled) {
            try {
                if (AdConfig.adsEnabled) {
                    adMobInterstitial.setAdUnitId(AdConfig.admobInterId);
                    adMobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        @Override
                        public void onAdClosed() {
                            // Both checkLocalAd branches start MainActivity with
                            // FLAG_ACTIVITY_CLEAR_TOP, so the flag's value does not change where
                            // the user lands.
                            if(MyApplication.adConfigs.get(0).checkLocalAd) {
                                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                            // An AdMob interstitial can be shown once per load, so a new request
                            // is issued after each close to keep one ready.
                            loadAdMobInterstitialRequest();
                        }
                    });
                    // First request. Until it completes, isLoaded returns false and onStartClick
                    // skips the ad.
                    loadAdMobInterstitialRequest();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Works like loadAdMobInterstitial with the same unit id, but closing the ad opens AdViewExit
     * instead of MainActivity. onBackPressed shows it.
     */
    public final void loadAdMobExitInterstitial() {
        adMobExitInterstitial = new InterstitialAd(this);
        if (AdConfig.interstitialEnabled) {
            try {
                if (AdConfig.adsEnabled) {
                    adMobExitInterstitial.setAdUnitId(AdConfig.admobInterId);
                    adMobExitInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdClosed() {
                            if(MyApplication.adConfigs.get(0).checkLocalAd) {
                                Intent intent = new Intent(StartActivity.this, AdViewExit.class);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(StartActivity.this, AdViewExit.class);
                                startActivity(intent);
                            }
                            // Reloads right after the close so that a later back press can show an
                            // ad again.
                            loadAdMobExitInterstitialRequest();
                        }
                    });
                    loadAdMobExitInterstitialRequest();
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Returns true when either permission is granted. For example, camera granted with storage
     * denied gives true, and onCreate then requests nothing.
     */
    public final boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Must run after setContentView, since it binds views from activity_start. It loads the three
     * thumbnails, then registers the config callback that does all ad and tile setup.
     */
    public final void setupViews() {
        templateView = findViewById(R.id.my_mid_template);

        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.rate).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);

        mainLayout=findViewById(R.id.mainLayout);


        gifView1 = (GifImageView) findViewById(R.id.gif1);
        gifView2 = (GifImageView) findViewById(R.id.gif2);

        imageView1 = (ImageView) findViewById(R.id.image_1);
        imageView2 = (ImageView) findViewById(R.id.image_2);
        imageView3 = (ImageView) findViewById(R.id.image_3);

        // Each URL array has length 1, so nextInt(1) returns 0 and the single configured URL is
        // always chosen.
        int randomNumberPosition1 = new Random().nextInt(imageUrls1.length);
        int randomNumberPosition2 = new Random().nextInt(imageUrls2.length);

        r = new Random();
        int randomNumberPosition3 = r.nextInt(imageUrls3.length);

        r.nextInt(imageUrls4.length);

        r.nextInt(imageUrls5.length);

        r.nextInt(imageUrls6.length);


        // Picasso downloads each image in the background and sets it on the view once it arrives,
        // so the tiles may be blank at first.
        Picasso.with(getApplicationContext()).load(imageUrls1[randomNumberPosition1]).into(imageView1);
        Picasso.with(getApplicationContext()).load(imageUrls2[randomNumberPosition2]).into(imageView2);
        Picasso.with(getApplicationContext()).load(imageUrls3[randomNumberPosition3]).into(imageView3);

        mainLayout=(RelativeLayout) findViewById(R.id.mainLayout);

        ((MyApplication) getApplication())
                .setAdConfigListener(new MyApplication.AdConfigListener() {
                    // All ad setup waits for this callback. Every branch below compares a string
                    // from adConfigs.get(0) with fixed literals. A value that matches none of them
                    // leaves that slot untouched, so the view keeps its layout visibility and no
                    // ad loads.
                    @Override
                    public void onAdConfigLoaded() {


                        // When offline, only a toast is shown. No interstitial is created, so
                        // onStartClick and onBackPressed find null fields and open their screens
                        // directly.
                        if (isNetworkAvailable()) {


                            // The native banner slot takes "fb" for the Audience Network template,
                            // "admob" for the AdMob template view, and "off" to hide the slot's
                            // container.
                            if (MyApplication.adConfigs.get(0).startNativBannerMode.equals("fb")) {
                                loadNativeBannerAdView();
                            } else if (MyApplication.adConfigs.get(0).startNativBannerMode.equals("admob")) {
                                loadAdMobNativeAd();
                            } else if (MyApplication.adConfigs.get(0).startNativBannerMode.equals("off")) {
                                findViewById(R.id.ad_layout1startnative).setVisibility(View.GONE);
                            }
                            // "start" initializes the StartApp SDK with auto interstitials
                            // enabled, which happens independently of the other slot modes.
                            if (MyApplication.adConfigs.get(0).startAppMode.equals("start")) {
                                StartAppSDK.init(StartActivity.this, AdConfig.startAppId, false);
                                StartAppAd.enableAutoInterstitial();
                            }


                            // The banner slot takes "fb" for the 320x50 Audience Network banner,
                            // "admob" for the AdMob banner, and "off" to hide the banner
                            // container.
                            if (MyApplication.adConfigs.get(0).startBannerMode.equals("fb")) {

                                loadFbBannerView();

                            } else if (MyApplication.adConfigs.get(0).startBannerMode.equals("admob")) {

                                loadAdMobBanner();

                            } else if (MyApplication.adConfigs.get(0).startBannerMode.equals("off")) {
                                findViewById(R.id.ad_layoutstartbanner).setVisibility(View.GONE);
                            }

                            // "start" makes mainLayout visible and adds a StartApp Mrec centered
                            // at its top. "off" hides the whole mainLayout.
                            if(MyApplication.adConfigs.get(0).startAppNativeMode.equals("start")){
                                mainLayout.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                                Mrec mrec = new Mrec(StartActivity.this);
                                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                mainLayout.addView(mrec, rlp);
                            }else if(MyApplication.adConfigs.get(0).startAppNativeMode.equals("off")){
                                mainLayout.setVisibility(View.GONE);
                            }

                            // The ad network chosen here must agree with onStartClick, which reads
                            // the same startInterMode to decide which interstitial to show.
                            if (MyApplication.adConfigs.get(0).startInterMode.equals("fb")) {
                                loadFbInterstitialAd();
                            } else if (MyApplication.adConfigs.get(0).startInterMode.equals("admob")) {
                                loadAdMobInterstitial();
                            }

                            // onBackPressed does not read startBackInterMode. It shows whichever
                            // exit interstitial was created and has loaded.
                            if (MyApplication.adConfigs.get(0).startBackInterMode.equals("fb")) {
                                loadFbExitInterstitial();
                            } else if (MyApplication.adConfigs.get(0).startBackInterMode.equals("admob")) {
                                loadAdMobExitInterstitial();
                            }

                            // "off" hides gifView1 and imageView2. "gamezop", "qureka" and "three"
                            // all show them, and the click listeners in onCreate map that same
                            // value to a URL.
                            if(MyApplication.adConfigs.get(0).checkOddGameMode.equals("off")){

                                gifView1.setVisibility(View.GONE);
                                imageView2.setVisibility(View.GONE);
                            }else if(MyApplication.adConfigs.get(0).checkOddGameMode.equals("gamezop")){
                                gifView1.setVisibility(View.VISIBLE);
                                imageView2.setVisibility(View.VISIBLE);

                            }else if(MyApplication.adConfigs.get(0).checkOddGameMode.equals("qureka")){
                                gifView1.setVisibility(View.VISIBLE);
                                imageView2.setVisibility(View.VISIBLE);

                            }else if(MyApplication.adConfigs.get(0).checkOddGameMode.equals("three")){

                                gifView1.setVisibility(View.VISIBLE);
                                imageView2.setVisibility(View.VISIBLE);
                            }

                            // Same rule for the even group: gifView2 and imageView3 follow
                            // checkEvenGameMode.
                            if(MyApplication.adConfigs.get(0).checkEvenGameMode.equals("off")){

                                gifView2.setVisibility(View.GONE);
                                imageView3.setVisibility(View.GONE);
                            }else if(MyApplication.adConfigs.get(0).checkEvenGameMode.equals("gamezop")){
                                gifView2.setVisibility(View.VISIBLE);
                                imageView3.setVisibility(View.VISIBLE);

                            }else if(MyApplication.adConfigs.get(0).checkEvenGameMode.equals("qureka")){
                                gifView2.setVisibility(View.VISIBLE);
                                imageView3.setVisibility(View.VISIBLE);

                            }else if(MyApplication.adConfigs.get(0).checkEvenGameMode.equals("three")){
                                gifView2.setVisibility(View.VISIBLE);
                                imageView3.setVisibility(View.VISIBLE);

                            }


                            // imageView1 alone follows checkThreeGameMode, which is hidden on
                            // "off" and shown on the three URL modes.
                            if(MyApplication.adConfigs.get(0).checkThreeGameMode.equals("off")){

                                imageView1.setVisibility(View.GONE);
                            }else if(MyApplication.adConfigs.get(0).checkThreeGameMode.equals("gamezop")){
                                imageView1.setVisibility(View.VISIBLE);

                            }else if(MyApplication.adConfigs.get(0).checkThreeGameMode.equals("qureka")){
                                imageView1.setVisibility(View.VISIBLE);

                            }else if(MyApplication.adConfigs.get(0).checkThreeGameMode.equals("three")){
                                imageView1.setVisibility(View.VISIBLE);

                            }


                        }else {

                            Toast.makeText(getApplicationContext(),"Connect Internet",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Creates an Audience Network 320x50 banner with the fbStartBanner placement id, adds it to
     * adViewContainer, and then loads it. Exceptions from the lookup, the cast or the load are
     * swallowed, so the slot just stays empty.
     */
    public final void loadFbBannerView() {

        try{

         bannerAdView=new com.facebook.ads.AdView(this,MyApplication.adConfigs.get(0).fbStartBanner,com.facebook.ads.AdSize.BANNER_320_50);
            RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            adViewContainer.addView(bannerAdView);
            bannerAdView.loadAd();


        }catch (Exception e){


        }


    }

    /**
     * Opens gamezopUrl from the config in a Chrome custom tab, for tiles whose mode is "gamezop".
     * setPackage pins the intent to Chrome, which must be installed; otherwise startActivity
     * raises ActivityNotFoundException, and nothing here catches it.
     */
    public final void openChromeUrl() {

        Intent customTabsIntent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        // Under the Custom Tabs protocol, the mere presence of the session extra, even with a null
        // binder, tells the browser to open a custom tab rather than a plain browser window.
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        customTabsIntent.putExtras(extras);
        customTabsIntent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(this, R.color.colorPrimary));
        customTabsIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

        // The request's intent field receives the package and the URL, and its extras field is
        // passed to ContextCompat.startActivity as the start options bundle.
        CustomTabsRequest customTabsRequest = new CustomTabsRequest(customTabsIntent, null);
        customTabsRequest.intent.setPackage("com.android.chrome");
        customTabsRequest.intent.setData(Uri.parse(MyApplication.adConfigs.get(0).gamezopUrl));

        ContextCompat.startActivity(this, customTabsRequest.intent, customTabsRequest.extras);

    }




    /**
     * fetch More apps data from Server
     */
    public void fetchAdData() {

        // Sends the form field packagename=<this app's package> to AdConfig.adServiceUrl. The
        // reply is expected as {"success": int, "data": [{app_name, package_name, app_icon}]}. For
        // example, success 1 with two entries appends two AdItems. An IOException or JSONException
        // ends parsing silently, and any entries already appended stay in the list.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(AdConfig.adServiceUrl);

        try {
            // The 3 is only the initial capacity; exactly one pair is added.
            List nameValuePairs = new ArrayList(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", appContext.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            String jsonResult = EntityUtils.toString(response.getEntity());
            JSONObject jsD = new JSONObject(jsonResult);
            // getInt throws JSONException when "success" is missing or not numeric. adStatus then
            // keeps its earlier value of 0, and no grid is built.
            adStatus = jsD.getInt("success");
            if (adStatus == 1) {
                JSONArray catArray = jsD.getJSONArray("data");
                for (int i = 0; i < catArray.length(); i++) {
                    JSONObject obj = catArray.getJSONObject(i);
                    String appName = obj.getString("app_name");
                    String pkgName = obj.getString("package_name");
                    String iconUrl = obj.getString("app_icon");

                    AdItem item = new AdItem();
                    item.setAppName(appName);
                    item.setPackageName(pkgName);
                    item.setIconUrl(iconUrl);

                    adItems.add(item);
                    // This assigns the list reference itself, so after the first entry the static
                    // shared list and adItems are the same object, and every later add is visible
                    // through getSharedAdItems.
                    AdItem.setSharedAdItems(adItems);

                }

            }

        } catch (IOException exception) {

        } catch (JSONException e) {

        } finally {
            // Releases the client's connections, also when the request or the parsing failed.
            httpClient.getConnectionManager().shutdown();
        }

    }


    /**
     * A plain holder for one promoted app. All three strings default to "" rather than null until
     * the setters run.
     */
    public static class AdItem {

        public String iconUrl = "";
        public String appName = "";
        public String packageName = "";

        /**
         * A static list shared across all activity instances for as long as the class stays
         * loaded. After a fetch, it refers to that activity's adItems.
         */
        public static ArrayList<AdItem> sharedAdItems = new ArrayList<AdItem>();

        public static ArrayList<AdItem> getSharedAdItems() {
            return sharedAdItems;
        }

        public static void setSharedAdItems(ArrayList<AdItem> items) {
            sharedAdItems = items;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getAppName() {
            return appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }


    /**
     * A non-static inner class, so onBindViewHolder can use the outer activity's appContext for
     * Picasso. Each cell shows one AdItem's icon and name.
     */
    public class AdListAdapter extends RecyclerView.Adapter<AdItemViewHolder> {

        public ArrayList<AdItem> items = new ArrayList<>();

        public AdListAdapter(Context ctx, ArrayList<AdItem> itemList) {
            // Keeps the caller's list itself, not a copy, so getItemCount follows adItems.
            items = itemList;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(AdItemViewHolder holder, int position) {
            // Picasso loads the icon URL asynchronously into the holder's icon view. setTextSize
            // with a plain float uses sp units, so the title is 12sp.
            AdItem item = items.get(position);
            Picasso.with(appContext)
                    .load(item.getIconUrl())
                    .into(holder.icon);
            holder.title.setText(item.getAppName());
            holder.title.setTextSize(12);

        }

        @Override
        public AdItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false because RecyclerView attaches item views itself;
            // passing the parent still applies its layout params.
            return new AdItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.x_adview_listitem, parent, false));
        }
    }

    public void openStoreListing(String _appName, String _pkgName) {
        try {
            appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + _pkgName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + _pkgName)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean canDraw = Settings.canDrawOverlays(this);
            }

        }

    }

    /**
     * Opens AdConfig.moreAppsUrl in whatever app handles it. If none does, a toast is shown
     * instead of a crash.
     */
    public void openMoreApps() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.moreAppsUrl));

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo returns null) or when
     * the lookup throws, for example with a SecurityException if the network-state permission is
     * missing. Both available and connected must hold for true.
     */
    public boolean isNetworkAvailable() {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            isAvailable = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
        } catch (Exception e) {


            e.getMessage();
        }

        return isAvailable;
    }


    /**
     * Loads an Audience Network native banner with the fbStartNativBanner id. Rendering happens
     * only in onAdLoaded, because the template needs loaded ad content. onError does nothing, so a
     * failed load leaves native_ad_container empty.
     */
    public final void loadNativeBannerAdView() {
        nativeBannerAd = new NativeBannerAd(this, MyApplication.adConfigs.get(0).fbStartNativBanner);
        NativeAdListener nativeAdListener = new NativeAdListener() {


            @Override
            public void onMediaDownloaded(Ad ad) {


            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }


            @Override
            public void onAdLoaded(Ad ad) {

                NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
                        .setBackgroundColor(Color.BLACK)
                        .setTitleTextColor(Color.WHITE)
                        .setDescriptionTextColor(Color.LTGRAY)
                        .setButtonColor(Color.WHITE)
                        .setButtonTextColor(Color.BLACK);

                // Renders the built-in template at 100dp height, using the dark color scheme set
                // above, and appends the result to native_ad_container.
                View adView = NativeBannerAdView.render(StartActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, viewAttributes);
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

        // The listener is passed through the load config builder; it is not set on the ad object
        // beforehand.
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());

    }

    /**
     * Creates an Audience Network interstitial with the fbStartInter id. The constructor sits
     * outside the try block, so only listener setup and loading are guarded. Dismissing the ad
     * opens MainActivity and requests another ad for a later Start tap.
     */
    public final void loadFbInterstitialAd() {
        fbInterstitial=new com.facebook.ads.InterstitialAd(this,MyApplication.adConfigs.get(0).fbStartInter);
        try{

            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if(MyApplication.adConfigs.get(0).checkLocalAd) {
                        Intent intent = new Intent(StartActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(StartActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    // This reload lets onStartClick's isAdLoaded check become true again after one
                    // ad has been shown.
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
            fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        }catch (Exception e){

        }
    }

    /**
     * Same pattern as loadFbInterstitialAd with the fbStartBackInter id, but dismissal opens
     * AdViewExit; onBackPressed shows this ad.
     */
    public final void loadFbExitInterstitial() {

        fbExitInterstitial=new com.facebook.ads.InterstitialAd(this,MyApplication.adConfigs.get(0).fbStartBackInter);

        try{
            InterstitialAdListener adListener=new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if(MyApplication.adConfigs.get(0).checkLocalAd) {
                        Intent intent = new Intent(StartActivity.this, AdViewExit.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(StartActivity.this, AdViewExit.class);
                        startActivity(intent);
                    }
                    fbExitInterstitial.loadAd();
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

            fbExitInterstitial.loadAd(fbExitInterstitial.buildLoadAdConfig().withAdListener(adListener).build());

        }catch (Exception e){

        }

    }

    /**
     * Requests one AdMob unified native ad with AdConfig.admobNativeId. Only on success is
     * templateView made visible, styled with backgroundDrawable, and bound to the ad. No failure
     * listener is set, so a failed load leaves templateView as the layout defines it.
     */
    public void loadAdMobNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, AdConfig.admobNativeId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                templateView.setVisibility(View.VISIBLE);
                TemplateStyle.Builder styleBuilder = new TemplateStyle.Builder();
                styleBuilder.setBackground(backgroundDrawable);
                templateView.setStyles(styleBuilder.build());
                templateView.setNativeAd(unifiedNativeAd);
            }
        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Routes a Start tap. For example, with startInterMode "admob", ads enabled and an ad loaded,
     * the ad is shown, and MainActivity opens from onAdClosed, not here. With no ad loaded,
     * MainActivity opens at once. Opening MainActivity here as well when an ad is shown would
     * start it twice.
     */
    public final void onStartClick() {

        if (MyApplication.adConfigs.get(0).startInterMode.equals("admob")) {

            // With ads disabled, loadAdMobInterstitial never set a unit id or requested an ad, so
            // the tap goes straight to MainActivity.
            if (!AdConfig.adsEnabled) {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {

                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                } else {

                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        } else if(MyApplication.adConfigs.get(0).startInterMode.equals("fb")){

            // fbInterstitial is null when the config loaded offline or chose another mode, and not
            // loaded while a request is still pending or has failed.
            if (fbInterstitial == null || !fbInterstitial.isAdLoaded()) {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            } else {

                // Show the ad
                fbInterstitial.show();

            }

        }else{
            // "off", or a mode the config leaves empty (the offline fallback), opens MainActivity
            // at once.
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * Same custom tab setup as openChromeUrl, but it opens qurekaUrl, for tiles whose mode is
     * "qureka".
     */
    public final void openChromeUrlFromConfig() {

        Intent customTabsIntent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        customTabsIntent.putExtras(extras);
        customTabsIntent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(this, R.color.colorPrimary));
        customTabsIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

        CustomTabsRequest customTabsRequest = new CustomTabsRequest(customTabsIntent, null);
        customTabsRequest.intent.setPackage("com.android.chrome");
        customTabsRequest.intent.setData(Uri.parse(MyApplication.adConfigs.get(0).qurekaUrl));

        ContextCompat.startActivity(this, customTabsRequest.intent, customTabsRequest.extras);

    }



    /**
     * Opens this app's own store page. NO_HISTORY keeps the store out of the back stack, and
     * NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task in recents. A missing market
     * handler falls back to the web URL.
     */
    public final void rateApp() {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Requires adMobInterstitial to exist with its unit id set. It is called only from
     * loadAdMobInterstitial and its close callback, both after setAdUnitId.
     */
    public void loadAdMobInterstitialRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        adMobInterstitial.loadAd(builder.build());
    }

    /**
     * Requires adMobExitInterstitial to exist with its unit id set; the same ordering as the start
     * interstitial applies.
     */
    public void loadAdMobExitInterstitialRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        adMobExitInterstitial.loadAd(builder.build());
    }

    /**
     * Uses request code 1, the code onRequestPermissionsResult checks. Storage is listed first, so
     * its result is at index 0.
     */
    public final void requestStoragePermissions() {

        ActivityCompat.requestPermissions(hostActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);

    }

    /**
     * super.onBackPressed is never called, so back never finishes this activity by itself. It
     * always leads to AdViewExit, either directly or after an exit ad closes. This screen closes
     * only through the ACTION_CLOSE broadcast.
     */
    @Override
    public void onBackPressed() {
        // A loaded exit interstitial is shown first; its close callback then opens AdViewExit.
        if (adMobExitInterstitial != null && adMobExitInterstitial.isLoaded()) {
            adMobExitInterstitial.show();
        } else if (fbExitInterstitial != null && fbExitInterstitial.isAdLoaded()) {
            fbExitInterstitial.show();
        } else {
            Intent intent = new Intent(StartActivity.this, AdViewExit.class);
            startActivity(intent);
        }
    }

    /**
     * Builds the promoted-apps grid only when the service reported success 1 and at least one
     * entry was parsed. Both other outcomes go to onAdListEmpty, which does nothing, so the grid
     * area stays as laid out.
     */
    public void setupAdRecycler() {
        if (adStatus == 1) {
            if (adItems.size() > 0) {
                adRecyclerView = (RecyclerView) findViewById(R.id.ad_recycle_view);
                adRecyclerView.setHasFixedSize(true);
                adRecyclerView.setLayoutFrozen(true);
                // GridLayoutManager extends LinearLayoutManager, so this assignment compiles. With
                // VERTICAL orientation and 3 spans, 7 items fill rows of 3, 3 and 1.
                LinearLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
                mLayoutManager.setOrientation(RecyclerView.VERTICAL);

                adRecyclerView.setLayoutManager(mLayoutManager);
                adRecyclerView.setAdapter(new AdListAdapter(appContext, adItems));
                // The click position indexes adItems, the same list the adapter shows, so the
                // tapped cell's package opens in the store.
                RecyclerItemClickSupport.addTo(adRecyclerView)
                        .setOnItemClickListener(new RecyclerItemClickSupport.OnItemClickListener() {
                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                openStoreListing(adItems.get(position).getAppName(), adItems.get(position).getPackageName());
                            }
                        });
            } else {
                onAdListEmpty();
            }
        } else {
            onAdListEmpty();
        }
    }

    public final void onAdListEmpty(){

    }

    /**
     * Same custom tab setup as openChromeUrl, but it opens threeUrl, for tiles whose mode is
     * "three".
     */
    public final void openChromeUrlFromSplash() {

        Intent customTabsIntent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        customTabsIntent.putExtras(extras);
        customTabsIntent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(this, R.color.colorPrimary));
        customTabsIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

        CustomTabsRequest customTabsRequest = new CustomTabsRequest(customTabsIntent, null);
        customTabsRequest.intent.setPackage("com.android.chrome");
        customTabsRequest.intent.setData(Uri.parse(MyApplication.adConfigs.get(0).threeUrl));

        ContextCompat.startActivity(this, customTabsRequest.intent, customTabsRequest.extras);

    }

    /**
     * Handles only the four button ids that setupViews registers. The privacy button opens
     * WebActivity with CLEAR_TOP, so an existing WebActivity instance is reused and the activities
     * above it are closed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.start:
                onStartClick();
                break;


            case R.id.rate:
                rateApp();
                break;

            case R.id.more:

                openMoreApps();
                break;

            case R.id.privacy:
                Intent intent=new Intent(this, WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    /**
     * The order matters: setContentView must come before setupViews, which looks up views, and
     * appContext must be set before hasStoragePermission and the fetch task read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);
        setTransparentStatusBar(StartActivity.this);
        setupViews();

        // A modal indeterminate spinner shown for a fixed 1600 ms, however long loading actually
        // takes. The worker thread sleeps and then dismisses it; Dialog.dismiss can be called from
        // a thread other than the main one.
        final ProgressDialog progressDialog=ProgressDialog.show(this,"Loading","Please wait....",true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1600);
                    progressDialog.dismiss();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();


        // setupViews uses getApplicationContext and does not read appContext, which is why this
        // assignment can follow it.
        appContext = this;
        hostActivity = StartActivity.this;

        // Permissions are requested only on API levels above 21, and only when neither permission
        // is granted yet.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) && !hasStoragePermission()){
            requestStoragePermissions();
        }

        // Close this screen when ACTION_CLOSE is broadcast.
        IntentFilter filter = new IntentFilter("ACTION_CLOSE");
        receiver = new ActionCloseReceiver();
        registerReceiver(receiver, filter);

        // Runs fetchAdData on a background thread; the grid appears later, in onPostExecute.
        FetchAdDataTask fetchAdDataTask = new FetchAdDataTask();
        fetchAdDataTask.execute();

        // Each tile listener reads the same mode field that sets the tile's visibility. "gamezop"
        // opens gamezopUrl, "qureka" opens qurekaUrl, and "three" opens threeUrl. Any other value,
        // including "off", makes the tap do nothing.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(MyApplication.adConfigs.get(0).checkThreeGameMode.equals("gamezop")){
                    openChromeUrl();
                }else if(MyApplication.adConfigs.get(0).checkThreeGameMode.equals("qureka")){
                    openChromeUrlFromConfig();
                }else if(MyApplication.adConfigs.get(0).checkThreeGameMode.equals("three")){
                    openChromeUrlFromSplash();
                }

            }
        });

        // imageView2 shares checkOddGameMode with gifView1, so both open the same URL.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(MyApplication.adConfigs.get(0).checkOddGameMode.equals("gamezop")){
                    openChromeUrl();
                }else if(MyApplication.adConfigs.get(0).checkOddGameMode.equals("qureka")){
                    openChromeUrlFromConfig();
                }else if(MyApplication.adConfigs.get(0).checkOddGameMode.equals("three")){
                    openChromeUrlFromSplash();
                }

            }
        });

        // imageView3 shares checkEvenGameMode with gifView2, so both open the same URL.
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(MyApplication.adConfigs.get(0).checkEvenGameMode.equals("gamezop")){
                    openChromeUrl();
                }else if(MyApplication.adConfigs.get(0).checkEvenGameMode.equals("qureka")){
                    openChromeUrlFromConfig();
                }else if(MyApplication.adConfigs.get(0).checkEvenGameMode.equals("three")){
                    openChromeUrlFromSplash();
                }

            }
        });

        // gifView1 follows the odd mode, like imageView2 above.
        gifView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(MyApplication.adConfigs.get(0).checkOddGameMode.equals("gamezop")){
                    openChromeUrl();
                }else if(MyApplication.adConfigs.get(0).checkOddGameMode.equals("qureka")){
                    openChromeUrlFromConfig();
                }else if(MyApplication.adConfigs.get(0).checkOddGameMode.equals("three")){
                    openChromeUrlFromSplash();
                }

                }
        });

        // gifView2 follows the even mode, like imageView3 above.
        gifView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(MyApplication.adConfigs.get(0).checkEvenGameMode.equals("gamezop")){
                    openChromeUrl();
                }else if(MyApplication.adConfigs.get(0).checkEvenGameMode.equals("qureka")){
                    openChromeUrlFromConfig();
                }else if(MyApplication.adConfigs.get(0).checkEvenGameMode.equals("three")){
                    openChromeUrlFromSplash();
                }
                }
        });


    }

    /**
     * Unregisters the receiver this instance registered in onCreate, before super tears the
     * activity down.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An interrupted permission request delivers an empty grantResults array, so the length is
        // checked before indexing. Index 0 is WRITE_EXTERNAL_STORAGE, the first permission
        // requested.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                int initialResultBehavior = grantResults[1];
            }

        }
    }


    /**
     * An inner class, so finish() closes the enclosing StartActivity. It is registered only with
     * the ACTION_CLOSE filter, so every broadcast it receives passes the action check, and any
     * sender of that action closes this screen.
     */
    public class ActionCloseReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {


            if (intent.getAction().equals("ACTION_CLOSE"))
                finish();
        }
    }
}
