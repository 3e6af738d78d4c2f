/*
 * Wraps the current user's MARankingInfo together with a total question count, a day count and a
 * chapter name for parcelling. The write order is name, two ints, then the nested object, which
 * differs from the field declaration order. Both readers follow the write order, not the
 * declarations.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 排行榜分享Bean
 */
public class MARankingShareInfo implements Parcelable {
    /**
     * 当前登录学生信息
     */
    private MARankingInfo mOwnRanking;
    /**
     * 口算总题数
     */
    private int mMentalNum;
    /**
     * 练习天数
     */
    private int mTotalDay;
    /**
     * 章节名称
     */
    private String mChapterName;

    public MARankingShareInfo() {
    }

    /**
     * Writes the chapter name first even though it is declared last; the read order below depends
     * on this.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mChapterName);
        dest.writeInt(this.mMentalNum);
        dest.writeInt(this.mTotalDay);
        // writeParcelable records the object's class name before its fields, and a null ranking is
        // stored and later read back as null.
        dest.writeParcelable(this.mOwnRanking, flags);
    }

    public void readFromParcel(Parcel source) {
        this.mChapterName = source.readString();
        this.mMentalNum = source.readInt();
        this.mTotalDay = source.readInt();
        // The class loader of MARankingInfo is passed so the recorded class name can be resolved
        // to this app's class.
        this.mOwnRanking = source.readParcelable(MARankingInfo.class.getClassLoader());
    }

    /**
     * Same order as readFromParcel; used by CREATOR.
     */
    protected MARankingShareInfo(Parcel in) {
        this.mChapterName = in.readString();
        this.mMentalNum = in.readInt();
        this.mTotalDay = in.readInt();
        this.mOwnRanking = in.readParcelable(MARankingInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<MARankingShareInfo> CREATOR = new Parcelable.Creator<MARankingShareInfo>() {
        @Override
        public MARankingShareInfo createFromParcel(Parcel source) {
            return new MARankingShareInfo(source);
        }

        @Override
        public MARankingShareInfo[] newArray(int size) {
            return new MARankingShareInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChapterName() {
        return mChapterName;
    }

    public int getMentalNum() {
        return mMentalNum;
    }

    public MARankingInfo getOwnRanking() {
        return mOwnRanking;
    }

    public int getTotalDay() {
        return mTotalDay;
    }

    public void setChapterName(String chapterName) {
        mChapterName = chapterName;
    }

    public void setMentalNum(int mentalNum) {
        mMentalNum = mentalNum;
    }

    public void setOwnRanking(MARankingInfo ownRanking) {
        mOwnRanking = ownRanking;
    }

    public void setTotalDay(int totalDay) {
        mTotalDay = totalDay;
    }
}
