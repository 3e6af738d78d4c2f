/*
 * Shows a single product page in a WebView that the activity creates itself. A caller builds the
 * launch intent with one of the newIntent overloads, carrying either a title plus an id-or-URL
 * string, or a parcelable MallBookItem. initView reads those extras to set the toolbar title,
 * build taobaoUrl and configure the WebView, and initData then loads that URL. Lifecycle methods
 * pass pause and resume on to the WebView, with resume deferred by a short timer, and onDestroy
 * detaches and destroys it.
 */
package com.evrovo.yyb.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.mall.model.MallBookItem;

public class MallTaoBaoWebView extends BaseActivity {
    //webView
    private WebView mWebView;
    /**
     * Timer started on each onResume that resumes the WebView after a delay; onPause cancels it.
     */
    private CountDownTimer mResumeTimer;
    private LinearLayout mWebContenter;
    private LinearLayout loadingView;
    //链接
    String taobaoUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.mall_taobao_webview_activity;
    }

    /**
     * 创建intent
     *
     * @param context
     * @param title
     * @param taobaoUrl
     * @return
     */
    public static Intent newIntent(Context context, String title, String taobaoUrl) {
        Intent intent = new Intent(context, MallTaoBaoWebView.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // The id-or-URL string goes under the key "id"; initView reads it back only when no "item"
        // extra is present.
        bundle.putString("id", taobaoUrl);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Passes the whole item; initView uses it in preference to the title and id extras.
     */
    public static Intent newIntent(Context context, MallBookItem mallBookItem) {
        Intent intent = new Intent(context, MallTaoBaoWebView.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", mallBookItem);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView() {
        //数据类
        MallBookItem mallBookItem = getIntent().getParcelableExtra("item");
        //数据赋值
        if (mallBookItem == null) {
            final String mTitle = getIntent().getStringExtra("title");
            // A missing or empty title falls back to a fixed default title.
            setToolBarTitle(TextUtils.isEmpty(mTitle) ? "一学商城" : mTitle);
        } else {
            setToolBarTitle(mallBookItem.getTitle());
        }
        //页面类
        loadingView = getLinearLayout(R.id.loading_view);
        //处理url,判断是否是网络url
        taobaoUrl = "https://item.taobao.com/item.htm?id=";
        // Example: an id of 12345 that is not a network URL gives the fixed item-page prefix
        // followed by 12345, a full network URL replaces the prefix entirely, and an empty or
        // missing id leaves the bare prefix.
        if (mallBookItem == null) {
            String id = getIntent().getStringExtra("id");
            if (!TextUtils.isEmpty(id)) {
                if (Utils.isNetWorkUrl(id))
                    taobaoUrl = id;
                else
                    taobaoUrl += id;
            }
        } else {
            // The item's tbId follows the same prefix rule, but here it is not checked for
            // emptiness first.
            if (Utils.isNetWorkUrl(mallBookItem.getTbId()))
                taobaoUrl = mallBookItem.getTbId();
            else
                taobaoUrl += mallBookItem.getTbId();
        }
        // Any exception while creating or configuring the WebView is logged here and not rethrown.
        try {
            mWebContenter = getLinearLayout(R.id.web_view_main);
            // Created in code and added to the web_view_main container, so onDestroy can remove
            // and destroy it explicitly.
            mWebView = new WebView(this);
            mWebContenter.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mWebContenter.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so the WebView's default long-press
                    // handling does not run.
                    return true;
                }
            });

            WebSettings mWebSettings = mWebView.getSettings();
            mWebSettings.setAllowFileAccess(true);
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setTextZoom(100);
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mWebSettings.setUseWideViewPort(true);
            mWebSettings.setLoadWithOverviewMode(true);
            //设置自适应屏幕，两者合用
            mWebSettings.setDomStorageEnabled(true);
            // No cache mode, together with the clears below, makes each visit fetch the page
            // fresh.
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebSettings.setDatabaseEnabled(false);

            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearFormData();
            getCacheDir().delete();
            //不允许混合内容请求
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mWebView.setWebViewClient(new WebViewClient() {
                /**动态页面添打开白名单域名限制
                 */
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true in every case stops the WebView's own navigation; only a URL
                    // that passes both the whitelist and the network-URL check is loaded, through
                    // an explicit loadUrl.
                    if (GloableParams.isWebViewWhiteListUrl(url)) {
                        LogUtils.e(url);
                        if (Utils.isNetWorkUrl(url))
                            mWebView.loadUrl(url);
                        return true;

                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // The loading overlay is shown at each page start and hidden at each page
                    // finish.
                    loadingView.setVisibility(View.VISIBLE);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    loadingView.setVisibility(View.GONE);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any SSL error cancels the load instead of proceeding.
                    handler.cancel();
                }
            });
        }catch (Exception e){
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    @Override
    protected void initData() {
        // Relies on initView having already set mWebView and taobaoUrl.
        mWebView.loadUrl(taobaoUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A 500 ms countdown with a single 500 ms interval: onTick does nothing, and onFinish
        // resumes the WebView half a second later, but only if the view still exists and the
        // activity is not finishing.
        mResumeTimer = new CountDownTimer(500, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (mWebView != null && !isFinishing()) {
                    mWebView.onResume();
                }
            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     *
     * 声明周期
     */
    @Override
    protected void onPause() {
        // Cancelling the pending timer stops a resume scheduled before the pause from firing after
        // it.
        if (mResumeTimer != null) {
            mResumeTimer.cancel();
        }
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The view is detached from its container before destroy, and the field is then nulled
            // so later null checks skip it.
            mWebContenter.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
