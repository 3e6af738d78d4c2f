/*
 * Uploads batches of local files to a cloud object storage bucket one file at a time and runs
 * single downloads, through a lazily built singleton that wraps the storage SDK's service and
 * TransferManager. init reads the bucket, region and keys from the global config; if that fails,
 * ensureTransferManager retries it before each transfer. onUpload resets the batch state and
 * queues the existing files, then startUpload and the success callback pull files off the queue in
 * turn, so only one upload task is live at a time and the pause, resume and cancel methods act on
 * it. The listener receives progress and a final onUploadComplete call with a map of local paths
 * to URLs and a list of failed paths.
 */
package com.evrovo.framework.utils.cos;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.CosConfigInfo;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.BasePutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;
import com.tencent.cos.xml.transfer.COSXMLDownloadTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CosManager {

    private String mBucketName;
    private CosXmlService mCosXmlService;
    /**
     * Guarded by the class lock in getInstance; the upload callbacks synchronize on the same lock.
     */
    private static CosManager sInstance;
    private Context mContext;

    /**
     * The upload currently in flight; cleared when it succeeds or fails, so the pause, resume and
     * cancel methods do nothing between files or after the batch.
     */
    private COSXMLUploadTask mUploadTask;
    private COSXMLDownloadTask mDownloadTask;
    private CosUploadListener mUploadListener;

    /**
     * Counts missing files, successes and failures alike, so it can start above zero: with three
     * paths and one missing, the first success reports 2 of 3.
     */
    private int mCompletedUploadCount;
    private int mTotalUploadCount;
    /**
     * Keyed by local path with the object's URL as value, in the order the uploads finished.
     */
    private LinkedHashMap<String, String> mSuccessMap = new LinkedHashMap<>();
    private List<String> mFailureList = new ArrayList<>();
    /**
     * Pending uploads; startUpload removes the head before starting it.
     */
    private List<CosUploadInfo> mCosUploadInfoList;

    private TransferManager mTransferManager;

    private CosManager() {
        // Built once on the first getInstance; a failed init leaves mTransferManager null rather
        // than throwing.
        mContext = BaseApp.getInstance();
        init();
    }

    public static CosManager getInstance() {
        if (sInstance == null) {
            synchronized (CosManager.class) {
                if (sInstance == null) {
                    sInstance = new CosManager();
                }
            }
        }
        return sInstance;
    }

    private void init() {

        try {
            CosConfigInfo cosConfigInfo = GloableParams.getBaseConstants().getSysSet().getCosConfig();
            mBucketName = cosConfigInfo.getBucketName();

            //创建 CosXmlServiceConfig 对象，根据需要修改默认的配置参数
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setRegion(cosConfigInfo.getRegion())//设置 bucket 所在的地域，如：广州（ap-guangzhou）
                    .isHttps(true)
                    .setDebuggable(true)
                    .builder();

            //创建获取密钥
            QCloudCredentialProvider credentialProvider = getCredentialProviderWithIdAndKey(
                    cosConfigInfo.getSecretId(), //"云 API 密钥 SecretId"
                    cosConfigInfo.getSecretKey()); //"云 API 密钥 SecretKey"

            //创建 CosXmlService 对象，实现对象存储服务各项操作
            mCosXmlService = new CosXmlService(mContext, serviceConfig, credentialProvider);

            //创建 TransferConfig 对象，根据需要修改默认的配置参数
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            //初始化 TransferManager
            mTransferManager = new TransferManager(mCosXmlService, transferConfig);

        } catch (Throwable e) {
            // Any failure here is only logged; the transfer manager stays null and
            // ensureTransferManager tries again later.
            LogUtils.e(e);
        }

    }

    /**
     * Retries init at most once per call and reports whether a TransferManager now exists.
     */
    private boolean ensureTransferManager() {
        if (mTransferManager == null) {
            init();
        }
        return mTransferManager != null;
    }

    private static QCloudCredentialProvider getCredentialProviderWithIdAndKey(String secretId, String secretKey) {
        long keyDuration = 300L; // 密钥有效期（单位：秒）
        return new ShortTimeCredentialProvider(secretId, secretKey, keyDuration);
    }

    public void onUpload(String cosDirPath, List<String> uploadLocalPathList, CosUploadListener listener) {
        mUploadListener = listener;
        // Reset before queuing so a new batch never reports the counts or results of the previous
        // one.
        mCompletedUploadCount = 0;
        mTotalUploadCount = uploadLocalPathList != null ? uploadLocalPathList.size() : 0;
        mSuccessMap.clear();
        mFailureList.clear();

        mCosUploadInfoList = new ArrayList<>();
        if (uploadLocalPathList != null) {
            for (String localFilePath : uploadLocalPathList) {
                // A missing file counts as completed but lands in neither the success map nor the
                // failure list.
                if (!FileHelper.fileIsExists(localFilePath)) {
                    mCompletedUploadCount++;
                    continue;
                }
                File localFile = new File(localFilePath);
                // The directory is used as given, so it needs a trailing slash such as
                // CosConfig.getCosPath provides; null or empty makes the object key just the file
                // name.
                String cosFullDir = !TextUtils.isEmpty(cosDirPath) ? cosDirPath : "";
                String cosFileName = localFile.getName();
                String cosPath = cosFullDir + cosFileName;
                mCosUploadInfoList.add(new CosUploadInfo(cosPath, localFilePath, localFilePath));
            }
        }

        // If every file was missing, the queue is empty and startUpload reports completion at once
        // with empty results.
        startUpload(cosDirPath);
    }

    private void startUpload(String cosDirPath) {

        // Reached both when a batch starts empty and after the last queued file succeeds;
        // completion is reported with false as its first argument in both cases.
        if (TextTools.isEmpty(mCosUploadInfoList)) {
            if (mUploadListener != null)
                mUploadListener.onUploadComplete(false, mSuccessMap, mFailureList);
            return;
        }

        //上传文件
        CosUploadInfo cosUploadInfo = mCosUploadInfoList.get(0);
        mCosUploadInfoList.remove(0);

        createUploadTask(cosDirPath, cosUploadInfo);
    }

    private void createUploadTask(String cosDirPath, CosUploadInfo cosUploadInfo) {

        LogUtils.d("createUploadTask("
                + cosDirPath + ", "
                + ((cosUploadInfo != null) ? cosUploadInfo.getCosPath() : "") + ", "
                + ((cosUploadInfo != null) ? cosUploadInfo.getOriginalFilePath() : "") + ")");

        // Without a transfer manager, the current file is counted as failed and completion is
        // reported; the files still queued are not attempted.
        if (!ensureTransferManager()) {
            mCompletedUploadCount++;
            mFailureList.add(cosUploadInfo.getOriginalFilePath());
            if (mUploadListener != null)
                mUploadListener.onUploadComplete(false, mSuccessMap, mFailureList);
            return;
        }

        PutObjectRequest putObjectRequest = new PutObjectRequest(mBucketName, cosUploadInfo.getCosPath(), cosUploadInfo.getOriginalFilePath());
        mUploadTask = mTransferManager.upload(putObjectRequest, "");

        // Records the multipart upload id on the queue entry once the SDK starts a multipart
        // upload.
        mUploadTask.setInitMultipleUploadListener((InitiateMultipartUpload initiateMultipartUpload) -> {
            if (cosUploadInfo != null)
                cosUploadInfo.setUploadId(initiateMultipartUpload != null ? initiateMultipartUpload.uploadId : "");
        });

        //设置上传进度回调
        mUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                LogUtils.d("Cos Upload Progress: " + complete + "/" + target);
                // Byte progress is forwarded only for single-file batches, flagged true; larger
                // batches get per-file counts from onSuccess, flagged false.
                if (mTotalUploadCount == 1) {
                    if (mUploadListener != null)
                        mUploadListener.onUploadProgress(complete, target, true);
                }
            }
        });

        //设置返回结果回调
        mUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {

                // Shares the class lock with getInstance and onFail, so counters, results and the
                // queue change under one lock.
                synchronized (CosManager.class) {

                    mCompletedUploadCount++;
                    mUploadTask = null;

                    try {
                        COSXMLUploadTask.COSXMLUploadTaskRequest uploadTaskRequest = (COSXMLUploadTask.COSXMLUploadTaskRequest) request;
                        LogUtils.d("Cos upload Success::->" + (uploadTaskRequest != null ? uploadTaskRequest.getSrcPath() : "NULL") + ", " + (uploadTaskRequest != null ? uploadTaskRequest.getCosPath() : "NULL"));
                        if (uploadTaskRequest != null) {
                            // The value stored is what Common.getCosUrl returns for the object
                            // key.
                            mSuccessMap.put(uploadTaskRequest.getSrcPath(), Common.getCosUrl(uploadTaskRequest.getCosPath()));
                        }
                    } catch (Throwable e) {
                        LogUtils.e("setCosXmlResultListener(onSuccess, " + e.getMessage() + ")");
                    }

                    // Example: with four files and none missing, the second success reports
                    // onUploadProgress(2, 4, false).
                    if (mTotalUploadCount > 1) {
                        if (mUploadListener != null)
                            mUploadListener.onUploadProgress(mCompletedUploadCount, mTotalUploadCount, false);
                    }

                    // Chains the next file from inside the lock; when the queue is empty, this
                    // call sends the final completion.
                    startUpload(cosDirPath);
                }

            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {

                LogUtils.e("Cos upload Fail:->" + (exception != null ? exception.getMessage() : "") + ">>>>>>" + (serviceException != null ? serviceException.getMessage() : ""));

                synchronized (CosManager.class) {
                    TransferState transferState = null;

                    // The state is read before mUploadTask is cleared; a paused task is kept so
                    // onResumeUpload can continue it.
                    if (mUploadTask != null) {
                        transferState = mUploadTask.getTaskState();
                    }

                    if (transferState == TransferState.PAUSED) {    //暂停时不作失败处理
                        return;
                    }

                    mUploadTask = null;
                    // Still counted as completed; after a failure no further queued file is
                    // started and the batch ends here.
                    mCompletedUploadCount++;

                    try {
                        BasePutObjectRequest failedRequest = (COSXMLUploadTask.COSXMLUploadTaskRequest) request;
                        if (failedRequest != null) {
                            mFailureList.add(failedRequest.getSrcPath());
                        }
                    } catch (Throwable e) {
                        LogUtils.e("setCosXmlResultListener(onFail, " + e.getMessage() + ")");
                    }


                    if (exception != null)
                        Umeng.getInstance().reportError(BaseApp.getInstance(), exception);
                    if (serviceException != null)
                        Umeng.getInstance().reportError(BaseApp.getInstance(), serviceException);

                    // The first argument is true only when the task was in the CANCELED state,
                    // otherwise false.
                    if (mUploadListener != null)
                        mUploadListener.onUploadComplete((transferState == TransferState.CANCELED), mSuccessMap, mFailureList);
                }

            }
        });

        //设置任务状态回调，可以查看任务过程
        mUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                LogUtils.d("Cos upload state is " + String.valueOf(state));
            }
        });
    }

    public void onCancelUpload() {
        // Acts only on the file in flight; queued files have no task yet.
        if (mUploadTask != null)
            mUploadTask.cancel();
    }

    public void onPauseUpload() {
        if (mUploadTask != null)
            mUploadTask.pause();
    }

    public void onResumeUpload() {
        if (mUploadTask != null)
            mUploadTask.resume();
    }

    public void removeUploadListener(CosUploadListener listener) {
        // Clears only when the same listener is passed, so a caller that has been replaced cannot
        // detach the newer listener.
        if (mUploadListener == listener) {
            mUploadListener = null;
        }
    }

    /**
     * Uses the bucket passed in rather than mBucketName; each call replaces mDownloadTask, so the
     * download controls act on the latest download only.
     */
    public void onDownload(String bucket, String cosPath, String savePath, String saveFileName) {
        if (!ensureTransferManager()) {
            return;
        }
        mDownloadTask = mTransferManager.download(mContext, bucket, cosPath, savePath, saveFileName);

        //设置下载进度回调
        mDownloadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
            }
        });

        //设置返回结果回调
        mDownloadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // Failures are only printed; the other callbacks are empty, so callers get no
                // result from this method.
                if (exception != null) {
                    exception.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
            }
        });

        //设置任务状态回调, 可以查看任务过程
        mDownloadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }
        });
    }

    public void onCancelDownload() {
        // Like the upload controls, these do nothing when no download has been started.
        if (mDownloadTask != null)
            mDownloadTask.cancel();
    }

    public void onPauseDownload() {
        if (mDownloadTask != null)
            mDownloadTask.pause();
    }

    public void onResumeDownload() {
        if (mDownloadTask != null)
            mDownloadTask.resume();
    }

    public void onDestroy() {
        // Releases the SDK service; the singleton and its transfer manager field keep their
        // references, so ensureTransferManager will not rebuild them.
        if (mCosXmlService != null) {
            mCosXmlService.release();
        }
    }
}
