/*
 * Holds one listening-and-speaking video item (ids, name, play counts, visibility, sort order)
 * plus local download progress, and passes it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same nineteen fields in the same order, and
 * that order is the only thing linking bytes to fields. CREATOR is how a Parcel rebuilds
 * instances. Every setter stores its value as given except setBgkImg, which converts non-empty
 * input through Common.getImgUrl and ignores empty or null input.
 */
package com.evrovo.yyb.main.extracurricular.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

/**
 * 课外听说视频
 */

public class ExtracurricularVideoItem implements Parcelable {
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
    private int donwloadNum; // 课外听说视频下载数量
    private int downloadSize; // 课外听说视频下载的个数，获取本地获取
    private int downloadTotalSize; // 下载总数，抓取的课外听说内容的总数量
    private int downloadSpeed; // 下载速度
    private int downloadStatus; // 下载状态

    @Override
    public int describeContents() {
        // Returns 0 because none of the parcelled fields is a file descriptor, so the parcel
        // carries no special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel layout. The Parcel constructor reads values back by position,
        // so adding, removing or reordering a field here without the same change there shifts
        // every later value.
        dest.writeString(this.id);
        dest.writeLong(this.createDate);
        dest.writeLong(this.updateDate);
        dest.writeString(this.name);
        dest.writeInt(this.entryNum);
        dest.writeString(this.playTimes);
        dest.writeString(this.moduleId);
        dest.writeString(this.subjectId);
        dest.writeString(this.bgkImg);
        // Booleans go out as one byte: 1 for true, 0 for false. The constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sort);
        dest.writeByte(this.isIntroduce ? (byte) 1 : (byte) 0);
        dest.writeString(this.playTimesZh);
        dest.writeString(this.remarks);
        dest.writeInt(this.donwloadNum);
        dest.writeInt(this.downloadSize);
        dest.writeInt(this.downloadTotalSize);
        dest.writeInt(this.downloadSpeed);
        dest.writeInt(this.downloadStatus);
    }

    /**
     * Leaves strings null, numbers zero and flags false, for filling in through the setters.
     */
    public ExtracurricularVideoItem() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A Parcel holds no field names, so a mismatch
     * assigns data to the wrong fields instead of failing cleanly.
     */
    protected ExtracurricularVideoItem(Parcel in) {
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
        this.donwloadNum = in.readInt();
        this.downloadSize = in.readInt();
        this.downloadTotalSize = in.readInt();
        this.downloadSpeed = in.readInt();
        this.downloadStatus = in.readInt();
    }

    /**
     * Required by the Parcelable contract: Android calls it to recreate items from a Parcel and to
     * allocate typed arrays when unparceling arrays of items.
     */
    public static final Creator<ExtracurricularVideoItem> CREATOR = new Creator<ExtracurricularVideoItem>() {
        @Override
        public ExtracurricularVideoItem createFromParcel(Parcel source) {
            return new ExtracurricularVideoItem(source);
        }

        @Override
        public ExtracurricularVideoItem[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill.
            return new ExtracurricularVideoItem[size];
        }
    };

    public String getBgkImg() {
        return bgkImg;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getDonwloadNum() {
        return donwloadNum;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public int getDownloadSpeed() {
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

    public String getPlayTimes() {
        return playTimes;
    }

    public String getPlayTimesZh() {
        return playTimesZh;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getSort() {
        return sort;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public boolean isIntroduce() {
        return isIntroduce;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setBgkImg(String bgkImg) {
        // Empty or null input is ignored, so the previous value, possibly null, is kept rather
        // than cleared. Non-empty input is stored as returned by Common.getImgUrl, not as given.
        // The Parcel constructor assigns bgkImg directly, so an unparcelled value is not passed
        // through getImgUrl again.
        if (!TextUtils.isEmpty(bgkImg)) {
            this.bgkImg = Common.getImgUrl(bgkImg);
        }

    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setDonwloadNum(int donwloadNum) {
        this.donwloadNum = donwloadNum;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setDownloadSpeed(int downloadSpeed) {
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

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public void setPlayTimesZh(String playTimesZh) {
        this.playTimesZh = playTimesZh;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
