/*
 * Shows one HTML practice exercise full screen in a WebView, downloading and unpacking its zip
 * package first when the entry page is not yet on disk. initView reads the intent extras, builds
 * the WebView and loads the stored update record. initData then either loads the local index.html
 * or starts a download. The download updater unzips the finished file and calls initData again.
 * The page reports answers through jsCallAndroid, which files wrong exercises in the mistakes
 * collection or clears a fixed one, and submits homework results when the exercise is homework.
 */
package com.evrovo.book.practise;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.Formatter;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.mistakes.MistakesCollectionUtils;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.database.SQLFileUpdateInfo;
import com.evrovo.framework.database.bean.FileUpdateInfo;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ZipUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.HomeworkSubmitBean;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Locks the screen to landscape while open and back to portrait before finishing; CancelAdapt opts
 * this screen out of AutoSize's density adaptation.
 */
public class PractiseActivity extends BaseActivity implements CancelAdapt {

    private Button mDownloadBtn;
    /**
     * Stays -1 until a download is queued and goes back to -1 after a failed download or unzip, so
     * the download button knows to start a new task.
     */
    private int downloadId = -1;
    private String mSavePath;
    private String updateTime;
    private String downloadPath;
    private CircleProgressView mProgressbar;
    private TextView mDownloadProTv, mDownloadSizeTv, mDownloadFilesizeTv;
    private LinearLayout mDownloadBox, mWebContenter;
    private WebView mWebView;
    private CountDownTimer mResumeTimer;
    private CountDownTimer mCountDownTimer;
    private String mUnZipPath;
    private String mBookId;
    private boolean isHomework;

    private String unitId;
    private String itemId;
    private String unitName;
    private String itemName;
    private String mTfs;
    private boolean mIsFromMistakes;//标识是否是来着于错题集
    private boolean isCollected;
    /**
     * Set on the first resource error and never reset, so the error dialog shows at most once per
     * activity instance.
     */
    private boolean isErrorDialogShow = false;
    private boolean isRemove;
    /**
     * Lets initData tell "never downloaded" from "downloaded, yet index.html is still missing"
     * after the completion handler calls it again.
     */
    private boolean isDownLoaded = false;//下载并解压完成
    private long eventStartTime;//开始时间

    /**
     * Builds a launch intent with a unit and a homework flag but no unit or item name, so
     * onDestroy records no study event for such launches.
     */
    public static Intent newIntent(Context context, String bookId, String unitId,
                                   String id, String downloadPath,
                                   String updateTime, boolean isHomework) {
        Intent intent = new Intent(context, PractiseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("unitId", unitId);
        bundle.putString("id", id);
        bundle.putString("downloadPath", downloadPath);
        bundle.putString("updateTime", updateTime);
        bundle.putBoolean("isHomework", isHomework);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Only this overload passes unitName and name, and unitName is what onDestroy checks before
     * saving the study event.
     */
    public static Intent newIntent(Context context, String bookId, String unitId, String unitName,
                                   String id, String name, String downloadPath,
                                   String updateTime) {
        Intent intent = new Intent(context, PractiseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("unitId", unitId);
        bundle.putString("unitName", unitName);
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putString("downloadPath", downloadPath);
        bundle.putString("updateTime", updateTime);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 来着于错题集，直接跳转到趣味练习
     *
     * @param bookId
     * @param unitId
     * @param id
     * @param downloadPath
     * @param updateTime
     * @param removeId
     * @return
     */
    public static Intent newIntent(Context context, String bookId, String unitId,
                                   String id, String downloadPath, String updateTime, String removeId) {
        Intent intent = new Intent(context, PractiseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("unitId", unitId);
        bundle.putString("id", id);
        bundle.putString("downloadPath", downloadPath);
        bundle.putString("updateTime", updateTime);
        bundle.putBoolean("isFromMistakes", true);
        bundle.putString("removeId", removeId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Carries no unitId, so jsCallAndroid never collects mistakes for launches made through this
     * overload.
     */
    public static Intent newIntent(Context context, String bookId, String id,
                                   String downloadPath, String updateTime,
                                   boolean isHomework) {
        Intent intent = new Intent(context, PractiseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("id", id);
        bundle.putString("downloadPath", downloadPath);
        bundle.putString("updateTime", updateTime);
        bundle.putBoolean("isHomework", isHomework);
        intent.putExtras(bundle);
        return intent;
    }

    FileUpdateInfo fileUpdateInfo;
    SQLFileUpdateInfo sqlFileUpdateInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.practise_activity;
    }

    @Override
    protected String[] getNeedPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected void initView() {
        // Copies every extra into fields first, since initData, jsCallAndroid and onDestroy read
        // these fields and not the intent.
        enterFullScreen();
        mBookId = getIntent().getStringExtra("bookId");
        unitId = getIntent().getStringExtra("unitId");
        unitName = getIntent().getStringExtra("unitName");
        itemId = getIntent().getStringExtra("id");
        itemName = getIntent().getStringExtra("name");
        updateTime = getIntent().getStringExtra("updateTime");
        downloadPath = getIntent().getStringExtra("downloadPath");
        isHomework = getIntent().getBooleanExtra("isHomework", false);
        mIsFromMistakes = getIntent().getBooleanExtra("isFromMistakes", false);
        setToolBarTitle(BookPresenter.getModelTitleByModelId("25"));
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);
        $(R.id.img_back).setOnClickListener(this);
        mDownloadBtn = getButton(R.id.download_btn);
        $(R.id.download_btn).setOnClickListener(this);
        mWebContenter = getLinearLayout(R.id.web_view_main);
        mDownloadBox = getLinearLayout(R.id.download_box);
        mProgressbar = (CircleProgressView) $(R.id.download_progressbar);
        mDownloadProTv = getTextView(R.id.download_progress_tv);
        mDownloadSizeTv = getTextView(R.id.download_size_tv);
        mDownloadFilesizeTv = getTextView(R.id.download_filesize_tv);
        // The WebView is created in code and added to the container, so onDestroy can detach and
        // destroy exactly this instance.
        mWebContenter.removeAllViews();
        mWebView = new WebView(this);
        mWebContenter.addView(mWebView,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new MyWebViewClient());
        try {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setTextZoom(100);
            // Exposes this activity under "yyb", which makes jsCallAndroid callable from the
            // page's script; the second object adds a no-op postMessage.
            mWebView.addJavascriptInterface(this, "yyb");
            mWebView.addJavascriptInterface(new webInterface(), "yybJsInterface");
            // Returning true consumes long presses, so the WebView's default long-press handling
            // never runs.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            mWebView.getSettings().setAllowFileAccess(true);
            // Software rendering is used whenever GloableParams.getPocketModelType() returns
            // anything other than 0; otherwise no layer type is set.
            if (GloableParams.getPocketModelType() != 0) {
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
            // No cache, no database, and cleared cache, history and form data make every launch
            // read the unpacked files fresh from disk.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.getSettings().setDatabaseEnabled(false);
            mWebView.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message,
                                         JsResult result) {
                    AlertDialog.showDialog(PractiseActivity.this,
                            "", message);
                    // Cancelling the JsResult after showing the app's own dialog lets the script's
                    // alert call return without the WebView's native dialog.
                    result.cancel();
                    return true;
                }

            });
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
        // getFileUpdateInfo has to run here so that fileUpdateInfo is filled before initData
        // compares update times.
        sqlFileUpdateInfo = new SQLFileUpdateInfo();
        getFileUpdateInfo();
        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected void initData() {
        // Zeroes the circular progress so a new download starts from an empty ring.
        mProgressbar.setMaxProgress(0);
        mProgressbar.setProgress(0);
        if (TextUtils.isEmpty(mBookId)) {
            AlertDialog.showDialog(this, "", "系统异常，请重试",
                    new AlertDialog.OnAlertListener() {
                        @Override
                        public boolean doSureBtn() {
                            exit();
                            return true;
                        }
                    });
        } else {
            //资源文件夹名称
            mSavePath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId,
                    DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi, "zip") + itemId + ".zip";
            // The zip is saved under the item id with a .zip suffix, and the extraction folder is
            // named by the item id; index.html is appended directly, so the entry page is expected
            // right inside mUnZipPath.
            mUnZipPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId,
                    DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi, itemId);
            if (FileHelper.fileIsExists(mUnZipPath + "index.html")) {
                //显示页面全屏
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

                //跟本地更新时间比较
                if (!TextUtils.isEmpty(updateTime)) {
                    try {
                        // Asks only when both times are non-empty and differ, for example a stored
                        // "A" against an incoming "B". Accepting deletes the extracted folder,
                        // clears isDownLoaded and reruns initData, which then finds no index.html
                        // and downloads again.
                        if (fileUpdateInfo != null
                                && !TextUtils.isEmpty(fileUpdateInfo.getUpdateTime())
                                && !fileUpdateInfo.getUpdateTime().equals(updateTime)) {
                            ConfirmDialog.showDialog(this, "", "内容有更新，是否重新下载",
                                    "取消", "下载更新",
                                    new ConfirmDialog.OnConfirmListener() {
                                        @Override
                                        public boolean doRightBtn() {
                                            FileHelper.deleteDirectory(mUnZipPath);
                                            isDownLoaded = false;
                                            initData();
                                            return true;
                                        }

                                        @Override
                                        public boolean doLeftBtn() {
                                            return true;
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                }
            } else {
                // Reaching here right after a completed download means the unzip produced no
                // index.html, so the user sees an error and the screen exits instead of
                // downloading in a loop.
                if (isDownLoaded) {
                    //说明下载了，资源有异常
                    AlertDialog.showDialog(this, "", "资源异常。请重新下载",
                            new AlertDialog.OnAlertListener() {
                                @Override
                                public boolean doSureBtn() {
                                    exit();
                                    return true;
                                }
                            });
                } else {
                    //没有下载，开始下载
                    startDownload();
                }

            }
        }
    }

    //获取单个课件的下载信息
    private void getFileUpdateInfo() {
        // Keeps the first row for this item and deletes every other row with the same fileId. When
        // nothing matches, fileUpdateInfo keeps its earlier value, which is null on first use.
        List<FileUpdateInfo> fileUpdateInfoList = sqlFileUpdateInfo.find("fileId=?", new String[]{itemId});
        //先做一个数据清洗，保证配置唯一
        if (fileUpdateInfoList != null && fileUpdateInfoList.size() != 0) {
            fileUpdateInfo = fileUpdateInfoList.get(0);
            for (int i = 1; i < fileUpdateInfoList.size(); i++) {
                sqlFileUpdateInfo.delete(fileUpdateInfoList.get(i).getId());
            }
        }
    }

    private void startDownload() {
        mDownloadBox.setVisibility(View.VISIBLE);
        mWebContenter.setVisibility(View.GONE);
        // Registers the shared updater before starting the task so no status of this download is
        // missed; the updater itself ignores tasks whose type is not 1.
        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);
        downloadId = DownloadManager.getImpl().startDownload(downloadPath, Common.getOssUrl(downloadPath), mSavePath,
                1);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            close();
        } else if (view.getId() == R.id.download_btn) {
            // With no live task id, a press starts a new download; otherwise it toggles the
            // running task, resuming it for status 7 (paused) or 0 and pausing it for any other
            // status.
            if (downloadId == -1) {
                startDownload();
            } else {
                Map<Integer, DownloadManager.DownloadTaskInfo> downloadTaskInfoMap
                        = DownloadManager.getImpl().getRunningTaskList(1);
                DownloadManager.DownloadTaskInfo taskInfo;
                if (downloadTaskInfoMap != null) {
                    taskInfo = downloadTaskInfoMap.get(downloadId);
                } else {
                    taskInfo = null;
                }
                if (taskInfo != null) {
                    // A task missing from the running list, or a null list, falls through to a
                    // fresh download.
                    int action = DownloadManager.getTaskStatus(taskInfo);
                    if ((action == 7 ||
                            action == 0)) {
                        DownloadManager.getImpl().startDownload(taskInfo);
                    } else {
                        DownloadManager.getImpl().pause(taskInfo);
                    }
                } else {
                    //重新下载
                    startDownload();
                }
            }
        }
    }


    DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void update(DownloadManager.DownloadTaskInfo taskInfo, int eStatus) {
            if (taskInfo == null)
                return;

            // Drops updates from downloads of other types, since the updater is registered with
            // the shared download manager.
            if (DownloadManager.getDownloadType(taskInfo) != 1) {
                return;
            }

            switch (eStatus) {
                case 1:
                case 2:
                case 3:
                    mDownloadBtn.setText("暂停");
                    // Statuses 1 to 3 reset the shown size; when the total is still unknown the
                    // total text is left empty so the progress case can fill it in later.
                    mDownloadSizeTv.setText("0KB");
                    if (taskInfo.getTotalLength() == 0) {
                        mDownloadFilesizeTv.setText("");
                    } else {
                        mDownloadFilesizeTv.setText("/" + Formatter.formatFileSize(PractiseActivity.this, taskInfo.getTotalLength()));
                        mProgressbar.setMaxProgress((int) taskInfo.getTotalLength());
                    }
                    break;
                case 8://下载完成
                    // Unzips after a one-shot 500 ms timer; the isFinishing check skips the work
                    // when the activity is already closing, and onDestroy cancels this timer.
                    mCountDownTimer = new CountDownTimer(500, 500) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            if (!isFinishing()) {
                                try {
                                    if (FileHelper.fileIsExists(mSavePath)) {
                                        ZipUtils.upZipFile(mSavePath, mUnZipPath);
                                        FileHelper.deleteFolder(mSavePath);
                                    }
                                    // Records the new update time, then reloads fileUpdateInfo and
                                    // sets isDownLoaded before initData runs, so initData loads
                                    // the page or shows the resource error, not another download.
                                    Common.addUpdateTime(itemId, updateTime, mBookId + "_25");
                                    getFileUpdateInfo();
                                    isDownLoaded = true;
                                    initData();
                                    // 趣味练习，
                                    BroadcastUtils.addPoint(PractiseActivity.this, "download_game", "25", itemId);
                                } catch (IOException e) {
                                    // After a failed unzip the zip is removed and downloadId is
                                    // reset, so the next button press downloads from scratch.
                                    FileHelper.deleteFolder(mSavePath);
                                    downloadId = -1;
                                    mDownloadBtn.setText("重新下载");
                                    AlertDialog.showDialog(PractiseActivity.this, "", "解压失败，请重试~");
                                    LogUtils.e(Log.getStackTraceString(e));
                                }
                            }
                        }
                    };
                    mCountDownTimer.start();
                    break;
                case 9://下载失败
                    // Removes the partial file and resets downloadId, which makes the next press
                    // of the "重新下载" button start a new task.
                    FileHelper.deleteFolder(mSavePath);
                    LogUtils.e(Log.getStackTraceString(taskInfo.getRealCause()));
                    downloadId = -1;
                    mDownloadBtn.setText("重新下载");
                    AlertDialog.showDialog(PractiseActivity.this, "", "下载失败");
                    break;
                case 7://暂停
                    mDownloadBtn.setText("下载");
                    break;
                case 4://下载进度
                    // An empty total text means the total was unknown at start, so the first
                    // progress update sets the maximum and the total size.
                    if (TextUtils.isEmpty(mDownloadFilesizeTv.getText().toString())) {
                        mProgressbar.setMaxProgress((int) taskInfo.getTotalLength());
                        mDownloadFilesizeTv.setText("/" + Formatter.formatFileSize(PractiseActivity.this, taskInfo.getTotalLength()));
                    }
                    mDownloadSizeTv.setText(Formatter.formatFileSize(PractiseActivity.this, taskInfo.getCurrentLength()));
                    mProgressbar.setProgress((int) taskInfo.getCurrentLength());
                    // Percent is current over total times 100, cut to an integer, e.g. 512000 of
                    // 2048000 bytes gives 25%.
                    float result = (float) taskInfo.getCurrentLength() / taskInfo.getTotalLength() * 100;
                    mDownloadProTv.setText((int) result + "%");
                    break;
            }
        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo taskInfo, int blockIndex) {
        }
    };

    /**
     * Registered in initView and removed in onDestroy; a successful submit closes the screen,
     * while a failed one only hides the loading indicator.
     */
    private HomeworkListener homeworkListener = new HomeworkListener() {
        @Override
        public void doSubmitSuccess(String msg) {
            hideLoading();
            exit();
        }

        @Override
        public void doSubmitFail(HttpErrorItem errorItem) {
            hideLoading();
        }
    };

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            getImageView(R.id.img_back).setImageResource(R.drawable.icon_back);
            // Adds a viewport meta tag that fixes the scale at 1 and disables user zoom; the same
            // script also runs in onPageStarted.
            mWebView.loadUrl("javascript:var oMeta = document.createElement(\'meta\');" +
                    "oMeta.name = \"viewport\";" +
                    "oMeta.content = " +
                    "\"width=device-width,height=device-height,initial-scale=1," +
                    "minimum-scale=1,maximum-scale=1,user-scalable=no\";" +
                    "document.getElementsByTagName(\'head\')[0].appendChild(oMeta);");
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:var oMeta = document.createElement(\'meta\');" +
                        "oMeta.name = \"viewport\";" +
                        "oMeta.content = " +
                        "\"width=device-width,height=device-height,initial-scale=1," +
                        "minimum-scale=1,maximum-scale=1,user-scalable=no\";" +
                        "document.getElementsByTagName(\'head\')[0].appendChild(oMeta);");
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // This overload is only called on API 23 and above; any load error, including a
            // missing local file, offers to re-download the package.
            onMediaResourceError();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * 校验当前模块资源是否有异常，
     * 如果有异常进行用户提示
     */
    public void onMediaResourceError() {
        // Choosing to re-download deletes the extracted folder and reruns initData, which then
        // starts a new download; choosing to continue leaves the page as it is.
        if (!isErrorDialogShow) {
            isErrorDialogShow = true;
            ConfirmDialog.showDialog(this, "",
                    getResources().getString(R.string.homework_error),
                    "继续使用", "重新下载",
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            FileHelper.deleteDirectory(mUnZipPath);
                            isDownLoaded = false;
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
        // Forces landscape on every resume; exit switches back to portrait before finishing.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //设置横屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Resumes the WebView one second after the activity resumes; onPause cancels this timer so
        // a paused screen never gets its WebView resumed.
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
        // Unregisters the homework listener and the download updater and cancels the unzip timer,
        // so no callback reaches this activity after it is destroyed.
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        DownloadManager.getImpl().removeUpdater(downloadStatusUpdater);
        // Nulling mWebView after destroy makes the posted load and the resume timer skip their
        // work, since both check it for null.
        if (mWebView != null) {
            mWebContenter.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        // Only launches that carried a unit name record a study event.
        if (TextUtils.isEmpty(unitName)) {
            return;
        }
        //发送学习统计事件
        EventsBean.KvBean kv = new EventsBean.KvBean();
        // Begin time comes from eventStartTime, set at the end of initView, and the study time is
        // whole seconds, e.g. a 95500 ms stay saves "95".
        kv.setSubject("english");
        kv.setCatalog("1");
        kv.setCatalogId("25");
        kv.setCatalogName("趣味练习");
        kv.setAction("1");
        kv.setcType("0");
        kv.setContentId(itemId);
        kv.setContent(itemName);
        kv.setUnitId(unitId);
        kv.setUnitName(unitName);
        kv.setColumnName("教材精学");
        kv.setEn("study");
        kv.setEnTime(eventStartTime + "");
        if (GloableParams.getBookInfoItem() != null) {
            kv.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            kv.setGrade(GloableParams.getBookInfoItem().getGrade());
            kv.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }

        try {
            kv.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long endTime = Calendar.getInstance().getTimeInMillis();
            kv.setEndTime(Utils.longToString(endTime, "yyyy-MM-dd HH:mm:ss"));
            kv.setStudyTime((int) ((endTime - eventStartTime) / 1000) + "");
            Utils.saveActionData(JSON.toJSONString(kv));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @JavascriptInterface
    public void jsCallAndroid(String result) {
        // JavaScript interface methods are called off the main thread, so the result is handled on
        // the UI thread, where it touches views, dialogs and activity state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("趣味练习回调:" + result);
                mTfs = result;
                // Each comma-separated entry other than "1" counts as wrong, e.g. "1,0,1" gives
                // one wrong entry; an empty result splits into one empty entry and also counts as
                // wrong.
                String[] results = result.split(",");
                int count = 0;
                for (String tf : results) {
                    if (!"1".equals(tf)) {
                        count++;
                    }
                }
                if (count > 0) {//做错了，进行错题收藏
                    // Collects this item at most once per screen, and only when it was not opened
                    // from the mistakes list and a unit id is present.
                    if (!mIsFromMistakes && !TextUtils.isEmpty(unitId) && !isCollected) {
                        isCollected = true;
                        String[] ids = new String[]{itemId};
                        if (isHomework) {
                            MistakesCollectionUtils.getInstance().collectMistakes(GloableParams.getCurrUserId(), mBookId,
                                    "25", unitId, ids);
                        } else {
                            MistakesCollectionUtils.getInstance().collectMistakes(GloableParams.getCurrUserId(), mBookId,
                                    "25", unitId, ids);
                        }
                    }
                } else {//移除单个
                    if (mIsFromMistakes && !isRemove) {
                        //全部答对后移除错题
                        String[] ids = new String[]{getIntent().getStringExtra("removeId")};
                        // Removes the mistake entry only once and returns RESULT_OK with the
                        // launch intent, so the caller can tell a mistake was cleared.
                        isRemove = true;
                        MistakesCollectionUtils.getInstance().removeMistakes(GloableParams.getCurrUserId(), 2, ids);
                        setResult(Activity.RESULT_OK, getIntent());
                    }
                }
                // Homework is submitted on every callback, right or wrong.
                if (isHomework) {
                    submitHomework();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * 关闭界面
     */
    private void close() {
        // Homework asks for confirmation before leaving, and any other mode exits at once.
        if (isHomework) {
            ConfirmDialog.showDialog(this, "温馨提示", "你尚未完成练习，确认要退出吗？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    exit();
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        } else {
            exit();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void exit() {
        // Switches back to portrait and finishes after a 200 ms timer instead of at once.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //设置竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        new CountDownTimer(200, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }


    private void submitHomework() {
        if (isHomework) {
            HomeworkSubmitBean submitBean = new HomeworkSubmitBean();
            // With an empty answer string the bean is submitted with no rate or answer list.
            if (!TextUtils.isEmpty(mTfs)) {
                String[] tfs = mTfs.split(",");
                List<String> tfList = new ArrayList<>();
                double allCount = 0;
                for (String tf : tfs) {
                    tfList.add(tf);
                    // Non-numeric entries stay in the answer list but add nothing to the sum.
                    if (!TextUtils.isEmpty(tf) && Utils.isNumeric(tf)) {
                        allCount += Double.parseDouble(tf);
                    }
                }
                // Rate is the sum over the entry count times 100, rounded to one decimal, e.g.
                // "1,1,0" gives 66.666… and then 66.7; the US locale keeps "." as the decimal mark
                // so parseDouble can read it back.
                submitBean.setTfRate(Double.parseDouble(String.format(Locale.US, "%.1f", allCount / tfs.length * 100)));
                submitBean.setTfs(tfList);
            }
            // The outcome comes back through homeworkListener, which hides the loading indicator
            // and exits on success.
            HomeworkListenerUtils.getInstance().homeworkSubmit(this, submitBean);
        }
    }

    public static class webInterface {
        @android.webkit.JavascriptInterface
        public void postMessage(String strings) {
        }
    }
}
