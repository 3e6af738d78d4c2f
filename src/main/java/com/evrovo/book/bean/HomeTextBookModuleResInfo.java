/*
 * Holds four strings (id, name, translate and image) and is the element type of
 * HomeTextBookModuleInfo's list. It writes and reads them in that order through an Android Parcel.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeTextBookModuleResInfo implements Parcelable {


    private String mId;
    private String mName;
    private String mTranslate;
    private String mImage;

    public HomeTextBookModuleResInfo() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getTranslate() {
        return mTranslate;
    }

    public void setTranslate(String translate) {
        mTranslate = translate;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout: id, name, translate, image. A null string is written as
        // null and read back as null.
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mTranslate);
        dest.writeString(this.mImage);
    }

    protected HomeTextBookModuleResInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mTranslate = in.readString();
        this.mImage = in.readString();
    }

    /**
     * HomeTextBookModuleInfo passes this creator to createTypedArrayList, so each of its list
     * items is rebuilt here. newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<HomeTextBookModuleResInfo> CREATOR = new Creator<HomeTextBookModuleResInfo>() {
        @Override
        public HomeTextBookModuleResInfo createFromParcel(Parcel source) {
            return new HomeTextBookModuleResInfo(source);
        }

        @Override
        public HomeTextBookModuleResInfo[] newArray(int size) {
            return new HomeTextBookModuleResInfo[size];
        }
    };
}
