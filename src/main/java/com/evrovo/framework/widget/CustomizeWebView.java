package com.evrovo.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Map;

/**
 * The app's WebView: JavaScript and DOM storage on, pages fit the width. It shows HTML snippets
 * (loadHtmlData, images scaled to the width), remembers whether a url was loaded, and tears
 * itself down in onDestroy.
 */
public class CustomizeWebView extends WebView {

    private boolean mLoadedUrl;

    public CustomizeWebView(Context context) {
        super(context);
        init();
    }

    public CustomizeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomizeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Shows an HTML snippet; its images are scaled to the width.
     */
    public void loadHtmlData(String html) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}</style></head>";
        loadDataWithBaseURL(null, "<html>" + head + "<body>" + (html == null ? "" : html) + "</body></html>",
                "text/html", "utf-8", null);
    }

    public void setBgTransparent() {
        setBackgroundColor(Color.TRANSPARENT);
        if (getBackground() != null) {
            getBackground().setAlpha(0);
        }
    }

    @Override
    public void loadUrl(String url) {
        mLoadedUrl = true;
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mLoadedUrl = true;
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Whether loadUrl has been called on this view.
     */
    public boolean isLoadedUrl() {
        return mLoadedUrl;
    }

    public void onDestroy() {
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
