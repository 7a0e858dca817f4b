package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Opens a custom tab intent and resolves the toolbar colour it carries.
 */
public class CustomTabsLauncher {
    public static int resolveColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void launch(Context context, Intent intent, Bundle extras) {
        ContextCompat.startActivity(context, intent, extras);
    }
}
