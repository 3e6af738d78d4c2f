/*
 * Holds one video resource in the expand module and carries it between Android components as a
 * Parcelable. Most fields are plain values with getters and setters, but the background image and
 * the two video path setters convert raw paths into full URLs through Common before storing them.
 * They also keep the raw path in videoSimplePath. getVideoPath falls back to the source path when
 * no video path is set. writeToParcel and the Parcel constructor must handle fields in the same
 * order, because the Parcel holds no field names.
 */
package com.evrovo.yyb.expand.expandPlay.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

public class ExpandVideoItem implements Parcelable {

    private String id;
    private String name;
    private String msg; // 描述
    private String bgkImg;//资源图片
    private String videoPath;//视频文件路径
    private String subName;
    private String saveFilePath;//下载保存路径，用于离线播放
    /**
     * Both IDs start at -1, not 0, so a value that was never set can be told apart from a real ID
     * of 0. The progress and status fields start at 0.
     */
    private int downLoadId=-1, sqlId =-1,downLoadProgress,downLoadStatus;
    private String coverImage;
    private boolean needUpdate;
    private long createDate,updateDate;
    private String playTimes;
    private String themeId;
    private String videoSimplePath;
    private boolean collectStatus;
    private int sort;
    private int resourceFrom;
    private String videoSourcePath;
    private String playTimesZh;
    private String remarks;
    private int time;
    private int videoSize;
    private String videoDesc;
    private String shareType;
    private String expModuleId;

    /**
     * Returns true only when videoPath is null or empty. In that case getVideoPath returns
     * videoSourcePath instead.
     */
    public boolean isLocalPath() {
        return TextUtils.isEmpty(videoPath);
    }

    public void setBgkImg(String bgkImg) {
        // Stores the converted URL, not the raw value, so getBgkImg returns whatever
        // Common.getOssUrl produced.
        this.bgkImg = Common.getOssUrl(bgkImg);
    }

    public String getVideoPath() {
        // When no playable URL was set, the source URL is used. Both may be null, so callers can
        // still get null.
        if (TextUtils.isEmpty(videoPath)) {
            return getVideoSourcePath();
        }
        return videoPath;
    }

    public void setVideoPath(String imgPath) {
        // Null or empty input is ignored and the previous URL is kept. A non-empty path replaces
        // videoSimplePath with the raw input and videoPath with its Common.getVideoUrl form.
        if(!TextUtils.isEmpty(imgPath)){
            this.videoSimplePath = imgPath;
            this.videoPath = Common.getVideoUrl(imgPath);
        }
    }

    public void setVideoSourcePath(String videoSourcePath) {
        // Shares videoSimplePath with setVideoPath, so whichever of the two setters runs last
        // decides the raw path kept there. Empty input leaves both fields unchanged.
        if(!TextUtils.isEmpty(videoSourcePath)){
            this.videoSimplePath = videoSourcePath;
            this.videoSourcePath = Common.getOssUrl(videoSourcePath);
        }
    }

    public ExpandVideoItem() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the Parcel layout and must match the read order in the Parcel
        // constructor exactly. Adding, removing or reordering a field on only one side makes every
        // later field read the wrong bytes.
        dest.writeString(this.id);
        dest.writeString(this.saveFilePath);
        dest.writeInt(this.downLoadId);
        dest.writeInt(this.sqlId);
        dest.writeInt(this.downLoadProgress);
        dest.writeInt(this.downLoadStatus);
        dest.writeString(this.coverImage);
        dest.writeString(this.name);
        dest.writeString(this.msg);
        // Booleans go through as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.needUpdate ? (byte) 1 : (byte) 0);
        dest.writeLong(this.createDate);
        dest.writeLong(this.updateDate);
        dest.writeString(this.subName);
        dest.writeString(this.bgkImg);
        dest.writeString(this.playTimes);
        dest.writeString(this.themeId);
        dest.writeString(this.videoPath);
        dest.writeString(this.videoSimplePath);
        dest.writeByte(this.collectStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sort);
        dest.writeInt(this.resourceFrom);
        dest.writeString(this.videoSourcePath);
        dest.writeString(this.playTimesZh);
        dest.writeString(this.remarks);
        dest.writeInt(this.time);
        dest.writeInt(this.videoSize);
        dest.writeString(this.videoDesc);
        dest.writeString(this.shareType);
        dest.writeString(this.expModuleId);
    }

    protected ExpandVideoItem(Parcel in) {
        // Assigns the fields directly instead of calling the setters. The stored URLs were already
        // converted before writing, and passing them through Common a second time would alter
        // them.
        this.id = in.readString();
        this.saveFilePath = in.readString();
        this.downLoadId = in.readInt();
        this.sqlId = in.readInt();
        this.downLoadProgress = in.readInt();
        this.downLoadStatus = in.readInt();
        this.coverImage = in.readString();
        this.name = in.readString();
        this.msg = in.readString();
        this.needUpdate = in.readByte() != 0;
        this.createDate = in.readLong();
        this.updateDate = in.readLong();
        this.subName = in.readString();
        this.bgkImg = in.readString();
        this.playTimes = in.readString();
        this.themeId = in.readString();
        this.videoPath = in.readString();
        this.videoSimplePath = in.readString();
        this.collectStatus = in.readByte() != 0;
        this.sort = in.readInt();
        this.resourceFrom = in.readInt();
        this.videoSourcePath = in.readString();
        this.playTimesZh = in.readString();
        this.remarks = in.readString();
        this.time = in.readInt();
        this.videoSize = in.readInt();
        this.videoDesc = in.readString();
        this.shareType = in.readString();
        this.expModuleId = in.readString();
    }

    /**
     * Lets the Android framework rebuild items, and arrays of items, from a Parcel through the
     * Parcel constructor.
     */
    public static final Creator<ExpandVideoItem> CREATOR = new Creator<ExpandVideoItem>() {
        @Override
        public ExpandVideoItem createFromParcel(Parcel source) {
            return new ExpandVideoItem(source);
        }

        @Override
        public ExpandVideoItem[] newArray(int size) {
            return new ExpandVideoItem[size];
        }
    };

    public String getBgkImg() {
        return bgkImg;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getDownLoadId() {
        return downLoadId;
    }

    public int getDownLoadProgress() {
        return downLoadProgress;
    }

    public int getDownLoadStatus() {
        return downLoadStatus;
    }

    public String getExpModuleId() {
        return expModuleId;
    }

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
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

    public int getResourceFrom() {
        return resourceFrom;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public String getShareType() {
        return shareType;
    }

    public int getSort() {
        return sort;
    }

    public int getSqlId() {
        return sqlId;
    }

    public String getSubName() {
        return subName;
    }

    public String getThemeId() {
        return themeId;
    }

    public int getTime() {
        return time;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public String getVideoSimplePath() {
        return videoSimplePath;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public String getVideoSourcePath() {
        return videoSourcePath;
    }

    public boolean isCollectStatus() {
        return collectStatus;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setCollectStatus(boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setDownLoadId(int downLoadId) {
        this.downLoadId = downLoadId;
    }

    public void setDownLoadProgress(int downLoadProgress) {
        this.downLoadProgress = downLoadProgress;
    }

    public void setDownLoadStatus(int downLoadStatus) {
        this.downLoadStatus = downLoadStatus;
    }

    public void setExpModuleId(String expModuleId) {
        this.expModuleId = expModuleId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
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

    public void setResourceFrom(int resourceFrom) {
        this.resourceFrom = resourceFrom;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSqlId(int sqlId) {
        this.sqlId = sqlId;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public void setVideoSimplePath(String videoSimplePath) {
        // Sets the raw path directly without touching videoPath or videoSourcePath. A later call
        // to either path setter overwrites this value.
        this.videoSimplePath = videoSimplePath;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }
}
