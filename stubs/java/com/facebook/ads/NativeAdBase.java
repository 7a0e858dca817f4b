// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves.
// Every load answers "no fill" and nothing is ever shown.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {
    /** The listener of the latest load. */
    public NativeAdListener listener;

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    /** Posts onError(this, AdError.NO_FILL) to the main looper; with no listener, does nothing. */
    public void loadAd(LoadConfig config) {
        final NativeAdListener l = config == null ? null : config.listener;
        listener = l;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == l) {
                    l.onError(NativeAdBase.this, AdError.NO_FILL);
                }
            }
        });
    }

    public static class LoadConfig {
        public NativeAdListener listener;
    }

    public static class LoadConfigBuilder {
        public final LoadConfig config = new LoadConfig();

        public LoadConfigBuilder withAdListener(NativeAdListener listener) {
            config.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return config;
        }
    }
}
