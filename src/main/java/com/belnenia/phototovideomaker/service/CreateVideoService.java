/*
 * Turns the numbered frames that ImageCreatorService left in the temp folder into an MP4 by
 * running ffmpeg on a background thread. The command writes to a .part file, which is renamed to
 * .mp4 only after a clean exit. Progress is read from ffmpeg's output, capped at 99 and sent to
 * the front listener. The frames are deleted whether the run succeeds or fails, and on success the
 * listener gets the video's path and then 100 before the service stops.
 */
package com.belnenia.phototovideomaker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import unnamed.AppConstants;
import unnamed.FileUtils;
import unnamed.ProgressListener;
import unnamed.TrackInfo;
import unnamed.VideoTaskHelper;

/**
 * Encodes the frames of the temp folder, with the current song cut to the video's length, into a new
 * H.264 MP4 in the saved-videos folder by running ffmpeg, and reports its progress through VideoTaskHelper.
 */
public class CreateVideoService extends Service {
    /**
     * Passed as the program name to ProcessBuilder; a bare name is looked up on the process's
     * search path.
     */
    public static String ffmpegPath = "ffmpeg";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // ffmpeg blocks until it finishes, so the work runs on its own thread instead of the main
        // thread that calls onStartCommand.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File tempDir = new File(FileUtils.rootPath, FileUtils.tempPath);
                try {
                    String path = createVideo(tempDir, MyApplication.getInstance().getCurrentSong());
                    // Frames are cleared on success here and on failure in the catch, so the next
                    // run starts from an empty folder.
                    deleteFrames(tempDir);
                    ProgressListener listener = frontListener();
                    if (listener != null) {
                        // The path is sent before 100, so a screen that acts on 100 already has
                        // the video's location.
                        listener.onStatusChanged(path);
                        listener.onRenderProgress(100);
                    }
                } catch (IOException | InterruptedException e) {
                    Log.e("CreateVideoService", "video not made", e);
                    deleteFrames(tempDir);
                }
                // Reached after either outcome; with START_NOT_STICKY the system does not restart
                // the service if it is killed mid-run.
                stopSelf();
            }
        }).start();
        return START_NOT_STICKY;
    }

    /** Runs ffmpeg on the frames and returns the new video's path; progress goes up to 99 meanwhile. */
    public String createVideo(File tempDir, TrackInfo song) throws IOException, InterruptedException {
        int frames = frameFiles(tempDir).length;
        // Length in seconds from the frame count, e.g. 130 frames at 25 fps gives 5.200; Locale.US
        // keeps the decimal point that ffmpeg expects.
        String duration = String.format(Locale.US, "%.3f", frames / (double) ImageCreatorService.FPS);
        File dir = new File(AppConstants.videoDirPath);
        dir.mkdirs();
        File video = new File(dir, "Video_" + System.currentTimeMillis() + ".mp4");
        // ffmpeg writes to the .part name, so an unfinished file never carries the .mp4 name.
        File part = new File(dir, video.getName() + ".part");
        // -progress pipe:1 sends key=value status lines to standard output, -v error and -nostats
        // cut other output down to errors, and -nostdin keeps ffmpeg from waiting on input; the
        // frames are read as the img%04d.jpg sequence at FPS.
        ArrayList<String> command = new ArrayList<>(Arrays.asList(ffmpegPath, "-y", "-nostdin", "-v", "error", "-nostats", "-progress", "pipe:1",
                "-framerate", "" + ImageCreatorService.FPS, "-i", new File(tempDir, ImageCreatorService.FRAME_NAME).getPath()));
        // Audio is added only when the song file exists, taking video from the first input and
        // audio from the second; otherwise the video is silent.
        if (song != null && song.path != null && new File(song.path).isFile()) {
            command.addAll(Arrays.asList("-i", song.path, "-map", "0:v", "-map", "1:a", "-c:a", "aac", "-b:a", "128k"));
        }
        // -t cuts the output to the frames' length, so a longer song is trimmed; yuv420p suits
        // most players, and +faststart moves the index to the front of the file.
        command.addAll(Arrays.asList("-t", duration, "-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p",
                "-movflags", "+faststart", "-f", "mp4", part.getPath()));
        // Error output is merged into standard output so the one reader drains both and ffmpeg
        // cannot stall on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        StringBuilder errors = new StringBuilder();
        int last = 0;
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.startsWith("frame=")) {
                // Frames done over frames total, e.g. frame=65 of 130 gives 50; capped at 99 so
                // 100 comes only after the rename, and Math.max(1, ...) avoids dividing by zero
                // when there are no frames.
                int percent = Math.min(99, Integer.parseInt(line.substring(6).trim()) * 100 / Math.max(1, frames));
                ProgressListener listener = frontListener();
                // Only a rise is reported, so the shown percent never goes back.
                if (percent > last && listener != null) {
                    listener.onRenderProgress(percent);
                }
                last = Math.max(last, percent);
            } else if (!line.matches("[a-z_0-9]+=.*")) {
                errors.append(line).append('\n');
            }
        }
        // A nonzero exit or a failed rename discards the partial file and raises the collected
        // output.
        if (process.waitFor() != 0 || !part.renameTo(video)) {
            part.delete();
            throw new IOException("ffmpeg failed: " + errors);
        }
        return video.getAbsolutePath();
    }

    /**
     * The screen in front that shows progress at this moment (ProgressActivity registers itself as
     * the progress listener while it is resumed), handed on through VideoTaskHelper.
     */
    public static ProgressListener frontListener() {
        // Read again on each call, so a listener registered or cleared during the run is seen.
        VideoTaskHelper.setProgressListener(MyApplication.getInstance().getProgressListener());
        return VideoTaskHelper.listener;
    }

    public static File[] frameFiles(File tempDir) {
        File[] files = tempDir.listFiles((d, name) -> name.matches("img\\d+\\.jpg"));
        // listFiles gives null when the folder is missing or unreadable; that counts as no frames.
        return files == null ? new File[0] : files;
    }

    public static void deleteFrames(File tempDir) {
        for (File file : frameFiles(tempDir)) {
            file.delete();
        }
    }
}
