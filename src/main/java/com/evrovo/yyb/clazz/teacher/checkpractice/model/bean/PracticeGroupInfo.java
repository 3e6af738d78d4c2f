/*
 * Groups the practices of one date under its date string and week name. It is parcelled as the
 * elements of PracticeDailyResp's list. writeToParcel sends the date, then the week name, then the
 * typed PracticeInfo list. readFromParcel and the Parcel constructor both read in that same order,
 * so a change in one place must be made in all three.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 按日期分组的练习列表
 *
 */

public class PracticeGroupInfo implements Parcelable {


    private String mDateStr;
    private List<PracticeInfo> mList;
    private String mWeekName;


    public PracticeGroupInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.mDateStr);
        dest.writeString(this.mWeekName);
        // The list goes last, after both strings, and the readers follow this order.
        dest.writeTypedList(this.mList);
    }

    /**
     * Overwrites all three fields of an existing instance from the parcel instead of creating a
     * new one.
     */
    public void readFromParcel(Parcel source) {

        this.mDateStr = source.readString();
        this.mWeekName = source.readString();
        // PracticeInfo.CREATOR rebuilds each element; a null list that was written comes back as
        // null.
        this.mList = source.createTypedArrayList(PracticeInfo.CREATOR);
    }

    protected PracticeGroupInfo(Parcel in) {

        this.mDateStr = in.readString();
        this.mWeekName = in.readString();
        this.mList = in.createTypedArrayList(PracticeInfo.CREATOR);
    }

    /**
     * Used by PracticeDailyResp's constructor to rebuild each group.
     */
    public static final Parcelable.Creator<PracticeGroupInfo> CREATOR = new Parcelable.Creator<PracticeGroupInfo>() {
        @Override
        public PracticeGroupInfo createFromParcel(Parcel source) {
            return new PracticeGroupInfo(source);
        }

        @Override
        public PracticeGroupInfo[] newArray(int size) {
            return new PracticeGroupInfo[size];
        }
    };

    public String getDateStr() {
        return mDateStr;
    }

    public List<PracticeInfo> getList() {
        return mList;
    }

    public String getWeekName() {
        return mWeekName;
    }

    public void setDateStr(String mDateStr) {
        this.mDateStr = mDateStr;
    }

    public void setList(List<PracticeInfo> mList) {
        this.mList = mList;
    }

    public void setWeekName(String mWeekName) {
        this.mWeekName = mWeekName;
    }
}
