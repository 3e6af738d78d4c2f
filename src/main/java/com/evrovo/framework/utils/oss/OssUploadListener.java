package com.evrovo.framework.utils.oss;

import java.util.LinkedHashMap;
import java.util.List;

public interface OssUploadListener {

    /**
     * 上传进度
     * @param currentSize 当前进度大小
     * @param totalSize 总大小
     * @param isIgnore true为单文件的字节进度，false为多文件已完成的数量进度
     */
    void onUploadProgress(long currentSize, long totalSize, boolean isIgnore);

    /**
     * 上传文件回调
     * @param isIgnore 是否被取消
     * @param successMap 成功的文件，key = 本地地址，value = object储存路径
     * @param failureList 失败的文件，value = 本地文件路径
     */
    void onUploadComplete(boolean isIgnore, LinkedHashMap<String, String> successMap, List<String>
            failureList);
}
