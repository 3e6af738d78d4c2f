package com.evrovo.yyb.webpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CustomizeWebView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.math.model.MathPresenter;
import com.evrovo.yyb.pay.model.PayListenerUtils;
import com.evrovo.yyb.pay.model.PayResultListener;
import com.evrovo.yyb.webpager.bean.JsBridgeBean;
import com.evrovo.yyb.webpager.bean.JsBridgeDataBean;
import com.evrovo.yyb.webpager.bean.WebPagerBean;
import com.evrovo.yyb.webpager.model.IWebPagerView;
import com.evrovo.yyb.webpager.model.WebPagerPresenter;
import com.evrovo.yyb.webpager.model.WebPagerUtil;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YYBWebViewWidget extends ConstraintLayout implements IWebPagerView, WebPagerUtil.OnWebPagerListener {

    private Map<String, String> mOtherParamter; //从指定URL方式进入页面需要额外传递的参数

    Activity mActivity;

    private CustomizeWebView mWebView;
    WebPagerPresenter mPresenter;
    private WebPagerBean mWebPagerBean;
    private ConstraintLayout mNoNetworkLayout;
    private TextView mReloadTextView;
    private ImageView mLoadingImageView;

    private String mModuleId;
    private String mPageName;

    private String mWebUrl;

    private WebPagerUtil mWebPagerUtil;

    private ChinesePresenter mChinesePresenter;
    private MathPresenter mMathPresenter;
    private ModulePresenter mModulePresenter;
    private JsBridgeBean mOpenScodeItem;
    private JsBridgeBean openPageBean;
    private String resourceName;
    private String winterPlanCallbackId;

    /**
     * 用户网络判断是通过模块还是h5直接加载模块
     */
    private boolean isLoadWebUrl = false;

    public YYBWebViewWidget(Context context) {
        this(context, null);
    }

    public YYBWebViewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YYBWebViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public YYBWebViewWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        if (mPresenter == null) {
            mPresenter = new WebPagerPresenter(this);
        }
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.widget_yyb_webview, this);
        mWebView = (CustomizeWebView) view.findViewById(R.id.webview);
        mWebView.addJavascriptInterface(this, "yybJsInterface");


        mNoNetworkLayout = (ConstraintLayout) view.findViewById(R.id.no_network_layout);

        mReloadTextView = (TextView) view.findViewById(R.id.reload_textview);
        mReloadTextView.setOnClickListener(view1 -> {
            if (null == mActivity) {
                return;
            }
            if (Utils.isNetworkAvailable(mActivity)) {
                ViewUtils.setVisibility(mNoNetworkLayout, GONE);
            }
            if (!TextUtils.isEmpty(mWebUrl)) {
                loadHtmlUrl();
            } else if (!TextUtils.isEmpty(mModuleId)) {
                initData();
            }
        });

        mLoadingImageView = (ImageView) view.findViewById(R.id.loading_imageview);
        mWebPagerUtil = new WebPagerUtil(this);

        PayListenerUtils.getInstance(mActivity).addListener(listener);
    }

    /**
     * 以module id加载页
     *
     * @param activity
     * @param moduleId 模块id
     * @param pageName 页面名称
     */
    public void loadModuelPage(Activity activity, String moduleId, String pageName) {
        loadModuelPage(activity, moduleId, pageName, null);
    }


    /**
     * 加载页面
     *
     * @param activity
     * @param moduleId       模块id
     * @param pageName       页面名称
     * @param otherParamters 其他参数
     */
    public void loadModuelPage(Activity activity, String moduleId, String pageName, Map<String, String> otherParamters) {
        this.mActivity = activity;
        this.mModuleId = moduleId;
        this.mPageName = pageName;
        if (TextUtils.isEmpty(pageName)) {
            this.mPageName = "index.html";
        }
        this.mOtherParamter = otherParamters;
        isLoadWebUrl = false;
        initData();

    }

    /**
     * 加载h5的url
     *
     * @param activity
     * @param url
     */
    public void loadWebPage(BaseActivity activity, String url) {
        this.mActivity = activity;
        loadWebUrl(url);
    }

    public void initData() {
        if (null == mActivity || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        ViewUtils.setVisibility(mNoNetworkLayout, View.GONE);

        ImageLoaderUtil.getGifBitmap(getContext(), mLoadingImageView, R.drawable.dino_loading);
        mPresenter.getHtmlZipModel(new BaseHttpViewListener<WebPagerBean>() {
            @Override
            public void setSuccess(WebPagerBean bean, List<WebPagerBean> list, int id_flag, Object... objects) {
                ViewUtils.setVisibility(mLoadingImageView, View.GONE);

                mWebPagerBean = null;
                if (!TextTools.isEmpty(list)) {
                    for (WebPagerBean item : list) {
                        if (item != null && TextUtils.equals(mModuleId, item.getModuleId())) {
                            mWebPagerBean = item;
                            break;
                        }
                    }
                }
                if (null == mWebPagerBean) {
                    ViewUtils.setVisibility(mNoNetworkLayout, View.VISIBLE);
                    return;
                } else {
                    ViewUtils.setVisibility(mNoNetworkLayout, View.GONE);
                }

                if (mPresenter != null) {
                    DownloadManager.getImpl().addUpdater(mDownloadStatusUpdater);
                    mPresenter.checkVersion(mWebPagerBean);
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                ViewUtils.setVisibility(mLoadingImageView, View.GONE);
                ViewUtils.setVisibility(mNoNetworkLayout, View.VISIBLE);
            }
        });
    }

    private DownloadManager.DownloadStatusUpdater mDownloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {

        @Override
        public void update(DownloadManager.DownloadTaskInfo info, int type) {
            // html zip download (type 8) finished (status 8): unzip it
            if (info != null && DownloadManager.getDownloadType(info) == 8) {
                if (mWebPagerBean != null) {
                    if (type == 8) {
                        if (mPresenter != null) {
                            mPresenter.unZipHtml(mWebPagerBean.getModuleId(), String.valueOf(mWebPagerBean.getAndroidVersion()));

                            DownloadManager.getImpl().removeUpdater(mDownloadStatusUpdater);
                        }
                    }
                }
            }
        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo info, int type) {
        }
    };

    @Override
    public void loadHtmlUrl() {
        String paramters = "";
        if (isLoadWebUrl || mWebView == null) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", GloableParams.getBaseConstants().getReferer());
        if (null != mOtherParamter && !mOtherParamter.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            Set<Map.Entry<String, String>> entrySet = mOtherParamter.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append("&");
                sb.append(key);
                sb.append("=");
                sb.append(value);
            }
            paramters += sb;
        }
        if (!TextUtils.isEmpty(mWebUrl)) {
            // 自定义webUrl的加载
            if (!TextUtils.isEmpty(mPageName)) {
                mWebUrl = mWebUrl.replace("index.html", mPageName);
            }
            mWebUrl = GloableParams.replaceH5DomainName(mWebUrl);
            LogUtils.d("YYBWebViewWidget.loadUrl::->" + mWebUrl + paramters);
            mWebView.loadUrl(mWebUrl + paramters, headers);
        } else if (mWebPagerBean != null && mPresenter != null) {
            try {
                String mHTTPCachePath = mPresenter.getHtmlUnZipPath(mWebPagerBean.getModuleId(), mWebPagerBean.getAndroidVersion() + "");
                String urlString = "file:///" + mHTTPCachePath + mPageName
                        + "?sBarHScale="
                        + YYBWebApiHelper.getStatusBarHeightScale()
                        + "&debugType=" + (LogUtils.isDebuggable() ? "1" : "0")
                        + "&envType=" + GloableParams.getEnvType()
                        + "&userId=" + GloableParams.getStudentId()
                        + paramters;
                mWebView.loadUrl(urlString, headers);
                LogUtils.d("YYBWebViewWidget.loadUrl::->" + urlString);
            } catch (Throwable throwable) {
                LogUtils.e(throwable);
            }
        }
    }

    private int mUnzipErrorNum = 0;

    @Override
    public void unzipErrpor(Exception ex) {
        if (isLoadWebUrl) {
            return;
        }
        if (mUnzipErrorNum <= 2) {
            mUnzipErrorNum++;
            initData();
        }
    }

    @Override
    public void loadWebUrl(String url) {
        if (!Utils.isNetWorkUrl(url) && !url.startsWith("file://")) {
            url = "file:///" + url;
        }
        if (url.contains(".html?")) {
            if (!url.contains("sBarHScale=")) {
                url += ("&sBarHScale=" + YYBWebApiHelper.getStatusBarHeightScale());
            }
            if (!url.contains("debugType=")) {
                url += ("&debugType=" + (LogUtils.isDebuggable() ? "1" : "0"));
            }
            if (!url.contains("envType=")) {
                url += ("&envType=" + GloableParams.getEnvType());
            }
            if (!url.contains("userId=")) {
                url += ("&userId=" + GloableParams.getStudentId());
            }
        } else {
            url += ("?sBarHScale="
                    + YYBWebApiHelper.getStatusBarHeightScale()
                    + "&debugType=" + (LogUtils.isDebuggable() ? "1" : "0")
                    + "&envType=" + GloableParams.getEnvType()
                    + "&userId=" + GloableParams.getStudentId());
        }
        mWebUrl = url;
        loadHtmlUrl();
        isLoadWebUrl = true;
    }

    private Handler mHander = new Handler(Looper.getMainLooper());

    private CountDownTimer mCountDownTimer;

    private String toProcess(JsBridgeBean bean, boolean showAlertMsg) {
        try {
            Method method = mWebPagerUtil.getClass().getDeclaredMethod(bean.getBridgeName(), JsBridgeBean.class, boolean.class);
            if (method != null) {
                method.setAccessible(true);
                Object result = method.invoke(mWebPagerUtil, bean, showAlertMsg);
                if (result != null) {
                    return result.toString();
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

    private void receiveMessage(JsBridgeBean bean) {
        try {
            LogUtils.e("=======receiveMessage:" + bean.getBridgeName());
            Utils.evaluateJavascript(mWebView, "yybJSBridge.receiveMessage", JSON.toJSONString(bean));
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
    }

    private JsBridgeBean jsBridgePayBean;

    // reports the pay result back to the page: code 1 success, 0 error, 2 cancel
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
        public void onPayError(HttpErrorItem httpErrorItem) {
            if (jsBridgePayBean != null) {
                jsBridgePayBean.getData().setCode(0);
                jsBridgePayBean.getData().setResult(httpErrorItem.getMsg());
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
    public void getAESInfo(JsBridgeBean bean) {
        try {
            bean.setBridgeName("setAESInfo");
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            dataBean.setKey(GloableParams.getBaseConstants().getAesDecodeKey());
            dataBean.setIv(GloableParams.getBaseConstants().getAesIvParameter());
            bean.setData(dataBean);
            receiveMessage(bean);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void getVolumnSize(JsBridgeBean bean) {
        try {
            bean.setBridgeName("getVolumeSize");
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            AudioManager mAm = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            int volumnCurrent = mAm.getStreamVolume(AudioManager.STREAM_MUSIC);
            int volumnMax = mAm.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            String volumnString = decimalFormat.format(volumnCurrent / (1.0 * volumnMax));
            dataBean.setResult(String.valueOf(Double.parseDouble(volumnString)));
            bean.setData(dataBean);
            receiveMessage(bean);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void goToPage(JsBridgeBean bean) {
        if (bean.getData() == null) {
            return;
        }
        boolean statusWhite = false;
        if (bean.getData().isHasVideo()) { //视频默认黑底白字
            statusWhite = false;
        } else if (bean.getData().isHasStatus()) {// 有实体状态栏  文字色为白色
            statusWhite = true;
        } else {
            statusWhite = Utils.getBooleanValue(BaseApp.getInstance(), "webStatus" + mModuleId, bean.getData().isHasStatus());
        }

        Intent intent = null;

        Boolean isLandscape = bean.getData().getLandscape();
        if (isLandscape != null && isLandscape) {
            intent = LandWebActivity.newIntent(mActivity, mWebPagerBean != null ? mWebPagerBean.getTitle() : "", mModuleId,
                    bean.getData().isHeader(), statusWhite, bean.getData().isHasVideo(),
                    bean.getData().getUrl(), bean.getData().isHasFull());
            intent.putExtra("isLandscape", isLandscape);
        } else {
            intent = WebActivity.newIntent(mActivity, mWebPagerBean != null ? mWebPagerBean.getTitle() : "", mModuleId,
                    bean.getData().isHeader(), statusWhite, bean.getData().isHasVideo(),
                    bean.getData().getUrl(), bean.getData().isHasFull());
        }
        intent.putExtra("hasExtendStatus", true);
        if (mActivity != null) {
            mActivity.startActivity(intent);
        }
        if (!bean.getData().isIsfinish()) {
            bean.getData().isFinish();
        }

    }

    @Override
    public void setStoreCache(final JsBridgeBean bean) {//cache
        try {
            if (bean.getData() == null) {
                return;
            }
            Utils.webPutValue(getContext(), bean.getData().getKey(), bean.getData().getValue());
            bean.setBridgeName("setResult");
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            dataBean.setType(0);
            dataBean.setCode(1);
            dataBean.setKey(bean.getData().getKey());
            bean.setData(dataBean);

            receiveMessage(bean);

        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public void getStoreCache(final JsBridgeBean bean) {
        try {
            if (bean.getData() == null) {
                return;
            }
            String value = Utils.webGetValue(mActivity, bean.getData().getKey(), "");
            bean.setBridgeName("setResult");
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            dataBean.setType(1);
            dataBean.setCode(1);
            dataBean.setKey(bean.getData().getKey());
            dataBean.setResult(value);
            bean.setData(dataBean);

            receiveMessage(bean);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void delStoreCache(final JsBridgeBean bean) {
        try {
            if (bean.getData() == null) {
                return;
            }
            Utils.webRemoveValue(mActivity, bean.getData().getKey());
            bean.setBridgeName("setResult");
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            dataBean.setType(2);
            dataBean.setCode(1);
            dataBean.setKey(bean.getData().getKey());
            bean.setData(dataBean);
            receiveMessage(bean);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void getUserId(final JsBridgeBean bean) {
        receiveMessage(YYBWebApiHelper.getUserId(bean));
    }

    @Override
    public void getVersion(JsBridgeBean bean) {
        receiveMessage(YYBWebApiHelper.getVersion(bean));
    }

}
