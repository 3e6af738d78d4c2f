/*
 * Uploads local files to a Huawei Cloud OBS bucket through a single shared ObsManager, and builds
 * playback URLs for uploaded objects. obsUpload turns each existing path into an OssManagerItem
 * with a random object key, substituting a temporary copy for paths with Chinese characters. It
 * then hands only the first item to createTask inside Utils.runOnSubThread. createTask runs
 * putObject and reports progress and outcome through the one listener in mObsUploadListener; each
 * obsUpload call replaces that listener, and removeUploadListener clears it. init and release
 * create and close the ObsClient.
 */
package com.evrovo.framework.utils.obs;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssManagerItem;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.HttpMethodEnum;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.TemporarySignatureRequest;
import com.obs.services.model.TemporarySignatureResponse;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @函数功能 ----------------------------- 华为云 OBS 对象存储 ---------------------------------
 */

public class ObsManager {

    private List<OssManagerItem> ossManagerItems;
    private ObsClient obsClient;
    private String bucketName;
    //上传监听
    private ObsUploadListener mObsUploadListener;

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and only once.
     */
    private static class ObsInstance{
        private static final ObsManager instance = new ObsManager();
    }

    public static ObsManager getInstance() {
        return ObsInstance.instance;
    }

    private ObsManager(){}

    /**
     * OBS 初始化信息
     * @return
     */
    public ObsManager init(){
        // Every call builds a new client from ObsConfig, after closing the previous client.
        release();
        obsClient = new ObsClient(ObsConfig.ACCESS_ID, ObsConfig.ACCESS_KEY, ObsConfig.END_POINT);
        bucketName = ObsConfig.BUCKET;
        return ObsInstance.instance;
    }

    /**
     * 上传
     * @param req
     * @param listener
     */
    public void obsUpload(@NonNull List<String> req, ObsUploadListener listener){
        if (obsClient == null){
            init();
        }
        ossManagerItems = new ArrayList<>();
        for (String url : req) {
            // Empty and nonexistent paths are skipped without any report.
            if(TextUtils.isEmpty(url)){
                continue;
            }
            File uploadFile = new File(url);
            if (!uploadFile.exists()) {
                continue;
            }
            String suffix = "";
            // Directories get no suffix. Example: a file /x/clip.mp4 yields the OBS_VIDEO path,
            // then a 32-character hex UUID, then ".mp4".
            if (uploadFile.isFile()) {
                suffix = "." + Utils.getFileNameSuffix(url);
            }
            //文件命名
            String uuid = UUID.randomUUID().toString().replace("-", "");
            //主文件地址
            String objectKey = OssUploadItem.OBS_VIDEO.getFilePath() + uuid + suffix;
            String path = uploadFile.getPath();
            //转码
            try {
                // The encoded path is only stored on the item; the upload itself reads
                // item.getFile(). If encoding fails, the raw path is kept.
                path = URLEncoder.encode(path, "utf-8");
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }

            //是否使用临时副本上传
            boolean isFree = false;
            File tempfile = null;
            // The copy is named by the current milliseconds plus the extension, e.g. <millis>.mp4,
            // in the obsUpload directory. It is used only if makeFilePath yields an existing file
            // and copySdcardFile returns 0; otherwise the original file is uploaded.
            if (Utils.isContainChinese(uploadFile.getAbsolutePath())) {
                String tempfilestr = DownLoadFileDefine.getSaveDownLoadPathByName(null,
                        DownLoadFileDefine.eDownLoadFileName.eDownLoadRootPath, "obsUpload");
                // 取文件名
                String namestr = "" + System.currentTimeMillis();
                String ext = Utils.getFileNameSuffix(url);
                if (!TextUtils.isEmpty(ext)) {
                    namestr = namestr + "." + ext;
                }
                tempfile = FileHelper.makeFilePath(tempfilestr + namestr);
                if (tempfile != null && tempfile.exists()) {
                    if (0 == FileHelper.copySdcardFile(uploadFile.getAbsolutePath(), tempfile.getAbsolutePath())) {
                        isFree = true;
                    }

                }
            }
            OssManagerItem item = new OssManagerItem();
            item.setObjectKey(objectKey);
            item.setFilePath(path);
            item.setUrl(url);
            if(isFree){
                item.setFile(tempfile);
            }else{
                item.setFile(uploadFile);
            }
            ossManagerItems.add(item);
        }
        mObsUploadListener = listener;
        // Capturing the list locally lets the background task use this call's items even if
        // another obsUpload call replaces ossManagerItems meanwhile.
        List<OssManagerItem> items = ossManagerItems;
        Utils.runOnSubThread(() -> {
            // When no path survived, completion is reported with an empty key and an error message
            // from the task's thread.
            if (items.isEmpty()) {
                if (mObsUploadListener != null){
                    mObsUploadListener.onUploadComplete("", "上传异常");
                }
                return;
            }
            createTask(items.get(0));
        });
    }

    /**
     * OBS 上传文件获取播放链接
     * @param objectKey object key：确定对象的唯一标识
     * @return
     */
    public String getPlayUrl(String objectKey){

        // With no address configured, the URL comes from Common.getObsUrl. Otherwise a GET URL
        // signed for 3600 seconds is built, which needs obsClient to be non-null, so init must
        // have run.
        if (TextUtils.isEmpty(GloableParams.getBaseConstants().getAddress())) {
            return Common.getObsUrl(objectKey);
        }

        TemporarySignatureRequest request = new TemporarySignatureRequest(HttpMethodEnum.GET, 3600);
        request.setBucketName(ObsConfig.BUCKET);
        request.setObjectKey(objectKey);
        TemporarySignatureResponse res = obsClient.createTemporarySignature(request);
        return res.getSignedUrl();
    }

    /**
     * 上传操作
     * @param item
     */
    private void createTask(OssManagerItem item){
        try {
            // 执行putObject操作
            PutObjectRequest request = new PutObjectRequest(bucketName, item.getObjectKey());
            request.setFile(item.getFile());

            //进度条
            request.setProgressListener(status -> {
                if (mObsUploadListener != null){
                    // The listener's first argument receives the average speed and the second the
                    // transfer percentage, e.g. 42 for 42%.
                    mObsUploadListener.onUploadProgress(status.getAverageSpeed(), status.getTransferPercentage());
                }
            });
            // If release has cleared the client, the item is neither uploaded nor reported.
            if (obsClient != null){
                obsClient.putObject(request);
                // Completion is reported after putObject returns.
                if (mObsUploadListener != null){
                    mObsUploadListener.onUploadComplete(item.getObjectKey(), "");
                }
            }
        } catch (ObsException e) {
            // Failure is signalled by an empty object key; the more specific ObsException is
            // caught before the generic Exception.
            LogUtils.e("OBS上传失败(ObsException): " + e.getErrorMessage());

            if (mObsUploadListener != null){
                mObsUploadListener.onUploadComplete("", e.getErrorMessage());
            }

        } catch (Exception e) {
            LogUtils.e("OBS上传失败(Exception): " + Log.getStackTraceString(e));
            if (mObsUploadListener != null){
                mObsUploadListener.onUploadComplete("", e.getMessage() != null ? e.getMessage() : "上传异常");
            }
        }
    }

    /** 释放工具 */
    public void release(){
        if (obsClient != null) {
            try {
                obsClient.close();
                obsClient = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The single shared listener is cleared, whichever caller registered it.
     */
    public void removeUploadListener(){
        if (mObsUploadListener != null){
            mObsUploadListener = null;
        }
    }

}
