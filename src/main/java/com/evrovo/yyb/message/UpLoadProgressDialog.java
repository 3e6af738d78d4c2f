/*
 * Compresses images, optionally copies a video, and uploads the resulting files through
 * OssUploader while showing progress. initView queues recordings and generic URLs in pendingFiles.
 * If images were given, it compresses them asynchronously with Tiny and adds the outputs before
 * calling prepareFiles; otherwise it calls prepareFiles at once. prepareFiles either adds the
 * video directly or first copies it on a background thread, and both paths end in startUpload.
 * Upload progress and the final result arrive through uploadListener and are moved to the UI
 * thread, where the result goes to the UploadCallback and the dialog closes.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.base.BaseDialogFragment;
import com.evrovo.yyb.framework.utils.AppUtils;
import com.evrovo.yyb.framework.utils.FileUtils;
import com.evrovo.yyb.framework.utils.oss.OssUploadCallback;
import com.evrovo.yyb.framework.utils.oss.OssUploadItem;
import com.evrovo.yyb.framework.utils.oss.OssUploader;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 上传进度对话框。
 */

public class UpLoadProgressDialog extends BaseDialogFragment {

    /**
     * Receives the result map and the error list when the upload finishes; it may be null.
     */
    public UploadCallback callback; // 上传完成接口。

    private ArrayList<String> mp3Urls; // 录音地址，需要上传。
    private ArrayList<String> imgUrls; // 所有图片的地址。
    private String videoPath; // 视频地址，需要上传。
    ArrayList<String> urls; // 通用URL地址，需要上传。
    /**
     * When non-null, startUpload uses the upload overload that takes this item.
     */
    OssUploadItem uploadItem;

    private ProgressBar progressBar; // 进度条。
    private TextView progressText; // 进度文本。

    public interface UploadCallback {
        void onFinish(Map<String, String> urlMaps, List<String> errorUrls);
    }

    /**
     * Shared queue filled by initView, the compression callback and prepareFiles. Its order is
     * recordings, generic URLs, compressed images, then the video.
     */
    private ArrayList<String> pendingFiles = new ArrayList<>();

    /**
     * Supplies recordings, images and a video; urls and uploadItem stay null.
     */
    public static void show(Activity activity, ArrayList<String> mp3Urls, String videoPath, ArrayList<String> imgUrls, UploadCallback callback) {

        UpLoadProgressDialog dialog = new UpLoadProgressDialog();

        Bundle args = new Bundle();
        args.putStringArrayList("mp3Urls", mp3Urls);
        args.putStringArrayList("imgUrls", imgUrls);
        args.putString("videoPath", videoPath);
        dialog.callback = callback;

        dialog.setArguments(args);
        dialog.show(activity, dialog);

    }

    /**
     * Supplies only generic URLs and an OssUploadItem, so there are no images to compress and no
     * video to process.
     */
    public static void show(Activity activity, ArrayList<String> urls, OssUploadItem uploadItem, UploadCallback callback) {

        UpLoadProgressDialog dialog = new UpLoadProgressDialog();

        Bundle args = new Bundle();
        args.putStringArrayList("urls", urls);
        args.putSerializable("ossUploadItem", uploadItem);

        dialog.setArguments(args);
        dialog.callback = callback;
        dialog.show(activity, dialog);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_upload;
    }

    @Override
    protected void initView(View rootView) {

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.colorTranslucent);
        }

        mp3Urls = getArguments().getStringArrayList("mp3Urls");
        imgUrls = getArguments().getStringArrayList("imgUrls");
        videoPath = getArguments().getString("videoPath");
        urls = getArguments().getStringArrayList("urls");
        uploadItem = (OssUploadItem) getArguments().getSerializable("ossUploadItem");

        progressBar = (ProgressBar) findView(R.id.upload_num); // 上传进度条
        progressText = findTextView(R.id.tv_upload_num); // 进度文本

        findButton(R.id.btn_cancel).setOnClickListener(this); // 取消按钮

        // 将所有的文件放入待上传集合中。
        if (mp3Urls != null && mp3Urls.size() > 0) {
            pendingFiles.addAll(mp3Urls);
        }

        if (urls != null && urls.size() > 0) {
            pendingFiles.addAll(urls);
        }

        // Both branches reach prepareFiles, but the compression branch does so only from Tiny's
        // callback.
        if (imgUrls != null && imgUrls.size() > 0) { // 如果图片地址集合存在，则需要压缩。

            // 图片压缩。
            String[] imgUrlArrays = imgUrls.toArray(new String[imgUrls.size()]);
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

            progressText.setText("正在压缩图片...");
            Tiny.getInstance().source(imgUrlArrays).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
                @Override
                public void callback(boolean isSuccess, String[] outfiles) {
                    // On success each compressed output path, not the original, is queued. On
                    // failure a toast is shown and the dialog closes with no upload and no
                    // callback.
                    if (isSuccess) {
                        for (String file : outfiles) {
                            pendingFiles.add(file);
                        }
                        prepareFiles();
                    } else {
                        showToast("图片压缩失败！请重试或者重新拍照！");
                        closeDialog();
                    }
                }
            });

        } else {
            prepareFiles();
        }

    }

    /**
     * 准备文件。
     */
    private void prepareFiles() {

        // 判断是否有视频需要上传。
        if (!TextUtils.isEmpty(videoPath)) {
            // A video that needs compressing is copied first, and the return keeps startUpload
            // from running here as well.
            if (AppUtils.needsCompress(videoPath)) { // 需要处理的视频先处理后上传，否则直接上传。
                processVideo();
                return; // processVideo starts the upload once the copy is made.
            } else {
                pendingFiles.add(videoPath);
            }
        }

        // 开始上传文件。
        startUpload();

    }

    /**
     * 处理视频。
     */
    private void processVideo() {
        progressText.setText("正在处理视频资源...");
        // Fixed target path in the tempvideo directory, reused for every processed video.
        File videoFile = new File(FileUtils.getDirPath("tempvideo") + "myvideo.mp4"); // 视频地址修改之后的地址。
        // The copy runs off the UI thread; the upload starts on it once the copy is made.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtils.copyFile(new File(videoPath), videoFile, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The copy may finish after the dialog has closed; isAdded stops the
                        // upload from starting for a detached fragment.
                        if (!isAdded()) return;
                        pendingFiles.add(videoFile.getPath());
                        startUpload();
                    }
                });
            }
        }).start();
    }

    /**
     * 开始上传文件。
     */
    private void startUpload() {
        // Chooses the overload by whether an OssUploadItem was passed; both upload the whole
        // pendingFiles list.
        if (uploadItem != null) {
            OssUploader.getInstance().withContext(activity.getApplicationContext()).upload(pendingFiles, uploadItem, uploadListener);
        } else {
            OssUploader.getInstance().withContext(activity.getApplicationContext()).upload(pendingFiles, uploadListener);
        }
    }

    // 上传结果回调。
    OssUploadCallback uploadListener = new OssUploadCallback() {

        @Override
        public void onFinish(final Map<String, String> resultMap, final List<String> fileList) {
            // OssUploader callbacks are posted to the UI thread before the callback runs and the
            // dialog closes.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (callback != null) {
                        callback.onFinish(resultMap, fileList);
                    }
                    closeDialog();

                }
            });
        }

        @Override
        public void onProgress(final long progress, final long max, final boolean isKb) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both values are cast to int. In KB mode the text divides by 1024 with
                    // integer division, so 5120 of 10240 reads "已上传5/10KB"; otherwise the values
                    // are file counts, such as "已上传2/5个".
                    progressBar.setMax((int) max);
                    progressBar.setProgress((int) progress);
                    if (isKb) {
                        progressText.setText("已上传" + progress / 1024 + "/" + max / 1024 + "KB");
                    } else {
                        progressText.setText("已上传" + progress + "/" + max + "个");
                    }
                }
            });

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel: {
                // Cancels on the shared OssUploader singleton, then closes without calling
                // callback.
                OssUploader.getInstance().cancel();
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

    }

}
