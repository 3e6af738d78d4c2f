/*
 * Describes one assigned activity: its id and type, a list of string details, and the list of
 * class entries it was assigned to. It is Parcelable, and the class entries are nested through
 * AssignClazzActivityClazzInfo.CREATOR, so each entry is flattened in that type's own field order.
 * Writing and both reading paths follow the same sequence: id, type, string list, typed list.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 布置的班级活动信息实体
 */
public class AssignClazzActivityInfo implements Parcelable {

    private String activityId;
    private String activityType;
    /**
     * Either list may be null; Parcel writes a null list as a negative length and reads it back as
     * null, not as an empty list, so callers must null-check both getters.
     */
    private List<String> clazzDetails;
    private List<AssignClazzActivityClazzInfo> classList;

    public AssignClazzActivityInfo() {

    }

    public static final Creator<AssignClazzActivityInfo> CREATOR = new Creator<AssignClazzActivityInfo>() {
        @Override
        public AssignClazzActivityInfo createFromParcel(Parcel source) {
            return new AssignClazzActivityInfo(source);
        }

        @Override
        public AssignClazzActivityInfo[] newArray(int size) {
            return new AssignClazzActivityInfo[size];
        }
    };

    /**
     * Reads must mirror writeToParcel exactly; if the two list reads were swapped, class entries
     * would be decoded from string data and every later value would be misread.
     */
    protected AssignClazzActivityInfo(Parcel in) {
        this.activityId = in.readString();
        this.activityType = in.readString();
        this.clazzDetails = in.createStringArrayList();
        this.classList = in.createTypedArrayList(AssignClazzActivityClazzInfo.CREATOR);
    }

    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.activityId);
        parcel.writeString(this.activityType);
        parcel.writeStringList(this.clazzDetails);
        parcel.writeTypedList(this.classList);
    }

    public void readFromParcel(Parcel source) {
        this.activityId = source.readString();
        this.activityType = source.readString();
        this.clazzDetails = source.createStringArrayList();
        this.classList = source.createTypedArrayList(AssignClazzActivityClazzInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public List<AssignClazzActivityClazzInfo> getClassList() {
        return classList;
    }

    public List<String> getClazzDetails() {
        return clazzDetails;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setClassList(List<AssignClazzActivityClazzInfo> classList) {
        this.classList = classList;
    }

    public void setClazzDetails(List<String> clazzDetails) {
        this.clazzDetails = clazzDetails;
    }
}
