// Stand-in for the StartApp SDK (com.startapp.android.publish), which no registry here serves.
// Nothing is ever loaded or shown.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view that stays empty. */
public class Mrec extends FrameLayout {
    public Mrec(Context context) {
        super(context);
    }
}
