/*
 * Shows the current user's teacher certification state and a privilege description from the
 * server, rendered in an embedded WebView. initData reads GloableParams to decide whether the user
 * already counts as certified. If so, it shows the certified panel at once; otherwise it asks
 * VipPresenter for the apply record, which comes back through setVipApplyInfo and picks a panel.
 * Both paths call getVipInfo, which stores the returned HTML in mContent and then builds the
 * WebView; MyWebViewClient pushes mContent into a bundled page once it finishes loading. The apply
 * and reapply buttons open ApplyVipActivity, and a result of APPLY_RESULT_OK switches the screen
 * to the waiting panel.
 */
package com.evrovo.yyb.me.vip;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.me.vip.model.item.MyVIPApplyItem;
import com.evrovo.yyb.me.vip.model.item.VipRightItem;
import com.evrovo.yyb.me.vip.presenter.VipPresenter;
import com.evrovo.yyb.me.vip.view.VipView;

import java.util.List;

import org.json.JSONException;

/**
 * 类的用途：教师认证界面
 */

public class VipActivity extends BaseActivity<VipPresenter> implements VipView {

    /**
     * 申请/申诉活动结束返回码
     */
    public static final int APPLY_RESULT_OK = 20;

    /**
     * Status panels that start hidden in the layout; code here only ever makes them visible,
     * except onActivityResult, which hides the two apply panels.
     */
    private View mll_apply_vip;
    private View mll_reapply_vip;
    private View ll_wait;
    private View ll_vip;
    private TextView mTvNPReson;//教师认证未通过原因
    ConstraintLayout mWebviewBox;


    /**
     * Null until setVipApplyInfo runs; it is passed as it stands, possibly null, to
     * ApplyVipActivity.newIntent.
     */
    private MyVIPApplyItem mMyVIPApplyInfo;//申请信息

    private TextView mTvLoginName;//昵称

    private WebView webView;

    /**
     * HTML fragment from the privilege query, read by MyWebViewClient.onPageFinished; getVipInfo
     * assigns it before calling setWebView, so it is set when the page finishes.
     */
    private String mContent;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    /**
     * 获取启动该界面的Intent
     *
     * @param context context
     * @return intent
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, VipActivity.class);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("教师认证");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile, "teacherVipApply", "teacherVipApply", "teacherVipApply");

        //跳回VIP申请填写页面
        mll_apply_vip = findViewById(R.id.ll_apply_vip);
        //重新申请vip
        mll_reapply_vip = findViewById(R.id.ll_reapply_vip);
        //跳转提交审核页面，等待验证页面
        ll_wait = findViewById(R.id.ll_wait);
        //跳转教师认证的页面
        ll_vip = findViewById(R.id.ll_vip);
        //申请未通过原因
        mTvNPReson = getTextView(R.id.tv_np_apply_reason);
        //姓名
        mTvLoginName = getTextView(R.id.login_name_tv);
        mWebviewBox = findViewById(R.id.webview_box);

        Button applyVipBtn = getButton(R.id.btn_apply_vip);
        applyVipBtn.setOnClickListener(this);
        getButton(R.id.btn_reapply_vip).setOnClickListener(this);
        // Stretches the apply button to the full screen width in pixels.
        applyVipBtn.setWidth(Utils.getScreenWidth(this));
    }

    @Override
    protected void initData() {

        // The presenter must exist before the else branch below calls getMyVipApply.
        mPresenter = new VipPresenter(GloableParams.getCurrUserId(), this);
        // Hidden again by getVipInfo's callbacks or by onError and onFailed.
        showLoading();

        boolean isVipUser;
        // In the isAiZhi variant, certified means applyStatus 1; otherwise the isTeacherVip flag
        // decides.
        if (GloableParams.isAiZhi()) {
            //爱之是否为认证状态
            isVipUser = GloableParams.getOtherInfoBean().getApplyStatus() == 1;
        } else {
            //是否为vip
            isVipUser = GloableParams.getOtherInfoBean().isTeacherVip();
        }
        if (isVipUser) {
            ll_vip.setVisibility(View.VISIBLE);
            getVipInfo();
            // getVipInfo is asynchronous, so setVipInfo fills in the name and photo straight away
            // while the privilege HTML arrives later.
            setVipInfo();
        } else {
            //请求网络获取 审核中/审核拒绝 页面
            mPresenter.getMyVipApply();
        }
    }

    /**
     * Queries privilege content for the user's province, city and address; with no info bean it
     * returns without sending a request.
     */
    public void getVipInfo() {
        if (GloableParams.getOtherInfoBean() == null) {
            return;
        }
        HttpUtil.createV2Req().queryTeacherVIPPrivilege(GloableParams.getOtherInfoBean().getEprovince(),
                GloableParams.getOtherInfoBean().getEcity(),
                GloableParams.getOtherInfoBean().getEaddress()).enqueue(new HttpCallback<org.json.JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem bean) throws JSONException {
                        hideLoading();
                        // bean.obj is a JSON string; when it is null, the WebView is not built at
                        // all.
                        String obj = bean.obj;
                        if (obj != null) {
                            JSONObject jsonObj = JSON.parseObject(obj);
                            mContent = jsonObj.getString("content");
                            // Runs on every successful response; the WebView is created only the
                            // first time, and later calls reconfigure and reload the same
                            // instance.
                            setWebView();
                        }
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem result) {
                        hideLoading();
                        showToast(result.msg);
                    }

                    @Override
                    public void onMyError(String error) {
                        hideLoading();
                        showToast(error);
                    }

                });
    }

    /**
     * 使用webview渲染特权内容
     */
    @SuppressLint("JavascriptInterface")
    private void setWebView() {
        // Created lazily and added with WRAP_CONTENT height, so the box grows with the rendered
        // page.
        if (webView == null) {
            webView = new WebView(this);
            mWebviewBox.addView(webView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT));
        }
        // Exposes this activity to page scripts under the name yybJsInterface.
        webView.addJavascriptInterface(this, "yybJsInterface");
        //设置网页加载事件
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//如果页面需要使用js这个必选项
        settings.setTextZoom(100);
        settings.setDefaultTextEncodingName("UTF-8");
        // Returning true consumes long clicks, so the WebView's default text selection never
        // starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // 设置字体大小
        settings.setTextZoom(100);
        // 设置是否允许访问文件
        settings.setAllowFileAccess(true);
        // 设置是否允许通过file url加载的Js代码读取其他的本地文件
        settings.setAllowFileAccessFromFileURLs(false);
        // 设置是否允许通过file url加载的Js代码访问任意来源
        settings.setAllowUniversalAccessFromFileURLs(false);
        // 设置是否阻止加载网络图片
        settings.setBlockNetworkImage(false);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 缓存内容的数据库
        settings.setDatabaseEnabled(false);
        // 开启DOM storage
        settings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上开启混合模式
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Loads the bundled template; mContent is injected later by MyWebViewClient.onPageFinished
        // through the page's showMainHtml function.
        webView.loadUrl("file:///android_asset/html/index.html");
        // Page alert() calls become toasts; cancelling the JsResult and returning true stops the
        // WebView's own dialog and lets the script continue.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                showToast(message);
                result.cancel();
                return true;
            }
        });

        //设置渲染的html链接
        webView.setWebViewClient(new MyWebViewClient());
    }


    /**
     * WebView 配置渲染模块
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Returns true for every non-null URL, so the WebView never navigates on its own. The six
         * listed app schemes go out as an ACTION_VIEW intent, whitelisted URLs are reloaded in
         * this view, and anything else is dropped; a null url returns false.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) return false;
            try {
                if (url.startsWith("weixin://") || url.startsWith("alipays://")
                        || url.startsWith("mailto:") || url.startsWith("tel:")
                        || url.startsWith("dianping://") || url.startsWith("bilibili://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    VipActivity.this.startActivity(intent);
                    return true;
                }
            } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转
            }
            //白名单内的url才在当前webview中加载
            if (GloableParams.isWebViewWhiteListUrl(url)) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Wraps the HTML in a div with fixed classes and percent-encodes it so it fits
                // inside a single-quoted JS string. Uri.encode leaves apostrophes as they are,
                // hence the replace: "it's" becomes "it%27s".
                String applyVipEncode = "<div class=\"ub ub-fh ub-ac ub-pc ub-ver\">" + mContent + "</div>";
                String encodedString = Uri.encode(applyVipEncode, "UTF-8").replace("'", "%27");

                String manufacturer = Build.BRAND;
                String model = Build.MODEL;
                // Passed as the second argument to showMainHtml.
                String staticHost = GloableParams.getBaseConstants().getOssTestAddress();
                // The brand is upper-cased, so any casing of EEBBK matches; those devices run the
                // script through a javascript: URL, and all others use evaluateJavascript.
                if (TextUtils.equals(manufacturer.toUpperCase(), "EEBBK")) {
                    //EEBBK 设备使用 loadUrl 执行js
                    view.loadUrl("javascript:showMainHtml('" + encodedString + "','" + staticHost + "')");
                } else {
                    // The script's return value is ignored.
                    view.evaluateJavascript("showMainHtml('" + encodedString + "','" + staticHost + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the injection, including when an exception from it was caught.
            super.onPageFinished(view, url);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // On each page start, injects a viewport meta tag that fixes the width to the device
            // and locks the scale at 1 with user zoom off.
            webView.loadUrl("javascript:var oMeta = document.createElement('meta');" +
                    "oMeta.name = \"viewport\";" +
                    "oMeta.content = \"width=device-width,height=device-height," +
                    "initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\";" +
                    "document.getElementsByTagName('head')[0].appendChild(oMeta);");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时取消加载
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons open ApplyVipActivity with the current apply record; onActivityResult
        // ignores the request code 0 and checks only resultCode.
        switch (v.getId()) {
            case R.id.btn_apply_vip://申请认证
            case R.id.btn_reapply_vip://重新申请
                startActivityForResult(ApplyVipActivity.newIntent(this, mMyVIPApplyInfo), 0);
                break;
        }
    }

    /**
     * Left empty; on this screen, privilege content comes only from getVipInfo.
     */
    @Override
    public void setVipRightData(List<VipRightItem> data) {
    }

    /**
     * 根据申请状态显示对应的界面
     *
     * @param itemData MyVIPApplyItem bean
     */
    @Override
    public void setVipApplyInfo(MyVIPApplyItem itemData) {
        mMyVIPApplyInfo = itemData;
        // A null record maps to -1, which shares the default branch with unknown statuses and
        // shows the apply panel. For example, status 0 shows only ll_wait, and status 1 fills the
        // certified panel through setVipInfo.
        int status;
        if (mMyVIPApplyInfo != null) {
            status = mMyVIPApplyInfo.getStatus();
        } else
            status = -1;

        switch (status) {
            case -2://未验证通过
                mll_reapply_vip.setVisibility(View.VISIBLE);
                if (mMyVIPApplyInfo != null &&
                        !TextUtils.isEmpty(mMyVIPApplyInfo.getCheckResult())) {
                    // The rejection reason is set only when non-empty; otherwise the text view
                    // keeps its layout text.
                    mTvNPReson.setText("驳回原因：" + mMyVIPApplyInfo.getCheckResult());
                }
                break;
            case 0://提交审核中
                ll_wait.setVisibility(View.VISIBLE);
                break;
            case 1://已验证
                setVipInfo();
                break;
            case -1://未验证
            default:
                mll_apply_vip.setVisibility(View.VISIBLE);
                break;
        }
        // Fetched for every status, so the privilege content appears under whichever panel was
        // chosen.
        getVipInfo();
    }

    /**
     * 已经是vip user
     */
    private void setVipInfo() {
        // Promotes a cached ETEACHER user to EVIP locally and stores it back with setCurrUser, so
        // later readers of the current user see the new type; other types are left unchanged.
        User userInfo = GloableParams.getCurrUser();
        Integer userType = userInfo.getType();
        if (userType.intValue() == User.eUserType.ETEACHER.getKey()) {
            userInfo.setType(User.eUserType.EVIP.getKey());
            GloableParams.setCurrUser(userInfo);
        }

        ll_vip.setVisibility(View.VISIBLE);
        mTvLoginName.setText(userInfo.getName());
        ImageLoaderUtil.getUserBitmap(this, getImageView(R.id.photo), userInfo.getPhoto());
    }

    /**
     * Presenter error paths; both hide the loading indicator shown in initData.
     */
    @Override
    public void onError(HttpErrorItem errorItem) {
        hideLoading();
        showToast(errorItem.getMsg());
    }

    @Override
    public void onFailed(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only APPLY_RESULT_OK (20) counts; a cancel or RESULT_OK (-1) leaves the panels as they
        // are. The apply record is not fetched again, so the waiting panel is set here directly.
        if (resultCode == APPLY_RESULT_OK) {
            mll_apply_vip.setVisibility(View.GONE);
            mll_reapply_vip.setVisibility(View.GONE);
            ll_wait.setVisibility(View.VISIBLE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
