/*
 * A dialog fragment that runs the same upload pipeline as the cancel variant: MP3s first, then
 * other urls, compressed images after Tiny finishes, and finally the video, copied to a temp file
 * if its path contains Chinese characters, all passed to OssManager. It shows a "正在上传..." loading
 * indicator and hides the ll_container view. The factories accept any List and copy it into an
 * ArrayList so it can go into the Bundle. Its cancel button cancels the OssManager tasks and
 * closes the dialog, and the upload listener is removed from OssManager when the view is
 * destroyed.
 */
package com.evrovo.framework.utils.oss;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 上传进度条
 */

public class UpLoadProgressDialog extends BaseDialogFragment {
    private ProgressBar progressBar;
    /**
     * Set directly by the factories, not kept in the arguments bundle; it receives only the
     * completion callback.
     */
    public OnUploadComplete listener;
    private ArrayList<String> mp3Urls;
    private TextView progressTV;
    private ArrayList<String> imgUrls;
    private String mVideoPath;
    /**
     * Copy of the "urls" argument; it is cleared once image-type entries move into imgUrls.
     */
    ArrayList<String> urls;
    OssUploadItem mOssUploadItem;
    /**
     * Upload queue in final order: MP3s, non-image urls, compressed images, then the video.
     */
    private ArrayList<String> uploadUrls = new ArrayList<>();
    private boolean isShowNum = true;

    public static void showDialog(Activity activity, List<String> mp3Urls,String videoPath, List<String> imgUrls,OnUploadComplete onUploadComplete){
        UpLoadProgressDialog dialog = new UpLoadProgressDialog();
        Bundle bundle = new Bundle();
        // A null list stays null instead of becoming an empty ArrayList, so the later null checks
        // still skip it.
        bundle.putStringArrayList("mp3Urls", mp3Urls == null ? null : new ArrayList<>(mp3Urls));
        bundle.putStringArrayList("imgUrls", imgUrls == null ? null : new ArrayList<>(imgUrls));
        bundle.putString("videoPath", videoPath);
        dialog.listener = onUploadComplete;
        dialog.setArguments(bundle);
        dialog.showDialog(activity,dialog);
    }


    public static void showDialog(Activity activity, List<String> urls, OssUploadItem ossUploadItem, OnUploadComplete onUploadComplete) {
        UpLoadProgressDialog dialog = new UpLoadProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urls", urls == null ? null : new ArrayList<>(urls));
        bundle.putSerializable("ossUploadItem",ossUploadItem);
        dialog.setArguments(bundle);
        dialog.listener = onUploadComplete;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);

    }

    /**
     * isShowNum goes into the bundle; the other overloads leave the key absent, so the read falls
     * back to true.
     */
    public static void showDialog(Activity activity, List<String> urls, OssUploadItem ossUploadItem, boolean isShowNum, OnUploadComplete onUploadComplete) {
        UpLoadProgressDialog dialog = new UpLoadProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urls", urls == null ? null : new ArrayList<>(urls));
        bundle.putSerializable("ossUploadItem", ossUploadItem);
        bundle.putBoolean("isShowNum", isShowNum);
        dialog.setArguments(bundle);
        dialog.listener = onUploadComplete;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_upload;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if(dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(getMaxDialogWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The loading indicator opened here is hidden in onUploadComplete; the compression-failure
        // branch closes the dialog without calling hideLoading.
        showLoading("正在上传...");
        if(getDialog().getWindow() != null){
            getDialog().getWindow().setBackgroundDrawableResource(
                    R.color.transparent);
        }
        getLinearLayout(R.id.ll_container).setVisibility(View.GONE);
        mp3Urls  = getArguments().getStringArrayList("mp3Urls");
        imgUrls = getArguments().getStringArrayList("imgUrls");
        mVideoPath = getArguments().getString("videoPath");
        // This local shadows the field, so the field is assigned below through
        // UpLoadProgressDialog.this.
        ArrayList<String> urls = getArguments().getStringArrayList("urls");
        // getBoolean falls back to true when the key is absent, matching the field's default, so the
        // overloads that don't pass isShowNum show the counter text.
        isShowNum = getArguments().getBoolean("isShowNum", true);
        mOssUploadItem = (OssUploadItem) getArguments().getSerializable("ossUploadItem");
        progressBar = (ProgressBar) $(R.id.upload_num);
        progressTV = getTextView(R.id.tv_upload_num);
        getButton(R.id.btn_cancel).setOnClickListener(this);
        if(!isShowNum){
            progressTV.setVisibility(View.GONE);
        }
        //优先上传MP3文件
        if(mp3Urls != null && mp3Urls.size() >0){
            uploadUrls.addAll(mp3Urls);
        }

        //其余文件紧随其后
        if (urls != null && urls.size() > 0) {
            UpLoadProgressDialog.this.urls = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                UpLoadProgressDialog.this.urls.add(urls.get(i));
            }

            if (mOssUploadItem != null) {
                //图片类型先压缩再上传
                if (mOssUploadItem == OssUploadItem.HOMEWORK_IMG || mOssUploadItem == OssUploadItem.HEAD_UPLOAD) {
                    if (imgUrls == null) {
                        imgUrls = new ArrayList<>();
                    }
                    imgUrls.addAll(UpLoadProgressDialog.this.urls);
                    UpLoadProgressDialog.this.urls.clear();
                }
            }
            uploadUrls.addAll(UpLoadProgressDialog.this.urls);
        }


        if(imgUrls != null && imgUrls.size() > 0){
            String[] imgPaths =imgUrls.toArray(new String[imgUrls.size()]);
            Tiny.FileCompressOptions fileCompressOptions = new Tiny.FileCompressOptions();

            progressTV.setText("正在压缩图片...");
            // Compression is asynchronous and the upload starts only in this callback; on failure
            // the listener is never called.
            Tiny.getInstance().source(imgPaths).batchAsFile().withOptions(fileCompressOptions).batchCompress(new FileBatchCallback() {
                @Override
                public void callback(boolean isSuccess, String[] outfiles) {
                    if (isSuccess) {
                        // Compressed outputs are queued after the MP3s and any non-image urls.
                        uploadUrls.addAll(Arrays.asList(outfiles));
                        uploadData2();
                    } else {
                        showToast("图片压缩失败！请重试或者重新拍照！");
                        closeDialog();
                    }
                }
            });
        }else{
            uploadData2();
        }

    }

    /**
     * 加入视频后上传
     */
    private void uploadData2(){
        if(!TextUtils.isEmpty(mVideoPath)){
            // The return stops a second upload: disposeVideo calls uploadData itself after its
            // background copy.
            if (Utils.isContainChinese(mVideoPath)) {
                disposeVideo();
                return;
            } else {
                uploadUrls.add(mVideoPath);
            }
        }
        uploadData();
    }


    /*****
     * 处理视频
     */
    private void disposeVideo() {
        progressTV.setText("正在处理视频资源...");
        // A fixed temp name, so each copy overwrites the previous one.
        File cacheFileDir =new File(FileHelper.crSDFile("tempvideo")+"myvideo.mp4");
        Utils.runOnSubThread(() -> {
            Utils.copyfile(new File(mVideoPath),cacheFileDir,true);
            mActivity.runOnUiThread(() -> {
                // Skips the upload if the fragment was removed while the file was being copied.
                if (!isAdded()) return;
                uploadUrls.add(cacheFileDir.getPath());
                uploadData();
            });
        });
    }

    /**
     * 上传文件
     */
    private void uploadData(){
        // The category overload is used only when an OssUploadItem was passed in.
        if(mOssUploadItem != null) {
            OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(uploadUrls, mOssUploadItem, ossUploadListener);
        }else{
            OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(uploadUrls, ossUploadListener);
        }
    }


    //上传监听接口
    OssUploadListener ossUploadListener = new OssUploadListener() {
        @Override
        public void onUploadComplete(final boolean isCanceled, final LinkedHashMap<String, String> successFileUrl, final List<String> failedFileUrl) {
            //回调在子线程，记得切换到主线程
            mActivity.runOnUiThread(() -> {
                // Close, then notify, then hide the loading indicator, all on the UI thread.
                closeDialog();

                if (listener != null) {
                    listener.onComplete(isCanceled, successFileUrl, failedFileUrl);
                }
                hideLoading();
            });

            //清空缓存

            try {
                // Clears the ossUpload cache on the callback thread, possibly before the UI
                // runnable above runs; errors are only logged.
                FileHelper.deleteDirectory(DownLoadFileDefine.getSaveDownLoadPathByName(null, DownLoadFileDefine.eDownLoadFileName.eDownLoadRootPath, "ossUpload"));
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }

        }

        @Override
        public void onUploadProgress(final long currentSize, final long totalSize, final boolean isOneFile) {
            //回调在子线程，记得切换到主线程
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Casts the long sizes to int for ProgressBar's int range.
                    progressBar.setMax((int) totalSize);
                    progressBar.setProgress((int) currentSize);

                    // Either formatted byte sizes for a single file, or a "current/total个" file
                    // count.
                    if (isOneFile) {
                        String currentSizeStr = Formatter.formatFileSize(mActivity, currentSize);
                        String totalSizeStr = Formatter.formatFileSize(mActivity, totalSize);
                        progressTV.setText("已上传" + currentSizeStr + "/" + totalSizeStr);
                    } else {
                        progressTV.setText("已上传" + currentSize + "/" + totalSize + "个");
                    }
                }
            });

        }
    };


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
        // Detaches the listener so OssManager callbacks stop reaching this fragment after its
        // views are gone.
        OssManager.getInstance().removeUploadListener();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_cancel){
            // Tasks are cancelled before closing, so whatever completion OssManager still reports
            // goes through ossUploadListener only while it remains attached.
            OssManager.getInstance().cancleTasks();
            closeDialog();
        }
    }

    /**
     * 上传的回调
     */
    public interface OnUploadComplete {
        void onComplete(boolean isCanceled, LinkedHashMap<String, String> successFileUrl, List<String> failedFileUrl);
    }
}
