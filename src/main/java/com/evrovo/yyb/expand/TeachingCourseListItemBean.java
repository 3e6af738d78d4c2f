/*
 * Holds one course video entry as a Parcelable, so it can be passed in intents or bundles. The
 * Parcel constructor reads the fields back in the order writeToParcel writes them, and CREATOR
 * lets the platform rebuild instances and arrays. The rest of the members are plain accessors with
 * no checks.
 */
package com.evrovo.yyb.expand;

import android.os.Parcel;
import android.os.Parcelable;

public class TeachingCourseListItemBean implements Parcelable {

    /**
     * Fields are matched purely by position in the parcel, so adding one means editing the Parcel
     * constructor and writeToParcel at the same spot.
     */
    private String updateDate;
    private String videoSourcePath;
    private String bgkImg;
    /**
     * playTimes, sort and time are ints defaulting to 0. The other fields are Strings defaulting
     * to null, including isHomepage and releaseState, which hold text rather than a boolean or a
     * number.
     */
    private int playTimes;
    private String resourceFrom;
    private String expModuleId;
    private int sort;
    /**
     * playTimesZh is separate display text for the count and is not computed from playTimes.
     */
    private String playTimesZh;
    private String isHomepage;
    private String videoPath;
    private String name;
    private String id;
    private String releaseState;
    private int time;
    private String createDate;

    /**
     * Creates an empty entry with null strings and zero ints, for filling through the setters.
     */
    public TeachingCourseListItemBean() {
    }

    /**
     * Reads the 15 fields in writeToParcel's order; a swapped pair would put values into the wrong
     * fields.
     */
    protected TeachingCourseListItemBean(Parcel in) {
        updateDate = in.readString();
        videoSourcePath = in.readString();
        bgkImg = in.readString();
        playTimes = in.readInt();
        resourceFrom = in.readString();
        expModuleId = in.readString();
        sort = in.readInt();
        playTimesZh = in.readString();
        isHomepage = in.readString();
        videoPath = in.readString();
        name = in.readString();
        id = in.readString();
        releaseState = in.readString();
        time = in.readInt();
        createDate = in.readString();
    }

    /**
     * newArray returns an array of nulls of the given size, for the caller to fill.
     */
    public static final Creator<TeachingCourseListItemBean> CREATOR = new Creator<TeachingCourseListItemBean>() {
        @Override
        public TeachingCourseListItemBean createFromParcel(Parcel in) {
            return new TeachingCourseListItemBean(in);
        }

        @Override
        public TeachingCourseListItemBean[] newArray(int size) {
            return new TeachingCourseListItemBean[size];
        }
    };

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getVideoSourcePath() {
        return videoSourcePath;
    }

    public void setVideoSourcePath(String videoSourcePath) {
        this.videoSourcePath = videoSourcePath;
    }

    public String getBgkImg() {
        return bgkImg;
    }

    public void setBgkImg(String bgkImg) {
        this.bgkImg = bgkImg;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public String getResourceFrom() {
        return resourceFrom;
    }

    public void setResourceFrom(String resourceFrom) {
        this.resourceFrom = resourceFrom;
    }

    public String getExpModuleId() {
        return expModuleId;
    }

    public void setExpModuleId(String expModuleId) {
        this.expModuleId = expModuleId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getPlayTimesZh() {
        return playTimesZh;
    }

    public void setPlayTimesZh(String playTimesZh) {
        this.playTimesZh = playTimesZh;
    }

    public String getIsHomepage() {
        return isHomepage;
    }

    public void setIsHomepage(String isHomepage) {
        this.isHomepage = isHomepage;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReleaseState() {
        return releaseState;
    }

    public void setReleaseState(String releaseState) {
        this.releaseState = releaseState;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(updateDate);
        parcel.writeString(videoSourcePath);
        parcel.writeString(bgkImg);
        parcel.writeInt(playTimes);
        parcel.writeString(resourceFrom);
        parcel.writeString(expModuleId);
        parcel.writeInt(sort);
        parcel.writeString(playTimesZh);
        parcel.writeString(isHomepage);
        parcel.writeString(videoPath);
        parcel.writeString(name);
        parcel.writeString(id);
        parcel.writeString(releaseState);
        parcel.writeInt(time);
        parcel.writeString(createDate);
    }
}
