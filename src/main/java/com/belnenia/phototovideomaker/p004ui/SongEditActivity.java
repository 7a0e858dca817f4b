/*
 * Lists the songs that MyApplication loads, by name. Names are copied into a list in the same
 * order as the songs, so a tapped row's position picks the matching TrackInfo. A tap stores it as
 * the current song and ends the screen with RESULT_OK.
 */
package com.belnenia.phototovideomaker.p004ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.R;

import java.util.ArrayList;

import unnamed.TrackInfo;

/**
 * The device's songs by name; a tap makes that song the current one and closes the list, so the
 * preview plays it.
 */
public class SongEditActivity extends AppCompatActivity {
    public MyApplication application;
    public ListView songList;
    public ArrayList<TrackInfo> songs;
    /**
     * Kept parallel to songs: index n in both lists is the same song.
     */
    public ArrayList<String> songNames = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_edit);
        application = MyApplication.getInstance();
        // The result is iterated directly, so loadSongs must return a list, even an empty one.
        songs = application.loadSongs();
        for (TrackInfo song : songs) {
            songNames.add(song.songName);
        }
        songList = (ListView) findViewById(R.id.lvSongs);
        songList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, songNames));
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                application.setCurrentSong(songs.get(position));
                // RESULT_OK lets the caller tell a pick from Back, which leaves the default
                // RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
