/*
 * Wraps one dictation item with per-question UI state: the tip text, a save path, download flags
 * and progress, playback flags and progress, and a correctness flag. Setters return this, so state
 * can be set in one chained expression. The whole object, nested item included, is written to and
 * read from a Parcel, which lets the fragment receive it through its arguments Bundle.
 */
package com.evrovo.book.worddictation.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拼单词语音UI实体类
 */
public class WordDictationShowItem implements Parcelable {

    /**
     * View type value kept with the item; this class only stores and parcels it.
     */
    private int itemViewType;
    /**
     * 原实体类
     */
    private WordDictationItem item;
    /**
     * 对应的提示语言
     */
    private String tip;

    /**
     * 保存路径
     */
    private String savePath;

    /**
     * 是否正在下载
     */
    private boolean downloading;
    /**
     * 是否回答正确
     */
    private boolean isRight;
    /**
     * 下载的最大进度
     */
    private int downloadMaxProgress, downloadProgress;

    /**
     * 播放状态
     */
    private boolean playing;
    /**
     * 播放最大进度
     */
    private int playMaxProgress, playProgress;


    public int getDownloadMaxProgress() {
        return downloadMaxProgress;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public WordDictationItem getItem() {
        return item;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public int getPlayMaxProgress() {
        return playMaxProgress;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getTip() {
        return tip;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isRight() {
        return isRight;
    }

    public WordDictationShowItem setDownloadMaxProgress(int downloadMaxProgress) {
        this.downloadMaxProgress = downloadMaxProgress;
        return this;
    }

    public WordDictationShowItem setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
        return this;
    }

    public WordDictationShowItem setDownloading(boolean downloading) {
        this.downloading = downloading;
        return this;
    }

    public WordDictationShowItem setItem(WordDictationItem item) {
        this.item = item;
        return this;
    }

    public WordDictationShowItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public WordDictationShowItem setPlayMaxProgress(int playMaxProgress) {
        this.playMaxProgress = playMaxProgress;
        return this;
    }

    public WordDictationShowItem setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
        return this;
    }

    public WordDictationShowItem setPlaying(boolean playing) {
        this.playing = playing;
        return this;
    }

    public WordDictationShowItem setRight(boolean right) {
        isRight = right;
        return this;
    }

    public WordDictationShowItem setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public WordDictationShowItem setTip(String tip) {
        this.tip = tip;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract read back by the Parcel constructor: int, nested item, two
        // strings, two boolean bytes, two ints, one boolean byte, two ints. A new field must be
        // added at the same place in both methods.
        dest.writeInt(this.itemViewType);
        // The nested item is written through its own Parcelable writer, with the flags passed on
        // unchanged.
        dest.writeParcelable(this.item, flags);
        dest.writeString(this.tip);
        dest.writeString(this.savePath);
        // Booleans travel as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.downloading ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRight ? (byte) 1 : (byte) 0);
        dest.writeInt(this.downloadMaxProgress);
        dest.writeInt(this.downloadProgress);
        dest.writeByte(this.playing ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playMaxProgress);
        dest.writeInt(this.playProgress);
    }

    /**
     * The empty constructor leaves every flag false, every count 0 and every reference null until
     * the setters fill them.
     */
    public WordDictationShowItem() {
    }

    protected WordDictationShowItem(Parcel in) {
        this.itemViewType = in.readInt();
        // The item is rebuilt with WordDictationItem's class loader so that its CREATOR can be
        // found.
        this.item = in.readParcelable(WordDictationItem.class.getClassLoader());
        this.tip = in.readString();
        this.savePath = in.readString();
        // Any nonzero byte reads back as true, matching the 1 and 0 bytes written above.
        this.downloading = in.readByte() != 0;
        this.isRight = in.readByte() != 0;
        this.downloadMaxProgress = in.readInt();
        this.downloadProgress = in.readInt();
        this.playing = in.readByte() != 0;
        this.playMaxProgress = in.readInt();
        this.playProgress = in.readInt();
    }

    public static final Parcelable.Creator<WordDictationShowItem> CREATOR = new Parcelable.Creator<WordDictationShowItem>() {
        @Override
        public WordDictationShowItem createFromParcel(Parcel source) {
            return new WordDictationShowItem(source);
        }

        @Override
        public WordDictationShowItem[] newArray(int size) {
            return new WordDictationShowItem[size];
        }
    };
}
