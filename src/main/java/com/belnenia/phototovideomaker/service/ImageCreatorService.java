package com.belnenia.phototovideomaker.service;

import android.app.IntentService;
import android.content.Intent;

public class ImageCreatorService extends IntentService {
    public ImageCreatorService() {
        super("ImageCreatorService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
    }
}
