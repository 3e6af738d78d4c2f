/*
 * Shows a web page in a WebView built in code and lets the page's script call this activity
 * through methods exposed as "yyb": buying a resource, opening a dubbing screen, opening a class
 * page and closing. A purchase goes from buyCartoon to the PayPersenter, which calls back
 * openWXPay or openAliPay to start payment through PayUtils. Success reaches onPaySuccess, either
 * directly or through the listener registered in initView and removed in onDestroy, and is
 * reported to the page's buySuccess function. Dubbing results return through onActivityResult and
 * go to the page's getDubbing. mPresenter is set only in initData, so buyCartoon depends on that
 * having run.
 */
package com.evrovo.yyb.main.advanced;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.pay.IPayView;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;
import com.evrovo.yyb.pay.model.PayListenerUtils;
import com.evrovo.yyb.pay.model.PayPersenter;
import com.evrovo.yyb.pay.model.PayResultListener;
import com.evrovo.yyb.pay.model.PayUtils;
import com.evrovo.yyb.webpager.WebActivity;


public class ECartoonWebActivity extends BaseActivity<PayPersenter> implements IPayView{

    /**
     * The WebView is created in initView rather than inflated, added to mWebViewBox, and removed
     * and destroyed in onDestroy.
     */
    private WebView mWebView;
    /**
     * Delays mWebView.onResume by one second after each activity resume, and onPause cancels it.
     */
    private CountDownTimer mResumeTimer;

    private LinearLayout mWebViewBox;

    //购买项目Id
    private String buyResourceId;
    //配音
    private String dubbingResourceId;

    /**
     * path is the URL that initView loads, stored under the extra key "path".
     */
    public static Intent newIntent(Context context , String path) {
        Intent intent = new Intent(context, ECartoonWebActivity.class);
        LogUtils.e(path);
        intent.putExtra("path", path);
        return intent;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "ebao", "ebao", "ebao");
        ImageLoaderUtil.getGifBitmap(this, getImageView(R.id.loading_iv),R.drawable.dino_loading);
        String path = getIntent().getStringExtra("path");
        mWebViewBox = getLinearLayout(R.id.web_view_box);
        $(R.id.back_iv).setOnClickListener(this);
        mWebView = new WebView(this);
        mWebViewBox.addView(mWebView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // If any setting throws, the rest are skipped silently, but the page is still loaded
        // below.
        try{
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setTextZoom(100);

            // Makes this activity's @JavascriptInterface methods callable from page script as
            // window.yyb.
            mWebView.addJavascriptInterface(this,"yyb");

            // Returning true consumes every long press, so the WebView does not start its own
            // long-press handling.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setBlockNetworkImage(false);
            //适配Https
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            mWebView.getSettings().setDatabaseEnabled(false);
            mWebView.getSettings().setDomStorageEnabled(true);

            mWebView.setWebChromeClient(new WebChromeClient(){
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Page alerts appear as a native dialog with an empty title. cancel() ends the
                    // script's alert call, and returning true stops the WebView from showing its
                    // own alert.
                    AlertDialog.showDialog(ECartoonWebActivity.this , "",message);
                    result.cancel();
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // The progress box stays visible until loading reaches 100 and is hidden then.
                    if(newProgress==100){
                        $(R.id.progress_box).setVisibility(View.GONE);
                    }else{
                        $(R.id.progress_box).setVisibility(View.VISIBLE);
                    }
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A URL that is not on the whitelist is swallowed, because returning true
                    // without loading keeps the current page. A whitelisted URL loads in this same
                    // WebView.
                    if(!GloableParams.isWebViewWhiteListUrl(url)){
                        return true;
                    }
                    view.loadUrl(url);

                    return true;
                }
            });
            // Turns on remote WebView debugging only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);

        }catch (Exception e){
        }
        LogUtils.e(path);
        mWebView.loadUrl(path);

        // This registration is paired with removeListener in onDestroy.
        PayListenerUtils.getInstance(this).addListener(payResultListener);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back_iv : finish();break;
        }
    }

    @Override
    protected void initData() {
        mPresenter = new PayPersenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_tercentenary;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @JavascriptInterface
    public void goAd(String classId){
        // Opens Constants.WEI_CLASS_DETAIL with classId appended in a WebActivity, and the boolean
        // flags are passed as they stand.
        startActivity(WebActivity.newIntent(this,"名师微课","",false,true,true,true, Constants.WEI_CLASS_DETAIL+classId));
    };

    @JavascriptInterface
    public void finishPage(){
        finish();
    }

    @JavascriptInterface
    public void buyCartoon(String buyResourceId,String price,String payType,String rechargeId){
        // Saved so that onPaySuccess can tell the page which resource was bought.
        this.buyResourceId = buyResourceId;
        // A payType of "0" calls wXRecharge, and any other value, null included, calls
        // aliRecharge.
        if("0".equals(payType)){
            mPresenter.wXRecharge(rechargeId);
        }else{
            mPresenter.aliRecharge(rechargeId);
        }
    }

    /**
     * 去配音
     * @param resourseId
     */
    @JavascriptInterface
    public void toDubbing(String resourseId){
        // Kept for onActivityResult, which sends it back to the page.
        dubbingResourceId = resourseId;
        //去配音   跳转---> 新建页面选择跟读  后续retruen里面调用页面刷新
        //传递当前类型的资源id
        startActivityForResult(ECartoonActionActivity.newIntent(this,resourseId,2),0);
    }

    /**
     * 关闭webview
     */
    @JavascriptInterface
    public void closeActivity(){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 counts as a submission, and the request code is not checked. For
        // example, resource "r1" and user 42 produce getDubbing('r1,42,0').
        if(resultCode==1){
            showToast("提交成功");
            if(mWebView!=null){
                String json = dubbingResourceId + "," + GloableParams.getCurrUserId()+",0";
                mWebView.loadUrl("javascript:getDubbing('"+json+"')");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A one-shot 1000 ms timer whose onTick does nothing. Each resume replaces the earlier
        // timer reference.
        mResumeTimer = new CountDownTimer(1000,1000){
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                if(mWebView!=null){
                    mWebView.onResume();
                }
            }
        }.start();
    }

    @Override
    protected void onPause() {
        // Cancelling here stops a pending mWebView.onResume from firing after the activity has
        // paused.
        if (mResumeTimer != null) {
            mResumeTimer.cancel();
        }
        if(mWebView!=null){
            mWebView.onPause();
        }
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        if(mWebView!=null){
            // The WebView is detached from its container before destroy(). Setting the field to
            // null makes the later null checks skip it.
            mWebViewBox.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView=null;
        }
        PayListenerUtils.getInstance(this).removeListener(payResultListener);
        super.onDestroy();
    }

    @Override
    public void openWXPay(BookWXPayItem data) {
        PayUtils.getInstance(this).toWXPay(data);
    }

    @Override
    public void openAliPay(BookPayItem data) {
        PayUtils.getInstance(this).toAliPay(data);
    }

    @Override
    public void onPaySuccess() {
        if (mWebView != null) {
            // The fields come in a different order from getDubbing. For example, user 42 and
            // resource "b7" produce buySuccess('42,0,b7').
            String json = GloableParams.getCurrUserId() + ",0," + buyResourceId;
            mWebView.loadUrl("javascript:buySuccess('"+json+"')");
        }
    }

    /**
     * Cancel and error are ignored, so the page hears only about success.
     */
    private PayResultListener payResultListener=new PayResultListener() {
        @Override
        public void onPaySuccess() {
            ECartoonWebActivity.this.onPaySuccess();
        }

        @Override
        public void onPayCancel() {

        }

        @Override
        public void onPayError(HttpErrorItem error) {

        }
    };

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history while there is any, and otherwise the activity
        // handles it.
        if (mWebView.canGoBack()) {
            if ((mWebView.getUrl()).equals(mWebView)) {
                super.onBackPressed();
            } else {
                mWebView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }
}
