/*
 * Keeps a reference to its chrome client when that client is the video-enabled kind, so
 * full-screen state can be read from the view itself.
 */
package com.evrovo.framework.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView whose HTML5 videos can go full screen, together with VideoEnabledWebChromeClient.
 */
public class VideoEnabledWebView extends WebView {

    /**
     * Null until a VideoEnabledWebChromeClient is passed to setWebChromeClient.
     */
    private VideoEnabledWebChromeClient mVideoEnabledWebChromeClient;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Whether a video is playing in full screen.
     */
    public boolean isVideoFullscreen() {
        // False when no video-enabled client has been set.
        return mVideoEnabledWebChromeClient != null && mVideoEnabledWebChromeClient.isVideoFullscreen();
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // JavaScript is turned on for every client passed in, whatever its type.
        getSettings().setJavaScriptEnabled(true);
        if (client instanceof VideoEnabledWebChromeClient) {
            mVideoEnabledWebChromeClient = (VideoEnabledWebChromeClient) client;
        }
        super.setWebChromeClient(client);
    }
}
