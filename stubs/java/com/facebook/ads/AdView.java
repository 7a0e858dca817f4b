// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves.
// Every load answers "no fill" and nothing is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view that stays empty: loadAd() has no listener to answer, so it does nothing. */
public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
