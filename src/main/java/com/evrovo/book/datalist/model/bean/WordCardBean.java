/*
 * Carries one word-card resource as five strings and moves it between Android components as a
 * Parcel. writeToParcel writes the strings in a fixed order, and the Parcel constructor, called by
 * CREATOR, and readFromParcel both read them back in that same order; the setters store values
 * unchanged.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WordCardBean implements Parcelable {
    private String resourceId;
    private String resourceName;
    private String resourceImg;
    private String resourcePath;
    private String translation;

    public WordCardBean() {
    }

    /**
     * Any of these Strings may be null: writeString records the null and readString returns null,
     * so no field needs a default before parcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resourceId);
        dest.writeString(this.resourceName);
        dest.writeString(this.resourceImg);
        dest.writeString(this.resourcePath);
        dest.writeString(this.translation);
    }

    /**
     * Overwrites all five fields of this instance and must stay in step with writeToParcel, just
     * as the constructor below must.
     */
    public void readFromParcel(Parcel source) {
        this.resourceId = source.readString();
        this.resourceName = source.readString();
        this.resourceImg = source.readString();
        this.resourcePath = source.readString();
        this.translation = source.readString();
    }

    protected WordCardBean(Parcel in) {
        this.resourceId = in.readString();
        this.resourceName = in.readString();
        this.resourceImg = in.readString();
        this.resourcePath = in.readString();
        this.translation = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling a WordCardBean or a typed
     * list of them.
     */
    public static final Creator<WordCardBean> CREATOR = new Creator<WordCardBean>() {
        @Override
        public WordCardBean createFromParcel(Parcel source) {
            return new WordCardBean(source);
        }

        @Override
        public WordCardBean[] newArray(int size) {
            return new WordCardBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceImg() {
        return resourceImg;
    }

    public void setResourceImg(String resourceImg) {
        this.resourceImg = resourceImg;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }
}
