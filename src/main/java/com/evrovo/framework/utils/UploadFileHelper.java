/*
 * One shared helper optionally compresses a single video, hands image, audio and video paths to an
 * upload dialog, and reports the outcome through OnUploadFileListener. init() loads the compressor
 * binary asynchronously and sets the isIniting and isCouldCompressor flags that compressVideo
 * checks. A compression attempt made before loading succeeds fails at once and calls init() again.
 * uploadFile wraps a single audio path into a list, compresses the video if one is given, then
 * passes everything to handleUpload, which sorts the uploaded results by file extension. onDestroy
 * closes the dialog, kills the compressor and resets the flags, so init() can load again.
 */
package com.evrovo.framework.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ProgressDialog;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.framework.utils.videocompress.CompressListener;
import com.evrovo.framework.utils.videocompress.Compressor;
import com.evrovo.framework.utils.videocompress.InitListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 上传文件工具
 *
 * 1：支持视频压缩
 */

public class UploadFileHelper {
    /**
     * Created lazily and never cleared. The dialog, compressor and flags below are therefore
     * shared by every caller of getInstance.
     */
    private static UploadFileHelper sInstance;
    private ProgressDialog mProgressDialog; // 处理视频:压缩
    /**
     * Set true only by a successful loadBinary callback, and reset to false by a load failure or
     * by onDestroy.
     */
    private boolean isCouldCompressor;// 是否可以进行压缩
    private Compressor mCompressor;// 视频压缩器

    private UploadFileHelper() {
    }

    public static synchronized UploadFileHelper getInstance() {
        if (sInstance == null) {
            synchronized (UploadFileHelper.class) {
                if (sInstance == null) {
                    sInstance = new UploadFileHelper();
                }
            }
        }
        return sInstance;
    }

    // 是否正在初始化
    private boolean isIniting = false;

    /**
     * 初始化，提前调用
     */
    public void init() {
        // Skips the load while one is in progress or after one has succeeded, so repeated calls
        // are cheap. After a failure both flags are false, so the next call retries.
        if (!isIniting && !isCouldCompressor) {
            isIniting = true;
            // Built with the application instance rather than an Activity, so the compressor does
            // not hold on to any screen.
            mCompressor = new Compressor(BaseApp.getInstance());
            mCompressor.loadBinary(new InitListener() {

                @Override
                public void onLoadSuccess() {
                    isIniting = false;
                    isCouldCompressor = true;
                }

                @Override
                public void onLoadFail(String reason) {
                    isIniting = false;
                    isCouldCompressor = false;
                    showToast("视频压缩工具初始化失败：" + reason);
                }
            });
        }
    }

    /**
     * 处理三种资源并上传
     *
     * @param imagePath
     * @param audioPath
     * @param videoPath
     * @param listener
     */
    public void uploadFile(
            final Activity activity,
            final List<String> imagePath,
            final String audioPath,
            final String videoPath,
            final OnUploadFileListener listener) {
        // A null or empty path gives a null list, not an empty one, which the list overload treats
        // as having no audio.
        List<String> audioPathList = null;
        if (!TextUtils.isEmpty(audioPath)) {
            audioPathList = new ArrayList<>();
            audioPathList.add(audioPath);
        }
        uploadFile(activity, imagePath, audioPathList, videoPath, listener);
    }

    /**
     * 处理三种资源并上传
     *
     * @param imagePath
     * @param audioPathList
     * @param videoPath
     * @param listener
     */
    public void uploadFile(
            final Activity activity,
            final List<String> imagePath,
            final List<String> audioPathList,
            final String videoPath,
            final OnUploadFileListener listener) {
        // With a video present, compression always runs first. The image/audio emptiness check
        // below is skipped, so a video alone is enough to start an upload.
        if (!TextUtils.isEmpty(videoPath)) {// 压缩视频
            compressVideo(activity, videoPath, new OnCompressVideoListener() {

                @Override
                public void onCompressComplete(String outputPath) {
                    handleUpload(activity, imagePath, audioPathList, outputPath, listener);
                }

                @Override
                public void onCompressFail(String videoPath, String reason) {
                    // A compression failure reports the original video path as the only failed
                    // entry, and the images and audio are not uploaded.
                    if (listener != null) {
                        List<String> result = new ArrayList<>();
                        result.add(videoPath);
                        listener.onUploadFail(imagePath, audioPathList, videoPath, result);
                    }
                }
            });
        } else {
            // With no video and no images or audio, the listener completes at once with all nulls
            // and no dialog is shown.
            if (!TextTools.isEmpty(imagePath) || !TextTools.isEmpty(audioPathList)) {
                handleUpload(activity, imagePath, audioPathList, videoPath, listener);
            } else {
                if (listener != null) {
                    listener.onUploadComplete(null, null, null);
                }
            }
        }
    }

    /**
     * 压缩视频文件
     *
     * @param videoPath
     * @param listener
     */
    private void compressVideo(final Activity activity, final String videoPath, final OnCompressVideoListener listener) {
        try {
            // An empty path or a missing file fails through the listener before any dialog is
            // created.
            final File videoFile = TextUtils.isEmpty(videoPath) ? null : new File(videoPath);
            if (videoFile == null || !videoFile.exists()) {
                if (listener != null) {
                    listener.onCompressFail(videoPath, "视频文件[" + videoPath + "]不存在.");
                }
                LogUtils.e("视频文件[" + videoPath + "]不存在.");
            } else {
                // The output name is the input file name with a "compress_" prefix inside the
                // directory from FileHelper.crSDFile, so two inputs with the same file name map to
                // the same output path.
                final String outPutPath = FileHelper.crSDFile("tempvideo") + "compress_" + videoFile.getName();
                // The dialog's cancel action only kills the compressor processes. Any callback
                // after that comes from the compressor.
                mProgressDialog = ProgressDialog.newDialog("视频压缩", "正在压缩", new ProgressDialog.OnProgressListener() {

                    @Override
                    public void cancelUpload() {
                        if (mCompressor != null) {
                            mCompressor.killProcesses();
                        }
                    }
                });
                // The duration divided by 1000 and cast to int; it is the denominator of the
                // progress percentage in onExecProgress.
                final int videoTime = (int) (VideoUtil.getVideoDuration(videoPath) / 1000);// 获取视频时间
                // The dialog is shown before the availability check, so when the binary is not
                // loaded it opens and closes immediately.
                mProgressDialog.showDialog(activity, mProgressDialog);
                // 尝试开始压缩
                if (!isCouldCompressor) {
                    showToast("视频压缩工具初始化失败, 请退出后重试");
                    init();
                    mProgressDialog.closeDialog();
                    if (listener != null) {
                        listener.onCompressFail(videoPath, "视频压缩工具未初始化");
                    }
                    return;
                }
                mCompressor.execVideoCompressor(videoPath, outPutPath, new CompressListener() {

                    // 执行失败
                    @Override
                    public void onExecFail(final String reason) {
                        LogUtils.e("压缩视频[" + videoPath + "]失败:" + reason);
                        if (mProgressDialog != null) {
                            mProgressDialog.closeDialog();
                        }
                        // The user chooses what follows. The left button reports the failure
                        // reason, while the right button continues with the original, uncompressed
                        // video path, so the upload still happens.
                        ConfirmDialog.showDialog(activity, "", "压缩失败", "取消", "继续上传", new ConfirmDialog.OnConfirmListener() {

                            // 取消上传
                            @Override
                            public boolean doLeftBtn() {
                                if (listener != null) {
                                    listener.onCompressFail(videoPath, reason);
                                }
                                return true;
                            }

                            // 继续上传
                            @Override
                            public boolean doRightBtn() {
                                if (listener != null) {
                                    listener.onCompressComplete(videoPath);
                                }
                                return true;
                            }
                        });
                    }

                    // 执行进度
                    @Override
                    public void onExecProgress(int totalTime) {
                        if (mProgressDialog != null) {
                            // Progress is totalTime divided by the video length via Utils.div
                            // (with 2 as its third argument), times 100, truncated to int for the
                            // dialog text.
                            mProgressDialog.setProgressRightText((int) (Utils.div(totalTime, videoTime, 2) * 100.0));
                        }
                    }

                    // 执行成功
                    @Override
                    public void onExecSuccess(String outputPath) {
                        LogUtils.d("压缩视频[" + videoPath + "]成功:" + outputPath);
                        if (mProgressDialog != null) {
                            mProgressDialog.closeDialog();
                        }
                        if (listener != null) {
                            // Hands on the output path computed before compression started, so the
                            // upload uses the compressed file.
                            listener.onCompressComplete(outPutPath);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            // Any exception before or while starting compression, such as while creating the
            // dialog, is reported as a failure carrying the exception message.
            if (listener != null) {
                listener.onCompressFail(videoPath, e.getMessage());
            }
            LogUtils.e("压缩视频[" + videoPath + "]异常:" + e.getMessage());
        }
    }

    /**
     * 开始上传文件
     *
     * @param activity
     * @param imagePath
     * @param audioPathList
     * @param videoPath
     * @param listener
     */
    private void handleUpload(
            final Activity activity,
            final List<String> imagePath,
            final List<String> audioPathList,
            final String videoPath,
            final OnUploadFileListener listener) {
        // Precondition: imagePath and audioPathList must be ArrayList instances or null, because
        // they are cast to ArrayList here.
        UpLoadProgressDialog2.showDialog(
                activity,
                (ArrayList<String>) audioPathList,
                videoPath,
                (ArrayList<String>) imagePath,
                new UpLoadProgressDialog2.OnUploadComplete() {

                    // 上传完成
                    @Override
                    public void onComplete(boolean allSuccess,
                                           LinkedHashMap<String, String> resultMap,
                                           List<String> failFileList) {
                        // A single failed file fails the whole upload. The listener receives the
                        // original inputs and the list of failed files.
                        if (!TextTools.isEmpty(failFileList)) {// 存在上传失败
                            if (listener != null) {
                                listener.onUploadFail(imagePath, audioPathList, videoPath, failFileList);
                            }
                        } else {
                            List<String> imageList = new ArrayList<>();
                            List<String> audioList = new ArrayList<>();
                            String videoSource = null;
                            // Results are sorted by suffix, in the map's insertion order: .mp3
                            // goes to audio, .mp4 or .3gp to video, and anything else to images.
                            // If several video entries appear, only the last one is kept.
                            for (String source : resultMap.values()) {
                                if (source.endsWith(".mp3")) {
                                    audioList.add(source);
                                } else if (source.endsWith(".mp4") || source.endsWith(".3gp")) {
                                    videoSource = source;
                                } else {
                                    imageList.add(source);
                                }
                                LogUtils.d("上传文件成功:" + source);
                            }
                            if (listener != null) {
                                listener.onUploadComplete(imageList, audioList, videoSource);
                            }
                        }
                    }
                });
    }

    /**
     * 提示信息
     *
     * @param info
     */
    private void showToast(String info) {
        // Uses the application instance as context, so a toast can be shown without an Activity.
        Toast.makeText(BaseApp.getInstance(), info, Toast.LENGTH_SHORT).show();
    }

    /**
     * 销毁事件
     */
    public void onDestroy() {
        // Clearing both flags and the compressor lets the next init() reload the binary. The
        // singleton instance itself is kept.
        try {
            if (mProgressDialog != null) {
                mProgressDialog.closeDialog();
                mProgressDialog = null;
            }
            isCouldCompressor = false;
            if (mCompressor != null) {
                mCompressor.killProcesses();
                mCompressor = null;
            }
            isIniting = false;
        } catch (Throwable e) {
            LogUtils.e("UploadFileHelper.onDestroy()异常:" + e.getMessage());
        }
    }

    /**
     * 完成上传回调
     */
    public interface OnUploadFileListener {

        /**
         * 完成上传
         */
        void onUploadComplete(List<String> imagePathList, List<String> audioPathList, String videoPath);

        /**
         * 失败
         *
         * @param failPathList
         */
        void onUploadFail(List<String> imagePathList, List<String> audioPathList, String videoPath, List<String> failPathList);
    }

    /**
     * 压缩完成回调监听事件
     */
    private interface OnCompressVideoListener {

        /**
         * 完成压缩
         *
         * @param outputPath
         */
        void onCompressComplete(String outputPath);

        /**
         * 失败
         *
         * @param reason
         */
        void onCompressFail(String videoPath, String reason);
    }
}
