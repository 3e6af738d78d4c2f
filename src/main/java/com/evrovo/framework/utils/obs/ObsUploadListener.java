package com.evrovo.framework.utils.obs;

/**
 * OBS 上传监听
 */

public interface ObsUploadListener {

    /**
     * 上传返回
     * @param url
     * @param resMessage
     */
    void onUploadComplete(String url, String resMessage);

    /**
     * 上传进度
     * @param currentSize 平均上传速度
     * @param totalSize 上传百分比
     */
    void onUploadProgress(double currentSize, int totalSize);
}
