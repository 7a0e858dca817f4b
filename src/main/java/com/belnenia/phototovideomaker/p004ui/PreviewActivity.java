package com.belnenia.phototovideomaker.p004ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.R;
import com.belnenia.phototovideomaker.service.ImageCreatorService;

import java.util.ArrayList;

import unnamed.ImageData;
import unnamed.TrackInfo;

/**
 * The selected photos in order as a slideshow with the current song playing; from here they are
 * rearranged (Edit), the music is chosen (Music) or the video is made (Create).
 */
public class PreviewActivity extends AppCompatActivity {
    public static final int REQUEST_EDIT = 102;
    public static final int REQUEST_MUSIC = 103;
    public static final long SLIDE_DELAY = 2000;

    public MyApplication application;
    public ImageView slideImage;
    public Button btnEdit, btnMusic, btnCreate;
    public MediaPlayer player;

    public Handler handler = new Handler(Looper.getMainLooper());
    public ArrayList<ImageData> slides = new ArrayList<>();
    public int slideIndex = 0;
    public Runnable slideRunnable = new SlideRunnable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        application = MyApplication.getInstance();
        bindViews();
        startSlideshow();
    }

    public final void bindViews() {
        slideImage = (ImageView) findViewById(R.id.ivPreview);
        btnEdit = (Button) findViewById(R.id.btnEdit);
        btnMusic = (Button) findViewById(R.id.btnMusic);
        btnCreate = (Button) findViewById(R.id.btnCreate);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PreviewActivity.this, ImageEditActivity.class);
                intent.putExtra("extra_from_preview", true);
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });
        btnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PreviewActivity.this, PredefineMusicActivtiy.class), REQUEST_MUSIC);
            }
        });
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createVideo();
            }
        });
    }

    /**
     * Takes the selected images in their current order and shows them again from the first.
     */
    public final void startSlideshow() {
        handler.removeCallbacks(slideRunnable);
        slides = new ArrayList<>(application.getSelectedImages());
        slideIndex = 0;
        handler.post(slideRunnable);
    }

    /**
     * Shows the next photo and comes back after SLIDE_DELAY; with no photos it shows nothing.
     */
    public class SlideRunnable implements Runnable {
        @Override
        public void run() {
            if (slides.isEmpty()) {
                return;
            }
            if (slideIndex >= slides.size()) {
                slideIndex = 0;
            }
            showImage(slides.get(slideIndex).imagePath);
            slideIndex++;
            handler.postDelayed(this, SLIDE_DELAY);
        }
    }

    /**
     * Decodes the photo scaled down to about 1280 pixels on its longer side, so large photos fit in
     * memory.
     */
    public final void showImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        slideImage.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    /**
     * Plays the current song from its start, looping; a song that can't be played leaves the
     * slideshow silent.
     */
    public final void playCurrentSong() {
        releasePlayer();
        TrackInfo song = application.getCurrentSong();
        if (song == null || song.path == null) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(song.path);
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            releasePlayer();
        }
    }

    public final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Starts making the video and shows its progress; the preview is done then.
     */
    public final void createVideo() {
        handler.removeCallbacks(slideRunnable);
        releasePlayer();
        startService(new Intent(this, ImageCreatorService.class));
        startActivity(new Intent(this, ProgressActivity.class));
        finish();
    }

    /**
     * The editor changes the selected images in place; RESULT_OK means the order is final, so the
     * slideshow starts over in it. A new song is picked up by onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            startSlideshow();
        }
    }

    /**
     * Plays whatever song is current on coming back, whether chosen from the built-in tracks or
     * the device's songs.
     */
    @Override
    public void onResume() {
        super.onResume();
        playCurrentSong();
        handler.removeCallbacks(slideRunnable);
        handler.post(slideRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(slideRunnable);
        releasePlayer();
    }
}
