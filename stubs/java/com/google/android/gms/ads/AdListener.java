// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves.
// Every load answers "no fill" and nothing is ever shown.
package com.google.android.gms.ads;

/** Every callback is a no-op unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * The form the stand-in calls. By default it hands the code on to the int form, so a listener
     * that overrides only onAdFailedToLoad(int) still hears the "no fill".
     */
    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error == null ? 0 : error.code);
    }
}
