/*
 * Holds one article entry of a ladder-reading list and moves it through Android Parcels:
 * identifiers, name, image and audio addresses, audio length, several counters, state strings, the
 * text content and two flags. Only setMp3Url converts its argument, via Common.getOssUrl; every
 * other setter, setImgUrl included, stores its value unchanged. The Parcel write and read methods
 * share an order that differs from the field declaration order, and the two booleans travel as
 * single bytes.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class LadderArticleListBean implements Parcelable {

    private String id;
    private String name;
    private String imgUrl;
    private String mp3Url;
    private int mp3Time;
    private int wordNum;
    private int readNum;
    private int finishNum;
    private String finishState;
    private int questionNum;
    private String readState;
    private String content;
    /**
     * isSelect and isCanStart are plain flags set from outside. They are parceled too, so a
     * selection or start state survives passing the object to another component.
     */
    private boolean isSelect;
    private boolean isCanStart;

    public LadderArticleListBean() {
    }

    public String getContent() {
        return content;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public String getFinishState() {
        return finishState;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getMp3Time() {
        return mp3Time;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public String getName() {
        return name;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public String getReadState() {
        return readState;
    }

    public int getWordNum() {
        return wordNum;
    }

    public boolean isCanStart() {
        return isCanStart;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The field keeps the is prefix while the parameter drops it, so the assignment needs no this
     * qualifier.
     */
    public void setCanStart(boolean canStart) {
        isCanStart = canStart;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public void setFinishState(String finishState) {
        this.finishState = finishState;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMp3Time(int mp3Time) {
        this.mp3Time = mp3Time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }

    /**
     * The stored value is Common.getOssUrl's result, so getMp3Url returns the converted address;
     * setImgUrl above does no such conversion.
     */
    public void setMp3Url(String mp3Url) {
        this.mp3Url = Common.getOssUrl(mp3Url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence is id, name, mp3Url, imgUrl, then five ints with questionNum ahead of readNum,
     * three strings, and finally two flag bytes. It follows neither declaration order nor accessor
     * order, and the Parcel constructor must mirror it exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.mp3Url);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.mp3Time);
        dest.writeInt(this.wordNum);
        dest.writeInt(this.questionNum);
        dest.writeInt(this.readNum);
        dest.writeInt(this.finishNum);
        dest.writeString(this.finishState);
        dest.writeString(this.readState);
        dest.writeString(this.content);
        // Each boolean becomes one byte, 1 for true and 0 for false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCanStart ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel's order. mp3Url is assigned directly, so a value already converted by
     * setMp3Url is not converted again.
     */
    protected LadderArticleListBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.mp3Url = in.readString();
        this.imgUrl = in.readString();
        this.mp3Time = in.readInt();
        this.wordNum = in.readInt();
        this.questionNum = in.readInt();
        this.readNum = in.readInt();
        this.finishNum = in.readInt();
        this.finishState = in.readString();
        this.readState = in.readString();
        this.content = in.readString();
        // Any nonzero byte is read as true, which matches the 1/0 encoding written above.
        this.isSelect = in.readByte() != 0;
        this.isCanStart = in.readByte() != 0;
    }

    /**
     * This platform-required static factory is found by the field name CREATOR. It rebuilds
     * instances through the protected Parcel constructor and allocates arrays of this type.
     */
    public static final Creator<LadderArticleListBean> CREATOR = new Creator<LadderArticleListBean>() {
        @Override
        public LadderArticleListBean createFromParcel(Parcel source) {
            return new LadderArticleListBean(source);
        }

        @Override
        public LadderArticleListBean[] newArray(int size) {
            return new LadderArticleListBean[size];
        }
    };
}
