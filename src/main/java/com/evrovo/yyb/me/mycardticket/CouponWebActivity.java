/*
 * Shows a coupon web page in a WebView created at runtime and added to web_view_box, loading the
 * "path" extra only if GloableParams accepts it as a whitelisted URL. The page calls back through
 * a JavaScript bridge named "yyb" to close the page, close coupon screens across the activity
 * stack, or return a chosen coupon to the caller. The WebView resumes one second after onResume,
 * pauses in onPause, and is detached and destroyed in onDestroy. Back presses walk web history
 * until the page is back at the starting URL.
 */
package com.evrovo.yyb.me.mycardticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.R;

import java.lang.reflect.Method;

public class CouponWebActivity extends BaseActivity {

    private WebView mWebView;
    private CountDownTimer mResumeTimer;

    private LinearLayout mWebViewBox;

    public static Intent newIntent(Context context,String path){
        Intent intent = new Intent(context,CouponWebActivity.class);
        LogUtils.e(path);

        // The "path" extra is read twice later: as the URL to load and as the point where back
        // navigation stops.
        intent.putExtra("path",path);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_tercentenary;
    }

    @Override
    protected void initView() {

        // Animated loading image; the visibility of progress_box is driven by onProgressChanged
        // below.
        ImageLoaderUtil.getGifBitmap(this, getImageView(R.id.loading_iv), R.drawable.dino_loading);

        String url = getIntent().getStringExtra("path");

        mWebViewBox = getLinearLayout(R.id.web_view_box);

        $(R.id.back_iv).setOnClickListener(this);

        // Built in code with the activity as context rather than inflated, so onDestroy can remove
        // and destroy it explicitly.
        mWebView = new WebView(CouponWebActivity.this);
        mWebViewBox.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Any exception during setup is swallowed, so a failure part-way leaves later settings
        // unapplied while the initial load below still runs.
        try {
            //基础设置
            mWebView.getSettings().setTextZoom(100);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Exposes this activity's @JavascriptInterface methods to page scripts as the object
            // "yyb"; unannotated methods stay unreachable from JavaScript.
            mWebView.addJavascriptInterface(CouponWebActivity.this, "yyb");
            // Returning true consumes long presses, suppressing the WebView's default long-press
            // handling such as text selection.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setBlockNetworkImage(false);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    AlertDialog.showDialog(CouponWebActivity.this, "", message);
                    result.cancel();
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // 100 means loading has finished, so the progress overlay is hidden.
                    if (newProgress == 100) {
                        $(R.id.progress_box).setVisibility(View.GONE);
                    } else {
                        $(R.id.progress_box).setVisibility(View.VISIBLE);
                    }
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // only whitelisted urls are loaded
                    if (!GloableParams.isWebViewWhiteListUrl(url)) {
                        return true;
                    }
                    view.loadUrl(url);
                    return true;
                }
            });
            // Remote debugging of page content is enabled only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

            // Looked up by reflection; getMethod throws rather than returning null when the method
            // is absent, and the catch below absorbs that. Passing false stops file-URL pages from
            // reaching other origins.
            Method method = mWebView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (method != null) {
                method.invoke(mWebView.getSettings(), false);
            }
        } catch (Exception e) {
        }

        // The initial URL passes the same whitelist check; a null or rejected path leaves the
        // WebView blank.
        if (url != null && GloableParams.isWebViewWhiteListUrl(url)) {
            mWebView.loadUrl(url);
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.back_iv){
            finish();
        }
    }

    @JavascriptInterface
    public void finishPage(){
        finish();
    }

    @JavascriptInterface
    public void immediateUse(){

        // Closes every CouponWebActivity and MyCardTicketedActivity on the stack, this one
        // included, matched by simple class name. The i-- followed by i++ keeps the index in place
        // after a kill, so the next activity is not skipped if killing removes it from the list.
        int i=0;
        while (i< ActivityCollector.INSTANCE.getStackList().size()){
            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);

            String class_name = activity.getClass().getSimpleName();

            if(class_name.equals(CouponWebActivity.class.getSimpleName())){
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }

            else if(class_name.equals(MyCardTicketedActivity.class.getSimpleName())){
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }

            i++;
        }
    }

    @JavascriptInterface
    public void selectCoupon(String couponId,double couponMoney){
        // Returns the chosen coupon to the starting activity with result code 1 and the extras
        // couponId and couponMoney, then closes.
        Intent intent = new Intent();
        intent.putExtra("couponMoney",couponMoney);
        intent.putExtra("couponId",couponId);
        setResult(1,intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView resumes one second later; onPause cancels this timer, so a quick pause
        // before it fires does not resume a paused WebView.
        mResumeTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (mWebView != null) {
                    mWebView.onResume();
                }
            }
        }.start();
    }

    @Override
    protected void onPause() {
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
            // Detached from its container before destroy, and nulled so the pending timer and
            // later calls see it as gone.
            mWebViewBox.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back stops at the starting URL: when the current URL equals the "path" extra, the
        // activity closes even if history exists. For example, after path then page A, one back
        // returns to path and the next back leaves.
        if (mWebView.canGoBack()) {

            if(mWebView.getUrl().equals(getIntent().getStringExtra("path"))){
                super.onBackPressed();
            }
            else{
                mWebView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

}
