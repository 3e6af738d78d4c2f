/*
 * Describes one assigned unified test: its own id, an activity id, paper and series ids and names,
 * a test time, the target class, grade, school and creator. It is a flat Parcelable with eleven
 * strings and one int. The Parcel constructor, readFromParcel and writeToParcel all handle these
 * fields in the same fixed order, with the int in the seventh slot. UnifiedTestResp carries lists
 * of this type through MyAssignUnifiedTestInfo.CREATOR, so changing the field order here changes
 * the layout of every parcel that nests it. Getters and setters only store and return values and
 * do no checks.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我布置的统测-活动
 */
public class MyAssignUnifiedTestInfo implements Parcelable {

    private String mId;
    private String mActivityId;
    private String mPaperId;
    private String mPaperName;
    private String mSeriesId;
    private String mSeriesName;
    /**
     * The only primitive field, so it is 0 rather than null when it is never set or when the
     * object comes from the no-argument constructor.
     */
    private int mTestTime;
    private String mClazzId;
    private String mClazzName;
    private String mGrade;
    private String mSchoolId;
    private String mCreateBy;

    public MyAssignUnifiedTestInfo() {

    }

    /**
     * Parcel.createTypedArrayList calls this to rebuild each element of a nested list; newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<MyAssignUnifiedTestInfo> CREATOR = new Creator<MyAssignUnifiedTestInfo>() {
        @Override
        public MyAssignUnifiedTestInfo createFromParcel(Parcel source) {
            return new MyAssignUnifiedTestInfo(source);
        }

        @Override
        public MyAssignUnifiedTestInfo[] newArray(int size) {
            return new MyAssignUnifiedTestInfo[size];
        }
    };

    protected MyAssignUnifiedTestInfo(Parcel in) {
        this.mId = in.readString();
        this.mActivityId = in.readString();
        this.mPaperId = in.readString();
        this.mPaperName = in.readString();
        this.mSeriesId = in.readString();
        this.mSeriesName = in.readString();
        // Read as an int between the series name and the class id. Reading it as a string, or
        // moving it, would misalign every field read after it.
        this.mTestTime = in.readInt();
        this.mClazzId = in.readString();
        this.mClazzName = in.readString();
        this.mGrade = in.readString();
        this.mSchoolId = in.readString();
        this.mCreateBy = in.readString();
    }

    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.mId);
        parcel.writeString(this.mActivityId);
        parcel.writeString(this.mPaperId);
        parcel.writeString(this.mPaperName);
        parcel.writeString(this.mSeriesId);
        parcel.writeString(this.mSeriesName);
        parcel.writeInt(this.mTestTime);
        parcel.writeString(this.mClazzId);
        parcel.writeString(this.mClazzName);
        parcel.writeString(this.mGrade);
        parcel.writeString(this.mSchoolId);
        parcel.writeString(this.mCreateBy);
    }

    /**
     * Refills an existing instance in place instead of creating a new one. It reads exactly the
     * same twelve values as the Parcel constructor, which leaves the parcel positioned just after
     * this object.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mActivityId = source.readString();
        this.mPaperId = source.readString();
        this.mPaperName = source.readString();
        this.mSeriesId = source.readString();
        this.mSeriesName = source.readString();
        this.mTestTime = source.readInt();
        this.mClazzId = source.readString();
        this.mClazzName = source.readString();
        this.mGrade = source.readString();
        this.mSchoolId = source.readString();
        this.mCreateBy = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getActivityId() {
        return mActivityId;
    }

    public String getClazzId() {
        return mClazzId;
    }

    public String getClazzName() {
        return mClazzName;
    }

    public String getCreateBy() {
        return mCreateBy;
    }

    public String getGrade() {
        return mGrade;
    }

    public String getId() {
        return mId;
    }

    public String getPaperId() {
        return mPaperId;
    }

    public String getPaperName() {
        return mPaperName;
    }

    public String getSchoolId() {
        return mSchoolId;
    }

    public String getSeriesId() {
        return mSeriesId;
    }

    public String getSeriesName() {
        return mSeriesName;
    }

    public int getTestTime() {
        return mTestTime;
    }

    public void setActivityId(String mActivityId) {
        this.mActivityId = mActivityId;
    }

    public void setClazzId(String mClazzId) {
        this.mClazzId = mClazzId;
    }

    public void setClazzName(String mClazzName) {
        this.mClazzName = mClazzName;
    }

    public void setCreateBy(String mCreateBy) {
        this.mCreateBy = mCreateBy;
    }

    public void setGrade(String mGrade) {
        this.mGrade = mGrade;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setPaperId(String mPaperId) {
        this.mPaperId = mPaperId;
    }

    public void setPaperName(String mPaperName) {
        this.mPaperName = mPaperName;
    }

    public void setSchoolId(String mSchoolId) {
        this.mSchoolId = mSchoolId;
    }

    public void setSeriesId(String mSeriesId) {
        this.mSeriesId = mSeriesId;
    }

    public void setSeriesName(String mSeriesName) {
        this.mSeriesName = mSeriesName;
    }

    public void setTestTime(int mTestTime) {
        this.mTestTime = mTestTime;
    }
}
