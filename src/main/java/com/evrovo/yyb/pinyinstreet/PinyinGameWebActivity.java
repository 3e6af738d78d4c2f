/*
 * Hosts a pinyin game page in a WebView that the activity builds itself, and links page and app
 * through a JSON message bridge. The page calls postMessage or getMessage on the object registered
 * as "yybJsInterface". The JSON becomes a JsBridgeBean, and toProcess calls, by reflection, the
 * WebPagerUtil method named by its bridge name; that util is built with this activity as its
 * listener. Replies travel back through receiveMessage, which hands the serialized bean to the
 * page's yybJSBridge.receiveMessage. Pending payment, speech evaluation and audio playback each
 * keep their callback state in fields until their asynchronous listener fires. initView reads the
 * intent, initData loads the URL, and onDestroy tears down the WebView, engine and player and
 * records the session.
 */
package com.evrovo.yyb.pinyinstreet;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechCnListener;
import com.evrovo.framework.speech.model.SpeechCnResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.keyboard.KeyboardHeightObserver;
import com.evrovo.framework.utils.oss.OssManager;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressCancelDialog;
import com.evrovo.yyb.R;
import com.evrovo.yyb.message.AudioRecorderDialog;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;
import com.evrovo.yyb.pay.model.PayListenerUtils;
import com.evrovo.yyb.pay.model.PayResultListener;
import com.evrovo.yyb.pay.model.PayUtils;
import com.evrovo.yyb.pinyinstreet.bean.PinyinStreetInfo;
import com.evrovo.yyb.pinyinstreet.model.PinyinPersenter;
import com.evrovo.yyb.point.sign.SignActivity;
import com.evrovo.yyb.point.sign.SignStudentActivity;
import com.evrovo.yyb.webpager.WebActivity;
import com.evrovo.yyb.webpager.YYBWebApiHelper;
import com.evrovo.yyb.webpager.bean.JsBridgeBean;
import com.evrovo.yyb.webpager.bean.JsBridgeDataBean;
import com.evrovo.yyb.webpager.model.IWebPagerView;
import com.evrovo.yyb.webpager.model.WebPagerPresenter;
import com.evrovo.yyb.webpager.model.WebPagerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Implements CancelAdapt, the AutoSize marker that leaves this screen out of that library's
 * density adaptation, and KeyboardHeightObserver, whose height changes are forwarded to the page.
 */
public class PinyinGameWebActivity extends BaseActivity<WebPagerPresenter> implements IWebPagerView, WebPagerUtil.OnWebPagerListener, KeyboardHeightObserver, CancelAdapt {

    /**
     * Built in code by createWebView rather than inflated, so it is null until the first load and
     * again after onDestroy; several callers check for null first.
     */
    WebView mWebView;
    /**
     * Delays WebView.onResume by 500 ms after each activity resume; onPause cancels it so a quick
     * pause cannot be followed by a late resume of the WebView.
     */
    private CountDownTimer mResumeTimer;

    /**
     * Container the WebView is added to on creation and removed from in onDestroy before it is
     * destroyed.
     */
    LinearLayout mWebViewBox;

    private ProgressBar mProgressBar;
    /**
     * Starts as the "url" extra; loadWebUrl rewrites it with a file prefix and userId, and
     * onBackPressed compares the current page against it.
     */
    private String mUrl;

    private WebPagerUtil webPagerUtil;
    private PinyinPersenter pinyinPersenter;
    /**
     * Callback id of the most recent sendEvaluating request; the score reply in
     * speechListener.onResult is addressed to it.
     */
    private String recordCallbackId;
    /**
     * Kept so onResume can point the shared evaluation engine back at this screen's recording
     * path.
     */
    private String mEvaluatorPath;
    private String currentId;
    /**
     * The payment request waiting for a result; only one is held, and a new goWXPay or goAliPay
     * replaces it. Cleared after a result is sent so later pay callbacks are ignored.
     */
    private JsBridgeBean jsBridgePayBean;
    private AudioPlayer audioPlayer;
    private String audioPlayerCallbackId;
    /**
     * The street entry from the intent; when null, no game record is saved and no time spent is
     * logged on destroy.
     */
    private PinyinStreetInfo.ListEntity entity;
    /**
     * Set by onReceivedError and cleared by the reload button; while set, onPageFinished leaves
     * the error layout in place instead of showing the WebView.
     */
    private boolean loadError;
    private long eventStartTime;
    String dialogTipsPart = "";

    /**
     * Registered in initView and removed in onDestroy. Each outcome writes a code into the pending
     * bean's data (1 success, 0 error with the message in result, 2 cancel), sends it and clears
     * the field; the type set by the pay call stays in the data.
     */
    private PayResultListener listener = new PayResultListener() {
        @Override
        public void onPaySuccess() {
            if (jsBridgePayBean != null) {
                jsBridgePayBean.getData().setCode(1);
                receiveMessage(jsBridgePayBean);
                jsBridgePayBean = null;
            }
        }

        @Override
        public void onPayError(HttpErrorItem item) {
            if (jsBridgePayBean != null) {
                jsBridgePayBean.getData().setCode(0);
                jsBridgePayBean.getData().setResult(item.getMsg());
                receiveMessage(jsBridgePayBean);
                jsBridgePayBean = null;
            }
        }

        @Override
        public void onPayCancel() {
            if (jsBridgePayBean != null) {
                jsBridgePayBean.getData().setCode(2);
                receiveMessage(jsBridgePayBean);
                jsBridgePayBean = null;
            }
        }
    };

    /**
     * Shared by recording and evaluation uploads; the cancel confirmation closes whichever dialog
     * was shown last.
     */
    private UpLoadProgressCancelDialog upLoadProgressCancelDialog;
    /**
     * Chooses in speechListener.onResult whether the recording is uploaded before replying; it
     * starts false.
     */
    private boolean isUpload = false;

    /**
     * Only event code 5 is forwarded, as code 1 to the callback id saved by the last audioPlayer
     * bridge call; buffering and error events are dropped.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... extra) {
            if (what == 5) {
                JsBridgeBean item = new JsBridgeBean();
                item.setBridgeName("audioPlayer");
                item.setCallbackId(audioPlayerCallbackId);
                JsBridgeDataBean dateItem = new JsBridgeDataBean();
                dateItem.setCode(1);
                item.setData(dateItem);

                receiveMessage(item);
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... extra) {

        }

        @Override
        public void audioPlayerError(int flag, int errorCode, Object... extra) {

        }
    };

    /**
     * The page is told of the resume before super runs, while the WebView itself resumes only
     * after the 500 ms timer.
     */
    @Override
    protected void onResume() {
        JsBridgeBean item = new JsBridgeBean();
        item.setBridgeName("onResume");
        receiveMessage(item);

        // Interval equals duration, so the timer does nothing but fire onFinish once after 500 ms.
        mResumeTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The activity may have been finished or the WebView destroyed during the delay.
                if (mWebView != null && !isFinishing()) {
                    mWebView.onResume();
                }
            }
        }.start();

        super.onResume();
        // The evaluation engine is reached through getInstance, so this screen's path and listener
        // are set on it again at each resume; the path is skipped until an evaluation has set it.
        if(!TextUtils.isEmpty(mEvaluatorPath)) {
            EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        }
        if(speechListener!=null) {
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        }
        EvalEngineMgr.getInstance().onResume("chinese","PinyinGameWebActivity",false);
    }

    /**
     * The timer is cancelled first so a pending delayed WebView resume cannot run after this
     * pause; the page gets the onPause message before the WebView is paused.
     */
    @Override
    protected void onPause() {
        if (mResumeTimer != null) {
            mResumeTimer.cancel();
        }
        JsBridgeBean item = new JsBridgeBean();
        item.setBridgeName("onPause");
        receiveMessage(item);
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Detaches the WebView from its container before destroying it, then deletes the engine,
     * releases the player, logs time spent from eventStartTime when an entity exists, and drops
     * the pay listener.
     */
    @Override
    protected void onDestroy() {

        if (mWebView != null) {
            mWebViewBox.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        EvalEngineMgr.getInstance().delete();
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        if(entity != null){
            PinyinMainActivity.saveUserActionInfo(eventStartTime,entity.getId(),entity.getName());
        }
        PayListenerUtils.getInstance(this).removeListener(listener);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pinyin_game_web_activity;
    }

    /**
     * Builds the launch intent; the url may be a network URL or a local path, since loadWebUrl
     * adds the file scheme when needed.
     */
    public static Intent newIntent(Context context, String url,PinyinStreetInfo.ListEntity entity) {
        Intent intent = new Intent(context, PinyinGameWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putParcelable("entity", entity);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    /**
     * Records the session start time, reads both extras, initialises the evaluation engine and
     * registers the pay listener. The reload button needs mWebView, which exists only after
     * initData has loaded a URL.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void initView() {

        eventStartTime = Calendar.getInstance().getTimeInMillis();

        setStatusFontColorDark(true);

        mUrl = getIntent().getStringExtra("url");
        entity = getIntent().getParcelableExtra("entity");

        EvalEngineMgr.getInstance().initEngine(getApplicationContext());

        $(R.id.toolbar).setVisibility(View.GONE);
        $(R.id.status_bar).setVisibility(View.GONE);

        mProgressBar = (ProgressBar) $(R.id.progress_complete);

        mWebViewBox = getLinearLayout(R.id.web_view_main);
        TextView mTvReload = getTextView(R.id.tv_reload);
        mTvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadError = false;
                mWebView.reload();
            }
        });

        webPagerUtil = new WebPagerUtil(this);
        pinyinPersenter = new PinyinPersenter(this);
        VideoUtil.hideActionBar(this);
        PayListenerUtils.getInstance(this).addListener(listener);
    }

    /**
     * Set only after the first loadWebUrl has called loadHtmlUrl, so that first call passes the
     * guard and every later loadHtmlUrl or unzipErrpor call returns early.
     */
    private boolean isLoadWebUrl;

    /**
     * Back handling in order: when the page has asked for it through setWebBack, only "goWebBack"
     * is sent and the activity stays; otherwise WebView history is walked back, unless the current
     * page is the start URL or there is no history, in which case the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (mWebView == null) {
            super.onBackPressed();
            return;
        }
        if(shouldBack){
            JsBridgeBean  item = new JsBridgeBean();
            item.setBridgeName("goWebBack");

            receiveMessage(item);
            return;
        }

        if (mWebView.canGoBack()) {
            // At the start URL the activity closes even if the WebView still reports history
            // behind it.
            if (TextUtils.equals(mWebView.getUrl(), mUrl)) {
                super.onBackPressed();
            } else {
                mWebView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * With an empty URL nothing is loaded and no WebView is created.
     */
    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(mUrl)) {
            loadWebUrl(mUrl);
        }
    }

    /**
     * Shows the container on every call but builds and configures the WebView only once.
     */
    private void createWebView() {
        $(R.id.web_view_main).setVisibility(View.VISIBLE);

        if (mWebView != null) return;
        showLoading();

        mWebView = new WebView(this);
        mWebView.setFitsSystemWindows(true);
        mWebViewBox.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        try {
            mWebView.getSettings().setTextZoom(100);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Exposes this activity to page scripts under "yybJsInterface"; only its
            // @JavascriptInterface methods are callable from the page.
            mWebView.addJavascriptInterface(this, "yybJsInterface");
            // Consuming every long click stops the WebView's own long-press handling such as text
            // selection.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }

            });

            // File access is allowed for local game pages, while pages loaded from file URLs get
            // no access to other file or cross-origin content.
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setBlockNetworkImage(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            // No HTTP cache is used, so each load fetches fresh content.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.getSettings().setDatabaseEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.setLayerType(View.LAYER_TYPE_NONE, null);

            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            // 设置允许播放视频
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);

            mWebView.setWebChromeClient(new WebChromeClient() {

                // Alerts are shown in the app's dialog and the JsResult is cancelled at once, so
                // the script continues without waiting for the user.
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    AlertDialog.showDialog(PinyinGameWebActivity.this, "", message);
                    result.cancel();
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    mProgressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        $(R.id.progress_box).setVisibility(View.GONE);
                        hideLoading();
                    }
                }
            });

            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    LogUtils.e("======onPageStarted:" + url);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    if (url.startsWith("weixin://wap/pay?")) {
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        PinyinGameWebActivity.this.startActivity(intent);
                        finish();
                        return true;
                    }
                    Map<String, String> extraHeaders = new HashMap<>();

                    // Every branch adds the same Referer header; isFirstLoad becomes true on the
                    // first navigation that is not to wx.tenpay.com.
                    if (url.contains("wx.tenpay.com")) {
                        extraHeaders.put("Referer", GloableParams.getBaseConstants().getReferer());
                    } else {
                        if (!isFirstLoad) {
                            extraHeaders.put("Referer", GloableParams.getBaseConstants().getReferer());
                            isFirstLoad = true;

                        } else {
                            extraHeaders.put("Referer", GloableParams.getBaseConstants().getReferer());
                        }
                    }
                    doSchemeJump(url, extraHeaders);
                    return true;
                }

                // Keeps the platform default handling, which cancels the load on a certificate
                // error.
                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    // Default handling cancels the load on certificate errors
                    super.onReceivedSslError(view, handler, error);
                }

                // Hides the WebView and shows the no-network layout; loadError keeps
                // onPageFinished from undoing this.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    view.setVisibility(View.GONE);
                    getRelativeLayout(R.id.rl_no_network).setVisibility(View.VISIBLE);
                    loadError = true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (!loadError) {
                        getRelativeLayout(R.id.rl_no_network).setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }
            });

        } catch (Exception e) {
            hideLoading();
        }

    }
    @Override
    public void loadHtmlUrl() {
        if (isLoadWebUrl) return;
        getTextView(R.id.download_tip_tv).setText("正在加载，请稍后...");
        $(R.id.download_progress_box).setVisibility(View.GONE);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);

        createWebView();

        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", GloableParams.getBaseConstants().getReferer());
        mWebView.loadUrl(mUrl, extraHeaders);
    }

    @Override
    public void unzipErrpor(Exception e) {
        if (isLoadWebUrl) return;
        initData();
    }

    @Override
    public void loadWebUrl(String url) {
        LogUtils.e("=====loadWebUrl:" + url);
        if(!Utils.isNetWorkUrl(url) && !url.startsWith("file://")){
            url = "file:///" + url;
        }

        if (url.contains(".html?")) {
            if (!url.contains("userId=")) {
                url += "&userId=" + GloableParams.getCurrUserId();
            }
        } else {
            url += "?userId=" + GloableParams.getCurrUserId();
        }
        mUrl = url;
        loadHtmlUrl();
        isLoadWebUrl = true;
    }

    @Override
    public void getAESInfo(JsBridgeBean bridgeBean) {
        bridgeBean.setBridgeName("setAESInfo");
        JsBridgeDataBean dataBean = new JsBridgeDataBean();
        dataBean.setKey(GloableParams.getBaseConstants().getAesDecodeKey());
        dataBean.setIv(GloableParams.getBaseConstants().getAesIvParameter());
        bridgeBean.setData(dataBean);
        receiveMessage(bridgeBean);
    }

    @Override
    public void back(JsBridgeBean bridgeBean) {
        finish();
    }

    @Override
    public void setStoreCache(JsBridgeBean bridgeBean) {
        try {
            if (bridgeBean.getData() == null) return;
            Utils.webPutValue(this, bridgeBean.getData().getKey(), bridgeBean.getData().getValue());
            bridgeBean.setBridgeName("setResult");
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            dataBean.setType(0);
            dataBean.setCode(1);
            dataBean.setKey(bridgeBean.getData().getKey());
            bridgeBean.setData(dataBean);
            receiveMessage(bridgeBean);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public void getStoreCache(JsBridgeBean bridgeBean) {
        if (bridgeBean.getData() == null) return;
        String data = Utils.webGetValue(this, bridgeBean.getData().getKey(), "");
        bridgeBean.setBridgeName("setResult");
        JsBridgeDataBean dataBean = new JsBridgeDataBean();
        dataBean.setType(1);
        dataBean.setCode(1);
        dataBean.setKey(bridgeBean.getData().getKey());
        dataBean.setResult(data);
        bridgeBean.setData(dataBean);
        receiveMessage(bridgeBean);
    }

    @Override
    public void delStoreCache(JsBridgeBean bridgeBean) {
        if (bridgeBean.getData() == null) return;
        Utils.webRemoveValue(this, bridgeBean.getData().getKey());
        bridgeBean.setBridgeName("setResult");
        JsBridgeDataBean dataBean = new JsBridgeDataBean();
        dataBean.setType(2);
        dataBean.setCode(1);
        dataBean.setKey(bridgeBean.getData().getKey());
        bridgeBean.setData(dataBean);
        receiveMessage(bridgeBean);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void changeScreen(JsBridgeBean bridgeBean) {
        if (bridgeBean.getData() == null) return;
        if (bridgeBean.getData().getType() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void getUserId(JsBridgeBean bridgeBean) {
        JsBridgeBean item = YYBWebApiHelper.getUserId(bridgeBean);
        receiveMessage(item);
    }


    @Override
    public void getVersion(JsBridgeBean bridgeBean) {
        bridgeBean.setBridgeName("setVersion");

        JsBridgeDataBean dataBean = new JsBridgeDataBean();
        dataBean.setResult("" + Utils.getVersionCode(this));
        dataBean.setAppId(GloableParams.getAppId());
        dataBean.setAppName(GloableParams.getAppName());
        dataBean.setBrandName(GloableParams.getBrandName());
        try {
            dataBean.setIconLinkUrl(GloableParams.getBaseConstants().getQQShareImageUrl());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            dataBean.setEwmLinkUrl(GloableParams.getBaseConstants().getSysSet().getSparedPic());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            // Only the first service phone number is sent.
            if (!GloableParams.getBaseConstants().getSysSet().getServerPhoneList().isEmpty()) {
                dataBean.setPhoneNum(GloableParams.getBaseConstants().getSysSet().getServerPhoneList().get(0));
            }
        } catch (Throwable throwable) {
        }
        try {
            dataBean.setQwQRCode(GloableParams.getBaseConstants().getSysSet().getWxCode());
        } catch (Throwable throwable) {
        }
        dataBean.setDeviceModel(GloableParams.getPocketModelType());
        dataBean.setIsLearningMachine(GloableParams.isLearningMachine()?"1":"0");

        //增加英语、语文、数学的等级
        if (GloableParams.getBaseConstants().getSysSet() != null) {
            // Menu ids containing "english" or "chinese" set those levels and every other id sets
            // math, with later entries overwriting earlier ones; ids "english_a", "chinese_b", "x"
            // leave math with the level of "x".
            List<SysSetItem.AppMenuBean> appMenuBeanList = GloableParams.getBaseConstants().getSysSet().getAppMenuList();
            if (appMenuBeanList != null && appMenuBeanList.size() > 0) {
                for (int i = 0; i < appMenuBeanList.size(); i++) {
                    if (appMenuBeanList.get(i).getId().contains("english")) {
                        dataBean.setEnglish(appMenuBeanList.get(i).getUserLevelCode());
                    } else if (appMenuBeanList.get(i).getId().contains("chinese")) {
                        dataBean.setChinese(appMenuBeanList.get(i).getUserLevelCode());
                    } else {
                        dataBean.setMath(appMenuBeanList.get(i).getUserLevelCode());
                    }
                }
            }
        }

        bridgeBean.setData(dataBean);
        receiveMessage(bridgeBean);
    }

    @Override
    public void goWXPay(JsBridgeBean item) {
        if (item.getData() == null) return;
        BookWXPayItem payInfo = JSON.parseObject(item.getData().getPayInfo(), BookWXPayItem.class);
        jsBridgePayBean = item;
        JsBridgeDataBean dataBean = new JsBridgeDataBean();
        dataBean.setType(1);
        jsBridgePayBean.setBridgeName("setPayResult");
        jsBridgePayBean.setData(dataBean);

        PayUtils.getInstance(this).toWXPay(payInfo);
    }

    @Override
    public void goAliPay(JsBridgeBean item) {
        if (item.getData() == null) return;
        BookPayItem payInfo = JSON.parseObject(item.getData().getPayInfo(), BookPayItem.class);
        jsBridgePayBean = item;
        JsBridgeDataBean dataBean = new JsBridgeDataBean();
        dataBean.setType(2);
        jsBridgePayBean.setBridgeName("setPayResult");
        jsBridgePayBean.setData(dataBean);
        PayUtils.getInstance(this).toAliPay(payInfo);
    }

    /**
     * When true, onBackPressed sends "goWebBack" to the page instead of navigating.
     */
    private Boolean shouldBack = false;

    @Override
    public void setWebBack(JsBridgeBean item) {
        if(item != null) {
            shouldBack = item.getData().isShouldWebBack();
        }
    }

    /**
     * 复制 系统剪贴板复制指定的文本
     */
    @Override
    public void nativeCopyText(JsBridgeBean bridgeBean) {
        int result = 0;
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipdata = ClipData.newPlainText("simple text", bridgeBean.getData().getValue());
        if (cmb != null) {
            cmb.setPrimaryClip(clipdata);
            result = 1;
        }
        JsBridgeBean item = new JsBridgeBean();
        item.setBridgeName("nativeCopyText");
        item.setCallbackId(bridgeBean.getCallbackId());
        JsBridgeDataBean dataBean = new JsBridgeDataBean();
        dataBean.setResult("" + result);
        item.setData(dataBean);
        receiveMessage(item);
    }


    @Override
    public void sendRecording(JsBridgeBean item) {
        if (!Utils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
            return;
        }

        AudioRecorderDialog.showDialog(this, Integer.parseInt(item.getData().getTime()),item.getData().getId(),null, new AudioRecorderDialog.OnConfirmCallback() {
            @Override
            public void onConfirm(String path) {
                if (FileHelper.fileIsExists(path)) {
                    ArrayList<String> fileList = new ArrayList<>();
                    fileList.add(path);

                    upLoadProgressCancelDialog = UpLoadProgressCancelDialog.showDialog(PinyinGameWebActivity.this, fileList,OssUploadItem.UPLOAD_RECORD, new UpLoadProgressCancelDialog.OnUploadComplete() {
                        @Override
                        public void onComplete(boolean isAllSucess, LinkedHashMap<String, String> allUrlApths, List<String> failUrlPathMap) {
                            // The list holds one file, so the loop leaves that file's uploaded URL
                            // in url; a reply is sent only when no path failed.
                            Set<Map.Entry<String, String>> entries = allUrlApths.entrySet();
                            if (failUrlPathMap == null || failUrlPathMap.isEmpty()) {
                                String url = "";
                                for (Map.Entry<String, String> entry : entries) {
                                    url = entry.getValue();
                                }
                                JsBridgeBean item1 = new JsBridgeBean();
                                item1.setBridgeName("sendRecording");
                                item1.setCallbackId(item.getCallbackId());
                                JsBridgeDataBean dataBean = new JsBridgeDataBean();
                                dataBean.setFile(url);
                                item1.setData(dataBean);

                                receiveMessage(item1);
                            }

                        }

                        @Override
                        public void onCancel() {
                            // Only the confirming button cancels the upload tasks and closes the
                            // progress dialog.
                            ConfirmDialog.showDialog(PinyinGameWebActivity.this, "", "取消上传将不会保存本次录音成绩", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doLeftBtn() {
                                    return true;
                                }

                                @Override
                                public boolean doRightBtn() {

                                    OssManager.getInstance().cancleTasks();
                                    upLoadProgressCancelDialog.closeDialog();
                                    return true;
                                }
                            });
                        }
                    });

                }
            }
        });
    }

    /**
     * Allows one evaluation at a time; cleared by onResult, by the engine-initialising error, by
     * cancelling in the error dialog, or when starting throws.
     */
    private boolean isEvaluatoring = false;
    private boolean hasUpdateInfo = false;
    /**
     * False until the first evaluation has started; that first start is delayed 800 ms, later ones
     * start at once.
     */
    private boolean isOncrear = false;

    @Override
    public void sendEvaluating(final JsBridgeBean item) {
        final JsBridgeDataBean data = item.getData();
        recordCallbackId = item.getCallbackId();
        currentId = data.getId();
        mEvaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eCnRecitation,data.getId());

        if (!isEvaluatoring) {
            try {
                isEvaluatoring = true;
                EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);
                if(!isOncrear){
                    new CountDownTimer(800, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            isOncrear = true;
                            // Starts with the page's core type, content and time parsed as an int,
                            // and scale 1.0.
                            EvalEngineMgr.getInstance().startEvaluator(data.getCoreType(), currentId, data.getContent(), "", Integer.parseInt(data.getTime()),1.0);
                        }
                    }.start();
                }else{
                    EvalEngineMgr.getInstance().startEvaluator(data.getCoreType(), currentId, data.getContent(), "", Integer.parseInt(data.getTime()),1.0);
                }

            } catch (Exception e) {
                isEvaluatoring = false;
                LogUtils.e(Log.getStackTraceString(e));
            }
        } else {
            showToast("正在进行评测...");
        }
    }

    /**
     * Receives engine events for evaluations started by sendEvaluating; replies use
     * recordCallbackId and currentId as they are when the result arrives.
     */
    private SpeechCnListener speechListener = new SpeechCnListener() {

        @Override
        public void onProgress(int volume, int duration) {
            // While the app is in the background a running evaluation is stopped on each progress
            // callback.
            if (BaseApp.getBaseApp().isBackground() && EvalEngineMgr.getInstance() != null) {
                if (isEvaluatoring) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                }
            }

            // Without network the evaluation is stopped and the toast is shown again on each
            // progress callback.
            if (!Utils.isNetworkAvailable(PinyinGameWebActivity.this)) {
                if(isEvaluatoring){
                    EvalEngineMgr.getInstance().stopEvaluator();
                }
                showToast("请检查网络连接后重试");
            }
        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(final SpeechCnResult result) {
            isEvaluatoring = false;
            if (isUpload) {
                ArrayList<String> urlPathList = new ArrayList<>();
                urlPathList.add(EvalEngineMgr.getInstance().getEvaluatorPath(currentId));
                upLoadProgressCancelDialog = UpLoadProgressCancelDialog.showDialog(PinyinGameWebActivity.this, urlPathList, OssUploadItem.UPLOAD_RECITE_QUESTION_RECORD, new UpLoadProgressCancelDialog.OnUploadComplete() {
                    @Override
                    public void onComplete(boolean isAllSucess, LinkedHashMap<String, String> allUrlApths, List<String> failUrlPathMap) {
                        Set<Map.Entry<String, String>> entries = allUrlApths.entrySet();
                        if (failUrlPathMap == null || failUrlPathMap.isEmpty()) {
                            String url = "";
                            for (Map.Entry<String, String> entry : entries) {
                                url = entry.getValue();
                            }
                            JsBridgeBean item = new JsBridgeBean();
                            item.setBridgeName("sendEvaluating");
                            item.setCallbackId(recordCallbackId);
                            JsBridgeDataBean dataBean = new JsBridgeDataBean();
                            dataBean.setCode(1);
                            dataBean.setScore(result.getOverall() + "");
                            dataBean.setFile(url);
                            item.setData(dataBean);

                            receiveMessage(item);
                        }
                    }

                    @Override
                    public void onCancel() {
                        ConfirmDialog.showDialog(PinyinGameWebActivity.this, "", "取消上传将不会保存本次录音成绩", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {

                                OssManager.getInstance().cancleTasks();
                                upLoadProgressCancelDialog.closeDialog();
                                return true;
                            }
                        });
                    }
                });

            } else {
                JsBridgeBean item = new JsBridgeBean();
                item.setBridgeName("sendEvaluating");
                item.setCallbackId(recordCallbackId);
                JsBridgeDataBean dataBean = new JsBridgeDataBean();
                dataBean.setCode(1);
                dataBean.setScore(result.getOverall() + "");
                dataBean.setFile(EvalEngineMgr.getInstance().getEvaluatorPath(currentId));
                item.setData(dataBean);
                receiveMessage(item);
            }
        }

        @Override
        public void onError(int type, final String error) {
            if(("评测引擎正在初始化，请稍后...").equals(error)){
                AlertDialog.showDialog(PinyinGameWebActivity.this,"",error);
                isEvaluatoring = false;
            }else {
                ConfirmDialog.showDialog(PinyinGameWebActivity.this, "评测失败", error, "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        isEvaluatoring = false;
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        EvalEngineMgr.getInstance().startWithPCM(EvalEngineMgr.getInstance().getEvaluatorPath(currentId));
                        return true;
                    }
                });
            }
        }


        @Override
        public void onUpdate(int update) {

        }
    };

    @Override
    public void stopEvaluating(JsBridgeBean item) {
        if (isEvaluatoring) {
            EvalEngineMgr.getInstance().stopEvaluator();
        }
    }

    @Override
    public void audioPlayer(JsBridgeBean item) {
        audioPlayerCallbackId = item.getCallbackId();
        playAudio(item.getData().getUrl(), item.getData().getType());
    }

    @Override
    public void audioStop(JsBridgeBean item) {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
    }

    @Override
    public void eyybEvent(JsBridgeBean item) {
        if (item.getData() != null) {
            try {
                EventsBean.KvBean saveBean = JSON.parseObject(item.getData().getKv(), EventsBean.KvBean.class);
                saveBean.setEnTime(item.getData().getEnTime());
                saveBean.setEn(item.getData().getEn());
                Utils.saveActionData(JSON.toJSONString(saveBean));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void gameOverMessage(final JsBridgeBean item) {
        if(entity != null && "0".equals(entity.getGameFlag()) && !hasUpdateInfo){
            pinyinPersenter.savestreetuserrecord("2", entity.getId(), new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@androidx.annotation.Nullable Boolean data, @androidx.annotation.Nullable List<Boolean> dataList, int timesMark, Object... others) {
                    hasUpdateInfo = true;
                    Intent intent = new Intent();
                    intent.putExtra("refresh",true);
                    setResult(RESULT_OK,intent);
                    if(item.getData().isIsfinish()) {
                        finish();
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... others) {
                    finish();
                }
            });
        }else{
            if(item.getData().isIsfinish()){
                finish();
            }
        }
    }

    @Override
    public void h5SaveImageToAlbum(JsBridgeBean bridgeBean) {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Utils.openApplyPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        byte[] imgData = null;
        if(bridgeBean.getData() != null){
            imgData = bridgeBean.getData().getImgData();
        }

        boolean result = FileHelper.saveImageToGallery(getApplicationContext(), imgData, "h5_"+ TimeUtils.currentTimeMillis()+".png");
        showToast(result ? "图片保存相册成功" : "图片保存相册失败");
    }

    @Override
    public void gradeVersionRefresh(JsBridgeBean item) {
        YYBWebApiHelper.gradeVersionRefresh(item);
    }

    @Override
    public void getStatusBarHeight(JsBridgeBean bridgeBean) {
        YYBWebApiHelper.getStatusBarHeight(bridgeBean);
        receiveMessage(bridgeBean);
    }

    @Override
    public void getUserInfoFromApp(JsBridgeBean bridgeBean) {
        JsBridgeBean item = YYBWebApiHelper.getUserInfoFromApp(bridgeBean);

        receiveMessage(item);
    }


    /**
     * The player is created before the network check. No current path: set it and play after 200
     * ms. Same URL: pause if playing, else resume, rewinding to 0 first when playType is 1. Other
     * URL: pause, switch path and play after 200 ms.
     */
    private void playAudio(String url, int playType) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        if(!Utils.isNetworkAvailable(this)){
            showToast("请连接网络");
            return;
        }

        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(url);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // onDestroy may have released and nulled the player during the delay.
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();

        } else if (audioPlayer.getPlayPath().equals(url)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                if (playType == 1) {
                    audioPlayer.setProgress(0);
                    audioPlayer.play();
                } else {
                    audioPlayer.play();
                }
            }
        } else {
            audioPlayer.pause();
            audioPlayer.setPath(url);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();

        }
    }

    @Override
    public void getCurrentDirPath(JsBridgeBean bridgeBean) {
        bridgeBean.setBridgeName("setCurrentDirPath");
        JsBridgeDataBean data = new JsBridgeDataBean();
        String dirPath = getCurrentDirPath();

        data.setResult(TextUtils.isEmpty(dirPath) ? "" : dirPath);
        bridgeBean.setData(data);

        receiveMessage(bridgeBean);
    }

    @Override
    public void getToken(JsBridgeBean bridgeBean) {
        // Replies "setToken" with the current session token.
        bridgeBean.setBridgeName("setToken");
        JsBridgeDataBean data = new JsBridgeDataBean();
        data.setResult(GloableParams.getToken());
        bridgeBean.setData(data);

        receiveMessage(bridgeBean);
    }

    @Override
    public void showLoading(JsBridgeBean bridgeBean) {
        showLoading();
    }

    @Override
    public void hideLoading(JsBridgeBean bridgeBean) {
        hideLoading();
    }

    @Override
    public void buySuccess(JsBridgeBean bridgeBean) {
        WebActivity.onBuySuccess(this, bridgeBean);
    }

    @Override
    public void goSign(JsBridgeBean bridgeBean) {
        if(Common.isTeacherOrVip()){
            startActivity(SignActivity.newIntent(this));
        }else{
            startActivity(SignStudentActivity.newIntent(this));
        }
    }

    @JavascriptInterface
    public void postMessage(final String data) {
        LogUtils.e(data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            try {
                JsBridgeBean item = JSON.parseObject(data, JsBridgeBean.class);
                if (!TextUtils.isEmpty(item.getBridgeName())) {
                    toProcess(item, false);
                }
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
            }
        });
    }

    @JavascriptInterface
    public String getMessage(String data) {
        LogUtils.e(data);
        JsBridgeBean item = JSON.parseObject(data, JsBridgeBean.class);
        if (!TextUtils.isEmpty(item.getBridgeName())) {
            String result = toProcess(item, true);

            if (TextUtils.isEmpty(result)) {
                return "";
            }
            return result;
        }
        return "";
    }

    @JavascriptInterface
    public void getSelectUnitExamIds(String str) {
        Intent intent = new Intent();
        intent.putExtra("chapterNo", str);
        setResult(1, intent);
        finish();
    }

    @JavascriptInterface
    public void getSelectUnitExamJSON(String str) {
        Intent intent = new Intent();
        intent.putExtra("chapterNo", str);
        setResult(1, intent);
        finish();
    }

    private String toProcess(JsBridgeBean item, boolean isReturn) {
        // Looks up a method declared on WebPagerUtil itself, by bridge name with parameters
        // (JsBridgeBean, boolean); bridge name "getToken" calls getToken(item, isReturn). Unknown
        // names or failing calls are logged and yield "", a non-null return is converted with
        // toString.
        try {
            Class<?> cls = webPagerUtil.getClass();
            //根据方法名获取Method对象
            Method method = cls.getDeclaredMethod(item.getBridgeName(), JsBridgeBean.class, boolean.class);//根据方法名获取指定方法
            if (method != null) {
                method.setAccessible(true);
                Object o = method.invoke(webPagerUtil, item, isReturn);
                if (o != null) {

                    return o.toString();
                }
            }
        } catch (NoSuchMethodException e) {
            LogUtils.e(Log.getStackTraceString(e));
        } catch (IllegalAccessException e) {
            LogUtils.e(Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
        return "";
    }

    private void receiveMessage(JsBridgeBean item) {
        // The whole bean, name, callback id and data, is serialized as the argument; any
        // throwable, such as one after the WebView is gone, is only logged.
        try {
            LogUtils.e("=======receiveMessage:" + item.getBridgeName());
            Utils.evaluateJavascript(mWebView, "yybJSBridge.receiveMessage", JSON.toJSONString(item));
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * Flipped true on the first navigation in shouldOverrideUrlLoading; the Referer added is the
     * same either way.
     */
    boolean isFirstLoad = false;

    /**
     * Empty URLs are ignored, and parse or load exceptions are printed rather than thrown back to
     * the WebView.
     */
    public void doSchemeJump(String url, Map<String, String> extraHeaders) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                uri.getScheme();
                loadUrl(url, uri, extraHeaders);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadUrl(String url, Uri uri, Map<String, String> extraHeaders) {
        // A "scheme" query parameter starting with "alipays" is URL-decoded and opened as an
        // intent URI; if that fails the original URL goes to an external browser and the activity
        // finishes. Other URLs load only when GloableParams.isWebViewWhiteListUrl accepts them,
        // and are otherwise dropped.
        Bundle bundle = parseExtras(uri);
        if (bundle != null && bundle.containsKey("scheme")) {
            final String scheme = bundle.getString("scheme");
            if (scheme != null && scheme.startsWith("alipays")) {
                String pay = URLDecoder.decode(scheme);
                try {
                    open(pay);
                } catch (Exception e) {
                    e.printStackTrace();
                    openBrowser(url);
                    finish();
                }
                return;
            }
        }
        if (GloableParams.isWebViewWhiteListUrl(url)) {
            mWebView.loadUrl(url, extraHeaders);
        }
    }

    private void openBrowser(String s) {
        try {
            Uri uri = Uri.parse(s);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void open(String uri) throws URISyntaxException {
        // Adding CATEGORY_BROWSABLE and clearing the component means a component named inside the
        // URI is not used; resolution goes by action, data and categories.
        Intent intent = Intent.parseUri(uri,
                Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        startActivity(intent);
    }


    /**
     * Returns null when the URI has no query parameters, otherwise one string per key holding its
     * first value; opaque URIs make getQueryParameterNames throw, which doSchemeJump catches.
     */
    public static Bundle parseExtras(Uri uri) {
        Bundle extras  = null;
        Set<String> keys = uri.getQueryParameterNames();
        for (String  key : keys) {
            String value = uri.getQueryParameter(key);
            if (extras ==null) {
                extras = new Bundle();
            }
            extras.putString(key, value);
        }
        return extras;
    }

    @Override
    public String getCurrentDirPath() {
        return "";
    }

    /**
     * This and the other empty handlers below accept the bridge call and do nothing, so the page
     * gets no reply.
     */
    @Override
    public void getBookInfo(JsBridgeBean bridgeBean) {

    }

    @Override
    public void poetrySubmit(JsBridgeBean bridgeBean) {

    }


    @Override
    public void callPhone(JsBridgeBean bridgeBean) {

    }

    @Override
    public void selectVideo(JsBridgeBean bridgeBean) {

    }


    @Override
    public void getHomeWorkGoalsListJSON(JsBridgeBean bridgeBean) {

    }

    @Override
    public void changeUnit(JsBridgeBean bridgeBean) {

    }

    @Override
    public void changeTime(JsBridgeBean bridgeBean) {

    }

    @Override
    public void openShare(JsBridgeBean bridgeBean) {

    }

    @Override
    public void openPage(JsBridgeBean bridgeBean) {

    }

    @Override
    public void goToPage(JsBridgeBean bridgeBean) {

    }

    @Override
    public void setDiscReadData(JsBridgeBean bridgeBean) {

    }

    @Override
    public void h5OpenModule(JsBridgeBean bridgeBean) {

    }

    @Override
    public void h5OpenScode(JsBridgeBean bridgeBean) {

    }

    @Override
    public void openRecommendPage(JsBridgeBean bridgeBean) {

    }

    @Override
    public void h5DownloadZip(JsBridgeBean bridgeBean) {

    }

    @Override
    public void openPicShare(JsBridgeBean bridgeBean) {

    }

    @Override
    public void setManagePwd(JsBridgeBean bridgeBean) {

    }

    @Override
    public void umengEvent(JsBridgeBean bridgeBean) {

    }

    @Override
    public void readCacheFile(JsBridgeBean bridgeBean) {

    }

    @Override
    public void getVolumnSize(JsBridgeBean item) {

    }

    @Override
    public void videoPlay(JsBridgeBean item) {

    }

    @Override
    public void videoStop(JsBridgeBean item) {

    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        JsBridgeBean  item = new JsBridgeBean();
        if(height <= 0){
            item.setBridgeName("keyboardWillHide");
        }else {
            WindowManager mWM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            mWM.getDefaultDisplay().getMetrics(outMetrics);

            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            int mScreenHeight = (int) (height / outMetrics.density);
            dataBean.setHeight(mScreenHeight);
            item.setData(dataBean);
            item.setBridgeName("keyboardWillShow");
        }
        receiveMessage(item);
    }

    @Override
    public void openCommentsView(JsBridgeBean item) {

    }

    @Override
    public void getObsPlayUrl(JsBridgeBean item) {

    }
}
