/*
 * Holds leaderboard data: two integer listening totals and three lists of recording, favorite and
 * ranking entries, and moves them through an Android Parcel. The two ints are written first, then
 * the three lists, and the Parcel constructor and readFromParcel read them in that order, so all
 * three methods must be edited together.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PanListenLeaderboardResp implements Parcelable {
    /**
     * 当天播音时长
     */
    private int mTodayListen;
    /**
     * 总播音时长
     */
    private int mSumListen;
    /**
     * 今日热播
     */
    private List<PanListenRecordingInfo> mListen;
    /**
     * 今日最受欢迎
     */
    private List<PanListenFavoritesInfo> mFavorites;
    /**
     * 今日热播榜排名
     */
    private List<PanListenRankingInfo> mRank;

    public PanListenLeaderboardResp() {
    }

    /**
     * readInt and writeInt pair by position only. If the two ints were swapped on one side,
     * today's value would land in the total without any error.
     */
    protected PanListenLeaderboardResp(Parcel in) {
        this.mTodayListen = in.readInt();
        this.mSumListen = in.readInt();
        // Each list written as null reads back as null. Elements are rebuilt with the CREATOR of
        // their declared type.
        this.mListen = in.createTypedArrayList(PanListenRecordingInfo.CREATOR);
        this.mFavorites = in.createTypedArrayList(PanListenFavoritesInfo.CREATOR);
        this.mRank = in.createTypedArrayList(PanListenRankingInfo.CREATOR);

    }

    public static final Creator<PanListenLeaderboardResp> CREATOR = new Creator<PanListenLeaderboardResp>() {
        @Override
        public PanListenLeaderboardResp createFromParcel(Parcel source) {return new PanListenLeaderboardResp(source);}

        @Override
        public PanListenLeaderboardResp[] newArray(int size) {return new PanListenLeaderboardResp[size];}
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mTodayListen);
        dest.writeInt(this.mSumListen);
        dest.writeTypedList(this.mListen);
        dest.writeTypedList(this.mFavorites);
        dest.writeTypedList(this.mRank);
    }

    /**
     * Overwrites every field of an existing instance with the same reads as the constructor, so it
     * has to start where writeToParcel's output begins.
     */
    public void readFromParcel(Parcel source) {
        this.mTodayListen = source.readInt();
        this.mSumListen = source.readInt();
        this.mListen = source.createTypedArrayList(PanListenRecordingInfo.CREATOR);
        this.mFavorites = source.createTypedArrayList(PanListenFavoritesInfo.CREATOR);
        this.mRank = source.createTypedArrayList(PanListenRankingInfo.CREATOR);
    }

    public List<PanListenFavoritesInfo> getFavorites() {
        return mFavorites;
    }

    /**
     * Returns the stored list itself, so a caller modifying it changes this object.
     */
    public List<PanListenRecordingInfo> getListen() {
        return mListen;
    }

    public List<PanListenRankingInfo> getRank() {
        return mRank;
    }

    public int getSumListen() {
        return mSumListen;
    }

    public int getTodayListen() {
        return mTodayListen;
    }

    public void setFavorites(List<PanListenFavoritesInfo> favorites) {
        mFavorites = favorites;
    }

    public void setListen(List<PanListenRecordingInfo> listen) {
        mListen = listen;
    }

    public void setRank(List<PanListenRankingInfo> rank) {
        mRank = rank;
    }

    public void setSumListen(int sumListen) {
        mSumListen = sumListen;
    }

    public void setTodayListen(int todayListen) {
        mTodayListen = todayListen;
    }
}
