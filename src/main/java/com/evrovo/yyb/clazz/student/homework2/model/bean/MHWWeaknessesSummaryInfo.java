/*
 * Holds counts for weakness practice sets plus a list of selected ids, and carries them between
 * Android components as a Parcelable. Setters fill the fields, writeToParcel flattens them in a
 * fixed order, and CREATOR rebuilds an instance through the Parcel constructor, which reads the
 * same fields in the same order.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 弱点练习 统计数据
 */
public class MHWWeaknessesSummaryInfo implements Parcelable {

    private int mDcdyNum;           // 待巩固运用题目数
    private int mDcdyFinshNum;      // 待巩固运用完成数目
    private int mWeakNum;           // 我的弱点题目数
    private int mWeakFinshNum;      // 我的弱点完成数目
    private int mHighfyNum;         // 高频易错题目数
    private int mHighfyFinishNum;   // 高频易错已完成数目
    private int mExpeNum;           // 专家预判题目数目
    private int mSurplusNum;        // 用户当前剩余次数
    private List<String> mIds;      // 选中的 id

    public MHWWeaknessesSummaryInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight ints and then the id list; the Parcel constructor must read them in exactly
     * this order, so adding, removing or reordering a field means changing both methods together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mDcdyNum);
        dest.writeInt(this.mDcdyFinshNum);
        dest.writeInt(this.mWeakNum);
        dest.writeInt(this.mWeakFinshNum);
        dest.writeInt(this.mHighfyNum);
        dest.writeInt(this.mHighfyFinishNum);
        dest.writeInt(this.mExpeNum);
        dest.writeInt(this.mSurplusNum);
        // A null list is written as a marker and comes back as null, not as an empty list.
        dest.writeStringList(this.mIds);
    }

    /**
     * Reads the fields back in write order; any mismatch silently shifts every later value into
     * the wrong field.
     */
    protected MHWWeaknessesSummaryInfo(Parcel in) {
        this.mDcdyNum = in.readInt();
        this.mDcdyFinshNum = in.readInt();
        this.mWeakNum = in.readInt();
        this.mWeakFinshNum = in.readInt();
        this.mHighfyNum = in.readInt();
        this.mHighfyFinishNum = in.readInt();
        this.mExpeNum = in.readInt();
        this.mSurplusNum = in.readInt();
        this.mIds = in.createStringArrayList();
    }

    /**
     * Used by the Parcel framework to rebuild single instances and arrays of this type; the field
     * must be public, static and named CREATOR.
     */
    public static final Parcelable.Creator<MHWWeaknessesSummaryInfo> CREATOR = new Parcelable.Creator<MHWWeaknessesSummaryInfo>() {
        @Override
        public MHWWeaknessesSummaryInfo createFromParcel(Parcel source) {
            return new MHWWeaknessesSummaryInfo(source);
        }

        @Override
        public MHWWeaknessesSummaryInfo[] newArray(int size) {
            return new MHWWeaknessesSummaryInfo[size];
        }
    };

    public int getDcdyFinshNum() {
        return mDcdyFinshNum;
    }

    public int getDcdyNum() {
        return mDcdyNum;
    }

    public int getExpeNum() {
        return mExpeNum;
    }

    public int getHighfyFinishNum() {
        return mHighfyFinishNum;
    }

    public int getHighfyNum() {
        return mHighfyNum;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this object.
     */
    public List<String> getIds() {
        return mIds;
    }

    public int getSurplusNum() {
        return mSurplusNum;
    }

    public int getWeakFinshNum() {
        return mWeakFinshNum;
    }

    public int getWeakNum() {
        return mWeakNum;
    }

    public void setDcdyFinshNum(int mDcdyFinshNum) {
        this.mDcdyFinshNum = mDcdyFinshNum;
    }

    public void setDcdyNum(int mDcdyNum) {
        this.mDcdyNum = mDcdyNum;
    }

    public void setExpeNum(int mExpeNum) {
        this.mExpeNum = mExpeNum;
    }

    public void setHighfyFinishNum(int mHighfyFinishNum) {
        this.mHighfyFinishNum = mHighfyFinishNum;
    }

    public void setHighfyNum(int mHighfyNum) {
        this.mHighfyNum = mHighfyNum;
    }

    /**
     * Keeps the caller's list reference rather than a copy of it.
     */
    public void setIds(List<String> mIds) {
        this.mIds = mIds;
    }

    public void setSurplusNum(int mSurplusNum) {
        this.mSurplusNum = mSurplusNum;
    }

    public void setWeakFinshNum(int mWeakFinshNum) {
        this.mWeakFinshNum = mWeakFinshNum;
    }

    public void setWeakNum(int mWeakNum) {
        this.mWeakNum = mWeakNum;
    }
}
