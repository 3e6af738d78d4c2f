/*
 * Models one picture-and-audio unit of a dubbing exercise and passes it between components as a
 * Parcelable. Three setters resolve paths as they store them: the picture and mp3 setters also
 * keep the raw input in separate original fields, and the user recording path is either resolved
 * or kept depending on a local flag, all through Common helpers. writeToParcel and the Parcel
 * constructor copy every field in one fixed order and assign fields directly. As a result, values
 * are parcelled in resolved form and are not resolved a second time on the way back.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

/**
 * 配音 单个模块
 */
public class DubbingPicItem implements Parcelable {

    private String pictureId;
    private String pictureName;
    private String pictureFile;
    private String audioName;
    private String sysAudio;
    private String translate;
    private double readTime;
    private int sort;
    private String imageText;
    private String mp3File;

    /** 原始的录音OSS地址 */
    private String mp3FileOriginal;

    /** 原始的图片地址 */
    private String pictureOriginalFile;

    /**
     * Only settable through the two-argument setUserRecordPath, which decides whether the value is
     * resolved.
     */
    private String userRecordPath;

    private int score;

    /**
     * Keeps the raw value in pictureOriginalFile before resolving it with Common.getImgUrl, so
     * callers can read both the path as given and the resolved URL.
     */
    public void setPictureFile(String pictureFile) {
        setPictureOriginalFile(pictureFile);
        this.pictureFile = Common.getImgUrl(pictureFile);
    }
    /**
     * The raw value is always saved as the original, even when null or empty. A null or empty
     * value leaves mp3File as it was, which is null on a fresh object. A value containing oss
     * anywhere, such as a full OSS URL, is stored unchanged; any other value, such as a relative
     * key, goes through Common.getOssUrl.
     */
    public void setMp3File(String mp3File) {
        setMp3FileOriginal(mp3File);
        if (!TextUtils.isEmpty(mp3File)) {
            if (!mp3File.contains("oss")) {
                this.mp3File = Common.getOssUrl(mp3File);
            } else {
                this.mp3File = mp3File;
            }
        }
    }
    /**
     * A local recording keeps its path exactly as given; a remote one is resolved through
     * Common.getOssUrl. Because this is the field's only setter, every assignment must state where
     * the recording lives.
     */
    public void setUserRecordPath(boolean isLocal, String userRecordPath) {
        if (isLocal) {
            this.userRecordPath = userRecordPath;
        } else {
            this.userRecordPath = Common.getOssUrl(userRecordPath);
        }
    }
    /**
     * Write order must match the Parcel constructor field for field, with the double and int slots
     * in their places among the strings. A new field has to be added at the same position on both
     * sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pictureId);
        dest.writeString(this.pictureFile);
        dest.writeString(this.pictureName);
        dest.writeString(this.translate);
        dest.writeString(this.sysAudio);
        dest.writeString(this.audioName);
        dest.writeDouble(this.readTime);
        dest.writeInt(this.sort);
        dest.writeString(this.imageText);
        dest.writeString(this.mp3File);
        dest.writeString(this.mp3FileOriginal);
        dest.writeString(this.pictureOriginalFile);
        dest.writeString(this.userRecordPath);
        dest.writeInt(this.score);
    }

    public DubbingPicItem() {
    }

    /**
     * Assigns fields directly instead of calling the setters, so the resolved pictureFile and
     * mp3File that are read back do not pass through Common again.
     */
    protected DubbingPicItem(Parcel in) {
        this.pictureId = in.readString();
        this.pictureFile = in.readString();
        this.pictureName = in.readString();
        this.translate = in.readString();
        this.sysAudio = in.readString();
        this.audioName = in.readString();
        this.readTime = in.readDouble();
        this.sort = in.readInt();
        this.imageText = in.readString();
        this.mp3File = in.readString();
        this.mp3FileOriginal = in.readString();
        this.pictureOriginalFile = in.readString();
        this.userRecordPath = in.readString();
        this.score = in.readInt();
    }

    /**
     * Lets a Parcel rebuild single items and arrays, as the typed lists of this class require.
     */
    public static final Parcelable.Creator<DubbingPicItem> CREATOR = new Parcelable.Creator<DubbingPicItem>() {
        @Override
        public DubbingPicItem createFromParcel(Parcel source) {
            return new DubbingPicItem(source);
        }

        @Override
        public DubbingPicItem[] newArray(int size) {
            return new DubbingPicItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getImageText() {
        return imageText;
    }

    public String getMp3File() {
        return mp3File;
    }

    /**
     * Returns the input last passed to setMp3File, before any resolution; it can be null or empty
     * while mp3File still holds an older value.
     */
    public String getMp3FileOriginal() {
        return mp3FileOriginal;
    }

    public String getPictureFile() {
        return pictureFile;
    }

    public String getPictureId() {
        return pictureId;
    }

    public String getPictureName() {
        return pictureName;
    }

    /**
     * Returns the input last passed to setPictureFile, before Common.getImgUrl.
     */
    public String getPictureOriginalFile() {
        return pictureOriginalFile;
    }

    public double getReadTime() {
        return readTime;
    }

    public int getScore() {
        return score;
    }

    public int getSort() {
        return sort;
    }

    public String getSysAudio() {
        return sysAudio;
    }

    public String getTranslate() {
        return translate;
    }

    public String getUserRecordPath() {
        return userRecordPath;
    }

    /**
     * Unlike setPictureFile and setMp3File, the setters from here on store their arguments
     * unchanged.
     */
    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setImageText(String imageText) {
        this.imageText = imageText;
    }

    public void setMp3FileOriginal(String mp3FileOriginal) {
        this.mp3FileOriginal = mp3FileOriginal;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public void setPictureOriginalFile(String pictureOriginalFile) {
        this.pictureOriginalFile = pictureOriginalFile;
    }

    public void setReadTime(double readTime) {
        this.readTime = readTime;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSysAudio(String sysAudio) {
        this.sysAudio = sysAudio;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }
}
