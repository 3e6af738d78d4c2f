/*
 * Holds the settings of one tip row for MRecyclerTipsAdapter: its view type, image, texts, colour,
 * background and button. Each setter returns the item itself, so a row can be built in one chained
 * expression, and the getters are what the adapter reads while binding. The item can travel
 * through a Parcel. writeToParcel writes every field in a fixed order, and the Parcel constructor,
 * used by CREATOR, reads them back in that same order.
 */
package com.evrovo.framework.widget.recyclerview;

import android.os.Parcel;
import android.os.Parcelable;

public class MRecyclerTipsItem implements Parcelable {

    /**
     * id : -1
     * itemViewType : 0
     * imageResourceId : 0
     * isGif : false
     * imageWidth : 0
     * imageHeight : 0
     * tipsText : null
     * remarkText : null
     * backgroundRes : 0
     * textColor : 0
     * buttonStyle : 0  0 带底色按钮  1  白色边框按钮
     * buttonWidthWeight : 2
     * buttonText : null
     */

    private int id = -1;
    /**
     * Holds one of the MRecyclerTipsItemType codes, which picks both the layout and the binding
     * branch.
     */
    private int itemViewType;
    /**
     * Drawable resource for the tip image; 0 hides the image.
     */
    private int imageResourceId;
    private boolean isGif = false;
    /**
     * Assigned straight to the image's layout params, so it is in pixels; 0 keeps the layout
     * file's size.
     */
    private int imageWidth;
    private int imageHeight;
    private String tipsText ;
    private String remarkText ;
    /**
     * Zero means unset and leaves the row box background unchanged.
     */
    private int backgroundRes;
    /**
     * A colour int rather than a resource id, since it goes to setTextColor; 0 leaves the colour
     * unchanged.
     */
    private int textColor;
    private int buttonStyle;
    /**
     * Layout weight given to whichever button is visible in its LinearLayout.
     */
    private int buttonWidthWeight = 2;
    /**
     * Null or empty hides both buttons.
     */
    private String buttonText ;
    /**
     * Background only for the style-0 green button; 0 keeps the layout's own.
     */
    private int buttonBgResId;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract with the Parcel constructor. A new field must be added
     * at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeInt(this.imageResourceId);
        // Stored as byte 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.isGif ? (byte) 1 : (byte) 0);
        dest.writeInt(this.imageWidth);
        dest.writeInt(this.imageHeight);
        dest.writeString(this.tipsText);
        dest.writeString(this.remarkText);
        dest.writeInt(this.backgroundRes);
        dest.writeInt(this.textColor);
        dest.writeInt(this.buttonStyle);
        dest.writeInt(this.buttonWidthWeight);
        dest.writeString(this.buttonText);
        dest.writeInt(this.buttonBgResId);
    }

    public MRecyclerTipsItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A mismatch would shift every
     * later value, such as reading an int where a string was written.
     */
    protected MRecyclerTipsItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.imageResourceId = in.readInt();
        this.isGif = in.readByte() != 0;
        this.imageWidth = in.readInt();
        this.imageHeight = in.readInt();
        this.tipsText = in.readString();
        this.remarkText = in.readString();
        this.backgroundRes = in.readInt();
        this.textColor = in.readInt();
        this.buttonStyle = in.readInt();
        this.buttonWidthWeight = in.readInt();
        this.buttonText = in.readString();
        this.buttonBgResId = in.readInt();
    }

    /**
     * Parcel uses this to rebuild single items and arrays of items; a Parcelable class needs a
     * public static field of this name.
     */
    public static final Parcelable.Creator<MRecyclerTipsItem> CREATOR = new Parcelable.Creator<MRecyclerTipsItem>() {
        @Override
        public MRecyclerTipsItem createFromParcel(Parcel source) {
            return new MRecyclerTipsItem(source);
        }

        @Override
        public MRecyclerTipsItem[] newArray(int size) {
            return new MRecyclerTipsItem[size];
        }
    };

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getButtonBgResId() {
        return buttonBgResId;
    }

    public int getButtonStyle() {
        return buttonStyle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getButtonWidthWeight() {
        return buttonWidthWeight;
    }

    /**
     * The id starts at -1 and is only carried through the Parcel; the adapter does not read it.
     */
    public int getId() {
        return id;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public String getRemarkText() {
        return remarkText;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTipsText() {
        return tipsText;
    }

    public boolean isGif() {
        return isGif;
    }

    /**
     * Setters return this for chaining, as in new
     * MRecyclerTipsItem().setItemViewType(MRecyclerTipsItemType.IMAGE_BUTTON).setTipsText(text).setButtonText(label).
     */
    public MRecyclerTipsItem setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public MRecyclerTipsItem setButtonBgResId(int buttonBgResId) {
        this.buttonBgResId = buttonBgResId;
        return this;
    }

    public MRecyclerTipsItem setButtonStyle(int buttonStyle) {
        this.buttonStyle = buttonStyle;
        return this;
    }

    public MRecyclerTipsItem setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    /**
     * No check is made; the adapter assigns the value to the button's layout weight as is.
     */
    public MRecyclerTipsItem setButtonWidthWeight(int buttonWidthWeight) {
        this.buttonWidthWeight = buttonWidthWeight;
        return this;
    }

    public MRecyclerTipsItem setGif(boolean gif) {
        isGif = gif;
        return this;
    }

    public MRecyclerTipsItem setId(int id) {
        this.id = id;
        return this;
    }

    public MRecyclerTipsItem setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
        return this;
    }

    public MRecyclerTipsItem setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
        return this;
    }

    public MRecyclerTipsItem setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
        return this;
    }

    public MRecyclerTipsItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public MRecyclerTipsItem setRemarkText(String remarkText) {
        this.remarkText = remarkText;
        return this;
    }

    public MRecyclerTipsItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public MRecyclerTipsItem setTipsText(String tipsText) {
        this.tipsText = tipsText;
        return this;
    }
}
