/*
 * Shows a micro-class introduction by loading a bundled HTML page in a WebView and, when that page
 * finishes, calling its JavaScript showMain with the URL-encoded address and the service resource
 * base URL. initViewsAndEvents reads and encodes the URL, builds the WebView inside a padded box
 * and sets caching and navigation. setWebView then enables JavaScript, loads the asset page and
 * installs MyWebViewClient, which does the injection. Navigation loads only URLs the global
 * whitelist accepts. onDestroy detaches and destroys the WebView.
 */
package com.evrovo.yyb.microclass;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;

import java.net.URLEncoder;

/**
 * 功能：微课简介
 */

public class MicroClassIntroductionFragment extends BaseFragment {

    /**
     * Holds the encoded address, later placed inside a single-quoted JavaScript argument.
     */
    private String mUrl;
    private WebView mWebView;
    private LinearLayout mWebViewBox;

    public static MicroClassIntroductionFragment newFragment(String url) {
        MicroClassIntroductionFragment microClassIntroductionFragment = new MicroClassIntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        microClassIntroductionFragment.setArguments(bundle);
        return microClassIntroductionFragment;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViewsAndEvents(View mRootView) {
        $(R.id.toolbar).setVisibility(View.GONE);
        mUrl = getArguments().getString("url");
        // With an empty URL no WebView is created, so onDestroy's null check skips teardown.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        try {
            // URLEncoder turns spaces into '+', so the '+' signs are then rewritten to %20; for
            // example, "a b/c" becomes "a+b%2Fc" and then "a%20b%2Fc".
            mUrl = URLEncoder.encode(mUrl, "UTF-8");
            mUrl = mUrl.replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mWebViewBox = getLinearLayout(R.id.web_view_main);
        mWebViewBox.setBackgroundResource(R.drawable.box_x2_white);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                mWebViewBox.getLayoutParams();
        int margin = FitUtils.getRealSize(10);
        params.setMargins(margin, margin, margin, margin);

        mWebView = new WebView(mActivity);

        mWebViewBox.addView(mWebView, new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        try {
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Consuming the long click suppresses the WebView's default long-press
                    // handling.
                    return true;
                }
            });
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.getSettings().setDatabaseEnabled(false);
            // Replaced by MyWebViewClient in setWebView, which applies the same whitelist rule and
            // adds the page-finished hook.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (GloableParams.isWebViewWhiteListUrl(url))
                        view.loadUrl(url);
                    // Always returning true stops the WebView from navigating on its own;
                    // whitelisted URLs are loaded explicitly and all others are dropped.
                    return true;
                }
            });


            mWebViewBox.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearFormData();
            mActivity.getCacheDir().delete();
        } catch (Exception e) {

        }


        // Runs last, after the cache and history were cleared, so the asset page loads into an
        // empty WebView.
        setWebView(mWebView);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * 设置WebView属性，能够执行Javascript脚本
     */
    private void setWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 设置可以运行JS脚本
        settings.setTextZoom(100);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.loadUrl("file:///android_asset/html/index.html");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.showDialog(mActivity, "", message);
                result.cancel();
                return true;
            }
        });
        webView.setWebViewClient(new MyWebViewClient());
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (GloableParams.isWebViewWhiteListUrl(url))
                view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Devices whose brand, upper-cased, equals "EEBBK" run the script through a
                // javascript: URL; all others use evaluateJavascript and ignore its return value.
                if (TextUtils.equals(Build.BRAND.toUpperCase(), "EEBBK")) {
                    view.loadUrl("javascript:showMain('" + mUrl + "','" + GloableParams.getBaseConstants().getServiceResUrl() + "')");
                } else {
                    String cmd = "showMain('" + mUrl + "','" + GloableParams.getBaseConstants().getServiceResUrl() + "')";
                    view.evaluateJavascript(cmd, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy, and the field is nulled so a
        // repeated call skips teardown.
        if (mWebView != null) {
            mWebViewBox.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
