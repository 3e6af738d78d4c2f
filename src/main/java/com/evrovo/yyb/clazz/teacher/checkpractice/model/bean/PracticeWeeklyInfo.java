/*
 * Parcelable entry for a report list. It holds identity and class fields, start and end dates as
 * longs, a query type and four int status or count fields. writeToParcel and the parcel
 * constructor must keep an identical layout: two Strings, two longs and three Strings, followed by
 * one String and four ints. PracticeWeeklyResp parcels whole lists of these through CREATOR, so a
 * layout change here changes that class's parcel as well.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 查看周月报列表信息
 */
 public class PracticeWeeklyInfo implements Parcelable {

    private String mId;              //ID
    private String mSubject;         //科目名称
    /**
     * Start and end are long values stored as given; this class does not check that the start
     * comes before the end.
     */
    private long mStartDate;         //开始日期
    private long mEndDate;           //结束日期
    private String mGradeName;         //年级
    private String mClazzId;         //班级id
    private String mClazzName;       //班级名称

    /**
     * qryType is the only String in the trailing group; the four fields after it are ints, and
     * their write and read order must match one for one.
     */
    private String qryType;         //查询类型
    /**
     * mSeeStatus, mNotice and mNewest are raw int codes; this class defines no constants for their
     * values.
     */
    private int mSeeStatus;     //查看状态
    private int mNotice;
    private int mSeeNumber;     //已查看人数
    private int mNewest;        //是否最新

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String mSubject) {
        this.mSubject = mSubject;
    }

    public long getStartDate() {
        return mStartDate;
    }

    public void setStartDate(long mStartDate) {
        this.mStartDate = mStartDate;
    }

    public long getEndDate() {
        return mEndDate;
    }

    public void setEndDate(long mEndDate) {
        this.mEndDate = mEndDate;
    }

    public String getGradeName() {
        return mGradeName;
    }

    public void setGradeName(String mGradeName) {
        this.mGradeName = mGradeName;
    }

    public String getClazzId() {
        return mClazzId;
    }

    public void setClazzId(String mClazzId) {
        this.mClazzId = mClazzId;
    }

    public String getClazzName() {
        return mClazzName;
    }

    public void setClazzName(String mClazzName) {
        this.mClazzName = mClazzName;
    }

    public String getQryType() {
        return qryType;
    }

    public void setQryType(String qryType) {
        this.qryType = qryType;
    }

    public int getSeeStatus() {
        return mSeeStatus;
    }

    public void setSeeStatus(int mSeeStatus) {
        this.mSeeStatus = mSeeStatus;
    }

    public int getNotice() {
        return mNotice;
    }

    public void setNotice(int mNotice) {
        this.mNotice = mNotice;
    }

    public int getSeeNumber() {
        return mSeeNumber;
    }

    public void setSeeNumber(int mSeeNumber) {
        this.mSeeNumber = mSeeNumber;
    }

    public int getNewest() {
        return mNewest;
    }

    public void setNewest(int mNewest) {
        this.mNewest = mNewest;
    }

    /**
     * Used by createTypedArrayList in PracticeWeeklyResp to rebuild each list element, so that
     * class's parcel constructor depends on this creator as well.
     */
    public static final Creator<PracticeWeeklyInfo> CREATOR = new Creator<PracticeWeeklyInfo>() {
        @Override
        public PracticeWeeklyInfo createFromParcel(Parcel in) {
            return new PracticeWeeklyInfo(in);
        }

        @Override
        public PracticeWeeklyInfo[] newArray(int size) {
            return new PracticeWeeklyInfo[size];
        }
    };

    public PracticeWeeklyInfo() {

    }

    /**
     * Two longs sit between the String fields, so reordering them against the Strings would make
     * readLong and readString consume each other's bytes and corrupt every later field.
     */
    protected PracticeWeeklyInfo(Parcel in) {
        this.mId = in.readString();
        this.mSubject = in.readString();
        this.mStartDate = in.readLong();
        this.mEndDate = in.readLong();
        this.mGradeName = in.readString();
        this.mClazzId = in.readString();
        this.mClazzName = in.readString();

        this.qryType = in.readString();
        this.mSeeStatus = in.readInt();
        this.mNotice = in.readInt();
        this.mSeeNumber = in.readInt();
        this.mNewest = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the parcel constructor field for field; flags is not used.
        dest.writeString(this.mId);
        dest.writeString(this.mSubject);
        dest.writeLong(this.mStartDate);
        dest.writeLong(this.mEndDate);
        dest.writeString(this.mGradeName);
        dest.writeString(this.mClazzId);
        dest.writeString(this.mClazzName);

        dest.writeString(this.qryType);
        dest.writeInt(this.mSeeStatus);
        dest.writeInt(this.mNotice);
        dest.writeInt(this.mSeeNumber);
        dest.writeInt(this.mNewest);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
