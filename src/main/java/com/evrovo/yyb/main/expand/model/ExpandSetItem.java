/*
 * A Parcelable settings entry holding an id, an image resource and a title. Its setters return
 * this, so calls can be chained. It is rebuilt from a Parcel through CREATOR.
 */
package com.evrovo.yyb.main.expand.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拓展设置item
 */
public class ExpandSetItem implements Parcelable {

    private int id;
    private int imageRes;
    private String title;

    public int getId() {
        return id;
    }

    public ExpandSetItem setId(int id) {
        this.id = id;
        return this;
    }

    public int getImageRes() {
        return imageRes;
    }

    public ExpandSetItem setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ExpandSetItem setTitle(String title) {
        this.title = title;
        return this;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order id, title, imageRes, which differs from the field declaration
        // order. The Parcel constructor must read in exactly this order because a Parcel is
        // positional.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.imageRes);
    }

    public ExpandSetItem() {
    }

    /**
     * Mirrors writeToParcel. Reordering either side would put the title into the wrong slot and
     * misread the ints.
     */
    protected ExpandSetItem(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.imageRes = in.readInt();
    }

    /**
     * Parcelable needs this static field to recreate instances and arrays when the entry is passed
     * through an Intent or Bundle.
     */
    public static final Parcelable.Creator<ExpandSetItem> CREATOR = new Parcelable.Creator<ExpandSetItem>() {
        @Override
        public ExpandSetItem createFromParcel(Parcel source) {
            return new ExpandSetItem(source);
        }

        @Override
        public ExpandSetItem[] newArray(int size) {
            return new ExpandSetItem[size];
        }
    };
}
