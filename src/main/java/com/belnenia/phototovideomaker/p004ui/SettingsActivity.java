/*
 * Lets the user pick the video quality from a single-choice list of the video_height_width
 * entries. The checked row comes from the saved preference pref_key_video_quality, and a tap saves
 * the row's index and has MyApplication reload the quality at once.
 */
package com.belnenia.phototovideomaker.p004ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.belnenia.phototovideomaker.Other_Class.MyApplication;
import com.belnenia.phototovideomaker.R;

import unnamed.PreferenceHelper;

/**
 * The video quality: the sizes of video_height_width, the current one marked; a tap makes it the
 * size of the next video.
 */
public class SettingsActivity extends AppCompatActivity {
    public ListView qualityList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        qualityList = (ListView) findViewById(R.id.lv_quality);
        qualityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        qualityList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.video_height_width)));
        // With nothing saved, index 2, the third entry, is checked.
        qualityList.setItemChecked(PreferenceHelper.getInstance(this).getInt("pref_key_video_quality", 2), true);
        qualityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position itself is stored, so the order of video_height_width decides
                // what each saved index means.
                PreferenceHelper.getInstance(SettingsActivity.this).putInt("pref_key_video_quality", position);
                // The preference is written before loadVideoQuality runs, so a reload that reads
                // it sees the new index.
                MyApplication.getInstance().loadVideoQuality();
            }
        });
    }
}
