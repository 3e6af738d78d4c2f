/*
 * Hosts the dubbing show web page in a WebView built in code and exposes this activity to the
 * page's JavaScript under the name yyb. The page comes from the url extra or, when that is empty,
 * from the presenter, whose onDubbingDataLoaded callback loads the online page. The page calls the
 * @JavascriptInterface methods to open DubbingShowActivity in one of three modes, share, toggle
 * the back button or close. Those calls run on a WebView background thread, so each one posts its
 * work through runOnUiThread. Share outcomes arrive through a broadcast or ShareListener and are
 * passed to the page's sharingCallBack. Successes are reported to the presenter with the activity
 * id saved by the last share call.
 */
package com.evrovo.yyb.activies.anniversary.dubbingshow;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.evrovo.yyb.AppConfig;
import com.evrovo.yyb.AppHelper;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.anniversary.dubbingshow.presenter.DubbingShowPresenter2;
import com.evrovo.yyb.activies.anniversary.dubbingshow.view.DubbingShowView2;
import com.evrovo.yyb.activies.anniversary.dubbingshow.model.DubbingShowBean;
import com.evrovo.yyb.contest.ClazzRoomGroupingActivity;
import com.evrovo.yyb.dubbing.main.DubbingListActivity;
import com.evrovo.yyb.framework.base.BaseActivity;
import com.evrovo.yyb.framework.model.DownLoadFileDefine;
import com.evrovo.yyb.framework.utils.AppUtils;
import com.evrovo.yyb.framework.utils.FileUtils;
import com.evrovo.yyb.framework.utils.LogUtils;
import com.evrovo.yyb.framework.utils.weixin.QqShareHelper;
import com.evrovo.yyb.framework.utils.weixin.WeiXinShareHelper;
import com.evrovo.yyb.framework.utils.weixin.WeiXinShareItem;
import com.evrovo.yyb.message.AlertDialog;
import com.evrovo.yyb.message.DownloadDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class DubbingShowWebActivity extends BaseActivity<DubbingShowPresenter2> implements DubbingShowView2 {
    public static Intent createIntent(Context context) {
        return new Intent(context, DubbingShowWebActivity.class);
    }

    /**
     * initWebView loads the url extra as given and keeps statisticsId in a field.
     */
    public static Intent createIntentWithStats(Context context, String url, String sId) {
        Intent intent = new Intent(context, DubbingShowWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("statisticsId", sId);
        return intent;
    }

    /**
     * Adds JSON that initWebView keeps and hands to the page's setDubbingInfo function once
     * loading reaches 100 percent.
     */
    public static Intent createIntentWithJson(Context context, String url, String sId, String json) {
        Intent intent = new Intent(context, DubbingShowWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("statisticsId", sId);
        intent.putExtra("dubbingShowJson", json);
        return intent;
    }

    /**
     * Becomes true only inside the local-package branch of onDubbingDataLoaded; its value is
     * forwarded to each DubbingShowActivity intent.
     */
    private boolean hasLocalResource = false;
    private WebView webView;
    private String localPath;
    private LinearLayout webViewBox;
    private BroadcastReceiver shareReceiver;
    /**
     * Activity id from the most recent share call; the share receiver and ShareListener read it to
     * report a successful share, and each new share call overwrites it.
     */
    private String shareActivityId;
    private String dubbingShowJson;
    private String statisticsId;
    /**
     * Folder of the unpacked local package, assigned in the local branch of onDubbingDataLoaded;
     * myPeiYinXiu builds its save path from it.
     */
    private String resourceDir;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_show_web;
    }

    @Override
    protected int getToolbarColor() {
        return R.color.purple;
    }

    @Override
    protected int getNavigationIcon() {
        return R.drawable.icon_close;
    }

    @Override
    protected void initWebView() {
        setToolbarTitle("配音秀");
        if(toolbar != null){
            toolbar.setBackgroundResource(R.color.purple);
        }
        localPath = getIntent().getStringExtra("path");
        webViewBox = findLinearLayout(R.id.web_view_box);
        dubbingShowJson = getIntent().getStringExtra("dubbingShowJson");
        statisticsId = getIntent().getStringExtra("statisticsId");
        // The WebView is built here and added to web_view_box rather than declared in the layout,
        // which lets onDestroy detach it from the box before destroying it.
        webView = new WebView(this);
        webViewBox.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Registers this activity as the JavaScript object named yyb, so the page can call
            // every @JavascriptInterface method below.
            webView.addJavascriptInterface(this, "yyb");
            // Consuming every long click keeps the WebView from starting text selection or its
            // context menu.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            // The WebView itself renders in software, while its container is later given a
            // hardware layer.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // Caching and the database are turned off, and the cache is cleared below, so each
            // visit fetches the page afresh.
            webView.getSettings().setAppCacheEnabled(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setDatabaseEnabled(false);

            if(android.os.Build.VERSION.SDK_INT >= 21){
                // On API 21 and later, an https page may also load http resources.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Page alert() calls open the app's AlertDialog instead of the WebView's own,
                    // and result.cancel() returns control to the page script right away.
                    AlertDialog.show(DubbingShowWebActivity.this,"",message);
                    result.cancel();
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Each time progress reports 100, the JSON is sent to setDubbingInfo again, so
                    // the page must tolerate repeated calls.
                    if(newProgress == 100) {
                        if (!TextUtils.isEmpty(dubbingShowJson)) {
                            // Escape the JSON so it stays inside the single-quoted JS string
                            String dubbingInfo = dubbingShowJson.replace("\\", "\\\\").replace("'", "\\'");
                            // For example, JSON containing it's becomes it\'s, and backslashes are
                            // doubled first so the escapes already in the JSON survive.
                            // evaluateJavascript is used on API 19 and later unless Build.BRAND
                            // matches the excluded brand; otherwise the same call runs as a
                            // javascript: URL through loadUrl.
                            if (android.os.Build.VERSION.SDK_INT >= 19 && !Build.BRAND.toUpperCase().equals("EEBBK")) {
                                webView.evaluateJavascript("javascript:setDubbingInfo('" + dubbingInfo + "')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                            } else {
                                webView.loadUrl("javascript:setDubbingInfo('" + dubbingInfo + "')");
                            }
                        }
                    }
                }
            });
            webView.setWebViewClient(new DubbingWebViewClient());
            webViewBox.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Clears cached data, back history and form data before the first load.
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            this.getCacheDir().delete();
        } catch (Exception e) {
        }

        // With no url extra, the loading indicator is shown and the presenter fetches the show
        // info, which ends in onDubbingDataLoaded; otherwise the given url loads directly.
        String url = getIntent().getStringExtra("url");
        presenter = new DubbingShowPresenter2(this);
        if(TextUtils.isEmpty(url)){
            showLoading();
            presenter.getDubbingShowInfo();
        }else {
            LogUtils.log(url);
            webView.loadUrl(url);
        }
    }

    @Override
    protected void registerShareReceiver() {
        // The null check stops repeated calls from registering a second receiver; onDestroy
        // unregisters this one.
        if (shareReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("com.evrovo.yyb.after_weixin_SHARE_finish");
            shareReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("com.evrovo.yyb.after_weixin_SHARE_finish".equals(intent.getAction())) {
                        // weixin_code defaults to 1, which matches no case, so a broadcast without
                        // the extra does nothing. Codes 0, -2 and -4 are passed to the page as 1,
                        // 2 and 0.
                        final int shareResult = intent.getIntExtra("weixin_code", 1);

                        switch (shareResult) {
                            //分享成功
                            case 0:
                                notifyShareResult("1");

                                // 分享成功后调用接口
                                if(presenter != null && !TextUtils.isEmpty(shareActivityId)){
                                    presenter.reportShare(AppConfig.getUserId(),shareActivityId,"1");
                                }
                                break;

                            //分享取消
                            case -2:
                                showToast("分享取消");
                                notifyShareResult("2");
                                break;

                            //分享失败
                            case -4:
                                showToast("分享失败");
                                notifyShareResult("0");
                                break;
                        }

                    }
                }
            };

            registerReceiver(shareReceiver, intentFilter);
        }
    }

    /**
     * Sends a result code to the page's sharingCallBack function: 1 for success, 2 for cancel and
     * 0 for failure, as used by the broadcast receiver and ShareListener. Does nothing once
     * onDestroy has cleared webView.
     */
    private void notifyShareResult(String result){
        if(webView != null){
            if (android.os.Build.VERSION.SDK_INT >= 19 && !Build.BRAND.toUpperCase().equals("EEBBK")) {
                webView.evaluateJavascript("javascript:sharingCallBack('" + result + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            } else {
                webView.loadUrl("javascript:sharingCallBack('" + result + "')");
            }
        }
    }

    /**
     * 他人配音秀页面
     *
     * @param resourceId      资源id
     * @param resourceAddress 资源路径
     * @param resourceName    资源名称
     */
    @JavascriptInterface
    public void otherPeiYinXiu(final String resourceId, final String resourceAddress, final String resourceName,final String statisticsId,final String updateTime,final String userId) {
        // The checks and the launch are posted to the UI thread because they show toasts and start
        // an activity, and bridge methods are called off that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // checkResourceInfo returns true when a value is missing, so the intent is built
                // only when all three are present. This mode passes false then true as the two
                // flags to newIntent, the reverse of localPeiYinXiu's true then false.
                if (!checkResourceInfo(resourceId, resourceAddress, resourceName)) {
                    DubbingShowBean dubbingShowBean = new DubbingShowBean();
                    dubbingShowBean.setResourceId(resourceId);
                    dubbingShowBean.setResourceAddress(resourceAddress);
                    dubbingShowBean.setResourceName(resourceName);
                    dubbingShowBean.setUpdateTime(updateTime);
                    dubbingShowBean.setStatisticsId(statisticsId);
                    dubbingShowBean.setUserId(userId);

                    Intent intent = DubbingShowActivity.newIntent(DubbingShowWebActivity.this,
                            dubbingShowBean, false,true,hasLocalResource);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Checks the id, address and name in that order and toasts only the first missing one; true
     * means the input is rejected. For example, an empty id together with an empty name shows just
     * the id message.
     */
    private boolean checkResourceInfo(String resourceId, String resourceAddress, String resourceName) {
        if (TextUtils.isEmpty(resourceId)) {
            showToast("资源ID不存在！");
            return true;
        } else if (TextUtils.isEmpty(resourceAddress)) {
            showToast("资源路径不存在!");
            return true;
        } else if (TextUtils.isEmpty(resourceName)) {
            showToast("资源名称不存在！");
            return true;
        }

        return false;
    }

    /**
     *
     * @param resourceId      资源id
     * @param resourceAddress 资源路径
     * @param resourceName    资源名称
     * @param updateTime      更新时间
     */
    @JavascriptInterface
    public void localPeiYinXiu(final String resourceId, final String resourceAddress, final String resourceName,final String updateTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the resource fields and updateTime are carried in this mode; no statistics
                // id or user details are set.
                if (!checkResourceInfo(resourceId, resourceAddress, resourceName)) {
                    DubbingShowBean dubbingShowBean = new DubbingShowBean();
                    dubbingShowBean.setResourceId(resourceId);
                    dubbingShowBean.setResourceAddress(resourceAddress);
                    dubbingShowBean.setResourceName(resourceName);
                    dubbingShowBean.setUpdateTime(updateTime);
                    Intent intent = DubbingShowActivity.newIntent(DubbingShowWebActivity.this, dubbingShowBean,
                            true, false,hasLocalResource);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     *
     * @param resourceId      资源id
     * @param resourceAddress 资源路径
     * @param resourceName    资源名称
     * @param statisticsId    流水ID
     * @param updateTime      更新时间
     * @param userId          用户ID
     * @param userName        用户姓名
     * @param teacher         老师
     * @param phone           手机号
     * @param school          学校
     * @param address         地址
     * @param guidePhone      辅导员手机号
     * @param activityId      活动Id
     *
     */
    @JavascriptInterface
    public void myPeiYinXiu(final String resourceId, final String resourceAddress, final String resourceName,final String statisticsId,
                            final String updateTime,final String userId, final String userName, final String teacher, final String phone,
                            final String school, final String address, final String guidePhone, final String activityId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds the fullest bean, with the user details nested in a DubbingUserBean, and
                // uses newIntentWithSavePath with both mode flags false plus a path under
                // resourceDir.
                if (!checkResourceInfo(resourceId, resourceAddress, resourceName)) {

                    DubbingShowBean dubbingShowBean = new DubbingShowBean();
                    dubbingShowBean.setResourceId(resourceId);
                    dubbingShowBean.setResourceAddress(resourceAddress);
                    dubbingShowBean.setResourceName(resourceName);
                    dubbingShowBean.setUpdateTime(updateTime);
                    dubbingShowBean.setStatisticsId(statisticsId);
                    dubbingShowBean.setActivityId(activityId);
                    DubbingShowBean.DubbingUserBean dubbingUserBean = new DubbingShowBean.DubbingUserBean();
                    dubbingUserBean.setId(userId);
                    dubbingUserBean.setAddress(address);
                    dubbingUserBean.setGuidePhone(guidePhone);
                    dubbingUserBean.setName(userName);
                    dubbingUserBean.setSchool(school);
                    dubbingUserBean.setTeacher(teacher);
                    dubbingUserBean.setPhone(phone);
                    LogUtils.log("updateTime is " + updateTime);
                    dubbingShowBean.setDubbingUserBean(dubbingUserBean);

                    Intent intent = DubbingShowActivity.newIntentWithSavePath(DubbingShowWebActivity.this, dubbingShowBean,
                            false, false,hasLocalResource,resourceDir+"dist/index.html");
                    startActivity(intent);
                }
            }
        });

    }

    @JavascriptInterface
    public void goBackVc() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Lets the page close the activity, the same action as the back button in onClick.
                finish();
            }
        });
    }

    @JavascriptInterface
    public void share(String title, String cover, String target,String desc, String shareType,String activityId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WeiXinShareItem shareItem = new WeiXinShareItem();
                shareItem.setTitle(title);
                shareItem.setDesc(desc);
                // The cover goes through AppUtils.getImageUrl; the title, description and target
                // are passed unchanged.
                shareItem.setCover(AppUtils.getImageUrl(cover));
                shareItem.setTarget(target);

                LogUtils.log(shareType);
                LogUtils.log(JSON.toJSONString(shareItem));
                LogUtils.log(activityId);
                // Saved before sharing so that a later success from either the broadcast or
                // ShareListener can be reported under this id.
                shareActivityId = activityId;
                // shareType picks the target: 0 and 1 go to WeiXinShareHelper's session and
                // timeline shares, and 2 and 3 go to QqShareHelper with false or true as its flag.
                // Any other value shares nothing, and a null shareType makes the string switch
                // throw.
                switch (shareType) {
                    case "0":
                        WeiXinShareHelper.init(DubbingShowWebActivity.this);
                        WeiXinShareHelper.shareToSession(shareItem);
                        break;

                    case "1":
                        WeiXinShareHelper.init(DubbingShowWebActivity.this);
                        WeiXinShareHelper.shareToTimeline(shareItem);
                        break;

                    case "2":
                        QqShareHelper.share(DubbingShowWebActivity.this, shareItem, false, new ShareListener());
                        break;

                    case "3":
                        QqShareHelper.share(DubbingShowWebActivity.this, shareItem, true, new ShareListener());
                        break;

                }
            }
        });
    }

    @JavascriptInterface
    public void goToActivityHistory(String activityId){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                // One fixed activity id opens DubbingListActivity; any other id, null included,
                // opens ClazzRoomGroupingActivity with that id.
                if("c3deb56068564aed927cb30763a9d56b".equals(activityId)){
                    intent = DubbingListActivity.newIntent(DubbingShowWebActivity.this);
                }else {
                    intent = ClazzRoomGroupingActivity.newIntent(DubbingShowWebActivity.this,activityId);
                }

                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A one-tick timer runs webView.onResume about one second after the activity resumes,
        // while onPause pauses the WebView at once. The null check covers the activity being
        // destroyed within that second.
        new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                if (webView != null) {
                    webView.onResume();
                }
            }
        }.start();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its container before destroy, and webView is set to null so
        // the bridge methods and listeners that check it leave it alone.
        if (webView != null) {
            webViewBox.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        // Unregisters the receiver only if registerShareReceiver created it.
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
        }

        super.onDestroy();
    }

    @Override
    public void onDubbingDataLoaded(Boolean isLocal,String json,String resourceId) {
        // The JSON is saved through AppHelper before either branch runs.
        AppHelper.saveDubbingShowInfo(json);
        // The local package branch is switched off; the online page is always loaded
        if(false){
            hasLocalResource = true;

            // The local branch expects a zip path and an unpacked folder under the eDubbingShow
            // download area for resourceId. If dist/index.html exists, it opens with type=0 and
            // the user id as the query. Otherwise it deletes the eDubbingShow folder for the
            // user's type, and DownloadDialog fetches and unpacks the package, then loads the page
            // on completion.
            String fileKey = DownLoadFileDefine.getFilePath("", DownLoadFileDefine.eDownLoadFileName.eDubbingShow, resourceId, "zip");
            String fileName = "file.zip";
            String downLoadPath = fileKey + fileName;
            resourceDir = DownLoadFileDefine.getFilePath("", DownLoadFileDefine.eDownLoadFileName.eDubbingShow, resourceId, "file");
            LogUtils.log(resourceDir);

            if(FileUtils.exists(resourceDir + "/dist/index.html")){
                String url = "file://"+ resourceDir + "/dist/index.html?" + String.format("type=0&userId=%1$s", AppConfig.getUserId());
                LogUtils.log(url);
                webView.loadUrl(url);
            }else{
                FileUtils.delete(DownLoadFileDefine.getDirPath("", DownLoadFileDefine.eDownLoadFileName.eDubbingShow, AppConfig.getUser().getType()+""));
                DownloadDialog.show(this, downLoadPath, resourceDir, "https://static.example/other/dist.zip", false, new DownloadDialog.DownloadCallback() {
                    @Override
                    public void onComplete(String savePath, String md5) {
                        if(FileUtils.exists(savePath+"dist/index.html")){
                            webView.loadUrl("file://" + savePath + "dist/index.html?" + String.format("type=0&userId=%1$s", AppConfig.getUserId()));
                        }
                    }

                    @Override
                    public void onError(String message) {
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        }else{
            // The online page receives the user id as a query in its fragment, and the same
            // address is then logged.
            webView.loadUrl(String.format("https://www.app.example/pyx/#/?userId=%1$s" ,AppConfig.getUserId()));
            LogUtils.log(String.format("https://www.app.example/pyx/#/?userId=%1$s" ,AppConfig.getUserId()));
        }
    }

    //QQ分享监听
    private class ShareListener implements IUiListener {

        /**
         * QQ share outcomes map to the same page codes as the broadcast: cancel sends 2, complete
         * sends 1 and error sends 0.
         */
        @Override
        public void onCancel() {
            AppUtils.showToast(DubbingShowWebActivity.this, "分享取消");
            if(webView != null){
                notifyShareResult("2");
            }
        }

        /**
         * Only a success is reported to the presenter, and only when a share call has supplied an
         * activity id.
         */
        @Override
        public void onComplete(Object response) {
            if(webView != null){
                notifyShareResult("1");
            }
            // 分享成功后调用接口
            if(presenter != null && !TextUtils.isEmpty(shareActivityId)){
                presenter.reportShare(AppConfig.getUserId(),shareActivityId,"1");
            }

        }

        @Override
        public void onError(UiError e) {
            Log.e("QQShare", e.errorCode + "-" + e.errorMessage + ";" + e.errorDetail);
            AppUtils.showToast(DubbingShowWebActivity.this, "分享出错");
            if(webView != null){
                notifyShareResult("0");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The QQ SDK delivers its share result through onActivityResult, and a new ShareListener
        // receives it.
        Tencent.onActivityResultData(requestCode, resultCode, data, new ShareListener());
    }

    /**
     * Answers the page by calling its setUserId function with the current user id, using the same
     * evaluateJavascript or loadUrl choice as elsewhere. It does nothing if webView is already
     * null.
     */
    @JavascriptInterface
    public void getUserId_2(){
        if(webView != null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (android.os.Build.VERSION.SDK_INT >= 19 && !Build.BRAND.toUpperCase().equals("EEBBK")) {
                        webView.evaluateJavascript("javascript:setUserId('" + AppConfig.getUserId() + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    } else {
                        webView.loadUrl("javascript:setUserId('" + AppConfig.getUserId() + "')");
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void hideBackButton(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the back_iv button that onClick handles; the page calls showBackButton to
                // bring it back.
                getViewById(R.id.back_iv).setVisibility(View.GONE);
            }
        });
    }

    @JavascriptInterface
    public void showBackButton(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getViewById(R.id.back_iv).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Keeps links with the same scheme and host inside the WebView and hands every other link to
     * the system as ACTION_VIEW.
     */
    private class DubbingWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // From an https page, a link to another path on the same host loads in place, while a
            // different host or a tel: link goes to an outside app. If no app can handle it, the
            // exception is swallowed and nothing happens. With no current URL yet, every link goes
            // out. Returning true in every case means the WebView never navigates on its own.
            String current = view.getUrl();
            Uri target = Uri.parse(url);
            if (current != null && TextUtils.equals(target.getScheme(), Uri.parse(current).getScheme())
                    && TextUtils.equals(target.getHost(), Uri.parse(current).getHost())) {
                view.loadUrl(url);
                return true;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, target));
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so a page with a certificate error does not
            // display.
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Only logs each requested URL between marker lines, then leaves the response to the
            // default handling.
            LogUtils.log("==========================================>");
            LogUtils.log(url);
            LogUtils.log("<==========================================");
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }
}
