/*
 * Runs a file download inside a progress dialog and can unpack the result afterwards. The
 * showDialog overloads store paths, URLs and flags in the arguments and attach the listener.
 * initViewsAndEvents reads them back, registers downloadStatusUpdater with the shared
 * DownloadManager and starts a download of type 1. The updater then drives the size, speed and
 * percentage views. On completion it either reports the saved file or, after a short timer, unzips
 * it and reports the unzip folder. detoryViewAndThing cancels the timer, unregisters the updater,
 * and pauses and removes every running type-1 task.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.R;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ZipUtils;
import com.evrovo.framework.widget.CircleProgressView;

import java.io.IOException;
import java.util.Map;

public class DownloadDialog extends BaseDialogFragment {

    /**
     * These are copied from the arguments in initViewsAndEvents and read by the updater and
     * onClick. An empty unZipFile means the downloaded file is reported as it is, without
     * unpacking.
     */
    String saveFile,downloadUrl, downloadRealUrl,unZipFile;

    OnDownloadListener onDownloadListener;

    TextView sizeTv,fileSizeTv, speedTv,progressTv;

    CircleProgressView circleProgressView;
    /**
     * Created only when a finished download needs unzipping. It is cancelled in detoryViewAndThing
     * so its onFinish cannot run after teardown.
     */
    CountDownTimer mCountDownTimer;
    private Button reDownload;
    /**
     * Defaults to true. When false, download_btn is hidden, so downloadCancel cannot be triggered
     * from it.
     */
    boolean mIsCanCancel = true;
    private LinearLayout mLLSize;
    private boolean isHideSize;

    /**
     * The overloads differ only in which extras they write. This one sets no flags and no title,
     * so initViewsAndEvents falls back to: cancel allowed, size shown, no title.
     */
    public static void showDialog(Activity activity,String saveFile,String unZipFile,String url, String downloadRealUrl, OnDownloadListener onDownloadListener){
        DownloadDialog downloadDialog = new DownloadDialog();

        Bundle bundle = new Bundle();
        bundle.putString("savefile", saveFile);
        bundle.putString("unZipFile", unZipFile);
        bundle.putString("realUrl", downloadRealUrl);
        bundle.putString("url", url);
        downloadDialog.setArguments(bundle);
        downloadDialog.onDownloadListener= onDownloadListener;

        downloadDialog.showDialog(activity,downloadDialog);
    }

    /**
     * Adds isCanCancel. isHideSize and the title are left absent and take their defaults.
     */
    public static void showDialog(Activity activity,String saveFile,String unZipFile,String url, String downloadRealUrl,boolean isCanCancel, OnDownloadListener onDownloadListener){
        DownloadDialog downloadDialog = new DownloadDialog();

        Bundle bundle = new Bundle();
        bundle.putString("savefile", saveFile);
        bundle.putString("unZipFile", unZipFile);
        bundle.putString("url", url);
        bundle.putString("realUrl", downloadRealUrl);
        bundle.putBoolean("isCanCancel", isCanCancel);
        downloadDialog.setArguments(bundle);
        downloadDialog.onDownloadListener= onDownloadListener;

        downloadDialog.showDialog(activity,downloadDialog);
    }

    /**
     * Adds isHideSize. When it is true, the size row is hidden and a loading label is shown in its
     * place.
     */
    public static void showDialog(Activity activity,String saveFile,String unZipFile,String url, String downloadRealUrl,boolean isCanCancel,boolean isHideSize, OnDownloadListener onDownloadListener){
        DownloadDialog downloadDialog = new DownloadDialog();

        Bundle bundle = new Bundle();
        bundle.putString("savefile", saveFile);
        bundle.putString("unZipFile", unZipFile);
        bundle.putString("url", url);
        bundle.putString("realUrl", downloadRealUrl);
        bundle.putBoolean("isCanCancel", isCanCancel);
        bundle.putBoolean("isHideSize", isHideSize);
        downloadDialog.setArguments(bundle);
        downloadDialog.onDownloadListener= onDownloadListener;

        downloadDialog.showDialog(activity,downloadDialog);
    }

    /**
     * The only overload that sets a title. An empty title leaves the title view untouched.
     */
    public static void showDialog(Activity activity,String title, String saveFile,String unZipFile,String url, String downloadRealUrl, OnDownloadListener onDownloadListener){
        DownloadDialog downloadDialog = new DownloadDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("savefile", saveFile);
        bundle.putString("unZipFile", unZipFile);
        bundle.putString("url", url);
        bundle.putString("realUrl", downloadRealUrl);
        downloadDialog.setArguments(bundle);
        downloadDialog.onDownloadListener= onDownloadListener;

        downloadDialog.showDialog(activity,downloadDialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return com.evrovo.framework.R.layout.download_dialog;
    }

    @Override
    protected void initViewsAndEvents(View cacheView) {

        saveFile = getArguments().getString("savefile");
        unZipFile = getArguments().getString("unZipFile");
        downloadUrl= getArguments().getString("url");
        downloadRealUrl= getArguments().getString("realUrl");

        // Missing keys fall back to an empty title, cancel allowed and size shown, which covers
        // what the shorter overloads leave out.
        String title = getArguments().getString("title","");
        mIsCanCancel = getArguments().getBoolean("isCanCancel",true);
        isHideSize = getArguments().getBoolean("isHideSize",false);
        if(!TextUtils.isEmpty(title)){
            getTextView(R.id.download_title_tv).setText(title);
            getTextView(R.id.download_title_tv).setVisibility(View.VISIBLE);
        }
        $(R.id.download_btn).setOnClickListener(this);
        reDownload = (Button) $(R.id.btn_redownload);
        reDownload.setOnClickListener(this);

        circleProgressView = (CircleProgressView) $(R.id.circleprogress);
        // The maximum starts at 100. It is replaced by the file length once the updater receives
        // status 1, 2 or 3, after which progress is counted in bytes.
        circleProgressView.setProgressColor(ContextCompat.getColor(mActivity, R.color.green5));

        circleProgressView.setProgress(0);
        circleProgressView.setMaxProgress(100);

        sizeTv = getTextView(R.id.download_size_tv);
        fileSizeTv=getTextView(R.id.download_filesize_tv);
        speedTv = getTextView(R.id.download_speed_tv);
        progressTv= getTextView(R.id.download_progress_tv);

        mLLSize = getLinearLayout(R.id.ll_size);

        if(!mIsCanCancel){
            $(R.id.download_btn).setVisibility(View.GONE);
        }
        if(isHideSize){
            mLLSize.setVisibility(View.GONE);
            getTextView(R.id.tv_loading).setVisibility(View.VISIBLE);
        }

        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);
        // The trailing 1 is the download type. The updater reacts only to type-1 tasks and
        // teardown pauses type-1 tasks, so all three must use the same value.
        DownloadManager.getImpl().startDownload(this.downloadUrl,this.downloadRealUrl,this.saveFile,1);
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
        // Teardown order: stop any pending unzip timer, stop listening, then pause each running
        // type-1 task and drop it from the manager's running list.
        if (mCountDownTimer!=null) {
            mCountDownTimer.cancel();
        }
        DownloadManager.getImpl().removeUpdater(downloadStatusUpdater);
        Map<Integer, DownloadManager.DownloadTaskInfo> allRunningTaskMap = DownloadManager.getImpl().getRunningTaskList(1);
        // A null map means there is nothing to stop.
        if(allRunningTaskMap!=null){
            for(Integer i : allRunningTaskMap.keySet()){
                DownloadManager.getImpl().pause(allRunningTaskMap.get(i));
                DownloadManager.getImpl().delRunningTaskById(i);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The cancel path notifies the listener before closing. It does not pause the download
        // itself here.
        if(view.getId() == R.id.download_btn ){
            if(onDownloadListener !=null)
                onDownloadListener.downloadCancel();
            exitDownload();
        }else if(view.getId() == R.id.btn_redownload){
            // Restarts the download with the same URLs, save path and type. The retry button is
            // then hidden until status 7 shows it again.
            DownloadManager.getImpl().startDownload(this.downloadUrl,this.downloadRealUrl,this.saveFile,1);
            reDownload.setVisibility(View.GONE);
        }
    }

    private void exitDownload(){
        closeDialog();
    }

    public interface OnDownloadListener{
        void downloadComplete(String saveFile,String url);
        void downloadCancel();
        void downloadFail(String error);
    }

    /**
     * DownloadManager calls this with a task and a numeric status. Tasks of any other download
     * type are ignored, so other downloads sharing the manager leave these views alone.
     */
    DownloadManager.DownloadStatusUpdater downloadStatusUpdater= new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void update(final DownloadManager.DownloadTaskInfo downloadTaskInfo, int loadStatus) {
            if (null == downloadTaskInfo) {
                return;
            }
            if(downloadTaskInfo.getDownloadType() == 1) {
                switch (loadStatus) {
                    case 1:
                    case 2:
                    case 3:
                        // Statuses 1 to 3 reset the received size to zero, then set the total size
                        // label and the progress maximum from the task length.
                        sizeTv.setText("0B");
                        long totalLength = downloadTaskInfo.getTotalLength();
                        fileSizeTv.setText("/"+ Formatter.formatFileSize(mActivity,(totalLength)));
                        circleProgressView.setMaxProgress((int)totalLength);
                        break;
                    case 4:
                        long total1Length = downloadTaskInfo.getTotalLength();
                        long current1Length =  downloadTaskInfo.getCurrentLength();
                        speedTv.setText(downloadTaskInfo.getSpeed());
                        sizeTv.setText(Formatter.formatFileSize(mActivity,(current1Length)));
                        circleProgressView.setProgress((int)current1Length);
                        // The int cast floors the percentage. For example, 512 of 2048 bytes gives
                        // 0.25 × 100 = 25, shown as "25%".
                        progressTv.setText((int)(((float)current1Length/total1Length)*100)+"%");
                        break;
                    case 7: //下载失败
                        // Shows the retry button. The dialog stays open and no listener callback
                        // fires.
                        reDownload.setVisibility(View.VISIBLE);
                        Utils.showToast("下载失败，请重试~");
                        break;
                    case 8:
                        // Without an unzip target, the saved file path is reported straight away.
                        // In this branch the listener is called before the dialog closes.
                        if(TextUtils.isEmpty(unZipFile)) {
                            if (onDownloadListener != null) {
                                onDownloadListener.downloadComplete(saveFile, downloadUrl);
                            }
                            exitDownload();
                        }else{
                            // onFinish runs once after 200 ms. The interval equals the total
                            // duration, so onTick is left empty.
                            mCountDownTimer = new CountDownTimer(200,200) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    // If the archive no longer exists by then, this returns with
                                    // no callback and without closing.
                                    if(!FileHelper.fileIsExists(saveFile))
                                        return;
                                    try {
                                        ZipUtils.upZipFile(saveFile, unZipFile);
                                        // On success the archive is deleted and the dialog is
                                        // closed. Only then does the listener receive the unzip
                                        // folder, not the archive path.
                                        FileHelper.deleteFolder(saveFile);
                                        exitDownload();
                                        if (onDownloadListener != null) {
                                            onDownloadListener.downloadComplete(unZipFile, downloadUrl);
                                        }
                                    } catch (IOException e) {
                                        LogUtils.e(Log.getStackTraceString(e));
                                        // On an unzip failure the archive is still deleted. The
                                        // listener receives a fixed failure message before the
                                        // dialog closes.
                                        FileHelper.deleteFolder(saveFile);
                                        if (onDownloadListener != null)
                                            onDownloadListener.downloadFail("解压失败，请重试~");
                                        exitDownload();
                                    }
                                }
                            };
                            mCountDownTimer.start();
                        }
                        break;
                    case 9:
                        // Status 9 reports a fixed failure message and closes the dialog, unlike
                        // status 7, which keeps it open for a retry.
                        if (onDownloadListener != null)
                            onDownloadListener.downloadFail("下载失败，请去设置页面清除缓存后重试~");
                        exitDownload();
                        break;
                }
            }
        }

        @Override
        public void blockComplete(final DownloadManager.DownloadTaskInfo downloadTaskInfo, int loadStatus) {}
    };
}
