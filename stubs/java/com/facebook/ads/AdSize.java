// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves.
// Every load answers "no fill" and nothing is ever shown.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize(320, 50);

    public final int width;
    public final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
