/*
 * Holds two int values, an image and a resource, and makes them Parcelable so they can be written
 * to and read back from an Android Parcel. writeToParcel and the Parcel constructor must handle
 * the two ints in the same order, image then resource, because swapping one side would silently
 * exchange the values.
 */
package com.evrovo.yyb.pinyinstreet.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AlphabetInfo implements Parcelable {

    /**
     * 图片
     */
    private int image;
    /**
     * 读音
     */
    private int resource;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.image);
        dest.writeInt(this.resource);
    }

    public AlphabetInfo() {
    }

    /**
     * Used by CREATOR, this constructor reads the fields in exactly the order writeToParcel wrote
     * them.
     */
    protected AlphabetInfo(Parcel in) {
        this.image = in.readInt();
        this.resource = in.readInt();
    }

    public static final Parcelable.Creator<AlphabetInfo> CREATOR = new Parcelable.Creator<AlphabetInfo>() {
        @Override
        public AlphabetInfo createFromParcel(Parcel source) {
            return new AlphabetInfo(source);
        }

        @Override
        public AlphabetInfo[] newArray(int size) {
            return new AlphabetInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getImage() {
        return image;
    }

    public int getResource() {
        return resource;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }
}
