/*
 * Drives the start screen, the exit screen and the thanks screen under Robolectric, with the local
 * config server and without it. Each step checks what a tap leads to. nextUrl reads the data of
 * the next started intent, and AppHost.openNext takes the next screen to open. The start field
 * holds the launched StartActivity for the waitFor conditions to read. The offline test changes ad
 * modes on the shared MyApplication.adConfigs entry between taps, checking that each screen still
 * opens when a mode is set.
 */
package com.belnenia.phototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.p004ui.SettingsActivity;
import com.belnenia.phototovideomaker.p004ui.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * Set by each test from AppHost.launch and read inside the waitFor conditions and later taps.
     */
    public StartActivity start;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // No server is started here, so each test picks one: startServer, or noServer for the
        // fallback path.
        AppHost.grantStorage();
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    public String nextUrl() throws Exception {
        // Each tap that leaves the app must start one intent, and this reads them one at a time in
        // order; getDataString gives the intent's data URI as text.
        return AppHost.nextStarted(5000).getDataString();
    }

    @Test
    public void startScreenShowsPromosAppsAndOpensEachLink() throws Exception {
        AppHost.startServer();
        start = AppHost.launch();
        // The wait needs both the grid built and the start banner layout hidden; once that holds,
        // the native ad layout is expected hidden as well.
        AppHost.waitFor("the config and the more-apps grid", 10000,
                () -> start.adRecyclerView != null && start.findViewById(R.id.ad_layoutstartbanner).getVisibility() == View.GONE);
        assertEquals(View.GONE, start.findViewById(R.id.ad_layout1startnative).getVisibility());
        // All three promo drawables must be set before the images are tapped below.
        AppHost.waitFor("the promo images", 10000, () -> start.imageView1.getDrawable() != null
                && start.imageView2.getDrawable() != null && start.imageView3.getDrawable() != null);

        RecyclerView grid = start.adRecyclerView;
        assertEquals(3, grid.getAdapter().getItemCount());
        // The grid has no child views until it is measured and laid out at an exact size; child 1
        // is the second app, whose store page must open.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 900);
        grid.getChildAt(1).performClick();
        assertEquals("market://details?id=com.belnenia.videocutter", nextUrl());

        // Rate opens this app's own store page, and More opens the address held in
        // AdConfig.moreAppsUrl.
        start.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.belnenia.phototovideomaker", nextUrl());
        start.findViewById(R.id.more).performClick();
        assertEquals(AdConfig.moreAppsUrl, nextUrl());
        // Each promo image opens its own address, in the order the images were tapped.
        start.imageView1.performClick();
        assertEquals("https://www.three.example/games", nextUrl());
        start.imageView2.performClick();
        assertEquals("https://www.gamezop.example/play", nextUrl());
        start.imageView3.performClick();
        assertEquals("https://www.qureka.example/quiz", nextUrl());

        // Privacy opens the in-app WebActivity instead of an outside intent, and its WebView must
        // load the privacy page from the server's base URL.
        start.findViewById(R.id.privacy).performClick();
        WebActivity web = AppHost.openNext(WebActivity.class, 5000);
        assertEquals(AppHost.server.baseUrl() + "/files/privacy.html", shadowOf(web.webView).getLastLoadedUrl());

        start.findViewById(R.id.start).performClick();
        AppHost.openNext(MainActivity.class, 5000);
    }

    @Test
    public void offlineFallbackLaunchStillLeadsToSettingsBackAndThanks() throws Exception {
        // With no server, launch uses the fallback config; offline is set only after the launch.
        AppHost.noServer();
        start = AppHost.launch();
        AppHost.offline();
        // The fallback's modes are empty; offline, no AdMob interstitial is made for "admob" either.
        start.findViewById(R.id.start).performClick();
        MainActivity main = AppHost.openNext(MainActivity.class, 5000);
        main.settingsButton.performClick();
        AppHost.openNext(SettingsActivity.class, 5000);
        // Setting the main interstitial mode on the shared config entry before the second tap
        // checks that settings still opens with that mode and no network.
        MyApplication.adConfigs.get(0).mainInterMode = "admob";
        main.settingsButton.performClick();
        AppHost.openNext(SettingsActivity.class, 5000);

        // Back on the start screen opens the exit screen, and back there shows a confirm dialog.
        start.onBackPressed();
        AdViewExit exit = AppHost.openNext(AdViewExit.class, 5000);
        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No returns to StartActivity, and the same exit screen is backed out of again to show a
        // new dialog.
        dialog.findViewById(R.id.btnno).performClick();
        AppHost.openNext(StartActivity.class, 5000);
        exit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        AppHost.openNext(Thanks.class, 5000);
        // Yes is checked twice: first with the fallback's empty exit mode, then with the
        // interstitial mode set.
        MyApplication.adConfigs.get(0).exitInterMode = "admob";
        exit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        AppHost.openNext(Thanks.class, 5000);
    }

    @Test
    public void exitScreenShowsAppsAndYesOpensThanks() throws Exception {
        AppHost.startServer();
        start = AppHost.launch();
        AppHost.waitFor("the more-apps list", 10000, () -> start.adRecyclerView != null);
        start.onBackPressed();
        AdViewExit exit = AppHost.openNext(AdViewExit.class, 5000);
        // With the server, the exit screen lists the same three apps and hides its banner layout.
        assertEquals(3, exit.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, exit.findViewById(R.id.ad_layoutbannermain).getVisibility());
        AppHost.waitFor("the promo images", 10000, () -> exit.image1.getDrawable() != null);

        exit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        Thanks thanks = AppHost.openNext(Thanks.class, 5000);
        thanks.findViewById(R.id.llRate).performClick();
        assertEquals("market://details?id=com.belnenia.phototovideomaker", nextUrl());
        // btnYes on the thanks screen must finish it.
        thanks.findViewById(R.id.btnYes).performClick();
        assertTrue(thanks.isFinishing());
    }
}
