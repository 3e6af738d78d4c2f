/*
 * Mutable description of one download request. getKey identifies the request in DownloadManager's
 * task and worker maps.
 */
package com.galveren.flippedjxb.sdk.bean;

import com.galveren.flippedjxb.sdk.data.FileType;

/**
 * 一次下载的参数：书本 ID、模块名、文件类型、当前版本、是否强制更新
 */
public class DownloadParameter {

    private String bookID;
    private String moduleName;
    /**
     * Defaults to BOOK. If setFileType(null) is called, getKey throws NullPointerException.
     */
    private FileType fileType = FileType.BOOK;
    private String currVersion;
    /**
     * When true, DownloadManager downloads again even if the book directory already exists.
     */
    private boolean compel;

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getCurrVersion() {
        return currVersion;
    }

    public void setCurrVersion(String currVersion) {
        this.currVersion = currVersion;
    }

    public boolean isCompel() {
        return compel;
    }

    public void setCompel(boolean compel) {
        this.compel = compel;
    }

    /**
     * 下载任务的键：书本 ID、模块名和类型
     */
    public String getKey() {
        // Null parts become the text "null". For example, bookID "B01_A" with no module name gives
        // "B01_A_null_" followed by the type's value(). Two parameters with equal parts share one
        // task.
        return bookID + "_" + moduleName + "_" + fileType.value();
    }
}
