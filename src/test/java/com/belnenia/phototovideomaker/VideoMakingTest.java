/*
 * Runs the app's video pipeline from start to end and checks the output with ffmpeg and ffprobe.
 * Photos, and optionally a song, are added to MyApplication, then ImageCreatorService runs,
 * followed by CreateVideoService. The test does not let Robolectric run services by itself:
 * runNextService takes each started intent and builds that service by hand, in that order.
 * Progress reaches the test through either ProgressActivity's views or a Recorder set as the
 * progress listener. The synthetic photos have white ends on their long side, so sampled pixels
 * show whether each photo was cropped to fill the 480x720 frame.
 */
package com.belnenia.phototovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.p004ui.MyCreationActivity;
import com.belnenia.phototovideomaker.p004ui.ProgressActivity;
import com.belnenia.phototovideomaker.service.CreateVideoService;
import com.belnenia.phototovideomaker.service.ImageCreatorService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppConstants;
import unnamed.FileUtils;
import unnamed.ImageData;
import unnamed.ProgressListener;
import unnamed.TrackInfo;
import unnamed.VideoTaskHelper;

/** Makes videos as the app does (ImageCreatorService, then CreateVideoService) and checks them with ffprobe. */
@RunWith(RobolectricTestRunner.class)
public class VideoMakingTest {
    /**
     * Set in setUp: app is the running MyApplication, photos holds generated inputs in its cache,
     * and the other two are the folders the services write frames and videos to.
     */
    public MyApplication app;
    public File photos, tempDir, videoDir;

    /** Records the callbacks of one video. */
    public static class Recorder implements ProgressListener {
        /**
         * Copy-on-write lists and a volatile status let the test thread, which polls status, see
         * values written by the callbacks on another thread.
         */
        public List<Float> loading = new CopyOnWriteArrayList<>(), render = new CopyOnWriteArrayList<>();
        public volatile String status;

        public void onLoadingProgress(float progress) { loading.add(progress); }

        public void onRenderProgress(float progress) { render.add(progress); }

        public void onStatusChanged(String status) { this.status = status; }
    }

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        AppHost.grantStorage();
        AppHost.startServer();
        AppHost.launch();
        app = MyApplication.getInstance();
        // VideoTaskHelper.listener is static, so a listener left by an earlier test is cleared
        // first.
        VideoTaskHelper.setProgressListener(null);
        // Static and shared, so it is reset to ffmpeg from the PATH before each test; some tests
        // point it at a missing or slowed binary.
        CreateVideoService.ffmpegPath = "ffmpeg";
        photos = new File(app.getCacheDir(), "photos");
        photos.mkdirs();
        tempDir = new File(FileUtils.rootPath, FileUtils.tempPath);
        videoDir = new File(AppConstants.videoDirPath);
        // Frames and videos left by earlier tests are deleted, so onlyVideo and the frame-count
        // checks see only this test's output; a missing folder gives null and is skipped.
        for (File dir : new File[]{tempDir, videoDir}) {
            File[] old = dir.listFiles();
            for (int i = 0; old != null && i < old.length; i++) {
                old[i].delete();
            }
        }
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    /** A photo of one colour whose ends along its long side (150 px each) are white: the crop cuts them off. */
    public String photo(String name, int width, int height, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // along is the position on the long side: the column for a landscape photo, the row
            // otherwise. For 800x600, columns below 150 or from 650 on turn white; for 300x900,
            // rows below 150 or from 750 on. Square photos get no white, because width != height
            // is false.
            int along = width > height ? i % width : i / width;
            pixels[i] = width != height && (along < 150 || along >= Math.max(width, height) - 150) ? 0xffffffff : colour;
        }
        // The stride is the width because pixels were filled row by row.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        File file = new File(photos, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageData image = new ImageData();
        image.imagePath = file.getAbsolutePath();
        // Each call adds one selected image, so the order of the calls is the order of the photos
        // in the video.
        app.addSelectedImage(image);
        return image.imagePath;
    }

    public static String run(String... command) throws Exception {
        // Stderr is merged into the output, so a failure's messages become the assert text, and
        // all output is read before waitFor so that a full pipe cannot block the child.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /** Runs the next service that the app started, as Android would, checking that it is the expected one. */
    public void runNextService(Class<? extends Service> expected) throws Exception {
        // A one-element array lets the lambda store the intent it took, because
        // getNextStartedService hands each started intent out only once.
        Intent[] found = new Intent[1];
        AppHost.waitFor(expected.getSimpleName() + " to start", 30000,
                () -> (found[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(expected.getName(), found[0].getComponent().getClassName());
        // Builds the service from the very intent that started it, then calls onCreate and
        // onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(expected, found[0]).create().startCommand(0, 1);
    }

    public File onlyVideo() {
        // Exactly one file named Video_ plus digits and .mp4 must be in the folder.
        File[] files = videoDir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Video_\\d+\\.mp4"));
        return files[0];
    }

    /** The colour (0xRRGGBB) of the video's pixel at x, y of the frame at the given second. */
    public static int pixel(File video, double second, int x, int y) throws Exception {
        // Seeks to the given second, decodes one frame, converts it to rgb24 and crops it to the
        // single pixel at x, y, writing 3 raw bytes to standard output.
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", "" + second, "-i", video.getPath(), "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor());
        // Java bytes are signed, so each one is masked before shifting; bytes d0, 30, 20 give
        // 0xd03020.
        return (rgb[0] & 0xff) << 16 | (rgb[1] & 0xff) << 8 | (rgb[2] & 0xff);
    }

    /** Whether a colour is near the expected one, allowing for JPEG and H.264 losses. */
    public static boolean near(int colour, int expected) {
        // Shifts 0, 8 and 16 check blue, green and red in turn, and alpha is ignored; 0xc83a28
        // against 0xd03020 differs by 8, 10 and 8, all within 40, so it counts as near.
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((colour >> shift & 0xff) - (expected >> shift & 0xff)) > 40) {
                return false;
            }
        }
        return true;
    }

    /** ffprobe's streams (codec_type, width, height, nb_frames) and format duration of a video. */
    public static JSONObject probe(File video) throws Exception {
        return new JSONObject(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height,nb_frames",
                "-show_entries", "format=duration", "-of", "json", video.getPath()));
    }

    public static void assertVideo(JSONObject probe, int frames, boolean audio) throws Exception {
        JSONArray streams = probe.getJSONArray("streams");
        assertEquals(audio ? 2 : 1, streams.length());
        JSONObject video = streams.getJSONObject(0);
        assertEquals("video", video.getString("codec_type"));
        assertEquals(480, video.getInt("width"));
        assertEquals(720, video.getInt("height"));
        assertEquals(frames, video.getInt("nb_frames"));
        if (audio) {
            assertEquals("audio", streams.getJSONObject(1).getString("codec_type"));
        }
        // A 25 fps rate is assumed, so 85 frames must last 3.4 s and 55 frames 2.2 s, each within
        // 0.1 s.
        assertEquals(frames / 25.0, probe.getJSONObject("format").getDouble("duration"), 0.1);
    }

    @Test
    public void threePhotosAndASongMakeAVideoShownInMyCreation() throws Exception {
        // One landscape, one portrait and one square photo test cropping from each direction.
        photo("wide.jpg", 800, 600, 0xffd03020);
        photo("tall.jpg", 300, 900, 0xff20a040);
        photo("small.jpg", 200, 200, 0xff3050e0);
        File song = new File(photos, "song.mp3");
        // A 10-second sine tone in MP3 is longer than the video, so the audio must be cut to fit.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=10", "-c:a", "libmp3lame", song.getPath());
        TrackInfo track = new TrackInfo();
        track.path = song.getPath();
        app.setCurrentSong(track);

        // The progress screen is opened before the services run so that it receives their
        // progress.
        ProgressActivity progress = AppHost.open(new Intent(AppHost.app(), ProgressActivity.class));
        app.startService(new Intent(app, ImageCreatorService.class));
        runNextService(ImageCreatorService.class);
        runNextService(CreateVideoService.class);
        // The hidden message turning visible marks the end of the encode on this screen.
        AppHost.waitFor("the video", 60000, () -> progress.hiddenMessageText.getVisibility() == View.VISIBLE);

        assertEquals(85, ImageCreatorService.framesFor(3));
        File video = onlyVideo();
        // 3 photos x 25 frames + 2 transitions x 5 frames at 25 fps; the 10 s song is cut to 3.4 s.
        assertVideo(probe(video), 85, true);
        // A full decode to the null muxer must print no errors, which with -v error means empty
        // output.
        assertEquals("", run("ffmpeg", "-v", "error", "-i", video.getPath(), "-f", "null", "-"));
        // Each photo covers the frame, cropped at its centre: the white ends are cut off, not squeezed in.
        assertTrue(near(pixel(video, 0.5, 2, 360), 0xd03020));
        // The left and right columns of the landscape photo at 0.5 s would show white if its ends
        // had been squeezed in, not cropped.
        assertTrue(near(pixel(video, 0.5, 477, 360), 0xd03020));
        // At 1.7 s the tall photo is on screen; its top and bottom rows must be green, not white.
        assertTrue(near(pixel(video, 1.7, 240, 2), 0x20a040));
        assertTrue(near(pixel(video, 1.7, 240, 717), 0x20a040));
        // The square photo has no white, so a corner pixel shows it was scaled to fill the whole
        // frame.
        assertTrue(near(pixel(video, 3.0, 2, 2), 0x3050e0));
        // All frame images in the temp folder have been removed once the video is done.
        assertEquals(0, CreateVideoService.frameFiles(tempDir).length);
        assertEquals(100, progress.downloadView.progress);
        assertEquals(View.GONE, progress.progressText.getVisibility());
        assertNull(VideoTaskHelper.listener);

        progress.hiddenMessageText.performClick();
        MyCreationActivity creation = AppHost.openNext(MyCreationActivity.class, 5000);
        AppHost.waitFor("the video list", 10000, () -> creation.adapter != null);
        assertEquals(1, creation.videos.size());
        assertEquals(video.getAbsolutePath(), creation.videos.get(0).path);
    }

    @Test
    public void withoutASongTheVideoIsSilentAndProgressEndsAtOneHundredOnce() throws Exception {
        // Two photos give 55 frames: 2 x 25 plus one 5-frame transition.
        photo("a.jpg", 640, 480, 0xff808080);
        photo("b.jpg", 480, 720, 0xfff0e000);
        app.setCurrentSong(null);
        // A frame left by an earlier run must not end up in this video.
        tempDir.mkdirs();
        // An empty file with a frame-like name; the 55-frame count below would not hold if it were
        // picked up.
        new FileOutputStream(new File(tempDir, "img0055.jpg")).close();
        Recorder recorder = new Recorder();
        app.setProgressListener(recorder);

        app.startService(new Intent(app, ImageCreatorService.class));
        runNextService(ImageCreatorService.class);
        runNextService(CreateVideoService.class);
        AppHost.waitFor("the video", 60000, () -> recorder.status != null);

        // The recorder stays set as the listener after the run.
        assertTrue(VideoTaskHelper.listener == recorder);
        File video = onlyVideo();
        // The finished status carries the video's absolute path.
        assertEquals(video.getAbsolutePath(), recorder.status);
        assertVideo(probe(video), 55, false);
        assertEquals(0, CreateVideoService.frameFiles(tempDir).length);
        assertEquals(100f, recorder.loading.get(recorder.loading.size() - 1), 0);
        assertEquals(100f, recorder.render.get(recorder.render.size() - 1), 0);
        // Render progress must rise strictly on each call, so 100 appears only once, as the last
        // value.
        for (int i = 0; i + 1 < recorder.render.size(); i++) {
            assertTrue(recorder.render.get(i) < recorder.render.get(i + 1));
        }
    }

    @Test
    public void whenFfmpegFailsNoVideoIsListedAndProgressStopsShortOfOneHundred() throws Exception {
        photo("a.jpg", 480, 720, 0xff000080);
        // Points at a file that does not exist, so ffmpeg cannot start.
        CreateVideoService.ffmpegPath = new File(photos, "no-ffmpeg").getPath();
        Recorder recorder = new Recorder();
        app.setProgressListener(recorder);

        app.startService(new Intent(app, ImageCreatorService.class));
        runNextService(ImageCreatorService.class);
        runNextService(CreateVideoService.class);
        // Waiting for the frames to be removed is the sign that the failed run has ended.
        AppHost.waitFor("the frames to be removed", 30000, () -> CreateVideoService.frameFiles(tempDir).length == 0);

        assertTrue(recorder.render.isEmpty());
        assertNull(recorder.status);
        File[] files = videoDir.listFiles();
        // Either no video folder exists or it is empty.
        assertEquals(0, files == null ? 0 : files.length);
    }

    @Test
    public void aProgressScreenOpenedAgainDuringTheEncodeReachesOneHundredAndLeadsToTheVideo() throws Exception {
        photo("a.jpg", 480, 720, 0xff808080);
        app.setCurrentSong(null);
        // ffmpeg waits (5 s at most) until the test says go, so the encode is under way while the screens change.
        File go = new File(photos, "go");
        File slowFfmpeg = new File(photos, "slow-ffmpeg");
        // The script checks up to 50 times, 0.1 s apart, for the go file, then replaces itself
        // with the real ffmpeg, passing on the same arguments.
        Files.writeString(slowFfmpeg.toPath(), "#!/bin/sh\nfor i in $(seq 50); do [ -e '" + go + "' ] && break; sleep 0.1; done\nexec ffmpeg \"$@\"\n");
        slowFfmpeg.setExecutable(true);
        CreateVideoService.ffmpegPath = slowFfmpeg.getPath();

        // setup() takes the first progress screen through create, start and resume, as a real
        // launch would.
        ActivityController<ProgressActivity> first = Robolectric.buildActivity(ProgressActivity.class).setup();
        app.startService(new Intent(app, ImageCreatorService.class));
        runNextService(ImageCreatorService.class);
        runNextService(CreateVideoService.class);
        // Android lists CreateVideoService as running: leaving the progress screen closes it, and Start opens a new one.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, CreateVideoService.class);
        // The activity manager is made to report CreateVideoService as running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        first.pause().stop();
        // Pausing and stopping alone must make the screen finish.
        assertTrue(first.get().isFinishing());
        MainActivity main = AppHost.open(new Intent(app, MainActivity.class));
        // Start on the main screen must open a new progress screen while the encode is still held.
        main.findViewById(R.id.llStart).performClick();
        ProgressActivity progress = AppHost.openNext(ProgressActivity.class, 5000);
        // The encode is released only after the new screen exists, so that screen must take over
        // and reach 100.
        go.createNewFile();
        AppHost.waitFor("the video", 60000, () -> progress.hiddenMessageText.getVisibility() == View.VISIBLE);

        assertEquals(100, progress.downloadView.progress);
        progress.hiddenMessageText.performClick();
        MyCreationActivity creation = AppHost.openNext(MyCreationActivity.class, 5000);
        AppHost.waitFor("the video list", 10000, () -> creation.adapter != null);
        assertEquals(1, creation.videos.size());
        assertEquals(onlyVideo().getAbsolutePath(), creation.videos.get(0).path);
    }

    @Test
    public void afterAStartWithoutTheConfigServerNextOnTheFinishedScreenOpensMyCreation() throws Exception {
        // The mode that a start without the config server leaves.
        MyApplication.adConfigs.get(0).progressInterMode = "";
        ProgressActivity progress = AppHost.open(new Intent(AppHost.app(), ProgressActivity.class));
        // Progress of 100 is given straight to the screen, and idling the main looper runs any UI
        // work it posted before the tap.
        progress.onRenderProgress(100);
        shadowOf(Looper.getMainLooper()).idle();
        progress.hiddenMessageText.performClick();
        AppHost.openNext(MyCreationActivity.class, 5000);
    }
}
