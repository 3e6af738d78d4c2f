/*
 * Shows a video web page in a VideoEnabledWebView whose chrome client moves playing video between
 * a non-video layout and a video layout. When the client reports fullscreen, the window gains the
 * fullscreen and keep-screen-on flags and a low-profile system UI; leaving fullscreen clears all
 * three. Link clicks are limited to whitelisted addresses. Back goes first to the chrome client,
 * then to WebView history, then to the default handler.
 */
package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.webview.VideoEnabledWebChromeClient;
import com.evrovo.framework.widget.webview.VideoEnabledWebView;
import com.evrovo.yyb.R;

public class WebViewVideoActivity extends BaseActivity {

    private VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient webChromeClient;

    public static Intent newIntent(Context context) {
        return new Intent(context, WebViewVideoActivity.class);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.webview_video_activity;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.webView);

        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        //noinspection all
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

        // The loading view is passed to the client for use during video loading; the empty
        // progress override means progress updates are ignored.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView)
        {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Hide the status bar and keep the screen on while in full screen
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    //noinspection all
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    //noinspection all
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    //noinspection all
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    //noinspection all
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    //noinspection all
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }

            }
        });
        webView.setWebChromeClient(webChromeClient);

        // Call private class InsideWebViewClient
        webView.setWebViewClient(new InsideWebViewClient());
    }

    @Override
    protected void initData() {
        // newIntent carries no extras, so this one fixed address is always what loads.
        webView.loadUrl("http://www.jq22.com/demo/video-js/");
    }

    private class InsideWebViewClient extends WebViewClient {

        /**
         * Whitelisted links are loaded by hand in this same WebView and true is returned; all
         * other links are dropped without loading.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            //只允许加载白名单中的地址
            if (!GloableParams.isWebViewWhiteListUrl(url)) {
                return true;
            }

            view.loadUrl(url);
            return true;
        }
    }

    // To support Full screen
    @Override
    public void onBackPressed() {
        // Notify the VideoEnabledWebChromeClient, and handle it ourselves if it doesn't handle it
        if (!webChromeClient.onBackPressed()) {
            // When the chrome client does not handle back, page history is used before the
            // activity closes.
            if (webView.canGoBack()) {
                webView.goBack();
            }
            else {
                super.onBackPressed();
            }
        }
    }
}
