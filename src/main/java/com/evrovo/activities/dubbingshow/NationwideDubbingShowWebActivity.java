/*
 * Shows a dubbing show's rules page in a WebView that is built in code and placed into the
 * layout's container. initView sets up the WebView, reads the "activityId" and "url" extras and
 * creates the presenter. initData then either loads the given URL, but only when it passes the
 * whitelist check, or, when no URL was passed, fetches the activity info and loads a bundled HTML
 * page. When a page finishes, MyWebViewClient passes the activity's detail HTML and the resource
 * base URL into the page's showMain function. The lifecycle methods pause the WebView, resume it
 * one second after onResume, and detach and destroy it in onDestroy.
 */
package com.evrovo.activities.dubbingshow;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.bean.ActivityInfoItemBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;

import java.util.List;

/**
 * 类说明：NationwideDubbingShowWebActivity
 */
public class NationwideDubbingShowWebActivity extends BaseActivity<NationwideDubbingShowPresenter> {

    /**
     * Used only when no URL was passed, as the id for the activity-info request.
     */
    private String mActivityId;
    private String mUrl;
    private WebView mWebView;
    private FrameLayout mWebViewBox;
    /**
     * Set in the request's success callback and read in onPageFinished to build the showMain call.
     */
    private ActivityInfoItemBean mActivityInfoItem;
    /**
     * A new timer is made on each onResume, and onPause cancels it so that a pending resume cannot
     * fire after the screen has paused.
     */
    private CountDownTimer mResumeTimer;

    /**
     * The extra keys must match the ones initView reads back.
     */
    public static Intent newIntent(Context context, String id, String url) {
        Intent intent = new Intent(context, NationwideDubbingShowWebActivity.class);
        intent.putExtra("activityId", id);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nationwide_dubbing_show_web;
    }

    @Override
    protected void initView() {
        setToolBarTitle("赛制说明");

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow, "dubbingShowMatchInfo", "dubbingShowMatchInfo", "dubbingShowMatchInfo");

        mWebViewBox = (FrameLayout) $(R.id.webview_layout);

        // Made in code and added to mWebViewBox, so onDestroy can remove it from that container
        // before destroying it.
        mWebView = new WebView(this);
        mWebView.setFitsSystemWindows(true);
        mWebViewBox.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        try {
            // 添加js交互接口类，参数1：调用的类对象，参数：在js中调用的别名
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setTextZoom(100);
            // Exposes this activity to page scripts under the name "yyb"; on API 17 and above,
            // scripts can call only methods marked @JavascriptInterface.
            mWebView.addJavascriptInterface(this, "yyb");
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return true;// 返回true，长按事件将会被拦截，不会弹出系统默认菜单；反之，则会弹出系统默认菜单
                }
            });
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setTextZoom(100);
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            mWebView.getSettings().setDatabaseEnabled(false);
            mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

            mWebView.setWebChromeClient(new WebChromeClient() {

                // 处理JavaScript警告框
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                    // 自定义的对话框
                    AlertDialog.showDialog(NationwideDubbingShowWebActivity.this, "", message);
                    // The custom dialog takes the place of the system alert, so the script's alert
                    // is cancelled right away, and returning true stops WebView from showing its
                    // own dialog.
                    result.cancel();
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }
            });

            // Whitelisted URLs are loaded again in this same WebView and all others are dropped;
            // both paths return true, so WebView never navigates by itself. initData replaces this
            // client with MyWebViewClient.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (GloableParams.isWebViewWhiteListUrl(url)) {
                        view.loadUrl(url);
                    } else {
                        return true;
                    }
                    return true;
                }
            });

            mWebViewBox.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // 清除缓存
            mWebView.clearCache(true);
            // 清除历史记录
            mWebView.clearHistory();
            // 清除表单数据
            mWebView.clearFormData();
            // 删除缓存目录
            getCacheDir().delete();
        } catch (Exception e) {
        }

        // Read after the try block, so a failure while setting up the WebView is swallowed and
        // still leaves the extras and presenter ready for initData.
        mActivityId = getIntent().getStringExtra("activityId");
        mPresenter = new NationwideDubbingShowPresenter(this);
        mUrl = getIntent().getStringExtra("url");
    }

    @Override
    protected void initData() {
        // A null or empty URL means the content comes from the activity-info request plus the
        // bundled page, not from a remote page.
        if (TextUtils.isEmpty(mUrl)) {
            mPresenter.getActivityInfo(mActivityId, new BaseHttpViewListener<ActivityInfoItemBean>() {
                @Override
                public void setSuccess(@Nullable ActivityInfoItemBean data, @Nullable List<ActivityInfoItemBean> dataList, int totalCount, Object... objects) {
                    if (data != null) {
                        mActivityInfoItem = data;
                    } else {
                        // A null payload falls back to an empty bean, so onPageFinished still has
                        // an object; it then skips the injection while getActivitiesDetail() is
                        // null.
                        mActivityInfoItem = new ActivityInfoItemBean();
                    }

                    mWebView.loadUrl("file:///android_asset/html/index.html");

                    mWebView.setWebViewClient(new MyWebViewClient());
                }

                @Override
                public void setError(HttpErrorItem data, Object... objects) {
                    ConfirmDialog.showDialog(NationwideDubbingShowWebActivity.this, "加载失败", data.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            // Retry calls initData again, and because mUrl is still empty it
                            // repeats the same request.
                            initData();
                            return true;
                        }
                    });
                }
            });

        } else {
            // A URL that fails the whitelist is never loaded, so the WebView stays blank.
            if (GloableParams.isWebViewWhiteListUrl(mUrl)) {
                mWebView.loadUrl(mUrl);
            }

            mWebView.setWebViewClient(new MyWebViewClient());
        }
    }

    /**
     * Keeps the same whitelist rule for navigation and adds the viewport and content injection
     * around each page load.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (GloableParams.isWebViewWhiteListUrl(url)) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // 设置页面自适应手机屏幕
            mWebView.loadUrl("javascript:var oMeta = document.createElement('meta');oMeta.name = \"viewport\";oMeta.content = \"width=device-width," + "height=device-height,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\";document.getElementsByTagName('head')[0].appendChild(oMeta);");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (mActivityInfoItem.getActivitiesDetail() != null) {
                    // The detail is wrapped in a div and percent-encoded. Uri.encode leaves
                    // apostrophes as they are, so they are turned into %27 by hand to keep them
                    // from closing the single-quoted JS argument; for example "it's" becomes
                    // "it%27s".
                    String activitiesDetail = Uri.encode("<div class=\"ub ub-fh ub-ac ub-pc ub-ver\">" + mActivityInfoItem.getActivitiesDetail() + "</div>", "UTF-8").replace("'", "%27");
                    String phoneType = Build.BRAND;// 手机品牌
                    String model = Build.MODEL;// 手机型号
                    // The brand is upper-cased before the compare, so "eebbk" also matches; that
                    // brand gets the javascript: URL form, and every other brand uses
                    // evaluateJavascript with an empty result callback.
                    if (TextUtils.equals(phoneType.toUpperCase(), "EEBBK")) {
                        view.loadUrl("javascript:showMain('" + activitiesDetail + "','" + GloableParams.getBaseConstants().getServiceResUrl() + "')");
                    } else {
                        view.evaluateJavascript("showMain('" + activitiesDetail + "','" + GloableParams.getBaseConstants().getServiceResUrl() + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Any failure here, including a missing mActivityInfoItem, is only printed, and
                // the page load still completes through super.
                e.printStackTrace();
            }
            super.onPageFinished(view, url);

        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // With a total of 1000 ms and a 1000 ms interval, onTick does nothing and onFinish runs
        // about one second after onResume.
        mResumeTimer = new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // onDestroy sets mWebView to null, so a timer that finishes late must not touch
                // it.
                if (mWebView != null) {
                    mWebView.onResume();
                }
            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Cancelled before the WebView pauses, so a resume that is still queued cannot undo the
        // pause.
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
            // The view is detached from its parent before destroy(); setting the field to null
            // afterwards makes the timer and onPause skip it.
            mWebViewBox.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
