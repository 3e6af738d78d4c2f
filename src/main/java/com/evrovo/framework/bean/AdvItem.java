/*
 * Carries one advertisement entry across Android components as a Parcelable: its four string
 * fields are written and read back in a fixed order, and getters and setters fill or read them
 * otherwise.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推荐(广告)条目：标题、图片、描述和对应的资源
 */
public class AdvItem implements Parcelable {

    private String title;
    private String image;
    private String description;
    private String resourceId;

    public AdvItem() {
    }

    /**
     * Must read in the exact order writeToParcel writes (title, image, description, resourceId);
     * reordering either side puts values into the wrong fields.
     */
    protected AdvItem(Parcel in) {
        title = in.readString();
        image = in.readString();
        description = in.readString();
        resourceId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(description);
        dest.writeString(resourceId);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Lets Android rebuild single items and arrays of AdvItem from a Parcel.
     */
    public static final Creator<AdvItem> CREATOR = new Creator<AdvItem>() {
        @Override
        public AdvItem createFromParcel(Parcel in) {
            return new AdvItem(in);
        }

        @Override
        public AdvItem[] newArray(int size) {
            return new AdvItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
