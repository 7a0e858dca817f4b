package com.belnenia.phototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    public SplashActivity splash;

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.grantStorage();
    }

    @After
    public void tearDown() {
        if (splash != null && splash.timer != null) {
            splash.timer.cancel();
        }
        AppHost.stopServer();
    }

    @Test
    public void splashOpensStartWithTheServersConfig() throws Exception {
        AppHost.startServer();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StartActivity start = AppHost.openNext(StartActivity.class, 10000);
        assertEquals("off", SplashActivity.appConfigs.get(0).splashMode);
        assertEquals("gamezop", SplashActivity.appConfigs.get(0).checkOddGameMode);
        assertTrue(AdConfig.configLoaded);
        assertTrue(splash.isFinishing());
        assertTrue(start.imageUrls1[0].startsWith(AppHost.server.baseUrl()));
    }

    @Test
    public void splashFallsBackToLocalConfigWithoutServer() throws Exception {
        AppHost.noServer();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.openNext(StartActivity.class, 10000);
        assertEquals(1, SplashActivity.appConfigs.size());
        assertTrue(SplashActivity.appConfigs.get(0).checkLocalAd);
        assertEquals("", SplashActivity.appConfigs.get(0).splashMode);
    }
}
