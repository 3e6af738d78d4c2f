/*
 * Parcelable value for one spinner choice: an icon resource, an id, a title, a value and a checked
 * flag, set through chaining setters. It is passed in Bundles by SpinnerGridDialog. Equality and
 * hashing use title and value only.
 */
package com.evrovo.framework.widget.spinner;

import android.os.Parcel;
import android.os.Parcelable;

public class SpinnerItem  implements Parcelable {
    private int icon;
    private String id;
    private String title;
    private String value;
    private boolean isChecked;

    @Override
    public boolean equals(Object obj) {
        // Id, icon and isChecked play no part, so two items that differ only in checked state are
        // equal.
        if (this == obj) return true;

        if (obj instanceof SpinnerItem) {
            SpinnerItem item = (SpinnerItem) obj;
            return title.equals(item.title) && value.equals(item.value);
        }
        // Reached only for a non-SpinnerItem, and the identity case is already handled, so
        // Object.equals returns false here.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, counting null as 0 and combining them
        // as 31*title + value.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    public int getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Each setter returns this so calls can be chained, e.g. new
     * SpinnerItem().setTitle(t).setValue(v).
     */
    public SpinnerItem setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public SpinnerItem setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public SpinnerItem setId(String id) {
        this.id = id;
        return this;
    }

    public SpinnerItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public SpinnerItem setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, title, value, checked byte, icon must match the read order in
        // SpinnerItem(Parcel); changing one without the other scrambles the fields.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.value);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.icon);
    }

    public SpinnerItem() {
    }

    protected SpinnerItem(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.value = in.readString();
        // The checked flag travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        this.isChecked = in.readByte() != 0;
        this.icon = in.readInt();
    }

    /**
     * Needed by Bundle.getParcelableArrayList to rebuild items on the dialog side.
     */
    public static final Parcelable.Creator<SpinnerItem> CREATOR = new Parcelable.Creator<SpinnerItem>() {
        @Override
        public SpinnerItem createFromParcel(Parcel source) {
            return new SpinnerItem(source);
        }

        @Override
        public SpinnerItem[] newArray(int size) {
            return new SpinnerItem[size];
        }
    };
}
