/*
 * Carries the state of one row of a custom homework screen and passes between Android components
 * as a Parcelable. Setters return the item itself so calls can be chained. The user's image is
 * held as a path plus a lazily built File: getUserImageFile creates the File from the path on
 * demand, and setUserImageFilePath drops the cached File whenever the path changes. writeToParcel
 * and the Parcel constructor must handle the fields in the same order and with the same types,
 * since a Parcel carries no field names.
 */
package com.evrovo.yyb.clazz.student.homework.custom.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.evrovo.framework.utils.LogUtils;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;

import java.io.File;
import java.util.List;

public class CustomHomeworkItem implements Parcelable {

    /**
     * Lets Parcel rebuild items through the protected Parcel constructor and size typed arrays of
     * them.
     */
    public static final Creator<CustomHomeworkItem> CREATOR = new Creator<CustomHomeworkItem>() {
        @Override
        public CustomHomeworkItem createFromParcel(Parcel in) {
            return new CustomHomeworkItem(in);
        }

        @Override
        public CustomHomeworkItem[] newArray(int size) {
            return new CustomHomeworkItem[size];
        }
    };

    private String id;
    private int itemViewType;
    private int spanSize;
    private int textColor;
    private int textSize;
    private String title;
    private String sub;
    private String audioUrl;
    private String picUrl;
    private String videoUrl;
    private boolean isPlaying;
    private boolean isChecked;

    private int maxAudioLength;
    private int audioProgress;

    /**
     * Both constructors set this to true. It is not written to the parcel, so an item rebuilt from
     * one always reads true here, whatever it held before.
     */
    private boolean isShow;

    private String userImageFilePath;
    /**
     * Cache for the File behind userImageFilePath. It is null until getUserImageFile finds an
     * existing file, and setUserImageFilePath resets it when the path changes.
     */
    private File userImageFile;

    public File getUserImageFile() {

        // Builds the File only when none is cached and the path is non-empty. If the file does not
        // exist, the cache goes back to null, so the next call tries the path again; a path whose
        // file is written later yields null first and the File afterwards.
        if(userImageFile == null && !TextUtils.isEmpty(userImageFilePath)) {
            try {
                userImageFile = new File(userImageFilePath);
                if(!userImageFile.exists()) {
                    userImageFile = null;
                }
            } catch (Exception e) {
                // A failure while building the File is logged and swallowed, and the method then
                // returns whatever the field holds.
                LogUtils.e(Log.getStackTraceString(e));
            }
        }

        return userImageFile;
    }

    private List<String> imageList;

    private int bgRes;
    private boolean isSubmit;
    private HomeworkDetailFinishItem mHomeWorkDetailFinishItem;
    /**
     * Neither written to nor read from the parcel, so an unparcelled copy holds null here.
     */
    private KanTuPeiYinListItem kanTuPeiYinListItem;

    public CustomHomeworkItem() {
        isShow = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeInt(this.spanSize);
        dest.writeInt(this.textColor);
        dest.writeInt(this.textSize);
        dest.writeString(this.title);
        dest.writeString(this.sub);
        dest.writeString(this.audioUrl);
        dest.writeString(this.picUrl);
        dest.writeString(this.videoUrl);
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxAudioLength);
        dest.writeInt(this.audioProgress);
        dest.writeString(userImageFilePath);
        // The File is written as a Serializable alongside its path, so the cached value, null or
        // not, survives the trip as it was.
        dest.writeSerializable(userImageFile);
        dest.writeStringList(this.imageList);
        dest.writeInt(this.bgRes);
        dest.writeByte(this.isSubmit ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mHomeWorkDetailFinishItem, flags);
    }

    protected CustomHomeworkItem(Parcel in) {

        // Set before reading because isShow is not in the parcel. Each read below must follow the
        // order of writeToParcel exactly, or every later field shifts.
        this.isShow = true;
        this.id = in.readString();
        this.itemViewType = in.readInt();
        this.spanSize = in.readInt();
        this.textColor = in.readInt();
        this.textSize = in.readInt();
        this.title = in.readString();
        this.sub = in.readString();
        this.audioUrl = in.readString();
        this.picUrl = in.readString();
        this.videoUrl = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        this.isPlaying = in.readByte() != 0;
        this.isChecked = in.readByte() != 0;
        this.maxAudioLength = in.readInt();
        this.audioProgress = in.readInt();
        this.userImageFilePath = in.readString();
        this.userImageFile = (File) in.readSerializable();
        // Builds a new ArrayList from the parcel, or returns null if a null list was written.
        this.imageList = in.createStringArrayList();
        this.bgRes = in.readInt();
        this.isSubmit = in.readByte() != 0;
        // Needs a class loader that can load HomeworkDetailFinishItem to rebuild the nested
        // Parcelable.
        this.mHomeWorkDetailFinishItem = in.readParcelable(HomeworkDetailFinishItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAudioProgress() {
        return audioProgress;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getBgRes() {
        return bgRes;
    }

    public HomeworkDetailFinishItem getHolidayHomeworkDetailCompleteItem() {
        return mHomeWorkDetailFinishItem;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so any change the caller makes shows in this item.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public KanTuPeiYinListItem getKanTuPeiYinListItem() {
        return kanTuPeiYinListItem;
    }

    public int getMaxAudioLength() {
        return maxAudioLength;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public String getSub() {
        return sub;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getTitle() {
        return title;
    }

    public String getUserImageFilePath() {
        return userImageFilePath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public CustomHomeworkItem setAudioProgress(int audioProgress) {
        this.audioProgress = audioProgress;
        return this;
    }

    public CustomHomeworkItem setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
        return this;
    }

    public CustomHomeworkItem setBgRes(int bgRes) {
        this.bgRes = bgRes;
        return this;
    }

    public CustomHomeworkItem setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public CustomHomeworkItem setHolidayHomeworkDetailCompleteItem(HomeworkDetailFinishItem holidayHomeworkDetailCompleteItem) {
        this.mHomeWorkDetailFinishItem = holidayHomeworkDetailCompleteItem;
        return this;
    }

    public CustomHomeworkItem setId(String id) {
        this.id = id;
        return this;
    }

    public CustomHomeworkItem setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public CustomHomeworkItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public CustomHomeworkItem setKanTuPeiYinListItem(KanTuPeiYinListItem kanTuPeiYinListItem) {
        this.kanTuPeiYinListItem = kanTuPeiYinListItem;
        return this;
    }

    public CustomHomeworkItem setMaxAudioLength(int maxAudioLength) {
        this.maxAudioLength = maxAudioLength;
        return this;
    }

    public CustomHomeworkItem setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public CustomHomeworkItem setPlaying(boolean playing) {
        isPlaying = playing;
        return this;
    }

    public CustomHomeworkItem setShow(boolean show) {
        isShow = show;
        return this;
    }

    public CustomHomeworkItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public CustomHomeworkItem setSub(String sub) {
        this.sub = sub;
        return this;
    }

    public CustomHomeworkItem setSubmit(boolean submit) {
        isSubmit = submit;
        return this;
    }

    public CustomHomeworkItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public CustomHomeworkItem setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public CustomHomeworkItem setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Sets the cached File directly without touching userImageFilePath, so the two can disagree
     * until the path is next changed.
     */
    public CustomHomeworkItem setUserImageFile(File userImageFile) {
        this.userImageFile = userImageFile;
        return this;
    }

    public CustomHomeworkItem setUserImageFilePath(String userImageFilePath) {
        // A different path, including a change to or from null, clears the cached File so
        // getUserImageFile rebuilds it. Setting the same path keeps the cache.
        if (!TextUtils.equals(this.userImageFilePath, userImageFilePath)) this.userImageFile = null;
        this.userImageFilePath = userImageFilePath;
        return this;
    }

    public CustomHomeworkItem setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

}
