/*
 * Holds one row of the word-study list: a view type, a titled text value with an optional image or
 * GIF, the full word record for the header row, and a flag telling whether its audio is playing.
 * Setters return the same instance so a row can be built in one chained expression. The class is
 * Parcelable, and the Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.evrovo.yyb.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WordListItem implements Parcelable {

    private int id;
    /**
     * Chooses the row layout: the study dialog uses 0 for the word header row and 1 for titled
     * detail rows.
     */
    private int itemViewType;

    private String title;
    private String value;
    private String image;
    private boolean gif;

    /**
     * The study dialog sets this only on its view type 0 header row.
     */
    private WordListBean wordListBean;

    /**
     * Set through the study dialog's setPlayingState on row 0 so the header can be redrawn to
     * match the audio state.
     */
    private boolean playing;

    public int getId() {
        return id;
    }

    public WordListItem setId(int id) {
        this.id = id;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public WordListItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public WordListItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getValue() {
        return value;
    }

    public WordListItem setValue(String value) {
        this.value = value;
        return this;
    }

    public String getImage() {
        return image;
    }

    public WordListItem setImage(String image) {
        this.image = image;
        return this;
    }

    public boolean isGif() {
        return gif;
    }

    public WordListItem setGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    public WordListBean getWordListBean() {
        return wordListBean;
    }

    public WordListItem setWordListBean(WordListBean wordListBean) {
        this.wordListBean = wordListBean;
        return this;
    }

    public boolean isPlaying() {
        return playing;
    }

    public WordListItem setPlaying(boolean playing) {
        this.playing = playing;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        // The nested bean is written third, between the ints and the strings. Moving it here
        // without the same change in the Parcel constructor shifts every later field.
        dest.writeParcelable(this.wordListBean, flags);
        dest.writeString(this.title);
        dest.writeString(this.value);
        dest.writeString(this.image);
        // Each boolean is stored as one byte, 1 for true and 0 for false. On reading, any non-zero
        // byte counts as true.
        dest.writeByte(this.gif ? (byte) 1 : (byte) 0);
        dest.writeByte(this.playing ? (byte) 1 : (byte) 0);
    }

    public WordListItem() {
    }

    protected WordListItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.wordListBean = in.readParcelable(WordListBean.class.getClassLoader());
        this.title = in.readString();
        this.value = in.readString();
        this.image = in.readString();
        this.gif = in.readByte() != 0;
        this.playing = in.readByte() != 0;
    }

    public static final Creator<WordListItem> CREATOR = new Creator<WordListItem>() {
        @Override
        public WordListItem createFromParcel(Parcel source) {
            return new WordListItem(source);
        }

        @Override
        public WordListItem[] newArray(int size) {
            return new WordListItem[size];
        }
    };
}
