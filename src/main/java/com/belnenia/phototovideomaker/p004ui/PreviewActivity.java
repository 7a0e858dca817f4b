package com.belnenia.phototovideomaker.p004ui;

import androidx.appcompat.app.AppCompatActivity;

public class PreviewActivity extends AppCompatActivity {
}
