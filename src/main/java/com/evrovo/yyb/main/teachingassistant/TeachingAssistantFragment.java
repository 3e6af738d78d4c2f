/*
 * Hosts the teaching-aid web module (module id "61") in a WebView and answers its JavaScript
 * bridge. On startup initData asks the presenter for the list of HTML packages and keeps the one
 * whose module id matches. It then registers a download updater and asks the presenter to check
 * that package's version; a finished download triggers unzipping. The page calls postMessage or
 * getMessage, and toProcess uses reflection to route each call by bridge name to WebPagerUtil.
 * Replies go back through receiveMessage, which calls the page's yybJSBridge.receiveMessage with
 * the bean serialized as JSON.
 */
package com.evrovo.yyb.main.teachingassistant;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.QWHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Base64Utils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.obs.ObsManager;
import com.evrovo.framework.widget.CustomizeWebView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.main.profile.ScanQRCodeTool;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;
import com.evrovo.yyb.pay.model.PayListenerUtils;
import com.evrovo.yyb.pay.model.PayResultListener;
import com.evrovo.yyb.pay.model.PayUtils;
import com.evrovo.framework.base.Common;
import com.evrovo.yyb.point.sign.SignActivity;
import com.evrovo.yyb.point.sign.SignStudentActivity;
import com.evrovo.yyb.webpager.LandWebActivity;
import com.evrovo.yyb.webpager.WebActivity;
import com.evrovo.yyb.webpager.YYBWebApiHelper;
import com.evrovo.yyb.webpager.bean.JsBridgeBean;
import com.evrovo.yyb.webpager.bean.JsBridgeDataBean;
import com.evrovo.yyb.webpager.bean.WebBookInfo;
import com.evrovo.yyb.webpager.bean.WebPagerBean;
import com.evrovo.yyb.webpager.model.IWebPagerView;
import com.evrovo.yyb.webpager.model.WebPagerPresenter;
import com.evrovo.yyb.webpager.model.WebPagerUtil;
import com.huawei.hms.ml.scan.HmsScan;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 教辅界面
 */
public class TeachingAssistantFragment extends BaseFragment<WebPagerPresenter> implements IWebPagerView, WebPagerUtil.OnWebPagerListener {
    private ConstraintLayout mNoNetworkLayout;
    private TextView mReloadTextView;
    private CustomizeWebView mWebView;
    private ImageView mLoadingImageView;
    private CountDownTimer mCountDownTimer;
    /**
     * Set only by loadWebUrl after it has loaded; once true, loadHtmlUrl returns at once, so later
     * calls from the version check cannot replace the page.
     */
    private boolean isLoadWebUrl; // 是否已经加载了指定的url
    /**
     * When non-empty, takes priority over the unzipped package both in loadHtmlUrl and in
     * getCurrentDirPath.
     */
    private String mWebUrl; // 加载的webUrl，如果没有为空
    private WebPagerUtil mWebPagerUtil;
      /**
       * The package entry chosen in initData. It stays null when the server list has no entry for
       * MODULE_ID, and every code path that reads it checks for null first.
       */
      private WebPagerBean mWebPagerBean; // WebView 缓存信息体

    /**
     * Module key used to pick the package, to tag opened web pages and to build the "webStatus"
     * preference key.
     */
    private static final String MODULE_ID = "61";
    /**
     * Pending reply for an in-progress payment, built by goWXPay or goAliPay and consumed by
     * exactly one callback of the pay listener, which then clears it.
     */
    private JsBridgeBean jsBridgePayBean; // 支付结果回传给H5的消息
    public static TeachingAssistantFragment newInstance() {
        return new TeachingAssistantFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_teaching_assistant;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Opens the module's settings.html page in a WebActivity, passing the current user id and
        // phone; the phone is an empty string when no user is logged in.
        view.findViewById(R.id.monitoring_pwd_textview).setOnClickListener(v -> {
            SerializableMap serializableMap = new SerializableMap();
            HashMap<String, String> map = new HashMap<>();
            map.put("userId",GloableParams.getCurrUserId());
            map.put("phone",GloableParams.getCurrUser()!=null?GloableParams.getCurrUser().getPhone():"");
            serializableMap.setMap(map);
            startActivity(WebActivity.newIntent(getContext(),"",MODULE_ID,false,false,false,serializableMap,"","setting.html"));
        });
        view.findViewById(R.id.share_textview).setOnClickListener(v -> {
            ShareDialog.showDialog(mActivity, String.format("%s答案解析速对，教辅资料一触即达，推荐给你用一用", GloableParams.getShowName(false)), "答案解析速查速对，高效学习好帮手！"
                    , String.format(Constants.TEACHING_ASSISTANT_SHARRE, GloableParams.getCurrUserId(),GloableParams.getAppId()), GloableParams.getBaseConstants().getQQShareImageUrl(), 1);
        });
        mWebView = view.findViewById(R.id.webview);
        // The name "yybJsInterface" is the object the page calls; only postMessage and getMessage
        // are exposed to it because they carry @JavascriptInterface.
        mWebView.addJavascriptInterface(this, "yybJsInterface");
        mNoNetworkLayout = view.findViewById(R.id.no_network_layout);
        mReloadTextView = view.findViewById(R.id.reload_textview);
        mReloadTextView.setOnClickListener(v -> {
            // Retries the whole flow: it hides the no-network layout and asks for the package list
            // again.
            initData();
        });
        mLoadingImageView = view.findViewById(R.id.loading_imageview);
        mWebPagerUtil = new WebPagerUtil(this);
        // Registered here and removed in detoryViewAndThing, so payment results reach this
        // fragment only while its view exists.
        PayListenerUtils.getInstance(mActivity).addListener(listener);
        initData();
    }

    public void initData() {
        // The presenter may not exist yet when the reload button is the first caller, so it is
        // created on demand.
        if (mPresenter == null) {
            mPresenter = new WebPagerPresenter(this);
        }
        if (mNoNetworkLayout != null && mNoNetworkLayout.getVisibility() != View.GONE) {
            mNoNetworkLayout.setVisibility(View.GONE);
        }
        // Starts the loading animation; both callbacks below hide the image again.
        ImageLoaderUtil.getGifBitmap(mActivity, mLoadingImageView, R.drawable.dino_loading);
        mPresenter.getHtmlZipModel(new BaseHttpViewListener<WebPagerBean>() {
            @Override
            public void setSuccess(WebPagerBean entity, List<WebPagerBean> entityList, int totalNumber, Object... t) {
                if (mLoadingImageView != null && mLoadingImageView.getVisibility() != View.GONE) {
                    mLoadingImageView.setVisibility(View.GONE);
                }
                // Cleared before the search so that a later reload, which may return no match,
                // does not keep using a stale package.
                mWebPagerBean = null;
                if (!TextTools.isEmpty(entityList)) {
                    for (WebPagerBean pagerBean : entityList) {
                        // The first entry whose module id equals "61" wins; null entries are
                        // skipped.
                        if (pagerBean != null && TextUtils.equals(MODULE_ID, pagerBean.getModuleId())) {
                            mWebPagerBean = pagerBean;
                            break;
                        }
                    }
                }
                if (mWebPagerBean == null) {
                    // With no matching package there is nothing to load, so the no-network layout
                    // doubles as the empty state and offers the reload button.
                    if (mNoNetworkLayout != null && mNoNetworkLayout.getVisibility() != View.VISIBLE) {
                        mNoNetworkLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mPresenter != null) {
                        // The updater must be in place before checkVersion, because the version
                        // check may start a download whose completion the updater waits for.
                        DownloadManager.getImpl().addUpdater(mDownloadStatusUpdater); // 添加更新器
                        mPresenter.checkVersion(mWebPagerBean);
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... t) {
                if (mLoadingImageView != null && mLoadingImageView.getVisibility() != View.GONE) {
                    mLoadingImageView.setVisibility(View.GONE);
                }
                if (mNoNetworkLayout != null && mNoNetworkLayout.getVisibility() != View.VISIBLE) {
                    mNoNetworkLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void loadHtmlUrl() {
        // Once loadWebUrl has loaded a page, any later call from the version check or unzip path
        // does nothing, so the requested page stays on screen.
        if (isLoadWebUrl) return;
        Map<String, String> header = new HashMap<>();
        // Every load sends the configured Referer header, both for the remote URL and for the
        // local file.
        header.put("Referer", GloableParams.getBaseConstants().getReferer());

        // A URL given by loadWebUrl is loaded in place of the bundled index page.
        if (!TextUtils.isEmpty(mWebUrl)) {
            if (mWebView != null)
                mWebView.loadUrl(mWebUrl, header);
            return;
        }

        if (mWebPagerBean != null && mWebView != null && mPresenter != null) {
            try {
                mWebView.loadUrl("file:///" + mPresenter.getHtmlUnZipPath(mWebPagerBean.getModuleId(), "" + mWebPagerBean.getAndroidVersion()) + "index.html?userId=" + GloableParams.getCurrUserId(), header);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadWebUrl(String webUrl) {
        if (!Utils.isNetWorkUrl(webUrl) && !webUrl.startsWith("file://")) {
            webUrl = "file:///" + webUrl;
        }
        // Appends the user id to the query. "…page.html?x=1" gets "&userId=42" unless it already
        // has a userId parameter. Any URL without ".html?" gets "?userId=42". webUrl must not be
        // null, because startsWith and contains are called on it.
        if (webUrl.contains(".html?")) {
            if (!webUrl.contains("userId=")) {
                webUrl += "&userId=" + GloableParams.getCurrUserId();
            }
        } else {
            webUrl += "?userId=" + GloableParams.getCurrUserId();
        }
        mWebUrl = webUrl;
        loadHtmlUrl();
        // The flag is set after loadHtmlUrl because that method returns at once when the flag is
        // already true, which would stop this load.
        isLoadWebUrl = true;
    }

    @Override
    protected void detoryViewAndThing() {
        // Cancelled first so that the delayed resume in onResume cannot run against the WebView
        // that is destroyed next.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mWebView != null) {
            mWebView.onDestroy();
            // Nulling the WebView makes later callbacks, such as receiveMessage, loadHtmlUrl and
            // the timer, skip the view through their null checks.
            mWebView = null;
        }
        // Removing the updater again covers the case where the download never reached status 8.
        DownloadManager.getImpl().removeUpdater(mDownloadStatusUpdater);
        PayListenerUtils.getInstance(mActivity).removeListener(listener);
    }

    private DownloadManager.DownloadStatusUpdater mDownloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void update(DownloadManager.DownloadTaskInfo task, int status) {
            if (task != null) {
                // Only HTML package downloads (type 8) matter here, and only while a package has
                // been selected.
                if (DownloadManager.getDownloadType(task) == 8) { // HTML包
                    if (mWebPagerBean != null) {
                        switch (status) {
                            case 8:
                                if (mPresenter != null) {
                                    // Unzips the package for the selected module and version; the
                                    // updater then removes itself so that a later download does
                                    // not unzip again.
                                    mPresenter.unZipHtml(mWebPagerBean.getModuleId(), String.valueOf(mWebPagerBean.getAndroidVersion()));
                                    DownloadManager.getImpl().removeUpdater(mDownloadStatusUpdater);
                                }
                                break;
                        }
                    }
                }
            }
        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo taskInfo, int blockId) {

        }
    };

    private PayResultListener listener = new PayResultListener() {
        @Override
        public void onPaySuccess() {
            if (jsBridgePayBean != null) {
                // The payment replies use code 1 for success, 0 for failure (with the error
                // message in result) and 2 for cancel. Each callback sends the reply and then
                // clears it, so the page gets one result per payment.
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
    public void unzipErrpor(Exception e) {

    }

    //region ===============================javascriptBridge===============================

    private String toProcess(JsBridgeBean jsBridgeBean, boolean sync) {
        try {
            Class clazz = mWebPagerUtil.getClass();
            Method method = clazz.getDeclaredMethod(jsBridgeBean.getBridgeName(), JsBridgeBean.class, boolean.class);

            if (method != null) {
                // getDeclaredMethod can also return non-public methods, so access is enabled
                // before the call.
                method.setAccessible(true);
                Object result = method.invoke(mWebPagerUtil, jsBridgeBean, sync);
                return result == null ? "" : result.toString();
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

    private void receiveMessage(JsBridgeBean jsBridgeBean) {
        try {
            LogUtils.e("=======receiveMessage:" + jsBridgeBean.getBridgeName());
            // Serializes the whole bean, both bridge name and data, and passes it to the page's
            // yybJSBridge.receiveMessage function; any failure is only logged.
            Utils.evaluateJavascript(mWebView, "yybJSBridge.receiveMessage", JSON.toJSONString(jsBridgeBean));
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    public String getCurrentDirPath() {
        try {
            if (!TextUtils.isEmpty(mWebUrl)) {
                if (mWebUrl.contains(".html")) {
                    String cacheIndex = mWebUrl.substring(0, mWebUrl.indexOf(".html"));
                    if (cacheIndex.contains("/")) {
                        cacheIndex = cacheIndex.substring(0, cacheIndex.lastIndexOf("/") + 1);
                    }
                    return cacheIndex;
                } else {
                    // A URL without ".html" is returned whole, with no trimming.
                    return mWebUrl;
                }
            } else if (mPresenter != null) {
                if (mWebPagerBean != null && !TextUtils.isEmpty(mWebPagerBean.getModuleId())) {
                    return mPresenter.getHtmlUnZipPath(mWebPagerBean.getModuleId(), mWebPagerBean.getAndroidVersion() + "");
                }
            }
        } catch (Throwable e) {

        }
        return null;
    }

    @Override
    public void getVolumnSize(JsBridgeBean jsBridgeBean) {
        try {
            // The reply is renamed "getVolumeSize", so the page receives a spelling different from
            // this method's name.
            jsBridgeBean.setBridgeName("getVolumeSize");
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Reports the music stream volume as a fraction with one decimal. For example, 7 of 15
            // is 0.4666…, which formats to ".5" and parses to "0.5". The US symbols keep '.' as
            // the separator so that parseDouble accepts the text; any failure is swallowed and no
            // reply is sent.
            DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
            dataBean.setResult(String.valueOf(Double.parseDouble(df.format(currentVolume / (maxVolume * 1.0)))));
            jsBridgeBean.setData(dataBean);
            receiveMessage(jsBridgeBean);
        } catch (Throwable e) {

        }
    }

    @Override
    public void goWXPay(JsBridgeBean jsBridgePayBean) {
        if (jsBridgePayBean.getData() == null) {
            return;
        }
        // payInfo must be parsed before setData below replaces the page's data, because the
        // replacement data holds no payment info.
        BookWXPayItem wxItem = JSON.parseObject(jsBridgePayBean.getData().getPayInfo(), BookWXPayItem.class);
        this.jsBridgePayBean = jsBridgePayBean;
        JsBridgeDataBean jsBridgeDataBean = new JsBridgeDataBean();
        // Type 1 marks the reply as a WeChat payment result; the listener fills in the code later.
        jsBridgeDataBean.setType(1);
        this.jsBridgePayBean.setBridgeName("setPayResult");
        this.jsBridgePayBean.setData(jsBridgeDataBean);
        PayUtils.getInstance(mActivity).toWXPay(wxItem);
    }

    @Override
    public void goAliPay(JsBridgeBean jsBridgePayBean) {
        if (jsBridgePayBean.getData() == null) {
            return;
        }
        BookPayItem bookPayItem = JSON.parseObject(jsBridgePayBean.getData().getPayInfo(), BookPayItem.class);
        this.jsBridgePayBean = jsBridgePayBean;
        JsBridgeDataBean jsBridgeDataBean = new JsBridgeDataBean();
        // Same flow as goWXPay, but with type 2 and the parsed item passed to the Alipay entry
        // point.
        jsBridgeDataBean.setType(2);
        this.jsBridgePayBean.setBridgeName("setPayResult");
        this.jsBridgePayBean.setData(jsBridgeDataBean);
        PayUtils.getInstance(mActivity).toAliPay(bookPayItem);
    }

    @Override
    public void openShare(JsBridgeBean jsBridgeBean) {
        if (jsBridgeBean == null || jsBridgeBean.getData() == null) { return; }
        ShareItem shareItem = new ShareItem();
        shareItem.setTitle(jsBridgeBean.getData().getTitle());
        shareItem.setDesc(jsBridgeBean.getData().getSummary());
        shareItem.setTarget(jsBridgeBean.getData().getShareUrl());
        shareItem.setCover(jsBridgeBean.getData().getImageUrl());
        // Type values map to targets: 0 WeChat friend, 1 WeChat Moments, 2 QQ friend, 3 QQ Zone
        // (the same QQ call with the flag set to true), 4 DingTalk and 5 WeCom. Any other value
        // shares nothing.
        switch (jsBridgeBean.getData().getType()) {
            case 0: // 微信好友
                WXHelper.getInstance(mActivity).shareToWeixin(shareItem);
                break;
            case 1: // 微信朋友圈
                WXHelper.getInstance(mActivity).shareToPengyouQuan(shareItem);
                break;
            case 2: // QQ好友
                QQShareHelper.getInstance(mActivity).qqShare(mActivity, shareItem, false, null);
                break;
            case 3: // QQ空间
                QQShareHelper.getInstance(mActivity).qqShare(mActivity, shareItem, true, null);
                break;
            case 4: // 钉钉
                DdHelper.getInstance(mActivity).shareToDd(shareItem);
                break;
            case 5: // 企业微信
                QWHelper.getInstance(mActivity).shareToQYWeixin(shareItem);
                break;
        }
    }

    @Override
    public void getVersion(JsBridgeBean jsBridgeBean) {
        try {
            jsBridgeBean.setBridgeName("setVersion");
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            // Result carries the app version code as text, alongside the app and brand identity.
            dataBean.setResult(Utils.getVersionCode(mActivity) + "");
            dataBean.setAppId(GloableParams.getAppId());
            dataBean.setAppName(GloableParams.getAppName());
            dataBean.setBrandName(GloableParams.getBrandName());
            // Each optional setting gets its own try, so a missing system setting only leaves that
            // field empty and the reply is still sent.
            try {
                dataBean.setIconLinkUrl(GloableParams.getBaseConstants().getQQShareImageUrl());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                dataBean.setEwmLinkUrl(GloableParams.getBaseConstants().getSysSet().getSparedPic());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (!GloableParams.getBaseConstants().getSysSet().getServerPhoneList().isEmpty()) {
                    // Only the first service phone number is reported.
                    dataBean.setPhoneNum(GloableParams.getBaseConstants().getSysSet().getServerPhoneList().get(0));
                }
            } catch (Throwable e) {

            }
            try {
                dataBean.setQwQRCode(GloableParams.getBaseConstants().getSysSet().getWxCode());
            } catch (Throwable e) {

            }
            dataBean.setDeviceModel(GloableParams.getPocketModelType());
            // The flag is sent as the string "1" or "0".
            dataBean.setIsLearningMachine(GloableParams.isLearningMachine() ? "1" : "0");
            if (GloableParams.getBaseConstants().getSysSet() != null) {
                List<SysSetItem.AppMenuBean> appMenuBeanList = GloableParams.getBaseConstants().getSysSet().getAppMenuList();
                if (appMenuBeanList != null && appMenuBeanList.size() > 0) {
                    for (int i = 0; i < appMenuBeanList.size(); i++) {
                        // Menu ids are matched by substring: "english" goes to english, "chinese"
                        // to chinese, and any other id to math. A later entry of the same kind
                        // overwrites an earlier one.
                        if (appMenuBeanList.get(i).getId().contains("english")) {
                            dataBean.setEnglish(appMenuBeanList.get(i).getUserLevelCode());
                        }else if (appMenuBeanList.get(i).getId().contains("chinese")){
                            dataBean.setChinese(appMenuBeanList.get(i).getUserLevelCode());
                        } else {
                            dataBean.setMath(appMenuBeanList.get(i).getUserLevelCode());
                        }
                    }
                }
            }
            jsBridgeBean.setData(dataBean);
            receiveMessage(jsBridgeBean);
        } catch (Throwable e) {

        }
    }

    @Override
    public void gradeVersionRefresh(JsBridgeBean jsBridgeBean) {
        YYBWebApiHelper.gradeVersionRefresh(jsBridgeBean);
    }

    @Override
    public void getToken(JsBridgeBean jsBridgeBean) {
        try {
            jsBridgeBean.setBridgeName("setToken");
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            // Answers with the current login token under the reply name "setToken".
            dataBean.setResult(GloableParams.getToken());
            jsBridgeBean.setData(dataBean);
            receiveMessage(jsBridgeBean);
        } catch (Throwable e) {

        }
    }

    @Override
    public void getObsPlayUrl(JsBridgeBean jsBridgeBean) {
        try {
            jsBridgeBean.setBridgeName("setObsPlayUrl");
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            // Asks the object-storage manager for a playable URL for the given key. A missing data
            // object throws and is swallowed, so no reply is sent.
            dataBean.setResult(ObsManager.getInstance().init().getPlayUrl(jsBridgeBean.getData().getKey()));
            jsBridgeBean.setData(dataBean);
            receiveMessage(jsBridgeBean);
        } catch (Throwable e) {

        }
    }

    @Override
    public void openRecommendPage(JsBridgeBean jsBridgeBean) {
        if (jsBridgeBean==null || jsBridgeBean.getData()==null) {return;}
        try {
            StuHomeworkRecBean recBean = jsBridgeBean.getData().getRecBean();
            if (recBean == null) {return;}
            String bookId = "";
            // Picks the book id from the subject: "math" uses the math book, "chinese" the Chinese
            // book, and anything else the default book. A missing book gives "".
            if ("math".equals(recBean.getSubject())){
                bookId = GloableParams.getMathBookInfoItem()!=null?GloableParams.getMathBookInfoItem().getId():"";
            } else if ("chinese".equals(recBean.getSubject())){
                bookId = GloableParams.getCnBookInfoItem()!=null?GloableParams.getCnBookInfoItem().getId():"";
            } else {
                bookId = GloableParams.getBookInfoItem()!=null?GloableParams.getBookInfoItem().getId():"";
            }
            // An H5 link takes priority; the native Android link is used only when the H5 link is
            // empty, and only that branch shows an error toast when no intent can be built.
            if (!TextUtils.isEmpty(recBean.getH5LinkUrl())) {
                Intent intent = BannerPageUtils.adJumpToWebPage(recBean.getH5LinkUrl(), recBean.getParamSet(), mActivity, bookId, recBean.getVersion(), recBean.getGrade(), recBean.getFascicule());
                if (intent != null) {
                    startActivity(intent);
                }
            } else {
                Intent intent = BannerPageUtils.adJumpToActPage(recBean.getAndroidLinkUrl(), mActivity, bookId, recBean.getName());
                if (intent != null) {
                    startActivity(intent);
                } else {
                    showToast("错误的类型跳转！");
                }
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void openPage(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void goToPage(JsBridgeBean jsBridgeBean) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        // A loading status is shown only for pages without video. It is on when the page asks for
        // it, or when the saved preference "webStatus61" is true; that preference defaults to the
        // page's own flag. For example, hasVideo false, hasStatus false and a stored true gives
        // true.
        boolean isLoadingStatus = !jsBridgeBean.getData().isHasVideo() && (jsBridgeBean.getData().isHasStatus() || Utils.getBooleanValue(BaseApp.getInstance(), "webStatus" + MODULE_ID, jsBridgeBean.getData().isHasStatus()));
        Boolean isLandscape = jsBridgeBean.getData().getLandscape();
        Intent intent;
        // A Boolean.TRUE landscape flag opens the landscape activity and also passes the flag as
        // an extra; null or false opens the normal WebActivity. Both use the package title, or
        // "教辅" when none is selected.
        if (isLandscape != null && isLandscape) {
            intent = LandWebActivity.newIntent(mActivity, mWebPagerBean != null ? mWebPagerBean.getTitle() : "教辅", MODULE_ID, jsBridgeBean.getData().isHeader(), isLoadingStatus, jsBridgeBean.getData().isHasVideo(), jsBridgeBean.getData().getUrl(), jsBridgeBean.getData().isHasFull());
            intent.putExtra("isLandscape", isLandscape);
        } else {
            intent = WebActivity.newIntent(mActivity, mWebPagerBean != null ? mWebPagerBean.getTitle() : "教辅", MODULE_ID, jsBridgeBean.getData().isHeader(), isLoadingStatus, jsBridgeBean.getData().isHasVideo(), jsBridgeBean.getData().getUrl(), jsBridgeBean.getData().isHasFull());
        }
        startActivity(intent);
        if (!jsBridgeBean.getData().isIsfinish()) {
            jsBridgeBean.getData().isFinish();
        }
    }

    @Override
    public void callPhone(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void audioPlayer(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void audioStop(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void setStoreCache(JsBridgeBean jsBridgeBean) {
        try {
            if (jsBridgeBean.getData() == null) {
                return;
            }
            // Stores the key and value through the web preference helper, then replies "setResult"
            // with type 0 (set), code 1 and the key, so the page can tell which request finished.
            Utils.webPutValue(getContext(), jsBridgeBean.getData().getKey(), jsBridgeBean.getData().getValue());
            jsBridgeBean.setBridgeName("setResult");
            JsBridgeDataBean jsBridgeDataBean = new JsBridgeDataBean();
            jsBridgeDataBean.setType(0);
            jsBridgeDataBean.setCode(1);
            jsBridgeDataBean.setKey(jsBridgeBean.getData().getKey());
            jsBridgeBean.setData(jsBridgeDataBean);
            receiveMessage(jsBridgeBean);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public void getStoreCache(JsBridgeBean jsBridgeBean) {
        try {
            if (jsBridgeBean.getData() == null) {
                return;
            }
            // A missing key reads as "". The reply uses type 1 (get) and puts the value in result.
            String value = Utils.webGetValue(mActivity, jsBridgeBean.getData().getKey(), "");
            jsBridgeBean.setBridgeName("setResult");
            JsBridgeDataBean jsBridgeDataBean = new JsBridgeDataBean();
            jsBridgeDataBean.setType(1);
            jsBridgeDataBean.setCode(1);
            jsBridgeDataBean.setKey(jsBridgeBean.getData().getKey());
            jsBridgeDataBean.setResult(value);
            jsBridgeBean.setData(jsBridgeDataBean);
            receiveMessage(jsBridgeBean);
        } catch (Throwable e) {

        }
    }

    @Override
    public void delStoreCache(JsBridgeBean jsBridgeBean) {
        try {
            if (jsBridgeBean.getData() == null) {
                return;
            }
            // Removes the key; the reply uses type 2 (delete) so that the page can tell it apart
            // from set and get replies.
            Utils.webRemoveValue(mActivity, jsBridgeBean.getData().getKey());
            jsBridgeBean.setBridgeName("setResult");
            JsBridgeDataBean jsBridgeDataBean = new JsBridgeDataBean();
            jsBridgeDataBean.setType(2);
            jsBridgeDataBean.setCode(1);
            jsBridgeDataBean.setKey(jsBridgeBean.getData().getKey());
            jsBridgeBean.setData(jsBridgeDataBean);
            receiveMessage(jsBridgeBean);
        } catch (Throwable e) {

        }
    }

    @Override
    public void openCommentsView(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void getUserId(JsBridgeBean jsBridgeBean) {
        // The helper fills in the reply bean and this method only forwards it to the page.
        receiveMessage(YYBWebApiHelper.getUserId(jsBridgeBean));
    }

    @Override
    public void sendEvaluating(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void setWebBack(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void stopEvaluating(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void h5DownloadZip(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void h5OpenModule(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void setManagePwd(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void gameOverMessage(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void h5OpenScode(JsBridgeBean jsBridgeBean) {
        // Keeps the request so that onActivityResult can answer it. Request code 36868 must match
        // the case in onActivityResult.
        mOpenScodeItem = jsBridgeBean;
        ScanQRCodeTool.startScan((BaseActivity) mActivity, 36868);
    }

    @Override
    public void readCacheFile(JsBridgeBean jsBridgeBean) {

    }

    @Override
    public void showLoading(JsBridgeBean jsBridgeBean) {
        showLoading();
    }

    @Override
    public void hideLoading(JsBridgeBean jsBridgeBean) {
        hideLoading();
    }

    @Override
    public void goSign(JsBridgeBean jsBridgeBean) {
        // Teachers and VIP users go to the regular sign-in page; everyone else goes to the student
        // page.
        if (Common.isTeacherOrVip()) {
            startActivity(SignActivity.newIntent(mActivity));
        } else {
            // 学生进入签到或补签页面
            startActivity(SignStudentActivity.newIntent(mActivity));
        }
    }

    @Override
    public void videoPlay(JsBridgeBean jsBridgeBean) {

    }

    @Override
    public void videoStop(JsBridgeBean jsBridgeBean) {

    }

    @Override
    public void poetrySubmit(JsBridgeBean jsBridgeBean) {

    }

    @Override
    public void h5SaveImageToAlbum(JsBridgeBean jsBridgeBean) {
        // Without storage permission it only requests it and returns, so nothing is saved and the
        // page must call again after the grant.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            Utils.openApplyPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        // Saves the page's image data under a name such as "h5_1700000000000.png", built from the
        // current time; the toast reports the outcome returned by FileHelper.
        boolean isSuccess = FileHelper.saveImageToGallery(getContext(), jsBridgeBean.getData() != null ? jsBridgeBean.getData().getImgData() : null, "h5_" + TimeUtils.currentTimeMillis() + ".png");
        showToast(isSuccess ? "图片保存相册成功" : "图片保存相册失败");
    }

    @Override
    public void openPicShare(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void getAESInfo(JsBridgeBean jsBridgeBean) {
        try {
            jsBridgeBean.setBridgeName("setAESInfo");
            JsBridgeDataBean jsBridgeDataBean = new JsBridgeDataBean();
            // Replies "setAESInfo" with the configured AES key in key and the IV in iv.
            jsBridgeDataBean.setKey(GloableParams.getBaseConstants().getAesDecodeKey());
            jsBridgeDataBean.setIv(GloableParams.getBaseConstants().getAesIvParameter());
            jsBridgeBean.setData(jsBridgeDataBean);
            receiveMessage(jsBridgeBean);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void getCurrentDirPath(JsBridgeBean jsBridgeBean) {
        try {
            jsBridgeBean.setBridgeName("setCurrentDirPath");
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            String currentPath = getCurrentDirPath();
            // A null path from getCurrentDirPath is sent as "" so that the page always receives a
            // string.
            dataBean.setResult(TextUtils.isEmpty(currentPath) ? "" : currentPath);
            jsBridgeBean.setData(dataBean);
            receiveMessage(jsBridgeBean);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void getHomeWorkGoalsListJSON(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void sendRecording(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void getUserInfoFromApp(JsBridgeBean jsBridgeBean) {
        receiveMessage(YYBWebApiHelper.getUserInfoFromApp(jsBridgeBean));
    }

    @Override
    public void getStatusBarHeight(JsBridgeBean jsBridgeBean) {
        // The helper fills the status bar height into the bean, and the bean is then sent back
        // unchanged apart from that.
        YYBWebApiHelper.getStatusBarHeight(jsBridgeBean);
        receiveMessage(jsBridgeBean);
    }

    @Override
    public void buySuccess(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void back(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void changeScreen(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void changeTime(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void changeUnit(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void selectVideo(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void setDiscReadData(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void nativeCopyText(JsBridgeBean jsBridgeBean) {
    }

    @Override
    public void getBookInfo(JsBridgeBean jsBridgeBean) {
        try {
            // Replies "setBookInfo" with the current book for the requested subject: "chinese",
            // "math", or the default book for anything else. A missing book becomes an empty
            // BookInfoItem, so its fields go out as defaults. A null subject throws in the switch
            // and the catch swallows it, so no reply is sent.
            jsBridgeBean.setBridgeName("setBookInfo");
            String subject = jsBridgeBean.getData().getSubject();
            JsBridgeDataBean jsBridgeDataBean = new JsBridgeDataBean();
            WebBookInfo webBookInfo = new WebBookInfo();
            BookInfoItem resultBookInfoItem = new BookInfoItem();
            switch (subject) {
                case "chinese":
                    BookInfoItem currCnBookInfoItem = GloableParams.getCnBookInfoItem();
                    if (null == currCnBookInfoItem) {
                        currCnBookInfoItem = new BookInfoItem();
                    }
                    resultBookInfoItem = currCnBookInfoItem;
                    webBookInfo.setVersion(resultBookInfoItem.getVersion());
                    webBookInfo.setSubject(resultBookInfoItem.getSubject());
                    webBookInfo.setGrade(resultBookInfoItem.getGrade());
                    webBookInfo.setSegment(resultBookInfoItem.getSegment());
                    webBookInfo.setFascicule(resultBookInfoItem.getFascicule());
                    webBookInfo.setBookId(resultBookInfoItem.getId());
                    break;
                case "math":
                    BookInfoItem currMathBookInfoItem = GloableParams.getMathBookInfoItem();
                    if (null == currMathBookInfoItem) {
                        currMathBookInfoItem = new BookInfoItem();
                    }
                    resultBookInfoItem = currMathBookInfoItem;
                    webBookInfo.setVersion(currMathBookInfoItem.getVersion());
                    webBookInfo.setSubject(resultBookInfoItem.getSubject());
                    webBookInfo.setGrade(resultBookInfoItem.getGrade());
                    webBookInfo.setSegment(resultBookInfoItem.getSegment());
                    webBookInfo.setFascicule(resultBookInfoItem.getFascicule());
                    webBookInfo.setBookId(resultBookInfoItem.getId());
                    break;
                default:
                    resultBookInfoItem = GloableParams.getBookInfoItem();
                    if (null == resultBookInfoItem) {
                        resultBookInfoItem = new BookInfoItem();
                    }
                    webBookInfo.setVersion(resultBookInfoItem.getVersion());
                    webBookInfo.setSubject(resultBookInfoItem.getSubject());
                    webBookInfo.setGrade(resultBookInfoItem.getGrade());
                    webBookInfo.setSegment(resultBookInfoItem.getSegment());
                    webBookInfo.setFascicule(resultBookInfoItem.getFascicule());
                    webBookInfo.setBookId(resultBookInfoItem.getId());
                    // Only the default branch also sends the book name.
                    webBookInfo.setBookName(resultBookInfoItem.getName());
                    break;
            }
            // The book info is serialized to JSON, converted to UTF-8 bytes and Base64-encoded,
            // and the page receives only that encoded string.
            String info = JSON.toJSONString(webBookInfo);
            info = Base64Utils.encode(info.getBytes(StandardCharsets.UTF_8));
            jsBridgeDataBean.setResult(info);
            jsBridgeBean.setData(jsBridgeDataBean);
            receiveMessage(jsBridgeBean);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void umengEvent(JsBridgeBean bean) {
        try {
            if (bean.getData() != null) {
                // eventData is a JSON object of string pairs. It is copied into a HashMap, the
                // type passed to the analytics reporter, together with the event name.
                Map<String, String> eventData = JSON.parseObject(bean.getData().getEventData(),
                        new TypeReference<Map<String, String>>() {});
                HashMap<String,String> mEventData = new HashMap<>(eventData);
                Umeng.reportH5UmengOnClick(mActivity, bean.getData().getEventName(), mEventData);
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void eyybEvent(JsBridgeBean bean) {
        try {
            if (bean != null && bean.getData() != null) {
                // Parses the key-value JSON, overlays en and enTime from the bridge data, and
                // stores the result as one action record. An empty kv string makes kvBean null,
                // and the resulting exception is only printed.
                EventsBean.KvBean kvBean = JSON.parseObject(bean.getData().getKv(), EventsBean.KvBean.class);
                kvBean.setEnTime(bean.getData().getEnTime());
                kvBean.setEn(bean.getData().getEn());
                Utils.saveActionData(JSON.toJSONString(kvBean));
            }
        } catch (Exception throwable) {
            throwable.printStackTrace();
        }
    }

    //endregion

    //region =======================================Js调用相关========================================
    @JavascriptInterface
    public void postMessage(String jsBridgeBeans) {
        // WebView calls @JavascriptInterface methods on a background thread, so the parsing and
        // the reflective dispatch are moved to the UI thread, where views can be touched. The call
        // is asynchronous (sync = false), and answers reach the page only through receiveMessage.
        LogUtils.e(jsBridgeBeans);
        try {
            mActivity.runOnUiThread(() -> {
                try {
                    JsBridgeBean jsBridgeBean = JSON.parseObject(jsBridgeBeans, JsBridgeBean.class);
                    if (!TextUtils.isEmpty(jsBridgeBean.getBridgeName())) {
                        toProcess(jsBridgeBean, false);
                    }
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e));
                }
            });
        } catch (Throwable e) {

        }
    }


    /*
     *   同步调用，直接返回处理结果
     */
    @JavascriptInterface
    public String getMessage(String jsBridgeBeans) {
        LogUtils.e(jsBridgeBeans);
        try {
            // Runs on the bridge thread and returns the method's result directly to the JavaScript
            // caller. A missing bridge name, an empty result or any error all return "".
            JsBridgeBean jsBridgeBean = JSON.parseObject(jsBridgeBeans, JsBridgeBean.class);
            if (!TextUtils.isEmpty(jsBridgeBean.getBridgeName())) {
                String result = toProcess(jsBridgeBean, true);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        } catch (Throwable e) {
        }

        return "";
    }
    //endregion

    @Override
    public void onResume() {
        // When the fragment is not being shown, only the base behavior runs, so neither the page
        // nor the WebView is resumed.
        if (!isFragmentIsShow()) {
            super.onResume();
            return;
        }
        // 通知H5页面已恢复
        JsBridgeBean stopJs = new JsBridgeBean();
        // Tells the page first through the "onResume" bridge message; the WebView itself is
        // resumed 500 ms later.
        stopJs.setBridgeName("onResume");
        receiveMessage(stopJs);
        // 延迟500ms后恢复WebView
        mCountDownTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The delayed resume checks that the view still exists and the activity is not
                // finishing, because the fragment may be torn down within the 500 ms.
                if (mWebView != null && mActivity != null && !mActivity.isFinishing()) {
                    mWebView.onResume();
                }
            }
        };
        mCountDownTimer.start();
        super.onResume();
    }

    /**
     * Pending scan request from h5OpenScode; it is answered once and then cleared.
     */
    private JsBridgeBean mOpenScodeItem;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 36868:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    //获取扫描结果
                    HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
                    // Reads the scan result from the "SCAN_RESULT" extra. A missing object sends a
                    // null result, and a cancelled or failed scan sends nothing and keeps the
                    // pending request.
                    String qrCodeCode = null != obj ? obj.showResult : null;
                    if (mOpenScodeItem != null) {
                        JsBridgeDataBean dataBean = new JsBridgeDataBean();
                        dataBean.setResult(qrCodeCode);
                        // The reply keeps the page's original bridge name and only replaces the
                        // data with the scanned text.
                        mOpenScodeItem.setData(dataBean);
                        receiveMessage(mOpenScodeItem);
                        mOpenScodeItem = null;
                    }
                }
                break;
            default:
                break;
        }
    }
}
