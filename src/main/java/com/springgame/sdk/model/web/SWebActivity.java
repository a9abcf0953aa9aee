/*
 * Opens the current API server's feedback page in a WebView that fills the screen.
 */
package com.springgame.sdk.model.web;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.springgame.sdk.common.http.HttpConfig;

import app.jsbridge.WebAppInterface;

/** The feedback page, with WebAppInterface as its JavaScript bridge. */
public class SWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages reach the bridge as window.SPGameSdk, which needs JavaScript enabled as above; the
        // bridge gets a handler on the main thread.
        webView.addJavascriptInterface(new WebAppInterface(this, this, new Handler(Looper.getMainLooper())), "SPGameSdk");
        setContentView(webView);
        // The URL follows sp.api.url, as other requests do.
        webView.loadUrl(HttpConfig.HttpConfig.getApiServerUrl() + "/site/feedback");
    }
}
