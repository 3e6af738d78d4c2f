/*
 * Holds the details of one picture-book work together with a nested PictureBookWorksInfo, and
 * carries both through an Android Parcel. writeToParcel writes the fields in a fixed sequence,
 * with the nested object written last. The Parcel constructor and readFromParcel read them in that
 * identical sequence. The boolean goes across as a single byte. The nested object is written by
 * writeParcelable, which records its class name and then delegates to the nested object's own
 * writeToParcel.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureBookWorksDetailsInfo implements Parcelable {

    private String mName;
    private String mTranslateName;
    private String mBookReadId;
    private String mImage1;
    private int mBookReadAuth;
    /**
     * Parcel has no plain boolean write here, so this field travels as one byte, 1 or 0.
     */
    private boolean hasExchange;
    private String mSecondCategoryName;
    private String mScreenFormat;
    /**
     * May be null. writeParcelable writes a null marker in that case, and readParcelable then
     * restores null.
     */
    private PictureBookWorksInfo mBookReadDubbingUserInfo;


    public PictureBookWorksDetailsInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeString(this.mTranslateName);
        dest.writeString(this.mBookReadId);
        dest.writeString(this.mImage1);
        dest.writeInt(this.mBookReadAuth);
        dest.writeByte(this.hasExchange ? (byte) 1 : (byte) 0);
        dest.writeString(this.mSecondCategoryName);
        dest.writeString(this.mScreenFormat);
        // Written last, so its bytes, laid out by PictureBookWorksInfo.writeToParcel, follow this
        // class's eight scalar fields.
        dest.writeParcelable(this.mBookReadDubbingUserInfo, flags);
    }

    /**
     * Overwrites every field of an existing instance, and the nested object is replaced rather
     * than merged. It must read in the same order as writeToParcel and the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.mName = source.readString();
        this.mTranslateName = source.readString();
        this.mBookReadId = source.readString();
        this.mImage1 = source.readString();
        this.mBookReadAuth = source.readInt();
        // Any nonzero byte reads as true, so a written 1 comes back true and 0 comes back false.
        this.hasExchange = source.readByte() != 0;
        this.mSecondCategoryName = source.readString();
        this.mScreenFormat = source.readString();
        // The class loader of PictureBookWorksInfo resolves the class name that writeParcelable
        // recorded. A different nested type would need a loader that can see it.
        this.mBookReadDubbingUserInfo = source.readParcelable(PictureBookWorksInfo.class.getClassLoader());
    }

    /**
     * Protected, so other code rebuilds instances through CREATOR rather than calling this
     * directly.
     */
    protected PictureBookWorksDetailsInfo(Parcel in) {
        this.mName = in.readString();
        this.mTranslateName = in.readString();
        this.mBookReadId = in.readString();
        this.mImage1 = in.readString();
        this.mBookReadAuth = in.readInt();
        this.hasExchange = in.readByte() != 0;
        this.mSecondCategoryName = in.readString();
        this.mScreenFormat = in.readString();
        this.mBookReadDubbingUserInfo = in.readParcelable(PictureBookWorksInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureBookWorksDetailsInfo> CREATOR = new Creator<PictureBookWorksDetailsInfo>() {
        @Override
        public PictureBookWorksDetailsInfo createFromParcel(Parcel source) {
            return new PictureBookWorksDetailsInfo(source);
        }

        @Override
        public PictureBookWorksDetailsInfo[] newArray(int size) {
            return new PictureBookWorksDetailsInfo[size];
        }
    };

    public int getBookReadAuth() {
        return mBookReadAuth;
    }

    /**
     * Returns the held reference itself, so changes made through it show up in this object.
     */
    public PictureBookWorksInfo getBookReadDubbingUserInfo() {
        return mBookReadDubbingUserInfo;
    }

    public String getBookReadId() {
        return mBookReadId;
    }

    public String getImage1() {
        return mImage1;
    }

    public String getName() {
        return mName;
    }

    public String getScreenFormat() {
        return mScreenFormat;
    }

    public String getSecondCategoryName() {
        return mSecondCategoryName;
    }

    public String getTranslateName() {
        return mTranslateName;
    }

    public boolean isHasExchange() {
        return hasExchange;
    }

    public void setBookReadAuth(int bookReadAuth) {
        mBookReadAuth = bookReadAuth;
    }

    public void setBookReadDubbingUserInfo(PictureBookWorksInfo bookReadDubbingUserInfo) {
        mBookReadDubbingUserInfo = bookReadDubbingUserInfo;
    }

    public void setBookReadId(String bookReadId) {
        mBookReadId = bookReadId;
    }

    public void setHasExchange(boolean hasExchange) {
        this.hasExchange = hasExchange;
    }

    public void setImage1(String image1) {
        mImage1 = image1;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setScreenFormat(String screenFormat) {
        mScreenFormat = screenFormat;
    }

    public void setSecondCategoryName(String secondCategoryName) {
        mSecondCategoryName = secondCategoryName;
    }

    public void setTranslateName(String translateName) {
        mTranslateName = translateName;
    }
}
