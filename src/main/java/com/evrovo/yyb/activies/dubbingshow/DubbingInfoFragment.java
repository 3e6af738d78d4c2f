/*
 * Shows the activity's detail text in a WebView built in code. initViewsAndEvents hides the
 * toolbar, reads the ActivityInfoItem argument, adds a new WebView to the container and configures
 * it. onFirstUserVisible then loads the bundled HTML page and attaches DubbingInfoWebClient, which
 * injects a viewport meta tag at page start and, at page finish, passes the encoded detail and the
 * session user id to the page's showMain. A NestedScrollingChildHelper wraps the WebView, and two
 * public methods delegate to it.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import androidx.core.view.NestedScrollingChildHelper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.yyb.R;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;

/**
 * 配音秀活动详情Fragment
 *
 */

public class DubbingInfoFragment extends BaseFragment {

    /**
     * Read from the "item" argument; onPageFinished dereferences it inside a try, so a null value
     * there is only printed.
     */
    ActivityInfoItem activityInfo;
    //webview容器布局
    LinearLayout webViewContainer;
    WebView webView;
    private NestedScrollingChildHelper nestedScrollHelper;
    private final int[] nestedOffset = new int[2];
    private final int[] nestedConsumed = new int[2];


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViewsAndEvents(View root) {
        $(R.id.toolbar).setVisibility(View.GONE);
        activityInfo = getArguments().getParcelable("item");

        webViewContainer = getLinearLayout(R.id.web_view_main);
        // Created with mActivity and sized MATCH_PARENT both ways inside the container.
        webView = new WebView(mActivity);
        webViewContainer.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        nestedScrollHelper = new NestedScrollingChildHelper(webView);

        // The hardware layer and the cache, history and form-data clears are best effort; any
        // exception is ignored.
        try {
            getLinearLayout(R.id.web_view_main).setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
        } catch (Exception e) {
        }
        // Returning true consumes long clicks, so the WebView's default long-press handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true); // 打开javascript脚本

        // The WebView renders in software while its container uses a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDatabaseEnabled(false);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
            }

            // Page alerts become the app's AlertDialog; cancelling the JsResult and returning true
            // suppresses the WebView's own dialog.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.showDialog(mActivity,"",message);
                result.cancel();
                return true;
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // The page and its client are set up here rather than in initViewsAndEvents, and the
        // client is attached right after the load call.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.loadUrl("file:///android_asset/html/index.html");
        webView.setWebViewClient(new DubbingInfoWebClient());
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Both delegating methods need the helper created in initViewsAndEvents; before that it is
     * null.
     */
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }

    private class DubbingInfoWebClient extends WebViewClient {
        /**
         * The detail is encoded without a wrapping div; nothing is sent when it is null, and any
         * exception is printed before super runs.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if(activityInfo.getActivitiesDetail()!=null){
                    // 转义单引号，避免截断JS字符串参数
                    String encodeMain = Uri.encode(activityInfo.getActivitiesDetail(), "UTF-8").replace("'", "%27");
                    String mBrand = android.os.Build.BRAND;
                    String mModel = android.os.Build.MODEL;
                    // evaluateJavascript exists only from API 19 (KITKAT); older devices and the
                    // one excluded brand fall back to a javascript: URL.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !mBrand.toUpperCase().equals("EEBBK")) {    //判断是否为4.4
                        view.evaluateJavascript("showMain('" + encodeMain + "','"+ UserSession.getInstance().getUserId() + "')", new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object value) {
                            }
                        });
                    } else {
                        view.loadUrl("javascript:showMain('" + encodeMain + "','"+ UserSession.getInstance().getUserId() + "')");
                    }
                }
            }catch (Exception e){

                e.printStackTrace();

            }

            super.onPageFinished(view, url);

        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        /**
         * Each page start appends a viewport meta tag to the head, fixing scale at 1 and disabling
         * user zoom.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webView.loadUrl("javascript:var oMeta = document.createElement('meta');"
                    + "oMeta.name = \"viewport\";"
                    + "oMeta.content = \"width=device-width,height=device-height,initial-scale=1,"
                    + "minimum-scale=1,maximum-scale=1,user-scalable=no\";"
                    + "document.getElementsByTagName('head')[0].appendChild(oMeta);");
        }



    }
}
