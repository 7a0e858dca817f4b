package com.belnenia.phototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.AdStubServer;
import unnamed.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // The config list and ad items are static, so without this step one test's values would
        // carry into the next.
        AppHost.reset();
        AppHost.grantStorage();
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    /** The stand-in server, answering the config request with the given JSON instead of its own file. */
    public void serveConfig(String json) throws Exception {
        // Each call gets a fresh data folder, so an earlier served JSON can't linger.
        File data = folder.newFolder();
        // Written to the place under the data folder where the server's own file lives in
        // stubs/data, so this JSON is answered instead.
        Files.write(Files.createDirectories(data.toPath().resolve("config")).resolve("com.belnenia.phototovideomaker.json"),
                json.getBytes(StandardCharsets.UTF_8));
        // Any running server is stopped before its replacement starts on a new port.
        AppHost.stopServer();
        AppHost.server = new AdStubServer(data).start(0);
        // Only the config address is redirected; the ad service address keeps whatever value it
        // had before.
        AdConfig.configUrl = AppHost.server.configUrl();
    }

    @Test
    public void splashOpensStartWithTheServersConfig() throws Exception {
        AppHost.startServer();
        StartActivity start = AppHost.launch();
        assertEquals("off", MyApplication.adConfigs.get(0).splashMode);
        assertEquals("gamezop", MyApplication.adConfigs.get(0).checkOddGameMode);
        assertTrue(AdConfig.configLoaded);
        assertTrue(AppHost.splash.isFinishing());
        assertTrue(start.imageUrls1[0].startsWith(AppHost.server.baseUrl()));
    }

    @Test
    public void splashFallsBackToLocalConfigWithoutServer() throws Exception {
        // Port 9 on loopback has nothing listening, so the config request fails and the local
        // fallback is used.
        AppHost.noServer();
        AppHost.launch();
        assertEquals(1, MyApplication.adConfigs.size());
        assertTrue(MyApplication.adConfigs.get(0).checkLocalAd);
        assertEquals("", MyApplication.adConfigs.get(0).splashMode);

        // Launched again in the same process, now with the server: its config is the one read.
        AppHost.startServer();
        // No reset between the launches, so this checks that a served config replaces the fallback
        // left in the list.
        AppHost.launch();
        assertEquals("off", MyApplication.adConfigs.get(0).splashMode);
    }

    @Test
    public void configAnswerWithoutAWholeEntryTakesTheFallback() throws Exception {
        // A failed answer with no data array must still leave the single fallback entry.
        serveConfig("{\"success\":0}");
        AppHost.launch();
        assertTrue(MyApplication.adConfigs.get(0).checkLocalAd);

        serveConfig("{\"success\":1,\"data\":[]}");
        // Set to "stale" first, so the empty value asserted below shows that the fallback
        // overwrote the old entry.
        MyApplication.adConfigs.get(0).splashMode = "stale";
        AppHost.launch();
        assertEquals("", MyApplication.adConfigs.get(0).splashMode);

        JSONObject config = new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/data/config/com.belnenia.phototovideomaker.json")), StandardCharsets.UTF_8));
        // The real config with one key removed: an entry lacking a field counts as incomplete and
        // takes the fallback too.
        config.getJSONArray("data").getJSONObject(0).remove("splashmode");
        serveConfig(config.toString());
        MyApplication.adConfigs.get(0).splashMode = "stale";
        AppHost.launch();
        assertEquals("", MyApplication.adConfigs.get(0).splashMode);
    }

    @Test
    public void splashOpensStartOnceAndNothingAfterItIsLeft() throws Exception {
        AppHost.noServer();
        AppHost.launch();
        // Storage is already held: no request, whose answer would fetch and time a second time.
        assertNull(shadowOf(AppHost.splash).getLastRequestedPermission());

        // A second launch that the user leaves while its config request is still unanswered.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // This socket queues connections but never accepts or answers them, so the config
            // request stays pending.
            AdConfig.configUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/info/video_maker.php";
            ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
            // The user leaves the screen before any answer arrives.
            left.pause().stop().destroy();
            // Passes only if nothing is started within 8 seconds, so a destroyed splash must not
            // open StartActivity.
            assertThrows(AssertionError.class, () -> AppHost.nextStarted(8000));
            // The hanging request is cancelled before the socket closes, so it can't reach later
            // tests.
            left.get().httpClient.cancelAllRequests(true);
        }
    }

    @Test
    public void splashGoesOnOnAndroid5() throws Exception {
        AppHost.startServer();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is faked as 21 only while the splash is created, and restored in finally so
        // later code sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            AppHost.splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The test passes if StartActivity still opens within 15 seconds.
        AppHost.openNext(StartActivity.class, 15000);
    }
}
