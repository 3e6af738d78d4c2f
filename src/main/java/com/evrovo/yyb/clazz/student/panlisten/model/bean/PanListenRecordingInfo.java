/*
 * Carries one audio resource's details between Android components as a Parcelable, with plain
 * getters and setters and no checks of its own. writeToParcel puts the fields into a Parcel in a
 * fixed order of typed writes. The Parcel constructor, which CREATOR calls, and readFromParcel,
 * which refills an existing object, must both read the same types back in that same order. A
 * change to the format therefore has to be made in all three places.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 泛听音频资源信息.
 */

public class PanListenRecordingInfo implements Parcelable {

    /**
     * id : c12f33c555b542029444452db5f89f9a
     * title : //标题
     * subject : null //主题(人文，动物)
     * audioUrl : //音频地址
     * audioDuration : null //音频时长
     * textType : 0 //音频字幕
     * lrcUrl : //lrc字幕（暂定）
     * content : //主题内容
     * playCount : 0 //播放次数
     * listenTime : 122 //添加到我的音频时间
     */

    private String id;
    private String title;
    private String subject;
    private String audioUrl;
    private int audioDuration;
    private String textType;
    private String lrcUrl;
    private String content;
    private int playCount;
    private long listenTime;

    /**
     * The no-argument constructor leaves every string null and every number zero until the setters
     * run.
     */
    public PanListenRecordingInfo() {
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public long getListenTime() {
        return listenTime;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getSubject() {
        return subject;
    }

    public String getTextType() {
        return textType;
    }

    public String getTitle() {
        return title;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setListenTime(long listenTime) {
        this.listenTime = listenTime;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format. A null string is written as null and
        // readString gives null back.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subject);
        dest.writeString(this.audioUrl);
        dest.writeInt(this.audioDuration);
        dest.writeString(this.textType);
        dest.writeString(this.lrcUrl);
        dest.writeString(this.content);
        // playCount is written as an int and listenTime as a long. Each reader must use readInt
        // and then readLong here, or the last field comes back wrong.
        dest.writeInt(this.playCount);
        dest.writeLong(this.listenTime);
    }

    /**
     * Refills this instance from data written by writeToParcel, overwriting every field. Its reads
     * copy the Parcel constructor step for step.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.title = source.readString();
        this.subject = source.readString();
        this.audioUrl = source.readString();
        this.audioDuration = source.readInt();
        this.textType = source.readString();
        this.lrcUrl = source.readString();
        this.content = source.readString();
        this.playCount = source.readInt();
        this.listenTime = source.readLong();
    }

    /**
     * CREATOR calls this constructor. The Parcel must be positioned at the start of data that
     * writeToParcel produced.
     */
    protected PanListenRecordingInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.subject = in.readString();
        this.audioUrl = in.readString();
        this.audioDuration = in.readInt();
        this.textType = in.readString();
        this.lrcUrl = in.readString();
        this.content = in.readString();
        this.playCount = in.readInt();
        this.listenTime = in.readLong();
    }

    /**
     * The Android Parcel framework looks up this static field by name to rebuild single instances
     * and arrays of this class.
     */
    public static final Parcelable.Creator<PanListenRecordingInfo> CREATOR = new Parcelable.Creator<PanListenRecordingInfo>() {
        @Override
        public PanListenRecordingInfo createFromParcel(Parcel source) {
            return new PanListenRecordingInfo(source);
        }

        @Override
        public PanListenRecordingInfo[] newArray(int size) {
            // Returns an array of the requested size holding only nulls, which the framework then
            // fills.
            return new PanListenRecordingInfo[size];
        }
    };
}
