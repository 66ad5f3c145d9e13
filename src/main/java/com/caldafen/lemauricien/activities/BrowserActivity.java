package com.caldafen.lemauricien.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the article page at the "link" extra, with "title" as the title and "cat" as the subtitle.
 */
public class BrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        getActionBar().setSubtitle(getIntent().getStringExtra("cat"));
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
