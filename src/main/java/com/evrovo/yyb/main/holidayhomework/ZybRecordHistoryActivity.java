/*
 * Shows a web page of prize records in a WebView that is built in code, and loads it from the path
 * passed in the launching intent. The page calls back into the app through a JavaScript bridge
 * named "yyb": it can open the record list, show or hide the loading indicator, or ask for a
 * shipping address. A submitted address goes to LuckRecordPresenter. That presenter reports back
 * through the ILuckRecordView callbacks, and on success the page's luckRecordSuccess function is
 * called with the stored id. Lifecycle methods delay the WebView's resume, pause it, and destroy
 * it with the activity.
 */
package com.evrovo.yyb.main.holidayhomework;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.LuckRecordPresenter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.ILuckRecordView;
import com.evrovo.yyb.message.ShippingAddressDialog;
import com.evrovo.yyb.point.RecordListActivity;
import com.evrovo.yyb.webpager.WebActivity;

/**
 * Implementing ILuckRecordView is how the presenter's results reach setData, luckRecordSuccess and
 * luckRecordError in this class.
 */
public class ZybRecordHistoryActivity extends BaseActivity<LuckRecordPresenter> implements ILuckRecordView {

    /**
     * Created in initView and set to null in onDestroy; the null checks in the timer and onPause
     * depend on that.
     */
    WebView mWebView;
    /**
     * Kept as a field so onPause can cancel a resume that is still pending.
     */
    private CountDownTimer mResumeTimer;
    /**
     * Id from the most recent doLuckRecord call, read again both when the address is submitted and
     * when success is reported to the page.
     */
    String mId;
    LinearLayout mWebViewBox;
    String mPath;
    CircleProgressView mProgressView;
    /**
     * Builds the launch intent; initView reads "title" and "path" back out, and path may be a full
     * http(s) URL or a value for Common.getOssUrl.
     */
    public static Intent newIntent(Context context, String title, String path){
        Intent intent = new Intent(context,ZybRecordHistoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("path",path);
        intent.putExtras(bundle);
        return intent;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.zyb_activity;
    }

    @Override
    protected void initView() {
        // The presenter exists before the page loads, so a bridge call to doLuckRecord always
        // finds it set.
        mPresenter = new LuckRecordPresenter(this);
        mWebViewBox = getLinearLayout(R.id.web_view_box);
        mWebView = new WebView(this);
        mWebView.setFitsSystemWindows(true);
        mProgressView = $(R.id.progressview);
        mProgressView.setMaxProgress(100);
        mProgressView.setProgress(0);
        String title = getIntent().getStringExtra("title");
        mPath = getIntent().getStringExtra("path");
        // A missing or empty title falls back to the fixed default title.
        setToolBarTitle(TextUtils.isEmpty(title) ? "我的中奖记录" : title);
        $(R.id.title_box).setVisibility(View.GONE);
        $(R.id.bottom_box).setVisibility(View.GONE);

        mWebViewBox.addView(mWebView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // An exception while configuring skips the rest of the setup, but the page load after this
        // block still runs.
        try {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setTextZoom(100);
            // Exposes this activity to page scripts as window.yyb; only methods annotated
            // @JavascriptInterface can be called from the page.
            mWebView.addJavascriptInterface(this, "yyb");
            // Consuming the long press keeps the WebView's default selection and context menu from
            // appearing.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            mWebView.getSettings().setAllowFileAccess(true);
            // The WebView renders in software while its container uses a hardware layer.
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // No cache here, plus the clearing calls below, makes every open fetch the page fresh.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.getSettings().setDatabaseEnabled(false);
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            mWebView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true cancels navigation to any URL that is not whitelisted;
                    // whitelisted URLs return false and load in this same WebView.
                    return !GloableParams.isWebViewWhiteListUrl(url);
                }
            });

            mWebView.setWebChromeClient(new WebChromeClient(){

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    AlertDialog.showDialog(ZybRecordHistoryActivity.this, "",message);
                    result.cancel();
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    // At 100 the progress box is hidden; below that the text shows, for example,
                    // "45%", and the circle is set to 45 of a maximum of 100.
                    if (newProgress == 100) {
                        $(R.id.progress_box).setVisibility(View.GONE);
                    }else{
                        getTextView(R.id.progress_tv).setText(newProgress+"%");
                        mProgressView.setProgress(newProgress);
                    }
                }

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if(!GloableParams.isWebViewWhiteListUrl(url)){
                        return true;
                    }
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // A title containing "404" or the not-found phrase stops the load and swaps in
                    // the bundled no-network page from assets.
                    if (title.contains("404") || title.contains("找不到网页")) {
                        view.stopLoading();
                        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                        mWebView.loadUrl("file:///android_asset/html/nonet.html");
                    }
                }
            });

            mWebViewBox.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearFormData();
            getCacheDir().delete();
        } catch (Exception e) {

        }
        LogUtils.e(mPath);
        if(mPath.startsWith("http://") || mPath.startsWith("https://")){
            mWebView.loadUrl(mPath);
        }else{
            mWebView.loadUrl(Common.getOssUrl(mPath));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A one-shot timer that runs once after 1000 ms, so the WebView resumes one second after
        // the activity does; onTick does nothing.
        mResumeTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {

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
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Cancelling first stops a pending delayed resume from waking the WebView after it has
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
        // The view is detached from its container before destroy, then set to null so later null
        // checks skip it.
        if (mWebView != null) {
            mWebViewBox.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @JavascriptInterface
    public void myRecord(){
        // Bridge methods are called on a WebView background thread, so starting the activity is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(RecordListActivity.newIntent(ZybRecordHistoryActivity.this));
            }
        });
    }
    @JavascriptInterface
    public void openPointMall(){
    }

    @JavascriptInterface
    public void doLuckRecord(String id){
        // Stored so the dialog's submit callback and luckRecordSuccess can both use the same id.
        mId = id;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shippingAddressDialog = ShippingAddressDialog.newDialog(new ShippingAddressDialog.OnShippingAddressListener() {
                    @Override
                    public boolean exchange(String name, String phone, String address, String address2) {
                        // Sends the entered name, phone and both address fields, together with the
                        // stored id, to the presenter.
                        mPresenter.updateMyLuckRecord(mId,name,phone,address,address2);
                        return false;
                    }
                });
                shippingAddressDialog.showDialog(ZybRecordHistoryActivity.this,shippingAddressDialog);
            }
        });
    }

    @JavascriptInterface
    public void doShowLoading(){
        // The page controls the native loading indicator; each call is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
    }

    @JavascriptInterface
    public void doHideLoading(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }
    /**
     * Kept so luckRecordSuccess can close the dialog that doLuckRecord opened.
     */
    ShippingAddressDialog shippingAddressDialog;

    @Override
    public void setLuckHtml(boolean isAnswer, String html, String id) {

    }

    @Override
    public void setData(Object model) {
        super.setData(model);
        // Only a SignPointInfo result opens WebActivity, with fixed arguments; any other model
        // gets only the base handling.
        if(model instanceof SignPointInfo){
            startActivity(WebActivity.newIntent(this,"","12",false,true,true,false,""));
        }
    }

    @Override
    public void luckRecordSuccess() {
        // Closes the address dialog, then tells the page about the success. On one device brand
        // this is done through a javascript: URL, and everywhere else through evaluateJavascript,
        // whose returned value is ignored.
        shippingAddressDialog.closeDialog();
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        String idLiteral = toJsStringLiteral(mId);
        if(TextUtils.equals(brand.toUpperCase(),"EEBBK")){
            mWebView.loadUrl("javascript:luckRecordSuccess(" + idLiteral + ")");
        }else{
            mWebView.evaluateJavascript("luckRecordSuccess(" + idLiteral + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    @Override
    public void luckRecordError(HttpErrorItem item) {
        // Shows the failure title and the message from the error item; the address dialog stays
        // open.
        AlertDialog.showDialog(this, "兑换失败",item.getMsg());
    }
}
