/*
 * Holds one entry of the ad config as 90 public, mutable fields, each with one setter that stores
 * its argument as given. There are no getters, so readers take the fields directly. Nothing is
 * checked, converted or defaulted here: every String field stays null and checkLocalAd stays false
 * until its setter runs, so code that reads an entry must cope with null for any key that was
 * never set. Nothing in this class writes AdConfig's static fields, so filling an entry does not
 * by itself change the app-wide settings.
 */
package unnamed;

/**
 * One entry of the ad config that the config endpoint answers: a field per JSON key, set by
 * SplashActivity.fetchConfig and MyApplication.loadAdConfig.
 */
public class AppConfig {
    /**
     * The four admob ids share their names with AdConfig's static admob fields but are separate
     * storage, so setting one here leaves the static one as it was.
     */
    public String admobAppId;
    public String admobBannerId;
    public String admobInterId;
    public String admobNativeId;
    /**
     * checkEvenGameMode, checkOddGameMode, checkThreeGameMode and chkBtnGameAd are plain strings;
     * any meaning of their values lies with the code that compares them, and the chk prefix means
     * a search for check misses chkBtnGameAd.
     */
    public String checkEvenGameMode;
    /**
     * checkLocalAd is the only boolean field and so the only one with a non-null default: false,
     * which is what an entry reads if setCheckLocalAd is never called.
     */
    public boolean checkLocalAd;
    public String checkOddGameMode;
    public String checkThreeGameMode;
    public String chkBtnGameAd;
    /**
     * The mode fields come in sets per screen prefix: most prefixes have a BannerMode, an
     * InterMode and a NativBannerMode, but play has no InterMode, start adds startBackInterMode,
     * and splash has only splashMode and splashNativ; adding a screen means adding each field of
     * its set and a setter for each.
     */
    public String creationBannerMode;
    public String creationInterMode;
    public String creationNativBannerMode;
    public String exitBannerMode;
    public String exitInterMode;
    public String exitNativBannerMode;
    /**
     * Each fb field pairs with a mode field of the same screen and kind, with the same gaps:
     * fbPlay has no Inter, fbSplash has only Inter and Nativ, and fbStart adds BackInter. A new
     * screen therefore needs both an fb field and a mode field for each kind.
     */
    public String fbCreationBanner;
    public String fbCreationInter;
    public String fbCreationNativBanner;
    public String fbExitBanner;
    public String fbExitInter;
    public String fbExitNativBanner;
    public String fbImageEditBanner;
    public String fbImageEditInter;
    public String fbImageEditNativBanner;
    public String fbImageSelectBanner;
    public String fbImageSelectInter;
    public String fbImageSelectNativBanner;
    public String fbMainBanner;
    public String fbMainInter;
    public String fbMainNativBanner;
    public String fbPlayBanner;
    public String fbPlayNativBanner;
    public String fbPreviewBanner;
    public String fbPreviewInter;
    public String fbPreviewNativBanner;
    public String fbProgressBanner;
    public String fbProgressInter;
    public String fbProgressNativBanner;
    public String fbSongEditBanner;
    public String fbSongEditInter;
    public String fbSongEditNativBanner;
    public String fbSplashInter;
    public String fbSplashNativ;
    public String fbStartBackInter;
    public String fbStartBanner;
    public String fbStartInter;
    public String fbStartNativBanner;
    /**
     * This field and the two other fields whose names end in Url are stored unparsed, so an empty
     * or malformed address is kept exactly as it arrived.
     */
    public String gamezopUrl;
    /**
     * image1 to image9 are nine separate fields rather than an array, so code that walks them must
     * name each one, and a key missing from the answer leaves only that slot null.
     */
    public String image1;
    public String image2;
    public String image3;
    public String image4;
    public String image5;
    public String image6;
    public String image7;
    public String image8;
    public String image9;
    public String imageEditBannerMode;
    public String imageEditInterMode;
    public String imageEditNativBannerMode;
    public String imageSelectBannerMode;
    public String imageSelectInterMode;
    public String imageSelectNativBannerMode;
    public String mainBannerMode;
    public String mainInterMode;
    public String mainNativBannerMode;
    /**
     * AdConfig has a moreAppsUrl static under a different name; nothing in this class ties the two
     * together, and the same holds for privacyPolicy and AdConfig.privacyPolicyUrl.
     */
    public String moreApps;
    public String playBannerMode;
    public String playNativBannerMode;
    public String previewBannerMode;
    public String previewInterMode;
    public String previewNativBannerMode;
    public String privacyPolicy;
    public String progressBannerMode;
    public String progressInterMode;
    public String progressNativBannerMode;
    public String qurekaUrl;
    public String songEditBannerMode;
    public String songEditInterMode;
    public String songEditNativBannerMode;
    public String splashMode;
    public String splashNativ;
    /**
     * startAppId has a static of the same name in AdConfig that is set separately.
     * startAppNativeMode is spelled Native, like admobNativeId, while the other native fields use
     * Nativ, so a search for one spelling misses the other.
     */
    public String startAppId;
    public String startAppMode;
    public String startAppNativeMode;
    public String startBackInterMode;
    public String startBannerMode;
    public String startInterMode;
    public String startNativBannerMode;
    public String threeUrl;

    /**
     * Every setter assigns its argument with no check, so null, an empty string or a repeated call
     * is accepted, and the last call wins.
     */
    public void setAdmobAppId(String admobAppId) {
        this.admobAppId = admobAppId;
    }

    public void setAdmobBannerId(String admobBannerId) {
        this.admobBannerId = admobBannerId;
    }

    public void setAdmobInterId(String admobInterId) {
        this.admobInterId = admobInterId;
    }

    public void setAdmobNativeId(String admobNativeId) {
        this.admobNativeId = admobNativeId;
    }

    public void setCheckEvenGameMode(String checkEvenGameMode) {
        this.checkEvenGameMode = checkEvenGameMode;
    }

    /**
     * The parameter is a primitive boolean, so a caller that passes a null Boolean fails with a
     * NullPointerException on unboxing before this method runs.
     */
    public void setCheckLocalAd(boolean checkLocalAd) {
        this.checkLocalAd = checkLocalAd;
    }

    public void setCheckOddGameMode(String checkOddGameMode) {
        this.checkOddGameMode = checkOddGameMode;
    }

    public void setCheckThreeGameMode(String checkThreeGameMode) {
        this.checkThreeGameMode = checkThreeGameMode;
    }

    public void setChkBtnGameAd(String chkBtnGameAd) {
        this.chkBtnGameAd = chkBtnGameAd;
    }

    public void setCreationBannerMode(String creationBannerMode) {
        this.creationBannerMode = creationBannerMode;
    }

    public void setCreationInterMode(String creationInterMode) {
        this.creationInterMode = creationInterMode;
    }

    public void setCreationNativBannerMode(String creationNativBannerMode) {
        this.creationNativBannerMode = creationNativBannerMode;
    }

    public void setExitBannerMode(String exitBannerMode) {
        this.exitBannerMode = exitBannerMode;
    }

    public void setExitInterMode(String exitInterMode) {
        this.exitInterMode = exitInterMode;
    }

    public void setExitNativBannerMode(String exitNativBannerMode) {
        this.exitNativBannerMode = exitNativBannerMode;
    }

    public void setFbCreationBanner(String fbCreationBanner) {
        this.fbCreationBanner = fbCreationBanner;
    }

    public void setFbCreationInter(String fbCreationInter) {
        this.fbCreationInter = fbCreationInter;
    }

    public void setFbCreationNativBanner(String fbCreationNativBanner) {
        this.fbCreationNativBanner = fbCreationNativBanner;
    }

    public void setFbExitBanner(String fbExitBanner) {
        this.fbExitBanner = fbExitBanner;
    }

    public void setFbExitInter(String fbExitInter) {
        this.fbExitInter = fbExitInter;
    }

    public void setFbExitNativBanner(String fbExitNativBanner) {
        this.fbExitNativBanner = fbExitNativBanner;
    }

    public void setFbImageEditBanner(String fbImageEditBanner) {
        this.fbImageEditBanner = fbImageEditBanner;
    }

    public void setFbImageEditInter(String fbImageEditInter) {
        this.fbImageEditInter = fbImageEditInter;
    }

    public void setFbImageEditNativBanner(String fbImageEditNativBanner) {
        this.fbImageEditNativBanner = fbImageEditNativBanner;
    }

    public void setFbImageSelectBanner(String fbImageSelectBanner) {
        this.fbImageSelectBanner = fbImageSelectBanner;
    }

    public void setFbImageSelectInter(String fbImageSelectInter) {
        this.fbImageSelectInter = fbImageSelectInter;
    }

    public void setFbImageSelectNativBanner(String fbImageSelectNativBanner) {
        this.fbImageSelectNativBanner = fbImageSelectNativBanner;
    }

    public void setFbMainBanner(String fbMainBanner) {
        this.fbMainBanner = fbMainBanner;
    }

    public void setFbMainInter(String fbMainInter) {
        this.fbMainInter = fbMainInter;
    }

    public void setFbMainNativBanner(String fbMainNativBanner) {
        this.fbMainNativBanner = fbMainNativBanner;
    }

    public void setFbPlayBanner(String fbPlayBanner) {
        this.fbPlayBanner = fbPlayBanner;
    }

    public void setFbPlayNativBanner(String fbPlayNativBanner) {
        this.fbPlayNativBanner = fbPlayNativBanner;
    }

    public void setFbPreviewBanner(String fbPreviewBanner) {
        this.fbPreviewBanner = fbPreviewBanner;
    }

    public void setFbPreviewInter(String fbPreviewInter) {
        this.fbPreviewInter = fbPreviewInter;
    }

    public void setFbPreviewNativBanner(String fbPreviewNativBanner) {
        this.fbPreviewNativBanner = fbPreviewNativBanner;
    }

    public void setFbProgressBanner(String fbProgressBanner) {
        this.fbProgressBanner = fbProgressBanner;
    }

    public void setFbProgressInter(String fbProgressInter) {
        this.fbProgressInter = fbProgressInter;
    }

    public void setFbProgressNativBanner(String fbProgressNativBanner) {
        this.fbProgressNativBanner = fbProgressNativBanner;
    }

    public void setFbSongEditBanner(String fbSongEditBanner) {
        this.fbSongEditBanner = fbSongEditBanner;
    }

    public void setFbSongEditInter(String fbSongEditInter) {
        this.fbSongEditInter = fbSongEditInter;
    }

    public void setFbSongEditNativBanner(String fbSongEditNativBanner) {
        this.fbSongEditNativBanner = fbSongEditNativBanner;
    }

    public void setFbSplashInter(String fbSplashInter) {
        this.fbSplashInter = fbSplashInter;
    }

    public void setFbSplashNativ(String fbSplashNativ) {
        this.fbSplashNativ = fbSplashNativ;
    }

    public void setFbStartBackInter(String fbStartBackInter) {
        this.fbStartBackInter = fbStartBackInter;
    }

    public void setFbStartBanner(String fbStartBanner) {
        this.fbStartBanner = fbStartBanner;
    }

    public void setFbStartInter(String fbStartInter) {
        this.fbStartInter = fbStartInter;
    }

    public void setFbStartNativBanner(String fbStartNativBanner) {
        this.fbStartNativBanner = fbStartNativBanner;
    }

    public void setGamezopUrl(String gamezopUrl) {
        this.gamezopUrl = gamezopUrl;
    }

    /**
     * Each image slot has its own setter, so a parser that fills them must call all nine; any slot
     * it skips stays null.
     */
    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    public void setImage5(String image5) {
        this.image5 = image5;
    }

    public void setImage6(String image6) {
        this.image6 = image6;
    }

    public void setImage7(String image7) {
        this.image7 = image7;
    }

    public void setImage8(String image8) {
        this.image8 = image8;
    }

    public void setImage9(String image9) {
        this.image9 = image9;
    }

    public void setImageEditBannerMode(String imageEditBannerMode) {
        this.imageEditBannerMode = imageEditBannerMode;
    }

    public void setImageEditInterMode(String imageEditInterMode) {
        this.imageEditInterMode = imageEditInterMode;
    }

    public void setImageEditNativBannerMode(String imageEditNativBannerMode) {
        this.imageEditNativBannerMode = imageEditNativBannerMode;
    }

    public void setImageSelectBannerMode(String imageSelectBannerMode) {
        this.imageSelectBannerMode = imageSelectBannerMode;
    }

    public void setImageSelectInterMode(String imageSelectInterMode) {
        this.imageSelectInterMode = imageSelectInterMode;
    }

    public void setImageSelectNativBannerMode(String imageSelectNativBannerMode) {
        this.imageSelectNativBannerMode = imageSelectNativBannerMode;
    }

    public void setMainBannerMode(String mainBannerMode) {
        this.mainBannerMode = mainBannerMode;
    }

    public void setMainInterMode(String mainInterMode) {
        this.mainInterMode = mainInterMode;
    }

    public void setMainNativBannerMode(String mainNativBannerMode) {
        this.mainNativBannerMode = mainNativBannerMode;
    }

    public void setMoreApps(String moreApps) {
        this.moreApps = moreApps;
    }

    public void setPlayBannerMode(String playBannerMode) {
        this.playBannerMode = playBannerMode;
    }

    public void setPlayNativBannerMode(String playNativBannerMode) {
        this.playNativBannerMode = playNativBannerMode;
    }

    public void setPreviewBannerMode(String previewBannerMode) {
        this.previewBannerMode = previewBannerMode;
    }

    public void setPreviewInterMode(String previewInterMode) {
        this.previewInterMode = previewInterMode;
    }

    public void setPreviewNativBannerMode(String previewNativBannerMode) {
        this.previewNativBannerMode = previewNativBannerMode;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public void setProgressBannerMode(String progressBannerMode) {
        this.progressBannerMode = progressBannerMode;
    }

    public void setProgressInterMode(String progressInterMode) {
        this.progressInterMode = progressInterMode;
    }

    public void setProgressNativBannerMode(String progressNativBannerMode) {
        this.progressNativBannerMode = progressNativBannerMode;
    }

    public void setQurekaUrl(String qurekaUrl) {
        this.qurekaUrl = qurekaUrl;
    }

    public void setSongEditBannerMode(String songEditBannerMode) {
        this.songEditBannerMode = songEditBannerMode;
    }

    public void setSongEditInterMode(String songEditInterMode) {
        this.songEditInterMode = songEditInterMode;
    }

    public void setSongEditNativBannerMode(String songEditNativBannerMode) {
        this.songEditNativBannerMode = songEditNativBannerMode;
    }

    public void setSplashMode(String splashMode) {
        this.splashMode = splashMode;
    }

    public void setSplashNativ(String splashNativ) {
        this.splashNativ = splashNativ;
    }

    public void setStartAppId(String startAppId) {
        this.startAppId = startAppId;
    }

    public void setStartAppMode(String startAppMode) {
        this.startAppMode = startAppMode;
    }

    /**
     * Setter names repeat the field name with its first letter raised, so this one keeps the
     * Native spelling while setSplashNativ keeps Nativ.
     */
    public void setStartAppNativeMode(String startAppNativeMode) {
        this.startAppNativeMode = startAppNativeMode;
    }

    public void setStartBackInterMode(String startBackInterMode) {
        this.startBackInterMode = startBackInterMode;
    }

    public void setStartBannerMode(String startBannerMode) {
        this.startBannerMode = startBannerMode;
    }

    public void setStartInterMode(String startInterMode) {
        this.startInterMode = startInterMode;
    }

    public void setStartNativBannerMode(String startNativBannerMode) {
        this.startNativBannerMode = startNativBannerMode;
    }

    public void setThreeUrl(String threeUrl) {
        this.threeUrl = threeUrl;
    }
}
