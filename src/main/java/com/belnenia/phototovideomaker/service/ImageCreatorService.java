/*
 * Renders the selected photos into numbered JPEG frames on a background thread, then starts
 * CreateVideoService to encode them. createImages takes the video size from MyApplication, clears
 * old frames and loads each photo with loadPixels. It writes transition frames from the previous
 * readable photo, then FRAMES_PER_PHOTO copies of the photo itself. frameCount numbers the files
 * and drives the progress sent through reportProgress, and the file pattern must match the one
 * CreateVideoService reads.
 */
package com.belnenia.phototovideomaker.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Log;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.Other_Class.THEMES;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.FileUtils;
import unnamed.ImageData;
import unnamed.ProgressListener;

/**
 * Renders the selected photos, scaled and cropped to the video size, as numbered JPEG frames in the
 * temp folder (each photo held FRAMES_PER_PHOTO frames, then the theme's transition into the next),
 * then starts CreateVideoService.
 */
public class ImageCreatorService extends Service {
    /**
     * At 25 fps each photo is held for one second and each transition lasts 0.2 seconds.
     */
    public static final int FPS = 25;
    public static final int FRAMES_PER_PHOTO = 25;
    public static final int TRANSITION_FRAMES = 5;
    public static final String FRAME_NAME = "img%04d.jpg";

    public MyApplication application;
    /**
     * frameCount is both the next file's number and the count written so far; totalFrames is the
     * expected count used for percentages.
     */
    public int width, height, frameCount, totalFrames, lastPercent;
    public File tempDir;

    public static int framesFor(int photos) {
        // e.g. three photos give 3 × 25 + 2 × 5 = 85 frames, one photo 25, none 0.
        return photos == 0 ? 0 : photos * FRAMES_PER_PHOTO + (photos - 1) * TRANSITION_FRAMES;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        application = MyApplication.getInstance();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    createImages();
                    // The encoder starts only after every frame is written; an IOException ends
                    // the run with no video.
                    startService(new Intent(ImageCreatorService.this, CreateVideoService.class));
                } catch (IOException e) {
                    Log.e("ImageCreatorService", "frames not written", e);
                }
                stopSelf();
            }
        }).start();
        return START_NOT_STICKY;
    }

    public void createImages() throws IOException {
        width = MyApplication.videoWidth;
        height = MyApplication.videoHeight;
        tempDir = new File(FileUtils.rootPath, FileUtils.tempPath);
        tempDir.mkdirs();
        // Frames left by an earlier run would be read into this video.
        CreateVideoService.deleteFrames(tempDir);
        // A copy, so changes to the selection during rendering do not alter this loop.
        ArrayList<ImageData> images = new ArrayList<>(application.getSelectedImages());
        frameCount = 0;
        lastPercent = -1;
        // Counts every selected photo; when one is skipped, frameCount ends below this and the
        // final reportProgress(100) closes the gap.
        totalFrames = framesFor(images.size());
        // The last photo that could be read; transitions join only readable photos, and none comes
        // before the first.
        int[] previous = null;
        for (ImageData image : images) {
            int[] pixels = loadPixels(image.imagePath);
            if (pixels == null) {
                Log.e("ImageCreatorService", "cannot read " + image.imagePath);
                continue;
            }
            if (previous != null) {
                for (int i = 1; i <= TRANSITION_FRAMES; i++) {
                    // t runs 1/6 to 5/6, never 0 or 1, so no transition frame repeats a held
                    // photo.
                    writeFrame(transition(previous, pixels, i / (float) (TRANSITION_FRAMES + 1)), 1);
                }
            }
            writeFrame(pixels, FRAMES_PER_PHOTO);
            previous = pixels;
        }
        // If every photo was unreadable, the run fails instead of handing ffmpeg an empty folder.
        if (frameCount == 0) {
            throw new IOException("no photo to render");
        }
        reportProgress(100);
    }

    /** The photo scaled to cover the video size and cropped at its centre, as ARGB pixels; null if unreadable. */
    public int[] loadPixels(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubled while the halved image still covers the video size; a 4000×3000 photo for
        // 1280×720 decodes at 2 (2000×1500), since at 4 the width of 1000 is too small.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        // The larger factor makes the photo cover both sides: 2000×1500 to 1280×720 scales by
        // max(0.64, 0.48) = 0.64 to 1280×960, then 120 rows are cut from the top and from the
        // bottom.
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        // Math.max keeps rounding from leaving a side short of the video size, so the crop stays
        // inside the bitmap.
        int scaledWidth = Math.max(width, Math.round(source.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
        Bitmap cropped = Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
        int[] pixels = new int[width * height];
        cropped.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    /**
     * A cross-fade at position t (0..1); the Shine theme adds a bright diagonal band that sweeps
     * across the frame as the next photo comes in.
     */
    public int[] transition(int[] from, int[] to, float t) {
        boolean shine = application.currentTheme == THEMES.Shine;
        // The band's centre moves along x + y from -band at t = 0 to width + height + band at t =
        // 1, so it starts and ends fully off the frame.
        float band = (width + height) / 6f;
        float centre = t * (width + height + 2 * band) - band;
        int[] out = new int[from.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                // The glow is 0.7 at the band's centre and falls linearly to 0 one band-width
                // away; without Shine it stays 0, giving a plain cross-fade.
                float glow = shine ? Math.max(0, 1 - Math.abs(x + y - centre) / band) * 0.7f : 0;
                int pixel = 0xff000000;
                // Blue, green and red are blended separately at shifts 0, 8 and 16; alpha is
                // always set to fully opaque.
                for (int shift = 0; shift <= 16; shift += 8) {
                    float c = ((from[i] >> shift) & 0xff) * (1 - t) + ((to[i] >> shift) & 0xff) * t;
                    // Blends toward white: a channel of 100 under a glow of 0.7 becomes 100 + 155
                    // × 0.7 = 208.5, stored as 209.
                    c += (255 - c) * glow;
                    pixel |= Math.min(255, Math.round(c)) << shift;
                }
                out[i] = pixel;
            }
        }
        return out;
    }

    /** Writes the pixels as the next count frames. */
    public void writeFrame(int[] pixels, int count) throws IOException {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.setPixels(pixels, 0, width, 0, 0, width, height);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Encoded once and its bytes written count times, so a held photo costs one compression.
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        for (int i = 0; i < count; i++) {
            // Files are numbered from 0 with no gaps across calls, as an image-sequence input
            // expects.
            FileOutputStream out = new FileOutputStream(new File(tempDir, String.format(FRAME_NAME, frameCount++)));
            try {
                jpeg.writeTo(out);
            } finally {
                out.close();
            }
            // Scaled to 99 so that 100 is sent only after the last frame: frame 43 of 85 gives 43
            // × 99 / 85 = 50.
            reportProgress(frameCount * 99 / totalFrames);
        }
    }

    public void reportProgress(int percent) {
        ProgressListener listener = application.getProgressListener();
        // Only a changed percent is sent; lastPercent starts at -1 so the first value always goes
        // out.
        if (percent != lastPercent && listener != null) {
            listener.onLoadingProgress(percent);
        }
        lastPercent = percent;
    }
}
