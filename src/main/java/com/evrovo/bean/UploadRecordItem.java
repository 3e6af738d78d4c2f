/*
 * Describes one record item: an mp3 file reference, an oral unit detail id with its En and Zh
 * strings, a sort number, and unit and unit config ids, all parcelable. writeToParcel and the
 * protected constructor share one field order, with the int sort sitting between the detail
 * strings and the unit ids. Each setter returns the same instance, so callers can chain setters to
 * fill an item in one expression.
 */
package com.evrovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadRecordItem implements Parcelable {

    private String mp3File;
    private String oralunitDetailEn;
    private String oralunitDetailId;
    private String oralunitDetailZh;
    private int sort;
    private String unitId;
    private String unitConfigId;

    public UploadRecordItem() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mp3File);
        dest.writeString(this.oralunitDetailEn);
        dest.writeString(this.oralunitDetailId);
        dest.writeString(this.oralunitDetailZh);
        // The only non-string field. It is written with writeInt, so readInt must be used at the
        // same position in the constructor, or every later string read shifts by one slot.
        dest.writeInt(this.sort);
        dest.writeString(this.unitId);
        dest.writeString(this.unitConfigId);
    }

    protected UploadRecordItem(Parcel in) {
        this.mp3File = in.readString();
        this.oralunitDetailEn = in.readString();
        this.oralunitDetailId = in.readString();
        this.oralunitDetailZh = in.readString();
        this.sort = in.readInt();
        this.unitId = in.readString();
        this.unitConfigId = in.readString();
    }

    /**
     * Used by the platform to rebuild single items, and arrays of items, from a Parcel.
     */
    public static final Parcelable.Creator<UploadRecordItem> CREATOR = new Parcelable.Creator<UploadRecordItem>() {
        @Override
        public UploadRecordItem createFromParcel(Parcel source) {
            return new UploadRecordItem(source);
        }

        @Override
        public UploadRecordItem[] newArray(int size) {
            return new UploadRecordItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMp3File() {
        return mp3File;
    }

    public String getOralunitDetailEn() {
        return oralunitDetailEn;
    }

    public String getOralunitDetailId() {
        return oralunitDetailId;
    }

    public String getOralunitDetailZh() {
        return oralunitDetailZh;
    }

    public int getSort() {
        return sort;
    }

    public String getUnitConfigId() {
        return unitConfigId;
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * Returns this. For example, new UploadRecordItem().setSort(1).setUnitId(u) yields one item
     * with both fields set.
     */
    public UploadRecordItem setMp3File(String mp3File) {
        this.mp3File = mp3File;
        return this;
    }

    public UploadRecordItem setOralunitDetailEn(String oralunitDetailEn) {
        this.oralunitDetailEn = oralunitDetailEn;
        return this;
    }

    public UploadRecordItem setOralunitDetailId(String oralunitDetailId) {
        this.oralunitDetailId = oralunitDetailId;
        return this;
    }

    public UploadRecordItem setOralunitDetailZh(String oralunitDetailZh) {
        this.oralunitDetailZh = oralunitDetailZh;
        return this;
    }

    public UploadRecordItem setSort(int sort) {
        this.sort = sort;
        return this;
    }

    public UploadRecordItem setUnitConfigId(String unitConfigId) {
        this.unitConfigId = unitConfigId;
        return this;
    }

    public UploadRecordItem setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }
}
