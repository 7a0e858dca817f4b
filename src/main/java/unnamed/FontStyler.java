/*
 * Sets the given title's typeface to the platform's default bold font; the context argument is not
 * used.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Styles a screen's toolbar title.
 */
public class FontStyler {
    public static void applyFont(Context context, TextView title) {
        title.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
