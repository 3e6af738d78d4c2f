/*
 * Describes a dubbing division, all held as strings: its activity, province and city, grade,
 * linked dubbing and resource with that resource's cover, a type, a division number and a
 * competition number. It is parceled so it can be passed on its own or nested inside
 * DubbingStatisticsInfoItem, whose readParcelable call rebuilds it through this class's CREATOR
 * and Parcel constructor. The fifteen strings are written and read in declaration order. Only
 * setResourceCover changes its input, passing it through Common.getImgUrl before storing.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class DubbingUserRoleDivisionItem implements Parcelable {

    /**
     * readParcelable in DubbingStatisticsInfoItem finds this field by name to rebuild nested
     * divisions, so it must remain public, static and named CREATOR.
     */
    public static final Creator<DubbingUserRoleDivisionItem> CREATOR = new Creator<DubbingUserRoleDivisionItem>() {
        @Override
        public DubbingUserRoleDivisionItem createFromParcel(Parcel source) {
            return new DubbingUserRoleDivisionItem(source);
        }

        @Override
        public DubbingUserRoleDivisionItem[] newArray(int size) {
            return new DubbingUserRoleDivisionItem[size];
        }
    };

    private String id;
    private String createDate;
    private String updateDate;
    private String activityId;
    private String province;
    private String city;
    private String grade;//哪个年级
    private String dubbingId;
    private String resourceId;
    private String resourceAddress;
    private String resourceName;
    private String resourceCover;
    private String type;
    private String divisionNo;
    private String competitionNum;//赛事编号

    /**
     * Stores the result of Common.getImgUrl, not the raw argument, so getResourceCover returns the
     * processed value. The Parcel constructor below assigns resourceCover directly and so does not
     * run the conversion again.
     */
    public void setResourceCover(String resourceCover) {
        this.resourceCover = Common.getImgUrl(resourceCover);
    }

    /**
     * Leaves all fifteen strings null until the setters fill them.
     */
    public DubbingUserRoleDivisionItem() {

    }


    /**
     * Written in field declaration order. Since every field is a String, each null field is
     * written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.activityId);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.grade);
        dest.writeString(this.dubbingId);
        dest.writeString(this.resourceId);
        dest.writeString(this.resourceAddress);
        dest.writeString(this.resourceName);
        dest.writeString(this.resourceCover);
        dest.writeString(this.type);
        dest.writeString(this.divisionNo);
        dest.writeString(this.competitionNum);
    }

    /**
     * Mirrors writeToParcel line for line. If the resourceName read were removed, resourceName
     * would receive the cover string, and every later field would shift by one, leaving
     * competitionNum without its value.
     */
    protected DubbingUserRoleDivisionItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.activityId = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.grade = in.readString();
        this.dubbingId = in.readString();
        this.resourceId = in.readString();
        this.resourceAddress = in.readString();
        this.resourceName = in.readString();
        this.resourceCover = in.readString();
        this.type = in.readString();
        this.divisionNo = in.readString();
        this.competitionNum = in.readString();
    }

    /**
     * Zero, because none of the fifteen strings is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getCity() {
        return city;
    }

    public String getCompetitionNum() {
        return competitionNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDivisionNo() {
        return divisionNo;
    }

    public String getDubbingId() {
        return dubbingId;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }

    public String getResourceAddress() {
        return resourceAddress;
    }

    public String getResourceCover() {
        return resourceCover;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompetitionNum(String competitionNum) {
        this.competitionNum = competitionNum;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDivisionNo(String divisionNo) {
        this.divisionNo = divisionNo;
    }

    public void setDubbingId(String dubbingId) {
        this.dubbingId = dubbingId;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setResourceAddress(String resourceAddress) {
        this.resourceAddress = resourceAddress;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

}
