/*
 * Checks that videos saved in the app's video folder show up in both the main screen's list and
 * the creation grid, and that tapping one opens the player on that file. Before each test, setUp
 * empties the folder and makeVideo fills it with short clips that an external ffmpeg process
 * encodes. openMain then walks from the start screen to MainActivity. Both lists share
 * assertPlays: it takes the next player screen, checks its path and started state, then backs out.
 * A second test covers the message shown when the folder is empty.
 */
package com.belnenia.phototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnenia.phototovideomaker.p004ui.MyCreationActivity;
import com.belnenia.phototovideomaker.p004ui.PlayVideoFromMyCreationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {
    /**
     * Built from AppConstants.videoDirPath for each test instance; setUp empties and recreates it,
     * and makeVideo writes into it.
     */
    public File videoDir = new File(AppConstants.videoDirPath);

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        AppHost.grantStorage();
        AppHost.startServer();
        // listFiles gives null when the folder does not exist yet, so the loop tests old for null
        // before reading its length; only plain files directly inside are removed.
        File[] old = videoDir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // Runs after the clean-up so the folder exists even on a first run, before any clip is
        // written into it.
        videoDir.mkdirs();
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    public MainActivity openMain() throws Exception {
        StartActivity start = AppHost.launch();
        start.findViewById(R.id.start).performClick();
        MainActivity main = AppHost.openNext(MainActivity.class, 5000);
        // The filled videoAdapter field is the signal that the list is ready; the lambda reads it
        // again on each check.
        AppHost.waitFor("the video list", 5000, () -> main.videoAdapter != null);
        return main;
    }

    public void makeVideo(String name) throws Exception {
        // Needs ffmpeg on the PATH and writes one second of lavfi test pattern, 64x64 at 5 fps,
        // overwriting any file of that name; a missing binary makes start() throw, and a failing
        // encode fails the exit-code assert.
        Process process = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=5:duration=1",
                "-pix_fmt", "yuv420p", new File(videoDir, name).getAbsolutePath()).start();
        assertEquals(0, process.waitFor());
    }

    public void assertPlays(String path) throws Exception {
        PlayVideoFromMyCreationActivity player = AppHost.openNext(PlayVideoFromMyCreationActivity.class, 5000);
        ShadowVideoView video = shadowOf(player.videoView);
        // The player may be given either a path or a URI, so the check falls back to the URI
        // string when no path was set; either way it must equal the absolute file path.
        assertEquals(path, video.getVideoPath() != null ? video.getVideoPath() : video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Backing out must finish the player, so the caller's screen is on top again for the next
        // step.
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void bothListsShowTheSavedVideosAndPlayTheTappedOne() throws Exception {
        makeVideo("Video_1.mp4");
        makeVideo("Video_2.mp4");
        MainActivity main = openMain();
        RecyclerView list = main.videoRecyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, main.errorText.getVisibility());
        // A RecyclerView has no child views until it is measured and laid out, so it gets an exact
        // 600x900 size first; the test expects child 1, the second row, to be Video_2.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 900);
        list.getChildAt(1).performClick();
        assertPlays(new File(videoDir, "Video_2.mp4").getAbsolutePath());

        main.myCreationButton.performClick();
        MyCreationActivity creation = AppHost.openNext(MyCreationActivity.class, 5000);
        AppHost.waitFor("the video grid", 5000, () -> creation.adapter != null);
        GridView grid = creation.albumGrid;
        assertEquals(2, grid.getAdapter().getCount());
        // The grid's row is built straight from its adapter with no recycled view; position 0 must
        // play Video_1.
        grid.getAdapter().getView(0, null, grid).performClick();
        assertPlays(new File(videoDir, "Video_1.mp4").getAbsolutePath());

        creation.backButton.performClick();
        AppHost.openNext(MainActivity.class, 5000);
    }

    @Test
    public void noSavedVideoShowsTheMessage() throws Exception {
        MainActivity main = openMain();
        assertEquals(0, main.videoRecyclerView.getAdapter().getItemCount());
        // With the folder left empty, the list has no rows and the error text becomes visible.
        assertEquals(View.VISIBLE, main.errorText.getVisibility());
    }
}
