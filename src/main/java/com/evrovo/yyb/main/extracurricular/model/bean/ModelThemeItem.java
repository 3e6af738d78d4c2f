/*
 * Holds one featured-theme entry: the core fields of ExtracurricularVideoItem plus column, series,
 * parent, delete-flag, summary and video-path fields. It passes this entry between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same
 * twenty-seven fields in the same order, and that order alone ties bytes to fields. Unlike the
 * video item, downloadSpeed here is a String parcelled with writeString and readString. setBgkImg
 * also sends non-empty input through Common.getOssUrl rather than getImgUrl.
 */
package com.evrovo.yyb.main.extracurricular.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

/**
 * 主题精选
 */
public class ModelThemeItem implements Parcelable {
    private String id;
    private long createDate;
    private long updateDate;
    private String name;
    private int entryNum;
    private String playTimes;
    private String moduleId;
    private String subjectId;
    private String bgkImg;
    private boolean visible;
    private int sort;
    private boolean isIntroduce;
    private String playTimesZh;
    private String remarks;
    // 专辑id
    private String columnId;
    // 专辑名字
    private String columnName;
    // 课外听说视频下载数量
    private int donwloadNum;
    // 课外听说视频下载的个数，获取本地获取
    private int downloadSize;
    // 下载总数，抓取的课外听说内容的总数量
    private int downloadTotalSize;
    // 下载速度
    private String downloadSpeed;
    // 下载状态
    private int downloadStatus;


    private String parentId;// 父级专辑ID
    private String delFlag;// 是否删除
    private String seriesId;// 系列ID
    private String seriesName;// 系列名称
    private String subName;// 简介
    /**
     * Stored and parcelled as given. Unlike bgkImg, setVideoPath applies no URL conversion.
     */
    private String videoPath;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout shared with the Parcel constructor. columnId and
        // columnName sit between remarks and the download fields, so the layout differs from
        // ExtracurricularVideoItem's, and one class's parcel cannot be read as the other.
        dest.writeString(this.id);
        dest.writeLong(this.createDate);
        dest.writeLong(this.updateDate);
        dest.writeString(this.name);
        dest.writeInt(this.entryNum);
        dest.writeString(this.playTimes);
        dest.writeString(this.moduleId);
        dest.writeString(this.subjectId);
        dest.writeString(this.bgkImg);
        // Booleans go out as one byte, 1 or 0. The constructor reads any non-zero byte as true.
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sort);
        dest.writeByte(this.isIntroduce ? (byte) 1 : (byte) 0);
        dest.writeString(this.playTimesZh);
        dest.writeString(this.remarks);
        dest.writeString(this.columnId);
        dest.writeString(this.columnName);
        dest.writeInt(this.donwloadNum);
        dest.writeInt(this.downloadSize);
        dest.writeInt(this.downloadTotalSize);
        // downloadSpeed is text in this class, so it is written as a string. The read side must
        // call readString at this same position, or every later field is misread.
        dest.writeString(this.downloadSpeed);
        dest.writeInt(this.downloadStatus);
        dest.writeString(this.parentId);
        dest.writeString(this.delFlag);
        dest.writeString(this.seriesId);
        dest.writeString(this.seriesName);
        dest.writeString(this.subName);
        dest.writeString(this.videoPath);
    }

    /**
     * Leaves strings null, numbers zero and flags false until the setters fill them.
     */
    public ModelThemeItem() {
    }

    /**
     * Mirrors writeToParcel field by field. Any change to one list must be made at the same
     * position in the other, since the Parcel is read purely by position.
     */
    protected ModelThemeItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readLong();
        this.updateDate = in.readLong();
        this.name = in.readString();
        this.entryNum = in.readInt();
        this.playTimes = in.readString();
        this.moduleId = in.readString();
        this.subjectId = in.readString();
        this.bgkImg = in.readString();
        this.visible = in.readByte() != 0;
        this.sort = in.readInt();
        this.isIntroduce = in.readByte() != 0;
        this.playTimesZh = in.readString();
        this.remarks = in.readString();
        this.columnId = in.readString();
        this.columnName = in.readString();
        this.donwloadNum = in.readInt();
        this.downloadSize = in.readInt();
        this.downloadTotalSize = in.readInt();
        // Reads a string here to match writeString on the write side; reading an int instead would
        // misalign all six fields that follow.
        this.downloadSpeed = in.readString();
        this.downloadStatus = in.readInt();
        this.parentId = in.readString();
        this.delFlag = in.readString();
        this.seriesId = in.readString();
        this.seriesName = in.readString();
        this.subName = in.readString();
        this.videoPath = in.readString();
    }

    /**
     * Required by Parcelable: Android uses it to rebuild items from a Parcel and to allocate typed
     * arrays when unparceling arrays.
     */
    public static final Creator<ModelThemeItem> CREATOR = new Creator<ModelThemeItem>() {
        @Override
        public ModelThemeItem createFromParcel(Parcel source) {
            return new ModelThemeItem(source);
        }

        @Override
        public ModelThemeItem[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill.
            return new ModelThemeItem[size];
        }
    };

    public String getBgkImg() {
        return bgkImg;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public int getDonwloadNum() {
        return donwloadNum;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public int getDownloadTotalSize() {
        return downloadTotalSize;
    }

    public int getEntryNum() {
        return entryNum;
    }

    public String getId() {
        return id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public String getPlayTimesZh() {
        return playTimesZh;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public int getSort() {
        return sort;
    }

    public String getSubName() {
        return subName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isIntroduce() {
        return isIntroduce;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setBgkImg(String bgkImg) {
        // Empty or null input leaves the earlier value, possibly null, unchanged rather than
        // clearing it. Non-empty input is stored as returned by Common.getOssUrl. Unparcelling
        // sets bgkImg directly, so an already converted value is not converted a second time.
        if (!TextUtils.isEmpty(bgkImg)) {
            this.bgkImg = Common.getOssUrl(bgkImg);
        }

    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setDonwloadNum(int donwloadNum) {
        this.donwloadNum = donwloadNum;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    /**
     * Stores the text as given, with no parsing or validation, so its format is whatever the
     * caller supplies.
     */
    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDownloadTotalSize(int downloadTotalSize) {
        this.downloadTotalSize = downloadTotalSize;
    }

    public void setEntryNum(int entryNum) {
        this.entryNum = entryNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(boolean introduce) {
        isIntroduce = introduce;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public void setPlayTimesZh(String playTimesZh) {
        this.playTimesZh = playTimesZh;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no parcelled field is a file descriptor.
        return 0;
    }

}
