/*
 * Hosts a WebView built in code that loads the micro-class course page for the current user. The
 * page can show and hide the app's loading indicator through a JavaScript bridge named "yyb".
 * Full-screen content from the page is handled by swapping it in place of the WebView in the same
 * parent view. An orientation listener can switch to landscape full screen or back to portrait,
 * but only while autoRotateEnabled is true. The WebView is resumed half a second after onResume,
 * paused in onPause and destroyed in onDestroy. The back key and the back button both leave
 * through exitPage.
 */
package com.evrovo.yyb.microclass;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovo.framework.base.UserManager;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.ToastUtils;
import com.evrovo.yyb.R;

/**
 * w网页
 */

public class MicroClassWebActivity extends BaseActivity {

    /**
     * 网页显示模块
     **/
    private LinearLayout webContainer;
    /**
     * Created in initView and set to null in onDestroy, so later callbacks check it before use.
     */
    private WebView webView;
    /**
     * A new timer is created on every onResume and cancelled in onPause.
     */
    private CountDownTimer countDownTimer;

    /**
     * 返回
     **/
    private ImageView backButton;


    private boolean fullScreen = false;

    //屏幕自动旋转的开关
    boolean autoRotateEnabled = false;


    /**
     * Holds the page's full-screen view while it replaces the WebView, and is null otherwise.
     */
    private View customView = null;
    /**
     * Must be told when the full-screen view goes away; it is cleared after use.
     */
    private WebChromeClient.CustomViewCallback customViewCallback = null;
    private String url;

    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * The title is shown unless the launching intent sets "isShowTitle" to false.
     */
    @Override
    protected boolean isShowTitle() {
        // 是否显示 title
        return getIntent().getBooleanExtra("isShowTitle", true);
    }

    @Override
    protected void initView() {
        // The base toolbar is always hidden. Only the title area follows the intent flag.
        getView(R.id.toolbar).setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        if (!getIntent().getBooleanExtra("isShowTitle", true)) {
            hideTitle();
        }


        // The page address is fixed, with the current user id appended as is as the userId query
        // value.
        url = "https://www-ceshi.company.example/html/v3/weiclass/courseList.html?userId=" + UserManager.getUserId();

        backButton = (ImageView) findViewById(R.id.img_back);
        webContainer = getLinearLayout(R.id.web_view_main);
        // The WebView is created here rather than inflated, so onDestroy can detach it from
        // webContainer before destroying it.
        webView = new WebView(this);

        webContainer.addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        // When the title is hidden, this back button is the visible way to leave the page.
        if (!isShowTitle()) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

        try {
            // This container is the same view as webContainer and is given a hardware layer along
            // with the WebView.
            LinearLayout ll = (LinearLayout) findViewById(R.id.web_view_main);
            ll.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // 设置长按不弹出选标菜单
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });


            // JavaScript is enabled and this activity is registered as "yyb". On API 17 and later,
            // only the @JavascriptInterface methods here are callable from the page.
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setTextZoom(100);

            webView.addJavascriptInterface(this, "yyb");

            // A wide viewport plus overview mode fit the page to the screen width. Text zoom is
            // pinned at 100 so system font scaling does not enlarge it.
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setDomStorageEnabled(true);
            // With the app cache off, no-cache mode and the cache cleared on each open, the page
            // is always fetched from the network.
            webView.getSettings().setAppCacheEnabled(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setDatabaseEnabled(false);

            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();

            //删除打开过程中生成的临时文件
            getCacheDir().delete();

            // From API 21, WebView blocks mixed HTTP content by default. Compatibility mode lets
            // some of it load on this HTTPS page.
            if (Build.VERSION.SDK_INT >= 21) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.setWebViewClient(new CustomWebViewClient());
            webView.setWebChromeClient(new CustomChromeClient());

        } catch (Exception e) {
            ToastUtils.log(Log.getStackTraceString(e));
        }

        ToastUtils.log("WebView-URL:" + url);
        // Posting the load puts it on the WebView's message queue, so it runs after the current
        // setup pass.
        webView.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.log(url);
                webView.loadUrl(url);
            }
        });


        orientationListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int orientation) {
                if (!autoRotateEnabled) {//关闭了自动旋转功能，直接退出此函数
                    return;
                }

                if (orientation == -1) {//无法检测方向
                    return;
                }

                // Readings from 10 to 350 degrees count as tilted, and only 261 to 279 switches to
                // landscape. For example, 270 enters landscape full screen, 90 does nothing, and 5
                // or 355 returns to portrait. Each switch happens only if the current
                // configuration is not already in that orientation.
                if (orientation <= 350 && orientation >= 10) {
                    if (orientation > 260 && orientation < 280
                            && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {//左横屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        hideTitle();
                        backButton.setVisibility(View.VISIBLE);
                        enterFullScreen();
                    }
                } else if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {//竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    showTitle();
                    backButton.setVisibility(View.GONE);
                    exitFullScreen();
                }
            }
        };
        // Devices without a usable sensor never deliver orientation callbacks.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }

    }

    OrientationEventListener orientationListener;

    @Override
    protected void onResume() {
        super.onResume();
        // This one-shot 500 ms timer delays webView.onResume by half a second. The resume is
        // skipped if the activity is finishing or the WebView has already been destroyed.
        countDownTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (webView != null && !isFinishing()) {
                    webView.onResume();
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Cancelling the timer stops a pending delayed resume from firing after the pause.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Disabling the listener stops sensor callbacks before the views are torn down.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (webView != null) {
            // The WebView is detached from its container before destroy. Setting the field to null
            // makes later timer and client callbacks skip it.
            webContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private class CustomChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        /**
         * The message is shown in the app's own dialog. result.cancel() ends the script's alert
         * call at once, so the page does not wait for the dialog to close. Returning true tells
         * WebView the alert was handled and suppresses its default dialog.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            AlertDialog.showDialog(MicroClassWebActivity.this, "", message);

            result.cancel();

            return true;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

            // If a custom view is already showing, it is hidden first and the new view replaces it.
            if (customView != null) {
                onHideCustomView();
            }

            Thread.currentThread().getId();
            // The custom view takes the WebView's place in the same parent. onHideCustomView later
            // finds that parent through customView and puts the WebView back.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.getClass().getName();
            parent.removeView(webView);
            parent.addView(view);
            customView = view;
            customViewCallback = callback;

        }

        /**
         * The callback is notified first and then cleared. Because of the customView check, a
         * second call while nothing is shown does nothing.
         */
        @Override
        public void onHideCustomView() {

            Thread.currentThread().getId();
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }

                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(webView);
                customView = null;
            }
        }

    }

    /**
     * Bridge methods run on a WebView background thread, so the loading indicator is changed on
     * the UI thread.
     */
    @JavascriptInterface
    public void doShowLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
    }

    @JavascriptInterface
    public void doHideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    private class CustomWebViewClient extends WebViewClient {


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        /**
         * The script adds a viewport meta tag that fixes the scale at 1 and disables pinch zoom.
         * The same script runs again when the page finishes, and each run appends another tag.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {


            if (webView != null) {
                webView.loadUrl("javascript:" +
                        "var oMeta = document.createElement('meta');" +
                        "oMeta.name = \"viewport\";" +
                        "oMeta.content = \"width=device-width,height=device-height,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\";" +
                        "document.getElementsByTagName('head')[0].appendChild(oMeta);");
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.loadUrl("javascript:" +
                    "var oMeta = document.createElement('meta');" +
                    "oMeta.name = \"viewport\";" +
                    "oMeta.content = \"width=device-width,height=device-height,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\";" +
                    "document.getElementsByTagName('head')[0].appendChild(oMeta);");
            super.onPageFinished(view, url);
        }
    }

    /**
     * Back never steps through WebView history; it always leaves through exitPage.
     */
    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Forces portrait if needed, then finishes after a 200 ms one-shot timer. Another back press
     * within that window starts a second timer, so finish is called twice.
     */
    private void exitPage() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        CountDownTimer keyBoardTimer = new CountDownTimer(200, 200) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        keyBoardTimer.start();
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the toolbar, img_back and web_view_main views that initView
        // looks up.
        return R.layout.activity_web_view;
    }
}
