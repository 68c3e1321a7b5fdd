/*
 * Builds a WebView in code with JavaScript enabled, makes it the whole content, and appends the
 * VIDEO_ID extra to the YouTube embed path.
 */
package com.brabelor.kannadaprabha.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the YouTube video whose id is the VIDEO_ID extra, in a WebView on its embed address.
 */
public class YoutubeDDActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("VIDEO_ID"));
    }
}
