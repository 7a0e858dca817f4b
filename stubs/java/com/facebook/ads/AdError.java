// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves.
// Every load answers "no fill" and nothing is ever shown.
package com.facebook.ads;

public class AdError {
    /** The only error this stand-in ever reports. */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
