/*
 * The bean crosses screens as a Parcelable. The Parcel constructor reads the values in exactly the
 * order writeToParcel writes them: sixteen strings with the city list placed among them, then
 * three longs, then five ints. Adding, removing or reordering a field means changing both methods
 * in step; otherwise every later value is read from the wrong position. The getters and setters
 * only store and return the fields.
 */
package com.evrovo.activities.dubbingshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一次配音秀活动：标题、图片、地址、活动详情、赛区城市与年级、起止时间与服务器时间、报名人数。
 */
public class ActivityInfoItemBean implements Parcelable {

    private String id;
    private String title;
    private String titleSynopsis;
    private String type;
    private String image;
    private String imageRes;
    private String activityUrl;
    private String activityUrlRes;
    private String activitiesDetail;
    private String content;
    private String showAddress;
    private String citys;
    /**
     * Held next to citys, and parcelled separately from it; neither one is derived from the other
     * in this class.
     */
    private List<String> cityList;
    private String grades;
    private String createDate;
    private String other1;
    private long startTime;
    private long endTime;
    private long systime;
    private int initNumber;
    private int signNumber;
    private int voteTop;
    private int childrenNum;
    private int entersNumber;

    /**
     * Leaves every string and the list null and every number 0 until a setter runs.
     */
    public ActivityInfoItemBean() {
    }

    /**
     * Must mirror writeToParcel exactly. Example: if a new string were written after title but not
     * read here, titleSynopsis would receive the new value and every later field would shift by
     * one.
     */
    protected ActivityInfoItemBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        titleSynopsis = in.readString();
        type = in.readString();
        image = in.readString();
        imageRes = in.readString();
        activityUrl = in.readString();
        activityUrlRes = in.readString();
        activitiesDetail = in.readString();
        content = in.readString();
        showAddress = in.readString();
        citys = in.readString();
        // Pairs with writeStringList; a list written as null comes back null, not empty.
        cityList = in.createStringArrayList();
        grades = in.readString();
        createDate = in.readString();
        other1 = in.readString();
        // The fixed-width values follow the strings; reading an int where a long was written would
        // misalign every field after it.
        startTime = in.readLong();
        endTime = in.readLong();
        systime = in.readLong();
        initNumber = in.readInt();
        signNumber = in.readInt();
        voteTop = in.readInt();
        childrenNum = in.readInt();
        entersNumber = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(titleSynopsis);
        dest.writeString(type);
        dest.writeString(image);
        dest.writeString(imageRes);
        dest.writeString(activityUrl);
        dest.writeString(activityUrlRes);
        dest.writeString(activitiesDetail);
        dest.writeString(content);
        dest.writeString(showAddress);
        dest.writeString(citys);
        dest.writeStringList(cityList);
        dest.writeString(grades);
        dest.writeString(createDate);
        dest.writeString(other1);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(systime);
        dest.writeInt(initNumber);
        dest.writeInt(signNumber);
        dest.writeInt(voteTop);
        dest.writeInt(childrenNum);
        dest.writeInt(entersNumber);
    }

    @Override
    public int describeContents() {
        // 0 means the written contents hold no file descriptors.
        return 0;
    }

    /**
     * The Parcel framework locates this public static field by the name CREATOR to rebuild
     * instances; it delegates to the protected Parcel constructor.
     */
    public static final Creator<ActivityInfoItemBean> CREATOR = new Creator<ActivityInfoItemBean>() {
        @Override
        public ActivityInfoItemBean createFromParcel(Parcel in) {
            return new ActivityInfoItemBean(in);
        }

        @Override
        public ActivityInfoItemBean[] newArray(int size) {
            // Used by the framework when it unparcels arrays of this type; every slot starts null.
            return new ActivityInfoItemBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleSynopsis() {
        return titleSynopsis;
    }

    public void setTitleSynopsis(String titleSynopsis) {
        this.titleSynopsis = titleSynopsis;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageRes() {
        return imageRes;
    }

    public void setImageRes(String imageRes) {
        this.imageRes = imageRes;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getActivityUrlRes() {
        return activityUrlRes;
    }

    public void setActivityUrlRes(String activityUrlRes) {
        this.activityUrlRes = activityUrlRes;
    }

    public String getActivitiesDetail() {
        return activitiesDetail;
    }

    public void setActivitiesDetail(String activitiesDetail) {
        this.activitiesDetail = activitiesDetail;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShowAddress() {
        return showAddress;
    }

    public void setShowAddress(String showAddress) {
        this.showAddress = showAddress;
    }

    public String getCitys() {
        return citys;
    }

    public void setCitys(String citys) {
        this.citys = citys;
    }

    /**
     * Returns the held list itself, so changes the caller makes show up in this bean and in
     * anything parcelled from it later.
     */
    public List<String> getCityList() {
        return cityList;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    public String getGrades() {
        return grades;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getOther1() {
        return other1;
    }

    public void setOther1(String other1) {
        this.other1 = other1;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getSystime() {
        return systime;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    public int getInitNumber() {
        return initNumber;
    }

    public void setInitNumber(int initNumber) {
        this.initNumber = initNumber;
    }

    public int getSignNumber() {
        return signNumber;
    }

    public void setSignNumber(int signNumber) {
        this.signNumber = signNumber;
    }

    public int getVoteTop() {
        return voteTop;
    }

    public void setVoteTop(int voteTop) {
        this.voteTop = voteTop;
    }

    public int getChildrenNum() {
        return childrenNum;
    }

    public void setChildrenNum(int childrenNum) {
        this.childrenNum = childrenNum;
    }

    public int getEntersNumber() {
        return entersNumber;
    }

    public void setEntersNumber(int entersNumber) {
        this.entersNumber = entersNumber;
    }
}
