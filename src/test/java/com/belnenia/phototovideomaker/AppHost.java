package com.belnenia.phototovideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubs.AdStubServer;
import stubs.MediaStoreProvider;
import unnamed.AdConfig;

/**
 * Plays the part of Android for the tests and the start command: starts the stand-in server,
 * grants permissions, opens the activities that the app starts and runs its main looper.
 */
public class AppHost {
    public static AdStubServer server;
    public static SplashActivity splash;

    /** The stand-in ad config server on 127.0.0.1, with the app's service addresses pointed at it. */
    public static AdStubServer startServer() throws Exception {
        server = new AdStubServer(new File("stubs/data")).start(0);
        AdConfig.configUrl = server.configUrl();
        AdConfig.adServiceUrl = server.adServiceUrl();
        return server;
    }

    /** Addresses where nothing listens: every request fails. */
    public static void noServer() {
        AdConfig.configUrl = "http://127.0.0.1:9/info/video_maker.php";
        AdConfig.adServiceUrl = "http://127.0.0.1:9/adservice/get_ad_data_start.php";
    }

    /** Launches the app as Android would: SplashActivity first, then the StartActivity it opens. */
    public static StartActivity launch() throws Exception {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return openNext(StartActivity.class, 15000);
    }

    /** Ends what a launch left running: the splash timer and the stand-in server. */
    public static void finish() {
        if (splash != null && splash.timer != null) {
            splash.timer.cancel();
        }
        splash = null;
        stopServer();
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Clears what the app keeps in static fields, which outlive one test, and lets players prepare. */
    public static void reset() {
        MyApplication.adConfigs.clear();
        StartActivity.AdItem.setSharedAdItems(new ArrayList<>());
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Registers the media store stand-in for "media", answering from the files below the folder. */
    public static void registerMediaStore(File folder) {
        MediaStoreProvider.root = folder;
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(info);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Takes the device off the network: no active connection. */
    public static void offline() {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Runs the main looper until the condition holds, failing after the timeout. Robolectric's clock
     * moves on with the real one, so delayed messages (the app's and its libraries') come due.
     */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The next activity intent that the app started, waiting for it; permission requests are passed over. */
    public static Intent nextStarted(long timeoutMs) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor("an activity to start", timeoutMs, () -> {
            do {
                found[0] = shadowOf(app()).getNextStartedActivity();
            } while (found[0] != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(found[0].getAction()));
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the activity that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the next activity the app starts, checking that it is the expected screen. */
    public static <T extends Activity> T openNext(Class<T> expected, long timeoutMs) throws Exception {
        Intent intent = nextStarted(timeoutMs);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but " + intent.getComponent().getClassName() + " opened");
        }
        return open(intent);
    }
}
