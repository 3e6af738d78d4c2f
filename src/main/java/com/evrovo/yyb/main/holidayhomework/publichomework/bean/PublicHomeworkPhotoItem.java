/*
 * Parcelable holder for one slot of the photo adapter: an image path, an item type and an image
 * type. The photo adapter treats a null path as the add slot and uses item types 7 and 8 for photo
 * slots and the header.
 */
package com.evrovo.yyb.main.holidayhomework.publichomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PublicHomeworkPhotoItem implements Parcelable{

    public PublicHomeworkPhotoItem() {
    }

    public PublicHomeworkPhotoItem(Parcel in) {
        // Order is imagePath, itemType, mImageType, matching writeToParcel at the end of the
        // class.
        imagePath = in.readString();
        itemType = in.readInt();
        mImageType = in.readInt();
    }

    public static final Creator<PublicHomeworkPhotoItem> CREATOR = new Creator<PublicHomeworkPhotoItem>() {
        @Override
        public PublicHomeworkPhotoItem createFromParcel(Parcel in) {
            return new PublicHomeworkPhotoItem(in);
        }

        @Override
        public PublicHomeworkPhotoItem[] newArray(int size) {
            return new PublicHomeworkPhotoItem[size];
        }
    };

    public String getImagePath() {
        return imagePath;
    }

    public int getImageType() {
        return mImageType;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * Passing null turns a photo slot into an add slot for the adapter.
     */
    public PublicHomeworkPhotoItem setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public PublicHomeworkPhotoItem setImageType(int imageType) {
        mImageType = imageType;
        return this;
    }

    public PublicHomeworkPhotoItem setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    private String imagePath;
    private int itemType;
    private int mImageType;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same three fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeInt(itemType);
        dest.writeInt(mImageType);
    }
}
