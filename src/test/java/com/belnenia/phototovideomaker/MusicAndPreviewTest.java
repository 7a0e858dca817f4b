package com.belnenia.phototovideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.p004ui.ImageEditActivity;
import com.belnenia.phototovideomaker.p004ui.PredefineMusicActivtiy;
import com.belnenia.phototovideomaker.p004ui.PreviewActivity;
import com.belnenia.phototovideomaker.p004ui.ProgressActivity;
import com.belnenia.phototovideomaker.p004ui.SongEditActivity;
import com.belnenia.phototovideomaker.service.ImageCreatorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import unnamed.AppConstants;
import unnamed.ImageData;

@RunWith(RobolectricTestRunner.class)
public class MusicAndPreviewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so tests can pause and resume the preview around the screens it opens, and feed results
     * back to it.
     */
    public ActivityController<PreviewActivity> previewController;
    public PreviewActivity preview;
    /**
     * Filled by openPreview in selection order; the order test compares the preview's slides
     * against these same objects.
     */
    public ImageData[] images = new ImageData[3];

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.grantStorage();
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    /** Starts the app as Android would, up to StartActivity, with the stand-in server. */
    public void launch() throws Exception {
        AppHost.startServer();
        AppHost.launch();
        // Cancelled so the splash's pending task can't run while the rest of the test goes on.
        AppHost.splash.timer.cancel();
        // What StartActivity started (its permission request) is passed over.
        while (shadowOf(AppHost.app()).getNextStartedActivity() != null) {
        }
    }

    /** Three small photos selected in order, and the preview open on them. */
    public void openPreview() throws Exception {
        File photos = folder.newFolder("photos");
        // Three photos; the count follows the array length.
        for (int i = 0; i < images.length; i++) {
            File file = new File(photos, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Widths 40, 41 and 42 pixels make the three JPEGs differ from one another.
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            images[i] = new ImageData();
            images[i].imagePath = file.getAbsolutePath();
            // Added to the application's selection, which the preview opens on; slides are later
            // compared with these objects.
            MyApplication.getInstance().addSelectedImage(images[i]);
        }
        // setup takes the preview through create, start and resume.
        previewController = Robolectric.buildActivity(PreviewActivity.class, new Intent(AppHost.app(), PreviewActivity.class)).setup();
        preview = previewController.get();
    }

    /** Taps Music on the preview and opens the screen it asks for, with the preview paused behind it. */
    public ShadowActivity.IntentForResult openMusicFromPreview() throws Exception {
        preview.btnMusic.performClick();
        // The music screen is opened for a result; the request is returned so its result can later
        // be given back to the preview.
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(PredefineMusicActivtiy.class.getName(), request.intent.getComponent().getClassName());
        // Paused as Android would pause the preview once the music screen is on top.
        previewController.pause();
        return request;
    }

    public static byte[] readAll(InputStream in) throws Exception {
        // The stream is closed once read, even when reading fails.
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }

    /** Asserts that the preview is playing the song at this path. */
    public void assertPreviewPlays(String path) {
        assertTrue(preview.player.isPlaying());
        // The shadow records what the player was given; comparing as DataSource checks that it is
        // this exact path.
        assertEquals(DataSource.toDataSource(path), shadowOf(preview.player).getDataSource());
    }

    @Test
    public void builtInTrackBecomesTheCurrentSongAndThePreviewPlaysIt() throws Exception {
        launch();
        openPreview();
        ShadowActivity.IntentForResult request = openMusicFromPreview();
        PredefineMusicActivtiy music = AppHost.open(request.intent);

        // The third tile is chosen; its track is raw _3, whose bytes are compared with the copy
        // below.
        music.songGrid.getChildAt(2).performClick();
        assertTrue(music.player.isPlaying());
        shadowOf(music).clickMenuItem(R.id.menu_done);
        // Done may finish the screen only after delayed work, so the test waits instead of
        // asserting at once.
        AppHost.waitFor("the music screen to finish", 5000, music::isFinishing);

        // The chosen track is expected as a copy named temp.mp3 in the music folder, and that copy
        // becomes the current song.
        File temp = new File(AppConstants.musicDir, "temp.mp3");
        assertEquals(temp.getAbsolutePath(), MyApplication.getInstance().getCurrentSong().path);
        // The copy must match the raw resource byte for byte.
        assertArrayEquals(readAll(music.getResources().openRawResource(R.raw._3)), Files.readAllBytes(temp.toPath()));
        assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());

        // The music screen's own result code and data reach the preview; the resume that follows
        // is when it should start the new song.
        shadowOf(preview).receiveResult(request.intent, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        previewController.resume();
        assertPreviewPlays(temp.getAbsolutePath());
    }

    @Test
    public void deviceSongChosenInSongEditIsCurrentAndThePreviewPlaysIt() throws Exception {
        launch();
        File songs = folder.newFolder("songs");
        for (String name : new String[]{"first.mp3", "second.mp3"}) {
            Files.write(new File(songs, name).toPath(), readAll(AppHost.app().getResources().openRawResource(R.raw._1)));
        }
        // Registered before the screens open, so the device song list finds both files.
        AppHost.registerMediaStore(songs);
        openPreview();
        ShadowActivity.IntentForResult request = openMusicFromPreview();
        PredefineMusicActivtiy music = AppHost.open(request.intent);

        shadowOf(music).clickMenuItem(R.id.menu_albm);
        // The music screen finishes itself when it hands over to the song editor.
        assertTrue(music.isFinishing());
        Intent next = shadowOf(music).getNextStartedActivityForResult().intent;
        assertEquals(SongEditActivity.class.getName(), next.getComponent().getClassName());
        SongEditActivity songEdit = AppHost.open(next);

        ListView list = songEdit.songList;
        assertEquals(2, list.getAdapter().getCount());
        // The second row is expected to be second.mp3, which the assertion below checks as the
        // current song.
        list.performItemClick(list.getChildAt(1), 1, 1);
        String chosen = new File(songs, "second.mp3").getAbsolutePath();
        assertEquals(chosen, MyApplication.getInstance().getCurrentSong().path);
        assertTrue(songEdit.isFinishing());

        // The preview gets RESULT_CANCELED with no data, yet it is still expected to play the song
        // chosen in the editor.
        shadowOf(preview).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        previewController.resume();
        assertPreviewPlays(chosen);
    }

    @Test
    public void previewEditReturnsTheNewOrder() throws Exception {
        launch();
        openPreview();
        preview.btnEdit.performClick();
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        // This extra marks the editor as opened from the preview. Done then finishes it with a
        // result, whereas the photo selection path has done open a new preview.
        assertTrue(request.intent.hasExtra("extra_from_preview"));
        previewController.pause();
        ImageEditActivity edit = AppHost.open(request.intent);

        // Moving item 0 to position 2 turns the order 0, 1, 2 into 1, 2, 0, which is what the
        // slides are compared with below.
        edit.adapter.moveItem(0, 2);
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        assertTrue(edit.isFinishing());
        shadowOf(preview).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        previewController.resume();
        // Runs what the result and resume posted, so the preview's slides reflect the new order
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(images[1], images[2], images[0]), preview.slides);
        assertEquals(1, preview.slideIndex);
    }

    @Test
    public void createStartsTheVideoAndShowsItsProgress() throws Exception {
        launch();
        openPreview();
        preview.btnCreate.performClick();
        // A single tap on Create is expected to start the encoding service, open the progress
        // screen and close the preview.
        assertEquals(ImageCreatorService.class.getName(), shadowOf(AppHost.app()).getNextStartedService().getComponent().getClassName());
        assertEquals(ProgressActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void albumWithNoDeviceSongsShowsToastAndOpensNothing() throws Exception {
        launch();
        AppHost.registerMediaStore(folder.newFolder("empty"));
        PredefineMusicActivtiy music = AppHost.open(new Intent(AppHost.app(), PredefineMusicActivtiy.class));
        shadowOf(music).clickMenuItem(R.id.menu_albm);
        assertEquals("No Music found in device\nPlease add music in sdCard", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(music).getNextStartedActivity());
        // Unlike the case with songs, the screen stays open when nothing is found.
        assertFalse(music.isFinishing());
    }

    /** Opens the music screen by itself, plays a track, taps done and waits for the screen to close with its result. */
    public void doneOnMusicScreen(int taps) throws Exception {
        PredefineMusicActivtiy music = AppHost.open(new Intent(AppHost.app(), PredefineMusicActivtiy.class));
        // The second tile's track is playing when done is tapped.
        music.songGrid.getChildAt(1).performClick();
        // As on a device, a call that the player's state doesn't allow throws.
        shadowOf(music.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // One tap or several quick ones, as the calling test chooses.
        for (int i = 0; i < taps; i++) {
            shadowOf(music).clickMenuItem(R.id.menu_done);
        }
        AppHost.waitFor("the music screen to finish", 5000, music::isFinishing);
        // However done was reached, the screen must end with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
    }

    @Test
    public void doneWithAdMobChosenButNoNetworkAtOpenCompletesTheSelection() throws Exception {
        launch();
        // The song edit interstitial is set to AdMob, but the device goes offline before the
        // screen opens, so no ad can load and done must still finish.
        MyApplication.adConfigs.get(0).songEditInterMode = "admob";
        AppHost.offline();
        doneOnMusicScreen(1);
    }

    @Test
    public void doneTappedTwiceCompletesTheSelection() throws Exception {
        launch();
        // Two taps in a row must still finish the screen with RESULT_OK.
        doneOnMusicScreen(2);
    }

    @Test
    public void doneAfterAStartWithoutTheConfigServerCompletesTheSelection() throws Exception {
        // Without the server only the local fallback config is present, and done must still
        // finish.
        AppHost.noServer();
        AppHost.launch();
        doneOnMusicScreen(1);
    }
}
