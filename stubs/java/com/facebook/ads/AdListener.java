// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves.
// Every load answers "no fill" and nothing is ever shown.
package com.facebook.ads;

/** The callbacks that every ad's listener has. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
