// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves.
// Every load answers "no fill" and nothing is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    /** The listener of the latest load; destroy() clears it so a pending answer is dropped. */
    public InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    /** A load with no listener: nobody to answer, so nothing happens. */
    public void loadAd() {
    }

    /** Posts onError(this, AdError.NO_FILL) to the main looper. */
    public void loadAd(LoadConfig config) {
        final InterstitialAdListener l = config == null ? null : config.listener;
        listener = l;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == l) {
                    l.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }

    public static class LoadConfig {
        public InterstitialAdListener listener;
    }

    public static class LoadConfigBuilder {
        public final LoadConfig config = new LoadConfig();

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            config.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return config;
        }
    }
}
