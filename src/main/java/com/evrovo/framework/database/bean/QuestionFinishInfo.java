/*
 * Records one question's completion data as a Parcelable: several string fields, timing and flag
 * ints, and an id. The fields are declared in two groups, one above writeToParcel and one below
 * it. The parcel covers both groups in a single fixed sequence: the protected Parcel constructor,
 * used by CREATOR, reads the same thirteen values in the order writeToParcel wrote them. The
 * string fields are stored and copied as given, with no parsing or checking here.
 */
package com.evrovo.framework.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionFinishInfo implements Parcelable {

    /**
     * Starts at -1 until setId is called.
     */
    private int id = -1;
    private String hid;
    private String results;
    private String sysResults;
    private String tfs;
    private String tfRates;

    public QuestionFinishInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all thirteen fields: the six declared above this method, then the seven declared
        // below it, ints and strings interleaved as shown. The constructor must read them in
        // exactly this sequence.
        dest.writeInt(this.id);
        dest.writeString(this.hid);
        dest.writeString(this.results);
        dest.writeString(this.sysResults);
        dest.writeString(this.tfs);
        dest.writeString(this.tfRates);
        dest.writeString(this.everyCostSecond);
        dest.writeString(this.mp3Urls);
        dest.writeString(this.uploadType);
        dest.writeInt(this.finish);
        dest.writeInt(this.completeVideo);
        dest.writeInt(this.useTime);
        dest.writeInt(this.listenTime);
    }


    /**
     * Declared after writeToParcel but still part of the parceled state. A new field must be added
     * to both writeToParcel and the Parcel constructor at matching positions.
     */
    private String everyCostSecond;

    private String mp3Urls;
    private String uploadType;
    /**
     * These four ints default to 0 when no setter is called, and 0 is what gets parceled.
     */
    private int finish;
    private int completeVideo;
    private int useTime;
    private int listenTime;


    /**
     * Mirrors writeToParcel step for step: the id int, eight strings, then four ints. A mismatch
     * in type or position would misread every value after it.
     */
    protected QuestionFinishInfo(Parcel in) {
        this.id = in.readInt();
        this.hid = in.readString();
        this.results = in.readString();
        this.sysResults = in.readString();
        this.tfs = in.readString();
        this.tfRates = in.readString();
        this.everyCostSecond = in.readString();
        this.mp3Urls = in.readString();
        this.uploadType = in.readString();
        this.finish = in.readInt();
        this.completeVideo = in.readInt();
        this.useTime = in.readInt();
        this.listenTime = in.readInt();
    }

    /**
     * Creates each item through the Parcel constructor, and newArray only allocates an array of
     * null slots.
     */
    public static final Parcelable.Creator<QuestionFinishInfo> CREATOR = new Parcelable.Creator<QuestionFinishInfo>() {
        @Override
        public QuestionFinishInfo createFromParcel(Parcel source) {
            return new QuestionFinishInfo(source);
        }

        @Override
        public QuestionFinishInfo[] newArray(int size) {
            return new QuestionFinishInfo[size];
        }
    };

    public int getCompleteVideo() {
        return completeVideo;
    }

    public String getEveryCostSecond() {
        return everyCostSecond;
    }

    public int getFinish() {
        return finish;
    }

    public String getHid() {
        return hid;
    }

    public int getId() {
        return id;
    }

    public int getListenTime() {
        return listenTime;
    }

    public String getMp3Urls() {
        return mp3Urls;
    }

    public String getResults() {
        return results;
    }

    public String getSysResults() {
        return sysResults;
    }

    public String getTfRates() {
        return tfRates;
    }

    public String getTfs() {
        return tfs;
    }

    public String getUploadType() {
        return uploadType;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setCompleteVideo(int completeVideo) {
        this.completeVideo = completeVideo;
    }

    public void setEveryCostSecond(String everyCostSecond) {
        this.everyCostSecond = everyCostSecond;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setListenTime(int listenTime) {
        this.listenTime = listenTime;
    }

    public void setMp3Urls(String mp3Urls) {
        this.mp3Urls = mp3Urls;
    }

    public void setResults(String results) {
        this.results = results;
    }

    public void setSysResults(String sysResults) {
        this.sysResults = sysResults;
    }

    public void setTfRates(String tfRates) {
        this.tfRates = tfRates;
    }

    public void setTfs(String tfs) {
        this.tfs = tfs;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
}
