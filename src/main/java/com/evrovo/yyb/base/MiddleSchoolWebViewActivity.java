/*
 * Hosts a full-screen WebView that opens the jump page only after two token requests succeed.
 * initView creates the WebView and adds it to the container. initData configures it (JavaScript
 * on, no cache, history cleared, a whitelist for link clicks, a progress bar) and then calls
 * getLoginToken. getLoginToken asks the presenter for a login token, then for a mobile token,
 * builds the URL from the second response and loads it on the UI thread; a failure at either step
 * opens a quit-or-retry dialog. The lifecycle methods pause the WebView, resume it after a delay,
 * and destroy it.
 */
package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.LoginTokenBean;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.R;

import java.util.List;

public class MiddleSchoolWebViewActivity extends BaseActivity<BookPresenter> {

    private WebView mWebView;
    /**
     * Created on each onResume and cancelled in onPause, so a pause that comes soon after a resume
     * skips the delayed WebView resume.
     */
    private CountDownTimer mResumeTimer;

    private LinearLayout mWebContenter;
    private boolean isErrorDialogShow = false;
    private View myView = null;
    private WebChromeClient.CustomViewCallback myCallback = null;

    private ProgressBar mProgressBar;

    /**
     * Holds the jump URL built in getLoginToken; it stays empty until the second token request
     * succeeds.
     */
    private String mPath = "";

    public static Intent newIntent(Context context) {
        return new Intent(context, MiddleSchoolWebViewActivity.class);
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected boolean isShowTitle() {
        // The title bar shows unless the launching intent passes isShowTitle as false; newIntent
        // sets no extras, so it defaults to shown.
        return getIntent().getBooleanExtra("isShowTitle", true);
    }


    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        enterFullScreen();
        mWebContenter = getLinearLayout(R.id.web_view_main);
        setStatusBarColor(R.color.colorPrimary);
        // The WebView is created in code and kept in mWebView so onDestroy can remove and destroy
        // it; initData expects it to exist already.
        mWebView = new WebView(this);
        mWebContenter.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }


    private void getLoginToken() {
        showLoading();
        // The requests run in sequence: the mobile token is only requested after the first call
        // succeeds, and only the second response's loginToken and accessToken go into the URL.
        mPresenter.getLoginToken(GloableParams.getCurrUserId(), null, new BaseHttpViewListener<LoginTokenBean>() {
            @Override
            public void setSuccess(@Nullable LoginTokenBean t, @Nullable List<LoginTokenBean> arrays, int totalCount, Object... object) {
                mPresenter.getLoginTokenForMoblie(GloableParams.getCurrUserId(), null, new BaseHttpViewListener<LoginTokenBean>() {
                    @Override
                    public void setSuccess(@Nullable LoginTokenBean t, @Nullable List<LoginTokenBean> arrays, int totalCount, Object... object) {
                        // Positional format arguments: 1 is the login token, 2 is the access token
                        // and 3 is the app id.
                        mPath = String.format("https://api.learning-service.example/business/OAuth2/jumpTo?loginToken=%1$s&jumpUri=home&accessToken=%2$s&appId=%3$s",
                                t.getLoginToken(), t.getAccessToken(), "YOUR_APP_ID");
                        // The load is moved to the UI thread and then posted to the WebView, so it
                        // runs on the main thread whichever thread delivers this callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWebView.loadUrl(mPath);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void setError(HttpErrorItem e, Object... object) {
                        showErrorDialog(e);
                    }
                });
            }

            @Override
            public void setError(HttpErrorItem e, Object... object) {
                showErrorDialog(e);
            }
        });
    }

    /**
     * doLeftBtn (退出) finishes the activity. doRightBtn (重试) dismisses the dialog and sends the
     * token requests again.
     */
    private void showErrorDialog(HttpErrorItem e) {
        // The dialog body is the server message carried in e, and both handlers return true.
        ConfirmDialog.showDialog(MiddleSchoolWebViewActivity.this, "提示", e.getMsg(),"退出","重试",
                new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                getLoginToken();
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                finish();
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter must exist before getLoginToken is called at the end of the try block.
        mPresenter = new BookPresenter(this);
        // Any exception during setup is only logged, and one thrown before getLoginToken means the
        // token requests are not sent and no page loads.
        try {
            LinearLayout mWebContenter = (LinearLayout) findViewById(R.id.web_view_main);
            mProgressBar = (ProgressBar) $(R.id.progressBar);
            mWebContenter.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // Returning true consumes every long press, so the WebView's own long-press handling,
            // such as text selection, does not start.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            //允许访问文件
            mWebView.getSettings().setAllowFileAccess(true);
            //文字比例，100表示正常
            mWebView.getSettings().setTextZoom(100);
            //支持Javascript
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Exposes this activity to page scripts under the name yyb; only methods annotated
            // with @JavascriptInterface are reachable from JavaScript.
            mWebView.addJavascriptInterface(this, "yyb");
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // 加载页面自适应屏幕
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            //启用DOM存储
            mWebView.getSettings().setDomStorageEnabled(true);
            // Together with the cache and history clearing below, this makes each start fetch
            // pages fresh from the network.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            //启用或禁用webview中的数据库存储API
            mWebView.getSettings().setDatabaseEnabled(false);
            //清除缓存
            mWebView.clearCache(true);
            //清除历史
            mWebView.clearHistory();
            //清除表单数据（不包括已经保存的密码）
            mWebView.clearFormData();

            getCacheDir().delete();

            //允许https页面加载http图片、音视频等资源
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

            mWebView.setWebViewClient(new WebViewClient() {
                // 当你点击WebView里面的链接时候,为了不跳转到系统默认浏览器中显示
                // 此处要为true
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Links outside the whitelist are swallowed: returning true without loading
                    // keeps the current page, while whitelisted links load inside this WebView
                    // instead of an external browser.
                    if(!GloableParams.isWebViewWhiteListUrl(url)) {
                        return true;
                    }

                    view.loadUrl(url);
                    return true;
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // The bar hides at 100 and otherwise shows the current value, so a progress of
                    // 40 shows the bar at 40.
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });

            //增加认证token值处理过程
            getLoginToken();
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
        LogUtils.e("WebView-URL:" + mPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView 500 ms after the activity resumes, but only if it still exists and
        // the activity is not finishing. The interval equals the total time, so onFinish does all
        // the work.
        mResumeTimer = new CountDownTimer(500, 500) {
            public void onFinish() {
                // 延迟恢复WebView
                if (mWebView != null && !isFinishing()) {
                    mWebView.onResume();
                }
            }
            public void onTick(long millisUntilFinished) {

            }
        }.start();
    }


    @Override
    protected void onPause() {
        // The timer is cancelled first, so its delayed resume cannot run after the WebView has
        // been paused here.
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
        // The WebView is detached from its container before destroy, and the field is set to null
        // so the timer's null check skips any late resume.
        if (mWebView != null) {
            mWebContenter.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back never steps through WebView history; it always leaves through close().
        close();
    }

    private void close() {
        // Forces portrait if another orientation is requested, then waits 200 ms before calling
        // finish.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        new CountDownTimer(200, 200) {
            public void onFinish() {
                finish();
            }

            public void onTick(long millisUntilFinished) {

            }
        }.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_middle_web_view;
    }
}
