/*
 * Holds one recorded-speech entry as strings (text, score, audio, tips, mp3Path, content, id,
 * time, groupName) plus an isRecord flag, and can be sent through an Android Parcel. Every setter
 * returns void, so fields are set one call at a time. writeToParcel and the Parcel constructor
 * share one field order, which they must keep in step.
 */
package com.evrovo.book.speechassessment.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 测试评测bean
 */

public class SpeechResultBean implements Parcelable {

    private String text;

    /**
     * The score is kept as a String, so this class does no numeric parsing or range check.
     */
    private String score;

    private String audio;

    private String tips;

    //是否录过音
    private boolean isRecord;

    //保存每一次录音的路径 以便下次进入进行播放录音
    private String mp3Path;

    private String content;

    //当前被点击的item 的id 判断是不是一个item
    private String id;
    //录制时间
    private String time;

    //组 名 判断所有录音是不是一组被点击的收藏
    private String groupName;


    /**
     * Every field starts null and isRecord starts false until the setters fill them.
     */
    public SpeechResultBean() {
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Reads the ten values in the same order writeToParcel writes them. isRecord is the fifth
     * value, read as a byte where non-zero means true.
     */
    protected SpeechResultBean(Parcel in) {

        text = in.readString();
        score = in.readString();
        audio = in.readString();
        tips = in.readString();
        isRecord = in.readByte() != 0;
        mp3Path = in.readString();
        content = in.readString();
        id = in.readString();
        time = in.readString();
        groupName = in.readString();
    }

    /**
     * Required by Android to rebuild SpeechResultBean objects and arrays from a Parcel.
     */
    public static final Creator<SpeechResultBean> CREATOR = new Creator<SpeechResultBean>() {
        @Override
        public SpeechResultBean createFromParcel(Parcel in) {
            return new SpeechResultBean(in);
        }

        @Override
        public SpeechResultBean[] newArray(int size) {
            return new SpeechResultBean[size];
        }
    };

    /**
     * Returns 0 because only strings and a byte are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(text);
        dest.writeString(score);
        dest.writeString(audio);
        dest.writeString(tips);
        // The flag is written as a single byte, 1 or 0, between tips and mp3Path. Moving it
        // changes how every later string is read.
        dest.writeByte((byte) (isRecord ? 1 : 0));
        dest.writeString(mp3Path);
        dest.writeString(content);
        dest.writeString(id);
        dest.writeString(time);
        dest.writeString(groupName);
    }
}
