/*
 * Keeps a native ad and a style for a frame layout: setting a style also applies its background
 * when it has one, while setting the ad only stores it in the public field.
 */
package com.belnenia.phototovideomaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import unnamed.TemplateStyle;

/**
 * The frame that shows an AdMob native ad in the style it is given.
 */
public class TemplateView extends FrameLayout {
    public TemplateStyle styles;
    public UnifiedNativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(TemplateStyle styles) {
        this.styles = styles;
        // A style with no background leaves the view's current background in place.
        if (styles.background != null) {
            setBackground(styles.background);
        }
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
