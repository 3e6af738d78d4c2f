/*
 * Holds a review report, made of the list of per-word answers and a time in seconds, and parcels
 * it as one list followed by one int. Both readers first create an empty ArrayList. They then let
 * readList append each element using EasyWordReviewReportWordInfo's class loader, and read the int
 * last.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目的回看报告
 */
public class EasyWordReviewReportResp implements Parcelable {

    public static final Creator<EasyWordReviewReportResp> CREATOR = new Creator<EasyWordReviewReportResp>() {
        @Override
        public EasyWordReviewReportResp createFromParcel(Parcel source) {
            return new EasyWordReviewReportResp(source);
        }

        @Override
        public EasyWordReviewReportResp[] newArray(int size) {
            return new EasyWordReviewReportResp[size];
        }
    };

    /**
     * 单词列表
     */
    private List<EasyWordReviewReportWordInfo> mWordList;
    /**
     * 用时(秒)
     */
    private int mTimeSeconds;

    public EasyWordReviewReportResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeList stores each element together with its class name, which is why the readers
        // pass a class loader that can find EasyWordReviewReportWordInfo. A null list is written
        // as a null marker and comes back as an empty list.
        parcel.writeList(this.mWordList);
        parcel.writeInt(this.mTimeSeconds);
    }

    public void readFromParcel(Parcel source) {
        // readList appends into the list it is given, so a fresh ArrayList is created here.
        // Reading into the old list would keep its previous entries ahead of the new ones.
        this.mWordList = new ArrayList<EasyWordReviewReportWordInfo>();
        source.readList(this.mWordList, EasyWordReviewReportWordInfo.class.getClassLoader());
        this.mTimeSeconds = source.readInt();
    }

    protected EasyWordReviewReportResp(Parcel source) {
        this.mWordList = new ArrayList<EasyWordReviewReportWordInfo>();
        source.readList(this.mWordList, EasyWordReviewReportWordInfo.class.getClassLoader());
        this.mTimeSeconds = source.readInt();
    }

    public int getTimeSeconds() {
        return mTimeSeconds;
    }

    public List<EasyWordReviewReportWordInfo> getWordList() {
        return mWordList;
    }

    public void setTimeSeconds(int timeSeconds) {
        this.mTimeSeconds = timeSeconds;
    }

    public void setWordList(List<EasyWordReviewReportWordInfo> wordList) {
        this.mWordList = wordList;
    }
}
