/*
 * Holds six string values and makes them Parcelable, so an instance can be written to and rebuilt
 * from an Android Parcel. The parcel order is wordStatus, claimStatus, pronounceRate, waitPoint,
 * wordMineId, pronounceMineId, which differs from the order the fields are declared in.
 * writeToParcel, readFromParcel and the Parcel constructor all follow the parcel order.
 */
package com.evrovo.yyb.clazz.student.minegames.bean;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("ALL")
public class MineNoteBean implements Parcelable {

    private String claimStatus;
    private String pronounceRate;
    private String pronounceMineId;
    private String wordMineId;
    private String waitPoint;
    private String wordStatus;

    public MineNoteBean() {

    }

    /**
     * This order, not the declaration order, is what readers rely on. Writing claimStatus before
     * wordStatus, for example, would make every reader put the claim value into wordStatus.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(wordStatus);
        out.writeString(claimStatus);
        out.writeString(pronounceRate);
        out.writeString(waitPoint);
        out.writeString(wordMineId);
        out.writeString(pronounceMineId);

    }

    /**
     * Overwrites all six fields of an existing instance. Each value is a nullable string, so a
     * field written as null reads back as null.
     */
    public void readFromParcel(Parcel in) {
        wordStatus = in.readString();
        claimStatus = in.readString();
        pronounceRate = in.readString();
        waitPoint = in.readString();
        wordMineId = in.readString();
        pronounceMineId = in.readString();

    }

    protected MineNoteBean(Parcel in) {
        wordStatus = in.readString();
        claimStatus = in.readString();
        pronounceRate = in.readString();
        waitPoint = in.readString();
        wordMineId = in.readString();
        pronounceMineId = in.readString();

    }

    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<MineNoteBean> CREATOR = new Creator<MineNoteBean>() {
        public MineNoteBean createFromParcel(Parcel in) {
            return new MineNoteBean(in);
        }

        public MineNoteBean[] newArray(int size) {
            return new MineNoteBean[size];
        }
    };

    public String getClaimStatus() {
        return claimStatus;
    }

    public String getPronounceMineId() {
        return pronounceMineId;
    }

    public String getPronounceRate() {
        return pronounceRate;
    }

    public String getWaitPoint() {
        return waitPoint;
    }

    public String getWordMineId() {
        return wordMineId;
    }

    public String getWordStatus() {
        return wordStatus;
    }

    public void setClaimStatus(String claimStatus) {
        this.claimStatus = claimStatus;
    }

    public void setPronounceMineId(String pronounceMineId) {
        this.pronounceMineId = pronounceMineId;
    }

    public void setPronounceRate(String pronounceRate) {
        this.pronounceRate = pronounceRate;
    }

    public void setWaitPoint(String waitPoint) {
        this.waitPoint = waitPoint;
    }

    public void setWordMineId(String wordMineId) {
        this.wordMineId = wordMineId;
    }

    public void setWordStatus(String wordStatus) {
        this.wordStatus = wordStatus;
    }
}
