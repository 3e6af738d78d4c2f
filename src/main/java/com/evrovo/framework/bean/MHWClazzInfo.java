/*
 * Holds eight string values and copies them to and from an Android Parcel. The fields, getters and
 * setters are independent, with no derived values and no checks. Serialisation depends only on
 * position: writeToParcel writes the eight strings in a fixed sequence, and the Parcel constructor
 * reads them back in that same sequence. Since all eight values are strings, a reordering on only
 * one side would not fail at runtime. It would instead deliver values into the wrong fields.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MHWClazzInfo implements Parcelable {

    /**
     * Every field is a String, including mHkfhrkStatus and mGraduateType. None of them is
     * converted or checked here.
     */
    private String mClazzId;
    private String mClazzName;
    private String mUserId;
    private String mStudentName;
    private String mGradeName;
    private String mHkfhrkStatus;
    private String mGraduateType;
    private String mRelation;

    public MHWClazzInfo() {
    }

    /**
     * The read order runs mClazzId, mClazzName, mUserId, mStudentName, mGradeName, mHkfhrkStatus,
     * mGraduateType, mRelation. It differs from the alphabetical order of the getters below.
     */
    protected MHWClazzInfo(Parcel in) {
        mClazzId = in.readString();
        mClazzName = in.readString();
        mUserId = in.readString();
        mStudentName = in.readString();
        mGradeName = in.readString();
        mHkfhrkStatus = in.readString();
        mGraduateType = in.readString();
        mRelation = in.readString();
    }

    /**
     * Lets the framework rebuild instances and typed arrays of this record from a Parcel.
     */
    public static final Creator<MHWClazzInfo> CREATOR = new Creator<MHWClazzInfo>() {
        @Override
        public MHWClazzInfo createFromParcel(Parcel in) {
            return new MHWClazzInfo(in);
        }

        @Override
        public MHWClazzInfo[] newArray(int size) {
            return new MHWClazzInfo[size];
        }
    };

    public String getClazzId() {
        return mClazzId;
    }

    public String getClazzName() {
        return mClazzName;
    }

    public String getGradeName() {
        return mGradeName;
    }

    public String getGraduateType() {
        return mGraduateType;
    }

    public String getHkfhrkStatus() {
        return mHkfhrkStatus;
    }

    public String getRelation() {
        return mRelation;
    }

    public String getStudentName() {
        return mStudentName;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setClazzId(String clazzId) {
        mClazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        mClazzName = clazzName;
    }

    public void setGradeName(String gradeName) {
        mGradeName = gradeName;
    }

    public void setGraduateType(String graduateType) {
        mGraduateType = graduateType;
    }

    public void setHkfhrkStatus(String hkfhrkStatus) {
        mHkfhrkStatus = hkfhrkStatus;
    }

    public void setRelation(String relation) {
        mRelation = relation;
    }

    public void setStudentName(String studentName) {
        mStudentName = studentName;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mClazzId);
        dest.writeString(mClazzName);
        dest.writeString(mUserId);
        dest.writeString(mStudentName);
        dest.writeString(mGradeName);
        dest.writeString(mHkfhrkStatus);
        dest.writeString(mGraduateType);
        dest.writeString(mRelation);
    }

}
