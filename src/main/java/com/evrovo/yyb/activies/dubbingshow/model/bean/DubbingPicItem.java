/*
 * Describes one picture in a dubbing show entry: its image, caption, translation, reference and
 * user audio, reading time, sort order and score. The setters for the picture, mp3 and user
 * recording paths pass values through AudioPathResolver. The picture and mp3 setters also keep the
 * raw value in a matching "original" field. The class is Parcelable, with read order matching
 * write order.
 */
package com.evrovo.yyb.activies.dubbingshow.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.yyb.AudioPathResolver;

/**
 * 配音秀提交图片相关信息
 */

public class DubbingPicItem implements Parcelable {

    public static final Creator<DubbingPicItem> CREATOR = new Creator<DubbingPicItem>() {
        @Override
        public DubbingPicItem createFromParcel(Parcel in) {
            return new DubbingPicItem(in);
        }

        @Override
        public DubbingPicItem[] newArray(int size) {
            return new DubbingPicItem[size];
        }
    };
    /**
     * pictureOriginalFile and mp3FileOriginal keep the raw values given to the setters, while
     * pictureFile and mp3File hold the resolved forms.
     */
    private String pictureId, pictureFile,pictureName, translate,pictureOriginalFile,imageText,mp3File,mp3FileOriginal,audioName,sysAudio,userRecordPath;
    private double readTime;
    private int sort,score;

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getPictureFile() {
        return pictureFile;
    }

    public void setPictureFile(String pictureFile) {
        // The raw value is saved before resolving, so getPictureOriginalFile returns exactly what
        // was passed in.
        setPictureOriginalFile(pictureFile);
        this.pictureFile = AudioPathResolver.resolvePicturePath(pictureFile);
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public String getSysAudio() {
        return sysAudio;
    }

    public void setSysAudio(String sysAudio) {
        this.sysAudio = sysAudio;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public double getReadTime() {
        return readTime;
    }

    public void setReadTime(double readTime) {
        this.readTime = readTime;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getImageText() {
        return imageText;
    }

    public void setImageText(String imageText) {
        this.imageText = imageText;
    }

    public String getMp3File() {
        return mp3File;
    }

    public void setMp3File(String mp3File) {
        // The raw value is always recorded, even null or empty. For null or empty input, mp3File
        // keeps its previous value. A value containing "oss" is stored as given, and any other
        // non-empty value is resolved.
        setMp3FileOriginal(mp3File);
        if (!TextUtils.isEmpty(mp3File)) {
            if (!mp3File.contains("oss")) {
                this.mp3File = AudioPathResolver.resolveAudioPath(mp3File);
            } else {
                this.mp3File = mp3File;
            }
        }
    }

    public String getMp3FileOriginal() {
        return mp3FileOriginal;
    }

    public void setMp3FileOriginal(String mp3FileOriginal) {
        this.mp3FileOriginal = mp3FileOriginal;
    }

    public String getPictureOriginalFile() {
        return pictureOriginalFile;
    }

    public void setPictureOriginalFile(String pictureOriginalFile) {
        this.pictureOriginalFile = pictureOriginalFile;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUserRecordPath() {
        return userRecordPath;
    }

    /**
     * With isSelectRecordAudio true the path is stored exactly as given; with false it is passed
     * through AudioPathResolver.resolveAudioPath first.
     */
    public void setUserRecordPath(boolean isSelectRecordAudio, String userRecordPath) {
        if (isSelectRecordAudio) {
            this.userRecordPath = userRecordPath;
        } else {
            this.userRecordPath = AudioPathResolver.resolveAudioPath(userRecordPath);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order differs from the field declaration order. The parcel constructor below reads
     * in this exact sequence, ending with score, so any change must be made in both places.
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
     * Assigns the fields directly instead of calling the setters, so paths that were already
     * resolved are not resolved a second time and the original fields are restored as written.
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
}
