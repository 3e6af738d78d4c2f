/*
 * Carries the weekly free count, the user's remaining count and a list of selected knowledge
 * points as a Parcelable, written by writeToParcel and rebuilt through CREATOR and the Parcel
 * constructor in the same field order.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 周报 免费数量 数据
 */
public class MHWWeeklyReportFreeNumInfo implements Parcelable {

    private int mCtWeekFreeNum;         // 本周免费次数
    private int mSurplusNum;            // 用户当前剩余次数
    private List<String> mList;         // 选中的知识点

    public MHWWeeklyReportFreeNumInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes two ints and then the list; the Parcel constructor reads them back in this same order
     * and must change along with it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mCtWeekFreeNum);
        dest.writeInt(this.mSurplusNum);
        dest.writeStringList(this.mList);
    }

    protected MHWWeeklyReportFreeNumInfo(Parcel in) {
        this.mCtWeekFreeNum = in.readInt();
        this.mSurplusNum = in.readInt();
        // Yields null when a null list was written.
        this.mList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<MHWWeeklyReportFreeNumInfo> CREATOR = new Parcelable.Creator<MHWWeeklyReportFreeNumInfo>() {
        @Override
        public MHWWeeklyReportFreeNumInfo createFromParcel(Parcel source) {
            return new MHWWeeklyReportFreeNumInfo(source);
        }

        @Override
        public MHWWeeklyReportFreeNumInfo[] newArray(int size) {
            return new MHWWeeklyReportFreeNumInfo[size];
        }
    };

    public int getCtWeekFreeNum() {
        return mCtWeekFreeNum;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getList() {
        return mList;
    }

    public int getSurplusNum() {
        return mSurplusNum;
    }

    public void setCtWeekFreeNum(int mCtWeekFreeNum) {
        this.mCtWeekFreeNum = mCtWeekFreeNum;
    }

    /**
     * Stores the given reference, so later changes by the caller show through here.
     */
    public void setList(List<String> mList) {
        this.mList = mList;
    }

    public void setSurplusNum(int mSurplusNum) {
        this.mSurplusNum = mSurplusNum;
    }
}
