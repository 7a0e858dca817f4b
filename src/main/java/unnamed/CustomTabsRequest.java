package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * A custom tab to open: the view intent and the start options it is launched with.
 */
public class CustomTabsRequest {
    public Intent intent;
    public Bundle extras;

    public CustomTabsRequest(Intent intent, Bundle extras) {
        this.intent = intent;
        this.extras = extras;
    }
}
