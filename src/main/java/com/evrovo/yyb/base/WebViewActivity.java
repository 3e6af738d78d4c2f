package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovo.book.mistakes.MistakesCollectionUtils;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.UpdateItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity2;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.mall.MallTaoBaoWebView;
import com.evrovo.yyb.me.update.UpdateDialog;
import com.evrovo.yyb.news.model.BannerPageUtils;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Implementing CancelAdapt keeps the AutoSize library from rescaling this activity's density.
 */
public class WebViewActivity extends BaseActivity2 implements CancelAdapt {
    private WebView mWebView;
    /**
     * Delayed WebView resume that onResume starts; it is kept so onPause can cancel it before it
     * fires.
     */
    private CountDownTimer mResumeTimer;
    private ImageView mBackBtn;
    private LinearLayout mWebContenter;
    /**
     * Launch path from the intent; for remote pages it is replaced by the domain-rewritten address
     * just before loading.
     */
    private String mPath;
    private String mHomeworkId;
    private String mHomeworkFinishString;
    private boolean mIsLocale;//是否是本地的资源
    private boolean mIsFromMistakes;//是否是在错题详情展示
    private int mScreenDirection = 0;//屏幕方向
    private boolean isErrorDialogShow = false;
    /**
     * Set once the removal from the mistakes collection has been sent, so later all-correct
     * callbacks from the page neither remove again nor rebroadcast.
     */
    private boolean isRemove = false;
    /**
     * Set on the first callback with a wrong answer, so the collect branch in jsCallAndroid runs
     * at most once per activity.
     */
    private boolean isCollected = false;
    boolean isAutoScreenOrientation =  false;

    /**
     * Basic launch intent; its extra keys must match those read in initView and isShowTitle, and
     * screenDirection is an ActivityInfo orientation value applied in onResume.
     */
    public static Intent newIntent(Context context,String title,String url,boolean islocale,boolean isShowTitle,int screenDirection)
    {
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("path",url);
        intent.putExtra("title",title);
        intent.putExtra("isLocale",islocale);
        intent.putExtra("isShowTitle",isShowTitle);
        intent.putExtra("screenDirection",screenDirection);
        return intent;
    }

    /**
     * Like the basic form plus version; any non-zero version switches the status bar to
     * colorPrimary instead of yybColorPrimary.
     */
    public static Intent newIntent(Context context,String title,String url,boolean islocale,boolean isShowTitle,int screenDirection,int version)
    {
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("path",url);
        intent.putExtra("title",title);
        intent.putExtra("isLocale",islocale);
        intent.putExtra("isShowTitle",isShowTitle);
        intent.putExtra("screenDirection",screenDirection);
        intent.putExtra("version", version);
        return intent;
    }

    /**
     * Adds autoScreenOrientation, which initView stores in isAutoScreenOrientation.
     */
    public static Intent newIntent(Context context,String title,String url,boolean islocale,boolean isShowTitle,int screenDirection,boolean autoScreenOrientation)
    {
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("path",url);
        intent.putExtra("title",title);
        intent.putExtra("isLocale",islocale);
        intent.putExtra("isShowTitle",isShowTitle);
        intent.putExtra("screenDirection",screenDirection);
        intent.putExtra("autoScreenOrientation", autoScreenOrientation);
        return intent;
    }

    /**
     * Launch for a mistakes-detail page: isFromMistakes enables the removal path in jsCallAndroid,
     * and removeId names the entry removed when the page reports every answer right.
     */
    public static Intent newIntent(Context context,String title,String url,String resourceId, String unitId,String removeId,boolean islocale,boolean isShowTitle,boolean isFromMistakes,int screenDirection)
    {
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("path",url);
        intent.putExtra("title",title);
        intent.putExtra("isLocale",islocale);
        intent.putExtra("unitId",unitId);
        intent.putExtra("isShowTitle",isShowTitle);
        intent.putExtra("removeId", removeId);
        intent.putExtra("isFromMistakes", isFromMistakes);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("screenDirection",screenDirection);
        return intent;
    }


    /**
     * Launch for a homework exercise: a non-empty homeworkId makes jsCallAndroid show a submit
     * dialog with the score.
     */
    public static Intent newIntent(Context context,String title,String url,boolean islocale,boolean isShowTitle,int screenDirection,String homeworkId,String resourceId,String detailId,String chapterId)
    {
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("path",url);
        intent.putExtra("title",title);
        intent.putExtra("isLocale",islocale);
        intent.putExtra("isShowTitle",isShowTitle);
        intent.putExtra("screenDirection",screenDirection);
        intent.putExtra("homeworkId",homeworkId);
        intent.putExtra("chapterId",chapterId);
        intent.putExtra("resourceId",resourceId);
        intent.putExtra("detailId",detailId);
        return intent;
    }



    @Override
    protected boolean isShowTitle() {
        // Defaults to true, so the toolbar shows unless a caller passes false.
        return getIntent().getBooleanExtra("isShowTitle",true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected void initView() {
        // Without a toolbar the activity enters full screen, and the separate back button is made
        // visible further down because the toolbar's own back control is gone.
        if(!getIntent().getBooleanExtra("isShowTitle",true)){
            enterFullScreen();
        }
        mHomeworkId = getIntent().getStringExtra("homeworkId");
        mPath=getIntent().getStringExtra("path");
        mIsLocale=getIntent().getBooleanExtra("isLocale",false);
        mIsFromMistakes =  getIntent().getBooleanExtra("isFromMistakes", false);
        mScreenDirection= getIntent().getIntExtra("screenDirection",0);
        isAutoScreenOrientation = getIntent().getBooleanExtra("autoScreenOrientation", false);
        setToolBarTitle(getIntent().getStringExtra("title"));
        mBackBtn= (ImageView) findViewById(R.id.img_back);
        mWebContenter= getLinearLayout(R.id.web_view_main);

        // version is 0 when the extra is absent, which selects yybColorPrimary.
        if (getIntent().getIntExtra("version", 0) == 0){
            setStatusBarColor(R.color.yybColorPrimary);
        } else {
            setStatusBarColor(R.color.colorPrimary);
        }
        // Created with the activity context and added to web_view_main, so onDestroy removes it
        // from that same container before destroying it.
        mWebView=new WebView(this);

        //设置宽度全屏
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebContenter.addView(mWebView,layoutParams);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        if(!isShowTitle())
        {
            mBackBtn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {

        // All settings sit in one try block; if any call throws, the remaining settings are
        // skipped and only logged, but the posted load below still runs.
        try {
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true; // 返回 true 表示已处理,不再触发默认行为
                }
            });
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setTextZoom(100);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Exposes this activity's @JavascriptInterface methods to page scripts as window.yyb,
            // so a page reports answers with yyb.jsCallAndroid('1,0,1').
            mWebView.addJavascriptInterface(this, "yyb");
            // SINGLE_COLUMN layout together with a wide viewport and overview mode fits the page
            // width to the screen.
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            // 调试版本开启网页调试
            if (LogUtils.isDebuggable()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            //不启用缓存
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            //关闭数据库缓存
            mWebView.getSettings().setDatabaseEnabled(false);
            //然后选择清除缓存
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearFormData();
            //删除缓存目录
            getCacheDir().delete();
            // Compatibility mode lets a secure page still load some insecure subresources instead
            // of blocking all of them.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mWebView.setWebViewClient(new MyWebViewClient());
            mWebView.setWebChromeClient(new MyWebChromeClient());
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
        LogUtils.e("WebView-URL:"+mPath);
        // Posting defers the load to a later pass of the UI thread, after initView and initData
        // have returned.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if(mIsLocale)//本地资源
                {
                    // A missing local file is not loaded; instead portrait is forced, an alert is
                    // shown, and dismissing the alert closes the activity.
                    if(FileHelper.fileIsExists(mPath)){
                        mWebView.loadUrl(mIsLocale ? "file://"+mPath : mPath);
                    }else{
                        if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
                        {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        AlertDialog.showDialog(WebViewActivity.this, "", "文件不存在，请重新下载", ()->{
                            close();
                            return true;
                        });
                    }
                }
                else{
                    // Remote paths get their domain rewritten before loading; a destroyed WebView
                    // or an empty result skips the load.
                    mPath = GloableParams.replaceH5DomainName(mPath);
                    LogUtils.e(mPath);
                    if(mWebView==null||TextUtils.isEmpty(mPath)){
                        return;
                    }
                    mWebView.loadUrl(mPath);
                }

            }
        });

    }

    /**
     * Limits in-page navigation to whitelisted addresses and injects a fixed viewport tag at the
     * start and end of each page load.
     */
    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        /**
         * Returning true cancels navigation for non-whitelisted addresses; allowed ones fall
         * through to the default, which lets the WebView load them itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            //只允许加载白名单中的地址
            if(!GloableParams.isWebViewWhiteListUrl(url))
            {
                return true;
            }
            return super.shouldOverrideUrlLoading(view,url);

        }

        /**
         * The injected tag pins scale to 1 and turns off pinch zoom; onPageFinished repeats the
         * same injection once the document has loaded.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 注入JavaScript代码来设置viewport元标签
            if (mWebView != null) {
                mWebView.loadUrl("" +
                        "javascript:var oMeta = document.createElement('meta');" +
                        "oMeta.name = \"viewport\";" +
                        "oMeta.content = \"width=device-width,height=device-height,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\";" +
                        "document.getElementsByTagName('head')[0].appendChild(oMeta);");
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.loadUrl("" +
                    "javascript:var oMeta = document.createElement('meta');" +
                    "oMeta.name = \"viewport\";" +
                    "oMeta.content = \"width=device-width,height=device-height,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\";" +
                    "document.getElementsByTagName('head')[0].appendChild(oMeta);");
            super.onPageFinished(view,url);
        }
    }

    /**
     * Turns page alerts into native dialogs and swaps the WebView for the fullscreen view that
     * HTML video requests.
     */
    private class MyWebChromeClient extends WebChromeClient
    {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.showDialog(WebViewActivity.this,"",message);
            // Cancelling answers the script's alert at once, so the page does not wait for the
            // native dialog to be dismissed.
            result.cancel();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        /**
         * Swaps the WebView out of its parent for the supplied fullscreen view; myView and
         * myCallback record it so onHideCustomView can reverse the swap, and any view already
         * shown is hidden first.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (myView != null) {
                onHideCustomView();
            }
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.removeView(mWebView);
            parent.addView(view);
            myView = view;
            myCallback = callback;
        }

        private CustomViewCallback customViewCallback;
        @Override
        public void onHideCustomView() {
            if (myView != null) {
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                }
                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.removeView(myView);
                parent.addView(mWebView);
                myView = null;
            }
        }

    }

    /**
     * 处理网页返回的答题结果，以逗号分隔，1：表示正确 其他：表示错误
     * @param homeworkFinishString
     */
    @JavascriptInterface
    public void jsCallAndroid(final String homeworkFinishString){
        // Bridge calls arrive off the UI thread, so all work, including writing fields and showing
        // dialogs, moves to the UI thread first.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHomeworkFinishString = homeworkFinishString;
                // Any token other than exactly "1" counts as wrong, including blanks: "1,0,1"
                // gives 3 total with 2 right, and "1,,1" gives 1 wrong; a trailing comma adds
                // nothing, since split drops trailing empty strings.
                String[] resultStrings = mHomeworkFinishString.split(",");
                LogUtils.e(mHomeworkFinishString);
                int notFinishCount = 0, finishCount = 0;
                for (String string:resultStrings) {
                    if("1".equals(string)){
                        finishCount++;
                    }else{
                        notFinishCount++;
                    }
                }
                // Only homework launches show the score dialog; its right button closes the page
                // and its left button just dismisses it.
                if(mHomeworkId!=null&&mHomeworkId.length()>0)
                {
                    ConfirmDialog.showDialog(WebViewActivity.this, "提交练习",
                            "总共" + resultStrings.length + "题，正确" + finishCount + "题，确认提交吗？", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            close();
                            return true;
                        }
                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                }
                // Any wrong answer takes this branch, which runs only once and never for pages
                // opened from the mistakes list.
                if(notFinishCount > 0){//有错题时标记为已收集
                    if (mIsFromMistakes || isCollected == true) {
                        return;
                    }
                    isCollected = true;
                    if(mHomeworkId!=null&&mHomeworkId.length()>0){
                        String resourceId = getIntent().getStringExtra("resourceId");
                        String chapterId = getIntent().getStringExtra("chapterId");
                    }else{
                        String resourceId = getIntent().getStringExtra("resourceId");
                        String unitId = getIntent().getStringExtra("unitId");
                    }
                }else{//全部答对时从错题集中移除

                    // The all-correct branch acts only for pages opened from the mistakes list and
                    // only once: it removes the removeId entry for the current user and broadcasts
                    // REMOVE_EXPAND_MISTAKES with couldRemove=true.
                    if (mIsFromMistakes == false || isRemove == true) {
                        return;
                    }
                    String removeId = getIntent().getStringExtra("removeId");
                    isRemove = true;

                    String[] removeIds = {removeId};
                    MistakesCollectionUtils.getInstance().removeMistakes(GloableParams.getCurrUserId(), 2, removeIds);
                    Intent intent = new Intent();
                    intent.setAction("REMOVE_EXPAND_MISTAKES");
                    intent.putExtra("couldRemove", true);
                    sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * 向网页回传当前用户id
     */
    @JavascriptInterface
    public void getUserId_2() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The id is not a return value; it goes back through Utils.evaluateJavascript
                // under the name setUserId, so the page must provide that callback.
                Utils.evaluateJavascript(mWebView, "setUserId", GloableParams.getCurrUserId());
            }
        });
    }
    /**
     * 向网页回传版本号
     */
    @JavascriptInterface
    public void getVersion() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The version code is converted to a string and sent back the same way under the
                // name setVersion.
                Utils.evaluateJavascript(mWebView, "setVersion", Utils.getVersionCode(WebViewActivity.this)+"");
            }
        });
    }

    //升级对话框
    UpdateDialog updateDialog;

    /**
     * ShowUpdate
     *
     */
    @JavascriptInterface
    public void showUpdateDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int serverVerion;
                int verionnum = Utils.getVersionCode(BaseApp.getInstance());
                SysSetItem sysSet = GloableParams.getBaseConstants().getSysSet();
                if (sysSet != null) {//设置不为空
                    UpdateItem updateinfo = new UpdateItem();
                    updateinfo.setDesc(sysSet.getAppDesc());
                    updateinfo.setRemoteurl(sysSet.getRemoteUrl());
                    updateinfo.setPhoneModelData(sysSet.getPhoneModelData());
                    updateinfo.setVersionNum(sysSet.getVersionNum());

                    // The installed code is checked against the forced minimum first, then the
                    // latest version. For example, with must 6 and latest 8: installed 5 gives a
                    // mandatory update, installed 7 an optional one, and installed 8 no dialog.
                    // Missing settings also show nothing.
                    if (verionnum < (serverVerion = sysSet.getVersionMust())) {
                        updateinfo.setMustUpdate(true);
                        updateinfo.setIsneedupdate(true);
                        // Kept in updateDialog so onActivityResult can forward request 9900 to it.
                        updateDialog = UpdateDialog.showDialog(WebViewActivity.this, updateinfo, true);
                    } else if (verionnum < (serverVerion = sysSet.getVersionNum())) {
                        updateinfo.setIsneedupdate(true);
                        updateinfo.setMustUpdate(false);
                        updateDialog = UpdateDialog.showDialog(WebViewActivity.this, updateinfo, true);

                    }

                }
            }
        });
    }

    /**
     * showLoading
     */
    @JavascriptInterface
    public void doShowLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page drives the loading indicator; doHideLoading below is its counterpart.
                showLoading();
            }
        });
    }

    @JavascriptInterface
    public void doHideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    @JavascriptInterface
    public void toTaoBao(final String title, final String taobaoUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String targetUrl;
                // A value that is not a network address is treated as an item id and appended to
                // the store's item page address.
                if (Utils.isNetWorkUrl(taobaoUrl)) {
                    targetUrl = taobaoUrl;
                } else {
                    targetUrl = "https://item.taobao.com/item.htm?id=" + taobaoUrl;
                }
                // When the store app is installed its detail activity is started directly; if that
                // start throws, or the app is absent, MallTaoBaoWebView opens instead.
                boolean tbApp = Utils.isTaoBaoClientAvailable(WebViewActivity.this);
                if (true == tbApp) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(targetUrl); // 商品地址
                        intent.setData(uri);
                        intent.setClassName("com.taobao.taobao",
                                "com.taobao.tao.detail.activity.DetailActivity");// 这里淘宝的包名是com.taobao.taobao，detail的页面是com.taobao.tao.detail.activity.DetailActivity
                        startActivity(intent);
                    } catch (Exception e) {
                        startActivity(MallTaoBaoWebView.newIntent(WebViewActivity.this, title, taobaoUrl));
                    }
                } else {
                    startActivity(MallTaoBaoWebView.newIntent(WebViewActivity.this, title, taobaoUrl));
                }
            }
        });
    }

    @JavascriptInterface
    public void doOpenViewByUrl(String url, String id, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // BannerPageUtils maps the url, id and title to an intent; a null intent means
                // nothing is opened.
                Intent intent = BannerPageUtils.bannerToActivity(WebViewActivity.this, url, id, title, null);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 9900 reach the update dialog, and anything it
        // throws is logged rather than propagated.
        if (resultCode == RESULT_OK && requestCode == 9900) {//来源于升级对话框
            try {
                if(updateDialog!=null)
                {
                    updateDialog.onActivityResult(requestCode,resultCode,data);
                }
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        }
    }


    /**
     * 全屏播放
     */
    private View myView = null;
    /**
     * Fullscreen view that currently replaces the WebView, plus its callback; both are null when
     * none is shown.
     */
    private WebChromeClient.CustomViewCallback myCallback = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the launch orientation on every resume, undoing any orientation change made
        // while the activity was away.
        if (getRequestedOrientation() != mScreenDirection) {
            setRequestedOrientation(mScreenDirection);
        }
        // WebView.onResume runs 500 ms later; onPause cancels this timer, and the isFinishing
        // check skips the resume if the activity is closing.
        mResumeTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (mWebView != null && !isFinishing()) {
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
        // The pending resume is cancelled before pausing, so the timer cannot resume a WebView
        // that has just been paused.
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
        // Detaches the WebView before destroy() and nulls the field; the null checks in the resume
        // timer, onPageStarted and the posted load rely on this.
        if (mWebView != null) {
            mWebContenter.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never walks WebView history; it always goes through close().
        close();
    }

    private void close() {
        // Portrait is requested first, and finish() runs only after a 200 ms timer, so the
        // rotation request comes before the activity finishes.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        new CountDownTimer(200, 200) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
