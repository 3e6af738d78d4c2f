/*
 * Holds one challenge detail record and passes it between Android components as a Parcelable. The
 * mp3File setter turns the stored value into an OSS URL through Common.getOssUrl. The parcel
 * constructor assigns mp3File directly, so a value that has been through the setter is not
 * converted a second time. writeToParcel and the parcel constructor must handle the same fields in
 * the same order.
 */
package com.evrovo.yyb.clazz.student.homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

/**
 * 挑战详情
 */

public class HomeworkSpeechShowItem implements Parcelable {
    /**
     * Field order here differs from the parcel order; only the sequence in writeToParcel and the
     * constructor matters.
     */
    private String id, createDate, updateDate, recordId, detailText, mp3File,chlunitDetailId;
    private int score;

    public void setMp3File(String mp3File) {
        // Every value set through here, including by fastjson parsing, is stored as the result of
        // getOssUrl rather than the raw path.
        this.mp3File = Common.getOssUrl(mp3File);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, createDate, updateDate, score, recordId, detailText, mp3File,
        // chlunitDetailId; adding a field means adding it at the same position in both places.
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeInt(this.score);
        dest.writeString(this.recordId);
        dest.writeString(this.detailText);
        dest.writeString(this.mp3File);
        dest.writeString(this.chlunitDetailId);
    }

    public HomeworkSpeechShowItem() {
    }

    protected HomeworkSpeechShowItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.score = in.readInt();
        this.recordId = in.readString();
        this.detailText = in.readString();
        // Assigned directly, bypassing setMp3File, because the parceled value was already
        // converted.
        this.mp3File = in.readString();
        this.chlunitDetailId=in.readString();
    }

    public static final Creator<HomeworkSpeechShowItem> CREATOR = new Creator<HomeworkSpeechShowItem>() {
        @Override
        public HomeworkSpeechShowItem createFromParcel(Parcel source) {
            return new HomeworkSpeechShowItem(source);
        }

        @Override
        public HomeworkSpeechShowItem[] newArray(int size) {
            return new HomeworkSpeechShowItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChlunitDetailId() {
        return chlunitDetailId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDetailText() {
        return detailText;
    }

    public String getId() {
        return id;
    }

    public String getMp3File() {
        return mp3File;
    }

    public String getRecordId() {
        return recordId;
    }

    public int getScore() {
        return score;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setChlunitDetailId(String chlunitDetailId) {
        this.chlunitDetailId = chlunitDetailId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
