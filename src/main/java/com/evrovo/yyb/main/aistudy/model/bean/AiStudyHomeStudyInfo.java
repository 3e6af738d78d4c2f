/*
 * Holds three integer study counters for the AI study home page and lets them pass between Android
 * components as a Parcelable. The CREATOR rebuilds instances through the protected Parcel
 * constructor, which must read the fields in the same order that writeToParcel writes them.
 */
package com.evrovo.yyb.main.aistudy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiStudyHomeStudyInfo implements Parcelable {

    private int mAiApeak;
    private int mRtcSpeak;
    private int mConsumedAt;

    public AiStudyHomeStudyInfo() {
    }

    /**
     * 累计发言
     */
    public int getAiApeak() {
        return mAiApeak;
    }

    public void setAiApeak(int aiApeak) {
        mAiApeak = aiApeak;
    }

    /**
     * 累计时长
     */
    public int getConsumedAt() {
        return mConsumedAt;
    }

    public void setConsumedAt(int consumedAt) {
        mConsumedAt = consumedAt;
    }

    public int getRtcSpeak() {
        return mRtcSpeak;
    }

    public void setRtcSpeak(int rtcSpeak) {
        mRtcSpeak = rtcSpeak;
    }

    public static final Creator<AiStudyHomeStudyInfo> CREATOR = new Creator<AiStudyHomeStudyInfo>() {
        @Override
        public AiStudyHomeStudyInfo createFromParcel(Parcel in) {
            return new AiStudyHomeStudyInfo(in);
        }

        @Override
        public AiStudyHomeStudyInfo[] newArray(int size) {
            return new AiStudyHomeStudyInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is mRtcSpeak, mAiApeak, mConsumedAt, which differs from the field
        // declaration order. The Parcel constructor reads the same sequence, so reordering only
        // one side would swap values: an mRtcSpeak of 5 would come back as mAiApeak.
        dest.writeInt(this.mRtcSpeak);
        dest.writeInt(this.mAiApeak);
        dest.writeInt(this.mConsumedAt);
    }

    protected AiStudyHomeStudyInfo(Parcel in) {
        this.mRtcSpeak = in.readInt();
        this.mAiApeak = in.readInt();
        this.mConsumedAt = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
