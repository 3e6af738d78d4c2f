/*
 * A parcelable menu entry holding a key, a value and a checked flag, with setters that return this
 * for chaining.
 */
package com.evrovo.choosebook;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchMenuItem implements Parcelable {

    private boolean isChecked;
    private String value;
    private String key;

    public boolean isChecked() {
        return isChecked;
    }

    public SwitchMenuItem setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public String getKey() {
        return key;
    }

    public SwitchMenuItem setKey(String key) {
        this.key = key;return this;
    }

    public String getValue() {
        return value;
    }

    public SwitchMenuItem setValue(String value) {
        this.value = value;return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.key);
        // The flag is stored as one byte, 1 or 0. The Parcel constructor reads value, key and flag
        // in this same order, and treats any nonzero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public SwitchMenuItem() {
    }

    protected SwitchMenuItem(Parcel in) {
        this.value = in.readString();
        this.key = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SwitchMenuItem> CREATOR = new Parcelable.Creator<SwitchMenuItem>() {
        @Override
        public SwitchMenuItem createFromParcel(Parcel source) {
            return new SwitchMenuItem(source);
        }

        @Override
        public SwitchMenuItem[] newArray(int size) {
            return new SwitchMenuItem[size];
        }
    };
}
