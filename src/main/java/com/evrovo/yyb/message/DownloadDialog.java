/*
 * Downloads one file while showing its progress, optionally unzips it, and reports the result
 * through a DownloadCallback. initView reads the save path, unzip path, url and cancel flag from
 * the arguments, registers downloadListener with the DownloadManager singleton and creates a task
 * of type 1. The listener ignores other task types and updates the size, speed and percentage
 * views as status events arrive. On completion it hands back either the saved file or, when an
 * unzip path was given, the unzip folder after a short timer has unzipped and deleted the archive.
 * Destroying the dialog cancels the timer, removes the listener, and pauses and removes the type-1
 * tasks.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evrovo.yyb.AppHelper;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.base.BaseDialogFragment;
import com.evrovo.yyb.framework.utils.FileUtils;
import com.evrovo.yyb.framework.utils.LogUtils;
import com.evrovo.yyb.framework.utils.download.DownloadManager;
import com.evrovo.yyb.framework.utils.download.DownloadManager.DownloadListener;
import com.evrovo.yyb.framework.utils.ZipUtils;
import com.evrovo.yyb.framework.widget.CircleProgressView;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.IOException;
import java.util.Map;

/**
 * 下载对话框。
 */

public class DownloadDialog extends BaseDialogFragment {

    /**
     * Looked up in initView; status events that update them arrive only after initView has
     * registered the listener.
     */
    CircleProgressView progressView;

    TextView sizeText, fileSizeText, speedText, progressText;

    /**
     * savePath is where the download is written; a non-empty unzipPath makes completion unzip
     * there and report unzipPath instead of savePath.
     */
    String savePath;
    String unzipPath;
    String url;

    /**
     * False hides the cancel button. Only the second show overload can set it; the others leave
     * the default true.
     */
    boolean canCancel = true;

    DownloadCallback listener;

    /**
     * Created only when an unzip is pending, so onDialogDestroy can cancel it.
     */
    CountDownTimer timer;

    // 监听器对象。
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onPending(BaseDownloadTask task, int soFarBytes) {

        }

        @Override
        public void onStatusChanged(BaseDownloadTask task, int status) {

            // Only tasks whose tag under key 101 equals 1 are handled, the same type value this
            // dialog passes to createTask and getTasks.
            if (task == null) return;

            int taskType = (int) task.getTag(101);

            if (taskType != 1) return;

            switch (status) {
                // The cause is logged, onError fires, and the dialog closes without retrying.
                case -1: { // 下载出错

                    LogUtils.error(Log.getStackTraceString(task.getErrorCause()));
                    if (listener != null) {
                        listener.onError("解压失败，请重试~");
                    }
                    dismissDialog();
                    break;
                }
                case -3: { // 下载完成

                    // With no unzip path, the downloaded file itself is the result passed to
                    // onComplete.
                    if (TextUtils.isEmpty(unzipPath)) {
                        if (listener != null) {
                            listener.onComplete(savePath, url);
                        }
                        dismissDialog();
                    } else {
                        // A one-shot 200 ms CountDownTimer defers the unzip; onTick does nothing
                        // and all the work is in onFinish.
                        timer = new CountDownTimer(200, 200) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {

                                if (FileUtils.exists(savePath)) {
                                    try {
                                        // After a successful unzip the archive at savePath is
                                        // deleted, then the dialog closes and onComplete receives
                                        // unzipPath.
                                        ZipUtils.unzip(savePath, unzipPath);
                                        FileUtils.delete(savePath);

                                        dismissDialog();

                                        if (listener != null) {
                                            listener.onComplete(unzipPath, url);
                                        }
                                    } catch (IOException e) {
                                        LogUtils.error(Log.getStackTraceString(e));
                                        // On an unzip failure the archive is deleted as well
                                        // before onError fires and the dialog closes.
                                        FileUtils.delete(savePath);
                                        if (listener != null) {
                                            listener.onError("解压失败，请重试~");
                                        }
                                        dismissDialog();
                                    }
                                }

                            }
                        };
                        timer.start();
                    }
                    break;
                }
                case 1:
                case 2:
                // Resets the shown size and sets the circle's maximum to the total byte count, so
                // later progress values are raw bytes, not percentages.
                case 6: { // 下载开始前，重置进度显示
                    sizeText.setText("0B");
                    fileSizeText.setText("/" + Formatter.formatFileSize(activity, task.getSmallFileTotalBytes()));
                    progressView.setMaxProgress(task.getSmallFileTotalBytes());
                    break;
                }
                case 3: { // 下载中

                    speedText.setText(Formatter.formatFileSize(activity, task.getSpeed()) + "/s");
                    sizeText.setText(Formatter.formatFileSize(activity, task.getSmallFileSoFarBytes()));
                    progressView.setProgress(task.getSmallFileSoFarBytes());

                    // Percentage from bytes: 512 KB of 2048 KB gives 0.25 × 100 = 25, shown as
                    // "25%". The int cast truncates, so 99.9 shows as "99%".
                    float progress = ((float) task.getSmallFileSoFarBytes() / task.getSmallFileTotalBytes()) * 100;
                    progressText.setText((int) progress + "%");
                    break;
                }
                default:
                    break;
            }
        }
    };

    public interface DownloadCallback {
        void onCancel();

        void onError(String errorMessage);

        void onComplete(String path, String url);
    }

    /**
     * Leaves isCanCancel unset, so initView falls back to true and the cancel button stays
     * visible.
     */
    public static void show(Activity activity, String savePath, String unzipPath, String url, DownloadCallback callback) {

        DownloadDialog dialog = new DownloadDialog();

        Bundle args = new Bundle();
        args.putString("savefile", savePath);
        args.putString("unZipFile", unzipPath);
        args.putString("url", url);

        dialog.setArguments(args);
        dialog.listener = callback;
        dialog.show(activity, dialog);

    }

    public static void show(Activity activity, String savePath, String unzipPath, String url, boolean isCanCancel, DownloadCallback callback) {

        DownloadDialog dialog = new DownloadDialog();

        Bundle args = new Bundle();
        args.putString("savefile", savePath);
        args.putString("unZipFile", unzipPath);
        args.putString("url", url);
        args.putBoolean("isCanCancel", isCanCancel);

        dialog.setArguments(args);
        dialog.listener = callback;
        dialog.show(activity, dialog);

    }

    /**
     * Only this overload stores a title; with the others, initView reads "" and leaves the title
     * view untouched.
     */
    public static void show(Activity activity, String title, String savePath, String unzipPath, String url, DownloadCallback callback) {

        DownloadDialog dialog = new DownloadDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("savefile", savePath);
        args.putString("unZipFile", unzipPath);
        args.putString("url", url);

        dialog.setArguments(args);
        dialog.listener = callback;
        dialog.show(activity, dialog);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_dialog;
    }

    @Override
    protected void initView(View rootView) {

        savePath = getArguments().getString("savefile");
        unzipPath = getArguments().getString("unZipFile");
        url = getArguments().getString("url");
        // A missing title falls back to "" and a missing cancel flag to true.
        String title = getArguments().getString("title", "");
        canCancel = getArguments().getBoolean("isCanCancel", true);

        if (!TextUtils.isEmpty(title)) {
            findTextView(R.id.download_title_tv).setText(title);
            findTextView(R.id.download_title_tv).setVisibility(View.VISIBLE);
        }

        findView(R.id.download_btn).setOnClickListener(this);
        // Starts at 0 of 100 until the first start event sets the maximum to the real byte total.
        progressView = (CircleProgressView) findView(R.id.circleprogress);
        progressView.setpColor(ContextCompat.getColor(activity, R.color.green5));
        progressView.setProgress(0);
        progressView.setMaxProgress(100);

        sizeText = findTextView(R.id.download_size_tv);
        fileSizeText = findTextView(R.id.download_filesize_tv);
        speedText = findTextView(R.id.download_speed_tv);
        progressText = findTextView(R.id.download_progress_tv);

        if (!canCancel) {
            findView(R.id.download_btn).setVisibility(View.GONE);
        }

        // 添加监听器。
        DownloadManager.getInstance().addListener(downloadListener);

        // 创建任务。
        DownloadManager.getInstance().createTask(url, AppHelper.getFileName(url), savePath, 1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // onCancel fires before closeDialog; this handler does not touch the download task
            // itself.
            case R.id.download_btn: {

                if (listener != null) {
                    listener.onCancel();
                }

                closeDialog();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDialogStart() {

    }

    @Override
    protected void onDialogResume() {

    }

    @Override
    protected void onDialogPause() {

    }

    @Override
    protected void onDialogDestroy() {

        // Cancelling the timer stops a pending unzip from running after the dialog is gone.
        if (timer != null) {
            timer.cancel();
        }

        // Detaches this dialog from the shared DownloadManager, then pauses and removes every task
        // returned for type 1, not only the one this dialog created.
        DownloadManager.getInstance().removeListener(downloadListener);
        Map<Integer, BaseDownloadTask> tasks = DownloadManager.getInstance().getTasks(1);
        if (tasks != null) {
            for (Integer id : tasks.keySet()) {
                BaseDownloadTask task = tasks.get(id);
                task.pause();
                DownloadManager.getInstance().removeTask(id);
            }
        }

    }

    /**
     * Used by the listener as its single exit; it only delegates to closeDialog.
     */
    private void dismissDialog() {

        closeDialog();

    }

}
