/*
 * Carries the data for one dubbing submission, four strings and two ints, across Android
 * components as a Parcelable. writeToParcel, readFromParcel and the Parcel constructor share one
 * fixed order: three strings, two ints, then puserId.
 */
package com.evrovo.yyb.main.wordcourse.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DubbingSubmitBean implements Parcelable {

    private String resourceId;
    private String pictureId;
    private String mp3File;
    /**
     * audioNum and gradeScore stay 0 until their setters are called. Primitives have no null, so
     * after a round trip an unset count and a real 0 look the same.
     */
    private int audioNum;
    private int gradeScore;
    private String puserId;

    public DubbingSubmitBean() {
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getMp3File() {
        return mp3File;
    }

    public void setMp3File(String mp3File) {
        this.mp3File = mp3File;
    }

    public int getAudioNum() {
        return audioNum;
    }

    public void setAudioNum(int audioNum) {
        this.audioNum = audioNum;
    }

    public int getGradeScore() {
        return gradeScore;
    }

    public void setGradeScore(int gradeScore) {
        this.gradeScore = gradeScore;
    }

    public String getPuserId() {
        return puserId;
    }

    public void setPuserId(String puserId) {
        this.puserId = puserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resourceId);
        dest.writeString(this.pictureId);
        dest.writeString(this.mp3File);
        dest.writeInt(this.audioNum);
        dest.writeInt(this.gradeScore);
        dest.writeString(this.puserId);
    }

    public void readFromParcel(Parcel source) {
        this.resourceId = source.readString();
        this.pictureId = source.readString();
        this.mp3File = source.readString();
        this.audioNum = source.readInt();
        this.gradeScore = source.readInt();
        this.puserId = source.readString();
    }

    /**
     * Invoked by CREATOR.createFromParcel. It mirrors writeToParcel read for read, so each value
     * comes back in the field it left.
     */
    protected DubbingSubmitBean(Parcel in) {
        this.resourceId = in.readString();
        this.pictureId = in.readString();
        this.mp3File = in.readString();
        this.audioNum = in.readInt();
        this.gradeScore = in.readInt();
        this.puserId = in.readString();
    }

    public static final Parcelable.Creator<DubbingSubmitBean> CREATOR = new Parcelable.Creator<DubbingSubmitBean>() {
        @Override
        public DubbingSubmitBean createFromParcel(Parcel source) {
            return new DubbingSubmitBean(source);
        }

        @Override
        public DubbingSubmitBean[] newArray(int size) {
            return new DubbingSubmitBean[size];
        }
    };
}
