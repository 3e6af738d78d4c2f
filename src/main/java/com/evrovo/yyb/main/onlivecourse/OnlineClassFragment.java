/*
 * Embeds a packaged H5 course page in a WebView and links its script calls to native screens,
 * storage, payments and device data. On first visibility, initData fetches the package list, keeps
 * the entry whose module id matches this fragment, and passes it to the presenter's checkVersion.
 * loadHtmlUrl, loadWebUrl and unzipErrpor are the view callbacks that then load the page or retry.
 * Script calls postMessage or getMessage on the exposed interface. toProcess then invokes the
 * WebPagerUtil method with the same name, and replies reach the page as JSON through
 * receiveMessage. openPage turns one page request into data fetches and an activity launch, chosen
 * by a marker extra.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evrovo.activities.dubbing.NewVideoDubbingProfessionalActivity;
import com.evrovo.activities.dubbing.NewVideoDubbingWordProfessionalActivity;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.BreakThroughLevelBean;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.datalist.model.bean.PlanResourceBean;
import com.evrovo.book.knowledge.KnowAndGramActivity;
import com.evrovo.book.knowledge.SelectExerciseActivity;
import com.evrovo.book.knowledge.bean.BreakTestSubmitItem;
import com.evrovo.book.knowledge.bean.ProgressDataBean;
import com.evrovo.book.knowledge.bean.QuestionListBean;
import com.evrovo.book.knowledgestage.KnowledgeAnswerActivity2;
import com.evrovo.book.knowledgestage.PassKitsActivity;
import com.evrovo.book.knowledgestage.model.KnowledgeThroughPresenter;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.newlistentext.PlanListenTextActivity;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.book.questionbank.BookListeningTrainingActivity;
import com.evrovo.book.questionbank.dialog.CountDownTimeAnimDialog;
import com.evrovo.book.statistics.StatisticsTestActivity;
import com.evrovo.book.statistics.bean.StaProgressDataBean;
import com.evrovo.book.statistics.bean.StatisticsInfoBean;
import com.evrovo.book.statistics.bean.UnifiedTestQuestionBean;
import com.evrovo.book.worddictation.WordDictationTestActivity;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Base64Utils;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkDetailAnalyzeModel;
import com.evrovo.yyb.main.chinese.CommonPlayActivity;
import com.evrovo.yyb.main.chinese.ReadShareImageActivity;
import com.evrovo.yyb.main.chinese.SyncReadBookListActivity;
import com.evrovo.yyb.main.chinese.SyncReadDetailsActivity;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;
import com.evrovo.yyb.pay.model.PayListenerUtils;
import com.evrovo.yyb.pay.model.PayResultListener;
import com.evrovo.yyb.pay.model.PayUtils;
import com.evrovo.yyb.point.sign.SignActivity;
import com.evrovo.yyb.point.sign.SignStudentActivity;
import com.evrovo.yyb.webpager.WebActivity;
import com.evrovo.yyb.webpager.YYBWebApiHelper;
import com.evrovo.yyb.webpager.bean.JsBridgeBean;
import com.evrovo.yyb.webpager.bean.JsBridgeDataBean;
import com.evrovo.yyb.webpager.bean.WebBookInfo;
import com.evrovo.yyb.webpager.bean.WebPagerBean;
import com.evrovo.yyb.webpager.model.IWebPagerView;
import com.evrovo.yyb.webpager.model.WebPagerPresenter;
import com.evrovo.yyb.webpager.model.WebPagerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示在线课程模块 的H5
 */
public class OnlineClassFragment extends BaseFragment<WebPagerPresenter> implements IWebPagerView, WebPagerUtil.OnWebPagerListener {

    /**
     * The page's WebView. detoryViewAndThing destroys it and sets it to null, which is why the
     * delayed resume and onPause check it for null before use.
     */
    private WebView mWebView;
    /**
     * Countdown created on each onResume that resumes the WebView about half a second later.
     * onPause cancels it so that a resume still pending cannot run after the fragment has paused.
     */
    private CountDownTimer mResumeTimer;
    /**
     * Module id taken from the arguments. It picks the matching package entry in initData, forms
     * the status-bar preference key "webStatus" plus this id, and is passed on to WebActivity in
     * goToPage.
     */
    private String mModuleId;
    /**
     * 显示的url
     */
    private String mUrl = "";

    /**
     * Package entry chosen in initData for mModuleId. It is reset to null on every successful
     * fetch, so a list without this module leaves it null and loadHtmlUrl then loads nothing from
     * the package.
     */
    private WebPagerBean mWebPagerBean;
    /**
     * Title of the matched package entry, passed to WebActivity when the page asks goToPage to
     * open another address. It stays null until initData succeeds with a match.
     */
    private String mTitle;
    /**
     * Animated loader shown while the page loads. It is hidden when progress reaches 100, when the
     * package fetch fails, or when a second unzip failure ends the retries.
     */
    private ImageView ivLoading;
    /**
     * Only one pending payment request is held at a time. goWXPay and goAliPay overwrite it, and
     * each PayResultListener callback sends it back once and then clears it, so later results with
     * nothing pending are dropped.
     */
    private JsBridgeBean jsBridgePayBean;//微信，支付宝回调结果
    /**
     * Created on first use by the openPage branches that need module data, with this fragment as
     * its view, and then reused by later requests.
     */
    ModulePresenter modulePresenter;

    /**
     * Created on first use by the reading branches of openPage and reused for both chained article
     * requests.
     */
    private ChinesePresenter chinesePresenter;
    /**
     * Created on first use by the knowledge-exercise branch of openPage.
     */
    private KnowledgeThroughPresenter knowledgeThroughPresenter;
    /**
     * Keeps the most recent request that reached openPage; inside openPage the parameter of the
     * same name shadows it.
     */
    private JsBridgeBean openPageBean;
    /**
     * Target of the reflective dispatch in toProcess. It is built with this fragment as its
     * listener.
     */
    private WebPagerUtil webPagerUtil;
    /**
     * Set by onReceivedError. While it is true, onPageFinished leaves the no-network layout in
     * place instead of showing the WebView.
     */
    private boolean loadError;
    /**
     * Optional page file that replaces the default index.html in both loading paths of
     * loadHtmlUrl.
     */
    private String pageName;
    /**
     * Becomes true once loadWebUrl has loaded an explicit address. From then on, loadHtmlUrl and
     * unzipErrpor return at once, so package callbacks cannot replace that page.
     */
    private boolean isLoadWebUrl;
    /**
     * Allows exactly one re-download after an unzip failure. The first failure sets it and calls
     * initData again; a second failure only hides the loader.
     */
    private boolean unzipRetried;

    /**
     * Stores both values under the keys that initViewsAndEvents reads back. A null pageName makes
     * loadHtmlUrl fall back to index.html.
     */
    public static OnlineClassFragment newInstance(String moduleId, String pageName) {
        OnlineClassFragment fragment = new OnlineClassFragment();
        Bundle bundles = new Bundle();
        bundles.putString("moduleId", moduleId);
        bundles.putString("pageName", pageName);
        fragment.setArguments(bundles);
        return fragment;
    }


    /**
     * Builds the presenter and the bridge helper before createWebView registers this fragment as
     * the script interface. It also registers the payment listener, which detoryViewAndThing
     * removes again.
     */
    @Override
    protected void initViewsAndEvents(View view) {
        // Relies on the arguments set by newInstance. A fragment created any other way has no
        // arguments bundle to read.
        mModuleId = getArguments().getString("moduleId");
        pageName = getArguments().getString("pageName");
        mWebView = (WebView) $(R.id.webview);
        mPresenter = new WebPagerPresenter(this);
        webPagerUtil = new WebPagerUtil(this);
        ivLoading = (ImageView) $(R.id.loading);
        // Must run after mWebView is looked up above, because every setting and client is applied
        // to that view.
        createWebView();
        // Paired with removeListener in detoryViewAndThing, so payment results stop reaching this
        // fragment once its views are gone.
        PayListenerUtils.getInstance(mActivity).addListener(listener);

    }


    /**
     * The package fetch is deferred until the fragment is first shown to the user rather than when
     * its view is created.
     */
    @Override
    protected void onFirstUserVisible() {
        initData();
    }

    /**
     * Tells the page it is resuming before the WebView itself resumes. The countdown has a 500 ms
     * total and a 500 ms tick, so onFinish resumes the view after about half a second.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle notices carry only a bridge name and no data, so the page sees a message named
        // "onResume".
        JsBridgeBean mBean = new JsBridgeBean();
        mBean.setBridgeName("onResume");
        receiveMessage(mBean);
        // 延迟恢复WebView
        mResumeTimer = new CountDownTimer(500, 500) {

            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Guards against the timer finishing after detoryViewAndThing has destroyed the
                // view and cleared the field.
                if (null != mWebView) {
                    mWebView.onResume();
                }
            }
        }.start();
    }

    /**
     * Cancels any pending delayed resume first, so the WebView cannot be resumed just after this
     * pause. It then sends the "onPause" notice to the page and pauses the WebView.
     */
    @Override
    public void onPause() {
        if (mResumeTimer != null) {
            mResumeTimer.cancel();
        }
        super.onPause();
        JsBridgeBean mBean = new JsBridgeBean();
        mBean.setBridgeName("onPause");
        receiveMessage(mBean);
        if (null != mWebView) {
            mWebView.onPause();
        }
    }


    /**
     * Requests the package list, picks this module's entry and starts the version check.
     * unzipErrpor also calls it once more after a failed unzip.
     */
    public void initData() {
        // Starts the loading animation. The WebChromeClient hides it again at 100 percent
        // progress, and the error paths below hide it as well.
        ImageLoaderUtil.getGifBitmap(mActivity, ivLoading, R.drawable.dino_loading);
        mPresenter.getHtmlZipModel(new BaseHttpViewListener<WebPagerBean>() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void setSuccess(@Nullable WebPagerBean item, @Nullable List<WebPagerBean> listData, int pageCount, Object... extendData) {
                // Cleared before searching, so a result without this module leaves no entry from
                // an earlier fetch behind.
                mWebPagerBean = null;
                if (listData != null && !listData.isEmpty()) {
                    // The first entry whose module id equals mModuleId wins. For list ids
                    // ["3","7","7"] and module "7", index 1 is taken and the loop stops.
                    for (int i = 0; i < listData.size(); i++) {
                        if (TextUtils.equals(mModuleId, listData.get(i).getModuleId())) {
                            mWebPagerBean = listData.get(i);
                            break;
                        }
                    }
                }
                if (mWebPagerBean != null) {
                    mTitle = mWebPagerBean.getTitle();
                    /** 控制H5沉浸式状态栏的状态 */
                    Utils.putBooleanValue(BaseApp.getInstance(), "webStatus" + mModuleId, mWebPagerBean.isHideStatus());
                    // The flag stored just above, under a key such as "webStatus7" for module "7",
                    // is what goToPage falls back on later. checkVersion receives the matched
                    // entry to decide how the package is loaded.
                    mPresenter.checkVersion(mWebPagerBean);
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... extendData) {
                // Swaps two known network messages for friendlier text: one containing the
                // connection-timeout wording and one asking the user to connect to a network. Any
                // other message is shown unchanged.
                String msg = item.getMsg();
                if (msg.contains("连接超时")) {
                    msg = "网络不给力，请稍后再试";
                } else if (msg.contains("请连接网络")) {
                    msg = "没有连接到网络,请检查网络";
                }
                // A failed fetch replaces the loader with the no-network layout, so the user sees
                // that state instead of an empty page.
                ivLoading.setVisibility(View.GONE);
                getRelativeLayout(R.id.rl_no_network).setVisibility(View.VISIBLE);
                showToast(msg);
            }
        });
    }

    /**
     * Configures the WebView for local packaged pages that talk to native code. Any exception
     * during setup is caught and ignored, which leaves in place whatever settings were applied
     * before it.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void createWebView() {
        // Lets the WebView take system window insets into account when it is laid out.
        mWebView.setFitsSystemWindows(true);
        try {


            // 字体缩放比例固定为100%
            mWebView.getSettings().setTextZoom(100);
            // 设置支持执行javascript脚本
            mWebView.getSettings().setJavaScriptEnabled(true);
            //与 js交互接口
            mWebView.addJavascriptInterface(this, "yybJsInterface");
            // 取消长按弹窗
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the WebView shows no
                    // text-selection or context menu.
                    return true;
                }
            });
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setBlockNetworkImage(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            // 不使用缓存，请求新数据
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Database and DOM storage are turned on for scripts that keep data in the browser's
            // storage APIs.
            mWebView.getSettings().setDatabaseEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            // Compatibility mode lets a secure page load some insecure sub-resources, following
            // the WebView's own rules for which kinds are allowed.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // Media may start playing without a user tap, which pages that autoplay audio or video
            // need.
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);

            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Shows the page's alert text in the app's own dialog.
                    AlertDialog.showDialog(mActivity, "", message);
                    // Cancelling the result and returning true means the WebView shows no dialog
                    // of its own, and the alert call in script completes at once.
                    result.cancel();
                    return true;
                }


                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Progress callbacks below 100 are ignored. The loader is hidden only when a
                    // page reports full progress.
                    if (newProgress == 100) {
                        ivLoading.setVisibility(View.GONE);
                    }
                }
            });

            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Navigation targets outside the whitelist are consumed without loading
                    // anything.
                    if (!GloableParams.isWebViewWhiteListUrl(url)) {
                        return true;
                    }
                    // Whitelisted targets load inside this same WebView. Returning true in both
                    // branches keeps the system from passing any link to another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // A page whose certificate fails validation is never shown; the load is
                    // cancelled.
                    handler.cancel();
                }

                // This callback receives the error code and description for a failed load. It
                // hides the WebView, shows the no-network layout and sets loadError, so
                // onPageFinished does not show the WebView again.
                @Override
                public void onReceivedError(WebView webView, int i, String s, String s1) {
                    super.onReceivedError(webView, i, s, s1);
                    webView.setVisibility(View.GONE);

                    getRelativeLayout(R.id.rl_no_network).setVisibility(View.VISIBLE);
                    loadError = true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Only loads that reported no error reveal the WebView and hide the error
                    // layout.
                    if (!loadError) {
                        getRelativeLayout(R.id.rl_no_network).setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }

            });
        } catch (Exception e) {

        }

    }


    /**
     * 向H5发送消息
     */
    private void receiveMessage(JsBridgeBean bean) {
        // Serializes the whole bean, including bridge name, callback id and data, to JSON and
        // passes it to the page's yybJSBridge.receiveMessage function. Any Throwable from
        // serializing or evaluating is logged and never reaches the caller.
        try {
            LogUtils.e("========" + "receiveMessage:" + bean.getBridgeName());
            String methodName = "yybJSBridge." + "receiveMessage";
            Utils.evaluateJavascript(mWebView, methodName, JSON.toJSONString(bean));
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        // Layout that holds the webview, loading and rl_no_network views looked up in this
        // fragment.
        return R.layout.online_class_fragment;
    }

    @Override
    protected void detoryViewAndThing() {
        // The WebView is destroyed and the field cleared, so the null checks in onResume's timer
        // and onPause skip it afterwards.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        // Undoes the registration made in initViewsAndEvents.
        PayListenerUtils.getInstance(mActivity).removeListener(listener);
    }


    /**
     * Loads either the explicit address set by loadWebUrl or, when none is set, the unzipped
     * package page for mWebPagerBean. Both requests carry a Referer header taken from the base
     * constants.
     */
    @Override
    public void loadHtmlUrl() {
        // After loadWebUrl has finished, package callbacks must not replace the explicit page.
        if(isLoadWebUrl){
            return;
        }
        Map<String, String> mapHeader = new HashMap<String, String>();
        mapHeader.put("Referer", GloableParams.getBaseConstants().getReferer());
        if (!TextUtils.isEmpty(mUrl)) {
            //如果有传指定路径
            if (!TextUtils.isEmpty(pageName)) {
                mUrl = mUrl.replace("index.html", pageName);
            }
            mWebView.loadUrl(mUrl, mapHeader);
        } else {
            if (mWebPagerBean != null) {
                mWebView.loadUrl("file:///" + mPresenter.getHtmlUnZipPath(mWebPagerBean.getModuleId(), mWebPagerBean.getAndroidVersion() + "") + (!TextUtils.isEmpty(pageName) ? pageName : "index.html") + "?userId=" + GloableParams.getCurrUserId(), mapHeader);
            }
        }
    }

    /**
     * Called when unpacking the package fails. It allows one fresh download before giving up,
     * unless an explicit address is already loaded.
     */
    @Override
    public void unzipErrpor(Exception e) {
        if(isLoadWebUrl){
            return;
        }
        //解压错误重新加载数据  重新下载一次
        if (unzipRetried) {
            // On the second failure only the loader is hidden; no error layout is shown.
            ivLoading.setVisibility(View.GONE);
            return;
        }
        unzipRetried = true;
        // Runs the whole fetch, match and version check again, so a bad archive is fetched a
        // second time.
        initData();
    }

    /**
     * 加载指定的H5地址
     */

    @Override
    public void loadWebUrl(String url) {
        // Normalizes the address, records it in mUrl and loads it through loadHtmlUrl.
        LogUtils.e("=====" + "loadWebUrl:" + url);
        if (!Utils.isNetWorkUrl(url) && !url.startsWith("file://")) {
            url = "file:///" + url;
        }
        // Adds the current user id when it is missing. "a/index.html" gets "?userId=42" and
        // "a/index.html?t=1" gets "&userId=42". An address that already has userId= after ".html?"
        // is kept as it is.
        if (url.contains(".html?")) {
            if (!url.contains("userId=")) {
                url += "&userId=" + GloableParams.getCurrUserId();
            }
        } else {
            url += "?userId=" + GloableParams.getCurrUserId();
        }
        // The flag is set only after loadHtmlUrl returns, so this load passes the guard in
        // loadHtmlUrl and every later package callback is ignored.
        mUrl = url;
        loadHtmlUrl();
        isLoadWebUrl = true;
    }


    /**
     * 供JS调用的方法  IOS和Android的异步调用
     */

    @JavascriptInterface
    public void postMessage(final String message) {
        // JavascriptInterface calls arrive on a WebView background thread. The message is
        // therefore parsed and dispatched on the UI thread, and the script gets no return value.
        LogUtils.e(message);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Malformed JSON and failures inside the handler are caught below and only
                    // logged. A message without a bridge name is dropped.
                    JsBridgeBean bean = JSON.parseObject(message, JsBridgeBean.class);
                    if (!TextUtils.isEmpty(bean.getBridgeName())) {
                        toProcess(bean, false);
                    }
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e));
                }


            }
        });
    }

    /**
     * 供JS同步调用的方法
     */
    @JavascriptInterface
    public String getMessage(String message) {
        // Unlike postMessage, this runs the handler directly on the thread the WebView uses for
        // the call, because the handler's result must be returned to script before the call
        // completes.
        LogUtils.e(message);
        JsBridgeBean bean = JSON.parseObject(message, JsBridgeBean.class);
        if (!TextUtils.isEmpty(bean.getBridgeName())) {
            // An empty or missing result is returned to script as "".
            String data = toProcess(bean, true);
            if (!TextUtils.isEmpty(data)) {
                return data;
            }
        }
        return "";
    }

    /**
     * Looks up a method named by the bridge name that is declared directly on WebPagerUtil and
     * takes (JsBridgeBean, boolean). For example, "getVersion" calls webPagerUtil.getVersion(bean,
     * isSync).
     */
    private String toProcess(JsBridgeBean bean, boolean isSync) {
        try {
            // getDeclaredMethod only finds methods declared on that class itself, not inherited
            // ones. An unknown name throws NoSuchMethodException, which is logged, and "" is
            // returned.
            Method method = webPagerUtil.getClass().getDeclaredMethod(bean.getBridgeName(), JsBridgeBean.class, boolean.class);
            if (method != null) {
                // Lets private handler methods on WebPagerUtil be invoked as well.
                method.setAccessible(true);
                // A non-null return value becomes the text given back to script; a handler that
                // returns null or void yields "".
                Object data = method.invoke(webPagerUtil, bean, isSync);
                if (data != null)
                    return data.toString();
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


    /**
     * 获取AES解密信息
     */
    @Override
    public void getAESInfo(JsBridgeBean bean) {
        // Reuses the incoming bean, so its callback id and other fields go back unchanged. Only
        // the bridge name becomes "setAESInfo", and the data is replaced with the key and IV held
        // in the base constants.
        bean.setBridgeName("setAESInfo");
        JsBridgeDataBean mData = new JsBridgeDataBean();
        mData.setKey(GloableParams.getBaseConstants().getAesDecodeKey());
        mData.setIv(GloableParams.getBaseConstants().getAesIvParameter());
        bean.setData(mData);
        receiveMessage(bean);
    }

    /**
     * H5跳转
     */
    @Override
    public void goToPage(JsBridgeBean bean) {
        // The decision on showing the status bar runs in order: a video page always hides it, an
        // explicit status request shows it, and otherwise the per-module flag stored in initData
        // decides.
        if (bean.getData() == null) return;
        boolean hasStatusBar;
        if (bean.getData().isHasVideo())
            // 以视频播放方式打开默认全屏
            hasStatusBar = false;
        else if (bean.getData().isHasStatus())
            hasStatusBar = true;
        else {
            // 根据H5沉浸式状态栏的状态记录情况获取状态栏显示
            hasStatusBar = Utils.getBooleanValue(BaseApp.getInstance(), "webStatus" + mModuleId, bean.getData().isHasStatus());
        }
        // Opens the requested address in WebActivity with this module's title and id and the
        // header, status-bar and video choices from the request.
        Intent intent = WebActivity.newIntent(mActivity, mTitle, mModuleId, bean.getData().isHeader(), hasStatusBar, true, bean.getData().isHasVideo(), bean.getData().getUrl());
        //是否强制横屏
        intent.putExtra("isLandscape", bean.getData().getLandscape());
        // Also carries the landscape flag from the request so that WebActivity can force a screen
        // orientation.
        startActivity(intent);
    }


    /**
     * 设置H5本地的缓存
     */
    @Override
    public void setStoreCache(JsBridgeBean bean) {
        // Writes the key and value to the app's web store, then answers "setResult" with type 0,
        // code 1 and the key. An exception skips the reply and is only logged.
        try {
            if (bean.getData() == null) return;
            Utils.webPutValue(mActivity, bean.getData().getKey(), bean.getData().getValue());
            bean.setBridgeName("setResult");
            JsBridgeDataBean mData = new JsBridgeDataBean();
            // The type tells the page which store operation the result belongs to: 0 for set here,
            // 1 for get and 2 for delete below.
            mData.setType(0);
            mData.setCode(1);
            mData.setKey(bean.getData().getKey());
            bean.setData(mData);
            receiveMessage(bean);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * 获取H5本地的缓存
     */
    @Override
    public void getStoreCache(JsBridgeBean bean) {
        // Missing data means no key to read, so no reply is sent.
        if (bean.getData() == null) return;
        // A key that was never stored comes back as an empty string.
        String value = Utils.webGetValue(mActivity, bean.getData().getKey(), "");
        bean.setBridgeName("setResult");
        JsBridgeDataBean mData = new JsBridgeDataBean();
        // Type 1 marks a read result; the stored value travels in result.
        mData.setType(1);
        mData.setCode(1);
        mData.setKey(bean.getData().getKey());
        mData.setResult(value);
        bean.setData(mData);
        receiveMessage(bean);
    }

    /**
     * 删除H5本地的缓存
     */
    @Override
    public void delStoreCache(JsBridgeBean bean) {
        // Removes the key and replies with type 2 and code 1. Code 1 is sent without checking
        // whether the key existed.
        if (bean.getData() == null) return;
        Utils.webRemoveValue(mActivity, bean.getData().getKey());
        bean.setBridgeName("setResult");
        JsBridgeDataBean bean1 = new JsBridgeDataBean();
        bean1.setType(2);
        bean1.setCode(1);
        bean1.setKey(bean.getData().getKey());
        bean.setData(bean1);
        receiveMessage(bean);
    }


    /**
     * 获取用户ID
     */
    @Override
    public void getUserId(JsBridgeBean bean) {
        // The helper builds the complete reply bean, which is then delivered to the page
        // unchanged.
        JsBridgeBean message = YYBWebApiHelper.getUserId(bean);
        receiveMessage(message);
    }


    /**
     * 获取版本号
     */
    @Override
    public void getVersion(JsBridgeBean bean) {
        // Answers "setVersion" with app, brand, device and support details plus the user's level
        // per subject.
        bean.setBridgeName("setVersion");
        JsBridgeDataBean mData = new JsBridgeDataBean();
        // The numeric version code is sent as a string.
        mData.setResult(Utils.getVersionCode(mActivity) + "");
        mData.setAppId(GloableParams.getAppId());
        mData.setAppName(GloableParams.getAppName());
        mData.setBrandName(GloableParams.getBrandName());

        // Each optional system setting is read in its own try block, so one missing setting leaves
        // its field empty without dropping the others.
        try {
            mData.setIconLinkUrl(GloableParams.getBaseConstants().getQQShareImageUrl());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            mData.setEwmLinkUrl(GloableParams.getBaseConstants().getSysSet().getSparedPic());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // Only the first service phone number is sent, and only when the list is not empty.
            if (!GloableParams.getBaseConstants().getSysSet().getServerPhoneList().isEmpty()) {
                mData.setPhoneNum(GloableParams.getBaseConstants().getSysSet().getServerPhoneList().get(0));
            }
        } catch (Throwable e) {
        }

        try {
            mData.setQwQRCode(GloableParams.getBaseConstants().getSysSet().getWxCode());
        } catch (Throwable e) {
        }


        mData.setDeviceModel(GloableParams.getPocketModelType());

        // Sent as the string "1" or "0" rather than a boolean.
        mData.setIsLearningMachine(GloableParams.isLearningMachine() ? "1" : "0");

        // Each menu entry fills one subject field: an id containing "english" sets english, one
        // containing "chinese" sets chinese, and any other id sets math. A later entry of the same
        // kind overwrites an earlier one.
        if (GloableParams.getBaseConstants().getSysSet() != null) {
            List<SysSetItem.AppMenuBean> mListDaBean = GloableParams.getBaseConstants().getSysSet().getAppMenuList();
            if (mListDaBean != null && mListDaBean.size() > 0) {
                for (int i = 0; i < mListDaBean.size(); i++) {
                    if (mListDaBean.get(i).getId().contains("english")) {
                        mData.setEnglish(mListDaBean.get(i).getUserLevelCode());
                    } else if (mListDaBean.get(i).getId().contains("chinese")) {
                        mData.setChinese(mListDaBean.get(i).getUserLevelCode());
                    } else {
                        mData.setMath(mListDaBean.get(i).getUserLevelCode());
                    }
                }
            }
        }
        // The data is replaced and the same bean is sent back, so the request's callback id is
        // preserved.
        bean.setData(mData);


        receiveMessage(bean);
    }

    /**
     * 跳转到首页模块
     */
    @Override
    public void openPage(final JsBridgeBean openPageBean) {
        // Routes a page request to a native screen. It needs request data, and the content "401"
        // is handled as a forced logout instead of a navigation.
        if (openPageBean.getData() == null) return;
        this.openPageBean = openPageBean;
        // Sends the force-offline broadcast with a login-expired message to the receiver class
        // named in this app's package, then stops without building any page intent.
        if (TextUtils.equals("401", openPageBean.getData().getContent())) {
            Intent Intent = new Intent();//为广播分配动作
            Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent.setAction("com.evrovo.yyb.broadcastbestpractice.FORCE_OFFLINE");
            Intent.putExtra("error_info", "您的账号长期未登录，请重新登录");
            // An explicit component makes the broadcast go only to that receiver in the app's own
            // package.
            Intent.setComponent(new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.ForceOfflineReceiver"));
            getActivity().sendBroadcast(Intent);//发送广播
            return;
        }

        // BannerPageUtils maps the request to an Intent. A null intent ends the call silently.
        // Otherwise the first marker extra found in the else-if order below picks the branch, and
        // an intent with none of them is started directly at the end.
        Intent intent = BannerPageUtils.bannerToActivity(mActivity, openPageBean);
        if (intent != null) {
            // Homework branch: it needs a ZybDetailItem extra and fetches the finished-work
            // details for that single item before opening a practice screen.
            if (!TextUtils.isEmpty(intent.getStringExtra("baseQuestionList"))) {
                final ZybDetailItem item = intent.getParcelableExtra("zybDetailItem");
                if (item == null) return;
                showLoading();
                // An empty string is passed as the second argument and the item id as a
                // one-element array, so details are fetched for just this item in its class.
                new HomeworkDetailAnalyzeModel().queryDetailFinishByTeacher2(item.getPackageHomeworkId(), "", new String[]{item.getId()}, item.getClazzId(), new BaseHttpModelListener<HomeworkDetailFinishItem>() {
                    @Override
                    public void setListData(List<HomeworkDetailFinishItem> listData, int pageCount) {
                        hideLoading();

                        //23 是默写模块
                        if ("23".equals(item.getModuleId())) {
                            // Dictation opens the word-dictation test with the item's unit word
                            // and the fetched finished data.
                            startActivity(WordDictationTestActivity.newIntent(mActivity, item.getUnitWord().getId(), item.getUnitWord().getName(), item.getId(), true, listData));
                        } else {

                            // Items without a flat question list carry sectioned exam questions.
                            // These are flattened in order, and each question is stamped with its
                            // section's type name. Sections A with 2 questions and B with 1 give 3
                            // items, the first two tagged with A's name.
                            List<QuestionItem> questionItemList = item.getQuestionList();
                            //这里是为了处理  单元测试
                            if (questionItemList == null) {
                                questionItemList = new ArrayList<>();
                                if (item.getExamQuestionList() != null) {
                                    for (int e = 0; e < item.getExamQuestionList().size(); e++) {
                                        if (item.getExamQuestionList().get(e).getExList() != null) {
                                            for (int q = 0; q < item.getExamQuestionList().get(e).getExList().size(); q++) {
                                                item.getExamQuestionList().get(e).getExList().get(q).getQuestion().setQuestionTypeName(item.getExamQuestionList().get(e).getQuestionTypeName());
                                                questionItemList.add(item.getExamQuestionList().get(e).getExList().get(q).getQuestion());
                                            }
                                        }
                                    }
                                }
                            }

                            // The screen title is the alias name of the module, looked up by
                            // module id in BookPresenter's map.
                            startActivity(BaseQuestionActivity.newIntent(mActivity, true, item.getResourceId(), questionItemList, listData, BookPresenter.getBzzyModelItem().get(item.getModuleId()).getAliasName()));
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        // Failures hide the loading dialog and show the server message.
                        hideLoading();
                        showToast(error.getMsg());
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void setItem(HomeworkDetailFinishItem item) {

                    }
                });
            } else if (!TextUtils.isEmpty(intent.getStringExtra("syncCourseDetail"))) {
                // 点击首页课程音频或视频资源，进入同步课程试卷页
                // 上课返回的视频资源id
                String periodId = intent.getStringExtra("periodId");
                // Without a period id nothing is requested; the user only sees a message that the
                // video does not exist.
                if (TextUtils.isEmpty(periodId)) {
                    showToast("视频不存在");
                    return;
                }
                showLoading();
                // Fetches the practice questions for that period and opens them in the question
                // screen titled for synced video practice.
                mPresenter.queryMoreRecordQuestion(periodId, new BaseHttpViewListener<QuestionItem>() {
                    @Override
                    public void setSuccess(@Nullable QuestionItem item, @Nullable List<QuestionItem> listData, int pageCount, Object... extendData) {
                        hideLoading();
                        startActivity(BaseQuestionActivity.newIntent(mActivity, "",
                                "同步视频练习", "", listData, false, true));
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... extendData) {
                        hideLoading();

                        // Maps the same two network messages as initData to friendlier text before
                        // showing them.
                        String msg = item.getMsg();
                        if (msg.contains("连接超时")) {
                            showNetErrorToast("网络不给力，请稍后再试");
                            msg = "网络不给力，请稍后再试";
                        } else if (msg.contains("请连接网络")) {
                            showNetErrorToast("没有连接到网络,请检查网络");
                            msg = "没有连接到网络,请检查网络";
                        }
                        showToast(msg);
                    }
                });
            } else if (!TextUtils.isEmpty(intent.getStringExtra("goToExercise"))) {
                // Exercise branch: it loads the level list for a unit and module configuration,
                // then either opens the only level directly or lets the user choose.
                final String moduleConfigId = intent.getStringExtra("moduleConfigId");
                final String unitId = intent.getStringExtra("unitId");
                String questionNum = intent.getStringExtra("questionNum");
                String hasLevel = intent.getStringExtra("hasLevel");
                final String unitName = intent.getStringExtra("unitName");
                // Created here with this fragment as view and kept for later branches.
                if (modulePresenter == null) {
                    modulePresenter = new ModulePresenter(this);
                }

                showLoading();
                // The loading dialog stays up across both chained requests and is hidden by
                // whichever callback finishes the flow.
                modulePresenter.querybreakthroughlevel(unitId, moduleConfigId, new BaseHttpViewListener<BreakThroughLevelBean>() {
                    @Override
                    public void setSuccess(@Nullable BreakThroughLevelBean item, @Nullable final List<BreakThroughLevelBean> listData, int pageCount, Object... extendData) {

                        // 如果只有一个对象，则直接进入练习正文页
                        if (listData != null && listData.size() > 0 ) {
                            // A single level gets the unit and module filled in from the extras,
                            // and its questions are then fetched using its id and question count.
                            if (listData.size() == 1) {
                                final BreakThroughLevelBean levelBean = listData.get(0);
                                levelBean.setUnitName(unitName);
                                levelBean.setUnitId(unitId);
                                levelBean.setModuleId(moduleConfigId);
                                modulePresenter.queryapplevelquestion(levelBean.getId(), levelBean.getQuestionNum() + "", new BaseHttpViewListener<QuestionItem>() {
                                    @Override
                                    public void setSuccess(@Nullable QuestionItem item, @Nullable List<QuestionItem> listData, int pageCount, Object... extendData) {
                                        hideLoading();
                                        // Opens the knowledge and grammar screen with the fetched
                                        // questions and the level bean, titled with the level
                                        // name.
                                        startActivity(KnowAndGramActivity.newIntent(mActivity, "", "", listData, false, null, null, null, false, false, levelBean.getName(), true, levelBean, "", ""));
                                    }

                                    @Override
                                    public void setError(HttpErrorItem item, Object... extendData) {
                                        hideLoading();
                                        showToast(item.getMsg());
                                    }
                                });
                            } else {
                                hideLoading();
                                // Several levels go to the selection screen, which receives the
                                // whole list together with the unit and module ids.
                                startActivity(SelectExerciseActivity.newIntent(mActivity, listData, unitName, unitId, moduleConfigId, "", ""));
                            }
                        } else {
                            hideLoading();
                            // An empty level list means no levels are configured, and the user is
                            // told to configure them.
                            showToast("请配置档位信息！");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... extendData) {
                        hideLoading();
                        showToast(item.getMsg());
                    }
                });
            } else if (!TextUtils.isEmpty(intent.getStringExtra("goToAnswer"))) {
                // Answer branch: it opens an exam paper either fresh or, when source is "record",
                // resumed from saved progress.
                final String moduleConfigId = intent.getStringExtra("moduleConfigId");
                String examPaperId = intent.getStringExtra("examPaperId");
                String accuracy = intent.getStringExtra("accuracy");
                String examTypeName = intent.getStringExtra("examTypeName");
                String jointExamineName = intent.getStringExtra("jointExamineName");
                String source = intent.getStringExtra("source");
                final String dedicatedRegion = intent.getStringExtra("dedicatedRegion");

                showLoading();
                if (modulePresenter == null) {
                    modulePresenter = new ModulePresenter(this);
                }
                // Clears the stored answering time before a new answering session starts.
                Utils.putValue(BaseApp.getInstance(), "record_answer_cost_time", "");

                // 记录答题进度，继续答题
                if ("record".equals(source)) {
                    // Resuming first loads the saved progress, then the paper it belongs to, and
                    // then rebuilds the answers on that paper's questions.
                    modulePresenter.querypartexamprogress(examPaperId, new BaseHttpViewListener<BreakTestSubmitItem>() {
                        @Override
                        public void setSuccess(@Nullable final BreakTestSubmitItem breakTestSubmitItem, @Nullable List<BreakTestSubmitItem> listData, int pageCount, Object... extendData) {
                            if (breakTestSubmitItem != null) {
                                modulePresenter.queryappexamPaper(breakTestSubmitItem.getExamPaperId(), new BaseHttpViewListener<AppExamPaperBean>() {
                                    @Override
                                    public void setSuccess(@Nullable AppExamPaperBean paperBean, @Nullable List<AppExamPaperBean> listData, int pageCount, Object... extendData) {
                                        hideLoading();
                                        if (paperBean != null) {
                                            String[] studentResult;
                                            // Three parallel arrays come from the progress record:
                                            // student answers and system answers split on "#@",
                                            // and right/wrong flags split on ",". Index m in each
                                            // belongs to question m. An empty string gives an
                                            // empty array.
                                            String studentResultStr = breakTestSubmitItem.getStudentResult();
                                            if (TextUtils.isEmpty(studentResultStr)) {
                                                studentResult = new String[0];
                                            } else {
                                                studentResult = studentResultStr.split("#@");
                                            }

                                            String[] sysResult;
                                            String sysResultStr = breakTestSubmitItem.getSysResult();
                                            if (TextUtils.isEmpty(sysResultStr)) {
                                                sysResult = new String[0];
                                            } else {
                                                sysResult = sysResultStr.split("#@");
                                            }

                                            String[] tfResult;
                                            String tfStr = breakTestSubmitItem.getTf();
                                            if (TextUtils.isEmpty(tfStr)) {
                                                tfResult = new String[0];
                                            } else {
                                                tfResult = tfStr.split(",");
                                            }

                                            // Volume structure 0 is a flat paper whose questions
                                            // sit in one list; other values are sectioned papers
                                            // handled in the else branch.
                                            if (paperBean.getVolumeStructure() == 0) {
                                                // 构建试卷对象
                                                AppExamPaperBean examPaperBean = new AppExamPaperBean();
                                                examPaperBean.setTotalScore(paperBean.getTotalScore());
                                                examPaperBean.setExamDuration(paperBean.getExamDuration());
                                                examPaperBean.setExamName(paperBean.getExamName());
                                                examPaperBean.setAccuracy(accuracy);
                                                examPaperBean.setModuleId(moduleConfigId);
                                                examPaperBean.setExamTypeName(examTypeName);
                                                examPaperBean.setJointExamineName(jointExamineName);
                                                examPaperBean.setDedicatedRegion(dedicatedRegion);
                                                examPaperBean.setId(breakTestSubmitItem.getExamPaperId());
                                                // The progress id is stored as the continue-answer
                                                // id so that the answering screen can continue this
                                                // attempt.
                                                examPaperBean.setContinueAnswerId(breakTestSubmitItem.getId());

                                                //构建已答题列表
                                                List<QuestionItem> questionItems = new ArrayList<>();
                                                // A question counts as answered when its index is
                                                // inside the flags array. It gets its answer, flag
                                                // and correct answer, and is collected. Answers
                                                // beyond the flags array are still applied.
                                                if (paperBean.getQuestionList() != null && paperBean.getQuestionList().size() > 0) {
                                                    for (int m = 0; m < paperBean.getQuestionList().size(); m++) {
                                                        if (m < studentResult.length)
                                                            paperBean.getQuestionList().get(m).setUserAnswer(studentResult[m]);
                                                        if (m < tfResult.length) {
                                                            //正确错误
                                                            paperBean.getQuestionList().get(m).setRight(BooleanUtils.toBoolTrue(tfResult[m]));
                                                            paperBean.getQuestionList().get(m).setTf(tfResult[m]);
                                                            paperBean.getQuestionList().get(m).setAnswer(true);

                                                            questionItems.add(paperBean.getQuestionList().get(m));
                                                        }
                                                        if (m < sysResult.length)
                                                            paperBean.getQuestionList().get(m).setRightAnswer(sysResult[m]);
                                                        //连词成句，需要单独处理
                                                        if ("question_type_con".equals(paperBean.getQuestionList().get(m).getQuestionType()) && m < studentResult.length) {
                                                            // Connect-words questions compare the ";"-split
                                                            // answers word by word: "1" for a match and "0"
                                                            // otherwise, padded with "0" up to the correct
                                                            // answer's length. Truth "I;am;fine" and answer
                                                            // "I;is" give ["1","0","0"].
                                                            String[] userAnswer = new String[0];
                                                            String[] truthAnswer = new String[0];

                                                            if (m < studentResult.length) {
                                                                String userAnswerString = studentResult[m];
                                                                if (!TextUtils.isEmpty(userAnswerString)) {
                                                                    userAnswer = userAnswerString.split(";");
                                                                }
                                                            }

                                                            if (m < sysResult.length) {
                                                                String truthAnswerString = sysResult[m];
                                                                if (!TextUtils.isEmpty(truthAnswerString)) {
                                                                    truthAnswer = truthAnswerString.split(";");
                                                                }
                                                            }
                                                            List<String> list = new ArrayList<>();
                                                            for (int i = 0; i < truthAnswer.length; i++) {
                                                                String dada = "0";
                                                                if (i < userAnswer.length) {
                                                                    if (truthAnswer[i].equals(userAnswer[i]))
                                                                        dada = "1";
                                                                    list.add(dada);
                                                                } else {
                                                                    //补零
                                                                    list.add("0");
                                                                }
                                                            }
                                                            paperBean.getQuestionList().get(m).setUserAnswers(list);
                                                        }
                                                    }
                                                }
                                                // Opens the paper's full question list in resume
                                                // mode with the rebuilt paper bean and the seconds
                                                // already spent.
                                                startActivity(KnowAndGramActivity.newIntent(mActivity, "", "", paperBean.getQuestionList(), false, null, null, null, false, false, paperBean.getExamName(), true, examPaperBean, true, breakTestSubmitItem.getCostSecond()));
                                            } else {
                                                // Sectioned papers keep the fetched bean and only
                                                // add the extras and the continue-answer id.
                                                paperBean.setAccuracy(accuracy);
                                                paperBean.setModuleId(moduleConfigId);
                                                paperBean.setExamTypeName(examTypeName);
                                                paperBean.setJointExamineName(jointExamineName);
                                                paperBean.setDedicatedRegion(dedicatedRegion);
                                                paperBean.setId(breakTestSubmitItem.getExamPaperId());
                                                paperBean.setContinueAnswerId(breakTestSubmitItem.getId());
                                                // Walks section i, group j and question k in order,
                                                // collecting questions until the count equals the
                                                // number of answer flags, and records in listI and
                                                // listJ where answering should resume.
                                                int temp = 0;
                                                boolean fill = false;
                                                int listI = 0;
                                                int listJ = 0;
                                                int listK = 0;
                                                List<QuestionItem> questionItems = new ArrayList<>();
                                                // Trace with one section holding two groups of 2
                                                // questions and 2 flags: after group 0, question 1
                                                // the count is 2. That is the last question of a
                                                // group that is not the last group, so listI stays 0
                                                // and listJ becomes 1.
                                                for (int i = 0; i < paperBean.getData().size(); i++) {
                                                    for (int j = 0; j < paperBean.getData().get(i).getChildList().size(); j++) {
                                                        for (int k = 0; k < paperBean.getData().get(i).getChildList().get(j).getQuestionList().size(); k++) {
                                                            //避免重复查询
                                                            if (!fill) {
                                                                questionItems.add(paperBean.getData().get(i).getChildList().get(j).getQuestionList().get(k));
                                                                temp++;
                                                            }
                                                            // fill becomes true at the first match, so later
                                                            // questions are neither collected nor rechecked.
                                                            // With no flags at all the count never equals 0,
                                                            // every question is collected, and listI and listJ
                                                            // stay 0.
                                                            if (tfResult.length == temp && !fill) {
                                                                if (j == paperBean.getData().get(i).getChildList().size() - 1) {
                                                                    if (k == paperBean.getData().get(i).getChildList().get(j).getQuestionList().size() - 1) {
                                                                        //当前最后一页，下一页应该定位到下一大题的第一个子题
                                                                        listI = i + 1;
                                                                        // When the answered questions end a section, the
                                                                        // position moves to the next section's first group.
                                                                        // If that was the last section, it stays on the
                                                                        // current group instead.
                                                                        if (listI < paperBean.getData().size()) {
                                                                            listJ = 0;//大题变化，子题从第一题开始
                                                                        } else {
                                                                            //答案越界
                                                                            listI = i;
                                                                            listJ = j;
                                                                        }

                                                                    } else {
                                                                        listI = i;
                                                                        listJ = j;
                                                                    }
                                                                } else {
                                                                    if (k == paperBean.getData().get(i).getChildList().get(j).getQuestionList().size() - 1) {
                                                                        //大题不变，子题变化
                                                                        listJ = j + 1;
                                                                        // Moving past the last group of a section is kept on
                                                                        // the current group, so the index never runs past
                                                                        // the list.
                                                                        if (listJ < paperBean.getData().get(i).getChildList().size()) {
                                                                            listI = i;
                                                                        } else {
                                                                            //容错
                                                                            listI = i;
                                                                            listJ = j;
                                                                        }

                                                                    } else {
                                                                        listI = i;
                                                                        listJ = j;
                                                                    }
                                                                }
                                                                fill = true;
                                                            }
                                                        }
                                                    }
                                                }

                                                // Applies the saved answers, flags and correct
                                                // answers to the collected questions by index, as in
                                                // the flat case.
                                                for (int m = 0; m < questionItems.size(); m++) {
                                                    if (m < studentResult.length)
                                                        questionItems.get(m).setUserAnswer(studentResult[m]);
                                                    if (m < tfResult.length) {
                                                        questionItems.get(m).setRight(BooleanUtils.toBoolTrue(tfResult[m]));
                                                        questionItems.get(m).setTf(tfResult[m]);
                                                        questionItems.get(m).setAnswer(true);
                                                    }
                                                    if (m < sysResult.length)
                                                        questionItems.get(m).setRightAnswer(sysResult[m]);
                                                    //连词成句，需要单独处理
                                                    if ("question_type_con".equals(questionItems.get(m).getQuestionType()) && m < studentResult.length) {
                                                        // Same word-by-word scoring for connect-words
                                                        // questions as in the flat branch: matches become
                                                        // "1", mismatches and missing words "0".
                                                        String[] userAnswer = new String[0];
                                                        String[] truthAnswer = new String[0];

                                                        if (m < studentResult.length) {
                                                            String userAnswerString = studentResult[m];
                                                            if (!TextUtils.isEmpty(userAnswerString)) {
                                                                userAnswer = userAnswerString.split(";");
                                                            }
                                                        }

                                                        if (m < sysResult.length) {
                                                            String truthAnswerString = sysResult[m];
                                                            if (!TextUtils.isEmpty(truthAnswerString)) {
                                                                truthAnswer = truthAnswerString.split(";");
                                                            }
                                                        }
                                                        List<String> list = new ArrayList<>();
                                                        for (int i = 0; i < truthAnswer.length; i++) {
                                                            String dada = "0";
                                                            if (i < userAnswer.length) {
                                                                if (truthAnswer[i].equals(userAnswer[i]))
                                                                    dada = "1";
                                                                list.add(dada);
                                                            } else {
                                                                //补零
                                                                list.add("0");
                                                            }
                                                        }
                                                        questionItems.get(m).setUserAnswers(list);
                                                    }
                                                }

                                                List<QuestionItem> cacheItems = new ArrayList<>();
                                                cacheItems.addAll(paperBean.getData().get(listI).getChildList().get(listJ).getQuestionList());
                                                for (int n = 0; n < questionItems.size(); n++) {
                                                    for (int s = cacheItems.size() - 1; s >= 0; s--) {
                                                        if (!TextUtils.isEmpty(questionItems.get(n).getId()) && questionItems.get(n).getId()
                                                                .equals(cacheItems.get(s).getId())) {
                                                            cacheItems.remove(s);
                                                        }
                                                    }
                                                }


                                            }
                                        } else {
                                            // A missing paper ends the flow with a data-fetch
                                            // failure message.
                                            showToast("获取数据失败！");
                                        }
                                    }

                                    @Override
                                    public void setError(HttpErrorItem item, Object... extendData) {
                                        hideLoading();
                                        showToast(item.getMsg());
                                    }
                                });
                            } else {
                                hideLoading();
                                showToast("获取数据失败！");
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... extendData) {
                            hideLoading();
                            showToast(item.getMsg());
                        }
                    });
                } else {
                    // A fresh start fetches the paper directly; no saved answers are restored.
                    modulePresenter.queryappexamPaper(examPaperId, new BaseHttpViewListener<AppExamPaperBean>() {
                        @Override
                        public void setSuccess(@Nullable final AppExamPaperBean bean, @Nullable List<AppExamPaperBean> listData, int pageCount, Object... extendData) {
                            hideLoading();
                            if (bean != null) {
                                // A flat paper gets a new paper bean with the extras, and the
                                // answering screen opens only once the countdown animation dialog
                                // completes.
                                if (bean.getVolumeStructure() == 0) {
                                    // 构建试卷对象
                                    final AppExamPaperBean curBean = new AppExamPaperBean();
                                    curBean.setTotalScore(bean.getTotalScore());
                                    curBean.setExamDuration(bean.getExamDuration());
                                    curBean.setExamName(bean.getExamName());
                                    curBean.setAccuracy(accuracy);
                                    curBean.setModuleId(moduleConfigId);
                                    curBean.setExamTypeName(examTypeName);
                                    curBean.setJointExamineName(jointExamineName);
                                    curBean.setId(bean.getId());
                                    CountDownTimeAnimDialog.showDialog(mActivity, new CountDownTimeAnimDialog.OnCountDownTimeAnimListener() {
                                        @Override
                                        public void animComplete() {
                                            startActivity(KnowAndGramActivity.newIntent(mActivity, "", "", bean.getQuestionList(), false, null, null, null, false, false, bean.getExamName(), true, curBean));
                                        }
                                    });
                                } else {
                                    bean.setAccuracy(accuracy);
                                    bean.setModuleId(moduleConfigId);
                                    bean.setExamTypeName(examTypeName);
                                    bean.setJointExamineName(jointExamineName);
                                }
                            } else {
                                showToast("数据不存在");
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... extendData) {
                            hideLoading();
                            showToast(item.getMsg());
                        }
                    });
                }

            } else if (!TextUtils.isEmpty(intent.getStringExtra("specialReport"))) {
                // 专项测评进入
                final String examName = intent.getStringExtra("examName");
                // Special-assessment branch: it reopens a finished attempt together with its saved
                // answers, using the "id" and "type" extras to fetch its progress data.
                double totalScore = intent.getDoubleExtra("totalScore", 0);
                final String id = intent.getStringExtra("id");
                final String type = intent.getStringExtra("type");
                final String accuracy = intent.getStringExtra("accuracy");
                final String moduleConfigId = intent.getStringExtra("moduleConfigId");
                final String examTypeName = intent.getStringExtra("examTypeName");
                final String jointExamineName = intent.getStringExtra("jointExamineName");
                final String levelName = intent.getStringExtra("levelName");
                final String gearName = intent.getStringExtra("gearName");
                final String score = intent.getStringExtra("score");
                final String tfRate = intent.getStringExtra("tfRate");
                // Clears the stored answering time, as the answer branch does.
                Utils.putValue(BaseApp.getInstance(), "record_answer_cost_time", "");
                if (modulePresenter == null) {
                    modulePresenter = new ModulePresenter(this);
                }
                showLoading();

                // Kept in a local so the request below can be written on one line. It rebuilds the
                // answers and then opens the knowledge and grammar screen in review form.
                BaseHttpViewListener progressListener = new BaseHttpViewListener<ProgressDataBean>() {
                    @Override
                    public void setSuccess(@Nullable final ProgressDataBean bean, @Nullable List<ProgressDataBean> dataList, int pageCount, Object... extendData) {
                        hideLoading();
                        if (bean != null) {

                            // 构建试卷对象
                            final AppExamPaperBean curBean = new AppExamPaperBean();
                            curBean.setAccuracy(accuracy);
                            curBean.setExamName(examName);
                            curBean.setTotalScore(totalScore);
                            curBean.setId(bean.getProgress().getExamPaperId());
                            curBean.setModuleId(moduleConfigId);
                            curBean.setExamTypeName(examTypeName);
                            curBean.setJointExamineName(jointExamineName);
                            curBean.setScore(score);
                            curBean.setTfRate(tfRate);
                            // Saved seconds are used only when they are numeric. "90" becomes
                            // 90000 here, and the launch below divides by 1000 again, passing 90.
                            long costTime = 0;
                            if (!TextUtils.isEmpty(bean.getProgress().getCostSecond()) && Utils.isNumeric(bean.getProgress().getCostSecond())) {
                                costTime = Integer.parseInt(bean.getProgress().getCostSecond()) * 1000;
                            }

                            // Lists rather than arrays are built here because the screen receives
                            // the answer, flag and correct-answer lists directly.
                            String studentResultStr = bean.getProgress().getStudentResult();
                            List<String> studentResult = new ArrayList<>();
                            if (!TextUtils.isEmpty(studentResultStr)) {
                                studentResult.addAll(Arrays.asList(studentResultStr.split("#@")));
                            }

                            String sysResultStr = bean.getProgress().getSysResult();
                            List<String> sysResult = new ArrayList<>();
                            if (!TextUtils.isEmpty(sysResultStr)) {
                                sysResult.addAll(Arrays.asList(sysResultStr.split("#@")));
                            }

                            String tfStr = bean.getProgress().getTf();
                            List<String> tfResult = new ArrayList<>();
                            if (!TextUtils.isEmpty(tfStr)) {
                                tfResult.addAll(Arrays.asList(tfStr.split(",")));
                            }

                            // Scores connect-words questions word by word, the same way as the
                            // answer branch, so the review can mark each word.
                            for (int i = 0; i < bean.getQuestion().size(); i++) {
                                //连词成句，需要单独处理
                                if ("question_type_con".equals(bean.getQuestion().get(i).getQuestionType()) && i < studentResult.size()) {
                                    String[] userAnswer = new String[0];
                                    String[] truthAnswer = new String[0];

                                    if (i < studentResult.size()) {
                                        String userAnswerString = studentResult.get(i);
                                        if (!TextUtils.isEmpty(userAnswerString)) {
                                            userAnswer = userAnswerString.split(";");
                                        }
                                    }

                                    if (i < sysResult.size()) {
                                        String truthAnswerString = sysResult.get(i);
                                        if (!TextUtils.isEmpty(truthAnswerString)) {
                                            truthAnswer = truthAnswerString.split(";");
                                        }
                                    }
                                    List<String> list = new ArrayList<>();
                                    for (int k = 0; k < truthAnswer.length; k++) {
                                        String dada = "0";
                                        if (k < userAnswer.length) {
                                            if (truthAnswer[k].equals(userAnswer[k])) {
                                                dada = "1";
                                            }
                                            list.add(dada);
                                        } else {
                                            //补零
                                            list.add("0");
                                        }
                                    }
                                    bean.getQuestion().get(i).setUserAnswers(list);
                                }
                            }

                            // 构建关卡对象
                            BreakThroughLevelBean levelBean = new BreakThroughLevelBean();
                            levelBean.setUnitName(examName);
                            levelBean.setUnitId(bean.getProgress().getBreakthroughUnitId());
                            levelBean.setModuleId(moduleConfigId);
                            levelBean.setLevelName(levelName);
                            levelBean.setName(gearName);
                            levelBean.setScore(score);
                            levelBean.setTfRate(tfRate);

                            // Questions are wrapped in a list bean, which is the form this
                            // overload of newIntent takes.
                            QuestionListBean listBean = new QuestionListBean();
                            listBean.setQuestionItems(bean.getQuestion());

                            startActivity(KnowAndGramActivity.newIntent(mActivity, "", "", listBean, false, studentResult, tfResult, sysResult, false, false, curBean.getExamName(), false, curBean, "", true, (int) costTime / 1000, null, bean.getProgress().getExamCard(), levelBean, bean.getProgress().getExamPaperId(), true));

                        } else {
                            showToast("获取数据失败！");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... extendData) {
                        hideLoading();
                        showToast(item.getMsg());
                    }
                };
                modulePresenter.queryprogressdata(id, type, progressListener);
            } else if (!TextUtils.isEmpty(intent.getStringExtra("liveEnglishWork"))) {
                // Live-course homework opens the online question screen with the course, period,
                // type and check status from the extras.
                boolean isfinish = intent.getBooleanExtra("isfinish", false);
                String courseId = intent.getStringExtra("courseId");
                String periodId = intent.getStringExtra("periodId");
                int type = intent.getIntExtra("type", 0);
                String checkStatus = intent.getStringExtra("checkStatus");
                startActivity(NewOnlineQuestionActivity.newIntent(mActivity, courseId, periodId, type, checkStatus));
            } else if (!TextUtils.isEmpty(intent.getStringExtra("tcStuToAnswer"))) {
                String id = intent.getStringExtra("id");
                String seriesId = intent.getStringExtra("seriesId");
                String seriesName = intent.getStringExtra("seriesName");
                String schoolId = intent.getStringExtra("schoolId");
                String clazzId = intent.getStringExtra("clazzId");
                String examDuration = intent.getStringExtra("examDuration");
                String examPaperId = intent.getStringExtra("examPaperId");
                String examName = intent.getStringExtra("examName");
                String areaCode = intent.getStringExtra("areaCode");
                String resourcesId = intent.getStringExtra("resourcesId");
                String endTime = intent.getStringExtra("endTime");
                // Student unified-test branch: the test details from the extras are gathered into
                // one info bean before the paper is fetched.
                final StatisticsInfoBean bean = new StatisticsInfoBean();
                bean.setId(id);
                bean.setSeriesId(seriesId);
                bean.setSeriesName(seriesName);
                bean.setSchoolId(schoolId);
                bean.setClazzId(clazzId);
                bean.setExamDuration(examDuration);
                bean.setExamPaperId(examPaperId);
                bean.setExamName(examName);
                bean.setAreaCode(areaCode);
                bean.setResourcesId(resourcesId);
                bean.setEndTime(endTime);
                if (modulePresenter == null) {
                    modulePresenter = new ModulePresenter(this);
                }
                showLoading();
                modulePresenter.queryappexamPaper(examPaperId, new BaseHttpViewListener<AppExamPaperBean>() {
                    @Override
                    public void setSuccess(@Nullable final AppExamPaperBean paperBean, @Nullable List<AppExamPaperBean> listData, int pageCount, Object... extendData) {
                        hideLoading();
                        if (paperBean != null) {
                            // Only flat papers start the test here.
                            if (paperBean.getVolumeStructure() == 0) {
                                // 构建试卷对象
                                final AppExamPaperBean curBean = new AppExamPaperBean();
                                curBean.setTotalScore(paperBean.getTotalScore());
                                curBean.setId(paperBean.getId());
                                // The paper's exam duration is scaled by 1000 before it reaches
                                // the test screen.
                                curBean.setExamDuration(paperBean.getExamDuration() * 1000);
                                curBean.setExamName(paperBean.getExamName());
                                // The remaining time is the numeric end time minus now when the
                                // end lies ahead, otherwise 0. End 1000000 and now 400000 give a
                                // delay of 600000.
                                String endTimeString = bean.getEndTime();
                                long delay = 0;
                                long time = System.currentTimeMillis();
                                if (!TextUtils.isEmpty(endTimeString) && Utils.isNumeric(endTimeString)) {
                                    long limitTime = Long.parseLong(endTimeString);
                                    if (limitTime > time) {
                                        delay = limitTime - time;
                                    }
                                }
                                // Starts the unified test with the info bean, the rebuilt paper,
                                // its questions and the remaining time.
                                StatisticsTestActivity.startUTest(mActivity, bean, curBean, paperBean.getQuestionList(), delay);
                            }
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... extendData) {
                        hideLoading();
                        showToast(item.getMsg());
                    }
                });
            } else if (!TextUtils.isEmpty(intent.getStringExtra("tcStuReport"))) {
                // 老师端进入试卷答案解析
                final String id = intent.getStringExtra("id");
                final String seriesName = intent.getStringExtra("seriesName");
                final String examName = intent.getStringExtra("examName");
                final String clazzName = intent.getStringExtra("clazzName");
                final String studentName = intent.getStringExtra("studentName");

                if (modulePresenter == null) {
                    modulePresenter = new ModulePresenter(this);
                }
                showLoading();
                // Teacher report branch: it fetches one student's unified-test progress and opens
                // its answer analysis.
                modulePresenter.queryunifiedtestprogressdata(id, new BaseHttpViewListener<StaProgressDataBean>() {
                    @Override
                    public void setSuccess(@Nullable StaProgressDataBean bean, @Nullable List<StaProgressDataBean> dataList, int pageCount, Object... extendData) {
                        hideLoading();
                        if (bean != null) {

                            // Splits answers and correct answers on "#@", and flags and
                            // per-question scores on ",". Empty strings give empty lists.
                            String studentResultStr = bean.getProgress().getStudentResult();
                            List<String> studentResult = new ArrayList<>();
                            if (!TextUtils.isEmpty(studentResultStr)) {
                                studentResult.addAll(Arrays.asList(studentResultStr.split("#@")));
                            }

                            String sysResultStr = bean.getProgress().getSysResult();
                            List<String> sysResult = new ArrayList<>();
                            if (!TextUtils.isEmpty(sysResultStr)) {
                                sysResult.addAll(Arrays.asList(sysResultStr.split("#@")));
                            }

                            String tfStr = bean.getProgress().getTf();
                            List<String> tfResult = new ArrayList<>();
                            if (!TextUtils.isEmpty(tfStr)) {
                                tfResult.addAll(Arrays.asList(tfStr.split(",")));
                            }

                            String answerScoreStr = bean.getProgress().getAnswerScore();
                            List<String> answerScoreResult = new ArrayList<>();
                            if (!TextUtils.isEmpty(answerScoreStr)) {
                                answerScoreResult.addAll(Arrays.asList(answerScoreStr.split(",")));
                            }
                            // Connect-words questions get per-word "1"/"0" marks padded to the
                            // correct answer's length, as in the other review flows.
                            for (int i = 0; i < bean.getQuestion().size(); i++) {
                                //连词成句，需要单独处理
                                if ("question_type_con".equals(bean.getQuestion().get(i).getQuestionType()) && i < studentResult.size()) {
                                    String[] userAnswer = new String[0];
                                    String[] truthAnswer = new String[0];

                                    if (i < studentResult.size()) {
                                        String userAnswerString = studentResult.get(i);
                                        if (!TextUtils.isEmpty(userAnswerString)) {
                                            userAnswer = userAnswerString.split(";");
                                        }
                                    }

                                    if (i < sysResult.size()) {
                                        String truthAnswerString = sysResult.get(i);
                                        if (!TextUtils.isEmpty(truthAnswerString)) {
                                            truthAnswer = truthAnswerString.split(";");
                                        }
                                    }
                                    List<String> list = new ArrayList<>();
                                    for (int k = 0; k < truthAnswer.length; k++) {
                                        String dada = "0";
                                        if (k < userAnswer.length) {
                                            if (truthAnswer[k].equals(userAnswer[k])) {
                                                dada = "1";
                                            }
                                            list.add(dada);
                                        } else {
                                            //补零
                                            list.add("0");
                                        }
                                    }
                                    bean.getQuestion().get(i).setUserAnswers(list);
                                }
                            }

                            // Passes the four lists, the questions, total and achieved score, the
                            // exam card and the names from the extras to the statistics screen.
                            startActivity(StatisticsTestActivity.newIntent(mActivity, studentResult, tfResult, sysResult, answerScoreResult,
                                    bean.getQuestion(), bean.getProgress().getTotalScore(),
                                    bean.getProgress().getScore(), bean.getProgress().getExamCard(),
                                    seriesName, examName, clazzName, studentName, ""));
                        } else {
                            showToast("数据异常！");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... extendData) {
                        hideLoading();
                        showToast(item.getMsg());
                    }
                });

            } else if (!TextUtils.isEmpty(intent.getStringExtra("tcTchExamPaper"))) {
                // 老师端查看试卷
                final String examPaperId = intent.getStringExtra("examPaperId");
                if (modulePresenter == null) {
                    modulePresenter = new ModulePresenter(this);
                }
                final String examName = intent.getStringExtra("examName");
                showLoading();
                modulePresenter.queryappexamPaper(examPaperId, new BaseHttpViewListener<AppExamPaperBean>() {
                    @Override
                    public void setSuccess(@Nullable AppExamPaperBean paperBean, @Nullable List<AppExamPaperBean> listData, int pageCount, Object... extendData) {
                        hideLoading();
                        // The teacher paper view accepts only sectioned papers. A missing paper or
                        // a flat one (structure 0) only shows a message.
                        if (paperBean == null) {
                            showToast("数据异常！");
                        } else {
                            if (paperBean.getVolumeStructure() == 0) {
                                showToast("试卷结构错误！");
                            } else {
                                // A non-empty exam name from the page replaces the name stored on
                                // the paper.
                                if (!TextUtils.isEmpty(examName)) {
                                    paperBean.setExamName(examName);
                                }
                                startActivity(StatisticsTestActivity.newIntent(mActivity, paperBean, null));
                            }
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... extendData) {
                        hideLoading();
                        showToast(item.getMsg());
                    }
                });

            } else if (!TextUtils.isEmpty(intent.getStringExtra("tcTchQuestionInfo"))) {
                // 老师端进入查看答案统计
                final String id = intent.getStringExtra("id");
                final String questionId = intent.getStringExtra("questionId");
                final String examName = intent.getStringExtra("examName");
                final String examPaperId = intent.getStringExtra("examPaperId");
                if (modulePresenter == null) {
                    modulePresenter = new ModulePresenter(this);
                }
                showLoading();
                // Teacher statistics branch: it fetches per-question answer counts and turns them
                // into whole-number percentages on each option.
                modulePresenter.queryunifiedtestexam(id, examPaperId, new BaseHttpViewListener<UnifiedTestQuestionBean>() {
                    @Override
                    public void setSuccess(@Nullable UnifiedTestQuestionBean bean, @Nullable List<UnifiedTestQuestionBean> dataList, int pageCount, Object... extendData) {
                        hideLoading();
                        if (dataList == null || dataList.size() == 0) {
                            showToast("数据异常！");
                        } else {
                            List<QuestionItem> questionItems = new ArrayList<>();
                            for (int i = 0; i < dataList.size(); i++) {
                                UnifiedTestQuestionBean temp = dataList.get(i);
                                QuestionItem questionItem = temp.getQuestion();
                                // Each question is marked as a teacher check before the
                                // percentages are attached.
                                questionItem.setTeacherCheck(true);
                                if (temp.getComObj() != null && "question_type_con".equals(questionItem.getQuestionType())) {
                                    // 计算每个小题的选项的总数
                                    List<Double> questionNum = new ArrayList<>();
                                    // For connect-words questions each sub-question's counts are
                                    // summed first. Counts 1 and 2 give a sum of 3, so the options
                                    // get 33 and 66, because the int cast truncates.
                                    for (int m = 0; m < temp.getComObj().size(); m++) {
                                        double sum = 0;
                                        for (int n = 0; n < temp.getComObj().get(m).getVoList().size(); n++) {
                                            sum += temp.getComObj().get(m).getVoList().get(n).getNum();
                                        }
                                        questionNum.add(sum);
                                    }

                                    // 计算每个小题下各个答案的进度
                                    Map<Integer, List<Integer>> progressMap = new LinkedHashMap<>();
                                    for (int m = 0; m < temp.getComObj().size(); m++) {
                                        List<Integer> progressList = new ArrayList<>();
                                        for (int n = 0; n < temp.getComObj().get(m).getVoList().size(); n++) {
                                            // When all counts are zero, 0.0/0.0 is NaN and the int
                                            // cast turns it into 0.
                                            int progressCount = (int) (temp.getComObj().get(m).getVoList().get(n).getNum() / questionNum.get(m) * 100);
                                            progressList.add(progressCount);
                                        }
                                        progressMap.put(m, progressList);
                                    }

                                    // 连词成句，各个小答案的当前答案进度
                                    for (int m = 0; m < questionItem.getQuestionChildList().size(); m++) {
                                        QuestionItem childItem = questionItem.getQuestionChildList().get(m);
                                        for (int n = 0; n < childItem.getQuestionOptionList().size(); n++) {
                                            QuestionOptionItem optionItem = childItem.getQuestionOptionList().get(n);
                                            List<Integer> p = progressMap.get(m);
                                            if (p != null) {
                                                optionItem.setProgress(p.get(n));
                                            }
                                        }
                                    }
                                } else {
                                    // 其他题型的统计逻辑
                                    if (temp.getOptionObj() != null) {
                                        List<Integer> p = new ArrayList<>();
                                        // Other question types share one total across all options.
                                        // Counts 3, 1 and 0 give 75, 25 and 0.
                                        double total = 0;
                                        for (int n = 0; n < temp.getOptionObj().size(); n++) {
                                            total += temp.getOptionObj().get(n).getNum();
                                        }
                                        for (int n = 0; n < temp.getOptionObj().size(); n++) {
                                            int um = (int) (temp.getOptionObj().get(n).getNum() / total * 100);
                                            p.add(um);
                                        }

                                        // Only as many options as there are percentages are
                                        // updated; extra options keep their old progress.
                                        for (int n = 0; n < questionItem.getOptionList().size(); n++) {
                                            if (n < p.size())
                                                questionItem.getOptionList().get(n).setProgress(p.get(n));
                                        }
                                    }
                                }
                                questionItems.add(questionItem);
                            }

                            startActivity(StatisticsTestActivity.newIntent(mActivity, questionItems, true, examName));
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... extendData) {
                        hideLoading();
                        showToast(item.getMsg());
                    }
                });

            } else if (!TextUtils.isEmpty(intent.getStringExtra("evaluatingPage"))) {

                // Type 1 opens sentence follow-reading and any other type opens word
                // follow-reading. The "id" extra is passed as the sentence identifier, and in the
                // sentence case the "sentence" extra is passed as JSON text.
                int sentenWordType = intent.getIntExtra("type", 0);
                String sentence = intent.getStringExtra("id");
                String jsonStr = intent.getStringExtra("sentence");

                if (sentenWordType == 1) {//句子跟读
                    startActivity(NewVideoDubbingProfessionalActivity.newIntent(mActivity, null, "", -1, "", "2", "1", sentence, jsonStr));

                } else {//单词跟读
                    startActivity(NewVideoDubbingWordProfessionalActivity.newIntent(mActivity, null, sentence, 0, null, "", "", "1"));
                }


            } else if (!TextUtils.isEmpty(intent.getStringExtra("textBookListenPage"))) {

                // Textbook listening branch: it loads a plan's resources and opens the listening
                // screen on the requested one.
                final String studyPlanId = intent.getStringExtra("studyPlanId");
                final String planModuleId = intent.getStringExtra("planModuleId");
                String moduleType = intent.getStringExtra("moduleType");
                final String resourceId = intent.getStringExtra("resourceId");
                String reviewId = intent.getStringExtra("reviewId");
                if (modulePresenter == null) {
                    modulePresenter = new ModulePresenter(this);
                }
                showLoading();
                modulePresenter.listhearingplanresource(planModuleId, moduleType, reviewId, new BaseHttpViewListener<PlanResourceBean>() {
                    @Override
                    public void setSuccess(@Nullable PlanResourceBean item, @Nullable List<PlanResourceBean> listData, int pageCount, Object... extendData) {
                        hideLoading();
                        if (listData != null && listData.size() > 0) {
                            ArrayList<ModuleItem> itemList = new ArrayList<>();
                            // The selected item starts as an empty ModuleItem. It is replaced only
                            // when an entry's resource id equals the requested one; with several
                            // matches, the last one wins.
                            ModuleItem bean = new ModuleItem();
                            for (int i = 0; i < listData.size(); i++) {
                                PlanResourceBean pBean = listData.get(i);
                                ModuleItem moudleBean = new ModuleItem();
                                moudleBean.setBookId(pBean.getBookId());
                                moudleBean.setId(pBean.getResourceId());
                                moudleBean.setName(pBean.getResourceName());
                                moudleBean.setUnitName(pBean.getResourceName());
                                moudleBean.setOssFilePath(pBean.getResourcePath());
                                itemList.add(moudleBean);
                                if (!TextUtils.isEmpty(resourceId)) {
                                    if (resourceId.equals(pBean.getResourceId())) {
                                        bean = moudleBean;
                                    }
                                }
                            }
                            // The book id is taken from the selected item, so with no match it
                            // comes from the empty item.
                            startActivity(PlanListenTextActivity.newIntent(mActivity, bean.getBookId(), bean, itemList, studyPlanId, planModuleId));
                        } else {
                            showToast("资源错误！");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... extendData) {
                        hideLoading();
                        showToast(item.getMsg());
                    }
                });
            } else if (!TextUtils.isEmpty(intent.getStringExtra("commAudioPage"))) {
                final String studyPlanId = intent.getStringExtra("studyPlanId");
                final String planModuleId = intent.getStringExtra("planModuleId");
                final String moduleType = intent.getStringExtra("moduleType");
                final String resourceId = intent.getStringExtra("resourceId");
                // Type defaults to 1, which loads the personal stereo resources. Any other type
                // loads the plan's hearing resources with a review id.
                final int playType = intent.getIntExtra("type", 1);

                if (modulePresenter == null) {
                    modulePresenter = new ModulePresenter(this);
                }
                showLoading();
                if (playType == 1) {
                    modulePresenter.listpersonalstereoresource(planModuleId, moduleType, new BaseHttpViewListener<PlanResourceBean>() {
                        @Override
                        public void setSuccess(@Nullable PlanResourceBean item, @Nullable List<PlanResourceBean> listData, int pageCount, Object... extendData) {
                            hideLoading();
                            if (listData != null && listData.size() > 0) {
                                List<LadderArticleListBean> paragraphLists = new ArrayList<>();
                                // The play index is the position of the requested resource, with 0
                                // when none matches; with several matches, the last one wins.
                                int playIndex = 0;
                                for (int i = 0; i < listData.size(); i++) {
                                    PlanResourceBean pBean = listData.get(i);
                                    if (!TextUtils.isEmpty(resourceId)) {
                                        if (resourceId.equals(pBean.getResourceId())) {
                                            playIndex = i;
                                        }
                                    }
                                    LadderArticleListBean bean = new LadderArticleListBean();
                                    bean.setName(pBean.getResourceName());
                                    bean.setMp3Time(pBean.getResourceTime());
                                    bean.setId(pBean.getResourceId());
                                    bean.setMp3Url(pBean.getResourcePath());
                                    bean.setImgUrl(pBean.getResourceImg());
                                    paragraphLists.add(bean);
                                }
                                // Every resource becomes an audio entry with name, duration, id,
                                // audio path and image, and playback starts at the chosen index.
                                startActivity(CommonPlayActivity.newIntent(mActivity, paragraphLists, playIndex, studyPlanId, planModuleId, playType));
                            } else {
                                showToast("资源错误！");
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... extendData) {
                            hideLoading();
                            showToast(item.getMsg());
                        }
                    });
                } else {
                    String reviewId = intent.getStringExtra("reviewId");
                    // Same mapping as the type 1 path, but the resources come from the hearing
                    // plan list, filtered by review id.
                    modulePresenter.listhearingplanresource(planModuleId, moduleType, reviewId, new BaseHttpViewListener<PlanResourceBean>() {
                        @Override
                        public void setSuccess(@Nullable PlanResourceBean item, @Nullable List<PlanResourceBean> listData, int pageCount, Object... extendData) {
                            hideLoading();
                            if (listData != null && listData.size() > 0) {
                                List<LadderArticleListBean> paragraphLists = new ArrayList<>();
                                int playIndex = 0;
                                for (int i = 0; i < listData.size(); i++) {
                                    PlanResourceBean pBean = listData.get(i);
                                    if (!TextUtils.isEmpty(resourceId)) {
                                        if (resourceId.equals(pBean.getResourceId())) {
                                            playIndex = i;
                                        }
                                    }
                                    LadderArticleListBean bean = new LadderArticleListBean();
                                    bean.setName(pBean.getResourceName());
                                    bean.setMp3Time(pBean.getResourceTime());
                                    bean.setId(pBean.getResourceId());
                                    bean.setMp3Url(pBean.getResourcePath());
                                    bean.setImgUrl(pBean.getResourceImg());
                                    paragraphLists.add(bean);
                                }
                                startActivity(CommonPlayActivity.newIntent(mActivity, paragraphLists, playIndex, studyPlanId, planModuleId, playType));
                            } else {
                                showToast("资源错误！");
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... extendData) {
                            hideLoading();
                            showToast(item.getMsg());
                        }
                    });
                }
            } else if (!TextUtils.isEmpty(intent.getStringExtra("listenExercisesPage"))) {

                //听读训练
                final String unitId = intent.getStringExtra("resourceId");
                // The "resourceId" extra is passed as the unit id of the listening training
                // screen.
                final String unitName = intent.getStringExtra("unitName");

                startActivity(BookListeningTrainingActivity.newIntent(mActivity, "", unitId, unitName, Boolean.FALSE));

            } else if (!TextUtils.isEmpty(intent.getStringExtra("textBookDubbingPage"))) {
                final String resourceId = intent.getStringExtra("resourceId");
            } else if (!TextUtils.isEmpty(intent.getStringExtra("knowledgeThroughPage"))) {
                final String roomID = intent.getStringExtra("resourceId");
                final String unitID = intent.getStringExtra("unitId");
                final String unitName = intent.getStringExtra("unitName");
                // Opens the pass-kits screen for the room id, unit id and unit name from the
                // extras.
                startActivity(PassKitsActivity.newIntent(mActivity, roomID, unitID, unitName, ""));
            } else if (!TextUtils.isEmpty(intent.getStringExtra("knowledgeThroughExercisesPage"))) {
                final String roomID = intent.getStringExtra("resourceId");
                final String unitID = intent.getStringExtra("unitId");
                final String unitName = intent.getStringExtra("unitName");
                showLoading();
                if (knowledgeThroughPresenter == null) {
                    knowledgeThroughPresenter = new KnowledgeThroughPresenter(this);
                }
                // Fetches the room's questions. An empty result means the level has no questions
                // yet and only shows a message.
                knowledgeThroughPresenter.queryappprojectquestion(roomID, new BaseHttpViewListener<QuestionItem>() {
                    @Override
                    public void setSuccess(@Nullable QuestionItem item, @Nullable List<QuestionItem> listData, int pageCount, Object... extendData) {
                        hideLoading();
                        if (listData != null && listData.size() > 0) {
                            startActivity(KnowledgeAnswerActivity2.newIntent(mActivity, (ArrayList<QuestionItem>) listData, unitName));
                        } else {
                            showToast("关卡暂无题目");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... extendData) {
                        hideLoading();
                        showToast(item.getMsg());
                    }
                });
            } else if (!TextUtils.isEmpty(intent.getStringExtra("tbydReadPage"))) {
                final String articleId = intent.getStringExtra("articleId");
                final String ladderReadId = intent.getStringExtra("ladderReadId");
                showLoading();
                if (chinesePresenter == null) {
                    chinesePresenter = new ChinesePresenter(this);
                }
                // Synced-reading branch: the reading details are fetched first, then its article
                // list, before the detail screen opens on the requested article.
                chinesePresenter.getladderread(ladderReadId, new BaseHttpViewListener<LadderReadBean>() {
                    @Override
                    public void setSuccess(@Nullable final LadderReadBean ladderReadBean, @Nullable List<LadderReadBean> listData, int pageCount, Object... extendData) {
                        if (ladderReadBean == null) {
                            showToast("数据异常！");
                        } else {
                            // The article list is requested with the fixed arguments "1" and "50".
                            chinesePresenter.listladderarticle(ladderReadId, "1", "50", new BaseHttpViewListener<LadderArticleListBean>() {
                                @Override
                                public void setSuccess(@Nullable LadderArticleListBean item, @Nullable List<LadderArticleListBean> listData, int pageCount, Object... extendData) {
                                    hideLoading();
                                    if (listData != null && listData.size() > 0) {
                                        startActivity(SyncReadDetailsActivity.newIntent(mActivity, articleId, listData, ladderReadBean, ladderReadId));
                                    } else {
                                        showToast("数据不存在！");
                                    }
                                }

                                @Override
                                public void setError(HttpErrorItem item, Object... extendData) {
                                    hideLoading();
                                    showToast(item.getMsg());
                                }
                            });
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... extendData) {
                        hideLoading();
                        showToast(item.getMsg());
                    }
                });
            } else if (!TextUtils.isEmpty(intent.getStringExtra("shareImageList"))) {
                startActivity(ReadShareImageActivity.newIntent(mActivity));
                // Besides opening the share-image screen, it sets result code 43 on the host
                // activity.
                mActivity.setResult(43);
            } else if (!TextUtils.isEmpty(intent.getStringExtra("pointList"))) {
                // Opens the record list page in WebActivity, with the current user id placed into
                // Constants.RECORD_LIST.
                startActivity(WebActivity.newIntent(mActivity, "", "", false, true, true, false,
                        String.format(Constants.RECORD_LIST, GloableParams.getCurrUserId())));
            } else if (!TextUtils.isEmpty(intent.getStringExtra("tbydReadBook"))) {
                // The "id" extra is passed to the book list screen as the module config id.
                final String moduleConfigId = intent.getStringExtra("id");
                startActivity(SyncReadBookListActivity.newIntent(mActivity, moduleConfigId));
            } else if (!TextUtils.isEmpty(intent.getStringExtra("tbydNextRead"))) {
                final String articleId = intent.getStringExtra("articleId");
                final String ladderReadId = intent.getStringExtra("ladderReadId");
                showLoading();
                if (chinesePresenter == null) {
                    chinesePresenter = new ChinesePresenter(this);
                }
                chinesePresenter.getladderread(ladderReadId, new BaseHttpViewListener<LadderReadBean>() {
                    @Override
                    public void setSuccess(@Nullable final LadderReadBean ladderReadBean, @Nullable List<LadderReadBean> listData, int pageCount, Object... extendData) {
                        if (ladderReadBean == null) {
                            showToast("数据异常！");
                        } else {
                            chinesePresenter.listladderarticle(ladderReadId, "1", "50", new BaseHttpViewListener<LadderArticleListBean>() {
                                @Override
                                public void setSuccess(@Nullable LadderArticleListBean item, @Nullable List<LadderArticleListBean> listData, int pageCount, Object... extendData) {
                                    hideLoading();
                                    if (listData != null && listData.size() > 0) {
                                        // When the current article is the last one in the list,
                                        // the user returns to the book list. Otherwise index
                                        // becomes the position after the current article, or 0 if
                                        // it is not found.
                                        if (!listData.get(listData.size() - 1).getId().equals(articleId)) {
                                            int index = 0;
                                            for (int i = 0; i < listData.size(); i++) {
                                                if (listData.get(i).getId().equals(articleId)) {
                                                    index = i + 1;
                                                    break;
                                                }
                                            }

                                            // Members always open the article. Others are limited
                                            // by the free count: 0 opens it, and an index past the
                                            // last free position shows the recharge dialog. With a
                                            // free count of 3, index 3 is blocked while index 2
                                            // opens.
                                            boolean isVip = GloableParams.isChineseMathUsable(false, "");
                                            if (isVip) {
                                                startActivity(SyncReadDetailsActivity.newIntent(mActivity, articleId, listData, ladderReadBean, ladderReadId, true));
                                            } else {

                                                if (ladderReadBean.getFreeCount() == 0) {
                                                    startActivity(SyncReadDetailsActivity.newIntent(mActivity, articleId, listData, ladderReadBean, ladderReadId, true));
                                                } else if (index > (ladderReadBean.getFreeCount() - 1)) {
                                                    RechargeVipDialog.showDialog(mActivity, "english", "", new RechargeVipDialog.OnRechargeVipListener() {
                                                        @Override
                                                        public void clickRechargeVip(String vipType) {
                                                            // Builds the member-center parameters for
                                                            // WebActivity. moduleType is "1" when the "aivip"
                                                            // module is enabled and "0" otherwise.
                                                            SerializableMap map = new SerializableMap();
                                                            HashMap params = new HashMap<>();
                                                            params.put("moduleConfigId", "118");
                                                            params.put("type", vipType);
                                                            params.put("channel", GloableParams.getChannel());
                                                            params.put("promote_group", "118");
                                                            String buybuy = AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0";
                                                            params.put("moduleType", buybuy);
                                                            map.setMap(params);
                                                            startActivity(WebActivity.newIntent(mActivity, "会员中心", "20", false, true, true, false, false, map, "", ""));
                                                        }
                                                    });
                                                } else {
                                                    startActivity(SyncReadDetailsActivity.newIntent(mActivity, articleId, listData, ladderReadBean, ladderReadId, true));
                                                }
                                            }
                                        } else {
                                            startActivity(SyncReadBookListActivity.newIntent(mActivity, ladderReadId));
                                        }
                                    } else {
                                        showToast("数据不存在！");
                                    }
                                }

                                @Override
                                public void setError(HttpErrorItem item, Object... extendData) {
                                    hideLoading();
                                    showToast(item.getMsg());
                                }
                            });
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... extendData) {
                        hideLoading();
                        showToast(item.getMsg());
                    }
                });
            } else {
                // Intents without any marker extra are started for a result with request code 0.
                startActivityForResult(intent, 0);
            }
        }
    }


    /**
     * h5获取当前文件夹路径
     */
    @Override
    public void getCurrentDirPath(JsBridgeBean bean) {
        // Replies "setCurrentDirPath" with the directory that getCurrentDirPath derives, so page
        // script can build paths relative to its own folder.
        bean.setBridgeName("setCurrentDirPath");
        JsBridgeDataBean dataBean = new JsBridgeDataBean();
        dataBean.setResult(getCurrentDirPath());
        bean.setData(dataBean);
        receiveMessage(bean);
    }

    /**
     * h5获取token
     */
    @Override
    public void getToken(JsBridgeBean bean) {
        // Sends the current login token back under "setToken" on the same bean.
        bean.setBridgeName("setToken");
        JsBridgeDataBean dataBean = new JsBridgeDataBean();
        dataBean.setResult(GloableParams.getToken());
        bean.setData(dataBean);
        receiveMessage(bean);
    }

    @Override
    public void showLoading(JsBridgeBean bean) {
        // Lets the page show and hide the fragment's native loading dialog.
        showLoading();
    }

    @Override
    public void hideLoading(JsBridgeBean bean) {
        hideLoading();
    }


    /**
     * 购买服务成功
     */
    @Override
    public void buySuccess(JsBridgeBean bean) {
        // Passes the purchase result to WebActivity.onBuySuccess with this host activity.
        WebActivity.onBuySuccess(mActivity, bean);
    }


    /**
     * 在线课程跳转到签到页面
     */
    @Override
    public void goSign(JsBridgeBean bean) {
        // Teachers and members see the full sign-in screen; other users see the student sign-in
        // screen.
        if (Common.isTeacherOrVip()) {
            startActivity(SignActivity.newIntent(mActivity));
        } else {
            // 学生进入签到或补签页面
            startActivity(SignStudentActivity.newIntent(mActivity));
        }
    }

    /**
     * 获取当前网页所在文件夹路径
     */
    @Override
    public String getCurrentDirPath() {
        if (!TextUtils.isEmpty(mUrl)) {
            if (mUrl.contains(".html")) {
                String dirPath = mUrl.substring(0, mUrl.indexOf(".html"));
                if (dirPath.contains("/")) {
                    dirPath = dirPath.substring(0, dirPath.lastIndexOf("/") + 1);
                }
                return dirPath;
            }
            return mUrl;
        } else if (mWebPagerBean != null && !TextUtils.isEmpty(mWebPagerBean.getModuleId())) {
            // For a package page the result is the unzip directory, but only when the presenter
            // reports that it exists; otherwise it is "". With neither source available the result
            // is null.
            String url = mPresenter.getHtmlUnZipPath(mWebPagerBean.getModuleId(), mWebPagerBean.getAndroidVersion() + "");
            if (mPresenter.isExists(mWebPagerBean.getModuleId(), mWebPagerBean.getAndroidVersion() + "")) {
                return url;
            }
            return "";
        }
        return null;
    }

    @Override
    public void setManagePwd(JsBridgeBean bean) {
        // Stores the value from the request as the current user's manage password.
        GloableParams.getCurrUser().setManagePassword(bean.getData().getValue());
    }


    /**
     * 复制内容到剪贴板
     */
    @Override
    public void nativeCopyText(JsBridgeBean bean) {
        //获取剪贴板管理器：
        int result = 0;
        // The result stays 0 when no clipboard service is available and becomes 1 once the text is
        // placed on the clipboard.
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData clipData = ClipData.newPlainText("simple text", bean.getData().getValue());
        if (clipboard != null) {
            // 将ClipData内容放到系统剪贴板里。
            clipboard.setPrimaryClip(clipData);
            result = 1;
        }


        // The reply is a new bean carrying the original bridge name and callback id, so the page
        // can match it to its copy request.
        JsBridgeBean mCallBack = new JsBridgeBean();
        mCallBack.setBridgeName("nativeCopyText");
        mCallBack.setCallbackId(bean.getCallbackId());
        JsBridgeDataBean callData = new JsBridgeDataBean();
        callData.setResult(result + "");
        mCallBack.setData(callData);
        receiveMessage(mCallBack);

    }


    /**
     * 获取用户所选择的英语，语文和数学的课本版本
     */
    @Override
    public void getBookInfo(final JsBridgeBean bean) {
        // The subject string picks the book: "chinese" and "math" select those subjects and any
        // other value the default book. A missing book becomes an empty BookInfoItem, so every
        // field is still sent.
        bean.setBridgeName("setBookInfo");
        String subject = bean.getData().getSubject(); //语文："chinese"，数学："math"
        final JsBridgeDataBean data = new JsBridgeDataBean();
        WebBookInfo ld = new WebBookInfo();
        BookInfoItem item;
        switch (subject) {
            case "chinese":
                item = GloableParams.getCnBookInfoItem();
                if (item == null) {
                    item = new BookInfoItem();
                }
                break;
            case "math":
                item = GloableParams.getMathBookInfoItem();
                if (item == null) {
                    item = new BookInfoItem();
                }
                break;
            default:
                item = GloableParams.getBookInfoItem();
                if (item == null) {
                    item = new BookInfoItem();
                }
                break;
        }
        ld.setVersion(item.getVersion());
        ld.setSubject(item.getSubject());
        ld.setGrade(item.getGrade());
        ld.setSegment(item.getSegment());
        ld.setFascicule(item.getFascicule());
        ld.setBookId(item.getId());
        // The book info is serialized to JSON, encoded as UTF-8 bytes and sent as Base64 text
        // under "setBookInfo".
        data.setResult(Base64Utils.encode(JSON.toJSONString(ld).getBytes(StandardCharsets.UTF_8)));
        bean.setData(data);
        receiveMessage(bean);
    }

    /**
     * 友盟统计
     */
    @Override
    public void umengEvent(JsBridgeBean mJsBridgeBean) {
        if (mJsBridgeBean.getData() == null) return;
        // The event data is a JSON object with string values, parsed into a map and copied into a
        // HashMap for the reporting call.
        HashMap<String, String> map = new HashMap<>(JSON.parseObject(mJsBridgeBean.getData().getEventData(), new TypeReference<Map<String, String>>() {
        }));
        Umeng.reportH5UmengOnClick(mActivity, mJsBridgeBean.getData().getEventName(), map);
    }


    /**
     * 保存H5上报的行为事件
     */
    @Override
    public void eyybEvent(JsBridgeBean mJsBridgeBean) {
        if (mJsBridgeBean.getData() == null) return;
        // The kv JSON is parsed into an event record, stamped with the request's enTime and en,
        // serialized again and saved as action data.
        EventsBean.KvBean kv = JSON.parseObject(mJsBridgeBean.getData().getKv(), EventsBean.KvBean.class);
        kv.setEnTime(mJsBridgeBean.getData().getEnTime());
        kv.setEn(mJsBridgeBean.getData().getEn());
        Utils.saveActionData(JSON.toJSONString(kv));
    }


    /**
     * 保存h5本地图片
     */
    @Override
    public void h5SaveImageToAlbum(JsBridgeBean bean) {
        // Without storage permission it only asks for it and returns. Nothing is saved on that
        // call, so the page has to request the save again afterwards.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Utils.openApplyPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        byte[] imgData = bean.getData() != null ? bean.getData().getImgData() : null;
        // Each image gets a unique name from the current time, for example "h5_1700000000000.png".
        String imgName = "h5_" + TimeUtils.currentTimeMillis() + ".png";

        // Missing image data is passed on as null; the toast reports whatever FileHelper returns.
        boolean saveSuccess = FileHelper.saveImageToGallery(getContext(), imgData, imgName);
        showToast(saveSuccess ? "图片保存相册成功" : "图片保存相册失败");
    }


    /**
     * 年级版本刷新
     */
    @Override
    public void gradeVersionRefresh(JsBridgeBean bean) {
        // Passes the grade and version refresh request to YYBWebApiHelper.
        YYBWebApiHelper.gradeVersionRefresh(bean);
    }


    /**
     * 获取设备状态栏高度
     */
    @Override
    public void getStatusBarHeight(final JsBridgeBean bean) {
        // The helper fills the height into the bean itself, and the same bean is then sent back to
        // the page.
        YYBWebApiHelper.getStatusBarHeight(bean);
        receiveMessage(bean);
    }


    /**
     * 获取用户相关数据
     */
    @Override
    public void getUserInfoFromApp(JsBridgeBean bean) {
        // The helper returns the complete reply, which is forwarded as it is.
        JsBridgeBean mBean = YYBWebApiHelper.getUserInfoFromApp(bean);
        receiveMessage(mBean);

    }


    @Override
    public void callPhone(JsBridgeBean bean) {

    }

    @Override
    public void gameOverMessage(JsBridgeBean bean) {

    }

    /**
     * Turns a payment outcome into a "setPayResult" reply: code 1 on success, 0 on error with the
     * server message, and 2 on cancel. Each reply clears the pending bean, so every payment is
     * answered once.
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


    @Override
    public void goWXPay(JsBridgeBean mJsBridgeBean) {
        if (mJsBridgeBean.getData() == null) return;
        // Parses the payment details, stores the request as the pending payment with fresh data of
        // type 1, and only then starts WeChat Pay, so a callback always finds the bean.
        BookWXPayItem item = JSON.parseObject(mJsBridgeBean.getData().getPayInfo(), BookWXPayItem.class);
        jsBridgePayBean = mJsBridgeBean;
        JsBridgeDataBean bean = new JsBridgeDataBean();
        bean.setType(1);
        jsBridgePayBean.setBridgeName("setPayResult");
        jsBridgePayBean.setData(bean);
        PayUtils.getInstance(mActivity).toWXPay(item);

    }

    @Override
    public void goAliPay(JsBridgeBean mJsBridgeBean) {
        if (mJsBridgeBean.getData() == null) return;
        // Same flow as goWXPay, but type 2 marks an Alipay result and the details are parsed into
        // a BookPayItem.
        BookPayItem item = JSON.parseObject(mJsBridgeBean.getData().getPayInfo(), BookPayItem.class);
        jsBridgePayBean = mJsBridgeBean;
        JsBridgeDataBean bean = new JsBridgeDataBean();
        bean.setType(2);
        jsBridgePayBean.setBridgeName("setPayResult");
        jsBridgePayBean.setData(bean);
        PayUtils.getInstance(mActivity).toAliPay(item);
    }

    /**
     * 没有具体业务逻辑
     */

    @Override
    public void h5DownloadZip(JsBridgeBean bean) {

    }

    @Override
    public void changeScreen(JsBridgeBean bean) {

    }

    @Override
    public void selectVideo(JsBridgeBean bean) {

    }

    @Override
    public void videoPlay(JsBridgeBean bean) {

    }

    @Override
    public void videoStop(JsBridgeBean bean) {

    }

    @Override
    public void audioPlayer(JsBridgeBean bean) {

    }

    @Override
    public void audioStop(JsBridgeBean bean) {

    }

    @Override
    public void poetrySubmit(JsBridgeBean bean) {

    }


    @Override
    public void back(JsBridgeBean bean) {

    }

    @Override
    public void openPicShare(JsBridgeBean bean) {

    }

    @Override
    public void openRecommendPage(JsBridgeBean bean) {

    }

    @Override
    public void openCommentsView(JsBridgeBean bean) {

    }

    @Override
    public void openShare(JsBridgeBean bean) {

    }

    @Override
    public void h5OpenScode(JsBridgeBean bean) {

    }

    @Override
    public void setDiscReadData(JsBridgeBean bean) {

    }

    @Override
    public void readCacheFile(JsBridgeBean bean) {

    }

    @Override
    public void getHomeWorkGoalsListJSON(JsBridgeBean bean) {

    }

    @Override
    public void setWebBack(JsBridgeBean bean) {

    }

    @Override
    public void h5OpenModule(JsBridgeBean bean) {

    }

    @Override
    public void getObsPlayUrl(JsBridgeBean bean) {

    }

    @Override
    public void getVolumnSize(JsBridgeBean bean) {

    }

    @Override
    public void sendEvaluating(JsBridgeBean bean) {

    }

    @Override
    public void stopEvaluating(JsBridgeBean bean) {

    }

    @Override
    public void changeUnit(JsBridgeBean bean) {

    }

    @Override
    public void changeTime(JsBridgeBean bean) {

    }

    @Override
    public void sendRecording(JsBridgeBean bean) {

    }


}
