/*
 * Shows an upload progress dialog that sends local files, plus an optional video, to a COS
 * directory through CosManager. It then hands one resulting URL or a failure message to an
 * OnUploadComplete callback. showDialog passes the directory, video path and file list as fragment
 * arguments and sets the callback on the instance. initViewsAndEvents reads them back, adds the
 * video (or a copy of it) to the list and starts the upload with mCosUploadListener. Progress and
 * completion are posted to the UI thread, and detoryViewAndThing unregisters the listener from
 * CosManager.
 */
package com.evrovo.framework.utils.cos;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CosUpLoadDialog extends BaseDialogFragment {

    private ProgressBar mProgressBar;
    private TextView mUploadTipsTV;

    private String mCosDir;
    private String mVideoPath;
    private List<String> mFilePathList;

    public static void showDialog(Activity mActivity, String cosDir, String videoPath, List<String> filePathList, OnUploadComplete listener) {
        CosUpLoadDialog dialog = new CosUpLoadDialog();
        Bundle args = new Bundle();
        args.putString("COS_DIR", cosDir);
        args.putString("VIDEO_PATH", videoPath);
        // Because of this cast, filePathList must be an ArrayList or null; any other List
        // implementation throws ClassCastException here.
        args.putStringArrayList("FILE_PATH_LIST", (ArrayList<String>) filePathList);
        dialog.setArguments(args);
        dialog.mCompleteListener = listener;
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

        mCosDir = getArguments().getString("COS_DIR");
        mVideoPath = getArguments().getString("VIDEO_PATH");

        ArrayList<String> filePathList = getArguments().getStringArrayList("FILE_PATH_LIST");
        // When TextTools.isEmpty reports the list empty, mFilePathList stays null here; only the
        // video branch below creates it, so with no files and no video CosManager.onUpload
        // receives null.
        if (!TextTools.isEmpty(filePathList)) {
            mFilePathList = new ArrayList<>();
            mFilePathList.addAll(filePathList);
        }

        mProgressBar = (ProgressBar) $(R.id.upload_num);
        mUploadTipsTV = getTextView(R.id.tv_upload_num);
        Button btnCancel = getButton(R.id.btn_cancel);
        // With the cancel button hidden, the dialog's own close happens in the completion
        // callback.
        btnCancel.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(mVideoPath)) {
            if (mFilePathList == null) {
                mFilePathList = new ArrayList<>();
            }
            // A video path containing Chinese characters is copied on a background thread to a
            // fixed temp name before upload. Two dialogs open at once would share that file.
            if (Utils.isContainChinese(mVideoPath)) {
                mUploadTipsTV.setText("正在处理视频资源...");
                File temp_file = new File(FileHelper.crSDFile("tempvideo") + "myvideo.mp4");
                new Thread(() -> {
                    Utils.copyfile(new File(mVideoPath), temp_file, true);
                    // The list is extended and the upload started only after the copy returns,
                    // both on the UI thread, so the copy thread never touches the list.
                    mActivity.runOnUiThread(() -> {
                        mFilePathList.add(temp_file.getPath());
                        CosManager.getInstance().onUpload(mCosDir, mFilePathList, mCosUploadListener);
                    });
                }).start();
                // Returning here keeps the upload call at the end of the method from running
                // before the copy exists.
                return;
            } else {
                mFilePathList.add(mVideoPath);
            }
        }

        CosManager.getInstance().onUpload(mCosDir, mFilePathList, mCosUploadListener);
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
        CosManager.getInstance().removeUploadListener(mCosUploadListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            closeDialog();
        }
    }

    public OnUploadComplete mCompleteListener;

    private CosUploadListener mCosUploadListener = new CosUploadListener() {

        @Override
        public void onUploadProgress(long bytesWritten, long totalSize, boolean isComplete) {
            mActivity.runOnUiThread(() -> {
                // Progress is a whole percent: 512 of 2048 bytes gives 512f / 2048 * 100 = 25.
                // Float division does not throw on zero: 0 of 0 is NaN, cast to 0, and a positive
                // count over 0 is Infinity, cast to Integer.MAX_VALUE.
                mProgressBar.setMax(100);
                try {
                    mProgressBar.setProgress((int) ((float) bytesWritten / totalSize * 100));
                } catch (Throwable throwable) {
                    LogUtils.e("onUploadProgress::->" + throwable.getMessage());
                }
                // The text reads the bar back, so it shows the value the bar actually stored
                // rather than the raw computed one.
                mUploadTipsTV.setText("已上传" + mProgressBar.getProgress() + "%");
            });
        }

        @Override
        public void onUploadComplete(boolean isSuccess, LinkedHashMap<String, String> urlMap, List<String> oldPathList) {
            // The dialog closes before the result is read. The error message passed on is empty
            // on success.
            mActivity.runOnUiThread(() -> {
                closeDialog();
                // isSuccess is not read; failure is decided solely by a non-empty oldPathList, in
                // which case the callback gets a null url and nothing is deleted.
                if (!TextTools.isEmpty(oldPathList)) {
                    if (mCompleteListener != null) {
                        mCompleteListener.onComplete(null, "上传失败");
                    }
                    return;
                }
                String url = null;
                if (urlMap != null && urlMap.entrySet() != null) {
                    // Entries are visited in insertion order. The file named by every non-empty
                    // key is deleted, and url takes the first value that converts to a non-empty
                    // string. Example: {a.jpg→u1, b.mp4→u2} deletes both files and reports u1.
                    for (Map.Entry<String, String> map : urlMap.entrySet()) {
                        if (map == null) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(map.getKey())) {
                            FileHelper.deleteFile(map.getKey());
                        }
                        if (TextUtils.isEmpty(url)) {
                            url = TextTools.toString(map.getValue());
                        }
                    }
                }
                // url is still null when urlMap is null or yields no non-empty value.
                if (mCompleteListener != null) {
                    mCompleteListener.onComplete(url, "");
                }
            });

        }
    };

    public interface OnUploadComplete {
        void onComplete(String url, String errorMessage);
    }

}
