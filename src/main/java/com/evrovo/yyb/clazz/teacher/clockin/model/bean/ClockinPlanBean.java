/*
 * Parcelable entry for one date in a clock-in plan: the date string, weekday, custom and total
 * counts, and today and completion flags. One string and five ints are written and read in one
 * fixed order, and the constructor must follow writeToParcel exactly.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

//计划查询bean
public class ClockinPlanBean implements Parcelable {

    private String mPlanTime;//日期
    /**
     * The weekday number is stored as received; its numbering is not defined here.
     */
    private int mWeekDay;//星期
    /**
     * Nothing ties this to mSumCount, so the custom count is not checked against the total.
     */
    private int mCustomCount;//自定义数量
    private int mSumCount;//总数量
    /**
     * Int flags, kept as raw values rather than booleans.
     */
    private int mToday;//是否为当天
    private int mStatus;//是否完成

    public ClockinPlanBean(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: planTime, weekDay, customCount, sumCount, today, status.
        dest.writeString(getPlanTime());
        dest.writeInt(getWeekDay());
        dest.writeInt(getCustomCount());
        dest.writeInt(getSumCount());
        dest.writeInt(getToday());
        dest.writeInt(getStatus());
    }

    /**
     * Reads in the same order as writeToParcel. Changing one side alone shifts every later int
     * into the wrong field.
     */
    protected ClockinPlanBean(Parcel in){
        setPlanTime(in.readString());
        setWeekDay(in.readInt());
        setCustomCount(in.readInt());
        setSumCount(in.readInt());
        setToday(in.readInt());
        setStatus(in.readInt());
    }

    public static final Creator<ClockinPlanBean> CREATOR=new Creator<ClockinPlanBean>() {
        @Override
        public ClockinPlanBean createFromParcel(Parcel source) {
            return new ClockinPlanBean(source);
        }

        @Override
        public ClockinPlanBean[] newArray(int size) {
            return new ClockinPlanBean[size];
        }
    };

    public int getCustomCount() {
        return mCustomCount;
    }

    public String getPlanTime() {
        return mPlanTime;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getSumCount() {
        return mSumCount;
    }

    public int getToday() {
        return mToday;
    }

    public int getWeekDay() {
        return mWeekDay;
    }

    public void setCustomCount(int customCount) {
        mCustomCount = customCount;
    }

    public void setPlanTime(String planTime) {
        mPlanTime = planTime;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setSumCount(int sumCount) {
        mSumCount = sumCount;
    }

    public void setToday(int today) {
        mToday = today;
    }

    public void setWeekDay(int weekDay) {
        mWeekDay = weekDay;
    }
}
