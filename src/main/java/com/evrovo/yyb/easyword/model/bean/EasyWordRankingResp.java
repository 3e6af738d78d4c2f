/*
 * Bundles a ranking list with the current user's own ranking entry and a message string for
 * passing through an Android Parcel. The message, the list and the single entry are written and
 * read in that order. List elements go out without class names and are rebuilt with
 * EasyWordRankingInfo.CREATOR. The single entry is written with its class name and resolved
 * through that class's loader.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 学生端-排行榜信息
 */

public class EasyWordRankingResp implements Parcelable {

    private String mRankDrop; //提示信息
    private List<EasyWordRankingInfo> mRankingList;//排行列表
    private EasyWordRankingInfo mQiaoxueRanking; //用户自身的排行信息

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mRankDrop);
        dest.writeTypedList(this.mRankingList);
        // writeParcelable accepts a null entry, which readParcelable returns as null. The flags
        // are passed on unchanged.
        dest.writeParcelable(this.mQiaoxueRanking, flags);
    }

    /**
     * Mirrors the Parcel constructor so an existing instance can be refilled.
     */
    public void readFromParcel(Parcel source) {
        this.mRankDrop = source.readString();
        this.mRankingList = source.createTypedArrayList(EasyWordRankingInfo.CREATOR);
        this.mQiaoxueRanking = source.readParcelable(EasyWordRankingInfo.class.getClassLoader());
    }

    public EasyWordRankingResp() {
    }

    protected EasyWordRankingResp(Parcel in) {
        this.mRankDrop = in.readString();
        this.mRankingList = in.createTypedArrayList(EasyWordRankingInfo.CREATOR);
        this.mQiaoxueRanking = in.readParcelable(EasyWordRankingInfo.class.getClassLoader());
    }

    public static final Creator<EasyWordRankingResp> CREATOR = new Creator<EasyWordRankingResp>() {
        @Override
        public EasyWordRankingResp createFromParcel(Parcel source) {
            return new EasyWordRankingResp(source);
        }

        @Override
        public EasyWordRankingResp[] newArray(int size) {
            return new EasyWordRankingResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public EasyWordRankingInfo getQiaoxueRanking() {
        return mQiaoxueRanking;
    }

    public void setQiaoxueRanking(EasyWordRankingInfo qiaoxueRanking) {
        mQiaoxueRanking = qiaoxueRanking;
    }

    public String getRankDrop() {
        return mRankDrop;
    }

    public void setRankDrop(String rankDrop) {
        mRankDrop = rankDrop;
    }

    public List<EasyWordRankingInfo> getRankingList() {
        return mRankingList;
    }

    public void setRankingList(List<EasyWordRankingInfo> rankingList) {
        mRankingList = rankingList;
    }
}
