/*
 * Mutable Parcelable holder for one word's data, filled either through the empty constructor and
 * setters or rebuilt from a Parcel through CREATOR. writeToParcel flattens the six fields in a
 * fixed order, and the Parcel constructor reads them back in that same order. The nested
 * mPhoneInfos list is handed to AiTReportWordPhonemeInfo's own CREATOR, so a round trip depends on
 * both classes keeping their layouts in step.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AiTStudyReportWordInfo implements Parcelable {

    private int mMemBeginTime;
    private int mMemEndTime;
    private int mPronAccuracy;
    private String mWord;
    private int mMatchTag;
    private List<AiTReportWordPhonemeInfo> mPhoneInfos;

    /**
     * Reads int, int, int, string, int, list in exactly the order writeToParcel writes them;
     * changing the order on one side only shifts every later value, so mWord would be read from
     * int data.
     */
    protected AiTStudyReportWordInfo(Parcel in) {
        mMemBeginTime = in.readInt();
        mMemEndTime = in.readInt();
        mPronAccuracy = in.readInt();
        mWord = in.readString();
        mMatchTag = in.readInt();
        // A null list written by writeTypedList comes back here as null, not as an empty list, so
        // callers of getPhoneInfos must handle null.
        mPhoneInfos = in.createTypedArrayList(AiTReportWordPhonemeInfo.CREATOR);
    }

    public AiTStudyReportWordInfo() {

    }

    /**
     * Android needs this public static field to rebuild instances from a Parcel; newArray only
     * allocates the array, and every slot starts as null.
     */
    public static final Creator<AiTStudyReportWordInfo> CREATOR = new Creator<AiTStudyReportWordInfo>() {
        @Override
        public AiTStudyReportWordInfo createFromParcel(Parcel in) {
            return new AiTStudyReportWordInfo(in);
        }

        @Override
        public AiTStudyReportWordInfo[] newArray(int size) {
            return new AiTStudyReportWordInfo[size];
        }
    };

    public int getMatchTag() {
        return mMatchTag;
    }

    public int getMemBeginTime() {
        return mMemBeginTime;
    }

    public int getMemEndTime() {
        return mMemEndTime;
    }

    public List<AiTReportWordPhonemeInfo> getPhoneInfos() {
        return mPhoneInfos;
    }

    public int getPronAccuracy() {
        return mPronAccuracy;
    }

    public String getWord() {
        return mWord;
    }

    public void setMatchTag(int matchTag) {
        this.mMatchTag = matchTag;
    }

    public void setMemBeginTime(int memBeginTime) {
        this.mMemBeginTime = memBeginTime;
    }

    public void setMemEndTime(int memEndTime) {
        this.mMemEndTime = memEndTime;
    }

    public void setPhoneInfos(List<AiTReportWordPhonemeInfo> phoneInfos) {
        this.mPhoneInfos = phoneInfos;
    }

    public void setPronAccuracy(int pronAccuracy) {
        this.mPronAccuracy = pronAccuracy;
    }

    public void setWord(String word) {
        this.mWord = word;
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the flattened contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMemBeginTime);
        dest.writeInt(mMemEndTime);
        dest.writeInt(mPronAccuracy);
        dest.writeString(mWord);
        dest.writeInt(mMatchTag);
        dest.writeTypedList(mPhoneInfos);
    }
}
