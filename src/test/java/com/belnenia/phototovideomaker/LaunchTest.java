package com.belnenia.phototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.grantStorage();
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    @Test
    public void splashOpensStartWithTheServersConfig() throws Exception {
        AppHost.startServer();
        StartActivity start = AppHost.launch();
        assertEquals("off", SplashActivity.appConfigs.get(0).splashMode);
        assertEquals("gamezop", SplashActivity.appConfigs.get(0).checkOddGameMode);
        assertTrue(AdConfig.configLoaded);
        assertTrue(AppHost.splash.isFinishing());
        assertTrue(start.imageUrls1[0].startsWith(AppHost.server.baseUrl()));
    }

    @Test
    public void splashFallsBackToLocalConfigWithoutServer() throws Exception {
        AppHost.noServer();
        AppHost.launch();
        assertEquals(1, SplashActivity.appConfigs.size());
        assertTrue(SplashActivity.appConfigs.get(0).checkLocalAd);
        assertEquals("", SplashActivity.appConfigs.get(0).splashMode);
    }
}
