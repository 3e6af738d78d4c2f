/*
 * Summarises the student's homework on the home page: five counts, a default htType and the list
 * of MHWHomeMyExerciseCardInfo cards. writeToParcel writes the counts, then htType, then the list.
 * The Parcel constructor reads them back in that order and rebuilds the cards through
 * MHWHomeMyExerciseCardInfo.CREATOR. The counts are stored as given; nothing here checks that they
 * add up to totalNum.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 作用：获取主页时，我的作业结构
 */
public class MHWHomeMyExerciseInfo implements Parcelable {

    public static final Creator<MHWHomeMyExerciseInfo> CREATOR = new Creator<MHWHomeMyExerciseInfo>() {
        @Override
        public MHWHomeMyExerciseInfo createFromParcel(Parcel in) {
            return new MHWHomeMyExerciseInfo(in);
        }

        @Override
        public MHWHomeMyExerciseInfo[] newArray(int size) {
            return new MHWHomeMyExerciseInfo[size];
        }
    };
    private int waitNum;//待完成的作业数量
    private int makeUpNum;//补交数量
    private int noFinishNum;//未完成数量
    private int finishNum;//已完成作业数量
    private int totalNum;//总作业数量
    private String htType;//练习卡默认选择类型
    private List<MHWHomeMyExerciseCardInfo> hkList;//作业列表

    public MHWHomeMyExerciseInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.waitNum);
        dest.writeInt(this.makeUpNum);
        dest.writeInt(this.noFinishNum);
        dest.writeInt(this.finishNum);
        dest.writeInt(this.totalNum);
        dest.writeString(this.htType);
        // A null hkList is written with a length of -1 and comes back as null from
        // createTypedArrayList; an empty list comes back as a new empty list.
        dest.writeTypedList(this.hkList);
    }

    protected MHWHomeMyExerciseInfo(Parcel in) {
        this.waitNum = in.readInt();
        this.makeUpNum = in.readInt();
        this.noFinishNum = in.readInt();
        this.finishNum = in.readInt();
        this.totalNum = in.readInt();
        this.htType = in.readString();
        // Gives a fresh ArrayList, each element built by MHWHomeMyExerciseCardInfo's Parcel
        // constructor.
        this.hkList = in.createTypedArrayList(MHWHomeMyExerciseCardInfo.CREATOR);
    }

    public int getFinishNum() {
        return finishNum;
    }

    public List<MHWHomeMyExerciseCardInfo> getHkList() {
        return hkList;
    }

    public String getHtType() {
        return htType;
    }

    public int getMakeUpNum() {
        return makeUpNum;
    }

    public int getNoFinishNum() {
        return noFinishNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getWaitNum() {
        return waitNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public void setHkList(List<MHWHomeMyExerciseCardInfo> hkList) {
        this.hkList = hkList;
    }

    public void setHtType(String htType) {
        this.htType = htType;
    }

    public void setMakeUpNum(int makeUpNum) {
        this.makeUpNum = makeUpNum;
    }

    public void setNoFinishNum(int noFinishNum) {
        this.noFinishNum = noFinishNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setWaitNum(int waitNum) {
        this.waitNum = waitNum;
    }
}
