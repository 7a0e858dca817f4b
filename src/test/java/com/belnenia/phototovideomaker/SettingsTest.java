/*
 * Checks the settings screen's video quality list. It expects row 2 to start checked with a
 * 480x720 size in MyApplication's static fields. Picking row 0 must set 720x1280 and store 0 under
 * the quality preference. The test then resets the static size and expects MyApplication.initData
 * to restore the stored choice.
 */
package com.belnenia.phototovideomaker;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.p004ui.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        AppHost.grantStorage();
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    @Test
    public void choosingAQualitySetsTheVideoSizeAndIsKept() throws Exception {
        AppHost.launch().findViewById(R.id.start).performClick();
        MainActivity main = AppHost.openNext(MainActivity.class, 5000);
        main.settingsButton.performClick();
        SettingsActivity settings = AppHost.openNext(SettingsActivity.class, 5000);
        ListView list = settings.qualityList;
        // Row 2 is the default, the same fallback passed to getInt when reading the stored
        // preference.
        assertEquals(2, list.getCheckedItemPosition());
        assertEquals(480, MyApplication.videoWidth);
        assertEquals(720, MyApplication.videoHeight);

        // A null view and position 0 go through the list's item click handling as a tap on the
        // first row would.
        list.performItemClick(null, 0, 0);
        assertEquals(720, MyApplication.videoWidth);
        assertEquals(1280, MyApplication.videoHeight);
        assertEquals(0, PreferenceHelper.getInstance(settings).getInt("pref_key_video_quality", 2));

        // A restart: the application's start-up reads the stored choice back.
        MyApplication.videoWidth = 480;
        // Putting the static size back to the default means the asserts after initData pass only
        // if initData changes it from the stored value.
        MyApplication.videoHeight = 720;
        // A fresh temporary directory is registered as the media store before initData runs.
        AppHost.registerMediaStore(Files.createTempDirectory("media").toFile());
        MyApplication.getInstance().initData();
        assertEquals(720, MyApplication.videoWidth);
        assertEquals(1280, MyApplication.videoHeight);
    }
}
