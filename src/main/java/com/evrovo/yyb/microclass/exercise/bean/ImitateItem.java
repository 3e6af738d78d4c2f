/*
 * Holds one row of an imitation exercise list that can cross a Parcel, with itemViewType taking a
 * code from ImitateItemType. A row carries its text, an image URL, a nested ImitateExerciseItem
 * and the path of a recording, plus audio playback state: a playing flag with current and maximum
 * progress. The playback fields are written to the Parcel as well, so a restored row keeps its
 * flag and position. writeToParcel and the Parcel constructor share one fixed field order that
 * must stay in step when fields are added. Setters return this so rows can be built in one chained
 * expression.
 */
package com.evrovo.yyb.microclass.exercise.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模仿item
 */
public class ImitateItem implements Parcelable {

    private String id;

    private int itemViewType;                                       //itemType，取值见ImitateItemType

    private String title;                                           //title

    private String imageUrl;

    /**
     * Nested exercise data; it travels inside this row's Parcel as its own Parcelable.
     */
    private ImitateExerciseItem item;

    private String recorderPath;                                    //录音的路径

    /**
     * Per-row playback state; the flag starts false and both progress values start at 0 until a
     * setter changes them.
     */
    private boolean isPlayAudio = false;
    private int playAudioMaxProgress = 0;
    private int playAudioProgress = 0;

    public static final Parcelable.Creator<ImitateItem> CREATOR = new Parcelable.Creator<ImitateItem>() {
        @Override
        public ImitateItem createFromParcel(Parcel source) {
            return new ImitateItem(source);
        }

        @Override
        public ImitateItem[] newArray(int size) {
            return new ImitateItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeString(this.title);
        dest.writeString(this.imageUrl);
        // The nested item is written with its class name, and the constructor reads it back with
        // ImitateExerciseItem's class loader, so the two slots must stay at the same position.
        dest.writeParcelable(this.item, flags);
        dest.writeString(this.recorderPath);
        // Parcel here stores the boolean as one byte, 1 for true and 0 for false; the reader
        // treats any non-zero byte as true.
        dest.writeByte(this.isPlayAudio ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playAudioMaxProgress);
        dest.writeInt(this.playAudioProgress);
    }

    public ImitateItem() {
    }

    protected ImitateItem(Parcel in) {
        this.id = in.readString();
        this.itemViewType = in.readInt();
        this.title = in.readString();
        this.imageUrl = in.readString();
        // The class loader lets the Parcel find the ImitateExerciseItem creator when
        // unmarshalling.
        this.item = in.readParcelable(ImitateExerciseItem.class.getClassLoader());
        this.recorderPath = in.readString();
        // Matches the byte written for isPlayAudio; 1 becomes true, 0 becomes false.
        this.isPlayAudio = in.readByte() != 0;
        this.playAudioMaxProgress = in.readInt();
        this.playAudioProgress = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ImitateExerciseItem getItem() {
        return item;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public String getRecorderPath() {
        return recorderPath;
    }

    public String getTitle() {
        return title;
    }

    public ImitateItem setId(String id) {
        this.id = id;
        return this;
    }

    public ImitateItem setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ImitateItem setItem(ImitateExerciseItem item) {
        this.item = item;
        return this;
    }

    public ImitateItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public ImitateItem setRecorderPath(String recorderPath) {
        this.recorderPath = recorderPath;
        return this;
    }

    public ImitateItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    public ImitateItem setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;
        return this;
    }

    public int getPlayAudioMaxProgress() {
        return playAudioMaxProgress;
    }

    public ImitateItem setPlayAudioMaxProgress(int playAudioMaxProgress) {
        this.playAudioMaxProgress = playAudioMaxProgress;
        return this;
    }

    public int getPlayAudioProgress() {
        return playAudioProgress;
    }

    public ImitateItem setPlayAudioProgress(int playAudioProgress) {
        this.playAudioProgress = playAudioProgress;
        return this;
    }
}
