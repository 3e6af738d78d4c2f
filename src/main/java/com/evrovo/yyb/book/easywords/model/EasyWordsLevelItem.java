/*
 * Holds six integer layout values for one easy-words level item (a background height, a bgRes
 * value and the left, top, width and height of the level area) and lets them pass between Android
 * components as a Parcelable. Each setter returns the same object, so calls can be chained, for
 * example new EasyWordsLevelItem().setLevelLeft(10).setLevelTop(20). writeToParcel and the Parcel
 * constructor must read and write the fields in the same order.
 */
package com.evrovo.yyb.book.easywords.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EasyWordsLevelItem implements Parcelable{

    private int bgHeight;
    private int levelLeft;
    private int levelTop;
    private int levelWidth;
    private int levelHeight;
    private int bgRes;


    public int getBgHeight() {
        return bgHeight;
    }

    public EasyWordsLevelItem setBgHeight(int bgHeight) {
        this.bgHeight = bgHeight;
        return this;
    }

    public int getLevelLeft() {
        return levelLeft;
    }

    public EasyWordsLevelItem setLevelLeft(int levelLeft) {
        this.levelLeft = levelLeft;
        return this;
    }

    public int getLevelTop() {
        return levelTop;
    }

    public EasyWordsLevelItem setLevelTop(int levelTop) {
        this.levelTop = levelTop;
        return this;
    }

    public int getLevelWidth() {
        return levelWidth;
    }

    public EasyWordsLevelItem setLevelWidth(int levelWidth) {
        this.levelWidth = levelWidth;
        return this;
    }

    public int getLevelHeight() {
        return levelHeight;
    }

    public EasyWordsLevelItem setLevelHeight(int levelHeight) {
        this.levelHeight = levelHeight;
        return this;
    }

    public int getBgRes() {
        return bgRes;
    }

    public EasyWordsLevelItem setBgRes(int bgRes) {
        this.bgRes = bgRes;
        return this;
    }


    /**
     * Writes the six ints in a fixed order. Parcel values carry no names, so adding, removing or
     * reordering a field means changing the Parcel constructor in the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bgHeight);
        dest.writeInt(this.levelLeft);
        dest.writeInt(this.levelTop);
        dest.writeInt(this.levelWidth);
        dest.writeInt(this.levelHeight);
        dest.writeInt(this.bgRes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public EasyWordsLevelItem(){}

    /**
     * Reads the ints back in exactly the order writeToParcel wrote them. If the two orders drift
     * apart, values are silently swapped, for example levelLeft would receive bgHeight.
     */
    protected EasyWordsLevelItem(Parcel in) {
        this.bgHeight = in.readInt();
        this.levelLeft = in.readInt();
        this.levelTop = in.readInt();
        this.levelWidth = in.readInt();
        this.levelHeight = in.readInt();
        this.bgRes = in.readInt();
    }

    /**
     * The Parcelable machinery looks up this static CREATOR field to rebuild instances. newArray
     * only allocates an array of the requested size, with every slot null.
     */
    public static final Parcelable.Creator<EasyWordsLevelItem> CREATOR = new Parcelable.Creator<EasyWordsLevelItem>() {
        @Override
        public EasyWordsLevelItem createFromParcel(Parcel source) {
            return new EasyWordsLevelItem(source);
        }

        @Override
        public EasyWordsLevelItem[] newArray(int size) {
            return new EasyWordsLevelItem[size];
        }
    };
}
