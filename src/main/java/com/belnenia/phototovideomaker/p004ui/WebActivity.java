/*
 * Opens the privacy policy address that AdConfig holds in a full-screen WebView.
 */
package com.belnenia.phototovideomaker.p004ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.belnenia.phototovideomaker.R;

import unnamed.AdConfig;

/**
 * Shows the privacy policy page that the ad config names.
 */
public class WebActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.webView);
        // Without a WebViewClient, link taps would be handed to a browser app instead of loading
        // in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AdConfig.privacyPolicyUrl);
    }
}
