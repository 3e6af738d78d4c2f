/*
 * Parcelable holder for one sign row: a title, a checked flag and an int image value, which
 * SignAdapter reads. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them (string, byte, int), and CREATOR rebuilds instances from that stream.
 */
package com.evrovo.yyb.point.adapter;

import android.os.Parcel;
import android.os.Parcelable;

public class SignItem implements Parcelable {
    private String title;
    private boolean checked;
    private int bottomImg;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // The boolean travels as one byte, 1 for true and 0 for false. The reading constructor
        // treats any non-zero byte as true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.bottomImg);
    }

    public SignItem() {
    }

    protected SignItem(Parcel in) {
        this.title = in.readString();
        this.checked = in.readByte() != 0;
        this.bottomImg = in.readInt();
    }

    public static final Parcelable.Creator<SignItem> CREATOR = new Parcelable.Creator<SignItem>() {
        public SignItem createFromParcel(Parcel source) {
            return new SignItem(source);
        }

        public SignItem[] newArray(int size) {
            return new SignItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBottomImg() {
        return bottomImg;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setBottomImg(int bottomImg) {
        this.bottomImg = bottomImg;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
