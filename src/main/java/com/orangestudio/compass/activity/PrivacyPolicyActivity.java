/*
 * Builds a WebView in code, hands its page events to PrivacyPolicyWebViewClient, loads the bundled
 * privacy page from the app assets and makes the view fill the whole screen.
 */
package com.orangestudio.compass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import app.ui.PrivacyPolicyWebViewClient;

/**
 * Shows the privacy policy page.
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WebView webView = new WebView(this);
        webView.setWebViewClient(new PrivacyPolicyWebViewClient(this));
        webView.loadUrl("file:///android_asset/privacy.html");
        setContentView(webView);
    }
}
