/*
 * Shows one page in a full-screen WebView, titled from the intent. Setting a WebViewClient keeps
 * link navigation inside this view instead of handing it to a browser.
 */
package com.galveren.ienglish.book.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页（常见问题、关于）。extras：url、title（标题栏文字）
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
