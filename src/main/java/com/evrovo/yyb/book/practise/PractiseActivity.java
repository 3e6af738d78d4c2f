/*
 * Shows one practice module as a local HTML page in a WebView. If the module's index.html is not
 * on disk yet, it first downloads and unzips the module's zip. initViews builds the module from
 * the intent extras, sets up the WebView and loads the stored update record. loadContent then
 * either shows the page or starts a download through the shared DownloadManager. When that
 * download finishes, the listener unzips the file and calls loadContent again. Page scripts report
 * answers through jsCallAndroid, which counts them and can submit them. A missing local file or a
 * load error leads to showHomeworkError, which can delete the module folder and finish with result
 * 400.
 */
package com.evrovo.yyb.book.practise;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.yyb.AppHelper;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.bean.ModuleItem;
import com.evrovo.yyb.framework.base.BaseActivity;
import com.evrovo.yyb.framework.base.HttpErrorItem;
import com.evrovo.yyb.framework.db.SQLFileUpdateInfo;
import com.evrovo.yyb.framework.db.entity.FileUpdateInfo;
import com.evrovo.yyb.framework.model.DownLoadFileDefine;
import com.evrovo.yyb.framework.utils.FileUtils;
import com.evrovo.yyb.framework.utils.LogUtils;
import com.evrovo.yyb.framework.utils.OssUploader.DownloadManager;
import com.evrovo.yyb.framework.utils.ZipUtils;
import com.evrovo.yyb.framework.widget.CircleProgressView;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKnItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzySubmitter;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ZzySubmitItem;
import com.evrovo.yyb.message.AlertDialog;
import com.evrovo.yyb.message.ConfirmDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PractiseActivity extends BaseActivity {

    /**
     * 锁定的屏幕方向（横屏）
     */
    private int screenOrientation = 0;

    /**     WebView     **/
    private WebView webView;
    private LinearLayout webViewContainer;

    /**     下载部分     **/
    private LinearLayout downloadBox;
    private CircleProgressView downloadProgressView;
    private TextView downloadPercentView;
    private TextView downloadedSizeView;
    private TextView totalSizeView;
    private Button downloadButton;
    /**
     * Created only when a download completes. onDestroy cancels it so the delayed unzip does not
     * run against a destroyed activity.
     */
    private CountDownTimer downloadTimer;

    private String bookId;
    private ModuleItem moduleItem;
    private ZzySubmitItem submitItem;//作答的题目提交内容

    private boolean isDownloading = false;
    private boolean isPaused = false;
    private boolean isNetworkError = false;

    /**
     * onClick reads this to choose between starting a new download and resuming or pausing the
     * known task. The failure paths set it back to -1.
     */
    private int downloadTaskId = -1;                                //下载任务id，-1表示没有任务
    private String zipFilePath;
    private String moduleDirPath;

    private boolean homeworkErrorShown = false;
    /**
     * loadContent reads this flag. If it is set but index.html is still missing, loadContent shows
     * an alert and finishes instead of starting the download again.
     */
    private boolean downloadCompleted = false;                      //下载解压完成后置为true，避免重复下载

    /**
     * updateInfo holds the first stored record for this module id, or null if none exists.
     * loadContent compares its update time with the module's OSS upload time.
     */
    SQLFileUpdateInfo updateInfoDao;
    FileUpdateInfo updateInfo;

    /**
     * initViews reads these extras back under the keys "bookId" and "item".
     */
    public static Intent createIntent(Context context, String bookId, ModuleItem item) {
        Intent intent = new Intent(context, PractiseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putParcelable("item", item);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Entry point for a knowledge item plus its submit item. initViews turns a ZybKnItem into a
     * ModuleItem when no "item" extra is present.
     */
    public static Intent createKnowledgeIntent(Context context, ZybKnItem item, ZzySubmitItem submitItem){
        Intent intent = new Intent(context, PractiseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("", item);
        bundle.putParcelable("", submitItem);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.practise_activity;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void initViews() {
        initWindow();
        bookId = getIntent().getStringExtra("bookId");
        moduleItem = getIntent().getParcelableExtra("item");
        ZybKnItem zybKnItem = getIntent().getParcelableExtra("");
        submitItem = getIntent().getParcelableExtra("");
        //智作业的content里是知识点的item对象
        if (moduleItem == null && zybKnItem != null) {
            bookId = zybKnItem.getBookId();
            moduleItem = new ModuleItem();
            moduleItem.setId(zybKnItem.getId());
            moduleItem.setName(zybKnItem.getName());
            moduleItem.setUpdateTime(zybKnItem.getUpdateDate());
            moduleItem.setOssUploadTime(zybKnItem.getOssUploadTime());
            moduleItem.setOssFilePath(zybKnItem.getOssFilePath());
        }
        setTitleText(moduleItem.getName());
        findView(R.id.img_back).setOnClickListener(this);
        findView(R.id.download_btn).setOnClickListener(this);
        downloadButton = findButton(R.id.download_btn);
        webViewContainer = findLinearLayout(R.id.web_view_main);
        downloadBox = findLinearLayout(R.id.download_box);
        downloadProgressView = (CircleProgressView)findView(R.id.download_progressbar);
        // The maximum stays 0 until the download listener learns the total byte count.
        downloadProgressView.setMaxProgress(0);
        downloadProgressView.setProgress(0);
        downloadPercentView = findTextView(R.id.download_progress_tv);
        downloadedSizeView = findTextView(R.id.download_size_tv);
        totalSizeView = findTextView(R.id.download_filesize_tv);
        // The WebView is built in code and added to the container, which lets onDestroy detach and
        // destroy it directly.
        webView = new WebView(this);
        webViewContainer.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new PractiseWebViewClient());
        try{
            //启用支持javascript
            webView.getSettings().setJavaScriptEnabled(true);
            //作业js调验证题目并返回数据
            webView.addJavascriptInterface(PractiseActivity.this, "");
            //除去长按弹出的菜单
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            webView.getSettings().setAllowFileAccess(true);//支持访问文件
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            //缓存
            webView.getSettings().setAppCacheEnabled(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setDatabaseEnabled(false);
            //设置自适应屏幕，两者合用
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setDomStorageEnabled(true);
            LinearLayout viewById = (LinearLayout) findViewById(R.id.web_view_main);
            viewById.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            //清理资源
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
        }catch (Exception e){
            LogUtils.log(Log.getStackTraceString(e));
        }
        updateInfoDao = new SQLFileUpdateInfo();
        // Fills updateInfo, which loadContent uses in its update check.
        checkUpdateRecord();
    }

    @Override
    protected void loadContent() {
        // Without a module or a book id no path can be built, so the user gets an alert and the
        // activity closes on confirm.
        if(moduleItem == null || TextUtils.isEmpty(bookId)){
            AlertDialog.show(this, "", "", new AlertDialog.ConfirmListener() {
                @Override
                public boolean onConfirm() {
                    PractiseActivity.this.finish();
                    return true;
                }
            });
            return;
        }
        zipFilePath = (DownLoadFileDefine.getPath(bookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi, "zip") + moduleItem.getId() + ".zip");
        moduleDirPath = DownLoadFileDefine.getPath(bookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi, moduleItem.getId());
        // The page is already unzipped. Posting to the WebView queues the visibility switch and
        // the load on the UI thread.
        if (FileUtils.exists(moduleDirPath + "index.html")) {
            webView.post(new Runnable() {

                @Override

                public void run() {
                    webViewContainer.setVisibility(View.VISIBLE);
                    downloadBox.setVisibility(View.GONE);
                    webView.loadUrl("file://" + moduleDirPath + "index.html");
                }
            });
            //判断资源是否更新
            if (!TextUtils.isEmpty(moduleItem.getOssUploadTime())) {
                try {
                    if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getUpdateTime()) && !updateInfo.getUpdateTime().equals(moduleItem.getOssUploadTime())) {
                        ConfirmDialog.show(this, "", "\u5185\u5bb9\u6709\u66f4\u65b0\uff0c\u662f\u5426\u91cd\u65b0\u4e0b\u8f7d", "", "", new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public boolean onLeftClick() {
                                return true;
                            }

                            @Override
                            public boolean onRightClick() {
                                // Deleting the folder makes the recursive loadContent miss
                                // index.html and take the download path.
                                FileUtils.deleteDirectory(moduleDirPath);
                                loadContent();
                                return true;
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtils.log(Log.getStackTraceString(e));
                }
            }
        } else{
            // The download was already unzipped yet index.html is absent, so downloading again
            // would repeat the same result.
            if(downloadCompleted){
                AlertDialog.show(this, "", "", new AlertDialog.ConfirmListener() {
                    @Override
                    public boolean onConfirm() {
                        PractiseActivity.this.finish();
                        return true;
                    }
                });
            } else
                startDownload();
        }

    }

    /**
     * 每个模块只保留第一条更新记录，其余记录删除
     */
    private void checkUpdateRecord() {
        List<FileUpdateInfo> findResult = updateInfoDao.find("fileId=?", new String[]{moduleItem.getId()});
        if (findResult != null && findResult.size() != 0) {
            updateInfo = findResult.get(0);
            for (int i = 1; i < findResult.size(); i++) {
                updateInfoDao.delete(findResult.get(i).getId());
            }
        }
    }

    /**
     * Swaps the download panel in for the WebView and registers the listener before the task
     * starts, so no status change is missed. The returned id is later looked up in getTaskMap(1).
     */
    private void startDownload() {
        downloadBox.setVisibility(View.VISIBLE);
        webViewContainer.setVisibility(View.GONE);
        DownloadManager.getInstance().addListener(downloadListener);
        downloadTaskId = DownloadManager.getInstance().download(moduleItem.getOssFilePath(), AppHelper.getOssUrl(moduleItem.getOssFilePath()), zipFilePath, 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.download_btn) {
            if (downloadTaskId == -1)
                startDownload();
            else {
                Map<Integer, BaseDownloadTask> taskMap = DownloadManager.getInstance().getTaskMap(1);
                if (taskMap.containsKey(downloadTaskId)) {
                    BaseDownloadTask task = taskMap.get(downloadTaskId);
                    if (task.getStatus() == -2) {
                        task.reuse();
                        task.start();
                    } else if (task.getStatus() == 0) {
                        task.start();
                    } else
                        task.pause();
                } else {
                    startDownload();
                }
            }
        }
    }

    /**
     * The listener is shared with DownloadManager. It handles only tasks whose tag 101 equals 1
     * and ignores all other tasks.
     */
    DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
        @Override
        public void onTaskQueued(BaseDownloadTask task, int total) {
        }
        @Override
        public void onStatusChanged(BaseDownloadTask task, int finish) {
            if (task == null || (int)task.getTag(101) != 1) return;
            switch (finish) {
                // These statuses reset the labels. The total size and the progress maximum are
                // filled in only once the task reports a non-zero total.
                case 1:
                case 2:
                case 6:
                    downloadButton.setText("");
                    downloadedSizeView.setText("");
                    if (task.getSmallFileTotalBytes() == 0) {
                        totalSizeView.setText("");
                    } else {
                        totalSizeView.setText("/" + Formatter.formatFileSize(PractiseActivity.this, task.getSmallFileTotalBytes()));
                        downloadProgressView.setMaxProgress(task.getSmallFileTotalBytes());
                    }
                    break;
                // The total is filled here if the earlier branch could not do it. Percent is
                // truncated, so 512 KB of 2048 KB gives 25 and 700 of 2048 gives 34.
                case 3:
                    if (TextUtils.isEmpty(totalSizeView.getText().toString())) {
                        downloadProgressView.setMaxProgress(task.getSmallFileTotalBytes());
                        totalSizeView.setText("/" + Formatter.formatFileSize(PractiseActivity.this, task.getSmallFileTotalBytes()));
                    }
                    downloadedSizeView.setText(Formatter.formatFileSize(PractiseActivity.this, task.getSmallFileSoFarBytes()));
                    downloadProgressView.setProgress(task.getSmallFileSoFarBytes());
                    float percent = (float) task.getSmallFileSoFarBytes() / (float) task.getSmallFileTotalBytes() * 100;
                    downloadPercentView.setText((int) percent + "%");
                    break;
                // The partial zip is deleted so a retry starts clean. Clearing the id makes the
                // next button press call startDownload.
                case -1:
                    FileUtils.deleteFile(zipFilePath);
                    LogUtils.log(Log.getStackTraceString(task.getErrorCause()));
                    //下载失败后清除任务id，再次点击时重新开启下载任务
                    downloadTaskId = -1;
                    downloadButton.setText("");
                    AlertDialog.show(PractiseActivity.this, "", "");
                    break;
                case -2:
                    downloadButton.setText("");
                    break;
                // The zip is processed after a 500 ms timer, on the UI thread, and skipped if the
                // activity is finishing.
                case -3:
                    downloadTimer = new CountDownTimer(500, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (!isFinishing()) {
                                try {
                                    // The order matters. It unzips, removes the zip, records the
                                    // upload time through AppHelper for later update checks, and
                                    // sets downloadCompleted before loadContent, so a bad archive
                                    // ends in an alert rather than another download.
                                    if (FileUtils.exists(zipFilePath)) {
                                        ZipUtils.unzip(zipFilePath, moduleDirPath);
                                        FileUtils.deleteFile(zipFilePath);
                                    }
                                    // 记录更新时间，下次检测更新
                                    AppHelper.saveUpdateTime(
                                            moduleItem.getId(),
                                            moduleItem.getOssUploadTime(),
                                            bookId + "");
                                    downloadCompleted = true;
                                    loadContent();
                                } catch (IOException e) {
                                    FileUtils.deleteFile(zipFilePath);
                                    downloadTaskId = -1;
                                    downloadButton.setText("");
                                    AlertDialog.show(PractiseActivity.this, "", "");
                                    LogUtils.log(Log.getStackTraceString(e));
                                }
                            }
                        }
                    };
                    downloadTimer.start();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示作业资源出错的对话框
     */
    public void showHomeworkError(){
        if(!homeworkErrorShown){
            homeworkErrorShown = true;
            ConfirmDialog.show(PractiseActivity.this, "", getResources().getString(R.string.homework_error), "", "", new ConfirmDialog.ButtonClickListener() {
                @Override
                public boolean onLeftClick() {
                    return true;
                }
                @Override
                public boolean onRightClick() {
                    FileUtils.deleteDirectory(moduleDirPath);
                    setResult(400);
                    finish();
                    return true;
                }
            });
        }
    }

    /**     生命周期 &   events     **/
    @Override
    protected void onResume() {
        super.onResume();
        if(getRequestedOrientation() != screenOrientation){
            setRequestedOrientation(screenOrientation);
        }
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
                //延时恢复WebView
                if(webView != null && !isFinishing())
                    webView.onResume();
            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        if(webView != null)
            webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        if(downloadTimer != null)
            downloadTimer.cancel();
        DownloadManager.getInstance().removeListener(downloadListener);
        if (webView != null){
            webViewContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        Map<Integer, BaseDownloadTask> taskMap = DownloadManager.getInstance().getTaskMap(1);
        if (taskMap != null){
            Iterator iterator = taskMap.keySet().iterator();
            while(iterator.hasNext()){
                BaseDownloadTask task = taskMap.get(iterator.next());
                task.pause();
            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @JavascriptInterface
    public void jsCallAndroid(final String data){
        PractiseActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int num_true = 0, num_false = 0;
                String[] tf = data.split(",");
                for(String i : tf){
                    if(submitItem != null)
                        submitItem.addTf(i);
                    if ("1".equals(i))
                        num_true++;
                    else
                        num_false++;
                }

                if(submitItem != null){
                    String msg = "" + tf.length + "" + num_true + "";
                    ConfirmDialog.show(PractiseActivity.this, "", msg , "", "", new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public boolean onLeftClick() {
                            return true;
                        }
                        @Override
                        public boolean onRightClick() {
                            submitHomework();
                            return true;
                        }
                    });
                }
            }
        });
    }

    /**
     * 提交作业
     */
    private void submitHomework(){
        if(submitItem != null){
            showLoading();
            ZzySubmitter.submit(submitItem, new ZzySubmitter.ZzySubmitCallback() {
                @Override
                public void onSuccess() {
                    hideLoading();
                    showToast(getResources().getString(R.string.homework_submit_success));
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(HttpErrorItem errorItem) {
                    hideLoading();
                    ConfirmDialog.show(PractiseActivity.this, getResources().getString(R.string.homework_submit_fail_msg), errorItem.getMsg(),
                            "", getResources().getString(R.string.homework_submit_fail_agin_btn),
                            new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public boolean onLeftClick() {
                            return true;
                        }

                        @Override
                        public boolean onRightClick() {
                            submitHomework();
                            return true;
                        }
                    });
                }
            });
        }
    }
    /**     inner class     **/
    private class PractiseWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            //拦截加载资源，若为file资源解码后判断文件是否存在
            if (url != null && url.startsWith("file")) {
                try {
                    String decode = URLDecoder.decode(url, "UTF-8");
                    Uri parse = Uri.parse(decode);
                    String path = parse.getPath();
                    if(!new File(path).exists()){
                        //拦截回调在WebView的工作线程，对话框须在UI线程弹出
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showHomeworkError();
                            }
                        });
                        LogUtils.log("" + url);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            showHomeworkError();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (webView != null)
                webView.loadUrl("javascript:" +
                        "var oMeta = document.createElement('meta');" +
                        "oMeta.name = \"viewport\";" +
                        "oMeta.content = \"width=device-width,height=device-height,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\";" +
                        "document.getElementsByTagName('head')[0].appendChild(oMeta);");
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Sets the back button icon after each page load finishes.
            findImageView(R.id.img_back).setImageResource(R.drawable.icon_back);
            // 注入viewport设置
            webView.loadUrl("javascript:" +
                    "var oMeta = document.createElement('meta');" +
                    "oMeta.name = \"viewport\";" +
                    "oMeta.content = \"width=device-width,height=device-height,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\";" +
                    "document.getElementsByTagName('head')[0].appendChild(oMeta);");
            super.onPageFinished(view, url);
        }
    }
}
