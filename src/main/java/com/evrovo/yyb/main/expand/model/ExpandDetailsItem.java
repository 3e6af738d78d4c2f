/*
 * Carries one detail entry — names, dates, counts, timings, sort order, and image and video
 * locations — and makes it Parcelable. The three location setters turn a non-empty raw path into a
 * full address through Common. getVideoPath prefers videoPath and falls back to videoSourcePath.
 * writeToParcel and the Parcel constructor copy the stored, already converted fields directly, so
 * a round trip through a Parcel does not run the conversion a second time.
 */
package com.evrovo.yyb.main.expand.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

/**
 * Description: 探索明细
 */

public class ExpandDetailsItem implements Parcelable {

    private String id;
    private String createDate;
    private String updateDate;
    private String name;
    private String subName;
    private int playTimes;
    private String bgkImg;
    private int time;
    private String themeId;
    private String videoPath;
    private int videoSize;
    private int sort;
    private int resourceFrom;
    private boolean isHomePage;

    public void setBgkImg(String bgkImg) {
        // Null or empty input is ignored and any earlier value stays in place, so the field
        // remains null if it is never given a path.
        if(!TextUtils.isEmpty(bgkImg)) this.bgkImg = Common.getImgUrl(bgkImg);
    }

    public String getVideoPath() {
        // An unset or empty videoPath falls back to videoSourcePath, which may itself be null, so
        // callers must handle a null result.
        if (TextUtils.isEmpty(videoPath)) {
            return getVideoSourcePath();
        } else {
            return videoPath;
        }
    }

    public void setVideoPath(String videoPath) {
        if(!TextUtils.isEmpty(videoPath)) this.videoPath = Common.getVideoUrl(videoPath);
    }

    private String videoSourcePath; //视频地址

    public void setVideoSourcePath(String videoSourcePath) {
        // Converted with Common.getOssUrl, a different helper from the one videoPath uses; empty
        // input again leaves the field untouched.
        if(!TextUtils.isEmpty(videoSourcePath)) this.videoSourcePath = Common.getOssUrl(videoSourcePath);
    }

    public static final Creator<ExpandDetailsItem> CREATOR = new Creator<ExpandDetailsItem>() {
        @Override
        public ExpandDetailsItem createFromParcel(Parcel in) {
            return new ExpandDetailsItem(in);
        }

        @Override
        public ExpandDetailsItem[] newArray(int size) {
            return new ExpandDetailsItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor exactly. videoSourcePath is written
        // near the end, after resourceFrom, and the constructor reads it in that same slot.
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.name);
        dest.writeString(this.subName);
        dest.writeInt(this.playTimes);
        dest.writeString(this.bgkImg);
        dest.writeInt(this.time);
        dest.writeString(this.themeId);
        dest.writeString(this.videoPath);
        dest.writeInt(this.videoSize);
        dest.writeInt(this.sort);
        dest.writeInt(this.resourceFrom);
        dest.writeString(this.videoSourcePath);
        // The boolean travels as a byte, 1 or 0, and is read back with readByte() != 0.
        dest.writeByte(this.isHomePage ? (byte) 1 : (byte) 0);
    }

    public ExpandDetailsItem() {
    }

    /**
     * Assigns fields directly instead of through the setters, so the stored addresses are not
     * passed through Common again.
     */
    protected ExpandDetailsItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.name = in.readString();
        this.subName = in.readString();
        this.playTimes = in.readInt();
        this.bgkImg = in.readString();
        this.time = in.readInt();
        this.themeId = in.readString();
        this.videoPath = in.readString();
        this.videoSize = in.readInt();
        this.sort = in.readInt();
        this.resourceFrom = in.readInt();
        this.videoSourcePath = in.readString();
        this.isHomePage = in.readByte() != 0;
    }

    public String getBgkImg() {
        return bgkImg;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public int getResourceFrom() {
        return resourceFrom;
    }

    public int getSort() {
        return sort;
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

    public String getUpdateDate() {
        return updateDate;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public String getVideoSourcePath() {
        return videoSourcePath;
    }

    public boolean isHomePage() {
        return isHomePage;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setHomePage(boolean homePage) {
        isHomePage = homePage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public void setResourceFrom(int resourceFrom) {
        this.resourceFrom = resourceFrom;
    }

    public void setSort(int sort) {
        this.sort = sort;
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

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }
}
