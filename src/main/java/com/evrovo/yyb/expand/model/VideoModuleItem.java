/*
 * Describes a video module entry with its identity, dates, images, visibility flags, sort order
 * and per-audience show flags, and parcels all of it for passing between Android components. The
 * two image setters turn a non-empty value into a full URL through Common.getBookImgUrl. The
 * Parcel constructor restores the stored strings directly, so a URL is converted only once.
 */
package com.evrovo.yyb.expand.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

public class VideoModuleItem  implements Parcelable {

    private String id;
    private String createDate;
    private String updateDate;
    private String name;
    private String thumbImg;
    private String bgkImg;
    private boolean visible;
    private boolean pcVisible;
    private int sort;
    private boolean isFather;
    private String type;
    private boolean teacherShow;
    private boolean studentShow;
    private boolean vipShow;

    public String getBgkImg() {
        return bgkImg;
    }

    public void setThumbImg(String thumbImg) {
        // A null or empty value is ignored and the previous thumbnail stays in place, so this
        // setter cannot clear the field.
        if(!TextUtils.isEmpty(thumbImg)){
            this.thumbImg = Common.getBookImgUrl(thumbImg);
        }
    }

    public void setBgkImg(String bgkImg) {
        // Same rule as setThumbImg: empty input leaves bgkImg unchanged, and any other input is
        // stored as the result of Common.getBookImgUrl rather than as the raw path.
        if(!TextUtils.isEmpty(bgkImg)){
            this.bgkImg = Common.getBookImgUrl(bgkImg);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in declaration order, strings as strings, sort as an int and each
        // boolean as a byte of 1 or 0; the Parcel constructor must follow this same sequence.
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.name);
        dest.writeString(this.thumbImg);
        dest.writeString(this.bgkImg);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pcVisible ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sort);
        dest.writeByte(this.isFather ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeByte(this.teacherShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.studentShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vipShow ? (byte) 1 : (byte) 0);
    }

    public VideoModuleItem() {
    }

    protected VideoModuleItem(Parcel in) {
        // Assigns fields directly instead of through the setters, so images already turned into
        // URLs are not passed to getBookImgUrl a second time and empty strings come through
        // unchanged.
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.name = in.readString();
        this.thumbImg = in.readString();
        this.bgkImg = in.readString();
        // Any non-zero byte reads as true, matching the 1 and 0 written by writeToParcel.
        this.visible = in.readByte() != 0;
        this.pcVisible = in.readByte() != 0;
        this.sort = in.readInt();
        this.isFather = in.readByte() != 0;
        this.type = in.readString();
        this.teacherShow = in.readByte() != 0;
        this.studentShow = in.readByte() != 0;
        this.vipShow = in.readByte() != 0;
    }

    public static final Parcelable.Creator<VideoModuleItem> CREATOR = new Parcelable.Creator<VideoModuleItem>() {
        @Override
        public VideoModuleItem createFromParcel(Parcel source) {
            return new VideoModuleItem(source);
        }

        @Override
        public VideoModuleItem[] newArray(int size) {
            return new VideoModuleItem[size];
        }
    };

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public String getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    /**
     * The getter is isFather and the setter is setFather, so the bean-style property name is
     * father even though the field is named isFather.
     */
    public boolean isFather() {
        return isFather;
    }

    public boolean isPcVisible() {
        return pcVisible;
    }

    public boolean isStudentShow() {
        return studentShow;
    }

    public boolean isTeacherShow() {
        return teacherShow;
    }

    public boolean isVipShow() {
        return vipShow;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFather(boolean father) {
        // Plain assignment with no check, unlike the image setters.
        isFather = father;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPcVisible(boolean pcVisible) {
        this.pcVisible = pcVisible;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStudentShow(boolean studentShow) {
        this.studentShow = studentShow;
    }

    public void setTeacherShow(boolean teacherShow) {
        this.teacherShow = teacherShow;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setVipShow(boolean vipShow) {
        this.vipShow = vipShow;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
