/*
 * Carries two ints, three strings and a selected flag across Android component boundaries as a
 * Parcelable. writeToParcel and the Parcel constructor, reached through CREATOR, must handle the
 * fields in the same sequence: answerTime, chapterNo, id, name, quantity, then selected.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WordsReadUnitBean implements Parcelable {

    private int answerTime;
    private String chapterNo;
    private String id;
    private String name;
    private int quantity;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.answerTime);
        dest.writeString(this.chapterNo);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.quantity);
        // selected is stored as a single byte, 1 for true and 0 for false, and the constructor
        // must read it back as a byte in this same last position.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected WordsReadUnitBean(Parcel in) {
        this.answerTime = in.readInt();
        this.chapterNo = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.quantity = in.readInt();
        // Any nonzero byte reads back as true, so the 1 written by writeToParcel restores selected
        // as true and the 0 restores it as false.
        this.selected = in.readByte() != 0;
    }

    public static final Creator<WordsReadUnitBean> CREATOR = new Creator<WordsReadUnitBean>() {
        @Override
        public WordsReadUnitBean createFromParcel(Parcel source) {
            return new WordsReadUnitBean(source);
        }

        @Override
        public WordsReadUnitBean[] newArray(int size) {
            return new WordsReadUnitBean[size];
        }
    };

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Declared after the accessors but still parcelled last, after quantity; it is false for
     * instances made with the no-argument constructor.
     */
    private boolean selected;


    public WordsReadUnitBean() {
    }


}
