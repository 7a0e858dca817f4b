package unnamed;

/**
 * The global ad settings: the first config entry's ids and links, filled by the config parsers, and
 * the addresses of the two services the app posts to.
 */
public class AdConfig {
    public static String admobAppId = "";
    public static String admobInterId = "";
    public static String admobBannerId = "";
    public static String admobNativeId = "";
    public static String startAppId = "";
    public static String moreAppsUrl = "";
    public static String privacyPolicyUrl = "";
    public static boolean configLoaded = false;

    public static final boolean adsEnabled = true;
    public static final boolean admobEnabled = true;
    public static final boolean interstitialEnabled = true;

    /** The ad config endpoint that SplashActivity and MyApplication post the package name to. */
    public static String configUrl = "https://www.ads-config.example/info/video_maker.php";
    /** The ad service endpoint that StartActivity and AdViewExit fetch the more-apps list from. */
    public static String adServiceUrl = "https://www.adservice.example/adservice/get_ad_data_start.php";
}
