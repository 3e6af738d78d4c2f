/*
 * Holds one entry of the exercise feedback page and lets it pass between Android components as a
 * Parcelable. Each entry carries a view type, question number, answered and right flags, score,
 * column span, wrong and right counts, and a time string. Setters return the same instance, so
 * values can be chained. writeToParcel and the Parcel constructor mirror each other field for
 * field, so the two must always change together.
 */
package com.evrovo.yyb.microclass.exercise.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 习题反馈页实体
 */

public class ResultItem implements Parcelable {
    /**Item分类类型*/
    private int itemViewType;
    /**第几题*/
    private int pageNo = -1;
    /**是否作答*/
    private boolean isAnswer;
    /**是否做对(判断页使用)*/
    private boolean isRight;
    /**分数（语音习题评测分数）*/
	private int score;
    /**合并多列显示*/
    private int spanSize;
    /**错题数目*/
    private int wrongNum;
    /**对题数目*/
    private int rightNum;
    /**时间*/
    private String time;

    /**
     * Returns 0 because no field holds a file descriptor; the nine values are ints, booleans and
     * one String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: the Parcel constructor reads the same nine values
        // in exactly this sequence, so adding, removing or reordering a field here without the
        // same change there makes every later field read the wrong bytes.
        dest.writeInt(this.itemViewType);
        dest.writeInt(this.pageNo);
        // Each boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isAnswer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRight ? (byte) 1 : (byte) 0);
        dest.writeInt(this.score);
        dest.writeInt(this.spanSize);
        dest.writeInt(this.wrongNum);
        dest.writeInt(this.rightNum);
        dest.writeString(this.time);
    }

    public ResultItem() {
    }

    /**
     * Reached only through CREATOR; pageNo's -1 default is overwritten by whatever was written, so
     * a page that was never set still arrives as -1.
     */
    protected ResultItem(Parcel in) {
        this.itemViewType = in.readInt();
        this.pageNo = in.readInt();
        this.isAnswer = in.readByte() != 0;
        this.isRight = in.readByte() != 0;
        this.score = in.readInt();
        this.spanSize = in.readInt();
        this.wrongNum = in.readInt();
        this.rightNum = in.readInt();
        // time may be null; Parcel.writeString and readString carry a null through unchanged.
        this.time = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild ResultItem objects and arrays from a
     * Parcel.
     */
    public static final Creator<ResultItem> CREATOR = new Creator<ResultItem>() {
        @Override
        public ResultItem createFromParcel(Parcel source) {
            return new ResultItem(source);
        }

        @Override
        public ResultItem[] newArray(int size) {
            return new ResultItem[size];
        }
    };

    public int getItemViewType() {
        return itemViewType;
    }

    public ResultItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public int getPageNo() {
        return pageNo;
    }

    public ResultItem setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public ResultItem setAnswer(boolean answer) {
        isAnswer = answer;
        return this;
    }

    public boolean isRight() {
        return isRight;
    }

    public ResultItem setRight(boolean right) {
        isRight = right;
        return this;
    }

    public int getScore() {
        return score;
    }

    public ResultItem setScore(int score) {
        this.score = score;
        return this;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public ResultItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public int getWrongNum() {
        return wrongNum;
    }

    public ResultItem setWrongNum(int wrongNum) {
        this.wrongNum = wrongNum;
        return this;
    }

    public int getRightNum() {
        return rightNum;
    }

    public ResultItem setRightNum(int rightNum) {
        this.rightNum = rightNum;
        return this;
    }

    public String getTime() {
        return time;
    }

    public ResultItem setTime(String time) {
        this.time = time;
        return this;
    }
}
