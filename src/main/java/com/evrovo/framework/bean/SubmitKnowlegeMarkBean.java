/*
 * A mutable Parcelable value holding seven strings plus two ints, type and learnTime.
 * writeToParcel, readFromParcel and the Parcel constructor all use one field order, with type
 * fourth and learnTime sixth. CREATOR builds new instances through the constructor, while
 * readFromParcel refills an instance that already exists. Getters and setters expose each field
 * without checks.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SubmitKnowlegeMarkBean implements Parcelable {
    private String courseId;
    private String periodId;
    private String knowlegeId;
    private int type;
    private String name;
    private int learnTime;
    private String userId;
    private String busiId;
    private String planId;

    /**
     * Strings start null and both ints start at 0 until setters assign them.
     */
    public SubmitKnowlegeMarkBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courseId);
        dest.writeString(this.periodId);
        dest.writeString(this.knowlegeId);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeInt(this.learnTime);
        dest.writeString(this.userId);
        dest.writeString(this.busiId);
        dest.writeString(this.planId);
    }

    /**
     * Overwrites all nine fields of this instance from the Parcel's current position, in
     * writeToParcel's order, so the Parcel must be positioned at data written by that method.
     * Unlike the constructor, it fills an object that already exists rather than creating one.
     */
    public void readFromParcel(Parcel source) {
        this.courseId = source.readString();
        this.periodId = source.readString();
        this.knowlegeId = source.readString();
        this.type = source.readInt();
        this.name = source.readString();
        this.learnTime = source.readInt();
        this.userId = source.readString();
        this.busiId = source.readString();
        this.planId = source.readString();
    }

    /**
     * Repeats readFromParcel's read sequence, so any layout change has to be made in
     * writeToParcel, readFromParcel and here together.
     */
    protected SubmitKnowlegeMarkBean(Parcel in) {
        this.courseId = in.readString();
        this.periodId = in.readString();
        this.knowlegeId = in.readString();
        this.type = in.readInt();
        this.name = in.readString();
        this.learnTime = in.readInt();
        this.userId = in.readString();
        this.busiId = in.readString();
        this.planId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubmitKnowlegeMarkBean> CREATOR = new Creator<SubmitKnowlegeMarkBean>() {
        @Override
        public SubmitKnowlegeMarkBean createFromParcel(Parcel source) {
            return new SubmitKnowlegeMarkBean(source);
        }

        @Override
        public SubmitKnowlegeMarkBean[] newArray(int size) {
            return new SubmitKnowlegeMarkBean[size];
        }
    };

    public String getBusiId() {
        return busiId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getKnowlegeId() {
        return knowlegeId;
    }

    public int getLearnTime() {
        return learnTime;
    }

    public String getName() {
        return name;
    }

    public String getPeriodId() {
        return periodId;
    }

    public String getPlanId() {
        return planId;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setBusiId(String busiId) {
        this.busiId = busiId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setKnowlegeId(String knowlegeId) {
        this.knowlegeId = knowlegeId;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
