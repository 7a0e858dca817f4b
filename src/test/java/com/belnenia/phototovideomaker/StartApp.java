package com.belnenia.phototovideomaker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the app under Robolectric as Android would, with the
 * stand-in ad config server on 127.0.0.1, and prints each screen that opens until StartActivity is
 * up. Not part of the test suite (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.startServer();
        System.out.println("Ad config server: " + AppHost.server.configUrl());
        AppHost.app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                System.out.println("Screen opened: " + activity.getClass().getSimpleName());
            }
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        });
        AppHost.grantStorage();
        StartActivity start = AppHost.launch();
        AppHost.waitFor("the more-apps grid", 15000, () -> start.adRecyclerView != null);
        System.out.println("StartActivity is up: splash mode \"" + MyApplication.adConfigs.get(0).splashMode
                + "\", " + start.adItems.size() + " apps in the more-apps grid");
        AppHost.finish();
    }
}
