/*
 * Describes one entry of the profile page menu: an int id, its text, an int image value, a sub
 * text and a red dot flag. It is Parcelable and has no setters; the public constructor sets only
 * id, text and image, so sub and showRedDot are set only by the Parcel constructor.
 */
package com.evrovo.yyb.main.profile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的页面菜单item：id决定点击打开的功能，text为名称，image为图标资源
 */
public class ProfileMenuItem implements Parcelable {

    private int id;
    private String text;
    private int image;
    /**
     * Stays null and false after the public constructor.
     */
    private String sub;
    private boolean showRedDot;

    public ProfileMenuItem(int id, String text, int image) {
        this.id = id;
        this.text = text;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getImage() {
        return image;
    }

    public String getSub() {
        return sub;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order id, text, image, sub, showRedDot must match the read order in the Parcel
        // constructor, with the int, String and byte reads in the same positions.
        dest.writeInt(this.id);
        dest.writeString(this.text);
        dest.writeInt(this.image);
        dest.writeString(this.sub);
        // The flag is written as a byte, 1 for true and 0 for false, and read back as true for any
        // nonzero byte.
        dest.writeByte(this.showRedDot ? (byte) 1 : (byte) 0);
    }

    protected ProfileMenuItem(Parcel in) {
        this.id = in.readInt();
        this.text = in.readString();
        this.image = in.readInt();
        this.sub = in.readString();
        this.showRedDot = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ProfileMenuItem> CREATOR = new Parcelable.Creator<ProfileMenuItem>() {
        @Override
        public ProfileMenuItem createFromParcel(Parcel source) {
            return new ProfileMenuItem(source);
        }

        @Override
        public ProfileMenuItem[] newArray(int size) {
            return new ProfileMenuItem[size];
        }
    };
}
