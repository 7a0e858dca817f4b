// Stand-in for the StartApp SDK (com.startapp.android.publish), which no registry here serves.
// Nothing is ever loaded or shown.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {
    private StartAppAd() {
    }

    public static void enableAutoInterstitial() {
    }
}
