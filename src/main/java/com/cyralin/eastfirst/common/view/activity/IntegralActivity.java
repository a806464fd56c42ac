/*
 * Fills the screen with one WebView and loads the URL passed in the intent.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * A web page screen: loads the extra "url", else "rurl".
 */
public class IntegralActivity extends Activity {
    public static final String SOURCE_TASK_CENTER = "task_center";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // The "url" extra wins whenever it is present, even if empty; "rurl" is read only when
        // "url" is absent.
        webView.loadUrl(url != null ? url : getIntent().getStringExtra("rurl"));
    }
}
