/*
 * Holds one dictionary entry, a label and its value, as a Parcelable. writeToParcel writes label
 * then value, and the Parcel constructor reads them back in that order, so the two methods must
 * stay in step or label and value swap.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 字典条目：显示的文字(label)和值(value)
 */
public class DicItem implements Parcelable {

    private String label;
    private String value;

    public DicItem() {
    }

    /**
     * Reads label before value, matching writeToParcel. Either one comes back null if it was null
     * when written.
     */
    protected DicItem(Parcel in) {
        label = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DicItem> CREATOR = new Creator<DicItem>() {
        @Override
        public DicItem createFromParcel(Parcel in) {
            return new DicItem(in);
        }

        @Override
        public DicItem[] newArray(int size) {
            return new DicItem[size];
        }
    };

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
