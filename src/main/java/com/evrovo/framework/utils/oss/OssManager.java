/*
 * Uploads local files to an OSS bucket one at a time and reports the results through an
 * OssUploadListener. An ossUpload overload turns the paths into a queue of OssManagerItem entries,
 * each with a generated object key and possibly a temporary copy of the file. startUpload then
 * takes the head of the queue and createTask submits it asynchronously. onSuccess records the
 * result and calls startUpload for the next item, and an empty queue triggers onUploadComplete.
 * The counters, maps, queue and listener are per-instance state that every ossUpload call resets
 * and that the SDK callbacks update under a lock on OssManager.class.
 */
package com.evrovo.framework.utils.oss;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.crash.CrashHandler;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class OssManager {
    private static OSS oss; // one client for every upload; the upload's own state below is per instance
    private String bucketName;
    /**
     * Every put task that createTask starts is appended here, across all upload calls, so that
     * cancleTasks can cancel those still running.
     */
    List<OSSAsyncTask<PutObjectResult>> ossAsyncTasks = new ArrayList<>();
    /**
     * Count of finished uploads, successful or failed, in the current run; onSuccess reports it
     * against totalUploadCount as multi-file progress.
     */
    private int number;
    private OssUploadListener mOssUploadListener;
    /**
     * The key is the decoded local path taken from the fileOssPath metadata; the value is "/" plus
     * the object key, from getRemoteAccessPath.
     */
    LinkedHashMap<String, String> successMap = new LinkedHashMap<>(); //key本地路径，值远程路径
    /**
     * Decoded local paths of the uploads that failed in the current run.
     */
    List<String> failureList = new ArrayList<>();
    /**
     * Queue of pending uploads; startUpload removes and submits the first entry each time it runs.
     */
    private List<OssManagerItem> ossManagerItems;
    /**
     * Number of items queued at the start of a run; 1 selects byte progress, more than 1 selects
     * file-count progress.
     */
    private int totalUploadCount;

    public OssManager() {
    }

    /**
     * The holder class is loaded only on the first call, so the shared instance is created lazily,
     * and the JVM's class initialization makes that creation thread-safe.
     */
    public static OssManager getInstance() {
        return OssInstance.instance;
    }

    private static class OssInstance {
        private static final OssManager instance = new OssManager();
    }

    /**
     * Oss初始化
     *
     * @param context         context
     * @param endPoint        endpoint
     * @param bucket          bucket
     * @param accessKeyId     accessKeyId
     * @param accessKeySecret accessKeySecret
     */
    public OssManager init(Context context, String endPoint, String bucket, String accessKeyId,
                           String accessKeySecret) {
        // The client is static and built only once, so a later init with a different endpoint or
        // different keys keeps the first client; only bucketName changes.
        if (oss == null) {
            OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider
                    (accessKeyId, accessKeySecret);
            oss = new OSSClient(context, endPoint, credentialProvider);
        }
        bucketName = bucket;
        return this;
    }

    /**
     * Oss初始化
     *
     * @param context context
     */
    public OssManager init(Context context) {
        // Reading OssConfig here initializes it, which pulls the endpoint, keys and bucket from
        // GloableParams at this moment.
        if (oss == null) {
            OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider
                    (OssConfig.ACCESS_ID, OssConfig.ACCESS_KEY);
            oss = new OSSClient(context, OssConfig.END_POINT, credentialProvider);
        }
        bucketName = OssConfig.BUCKET;
        return this;
    }

    /**
     * 执行单文件上传
     *
     * @param path            本地文件路径
     * @param ossUploadItem   文件上传的类型
     * @param ossUploadListener 上传结果回调
     */
    public void ossUpload(@NonNull String path, OssUploadItem ossUploadItem, OssUploadListener ossUploadListener) {
        // A blank path leaves the list null, which the list overload treats as empty and answers
        // with a failed completion.
        List<String> paths = null;
        if (!TextUtils.isEmpty(path)) {
            paths = new ArrayList<>();
            paths.add(path);
        }
        ossUpload(paths, ossUploadItem, ossUploadListener);
    }

    /**
     * 执行多文件上传
     *
     * @param paths           本地文件路径列表
     * @param ossUploadItem   文件上传的类型
     * @param ossUploadListener 上传结果回调
     */
    public void ossUpload(String[] paths, OssUploadItem ossUploadItem, OssUploadListener ossUploadListener) {
        List<String> filePaths = null;
        if (paths != null && paths.length > 0)
            filePaths = Arrays.asList(paths);
        ossUpload(filePaths, ossUploadItem, ossUploadListener);
    }

    /**
     * 执行上传
     */
    public void ossUpload(List<String> path, OssUploadItem ossUploadItem, OssUploadListener ossUploadListener) {
        // An empty input completes at once with a new empty map and a null failure list; a run
        // where every path is skipped gets empty collections instead, from startUpload.
        if (TextTools.isEmpty(path)) {
            if (ossUploadListener != null)
                ossUploadListener.onUploadComplete(false, new LinkedHashMap<String, String>(), null);
            return;
        }
        try {
            // The run state is reset here, while callbacks from an upload that is still running
            // keep writing into these same fields.
            number = 0;
            totalUploadCount = 0;
            successMap.clear();
            failureList.clear();
            ossManagerItems = new ArrayList<>();
            // Blank or missing paths are dropped silently; they appear in neither successMap nor
            // failureList.
            for (String s : path) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                File file = new File(s);
                if (!file.exists()) {
                    continue;
                }
                //处理文件后缀
                String suffix = "";
                // Directories and files without an extension get no suffix here, which leaves the
                // type-based default below to decide.
                if (file.isFile() && !TextUtils.isEmpty(Utils.getFileNameSuffix(s)))
                    suffix = "." + Utils.getFileNameSuffix(s);
                // Example: a recording with no extension uploaded as UPLOAD_RECORD gets ".mp3",
                // and a HEAD_UPLOAD gets ".png". Types not listed keep an empty suffix.
                if (TextUtils.isEmpty(suffix)) {
                    switch (ossUploadItem) {
                        case UPLOAD_MP3:
                        case HOLIDAY_MP3:
                        case UPLOAD_RECORD:
                        case AUDIO_UPLOAD:
                        case WORD_COURSE_DUBBING:
                            suffix = ".mp3";
                            break;
                        case HOMEWORK_IMG:
                        case HEAD_UPLOAD:
                        case STU_SHOW:
                            suffix = ".png";
                            break;
                        case HOLIDAY_VIDEO:
                        case DUBBING_SHOW:
                        case NATIONWIDE_DUBBING_SHOW:
                            suffix = ".mp4";
                            break;
                    }
                }
                // The key is the type's folder (with year-month/user/date appended for
                // byUserAndDay types), a random UUID, and the suffix. For example, HOMEWORK_IMG
                // with "a.jpg" gives "userfiles/uploadImg/<yearMonth>/<userId>/<date>/<uuid>.jpg".
                String objectKey = ossUploadItem.getFilePath() + UUID.randomUUID().toString() +
                        suffix;
                String pathVal = file.getPath();
                try {
                    // The encoded path travels in the item and in the request's user metadata, and
                    // the callbacks decode it back. If encoding throws, the raw path is kept.
                    pathVal = URLEncoder.encode(pathVal, "utf-8");
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e));
                }
                boolean isUseFileCopy = false;
                File copyFile = null;
                // When the absolute path contains Chinese text, the file is copied into an
                // "ossUpload" folder under the download root, named with a timestamp and the
                // original extension.
                if (Utils.isContainChinese(file.getAbsolutePath())) {
                    String path1 = DownLoadFileDefine.getSaveDownLoadPathByName(null
                            , DownLoadFileDefine.eDownLoadFileName.eDownLoadRootPath
                            , "ossUpload");
                    String targetFileName = System.currentTimeMillis() + "";
                    String suffixName = Utils.getFileNameSuffix(s);
                    if (!TextUtils.isEmpty(suffixName)) {
                        targetFileName = targetFileName + "." + suffixName;
                    }
                    path1 = path1 + targetFileName;
                    copyFile = FileHelper.makeFilePath(path1);
                    if (copyFile != null && copyFile.exists()) {
                        // The copy is used only when the target file was created and
                        // copySdcardFile returned 0; otherwise the original file is uploaded.
                        isUseFileCopy = FileHelper.copySdcardFile(file.getAbsolutePath(),
                                copyFile.getAbsolutePath()) == 0;
                    }
                }
                OssManagerItem ossManagerItem = new OssManagerItem();
                ossManagerItem.setObjectKey(objectKey);
                ossManagerItem.setFilePath(pathVal);
                ossManagerItem.setUrl(s);
                if (isUseFileCopy)
                    ossManagerItem.setFile(copyFile);
                else
                    ossManagerItem.setFile(file);
                ossManagerItems.add(ossManagerItem);
            }
            // Counts only the entries that passed the checks above, so it can be smaller than the
            // input list.
            totalUploadCount = ossManagerItems.size();
            mOssUploadListener = ossUploadListener;
            startUpload();
        } catch (Throwable e) {
            LogUtils.e(e);
            CrashHandler.handleException(BaseApp.getInstance(), "throwable", e, "OssManager.ossUpload1");
            Utils.showToast("上传文件异常，请稍后重试");
        }
    }

    private void startUpload() {
        // Reached both when a run has nothing valid to upload and after the last success, so in
        // either case the completion carries canceled=false.
        if (ossManagerItems == null || ossManagerItems.isEmpty()) {
            if (mOssUploadListener != null)
                mOssUploadListener.onUploadComplete(false, successMap, failureList);
            return;
        }
        // Only one item is in flight at a time; the next one is taken from the queue only from
        // onSuccess.
        OssManagerItem ossManagerItem = ossManagerItems.get(0);
        ossManagerItems.remove(0);
        createTask(ossManagerItem);
    }

    private void createTask(OssManagerItem ossManagerItem) {

        ObjectMetadata objectMetadata = new ObjectMetadata();

        // filePath and fileName describe the file actually sent, which may be the copy, while
        // fileOssPath holds the encoded original path that the callbacks turn into result keys.
        objectMetadata.addUserMetadata("filePath", ossManagerItem.getFile().getPath());

        objectMetadata.addUserMetadata("fileName", ossManagerItem.getFile().getName());

        objectMetadata.addUserMetadata("objectKey", ossManagerItem.getObjectKey());

        objectMetadata.addUserMetadata("fileOssPath", ossManagerItem.getFilePath());


        PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName,
                ossManagerItem.getObjectKey(), ossManagerItem.getFile().getPath(), objectMetadata);
        // This callback comes from the SDK during transfer and reports bytes only when the run has
        // exactly one file.
        putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> {
            //如果是单个文件上传，才返回上传进度
            if (totalUploadCount == 1 && mOssUploadListener != null)
                mOssUploadListener.onUploadProgress(currentSize, totalSize, true);
        });
        // asyncPutObject returns at once; onSuccess or onFailure later runs on an SDK thread, not
        // the caller's.
        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The class-wide lock serializes updates to the counters and maps across callback
                // threads, including those of other OssManager instances.
                synchronized (OssManager.class) {
                    try {
                        ++number;
                        // With several files, progress is the count of finished files. For
                        // example, after the 2nd of 3 succeeds, the listener gets (2, 3, false).
                        if (totalUploadCount > 1) {
                            if (mOssUploadListener != null) {
                                mOssUploadListener.onUploadProgress(number, totalUploadCount, false);
                            }
                        }
                        String pathUrl = getRemoteAccessPath(request);

                        String ossPath = request.getMetadata().getUserMetadata().get("fileOssPath");
                        try {
                            ossPath = URLDecoder.decode(ossPath, "utf-8");
                        } catch (Throwable e) {
                            LogUtils.e(e);
                        }
                        successMap.put(ossPath, pathUrl);

                        // Chains to the next queued item, or to the completion callback when the
                        // queue is empty.
                        startUpload();
                    } catch (Throwable e) {
                        LogUtils.e(e);
                        CrashHandler.handleException(BaseApp.getInstance(), "throwable", e, "OssManager.onSuccess");
                        Utils.showToast("上传文件[" + number + "]异常，请稍后重试");
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A cancellation, such as one made by cancleTasks, is passed to the listener as
                // canceled=true; other client errors are logged and reported as crashes.
                boolean canceled = false;
                if (clientException != null) {
                    // 本地异常，如网络异常等
                    // 取消任务
                    if (clientException.isCanceledException()) {
                        canceled = true;
                    }
                    // 不要重试
                    else {
                        LogUtils.e(clientException);
                        CrashHandler.handleException(BaseApp.getInstance(), "throwable", clientException,
                                "OssManager.onFailure.ClientException");
                    }
                }
                // Server-side errors are logged with their error code, request id and host id
                // before the failure is recorded.
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    LogUtils.e(serviceException);
                    CrashHandler.handleException(BaseApp.getInstance(), "throwable", serviceException,
                            "OssManager.onFailure.ServiceException");
                }
                synchronized (OssManager.class) {
                    try {
                        ++number;
                        String ossPath = request.getMetadata().getUserMetadata().get("fileOssPath");
                        try {
                            ossPath = URLDecoder.decode(ossPath, "utf-8");
                        } catch (Exception e) {
                            LogUtils.e(Log.getStackTraceString(e));
                        }
                        // A failure ends the run: the completion fires right away, and items still
                        // in ossManagerItems are never started.
                        failureList.add(ossPath);

                        if (mOssUploadListener != null)
                            mOssUploadListener.onUploadComplete(canceled, successMap, failureList);
                    } catch (Throwable e) {
                        LogUtils.e(e);
                        CrashHandler.handleException(BaseApp.getInstance(), "throwable", e,
                                "OssManager.onFailure.Throwable");
                        Utils.showToast("上传文件[onFailure, " + number + "]异常，请稍后重试");

                        // Completion is still delivered when recording the failure throws, so the
                        // caller is not left waiting.
                        if (mOssUploadListener != null)
                            mOssUploadListener.onUploadComplete(canceled, successMap, failureList);
                    }
                }
            }
        });
        ossAsyncTasks.add(task);
    }

    /***
     * 执行上传多文件的功能
     * @param path path
     * @param ossUploadListener 回调监听器 null 值
     */
    public void ossUpload(@NonNull List<String> path, OssUploadListener ossUploadListener) {
        try {
            number = 0;
            totalUploadCount = 0;
            successMap.clear();
            failureList.clear();
            ossManagerItems = new ArrayList<>();
            for (String s : path) {
                if (TextUtils.isEmpty(s))
                    continue;
                File file = new File(s);
                if (!file.exists()) {
                    continue;
                }
                //处理文件后缀
                String suffix = "";
                if (file.isFile() && !TextUtils.isEmpty(Utils.getFileNameSuffix(s)))
                    suffix = "." + Utils.getFileNameSuffix(s);
                String objectKey = "";
                // The match on the extension is case-sensitive, so ".MP3" and files without an
                // extension fall through to the image folder.
                switch (suffix) {
                    case ".mp3":
                        objectKey = OssUploadItem.HOLIDAY_MP3.getFilePath() + UUID.randomUUID().toString
                                () +
                                suffix;
                        break;
                    case ".mp4":
                        objectKey = OssUploadItem.HOLIDAY_VIDEO.getFilePath() + UUID.randomUUID()
                                .toString() + suffix;
                        break;
                    default:
                        objectKey = OssUploadItem.HOMEWORK_IMG.getFilePath() + UUID.randomUUID()
                                .toString() + suffix;
                        break;
                }
                String pathVal = file.getPath();
                try {
                    pathVal = URLEncoder.encode(pathVal, "utf-8");
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e));
                }
                boolean isUseFileCopy = false;
                File copyFile = null;
                if (Utils.isContainChinese(file.getAbsolutePath())) {
                    String path1 = DownLoadFileDefine.getSaveDownLoadPathByName(null
                            , DownLoadFileDefine.eDownLoadFileName.eDownLoadRootPath
                            , "ossUpload");
                    String targetFileName = System.currentTimeMillis() + "";
                    String suffixName = Utils.getFileNameSuffix(s);
                    if (!TextUtils.isEmpty(suffixName)) {
                        targetFileName = targetFileName + "." + suffixName;
                    }
                    path1 = path1 + targetFileName;
                    copyFile = FileHelper.makeFilePath(path1);
                    if (copyFile != null && copyFile.exists()) {
                        isUseFileCopy = FileHelper.copySdcardFile(file.getAbsolutePath(),
                                copyFile.getAbsolutePath()) == 0;
                    }
                }
                OssManagerItem ossManagerItem = new OssManagerItem();
                ossManagerItem.setObjectKey(objectKey);
                ossManagerItem.setFilePath(pathVal);
                ossManagerItem.setUrl(s);
                if (isUseFileCopy)
                    ossManagerItem.setFile(copyFile);
                else
                    ossManagerItem.setFile(file);
                ossManagerItems.add(ossManagerItem);
            }
            totalUploadCount = ossManagerItems.size();
            mOssUploadListener = ossUploadListener;
            startUpload();
        } catch (Throwable e) {
            LogUtils.e(e);
            CrashHandler.handleException(BaseApp.getInstance(), "throwable", e, "OssManager.ossUpload1");
            Utils.showToast("上传文件[ossUpload, " + totalUploadCount + ", " + number + "]异常，请稍后重试");
        }
    }

    /**
     * 取消上传任务
     */
    public void cancleTasks() {
        // Tasks that have already completed are skipped; cancelling a running put leads to
        // onFailure with a cancellation exception.
        if (TextTools.isEmpty(ossAsyncTasks))
            return;
        for (OSSAsyncTask<PutObjectResult> task : ossAsyncTasks) {
            if (!task.isCompleted())
                task.cancel();
        }
    }

    /**
     * 根据上传请求拼接对象的访问路径
     * @param request 文件上传请求
     * @return 以"/"开头的对象路径
     */
    private String getRemoteAccessPath(PutObjectRequest request) {
        // For example, the key "userfiles/headUpload/x/y/z/abc.png" becomes
        // "/userfiles/headUpload/x/y/z/abc.png", which is the value stored in successMap.
        return "/" + request.getObjectKey();
    }

    /**
     * 清空上传监听，用于页面销毁
     */
    public void removeUploadListener() {
        // Uploads already running keep going; their callbacks just skip the listener until a later
        // ossUpload call sets a new one.
        if (mOssUploadListener != null)
            mOssUploadListener = null;
    }
}
