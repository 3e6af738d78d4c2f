/*
 * Shows a progress dialog that gathers local audio, image, generic and video paths into one upload
 * list, compresses images with Tiny and copies certain video paths before handing the list to
 * OssManager. A static showDialog builds the fragment, storing paths and options in its arguments
 * and the callback in a field. initViewsAndEvents reads them back and starts the chain:
 * uploadData2, either directly or after compression, then optionally disposeVideo, then
 * uploadData. Progress and completion come back through mOssUploadListener, which updates the bar
 * and text on the UI thread and, on completion, closes the dialog before calling the caller's
 * OnUploadComplete.
 */
package com.evrovo.framework.utils.oss;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class UpLoadProgressDialog2 extends BaseDialogFragment {
    OssUploadItem mOssUploadItem;
    private ArrayList<String> mp3Urls;
    private ArrayList<String> imgUrls;
    ArrayList<String> urls;
    private String mVideoPath;

    /**
     * The final list handed to OssManager, filled in the order mp3 paths, non-image urls,
     * compressed image files, then the video path; for example one mp3, two photos under
     * HOMEWORK_IMG and a video give [mp3, compressed img1, compressed img2, video].
     */
    private final ArrayList<String> uploadUrls = new ArrayList<>();
    private boolean isShowNum = true;

    private ProgressBar progressBar;
    private TextView progressTV;

    //上传结果监听、
    public OnUploadComplete listener;

    /**
     * Mixed-media variant that passes no OssUploadItem, so uploadData uses the untyped ossUpload
     * overload; the lists are copied into new ArrayLists before going into the Bundle.
     */
    public static void showDialog(Activity activity, List<String> mp3Urls,String videoPath, List<String> imgUrls, OnUploadComplete listener) {
        UpLoadProgressDialog2 dialog = new UpLoadProgressDialog2();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("mp3Urls", mp3Urls == null ? null : new ArrayList<>(mp3Urls));
        bundle.putStringArrayList("imgUrls", imgUrls == null ? null : new ArrayList<>(imgUrls));
        bundle.putString("videoPath", videoPath);
        dialog.listener = listener;
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
    }

    /**
     * The listener lives only in a field, not in the arguments.
     */
    public static void showDialog(Activity activity, List<String> urls, OssUploadItem type, OnUploadComplete listener) {
        UpLoadProgressDialog2 dialog = new UpLoadProgressDialog2();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urls", urls == null ? null : new ArrayList<>(urls));
        bundle.putSerializable("ossUploadItem", type);
        dialog.setArguments(bundle);
        dialog.listener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    /**
     * Same as the typed overload, but lets the caller hide the cancel button; without this key
     * initViewsAndEvents defaults isShowCancel to true.
     */
    public static void showDialog(Activity activity, List<String> urls, OssUploadItem type, OnUploadComplete listener,boolean isShowCancel) {
        UpLoadProgressDialog2 dialog = new UpLoadProgressDialog2();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urls", urls == null ? null : new ArrayList<>(urls));
        bundle.putSerializable("ossUploadItem", type);
        bundle.putBoolean("isShowCancel", isShowCancel);
        dialog.setArguments(bundle);
        dialog.listener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    /**
     * The only overload that stores isShowNum; the others leave the key absent, and getBoolean
     * then yields false, overriding the field's true initializer.
     */
    public static void showDialog(Activity activity, List<String> urls, OssUploadItem type, boolean isShowNum, OnUploadComplete listener) {
        UpLoadProgressDialog2 dialog = new UpLoadProgressDialog2();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urls", urls == null ? null : new ArrayList<>(urls));
        bundle.putSerializable("ossUploadItem", type);
        bundle.putBoolean("isShowNum", isShowNum);
        dialog.setArguments(bundle);
        dialog.listener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_upload;
    }

    @Override
    public void setDialogWidth() {
        // Width comes from getMaxDialogWidth and height wraps the content; skipped when the dialog
        // or its window is not there yet.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(getMaxDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if(getDialog()!=null&&getDialog().getWindow()!=null){
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        // Without arguments nothing can be uploaded, so the dialog shows a toast and closes
        // without calling the listener.
        if (getArguments() == null) {
            showToast("参数错误，请退出后重试");
            closeDialog();
            return;
        }
        mp3Urls = getArguments().getStringArrayList("mp3Urls");
        imgUrls = getArguments().getStringArrayList("imgUrls");
        mVideoPath = getArguments().getString("videoPath");
        ArrayList<String> mUrls = getArguments().getStringArrayList("urls");
        isShowNum = getArguments().getBoolean("isShowNum");
        // Defaults to true, so dialogs opened without the key show the cancel button.
        boolean isShowCancel = getArguments().getBoolean("isShowCancel", true);
        mOssUploadItem = (OssUploadItem) getArguments().getSerializable("ossUploadItem");
        progressBar = (ProgressBar) $(R.id.upload_num);
        progressTV = getTextView(R.id.tv_upload_num);
        View btnCancel = getButton(R.id.btn_cancel);
        if (isShowCancel) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(this);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            btnCancel.setVisibility(View.INVISIBLE);
        }

        if (!TextTools.isEmpty(mp3Urls)) {
            uploadUrls.addAll(mp3Urls);
        }

        if (!TextTools.isEmpty(mUrls)) {
            urls = new ArrayList<>();
            urls.addAll(mUrls);

            // For these two types the urls are images, so they are moved into imgUrls to be
            // compressed, and urls is cleared so the addAll below adds nothing. imgUrls is null
            // here when a typed overload opened the dialog, hence the new list.
            if (mOssUploadItem != null && (mOssUploadItem == OssUploadItem.HOMEWORK_IMG|| mOssUploadItem == OssUploadItem.HEAD_UPLOAD)) {
                if(imgUrls==null){
                    imgUrls = new ArrayList<>();
                }
                imgUrls.addAll(urls);
                urls.clear();
            }
            uploadUrls.addAll(urls);
        }
        // Compression is asynchronous: uploadData2 runs only from the callback on success, and on
        // failure the dialog closes with no upload and no listener call.
        if (!TextTools.isEmpty(imgUrls)) {
            TextViewUtils.setText(progressTV,"正在压缩图片...");
            Tiny.getInstance().source(TextTools.listToStringArray(imgUrls)).batchAsFile().withOptions(new Tiny.FileCompressOptions())
                    .batchCompress((isSuccess, outfile) -> {
                        if (isSuccess) {
                            // The compressed output files, not the originals, are what gets
                            // uploaded.
                            uploadUrls.addAll(Arrays.asList(outfile));
                            uploadData2();
                        } else {
                            showToast("图片压缩失败！请重试或者重新拍照！");
                            closeDialog();
                        }
                    });
        } else {
            uploadData2();
        }
    }

    private void uploadData2() {
        // A video path for which Utils.isContainChinese is true is first copied by disposeVideo,
        // which then continues to uploadData itself; any other path is appended as is.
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

    private void disposeVideo() {
        TextViewUtils.setText(progressTV,"正在处理视频资源...");
        // The copy target is the same fixed path in the tempvideo folder on every run.
        File outFile = new File(FileHelper.crSDFile("tempvideo") + "myvideo.mp4");
        File fromFile = new File(mVideoPath);
        Utils.runOnSubThread(() -> {
            Utils.copyfile(fromFile, outFile, true);
            // The copy runs off the UI thread and the result is appended back on it; the isAdded
            // check stops the upload if the dialog was dismissed during the copy.
            mActivity.runOnUiThread(() -> {
                if (!isAdded()) return;
                uploadUrls.add(outFile.getPath());
                uploadData();
            });
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            //取消上传
            OssManager.getInstance().cancleTasks();
            closeDialog();
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Detaches the upload listener from OssManager when the view is torn down.
        OssManager.getInstance().removeUploadListener();
    }


    private final OssUploadListener mOssUploadListener = new OssUploadListener() {
        @Override
        public void onUploadComplete(boolean success, LinkedHashMap<String, String> ossUrlMaps, List<String> ossUrlList) {
            // Dismissal and the caller's listener are posted to the UI thread, and the dialog
            // closes before the listener runs.
            mActivity.runOnUiThread(() -> {
                closeDialog();

                if (listener != null) {
                    listener.onComplete(success, ossUrlMaps, ossUrlList);
                }
            });

            //删除上传用的临时目录
            try {
                // Cleanup of the temp directory runs on the callback's own thread right after
                // posting, whether or not the upload succeeded; any failure is only logged.
                FileHelper.deleteDirectory(DownLoadFileDefine.getSaveDownLoadPathByName(null, DownLoadFileDefine.eDownLoadFileName.eDownLoadRootPath,"ossUpload"));
            } catch (Throwable e) {
                LogUtils.e(e);
            }

        }

        @Override
        public void onUploadProgress(final long currentSize, final long totalSize, boolean isFileSize) {
            mActivity.runOnUiThread(() -> {

                if (progressBar != null) {
                    // Sizes are cast to int because ProgressBar takes int values.
                    progressBar.setMax((int) totalSize);
                    progressBar.setProgress((int) currentSize);
                }

                // isFileSize chooses between byte counts shown as readable file sizes and a plain
                // item count; for example, currentSize 2 and totalSize 5 give 已上传2/5个.
                if (isFileSize) {
                    TextViewUtils.setText(progressTV,String.format("已上传%s/%s",
                            Formatter.formatFileSize(mActivity, currentSize),
                            Formatter.formatFileSize(mActivity, totalSize)));
                } else {
                    TextViewUtils.setText(progressTV,String.format("已上传%s/%s个", currentSize, totalSize));
                }

            });
        }
    };

    private void uploadData() {
        TextViewUtils.setText(progressTV,"正在上传资源...");
        // A set mOssUploadItem selects the typed ossUpload overload; otherwise the untyped one is
        // used, as with the mixed-media showDialog.
        if (mOssUploadItem != null) {
            OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(uploadUrls, mOssUploadItem, mOssUploadListener);
        } else {
            OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(uploadUrls, mOssUploadListener);
        }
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

    /**
     * Caller callback, run on the UI thread after the dialog closes, receiving the success flag
     * and the two result collections from OssManager.
     */
    public interface OnUploadComplete {
        void onComplete(boolean isOK, LinkedHashMap<String, String> ossUrlMaps, List<String> ossUrlList);
    }

    /**
     * OnUploadComplete for callers that take the failed files as HttpErrorItems, one per failed
     * path (the path is the item's msg).
     */
    public interface OnUploadListener extends OnUploadComplete {
        void onUploadDone(boolean hasError, LinkedHashMap<String, String> urlList, List<HttpErrorItem> errorList);

        @Override
        default void onComplete(boolean isOK, LinkedHashMap<String, String> ossUrlMaps, List<String> ossUrlList) {
            List<HttpErrorItem> errors = new ArrayList<>();
            if (ossUrlList != null) {
                for (String path : ossUrlList) {
                    errors.add(new HttpErrorItem(0, "", path));
                }
            }
            onUploadDone(!errors.isEmpty(), ossUrlMaps, errors);
        }
    }
}
