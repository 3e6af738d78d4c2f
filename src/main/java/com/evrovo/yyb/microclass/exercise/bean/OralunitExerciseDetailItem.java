/*
 * Holds one sentence of an oral unit: text, translation, reader name and sex, sort order, play
 * time and audio file, and can cross a Parcel. Two setters convert their input on the way in:
 * setMp3File passes the value through Common.getOssUrl, and setReadTime turns seconds into
 * milliseconds. The Parcel constructor assigns fields directly and skips those setters, so a
 * restored item keeps the converted values without converting them again. writeToParcel and the
 * constructor share one fixed order of twelve fields. Setters return void.
 */
package com.evrovo.yyb.microclass.exercise.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

/**
 * 口语单元 - 答题单元
 */
public class OralunitExerciseDetailItem implements Parcelable {

    private String id;
    private String createDate;
    private String updateDate;
    private String weiclassOralunitId;                                      //Oralunit的id
    private String type;
    private String text;                                                    //文字
    /**
     * Position of this sentence within its unit, carried unchanged through the Parcel.
     */
    private int sort;
    private String readPeople;
    /**
     * Only setReadTime converts; values restored from a Parcel are already in milliseconds and are
     * stored as read.
     */
    private int readTime;                                                   //播放时间（毫秒）

    private String readSex;                                                 //男女
    private String mp3File;                                                 //音频文件
    private String translate;

    /**
     * The stored value is the result of Common.getOssUrl, and getMp3File returns that form, so
     * passing it back into this setter runs it through getOssUrl a second time.
     */
    public void setMp3File(String mp3File) {
        this.mp3File = Common.getOssUrl(mp3File);
    }

    public static final Parcelable.Creator<OralunitExerciseDetailItem> CREATOR = new Parcelable.Creator<OralunitExerciseDetailItem>() {
        @Override
        public OralunitExerciseDetailItem createFromParcel(Parcel source) {
            return new OralunitExerciseDetailItem(source);
        }

        @Override
        public OralunitExerciseDetailItem[] newArray(int size) {
            return new OralunitExerciseDetailItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.weiclassOralunitId);
        dest.writeString(this.type);
        dest.writeString(this.text);
        dest.writeInt(this.sort);
        dest.writeString(this.readPeople);
        dest.writeInt(this.readTime);
        dest.writeString(this.readSex);
        // Writes the already converted URL; the constructor assigns it straight to the field
        // without calling setMp3File.
        dest.writeString(this.mp3File);
        dest.writeString(this.translate);
    }

    public OralunitExerciseDetailItem() {
    }

    protected OralunitExerciseDetailItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.weiclassOralunitId = in.readString();
        this.type = in.readString();
        this.text = in.readString();
        this.sort = in.readInt();
        this.readPeople = in.readString();
        // Read as milliseconds; setReadTime is bypassed, so there is no second multiplication by
        // 1000.
        this.readTime = in.readInt();
        this.readSex = in.readString();
        // Taken as is, since the value written was already converted by setMp3File.
        this.mp3File = in.readString();
        this.translate = in.readString();
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getMp3File() {
        return mp3File;
    }

    public String getReadPeople() {
        return readPeople;
    }

    public String getReadSex() {
        return readSex;
    }

    public int getReadTime() {
        return readTime;
    }

    public int getSort() {
        return sort;
    }

    public String getText() {
        return text;
    }

    public String getTranslate() {
        return translate;
    }

    public String getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getWeiclassOralunitId() {
        return weiclassOralunitId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReadPeople(String readPeople) {
        this.readPeople = readPeople;
    }

    public void setReadSex(String readSex) {
        this.readSex = readSex;
    }

    //秒转毫秒
    public void setReadTime(int readTime) {
        // For example 3 becomes 3000; inputs above 2147483 seconds exceed the int range and wrap
        // around.
        this.readTime = readTime * 1000;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setWeiclassOralunitId(String weiclassOralunitId) {
        this.weiclassOralunitId = weiclassOralunitId;
    }
}
