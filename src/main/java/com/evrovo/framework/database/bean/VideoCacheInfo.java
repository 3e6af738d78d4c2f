/*
 * Holds one cached video row as plain fields with getters and setters. Besides the file's own
 * details, it copies the containing directory's id, name, remark and thumbnail into the same
 * record. It is not Parcelable and does no checking; each setter stores what it is given.
 */
package com.evrovo.framework.database.bean;

/**
 * 离线缓存的视频：所在目录(dir*)、文件信息、下载状态与时间
 */
public class VideoCacheInfo {

    /**
     * id starts at -1 until it is set; every other int and long field starts at 0.
     */
    private int id = -1;
    private String fileId;
    private String name;
    private String type;
    private String path;
    /**
     * dPath is a second path beside path. Its accessors are getdPath and setdPath, with a
     * lower-case d after get/set.
     */
    private String dPath;
    private String thumbnail;
    private String remark;
    /**
     * size is an int, so it cannot hold a value above Integer.MAX_VALUE (2147483647).
     */
    private int size;
    /**
     * state is a bare int, and this class defines no constants for its values.
     */
    private int state;
    private int sort;
    private int num;
    /**
     * fileTime and downloadTime are longs, unlike the int fields, and both start at 0.
     */
    private long fileTime;
    private long downloadTime;
    private String dirId;
    private String dirName;
    private String dirRemark;
    private String dirThumbnail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getdPath() {
        return dPath;
    }

    public void setdPath(String dPath) {
        this.dPath = dPath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getFileTime() {
        return fileTime;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getDirRemark() {
        return dirRemark;
    }

    public void setDirRemark(String dirRemark) {
        this.dirRemark = dirRemark;
    }

    public String getDirThumbnail() {
        return dirThumbnail;
    }

    public void setDirThumbnail(String dirThumbnail) {
        this.dirThumbnail = dirThumbnail;
    }
}
