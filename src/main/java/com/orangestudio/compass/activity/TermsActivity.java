/*
 * Builds a WebView in code, hands its page events to TermsWebViewClient, loads the bundled terms
 * page from the app assets and fills the screen with it.
 */
package com.orangestudio.compass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import app.ui.TermsWebViewClient;

/**
 * Shows the terms page.
 */
public class TermsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WebView webView = new WebView(this);
        webView.setWebViewClient(new TermsWebViewClient(this));
        webView.loadUrl("file:///android_asset/terms.html");
        setContentView(webView);
    }
}
