/*
 * Holds one list entry for an ImitateExerciseItem together with its title, image URL, recorder
 * path and audio playback state, and moves it across Android Parcels. Setters return the same
 * instance so callers can chain them. The playback flag and both progress values start at false
 * and 0 and change only through their setters. writeToParcel and the Parcel constructor share one
 * fixed field order.
 */
package com.evrovo.yyb.microclass.exercise.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.microclass.exercise.bean.ImitateExerciseItem;

public class ImitateItem implements Parcelable {

    /**
     * Playback state is a trio of a flag, a maximum and a current position. The class does not
     * clamp playAudioProgress against playAudioMaxProgress.
     */
    private boolean isPlayAudio = false;
    private int playAudioMaxProgress = 0;
    private int playAudioProgress = 0;
    private String recorderPath;
    private String id;
    private int itemViewType;
    private String title;
    private String imageUrl;
    private ImitateExerciseItem item;

    public ImitateItem() {}

    protected ImitateItem(Parcel in) {
        this.id = in.readString();
        this.itemViewType = in.readInt();
        this.title = in.readString();
        this.imageUrl = in.readString();
        // The nested item is read with ImitateExerciseItem's class loader so the Parcel can
        // recreate that type; it comes back null if null was written.
        this.item = in.readParcelable(ImitateExerciseItem.class.getClassLoader());
        this.recorderPath = in.readString();
        // A boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        this.isPlayAudio = in.readByte() != 0;
        this.playAudioMaxProgress = in.readInt();
        this.playAudioProgress = in.readInt();
    }

    public String getId() {
        return id;
    }

    public ImitateItem setId(String id) {
        this.id = id;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public ImitateItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ImitateItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImitateExerciseItem getItem() {
        return item;
    }

    public ImitateItem setItem(ImitateExerciseItem item) {
        this.item = item;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public ImitateItem setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getRecorderPath() {
        return recorderPath;
    }

    public ImitateItem setRecorderPath(String recorderPath) {
        this.recorderPath = recorderPath;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order mirrors the Parcel constructor field for field: id, view type, title, image
        // URL, item, recorder path, flag, maximum, progress. A mismatch would shift every later
        // read.
        dest.writeString(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeString(this.title);
        dest.writeString(this.imageUrl);
        dest.writeParcelable(this.item, flags);
        dest.writeString(this.recorderPath);
        dest.writeByte(this.isPlayAudio ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playAudioMaxProgress);
        dest.writeInt(this.playAudioProgress);
    }

    public static final Creator<ImitateItem> CREATOR = new Creator<ImitateItem>() {
        @Override
        public ImitateItem createFromParcel(Parcel source) {
            return new ImitateItem(source);
        }

        @Override
        public ImitateItem[] newArray(int size) {
            return new ImitateItem[size];
        }
    };
}
