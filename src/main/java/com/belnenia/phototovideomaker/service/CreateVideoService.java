package com.belnenia.phototovideomaker.service;

import android.app.IntentService;
import android.content.Intent;

public class CreateVideoService extends IntentService {
    public CreateVideoService() {
        super("CreateVideoService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
    }
}
