/*
 * Describes how one level tile is drawn: its overall size, background, badge image, position and
 * label, pass and gif flags, and a star image with its size and position. Each setter returns
 * this, so callers can chain the setters as the level model does. Instances travel through a
 * Parcel with a fixed field order. clone gives a shallow field-by-field copy, so the copy shares
 * the same levelText string.
 */
package com.evrovo.book.easywords.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EasyWordsLevelItem implements Parcelable, Cloneable {
    /**
     * Sizes and positions keep whatever the caller passes. The level model passes values already
     * scaled through FitUtils.getRealSize.
     */
    private int width;
    private int height;
    /**
     * Drawable resource ids. Any id that is never set stays 0.
     */
    private int bgRes;
    private int levelBgRes;
    private int decorateRes;
    private int levelRes;
    private boolean showGif;
    private boolean isPass;
    /**
     * Offset of the level badge, set per slot by the model together with levelWidth and
     * levelHeight.
     */
    private int levelX;
    private int levelY;
    private int levelWidth;
    private int levelHeight;
    /**
     * Can be null. writeString and readString carry null through a Parcel unchanged.
     */
    private String levelText;
    /**
     * Star image fields. The level model never sets them, so they remain 0 unless a caller fills
     * them in.
     */
    private int starRes;
    private int starWidth;
    private int starHeight;
    private int starX;
    private int starY;

    public EasyWordsLevelItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public EasyWordsLevelItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public EasyWordsLevelItem setBgRes(int bgRes) {
        this.bgRes = bgRes;
        return this;
    }

    public EasyWordsLevelItem setLevelBgRes(int levelBgRes) {
        this.levelBgRes = levelBgRes;
        return this;
    }

    public EasyWordsLevelItem setDecorateRes(int decorateRes) {
        this.decorateRes = decorateRes;
        return this;
    }

    public EasyWordsLevelItem setLevelRes(int levelRes) {
        this.levelRes = levelRes;
        return this;
    }

    public EasyWordsLevelItem setShowGif(boolean showGif) {
        this.showGif = showGif;
        return this;
    }

    /**
     * Sets the isPass field, which isPass() reads and the Parcel carries as one byte.
     */
    public EasyWordsLevelItem setPass(boolean pass) {
        isPass = pass;
        return this;
    }

    public EasyWordsLevelItem setLevelX(int levelX) {
        this.levelX = levelX;
        return this;
    }

    public EasyWordsLevelItem setLevelY(int levelY) {
        this.levelY = levelY;
        return this;
    }

    public EasyWordsLevelItem setLevelWidth(int levelWidth) {
        this.levelWidth = levelWidth;
        return this;
    }

    public EasyWordsLevelItem setLevelHeight(int levelHeight) {
        this.levelHeight = levelHeight;
        return this;
    }

    public EasyWordsLevelItem setLevelText(String levelText) {
        this.levelText = levelText;
        return this;
    }

    public EasyWordsLevelItem setStarRes(int starRes) {
        this.starRes = starRes;
        return this;
    }

    public EasyWordsLevelItem setStarWidth(int starWidth) {
        this.starWidth = starWidth;
        return this;
    }

    public EasyWordsLevelItem setStarHeight(int starHeight) {
        this.starHeight = starHeight;
        return this;
    }

    public EasyWordsLevelItem setStarX(int starX) {
        this.starX = starX;
        return this;
    }

    public EasyWordsLevelItem setStarY(int starY) {
        this.starY = starY;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBgRes() {
        return bgRes;
    }

    public int getLevelBgRes() {
        return levelBgRes;
    }

    public int getDecorateRes() {
        return decorateRes;
    }

    public int getLevelRes() {
        return levelRes;
    }

    public boolean isShowGif() {
        return showGif;
    }

    public boolean isPass() {
        return isPass;
    }

    public int getLevelX() {
        return levelX;
    }

    public int getLevelY() {
        return levelY;
    }

    public int getLevelWidth() {
        return levelWidth;
    }

    public int getLevelHeight() {
        return levelHeight;
    }

    public String getLevelText() {
        return levelText;
    }

    public int getStarRes() {
        return starRes;
    }

    public int getStarWidth() {
        return starWidth;
    }

    public int getStarHeight() {
        return starHeight;
    }

    public int getStarX() {
        return starX;
    }

    public int getStarY() {
        return starY;
    }

    /**
     * super.clone copies every field. Because the class implements Cloneable, the catch branch
     * should not run; if it did, it would print the trace and return null.
     */
    @Override
    public Object clone() {
        EasyWordsLevelItem item = null;
        try {
            item = (EasyWordsLevelItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * No file descriptors are written, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly. Adding or reordering a field here
     * without the same change there shifts every later read. Booleans go out as a single byte, 1
     * or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.bgRes);
        dest.writeInt(this.levelBgRes);
        dest.writeInt(this.decorateRes);
        dest.writeInt(this.levelRes);
        dest.writeByte(this.showGif ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPass ? (byte) 1 : (byte) 0);
        dest.writeInt(this.levelX);
        dest.writeInt(this.levelY);
        dest.writeInt(this.levelWidth);
        dest.writeInt(this.levelHeight);
        dest.writeString(this.levelText);
        dest.writeInt(this.starRes);
        dest.writeInt(this.starWidth);
        dest.writeInt(this.starHeight);
        dest.writeInt(this.starX);
        dest.writeInt(this.starY);
    }

    public EasyWordsLevelItem() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. Any byte other than 0 becomes
     * true.
     */
    protected EasyWordsLevelItem(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.bgRes = in.readInt();
        this.levelBgRes = in.readInt();
        this.decorateRes = in.readInt();
        this.levelRes = in.readInt();
        this.showGif = in.readByte() != 0;
        this.isPass = in.readByte() != 0;
        this.levelX = in.readInt();
        this.levelY = in.readInt();
        this.levelWidth = in.readInt();
        this.levelHeight = in.readInt();
        this.levelText = in.readString();
        this.starRes = in.readInt();
        this.starWidth = in.readInt();
        this.starHeight = in.readInt();
        this.starX = in.readInt();
        this.starY = in.readInt();
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild items, for example when an item or an
     * array of items is read from a Bundle.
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
