/*
 * Runs an unzipped HTML game in a full-screen landscape WebView and sends the player's answers to
 * the server. initView reads the extras that newIntent writes and sets up the WebView with a
 * JavaScript bridge named yybJsInterface that points at this activity. initData then loads
 * index.html from the unzip directory, but only if that file exists. During loading, the web
 * client checks each file request and shows an error dialog when a file is missing or a load
 * fails; the dialog appears at most once per activity. The page ends the game through one of two
 * calls: courseNext, which returns GAME_COMPLETE, or postMessage, which parses the answers,
 * submits them and returns 150 on success.
 */
package com.evrovo.yyb.main.wordcourse;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.database.SQLFileUpdateInfo;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.wordcourse.model.KnowledgeAnswerResultBean;
import com.evrovo.yyb.main.wordcourse.model.WordCoursePresenter;
import com.evrovo.yyb.webpager.bean.JsBridgeBean;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

public class GamePlayActivity extends BaseActivity<WordCoursePresenter> implements CancelAdapt {
    private WebView mWebView;
    private CountDownTimer mResumeTimer;
    /**
     * Result code used by courseNext; the answer-submission path in postMessage sets 150 instead.
     */
    public static final int GAME_COMPLETE = 3;

    private LinearLayout mWebContenter;
    private LinearLayout mDownloadBox;
    private CircleProgressView mProgressbar;
    /**
     * This path is joined to "index.html" with no separator, so it must already end with one.
     */
    private String mUnZipPath;


    private String courseId;
    private String periodId;
    /**
     * Defaults to 0 when the extra is missing, and is sent unchanged in the answer result.
     */
    private int knowledgeNum;

    /**
     * 跳转入口
     */
    public static Intent newIntent(Context mActivity, String url, String unZipPath, String courseId, String periodId, int knowledgeNum) {
        // These keys must match the ones initView reads back; the url argument is stored under
        // "savePath".
        Intent mIntent = new Intent(mActivity, GamePlayActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("savePath", url);
        mBundle.putString("unZipPath", unZipPath);
        mBundle.putString("courseId", courseId);
        mBundle.putString("periodId", periodId);
        mBundle.putInt("knowledgeNum", knowledgeNum);
        mIntent.putExtras(mBundle);
        return mIntent;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.practise_activity;
    }

    @Override
    protected void initView() {
        enterFullScreen();
        // The presenter is built here, and postMessage uses it for both the period mark and the
        // answer submission.
        mPresenter = new WordCoursePresenter(this);
        mUnZipPath = getIntent().getStringExtra("unZipPath");
        getIntent().getStringExtra("savePath");

        courseId = getIntent().getStringExtra("courseId");
        periodId = getIntent().getStringExtra("periodId");
        knowledgeNum = getIntent().getIntExtra("knowledgeNum", 0);

        setToolBarTitle(BookPresenter.getModelTitleByModelId("25"));
        $(R.id.img_back).setOnClickListener(this);
        $(R.id.download_btn).setOnClickListener(this);

        mWebContenter = getLinearLayout(R.id.web_view_main);
        mDownloadBox = getLinearLayout(R.id.download_box);
        mProgressbar = (CircleProgressView) $(R.id.download_progressbar);
        // The container is cleared so that it holds only this WebView, which is created in code so
        // that onDestroy can detach and destroy it.
        mWebContenter.removeAllViews();
        mWebView = new WebView(this);
        mWebContenter.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new MyWebViewClient());
        // If any setting below throws, the exception is logged and the remaining calls are
        // skipped, which leaves the WebView partly configured.
        try{
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setTextZoom(100);
            // Page scripts see this activity as yybJsInterface; only the @JavascriptInterface
            // methods, courseNext and postMessage, can be called from script.
            mWebView.addJavascriptInterface(this, "yybJsInterface");
            // Returning true consumes the long press, so no selection or context menu appears over
            // the game.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setAllowFileAccess(true);
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.getSettings().setDatabaseEnabled(false);
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            ((LinearLayout) findViewById(R.id.web_view_main)).setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Together with LOAD_NO_CACHE, this makes each launch read the game's assets from disk
            // instead of from a WebView cache.
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
                    // A script alert is shown in the app's own dialog. result.cancel() lets the
                    // script continue at once, and returning true stops the WebView from showing
                    // its default alert.
                    AlertDialog.showDialog(GamePlayActivity.this, "", message);
                    result.cancel();
                    return true;
                }
            });
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            // Lets the game's audio and video start without a tap first.
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }catch(Exception e){
            LogUtils.e(Log.getStackTraceString(e));
        }
        sqlFileUpdateInfo = new SQLFileUpdateInfo();

    }

    SQLFileUpdateInfo sqlFileUpdateInfo;

    @Override
    protected void initData() {
        // Resets the progress ring to 0 out of 0.
        mProgressbar.setMaxProgress(0);
        mProgressbar.setProgress(0);
        // If index.html is absent, nothing is loaded and the visibility of the two boxes is left
        // unchanged.
        if(FileHelper.fileIsExists(mUnZipPath + "index.html")){

            // The load is posted so it runs after the WebView is attached. The null check covers
            // the case where onDestroy has already cleared mWebView before the runnable runs.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebContenter.setVisibility(View.VISIBLE);
                        mDownloadBox.setVisibility(View.GONE);
                        mWebView.loadUrl("file://" + mUnZipPath + "index.html");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only img_back is handled here, even though download_btn is also wired to this listener.
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    /**
     * This guard is set once and never reset, so after the first dialog any later resource errors
     * show nothing.
     */
    private boolean isErrorDialogShow = false;

    /**
     * Called on the UI thread, both from shouldInterceptRequest (through runOnUiThread) and from
     * onReceivedError.
     */
    public void onMediaResourceError () {
        if(!isErrorDialogShow) {
            isErrorDialogShow = true;
            ConfirmDialog.showDialog(GamePlayActivity.this, "", getResources().getString(R.string.homework_error), "继续使用", "重新下载", new ConfirmDialog.OnConfirmListener() {

                @Override
                public boolean doRightBtn() {
                    // "重新下载" deletes the whole unzip directory and reruns initData. That method
                    // then finds no index.html and loads nothing.
                    FileHelper.deleteDirectory(mUnZipPath);
                    initData();
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    // "继续使用" only closes the dialog, and the game keeps running with the missing
                    // file.
                    return true;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Landscape is forced again on every resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The WebView is resumed after a one-second delay. If the activity pauses within that
        // second, onPause cancels the timer and the WebView stays paused; the isFinishing check
        // skips resuming an activity that is closing.
        mResumeTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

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
        // The pending delayed resume is cancelled first, so it cannot undo the pause below.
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
        // The WebView is detached from its container before destroy. Setting the field to null
        // makes the posted load and the resume timer skip it.
        if (mWebView != null) {
            mWebContenter.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Only file-scheme URLs are checked. The URL is decoded before parsing so that escapes
            // map to real names, for example "%20" becomes a space, giving a path like "/game/a
            // b.png".
            if (url != null && url.startsWith("file")) {
                try {
                    String decodePath = URLDecoder.decode(url, "UTF-8");
                    String path = Uri.parse(decodePath).getPath();
                    File file = new File(path);
                    // This method runs off the UI thread, so the dialog is posted to it. The
                    // request still continues to default handling.
                    if (file.exists() == false) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onMediaResourceError();
                            }
                        });
                        LogUtils.e("文件不存在:" + url);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
            // Always returns the default response, so this client only observes requests and never
            // replaces one.
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * This overload of onReceivedError exists from API 23. An error on any resource, not just
         * the main page, brings up the error dialog.
         */
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            onMediaResourceError();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mWebView != null) {
                // Injects a viewport meta tag that fixes the scale and turns off user zoom. The
                // same script runs again in onPageFinished.
                mWebView.loadUrl("javascript:var oMeta = document.createElement('meta');" +
                        "oMeta.name = \"viewport\";" +
                        "oMeta.content = \"width=device-width," +
                        "height=device-height," +
                        "initial-scale=1," +
                        "minimum-scale=1," +
                        "maximum-scale=1," +
                        "user-scalable=no\";" +
                        "document.getElementsByTagName('head')[0].appendChild(oMeta);");
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The back icon is reset after every page finishes loading.
            getImageView(R.id.img_back).setImageResource(R.drawable.icon_back);
            //以下为解决去缩放方案
            mWebView.loadUrl("javascript:var oMeta = document.createElement('meta');" +
                    "oMeta.name = \"viewport\";" +
                    "oMeta.content = \"width=device-width," +
                    "height=device-height," +
                    "initial-scale=1," +
                    "minimum-scale=1," +
                    "maximum-scale=1," +
                    "user-scalable=no\";" +
                    "document.getElementsByTagName('head')[0].appendChild(oMeta);");
            super.onPageFinished(view, url);
        }
    }


    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
    }

    /**
     * 游戏结束，返回结果并关闭页面
     */
    @JavascriptInterface
    public void courseNext() {
        // The caller receives 3 as the result, with no data intent.
        setResult(GAME_COMPLETE);
        finish();
    }

    @JavascriptInterface
    public void postMessage(String params) {
        // Bridge calls arrive on a WebView background thread, so the presenter calls and the UI
        // work are moved to the UI thread.
        runOnUiThread(() -> {

            try {
                // The period mark "2" is requested before parsing, so it is sent even when the
                // parse below fails and nothing is submitted.
                mPresenter.addPeriodMarkInfo(courseId, periodId, "2");

                // params must be JSON whose data.res is itself a JSON string that holds answerArr
                // and timeLen.
                JsBridgeBean jsBridgeBean = JSON.parseObject(params, JsBridgeBean.class);
                JSONObject resObj = JSON.parseObject(jsBridgeBean.getData().getRes());

                JSONArray jsonArray = resObj.getJSONArray("answerArr");
                int timeLen = resObj.getIntValue("timeLen");

                List<KnowledgeAnswerResultBean.ContentListBean> rightList = new ArrayList<>();
                List<KnowledgeAnswerResultBean.ContentListBean> wrongList = new ArrayList<>();

                int rightNum = 0;
                int wrongNum = 0;

                // Each element is a [name, flag] pair, and only a flag of "1" counts as right. For
                // example, [["apple","1"],["pear","0"]] gives rightNum 1 and wrongNum 1. An
                // element with fewer than two items throws, and the catch below skips the
                // submission.
                for (int i = 0; i < jsonArray.size(); i++) {
                    String[] s = jsonArray.getObject(i, String[].class);
                    String name = s[0];
                    String isRight = s[1];

                    KnowledgeAnswerResultBean.ContentListBean contentListBean = new KnowledgeAnswerResultBean.ContentListBean();
                    contentListBean.setName(name);

                    if ("1".equals(isRight)) {
                        rightNum++;
                        rightList.add(contentListBean);
                    } else {
                        wrongNum++;
                        wrongList.add(contentListBean);
                    }
                }

                // rightNum and wrongNum always equal the sizes of rightList and wrongList.
                KnowledgeAnswerResultBean resultBean = new KnowledgeAnswerResultBean();

                resultBean.setCourseId(courseId);
                resultBean.setPeriodId(periodId);
                resultBean.setAnswerTime(timeLen);
                resultBean.setKnowledgeNum(knowledgeNum);
                resultBean.setRightNum(rightNum);
                resultBean.setWrongNum(wrongNum);
                resultBean.setPuserId(GloableParams.getCurrUserId());
                resultBean.setRightContentList(rightList);
                resultBean.setWrongContentList(wrongList);

                // On success the activity shows a toast, records a clock-in, returns 150 and
                // finishes. On error it only shows the server message and stays open.
                mPresenter.addCourseKnowledgeAnswer(resultBean, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable Boolean aBoolean, @Nullable @org.jetbrains.annotations.Nullable List<Boolean> list, int flag, Object... objects) {
                        showToast("提交完成！");
                        SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord("134", "practice");
                        GamePlayActivity.this.setResult(150);
                        finish();
                    }


                    @Override
                    public void setError(HttpErrorItem item, Object... objects) {
                        showToast(item.getMsg());
                    }
                });

            } catch (Exception e) {
                // Any parsing failure, such as a missing data or answerArr, ends up here: it is
                // logged, nothing is submitted and the activity stays open.
                LogUtils.e(Log.getStackTraceString(e));
            }
        });

    }
}
