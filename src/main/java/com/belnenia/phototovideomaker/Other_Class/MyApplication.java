/*
 * Holds state that lives as long as the process and is shared by the app's screens: the scanned
 * image buckets, the selected images and paths, the current song, the zoom scale and the output
 * video size. On creation it stores itself in the static instance, initializes the Audience
 * Network SDK, scans device images when no permission is still needed, and reads the video size
 * from preferences. Screens then read and change that state through the instance, and can call
 * loadSongs for the audio list. Registering an AdConfigListener sends a POST for ad settings. The
 * parsed entries go into adConfigs, and the first entry also fills AdConfig's static fields before
 * the listener is called.
 */
package com.belnenia.phototovideomaker.Other_Class;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.belnenia.phototovideomaker.R;
import com.facebook.ads.AudienceNetworkAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdConfig;
import unnamed.AppConfig;
import unnamed.ImageData;
import unnamed.TrackInfo;
import unnamed.ProgressListener;
import unnamed.PreferenceHelper;
import unnamed.PermissionHelper;

public class MyApplication extends MultiDexApplication {

    /**
     * The ad config entries, shared by every screen, which read index 0. Each answer of
     * SplashActivity's fetch, or its fallback, replaces what an earlier launch in the same process
     * left here.
     */
    public static ArrayList<AppConfig> adConfigs = new ArrayList<>();
    /**
     * Output video size in pixels. These defaults hold only until loadVideoQuality overwrites
     * both, which onCreate does through initData.
     */
    public static int videoWidth = 480;
    public static int videoHeight = 720;
    /**
     * Last value of the response's success field. It stays 0 until an answer arrives, and only the
     * value 1 lets the data array be parsed.
     */
    public int successCode = 0;
    /**
     * One client is reused for every ad config request.
     */
    public AsyncHttpClient httpClient = new AsyncHttpClient();
    public TrackInfo currentSong;
    public int selectedIndex = -1;
    public int pendingIndex = 0;

    public boolean isLoadingImages = false;
    public boolean isLoadingSongs = false;

    public int minMovedPosition = Integer.MAX_VALUE;

    public ProgressListener progressListener;
    public float zoomScale = 2f;

    public String selectedBucketId = "";

    public ArrayList<String> bucketIds;
    public HashMap<String, ArrayList<ImageData>> bucketImages;

    /**
     * Final, so the list object never changes and callers holding it from getSelectedImages keep
     * seeing the live contents. addSelectedImage and removeSelectedImage adjust each image's
     * selectedCount along with the list, so an image added twice reaches a count of 2.
     */
    public final ArrayList<ImageData> selectedImages = new ArrayList();

    /**
     * Kept apart from the saved preference: saveTheme and getCurrentTheme work only on
     * SharedPreferences and never touch this field.
     */
    public THEMES currentTheme = THEMES.Shine;

    public ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Assigned in onCreate, so getInstance returns null for any caller that runs before the
     * application object is created.
     */
    public static MyApplication instance = null;

    public AdConfigListener adListener;

    /**
     * Each call replaces the listener and also sends a new request. Every successful answer
     * appends to the static adConfigs, so two calls leave the entries of both answers in the list.
     */
    public void setAdConfigListener(AdConfigListener adConfigListener) {
        adListener = adConfigListener;
        loadAdConfig();
    }

    public static boolean isAppReady = false;

    public static MyApplication getInstance() {
        return instance;
    }
    /**
     * Asks the ActivityManager for its running services with no cap on the count. Returns true at
     * the first entry whose component class name equals the fully qualified name of c, and false
     * when none match.
     */
    public static boolean isServiceRunning(Context mContext, Class<?> c) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (c.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the stored quality index (default 2) from PreferenceHelper and uses it to pick an
     * entry of the video_height_width string array. The part before "*" becomes the height and the
     * part after it the width, so an entry such as "720*480" gives height 720 and width 480. An
     * index outside the array, or a part that is not an integer, throws here.
     */
    public final void loadVideoQuality() {
        String selectedSize = getResources()
                .getStringArray(R.array.video_height_width)[PreferenceHelper
                .getInstance(getApplicationContext())
                .getInt("pref_key_video_quality", 2)];
        // split takes a regular expression, and a bare "*" is a quantifier with nothing before it.
        // Without Pattern.quote the split would throw instead of cutting at the literal star.
        videoHeight = Integer.parseInt(selectedSize.split(Pattern.quote("*"))[0]);
        videoWidth = Integer.parseInt(selectedSize.split(Pattern.quote("*"))[1]);
    }

    /**
     * The counter moves with the list, so the same image can be selected several times and its
     * count shows how many.
     */
    public void addSelectedImage(ImageData om) {
        selectedImages.add(om);
        om.selectedCount++;
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Loads the extra dex files before any class stored in them is needed by the rest of
        // startup.
        MultiDex.install(this);
    }

    public void clearSelectedPaths() {
        selectedPaths = new ArrayList<>();
    }

    /**
     * Order matters here: the selections are emptied first, the old map is dropped, and then
     * loadImageBuckets builds fresh bucketIds and bucketImages. That rescan also resets
     * selectedBucketId to the first row's bucket.
     */
    public void resetMediaCache() {
        selectedPaths.clear();
        bucketImages = null;
        getSelectedImages().clear();
        System.gc();
        loadImageBuckets();
    }

    public HashMap<String, ArrayList<ImageData>> getBucketImages() {
        return bucketImages;
    }

    /**
     * Reads the "current_theme" key from the private "theme" preferences file. It returns the name
     * of THEMES.Shine when nothing has been saved yet.
     */
    public String getCurrentTheme() {
        return getSharedPreferences("theme", MODE_PRIVATE)
                .getString("current_theme", THEMES.Shine.toString());
    }

    /**
     * Rebuilds both collections from scratch on each call. bucketIds keeps buckets in the order
     * they are first met, with no duplicates, and bucketImages maps each bucket id to its images
     * in row order. For rows A/x.jpg, A/y.gif and B/z.png, bucketIds becomes [A, B], A holds one
     * image and B holds one. When the query returns no rows, both collections stay empty and
     * selectedBucketId keeps its old value.
     */
    public void loadImageBuckets() {
        bucketIds = new ArrayList<>();
        bucketImages = new HashMap<>();


        // Rows come sorted by bucket display name in descending order, so the first row belongs to
        // the bucket whose name sorts last.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id", "bucket_display_name", "bucket_id", "datetaken"}, null, null, "bucket_display_name DESC");

        if (cursor.moveToFirst()) {
            String name;
            String path;
            String date;
            String bucketId;
            int nameColumn = cursor.getColumnIndex("bucket_display_name");
            int idColumn = cursor.getColumnIndex("bucket_id");
            int dateColumn = cursor.getColumnIndex("datetaken");
            // Takes the first row's bucket as the selection before filtering. That row's bucket is
            // chosen even when the row itself is a GIF that the loop then skips.
            setSelectedBucketId(cursor.getString(idColumn));
            do {
                ImageData om = new ImageData();
                path = cursor.getString(cursor.getColumnIndex("_data"));
                // Only paths ending in lowercase ".gif" are skipped. Every other image row becomes
                // an ImageData with its path and folder name.
                if (!path.endsWith(".gif")) {
                    om.imagePath = path;
                    date = cursor.getString(dateColumn);
                    name = cursor.getString(nameColumn);
                    bucketId = cursor.getString(idColumn);
                    // contains is a linear scan, which keeps first-seen order at the cost of one
                    // pass over bucketIds per row.
                    if (!bucketIds.contains(bucketId)) {
                        bucketIds.add(bucketId);
                    }
                    // A bucket's list is created the first time the bucket is met and reused after
                    // that. Putting the same list back under its key leaves the map unchanged.
                    ArrayList<ImageData> imagesInBucket = bucketImages.get(bucketId);

                    if (imagesInBucket == null) {
                        imagesInBucket = new ArrayList<>();
                    }
                    om.folderName = name;
                    imagesInBucket.add(om);
                    bucketImages.put(bucketId, imagesInBucket);
                }
            } while (cursor.moveToNext());
        }
        // Closed only after the loop ends, once every row has been read.
        cursor.close();


    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Returns null for a bucket id that has no images. It needs bucketImages to have been loaded
     * first, because calling get on a null map throws.
     */
    public ArrayList<ImageData> getImagesInBucket(String bucket) {
        return getBucketImages().get(bucket);
    }


    public TrackInfo getCurrentSong() {
        return currentSong;
    }

    /**
     * Storing a song also clears isLoadingSongs.
     */
    public void setCurrentSong(TrackInfo song) {
        isLoadingSongs = false;
        currentSong = song;
    }

    /**
     * Builds a new list on every call, with no caching. Only rows MediaStore flags as music are
     * queried, ordered by title ascending. Each kept track gets its path, its duration from the
     * duration column (in milliseconds) and its display name. An empty result gives an empty list.
     */
    public ArrayList<TrackInfo> loadSongs() {
        ArrayList<TrackInfo> tracks = new ArrayList<>();


        Cursor cursor2 = getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{"_id", "title", "_data", "_display_name", "duration"},
                        "is_music != 0", null, "title ASC");
        int nameColumn = cursor2.getColumnIndex("_display_name");
        int pathColumn = cursor2.getColumnIndex("_data");
        int timeColumn = cursor2.getColumnIndex("duration");
        while (cursor2.moveToNext()) {
            String path = cursor2.getString(pathColumn);
            // The ".mp3" check is case-sensitive, so a file ending in ".MP3" is left out.
            if (isMp3(path)) {
                TrackInfo trackInfo = new TrackInfo();
                trackInfo.path = path;
                trackInfo.time = cursor2.getLong(timeColumn);
                trackInfo.songName = cursor2.getString(nameColumn);
                tracks.add(trackInfo);
            }
        }
        cursor2.close();


        return tracks;
    }


    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public String getSelectedBucketId() {
        return selectedBucketId;
    }

    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }


    /**
     * Posts the package name to AdConfig.configUrl and handles only the JSONObject success
     * callback. A failed request, or an answer of another JSON shape, changes nothing and never
     * calls the listener.
     */
    public final void loadAdConfig() {
        RequestParams params = new RequestParams();
        params.put("packagename", getApplicationContext().getPackageName());
        httpClient.post(AdConfig.configUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Parses the response text again into a separate object, then reads from that
                    // object.
                    JSONObject jsonObj = new JSONObject(String.valueOf(response));
                    // The whole data array is skipped unless success equals 1, and in that case
                    // the listener is not called either.
                    successCode = jsonObj.getInt("success");
                    if (successCode == 1) {
                        JSONArray jArray = jsonObj.getJSONArray("data");
                        // Each element becomes one AppConfig. Every get call throws JSONException
                        // when its key is missing or has the wrong type. That ends the loop, keeps
                        // the entries already appended and skips the listener.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            AppConfig adList = new AppConfig();
                            // getBoolean, unlike the getString calls that follow, needs a boolean
                            // or a "true"/"false" string for this key.
                            boolean check_localad = json_data.getBoolean("check_localad");
                            adList.setCheckLocalAd(check_localad);

                            String check_oddgamemode = json_data.getString("check_oddgamemode");
                            adList.setCheckOddGameMode(check_oddgamemode);

                            String check_evengamemode = json_data.getString("check_evengamemode");
                            adList.setCheckEvenGameMode(check_evengamemode);

                            String check_threegamemode = json_data.getString("check_threegamemode");
                            adList.setCheckThreeGameMode(check_threegamemode);

                            String gamezop_url = json_data.getString("gamezop_url");
                            adList.setGamezopUrl(gamezop_url);

                            String qureka_url = json_data.getString("qureka_url");
                            adList.setQurekaUrl(qureka_url);

                            String three_url = json_data.getString("three_url");
                            adList.setThreeUrl(three_url);

                            String chkbtngamead = json_data.getString("chkbtngamead");
                            adList.setChkBtnGameAd(chkbtngamead);

                            String image1 = json_data.getString("image1");
                            adList.setImage1(image1);

                            String image2 = json_data.getString("image2");
                            adList.setImage2(image2);

                            String image3 = json_data.getString("image3");
                            adList.setImage3(image3);

                            String image4 = json_data.getString("image4");
                            adList.setImage4(image4);

                            String image5 = json_data.getString("image5");
                            adList.setImage5(image5);

                            String image6 = json_data.getString("image6");
                            adList.setImage6(image6);

                            String image7 = json_data.getString("image7");
                            adList.setImage7(image7);

                            String image8 = json_data.getString("image8");
                            adList.setImage8(image8);

                            String image9 = json_data.getString("image9");
                            adList.setImage9(image9);

                            String startappmode = json_data.getString("startappmode");
                            adList.setStartAppMode(startappmode);

                            String startappnativemode = json_data.getString("startappnativemode");
                            adList.setStartAppNativeMode(startappnativemode);

                            String startappid = json_data.getString("startappid");
                            adList.setStartAppId(startappid);

                            String admob_appid = json_data.getString("admob_appid");
                            adList.setAdmobAppId(admob_appid);

                            String admob_interid = json_data.getString("admob_interid");
                            adList.setAdmobInterId(admob_interid);

                            String admob_bannerid = json_data.getString("admob_bannerid");
                            adList.setAdmobBannerId(admob_bannerid);

                            String admob_nativeid = json_data.getString("admob_nativeid");
                            adList.setAdmobNativeId(admob_nativeid);

                            String splashmode = json_data.getString("splashmode");
                            adList.setSplashMode(splashmode);

                            String fb_splash_inter = json_data.getString("fb_splash_inter");
                            adList.setFbSplashInter(fb_splash_inter);

                            String splash_nativ = json_data.getString("splash_nativ");
                            adList.setSplashNativ(splash_nativ);

                            String fb_splash_nativ = json_data.getString("fb_splash_nativ");
                            adList.setFbSplashNativ(fb_splash_nativ);

                            String start_bannermode = json_data.getString("start_bannermode");
                            adList.setStartBannerMode(start_bannermode);

                            String fb_start_banner = json_data.getString("fb_start_banner");
                            adList.setFbStartBanner(fb_start_banner);

                            String start_nativbannermode = json_data.getString("start_nativbannermode");
                            adList.setStartNativBannerMode(start_nativbannermode);

                            String fb_start_nativbanner = json_data.getString("fb_start_nativbanner");
                            adList.setFbStartNativBanner(fb_start_nativbanner);

                            String start_intermode = json_data.getString("start_intermode");
                            adList.setStartInterMode(start_intermode);

                            String fb_start_inter = json_data.getString("fb_start_inter");
                            adList.setFbStartInter(fb_start_inter);

                            String start_back_intermode = json_data.getString("start_back_intermode");
                            adList.setStartBackInterMode(start_back_intermode);

                            String fb_start_back_inter = json_data.getString("fb_start_back_inter");
                            adList.setFbStartBackInter(fb_start_back_inter);

                            String main_bannermode = json_data.getString("main_bannermode");
                            adList.setMainBannerMode(main_bannermode);

                            String fb_main_banner = json_data.getString("fb_main_banner");
                            adList.setFbMainBanner(fb_main_banner);

                            String main_nativbannermode = json_data.getString("main_nativbannermode");
                            adList.setMainNativBannerMode(main_nativbannermode);

                            String fb_main_nativbanner = json_data.getString("fb_main_nativbanner");
                            adList.setFbMainNativBanner(fb_main_nativbanner);

                            String main_intermode = json_data.getString("main_intermode");
                            adList.setMainInterMode(main_intermode);

                            String fb_main_inter = json_data.getString("fb_main_inter");
                            adList.setFbMainInter(fb_main_inter);

                            String image_select_bannermode = json_data.getString("image_select_bannermode");
                            adList.setImageSelectBannerMode(image_select_bannermode);

                            String fb_image_select_banner = json_data.getString("fb_image_select_banner");
                            adList.setFbImageSelectBanner(fb_image_select_banner);

                            String image_select_nativbannermode = json_data.getString("image_select_nativbannermode");
                            adList.setImageSelectNativBannerMode(image_select_nativbannermode);

                            String fb_image_select_nativbanner = json_data.getString("fb_image_select_nativbanner");
                            adList.setFbImageSelectNativBanner(fb_image_select_nativbanner);

                            String image_select_intermode = json_data.getString("image_select_intermode");
                            adList.setImageSelectInterMode(image_select_intermode);

                            String fb_image_select_inter = json_data.getString("fb_image_select_inter");
                            adList.setFbImageSelectInter(fb_image_select_inter);

                            String image_edit_bannermode = json_data.getString("image_edit_bannermode");
                            adList.setImageEditBannerMode(image_edit_bannermode);

                            String fb_image_edit_banner = json_data.getString("fb_image_edit_banner");
                            adList.setFbImageEditBanner(fb_image_edit_banner);

                            String image_edit_nativbannermode = json_data.getString("image_edit_nativbannermode");
                            adList.setImageEditNativBannerMode(image_edit_nativbannermode);

                            String fb_image_edit_nativbanner = json_data.getString("fb_image_edit_nativbanner");
                            adList.setFbImageEditNativBanner(fb_image_edit_nativbanner);

                            String image_edit_intermode = json_data.getString("image_edit_intermode");
                            adList.setImageEditInterMode(image_edit_intermode);

                            String fb_image_edit_inter = json_data.getString("fb_image_edit_inter");
                            adList.setFbImageEditInter(fb_image_edit_inter);

                            String creation_bannermode = json_data.getString("creation_bannermode");
                            adList.setCreationBannerMode(creation_bannermode);

                            String fb_creation_banner = json_data.getString("fb_creation_banner");
                            adList.setFbCreationBanner(fb_creation_banner);

                            String creation_nativbannermode = json_data.getString("creation_nativbannermode");
                            adList.setCreationNativBannerMode(creation_nativbannermode);

                            String fb_creation_nativbanner = json_data.getString("fb_creation_nativbanner");
                            adList.setFbCreationNativBanner(fb_creation_nativbanner);

                            String creation_intermode = json_data.getString("creation_intermode");
                            adList.setCreationInterMode(creation_intermode);

                            String fb_creation_inter = json_data.getString("fb_creation_inter");
                            adList.setFbCreationInter(fb_creation_inter);

                            String preview_bannermode = json_data.getString("preview_bannermode");
                            adList.setPreviewBannerMode(preview_bannermode);

                            String fb_preview_banner = json_data.getString("fb_preview_banner");
                            adList.setFbPreviewBanner(fb_preview_banner);

                            String preview_nativbannermode = json_data.getString("preview_nativbannermode");
                            adList.setPreviewNativBannerMode(preview_nativbannermode);

                            String fb_preview_nativbanner = json_data.getString("fb_preview_nativbanner");
                            adList.setFbPreviewNativBanner(fb_preview_nativbanner);

                            String preview_intermode = json_data.getString("preview_intermode");
                            adList.setPreviewInterMode(preview_intermode);

                            String fb_preview_inter = json_data.getString("fb_preview_inter");
                            adList.setFbPreviewInter(fb_preview_inter);

                            String progress_bannermode = json_data.getString("progress_bannermode");
                            adList.setProgressBannerMode(progress_bannermode);

                            String fb_progress_banner = json_data.getString("fb_progress_banner");
                            adList.setFbProgressBanner(fb_progress_banner);

                            String progress_nativbannermode = json_data.getString("progress_nativbannermode");
                            adList.setProgressNativBannerMode(progress_nativbannermode);

                            String fb_progress_nativbanner = json_data.getString("fb_progress_nativbanner");
                            adList.setFbProgressNativBanner(fb_progress_nativbanner);

                            String progress_intermode = json_data.getString("progress_intermode");
                            adList.setProgressInterMode(progress_intermode);

                            String fb_progress_inter = json_data.getString("fb_progress_inter");
                            adList.setFbProgressInter(fb_progress_inter);

                            String play_bannermode = json_data.getString("play_bannermode");
                            adList.setPlayBannerMode(play_bannermode);

                            String fb_play_banner = json_data.getString("fb_play_banner");
                            adList.setFbPlayBanner(fb_play_banner);

                            String play_nativ_bannermode = json_data.getString("play_nativ_bannermode");
                            adList.setPlayNativBannerMode(play_nativ_bannermode);

                            String fb_play_nativbanner = json_data.getString("fb_play_nativbanner");
                            adList.setFbPlayNativBanner(fb_play_nativbanner);

                            String song_edit_bannermode = json_data.getString("song_edit_bannermode");
                            adList.setSongEditBannerMode(song_edit_bannermode);

                            String fb_song_edit_banner = json_data.getString("fb_song_edit_banner");
                            adList.setFbSongEditBanner(fb_song_edit_banner);

                            String song_edit_nativbannermode = json_data.getString("song_edit_nativbannermode");
                            adList.setSongEditNativBannerMode(song_edit_nativbannermode);

                            String fb_song_edit_nativbanner = json_data.getString("fb_song_edit_nativbanner");
                            adList.setFbSongEditNativBanner(fb_song_edit_nativbanner);

                            String song_edit_intermode = json_data.getString("song_edit_intermode");
                            adList.setSongEditInterMode(song_edit_intermode);

                            String fb_song_edit_inter = json_data.getString("fb_song_edit_inter");
                            adList.setFbSongEditInter(fb_song_edit_inter);

                            String exit_bannermode = json_data.getString("exit_bannermode");
                            adList.setExitBannerMode(exit_bannermode);

                            String fb_exit_banner = json_data.getString("fb_exit_banner");
                            adList.setFbExitBanner(fb_exit_banner);

                            String exit_nativbannermode = json_data.getString("exit_nativbannermode");
                            adList.setExitNativBannerMode(exit_nativbannermode);

                            String fb_exit_nativbanner = json_data.getString("fb_exit_nativbanner");
                            adList.setFbExitNativBanner(fb_exit_nativbanner);

                            String exit_intermode = json_data.getString("exit_intermode");
                            adList.setExitInterMode(exit_intermode);

                            String fb_exit_inter = json_data.getString("fb_exit_inter");
                            adList.setFbExitInter(fb_exit_inter);
                            String moreapps = json_data.getString("moreapps");
                            adList.setMoreApps(json_data.getString("moreapps"));
                            String privacypolicy = json_data.getString("privacypolicy");
                            adList.setPrivacyPolicy(json_data.getString("privacypolicy"));
                            // The first entry also fills the global ad settings
                            if (i == 0) {
                                // configLoaded is set only after the IDs and URLs above, so code
                                // that checks it first finds them filled in. Later entries do not
                                // change these statics.
                                AdConfig.admobAppId = admob_appid;
                                AdConfig.admobInterId = admob_interid;
                                AdConfig.admobBannerId = admob_bannerid;
                                AdConfig.admobNativeId = admob_nativeid;
                                AdConfig.startAppId = startappid;
                                AdConfig.moreAppsUrl = moreapps;
                                AdConfig.privacyPolicyUrl = privacypolicy;

                                AdConfig.configLoaded = true;
                            }
                            // The entry is appended to the static list. Nothing here clears
                            // earlier contents.
                            adConfigs.add(adList);

                        }
                        // Reached only after every element parsed without an exception. With no
                        // listener registered, the entries are still stored.
                        if (adListener != null) {
                            adListener.onAdConfigLoaded();

                        }

                    }
                } catch (JSONException e) {
                    // The exception is only printed. successCode and any entries appended before
                    // the failure stay as they are.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Returns false for a null or empty path. Otherwise it checks for the lowercase ".mp3" suffix
     * only.
     */
    public final boolean isMp3(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.endsWith(".mp3");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before the SDK and media setup run, so getInstance works from here
        // on.
        instance = this;
        AudienceNetworkAds
                .initialize(this);
        initData();


    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Scans images only when PermissionHelper reports that no permission is still needed, so
     * bucketIds and bucketImages stay null until a later call to loadImageBuckets or
     * resetMediaCache. The video size is read in both cases.
     */
    public final void initData() {
        PermissionHelper permsUtil = new PermissionHelper(MyApplication.this);
        if (!permsUtil.needsPermission()) {
            loadImageBuckets();
        }
        loadVideoQuality();
    }

    /**
     * An index at or past the end is ignored. A removed image has its selectedCount lowered by
     * one, matching addSelectedImage.
     */
    public void removeSelectedImage(int idx) {
        if (idx < selectedImages.size()) {
            ImageData image = selectedImages.remove(idx);
            image.selectedCount--;
        }
    }

    public void saveTheme(String theme) {
        // commit writes synchronously and returns only after the write finishes, so a
        // getCurrentTheme call right after sees the new value.
        SharedPreferences.Editor editor = getSharedPreferences("theme", MODE_PRIVATE).edit();
        editor.putString("current_theme", theme);
        editor.commit();
    }

    public void setSelectedIndex(int idx) {
        selectedIndex = idx;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setZoomScale(float scale) {
        zoomScale = scale;
    }

    public void setSelectedBucketId(String selectedBucketId) {
        this.selectedBucketId = selectedBucketId;
    }

    public interface AdConfigListener {
        public void onAdConfigLoaded();
    }
}
