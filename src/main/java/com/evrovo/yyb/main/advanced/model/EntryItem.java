/*
 * Holds one video entry whose fields are all strings, and passes it between Android components as
 * a Parcelable. The background-image and video setters pass incoming values through Common's
 * getImgUrl, getVideoUrl and getOssUrl before storing them. writeToParcel and the Parcel
 * constructor handle all sixteen fields in declaration order. The constructor assigns the stored,
 * already converted strings directly, so a Parcel round trip does not run them through Common a
 * second time.
 */
package com.evrovo.yyb.main.advanced.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

public class EntryItem implements Parcelable {

    private String id;
    private String createDate;
    private String updateDate;
    private String name;
    private String playTimes;
    /**
     * When set through setBgkImg, this holds the value returned by Common.getImgUrl rather than
     * the raw input.
     */
    private String bgkImg;
    private String time;
    private String themeId;
    private String videoPath;
    private String videoSourcePath;
    private String videoSize;
    private String sort;
    private String resourceFrom;
    private String isHomePage;
    private String moduleId;
    private String playTimesZh;

    /**
     * A null or empty argument is ignored and the previous value stays. setVideoPath and
     * setVideoSourcePath, by contrast, pass every argument to Common, including null or empty
     * ones.
     */
    public void setBgkImg(String bgkImg) {
        if (!TextUtils.isEmpty(bgkImg))
            this.bgkImg = Common.getImgUrl(bgkImg);
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = Common.getVideoUrl(videoPath);
    }

    public void setVideoSourcePath(String videoSourcePath) {
        // Uses getOssUrl, a different converter from the getVideoUrl used by setVideoPath.
        this.videoSourcePath = Common.getOssUrl(videoSourcePath);
    }

    /**
     * No-arg constructor so an instance can be built empty and filled through setters.
     */
    public EntryItem() {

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

    public String getIsHomePage() {
        return isHomePage;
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

    public String getResourceFrom() {
        return resourceFrom;
    }

    public String getSort() {
        return sort;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getTime() {
        return time;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public String getVideoSourcePath() {
        return videoSourcePath;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsHomePage(String isHomePage) {
        this.isHomePage = isHomePage;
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

    public void setResourceFrom(String resourceFrom) {
        this.resourceFrom = resourceFrom;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field as a string in declaration order; the Parcel constructor reads them in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.name);
        dest.writeString(this.playTimes);
        dest.writeString(this.bgkImg);
        dest.writeString(this.time);
        dest.writeString(this.themeId);
        dest.writeString(this.videoPath);
        dest.writeString(this.videoSourcePath);
        dest.writeString(this.videoSize);
        dest.writeString(this.sort);
        dest.writeString(this.resourceFrom);
        dest.writeString(this.isHomePage);
        dest.writeString(this.moduleId);
        dest.writeString(this.playTimesZh);
    }

    /**
     * Assigns fields directly instead of calling the setters, so URLs converted before writing are
     * not passed to Common again.
     */
    protected EntryItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.name = in.readString();
        this.playTimes = in.readString();
        this.bgkImg = in.readString();
        this.time = in.readString();
        this.themeId = in.readString();
        this.videoPath = in.readString();
        this.videoSourcePath = in.readString();
        this.videoSize = in.readString();
        this.sort = in.readString();
        this.resourceFrom = in.readString();
        this.isHomePage = in.readString();
        this.moduleId = in.readString();
        this.playTimesZh = in.readString();
    }

    /**
     * Android uses this to rebuild EntryItem objects and arrays from a Parcel.
     */
    public static final Creator<EntryItem> CREATOR = new Creator<EntryItem>() {
        @Override
        public EntryItem createFromParcel(Parcel source) {
            return new EntryItem(source);
        }

        @Override
        public EntryItem[] newArray(int size) {
            return new EntryItem[size];
        }
    };

}
