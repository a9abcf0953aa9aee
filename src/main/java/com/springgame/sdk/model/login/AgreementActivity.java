package com.springgame.sdk.model.login;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows a policy document: the url extra, with the type extra choosing the document. */
public class AgreementActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url") + "&type=" + getIntent().getStringExtra("type"));
    }
}
