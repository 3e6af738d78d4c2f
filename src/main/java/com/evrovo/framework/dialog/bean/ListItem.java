/*
 * Holds one dialog list entry (an id, an int resource, a title, a value, several string flags, a
 * listened boolean and its label) so it can cross Android Parcel boundaries. writeToParcel, the
 * Parcel constructor used by CREATOR, and readFromParcel all walk the same nine fields in the same
 * order. All three must be edited together whenever a field is added, removed or moved. Some
 * setters return this for chaining, while others return void.
 */
package com.evrovo.framework.dialog.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ListItem implements Parcelable{
    private String mId;
    private int mResId;
    private String mTitle;
    private String mValue;
    private String isState;
    private String isComplete;
    private String unLock;
    /**
     * Stored in the parcel as a single byte, not as a boolean.
     */
    private  boolean isListened;
    private String mListenedLabel;

    public ListItem(){

    }

    /**
     * Leaves value, the state strings and the listened label null and the listened flag false.
     */
    public ListItem(String id, int resId, String title) {
        this.mId = id;
        this.mResId = resId;
        this.mTitle = title;
    }

    public String getId() {
        return mId;
    }

    public int getResId() {
        return mResId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setResId(int resId) {
        this.mResId = resId;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Returns this so calls can be chained, e.g. new ListItem(id, res,
     * title).setValue(v).setListened(true).
     */
    public ListItem setValue(String value) {
        mValue = value;
        return this;
    }
    public String getIsState() {
        return isState;
    }

    public void setIsState(String isState) {
        this.isState = isState;
    }
    public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }
    public boolean isListened() {
        return isListened;
    }

    public ListItem setListened(boolean listened) {
        isListened = listened;
        return this;
    }

    public String getListenedLabel() {
        return mListenedLabel;
    }

    public ListItem setListenedLabel(String listenedLabel) {
        mListenedLabel = listenedLabel;
        return this;
    }

    /**
     * The write order here is the wire format. readFromParcel and the Parcel constructor read
     * fields back by position, so swapping two writeString calls would silently put, say, the
     * title into the id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeInt(this.mResId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mValue);
        dest.writeString(this.isState);
        dest.writeString(this.isComplete);
        dest.writeString(this.unLock);
        // Encodes true as 1 and false as 0; the readers treat any non-zero byte as true.
        dest.writeByte(this.isListened ? (byte) 1 : (byte) 0);
        dest.writeString(this.mListenedLabel);
    }

    /**
     * Refills an existing instance from a parcel positioned at data written by writeToParcel,
     * overwriting every field in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mResId = source.readInt();
        this.mTitle = source.readString();
        this.mValue = source.readString();
        this.isState = source.readString();
        this.isComplete = source.readString();
        this.unLock = source.readString();
        this.isListened = source.readByte() != 0;
        this.mListenedLabel = source.readString();
    }

    protected ListItem(Parcel in) {
        this.mId = in.readString();
        this.mResId = in.readInt();
        this.mTitle = in.readString();
        this.mValue = in.readString();
        this.isState = in.readString();
        this.isComplete = in.readString();
        this.unLock = in.readString();
        this.isListened = in.readByte() != 0;
        this.mListenedLabel = in.readString();
    }

    /**
     * Zero declares that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android framework uses this to rebuild instances and typed arrays when unparcelling;
     * newArray only allocates, leaving its slots null.
     */
    public static final Creator<ListItem> CREATOR = new Creator<ListItem>() {
        @Override
        public ListItem createFromParcel(Parcel source) {
            return new ListItem(source);
        }

        @Override
        public ListItem[] newArray(int size) {
            return new ListItem[size];
        }
    };

    public String getUnLock() {
        return unLock;
    }

    public void setUnLock(String unLock) {
        this.unLock = unLock;
    }
}
