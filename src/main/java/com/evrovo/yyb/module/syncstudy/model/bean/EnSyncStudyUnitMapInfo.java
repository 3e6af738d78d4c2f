/*
 * Holds the content of one unit map (a picture-book name, a study-harvest text, a knowledge-point
 * string and a list of EnSyncStudyWordInfo words) and parcels them. writeToParcel writes the three
 * strings, then the word list via writeTypedList. The Parcel constructor reads them back in that
 * order and builds the list with EnSyncStudyWordInfo.CREATOR. EnSyncStudyUnitInfo embeds this
 * class through writeParcelable.
 */
package com.evrovo.yyb.module.syncstudy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EnSyncStudyUnitMapInfo implements Parcelable {

    private String mBookReadName;//绘本名

    private String mStudyHarvest;//学习收获

    /**
     * This is a single String, not a collection, and the code here never splits it.
     */
    private String mKnowledgeList;//知识点列表

    private List<EnSyncStudyWordInfo> mWordVOS;


    public EnSyncStudyUnitMapInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mBookReadName);
        dest.writeString(this.mStudyHarvest);
        dest.writeString(this.mKnowledgeList);
        dest.writeTypedList(this.mWordVOS);
    }

    protected EnSyncStudyUnitMapInfo(Parcel in) {
        this.mBookReadName = in.readString();
        this.mStudyHarvest = in.readString();
        this.mKnowledgeList = in.readString();
        // Yields a fresh ArrayList, or null when the written list was null.
        this.mWordVOS = in.createTypedArrayList(EnSyncStudyWordInfo.CREATOR);
    }

    public static final Creator<EnSyncStudyUnitMapInfo> CREATOR = new Creator<EnSyncStudyUnitMapInfo>() {
        @Override
        public EnSyncStudyUnitMapInfo createFromParcel(Parcel source) {
            return new EnSyncStudyUnitMapInfo(source);
        }

        @Override
        public EnSyncStudyUnitMapInfo[] newArray(int size) {
            return new EnSyncStudyUnitMapInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBookReadName() {
        return mBookReadName;
    }

    public String getKnowledgeList() {
        return mKnowledgeList;
    }

    public String getStudyHarvest() {
        return mStudyHarvest;
    }

    public List<EnSyncStudyWordInfo> getWordVOS() {
        return mWordVOS;
    }

    public void setBookReadName(String bookReadName) {
        mBookReadName = bookReadName;
    }

    public void setKnowledgeList(String knowledgeList) {
        mKnowledgeList = knowledgeList;
    }

    public void setStudyHarvest(String studyHarvest) {
        mStudyHarvest = studyHarvest;
    }

    public void setWordVOS(List<EnSyncStudyWordInfo> wordVOS) {
        mWordVOS = wordVOS;
    }
}
