/*
 * Plain holder for one upload's file and its three strings, read and written through getters and
 * setters; url has a setter but no getter.
 */
package com.evrovo.framework.utils.oss;

import java.io.File;

/**
 * 一个待上传的文件：本地文件、对象存储的key、文件在存储中的路径和原始地址
 */
public class OssManagerItem {

    private File file;
    /**
     * Stored as given; nothing here derives objectKey from the file or from filePath.
     */
    private String objectKey;
    private String filePath;
    private String url;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
