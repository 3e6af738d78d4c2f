/*
 * Holds one application record for an activity as sixteen string fields and carries it between
 * Android components through Parcel. The model layer fills it with fastjson from the "apply"
 * object of a server reply, starting from the public no-arg constructor. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, because a Parcel stores values by
 * position and not by name.
 */
package com.evrovo.activities.words.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a String, including isPractice, delFlag and grade, so any number or flag the
 * server sends is held as text and has to be compared or converted as text by whoever reads it.
 */
public class ApplyBean implements Parcelable {
    private String createDate;

    private String updateDate;

    private String competitionNum;

    private String userId;

    private String inviterCode;

    private String myCode;

    private String divisionId;

    private String isPractice;

    private String delFlag;

    private String updateBy;

    private String id;

    private String activityId;

    private String grade;

    private String divisionName;

    private String createBy;

    /**
     * Kept as raw text; nothing in this class parses it, so a reader that needs its contents must
     * decode it separately.
     */
    private String infoJson;

    /**
     * Left empty for JSON binding and for filling the record by hand through setters; every field
     * starts as null.
     */
    public ApplyBean() {

    }

    /**
     * Rebuilds the record from a Parcel written by writeToParcel, reading the sixteen strings in
     * exactly the order they were written; a field written as null comes back as null. A new field
     * has to go at the same position here and in writeToParcel, or every later field shifts into
     * the wrong slot.
     */
    protected ApplyBean(Parcel in) {
        createDate = in.readString();
        updateDate = in.readString();
        competitionNum = in.readString();
        userId = in.readString();
        inviterCode = in.readString();
        myCode = in.readString();
        divisionId = in.readString();
        isPractice = in.readString();
        delFlag = in.readString();
        updateBy = in.readString();
        id = in.readString();
        activityId = in.readString();
        grade = in.readString();
        divisionName = in.readString();
        createBy = in.readString();
        infoJson = in.readString();
    }

    /**
     * Lets Android recreate an ApplyBean, or an array of them, from a Parcel; it must stay public,
     * static and named CREATOR for the framework to find it.
     */
    public static final Creator<ApplyBean> CREATOR = new Creator<ApplyBean>() {
        @Override
        public ApplyBean createFromParcel(Parcel in) {
            return new ApplyBean(in);
        }

        @Override
        public ApplyBean[] newArray(int size) {
            // Returns an array of the requested length holding only nulls.
            return new ApplyBean[size];
        }
    };

    public String getActivityId() {
        return activityId;
    }

    public String getCompetitionNum() {
        return competitionNum;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public String getInfoJson() {
        return infoJson;
    }

    public String getInviterCode() {
        return inviterCode;
    }

    public String getIsPractice() {
        return isPractice;
    }

    public String getMyCode() {
        return myCode;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCompetitionNum(String competitionNum) {
        this.competitionNum = competitionNum;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfoJson(String infoJson) {
        this.infoJson = infoJson;
    }

    public void setInviterCode(String inviterCode) {
        this.inviterCode = inviterCode;
    }

    public void setIsPractice(String isPractice) {
        this.isPractice = isPractice;
    }

    public void setMyCode(String myCode) {
        this.myCode = myCode;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled form holds no file descriptors, which fits because only
        // strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createDate);
        dest.writeString(updateDate);
        dest.writeString(competitionNum);
        dest.writeString(userId);
        dest.writeString(inviterCode);
        dest.writeString(myCode);
        dest.writeString(divisionId);
        dest.writeString(isPractice);
        dest.writeString(delFlag);
        dest.writeString(updateBy);
        dest.writeString(id);
        dest.writeString(activityId);
        dest.writeString(grade);
        dest.writeString(divisionName);
        dest.writeString(createBy);
        dest.writeString(infoJson);
    }
}
