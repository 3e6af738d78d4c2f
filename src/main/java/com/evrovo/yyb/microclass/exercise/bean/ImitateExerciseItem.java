/*
 * Models one exercise item for imitating audio, with its text, text image, MP3 audio, sort
 * position, answer and ids, and passes it between Android components as a Parcelable. Only the two
 * media setters change their input: the MP3 value goes through Common.getOssUrl and the text image
 * through Common.getImgUrl, while the other setters store values as given. The Parcel constructor
 * assigns fields directly, so parcelled media values are restored exactly as stored, without a
 * second conversion.
 */
package com.evrovo.yyb.microclass.exercise.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

/**
 * 看音频模仿发音
 */

public class ImitateExerciseItem implements Parcelable {

    private String id; //练习ID
    private String createDate; //创建时间
    private String updateDate; //更新时间
    private String title; //标题
    private String textImg; //文本图片记录
    private String text; //文本记录
    private String mp3File; //音频
    /**
     * Int position among items. It is parcelled as an int between mp3File and chapterId, while
     * every other field is written as a string.
     */
    private int sort; //排序
    private String chapterId; //章节ID
    private String answer; //答案
    private String weiclassExerciseId; //表ID

    /**
     * Unlike MessageItem.setAwardImage there is no empty check, so null or empty input is also
     * handed to Common.getOssUrl and whatever it returns is stored.
     */
    public void setMp3File(String mp3File) {
        this.mp3File = Common.getOssUrl(mp3File);
    }

    /**
     * Also unchecked: every value, including null, is replaced by the result of Common.getImgUrl.
     */
    public void setTextImg(String textImg) {
        this.textImg = Common.getImgUrl(textImg);
    }

    /**
     * Writes eleven fields in declaration order. The constructor below reads them back in that
     * order, so inserting a field means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.title);
        dest.writeString(this.textImg);
        dest.writeString(this.text);
        dest.writeString(this.mp3File);
        dest.writeInt(this.sort);
        dest.writeString(this.chapterId);
        dest.writeString(this.answer);
        dest.writeString(this.weiclassExerciseId);
    }

    public ImitateExerciseItem() {
    }

    /**
     * Reads the eleven fields back in write order. Direct assignment keeps textImg and mp3File as
     * they were stored, without passing them through the converting setters.
     */
    protected ImitateExerciseItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.title = in.readString();
        this.textImg = in.readString();
        this.text = in.readString();
        this.mp3File = in.readString();
        this.sort = in.readInt();
        this.chapterId = in.readString();
        this.answer = in.readString();
        this.weiclassExerciseId = in.readString();
    }

    public static final Parcelable.Creator<ImitateExerciseItem> CREATOR = new Parcelable.Creator<ImitateExerciseItem>() {
        @Override
        public ImitateExerciseItem createFromParcel(Parcel source) {
            return new ImitateExerciseItem(source);
        }

        @Override
        public ImitateExerciseItem[] newArray(int size) {
            return new ImitateExerciseItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAnswer() {
        return answer;
    }

    public String getChapterId() {
        return chapterId;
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

    public int getSort() {
        return sort;
    }

    public String getText() {
        return text;
    }

    public String getTextImg() {
        return textImg;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getWeiclassExerciseId() {
        return weiclassExerciseId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setWeiclassExerciseId(String weiclassExerciseId) {
        this.weiclassExerciseId = weiclassExerciseId;
    }
}
