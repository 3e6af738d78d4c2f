/*
 * Carries one evaluation sentence: its ids, text, translation, audio path, machine score, dubbing
 * info and audio length. It can be written to an Android Parcel and rebuilt from one. Most setters
 * return this for chaining, but setMp3Time does not. Two setters convert their input: setFilePath
 * passes it through Common.getOssUrl, and setMp3Time turns seconds into milliseconds. The Parcel
 * constructor assigns fields directly, so a Parcel round trip keeps the converted values
 * unchanged.
 */
package com.evrovo.yyb.spoken.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class SpokenNightHundredBean implements Parcelable {

    private String evaluatingId;
    private String filePath;
    private String sentenceId;
    private String parentId;
    private String content;
    private String translate;
    private int machineScore;
    private String dubbingInfo;
    /**
     * Holds milliseconds when the value is set through setMp3Time.
     */
    private int mp3Time;


    public SpokenNightHundredBean setFilePath(String filePath) {
        this.filePath = Common.getOssUrl(filePath);
        return this;
    }

    /**
     * Leaves strings null and ints 0 until the setters or a JSON parser fill them.
     */
    public SpokenNightHundredBean() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order field for field, because
        // a Parcel stores no field names.
        dest.writeString(this.evaluatingId);
        dest.writeString(this.filePath);
        dest.writeString(this.sentenceId);
        dest.writeString(this.parentId);
        dest.writeString(this.content);
        dest.writeString(this.translate);
        dest.writeInt(this.machineScore);
        dest.writeString(this.dubbingInfo);
        dest.writeInt(this.mp3Time);
    }

    protected SpokenNightHundredBean(Parcel in) {
        this.evaluatingId = in.readString();
        // Assigned directly rather than through setFilePath, so a path already converted by
        // getOssUrl is not converted a second time.
        this.filePath = in.readString();
        this.sentenceId = in.readString();
        this.parentId = in.readString();
        this.content = in.readString();
        this.translate = in.readString();
        this.machineScore = in.readInt();
        this.dubbingInfo = in.readString();
        // Also assigned directly: a bean set to 5 seconds holds 5000, and it still holds 5000
        // after a Parcel round trip.
        this.mp3Time = in.readInt();
    }

    public static final Creator<SpokenNightHundredBean> CREATOR = new Creator<SpokenNightHundredBean>() {
        @Override
        public SpokenNightHundredBean createFromParcel(Parcel source) {
            return new SpokenNightHundredBean(source);
        }

        @Override
        public SpokenNightHundredBean[] newArray(int size) {
            return new SpokenNightHundredBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 reports that the written fields contain no file descriptors.
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getDubbingInfo() {
        return dubbingInfo;
    }

    public String getEvaluatingId() {
        return evaluatingId;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getMachineScore() {
        return machineScore;
    }

    public int getMp3Time() {
        return mp3Time;
    }

    /**
     * 传入秒数，按毫秒保存
     */
    public void setMp3Time(int mp3Time) {
        // An input of 12 is stored as 12000, and getMp3Time returns 12000.
        this.mp3Time = mp3Time * 1000;
    }

    public String getParentId() {
        return parentId;
    }

    public String getSentenceId() {
        return sentenceId;
    }

    public String getTranslate() {
        return translate;
    }

    public SpokenNightHundredBean setContent(String content) {
        this.content = content;
        return this;
    }

    public SpokenNightHundredBean setDubbingInfo(String dubbingInfo) {
        this.dubbingInfo = dubbingInfo;
        return this;
    }

    public SpokenNightHundredBean setEvaluatingId(String evaluatingId) {
        this.evaluatingId = evaluatingId;
        return this;
    }

    public SpokenNightHundredBean setMachineScore(int machineScore) {
        this.machineScore = machineScore;
        return this;
    }

    public SpokenNightHundredBean setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    public SpokenNightHundredBean setSentenceId(String sentenceId) {
        this.sentenceId = sentenceId;
        return this;
    }

    public SpokenNightHundredBean setTranslate(String translate) {
        this.translate = translate;
        return this;
    }
}
