// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves.
// Every load answers "no fill" and nothing is ever shown.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** An ad loaded with a config that carries its listener; every load answers no fill. */
public abstract class LoadableAd<L extends AdListener> implements Ad {
    /** The listener of the latest load; destroy() clears it so a pending answer is dropped. */
    public L listener;

    public void destroy() {
        listener = null;
    }

    public LoadConfigBuilder<L> buildLoadAdConfig() {
        return new LoadConfigBuilder<>();
    }

    /** Posts onError(this, AdError.NO_FILL) to the main looper; with no listener, does nothing. */
    public void loadAd(LoadConfig<L> config) {
        final L l = config == null ? null : config.listener;
        listener = l;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == l) {
                    l.onError(LoadableAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public static class LoadConfig<L> {
        public L listener;
    }

    public static class LoadConfigBuilder<L> {
        public final LoadConfig<L> config = new LoadConfig<>();

        public LoadConfigBuilder<L> withAdListener(L listener) {
            config.listener = listener;
            return this;
        }

        public LoadConfig<L> build() {
            return config;
        }
    }
}
