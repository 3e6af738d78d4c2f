/*
 * Holds one reading-record entry and moves it through Android Parcels: article name and id,
 * ladder-read id, audio length, word count, and a read time kept as a string. Unlike the sibling
 * beans, every setter here stores its argument unchanged. The Parcel constructor and CREATOR are
 * declared ahead of the accessors, which has no effect on behavior.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LadderReadUserRecordBean implements Parcelable {

    private String articleName;
    private int mp3Time;
    private int wordNum;
    /**
     * Kept as a String; it is neither parsed nor formatted here.
     */
    private String readTime;
    private String ladderReadId;
    private String articleId;

    public LadderReadUserRecordBean() {
    }

    /**
     * Reads articleName, mp3Time, wordNum, readTime, ladderReadId and articleId in that order,
     * which must stay identical to writeToParcel at the end of the class.
     */
    protected LadderReadUserRecordBean(Parcel in) {
        articleName = in.readString();
        mp3Time = in.readInt();
        wordNum = in.readInt();
        readTime = in.readString();
        ladderReadId = in.readString();
        articleId = in.readString();
    }

    public static final Creator<LadderReadUserRecordBean> CREATOR = new Creator<LadderReadUserRecordBean>() {
        @Override
        public LadderReadUserRecordBean createFromParcel(Parcel in) {
            return new LadderReadUserRecordBean(in);
        }

        @Override
        public LadderReadUserRecordBean[] newArray(int size) {
            return new LadderReadUserRecordBean[size];
        }
    };

    public String getArticleId() {
        return articleId;
    }

    public String getArticleName() {
        return articleName;
    }

    public String getLadderReadId() {
        return ladderReadId;
    }

    public int getMp3Time() {
        return mp3Time;
    }

    public String getReadTime() {
        return readTime;
    }

    public int getWordNum() {
        return wordNum;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public void setLadderReadId(String ladderReadId) {
        this.ladderReadId = ladderReadId;
    }

    public void setMp3Time(int mp3Time) {
        this.mp3Time = mp3Time;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the Parcel constructor's read sequence. Two ints sit between the first string and
     * the remaining three strings, so changing any type or position throws every later value out
     * of step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleName);
        dest.writeInt(mp3Time);
        dest.writeInt(wordNum);
        dest.writeString(readTime);
        dest.writeString(ladderReadId);
        dest.writeString(articleId);
    }
}
