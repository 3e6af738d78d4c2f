/*
 * Carries one item for a dubbing show submission, pairing a picture identifier, name and file with
 * an mp3 file and an integer sort position. It is parceled so it can be handed between Android
 * components. writeToParcel writes the four strings and then the int, and the Parcel constructor
 * reads them back in that same order.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DubbingShowSubmitBean implements Parcelable {

    public static final Creator<DubbingShowSubmitBean> CREATOR = new Creator<DubbingShowSubmitBean>() {
        @Override
        public DubbingShowSubmitBean createFromParcel(Parcel source) {
            return new DubbingShowSubmitBean(source);
        }

        @Override
        public DubbingShowSubmitBean[] newArray(int size) {
            return new DubbingShowSubmitBean[size];
        }
    };

    private String pictureId;

    private String mp3File;
    private String pictureFile;
    private String pictureName;
    /**
     * Primitive int, so an unset sort reads as 0 and is parceled as 0 rather than null.
     */
    private int sort;

    public DubbingShowSubmitBean() {
    }

    /**
     * Must mirror writeToParcel one-to-one. The int comes last, and reading it any earlier would
     * shift every value after it.
     */
    protected DubbingShowSubmitBean(Parcel in) {
        this.pictureId = in.readString();
        this.mp3File = in.readString();
        this.pictureFile = in.readString();
        this.pictureName = in.readString();
        this.sort = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pictureId);
        dest.writeString(this.mp3File);
        dest.writeString(this.pictureFile);
        dest.writeString(this.pictureName);
        dest.writeInt(this.sort);
    }

    public String getMp3File() {
        return mp3File;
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

    public int getSort() {
        return sort;
    }

    public void setMp3File(String mp3File) {
        this.mp3File = mp3File;
    }

    public void setPictureFile(String pictureFile) {
        this.pictureFile = pictureFile;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
