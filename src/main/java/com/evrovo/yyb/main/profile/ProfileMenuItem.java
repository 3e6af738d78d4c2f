package com.evrovo.yyb.main.profile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的页面的菜单项: id (what a tap opens), text, icon resource and the small text on the right.
 */
public class ProfileMenuItem implements Parcelable {

    private int id;
    private String text;
    private int image;
    private String sub;

    public ProfileMenuItem() {
    }

    public ProfileMenuItem(int id, String text, int image) {
        this.id = id;
        this.text = text;
        this.image = image;
    }

    protected ProfileMenuItem(Parcel in) {
        id = in.readInt();
        text = in.readString();
        image = in.readInt();
        sub = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(text);
        dest.writeInt(image);
        dest.writeString(sub);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProfileMenuItem> CREATOR = new Creator<ProfileMenuItem>() {
        @Override
        public ProfileMenuItem createFromParcel(Parcel in) {
            return new ProfileMenuItem(in);
        }

        @Override
        public ProfileMenuItem[] newArray(int size) {
            return new ProfileMenuItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }
}
