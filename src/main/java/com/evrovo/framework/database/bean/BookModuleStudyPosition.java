/*
 * Bundles string identifiers for an account, unit, module, child unit and book with an int id, and
 * passes them between Android components as a Parcelable. writeToParcel writes the five strings
 * and then the int in a fixed order. The protected Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so any change to one side must be mirrored in the other.
 */
package com.evrovo.framework.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 书本模块最后一次学习位置实体类
 */

public class BookModuleStudyPosition implements Parcelable {

    private String account;
    private String unitId;
    private String mModuleId;
    private String childUnitId;
    private String mBookId;
    /**
     * Has no -1 default, so an id that was never set reads as 0.
     */
    private int id;

    public BookModuleStudyPosition() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of these strings may be null, because writeString and readString carry null through
        // unchanged.
        dest.writeString(this.account);
        dest.writeString(this.unitId);
        dest.writeString(this.mModuleId);
        dest.writeString(this.childUnitId);
        dest.writeString(this.mBookId);
        dest.writeInt(this.id);
    }

    /**
     * Reads the five strings before the int, mirroring writeToParcel; reordering either method
     * would shift values into the wrong fields.
     */
    protected BookModuleStudyPosition(Parcel in) {
        this.account = in.readString();
        this.unitId = in.readString();
        this.mModuleId = in.readString();
        this.childUnitId = in.readString();
        this.mBookId = in.readString();
        this.id = in.readInt();
    }

    public static final Creator<BookModuleStudyPosition> CREATOR = new Creator<BookModuleStudyPosition>() {
        @Override
        public BookModuleStudyPosition createFromParcel(Parcel source) {
            return new BookModuleStudyPosition(source);
        }

        @Override
        public BookModuleStudyPosition[] newArray(int size) {
            return new BookModuleStudyPosition[size];
        }
    };

    public String getAccount() {
        return account;
    }

    public String getChildUnitId() {
        return childUnitId;
    }

    public int getId() {
        return id;
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * The accessors keep the field's m prefix, so callers use getmBookId, setmBookId, getmModuleId
     * and setmModuleId.
     */
    public String getmBookId() {
        return mBookId;
    }

    public String getmModuleId() {
        return mModuleId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setChildUnitId(String childUnitId) {
        this.childUnitId = childUnitId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setmBookId(String mBookId) {
        this.mBookId = mBookId;
    }

    public void setmModuleId(String mModuleId) {
        this.mModuleId = mModuleId;
    }
}
