/*
 * Shows a progress dialog that uploads the given paths to OBS through ObsManager and passes the
 * resulting object key or an error message to an OnUploadComplete callback. initViewsAndEvents
 * copies the argument paths into uploadUrls, and uploadData2 appends a video path, first copying
 * it in disposeVideo when it contains Chinese characters. uploadData then reinitializes ObsManager
 * and starts the upload with obsUploadListener. Callbacks are posted to the UI thread, and
 * detoryViewAndThing removes the listener from ObsManager.
 */
package com.evrovo.framework.utils.obs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * 视频上传专用dialog
 *
 */
public class ObsUpLoadDialog extends BaseDialogFragment {

    private ProgressBar progressBar;
    private TextView progressTV;
    ArrayList<String> urls;
    private String mVideoPath;
    /**
     * The list handed to ObsManager: the argument paths, plus the video path or its copy.
     */
    private final ArrayList<String> uploadUrls = new ArrayList<>();
    public OnUploadComplete listener;

    public static void showDialog(Activity mActivity, ArrayList<String> urls, OnUploadComplete listener) {
        ObsUpLoadDialog dialog = new ObsUpLoadDialog();
        Bundle args = new Bundle();
        args.putStringArrayList("urls", urls);
        dialog.setArguments(args);
        dialog.listener = listener;
        dialog.showDialog(mActivity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_upload;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        mVideoPath = getArguments().getString("videoPath");
        ArrayList<String> urls = getArguments().getStringArrayList("urls");

        progressBar = (ProgressBar) $(R.id.upload_num);
        progressTV = getTextView(R.id.tv_upload_num);
        Button btnCancel = getButton(R.id.btn_cancel);
        btnCancel.setVisibility(View.GONE);

        // With a null or empty argument list and no video, uploadUrls stays empty, and ObsManager
        // then reports completion with an empty key and "上传异常".
        if (urls != null && urls.size() > 0) {
            this.urls = new ArrayList<>();
            this.urls.addAll(urls);
            uploadUrls.addAll(this.urls);
        }
        uploadData2();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {
        ObsManager.getInstance().removeUploadListener();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            closeDialog();
        }
    }

    private void uploadData2(){
        if (!TextUtils.isEmpty(mVideoPath)) {
            if (Utils.isContainChinese(mVideoPath)) {
                disposeVideo();
                return;
            } else {
                uploadUrls.add(mVideoPath);
            }
        }
        uploadData();
    }

    private void disposeVideo(){
        progressTV.setText("正在处理视频资源...");
        // Uses the same fixed temp name as the COS dialog; the copy runs on a background thread.
        File temp_file = new File(FileHelper.crSDFile("tempvideo") + "myvideo.mp4");
        Utils.runOnSubThread(() -> {
            Utils.copyfile(new File(mVideoPath), temp_file, true);
            // The path is added and the upload started only after the copy returns, both on the UI
            // thread.
            mActivity.runOnUiThread(() -> {
                uploadUrls.add(temp_file.getPath());
                uploadData();
            });
        });
    }

    private void uploadData() {
        // init closes and rebuilds the OBS client for every upload started here.
        ObsManager.getInstance().init().obsUpload(uploadUrls, obsUploadListener);
    }

    ObsUploadListener obsUploadListener = new ObsUploadListener() {
        @Override
        public void onUploadProgress(double currentSize, int totalSize) {
            mActivity.runOnUiThread(() -> {
                progressBar.setMax(100);
                progressBar.setProgress(totalSize);
                progressTV.setText("已上传" + totalSize + "%");
            });
        }

        @Override
        public void onUploadComplete(String b, String resMessage) {
            mActivity.runOnUiThread(() -> {
                closeDialog();
                if (listener != null) {
                    listener.onComplete(b, resMessage);
                }
            });
            try {
                FileHelper.deleteDirectory(DownLoadFileDefine.getSaveDownLoadPathByName(null,
                        DownLoadFileDefine.eDownLoadFileName.eDownLoadRootPath, "obsUpload"));
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        }
    };

    /**
     * url is an OBS object key rather than a full address; ObsManager.getPlayUrl turns a key into
     * one.
     */
    public interface OnUploadComplete {
        void onComplete(String url, String errorMsg);
    }
}
