/*
 * Shows a downloaded H5 exercise in a landscape, full-screen WebView, downloading and unpacking
 * its package first when index.html is not on disk. initView reads the extras packed by newIntent
 * and builds the WebView; initData loads the local page with the word as a query parameter or
 * calls startDownload, whose success path calls initData again. The page ends the activity with
 * RESULT_OK through the yybJsInterface bridge. Back finishes at once, or, when a learning-point
 * list was passed, shows an exit panel that can open the previous point. Missing files or load
 * errors raise one re-download prompt, and onDestroy deletes the unpacked directory.
 */
package com.evrovo.book.questionbank;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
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
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.questionbank.bean.WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.learPointListBean;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.DownloadDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownLoadFileDefine.eDownLoadFileName;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

public class DragComposeActivity extends BaseActivity implements CancelAdapt {
    private TextView ivBack;
    private String url;
    private String id;
    private int index;
    private WebView mWebView;
    private CountDownTimer mResumeTimer;
    private String mSavePath;
    private String mUnZipPath;
    private LinearLayout mWebContenter;
    private boolean isErrorDialogShow = false;

    private ArrayList<learPointListBean> learPointList;
    private LinearLayout llExitContainer;
    private String currentLearnId;
    private String courseId;
    private String periodId;
    private String word;

    /**
     * Builds the intent for a standalone exercise: no learning-point list is set, so initView
     * shows sort as the counter text and close simply finishes.
     */
    public static Intent newIntent(Context mContext, String url, String id, String sort,String word) {
        Intent intent = new Intent(mContext, DragComposeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("id", id);
        bundle.putString("sort", sort);
        bundle.putString("word",word);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Builds the intent for one point of a learning sequence; the list is cast to ArrayList for
     * the bundle, so callers must pass an ArrayList or the cast fails with ClassCastException.
     */
    public static Intent newIntent(Context mContext, String url, String id, int index,
                                   List<learPointListBean> learPointList, String currentLearnId, String courseId, String periodId,String word) {
        Intent intent = new Intent(mContext, DragComposeActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("id", id);
        bundle.putInt("index", index);
        bundle.putParcelableArrayList("learPointList", (ArrayList<? extends Parcelable>) learPointList);
        bundle.putString("currentLearnId", currentLearnId);
        bundle.putString("courseId", courseId);
        bundle.putString("periodId", periodId);
        bundle.putString("word",word);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.drag_compose_activity;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected void initView() {
        enterFullScreen();
        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        String sort = getIntent().getStringExtra("sort");
        // Defaults to 0 when absent, which hides the previous-point button below.
        index = getIntent().getIntExtra("index", 0);
        learPointList = getIntent().getParcelableArrayListExtra("learPointList");
        currentLearnId = getIntent().getStringExtra("currentLearnId");
        courseId = getIntent().getStringExtra("courseId");
        periodId = getIntent().getStringExtra("periodId");
        word = getIntent().getStringExtra("word");
        mWebContenter = getLinearLayout(R.id.web_view_main);
        llExitContainer = getLinearLayout(R.id.ll_exit_container);
        ivBack = getTextView(R.id.iv_back2);

        // INVISIBLE rather than GONE keeps the button's space in the layout on the first point.
        ivBack.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE);
        if (learPointList != null) {
            // index is zero-based, so index 2 in a list of 5 shows 3/5.
            getTextView(R.id.tv_sort).setText((index + 1) + "/" + learPointList.size());
        } else {
            getTextView(R.id.tv_sort).setText(sort);
        }
        // The WebView is created in code and added to the container, and onDestroy removes and
        // destroys it the same way.
        mWebContenter.removeAllViews();
        mWebView = new WebView(this);
        mWebContenter.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new DragComposeActivity.MyWebViewClient());
        getImageView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        try {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setTextZoom(100);
            // Exposes this activity's @JavascriptInterface methods, courseNext and postMessage, to
            // page scripts under the name yybJsInterface.
            mWebView.addJavascriptInterface(this, "yybJsInterface");
            // Returning true consumes long presses, so the WebView runs no default long-press
            // action such as text selection.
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
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mWebView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
            mWebView.getSettings().setLoadWithOverviewMode(true);//宽度自适应屏幕
            mWebView.getSettings().setDomStorageEnabled(true);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.web_view_main);
            linearLayout.setLayerType(LinearLayout.LAYER_TYPE_HARDWARE, null);//加速
            // Cache, history and form data are cleared so each opening starts without state from
            // an earlier page, matching LOAD_NO_CACHE above.
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearFormData();
            // JavaScript alerts are shown in the app's own dialog; result.cancel() releases the
            // page's blocked alert call at once instead of waiting for the dialog to close.
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    AlertDialog.showDialog(DragComposeActivity.this, "", message);
                    result.cancel();
                    return true;
                }
            });
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Standalone exercises close at once; sequence points show the exit panel instead.
     */
    private void close() {
        if (learPointList == null)
            finish();
        else
            exit();
    }

    /**
     * ivBack gets its click listener only here, so the previous-point button does nothing until
     * the exit panel has been opened once; each call sets fresh listeners that replace the earlier
     * ones.
     */
    private void exit() {
        llExitContainer.setVisibility(View.VISIBLE);
        getTextView(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the entry at index - 1, the previous point, matches; for index 0 none does
                // and the loop does nothing. A video entry opens the video player, a question
                // entry opens the landscape question screen, and either way this activity
                // finishes.
                for (int i = 0; i < learPointList.size(); i++) {
                    if (i == index - 1) {
                        if (learPointList.get(i).getLearning() != null) {
                            startActivity(HotMarkVideoPlayActivity.newIntent(DragComposeActivity.this, learPointList,
                                    currentLearnId, i, courseId, periodId,word));
                            finish();
                        } else if (learPointList.get(i).getPoint() != null) {
                            List<QuestionItem> mQuestionList = new ArrayList<>();
                            QuestionItem item = learPointList.get(i).getPoint().getQuestion();
                            String type = learPointList.get(i).getPoint().getType();
                            // Type "4" gets a fresh QuestionItem whose url is the point data and
                            // whose id is currentLearnId with the position appended, so "L7" at i
                            // = 2 gives "L72".
                            if ("4".equals(type)) {
                                item = new QuestionItem();
                                item.setQuestionType("question_type_h5");
                                item.setUrl(learPointList.get(i).getPoint().getPointData());
                                item.setId(currentLearnId + i);
                            }
                            item.setIdKey(learPointList.get(i).getPoint().getIdKey());
                            mQuestionList.add(item);
                            // The whole list is serialized to JSON and passed along with position
                            // i.
                            String pointListStr = new Gson().toJson(learPointList);
                            startActivity(BaseLandscapeQuestionActivity.newIntent(DragComposeActivity.this,
                                    mQuestionList, currentLearnId, pointListStr, i, courseId, periodId, 3,word));
                            finish();
                        }
                    }
                }

            }
        });

        getTextView(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the exit panel and returns to the current exercise.
                llExitContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        // The zip target is the url appended to the wordcourseH5 zip download path and the unpack
        // directory is the wordcourseH5 path for id; startDownload, the error prompt and onDestroy
        // all reuse these two paths.
        mSavePath = DownLoadFileDefine.getSaveDownLoadPathByName("", eDownLoadFileName.wordcourseH5, "zip") +
                url;
        mUnZipPath = DownLoadFileDefine.getSaveDownLoadPathByName("", eDownLoadFileName.wordcourseH5,
                id);
        // The page counts as present only when index.html exists directly under the unpack
        // directory; otherwise the package is downloaded.
        if (!FileHelper.fileIsExists(mUnZipPath + "index.html")) {
            startDownload();
        } else {
            // Posting defers the load to the WebView's message queue, and the null check covers a
            // destroy in between, since onDestroy nulls mWebView.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebContenter.setVisibility(View.VISIBLE);
                        mWebView.loadUrl("file://" + mUnZipPath + "index.html?word=" + word);
                    }
                }
            });

        }
    }

    private void startDownload() {
        // The dialog downloads url to mSavePath and unpacks it into mUnZipPath; cancel finishes at
        // once, and a failure finishes after the user confirms its message.
        DownloadDialog.showDialog(this, mSavePath, mUnZipPath, url, url, true, true, new DownloadDialog.OnDownloadListener() {
            @Override
            public void downloadComplete(String filename, String UnZipPaht) {
                // Waits 500 ms, then checks the unpack directory: if it exists initData runs again
                // and loads the page when index.html is there, otherwise a failure alert finishes
                // the activity on confirm.
                new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (!FileHelper.fileIsExists(mUnZipPath)) {
                            AlertDialog.showDialog(DragComposeActivity.this, "", "下载失败，请重试", new AlertDialog.OnAlertListener() {
                                @Override
                                public boolean doSureBtn() {
                                    finish();
                                    return true;
                                }
                            });
                        } else {
                            initData();
                        }
                    }
                }.start();

            }


            @Override
            public void downloadFail(String msg) {
                AlertDialog.showDialog(DragComposeActivity.this, "", msg, new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        finish();
                        return true;
                    }
                });
            }

            @Override
            public void downloadCancel() {
                finish();
            }
        });
    }

    /**
     * Handles only img_back; other views passed here are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Only file URLs are checked: the URL is percent-decoded and its path tested on disk.
            // A missing file raises the error prompt via runOnUiThread, because this callback runs
            // off the UI thread, yet the request still goes on to default handling.
            if (url != null && url.startsWith("file")) {
                try {
                    Uri uri = Uri.parse(URLDecoder.decode(url, "UTF-8"));
                    String path = uri.getPath();
                    File file = new File(path);
                    if (!file.exists()) {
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
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Any resource error, including one for a sub-resource, raises the re-download prompt.
         */
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            onMediaResourceError();
        }

        /**
         * A fixed viewport meta tag is injected at page start and again at page finish, setting
         * device width and a scale locked at 1 with user zoom off.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:var oMeta = document.createElement('meta');oMeta.name = \"viewport\";oMeta" +
                        ".content = \"width=device-width,height=device-height,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\";document.getElementsByTagName('head')[0].appendChild(oMeta);");
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mWebView.loadUrl("javascript:var oMeta = document.createElement('meta');oMeta.name = \"viewport\";oMeta.content = " +
                    "\"width=device-width,height=device-height,initial-scale=1,minimum-scale=1,maximum-scale=1," +
                    "user-scalable=no\";document.getElementsByTagName('head')[0].appendChild(oMeta);");
            super.onPageFinished(view, url);
        }
    }

    /**
     * isErrorDialogShow is never reset, so the prompt appears at most once per activity instance.
     * The right button deletes the unpacked directory and reruns initData, which downloads again
     * because index.html is gone; the left one only dismisses.
     */
    public void onMediaResourceError() {
        if (!isErrorDialogShow) {
            isErrorDialogShow = true;
            ConfirmDialog.showDialog(this, "", getResources().getString(R.string.homework_error), "继续使用", "重新下载",
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            // 为了确保文件不存在，先删掉数据
                            FileHelper.deleteDirectory(mUnZipPath);
                            initData();
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Landscape is forced again on each resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // WebView.onResume is delayed one second and skipped if the activity is finishing; onPause
        // cancels this timer.
        mResumeTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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
        // Cancelling first keeps the delayed onResume from firing after the WebView has been
        // paused.
        if (mResumeTimer != null) {
            mResumeTimer.cancel();
        }
        if (mWebView != null) {
            mWebView.onPause();//停止音乐播放
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached before destroy and nulled so the posted load and resume timer
        // see it gone.
        if (mWebView != null) {
            mWebContenter.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // The unpacked package is deleted on every destroy, so the next opening of this exercise
        // downloads it again.
        FileHelper.deleteDirectory(mUnZipPath);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Called by page script; finishes with RESULT_OK, which the launching fragment treats as a
     * completed question.
     */
    @JavascriptInterface
    public void courseNext() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The message content is ignored; any call finishes with RESULT_OK after switching to the UI
     * thread.
     */
    @JavascriptInterface
    public void postMessage(String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
