/*
 * Hosts an anniversary red-packet web page in a WebView that is built at runtime, and exposes this
 * activity to the page's scripts under the name "yyb" so the page can open native screens and
 * start shares. The page calls haveShare or toShare to set shareType and mDubbingId. When
 * shareResultListener later reports request code 1, it claims the reward through the presenter if
 * shareType is 0, calls the page's sharingSuccess(), and then clears shareType. A REFRESH activity
 * result also calls sharingSuccess(). The WebView is resumed one second after onResume, paused in
 * onPause, and detached and destroyed in onDestroy.
 */
package com.evrovo.yyb.activies.anniversary;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

import androidx.annotation.Nullable;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.base.ShareListenerUtils;
import com.evrovo.framework.base.ShareResultListener;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.anniversary.model.AnniversaryPresenter;
import com.evrovo.yyb.activies.anniversary.model.IAnniversaryView;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryLikeItem;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryRecordItem;
import com.evrovo.yyb.activies.anniversary.model.bean.LuckRecordItem;
import com.evrovo.yyb.book.book.GridBookPayActivity;
import com.evrovo.yyb.message.DinoDialog;

import java.util.List;

/**
 * 周年庆-红包页面
 */
public class AnniversaryWebActivity extends BaseActivity<AnniversaryPresenter> implements IAnniversaryView {

    private LinearLayout mWebViewBox;
    private WebView mWebView;
    private CountDownTimer mResumeTimer;
    /**
     * Read from the "webType" extra. eRule blanks the share button and leaves it without a click
     * handler. eRedPacket makes that button open a share dialog. Any other value, including null
     * when the extra is missing, shares straight to Moments.
     */
    private WebType mWebType;
    private ShareDialog shareDialog;
    private String mDubbingId;
    /**
     * -1 means no reward is pending. 0 means the next share result with request code 1 calls
     * znqLuckOne. The listener puts it back to -1 after each such result.
     */
    int shareType = -1;
    /**
     * Result code that a started activity returns to make onActivityResult call the page's
     * sharingSuccess().
     */
    public static final int REFRESH = 10;

    /**
     * Registered in initView and removed in onDestroy, so results arrive only while this activity
     * is alive.
     */
    private ShareResultListener shareResultListener = new ShareResultListener() { // 接收分享成功的监听
        @Override
        public void shareResult(int requestCode, int resultCode, String data) {
            // Results with any other request code are ignored and leave shareType as it was.
            if (requestCode == 1) {
                if(shareType == 0){
                   // Both callbacks are empty, so the claim's outcome is not shown. mDubbingId is
                   // whatever haveShare last stored, or null if haveShare never ran.
                   mPresenter.znqLuckOne(mDubbingId,new BaseHttpViewListener<Boolean>(){

                       @Override
                       public void setError(HttpErrorItem error, Object... args) {

                       }

                       @Override
                       public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int count, Object... args) {

                       }
                   });
                }
                // When the upper-cased Build.BRAND equals this string, the script is run through a
                // javascript: URL. Otherwise it goes through evaluateJavascript, whose returned
                // value is ignored.
                if (!TextUtils.equals(android.os.Build.BRAND.toUpperCase(), "EEBBK")) {
                    mWebView.evaluateJavascript("sharingSuccess()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } else {
                    mWebView.loadUrl("javascript:sharingSuccess()");
                }
                // Cleared so that a later share does not claim again unless the page sets
                // shareType once more.
                shareType = -1;
            }
        }
    };

    /**
     * Both extras are read back in initView. WebType travels as a Serializable because enums are
     * serializable.
     */
    public static Intent newIntent(Context context, String path, WebType type) {
        Intent intent = new Intent(context, AnniversaryWebActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("webType", type);
        return intent;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_tercentenary;
    }

    @Override
    protected void initView() {
        ShareListenerUtils.getInstance(this).addListener(shareResultListener);
        CircleProgressView progressView = (CircleProgressView) $(R.id.progressview);
        progressView.setMaxProgress(100);
        progressView.setProgress(0);
        String path = getIntent().getStringExtra("path");
        mWebType = (WebType) getIntent().getSerializableExtra("webType");
        mWebViewBox = getLinearLayout(R.id.web_view_box);
        $(R.id.back_iv).setOnClickListener(this);
        if (mWebType == WebType.eRule) {
            getTextView(R.id.share_tv).setText(" ");
        } else {
            $(R.id.share_tv).setOnClickListener(this);
        }
        // The WebView is created in code and placed in the box so that onDestroy can detach it
        // before destroying it.
        mWebView = new WebView(this);
        mWebViewBox.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Any exception during setup is swallowed, and the page is still loaded below with
        // whatever settings took effect.
        try {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setTextZoom(Integer.valueOf("100"));
            // Methods marked @JavascriptInterface can be called from the page as yyb.name(...).
            // They run on a WebView thread, so each one hands its work to runOnUiThread.
            mWebView.addJavascriptInterface(this, "yyb");
            // Returning true consumes every long press, so the WebView's own long-press handling
            // never runs.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.getSettings().setDatabaseEnabled(false);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    AlertDialog.showDialog(AnniversaryWebActivity.this, "", message);
                    result.cancel();
                    return true;
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!GloableParams.isWebViewWhiteListUrl(url)) {
                        return true;
                    }
                    view.loadUrl(url);
                    return true;
                }
            });
            mWebViewBox.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Cache, history and form data are cleared before the first load. Together with
            // LOAD_NO_CACHE, this means the page is fetched fresh.
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearFormData();
            getCacheDir().delete();
        } catch (Exception e) {
        }
        mWebView.loadUrl(path);
    }

    /**
     * These view callbacks are empty. This screen uses the presenter only for the znqLuckOne call
     * in shareResultListener.
     */
    @Override
    public void setError(HttpErrorItem error) {

    }

    @Override
    public void queryUserDubbing(List<AnniversaryRecordItem> anniversaryRecordItemList, int page, int size, int allSize) {

    }

    @Override
    public void queryMyLuckRecord(List<LuckRecordItem> luckRecordItemList) {

    }

    @Override
    public void queryMyLike(List<AnniversaryLikeItem> anniversaryLikeItemList) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.share_tv:
                // The eRedPacket type opens a share dialog for the how-to page. eShare and a null
                // type share the anniversary link to Moments.
                if (mWebType == WebType.eRedPacket) {
                    shareHowToGetRedPacket();
                } else {
                    share();
                }
                break;
        }
    }
    @Override
    protected boolean isImmersion() {
        return true;
    }
    @Override
    protected void initData() {
        // shareResultListener dereferences mPresenter, so the presenter must exist before any
        // share result arrives.
        mPresenter = new AnniversaryPresenter(this);
    }
    @JavascriptInterface
    public void buyBook() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Common.isTeacherOrVip())
                {
                    showBuyBookDialog("抱歉！仅学生用户可购买教材\n", DinoDialog.DinoType.eSmile);
                }
                else
                {
                    Intent i = GridBookPayActivity.newIntent(AnniversaryWebActivity.this);
                    startActivity(i);
                }
            }
        });
    }
    /**
     * 诚邀好友送祝福
     */
    @JavascriptInterface
    public void toBlessing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = AnniversaryActivity.newIntent(AnniversaryWebActivity.this);
                // Started with request code 0. If that screen finishes with REFRESH,
                // onActivityResult tells the page that sharing succeeded.
                startActivityForResult(intent, 0);
            }
        });
    }
    /**
     * 选择查看红包活动规则记录
     */
    @JavascriptInterface
    public void recordHistoryAnniversary(String url, String type) {
        // The URL must pass the whitelist or nothing opens. type "0" opens a rule page, "1" opens
        // the winning record, and any other value, including null, opens a red-packet page. Using
        // "0".equals(type) keeps a null type from throwing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!GloableParams.isWebViewWhiteListUrl(url)) {
                    return;
                }
                if ("0".equals(type)) {
                    startActivity(newIntent(AnniversaryWebActivity.this, url, WebType.eRule));
                } else if ("1".equals(type)) {
                    startActivity(AnniversaryWinningRecordActivity.newIntent(AnniversaryWebActivity.this, url));
                } else {
                    startActivity(newIntent(AnniversaryWebActivity.this, url, WebType.eRedPacket));
                }
            }
        });
    }

    /**
     * 首次分享检测
     */
    @JavascriptInterface
    public void haveShare(String haveShare,String dubbingId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only "1" sets shareType to 0. Other values leave shareType unchanged rather than
                // resetting it, while dubbingId is stored in every case.
                switch (haveShare){
                    case "1":
                        shareType = 0;
                        break;
                }
                mDubbingId = dubbingId;
            }
        });
    }

    @JavascriptInterface
    public void doShowLoading(){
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
     * 分享到朋友圈
     */
    @JavascriptInterface
    public void toShare(String flag) {
        // flag is ignored. Every call sets up the reward claim and opens the Moments share, but
        // mDubbingId is left as it is.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareType = 0;
                share();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A single one-second countdown resumes the WebView in onFinish. onPause cancels it, so a
        // pause within that second does not let a late resume follow the pause.
        mResumeTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                if(mWebView!=null) {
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
        if(mWebView!=null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops share results from reaching a WebView that is about to be
        // destroyed. The view is removed from its parent before destroy().
        ShareListenerUtils.getInstance(this).removeListener(shareResultListener);
        if (mWebView != null) {
            mWebViewBox.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
    public enum WebType {
        eShare, eRule, eRedPacket
    }
    /***
     * 显示购买对话框
     */
    private void showBuyBookDialog(String content, DinoDialog.DinoType type) {
        // Teachers and VIP users only get an acknowledge button. Other users get an extra line and
        // a button that opens the textbook payment screen.
        if (Common.isTeacherOrVip()) {
            DinoDialog.showDialog(this, content, null, type,
                    "我知道了", -1, new DinoDialog.onDinoDialogListener() {
                        @Override
                        public boolean onBtnSureClick() {
                            return true;
                        }
                    });
        } else {
            DinoDialog.showDialog(this, content, "每购买一册数字教材，获得一个现金红包", type,
                    "点我领更多红包", -1, new DinoDialog.onDinoDialogListener() {
                        @Override
                        public boolean onBtnSureClick() {
                            startActivity(GridBookPayActivity.newIntent(AnniversaryWebActivity.this));
                            return true;
                        }
                    });
        }
    }

    private void share() {
        // Title and description come from string resources, and the target is the fixed
        // anniversary URL. The share goes to Moments through WXHelper.
        ShareItem shareItem = new ShareItem();
        shareItem.setTitle(getResources().getString(R.string.anniversary_share_title));
        shareItem.setDesc(getResources().getString(R.string.anniversary_share_remark));
        shareItem.setTarget(Constants.ANNIVERSARY_SHARE_URL);
        WXHelper.getInstance(this).shareToPengyouQuan(shareItem);
    }

    private void shareHowToGetRedPacket() {
        // The dialog is kept in shareDialog so that onActivityResult can forward one activity
        // result to it.
        shareDialog = ShareDialog.showDialog(this, getResources().getString(R.string.anniversary_share_title),
                getResources().getString(R.string.anniversary_share_remark), Constants.HOW_TO_GRT_ANNIVERSARY_URL, "", 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REFRESH calls sharingSuccess() whatever the request code. Any other result goes to the
        // pending share dialog at most once, because the reference is cleared right after.
        if (resultCode == REFRESH) {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:sharingSuccess()");
            }
        } else {
            if (shareDialog != null) {
                shareDialog.onActivityResult(requestCode, resultCode, data);
                shareDialog = null;
            }
        }
    }
}
