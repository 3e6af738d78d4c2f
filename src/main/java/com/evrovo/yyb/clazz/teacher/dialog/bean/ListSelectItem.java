/*
 * A Parcelable row model for a selectable list, holding an id, a title with a centering flag,
 * right-side text and image, a checked flag, a value and an int type. Every setter returns the
 * same instance, so a row can be built in one chained expression. writeToParcel and the Parcel
 * constructor must list the fields in the same order, because a Parcel is read back by position
 * only.
 */
package com.evrovo.yyb.clazz.teacher.dialog.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ListSelectItem implements Parcelable {

    /**
     * Android finds this static field to rebuild instances from a Parcel. createFromParcel
     * delegates to the protected Parcel constructor, and newArray only allocates an empty array of
     * the given size.
     */
    public static final Parcelable.Creator<ListSelectItem> CREATOR = new Parcelable.Creator<ListSelectItem>() {
        @Override
        public ListSelectItem createFromParcel(Parcel source) {
            return new ListSelectItem(source);
        }

        @Override
        public ListSelectItem[] newArray(int size) {
            return new ListSelectItem[size];
        }
    };
    private int type;
    /**
     * 唯一标识
     */
    private String id;
    /**
     * 标题是否居中
     */
    private boolean isCenter;
    /**
     * 标题
     */
    private String title;
    /**
     * 右边文本
     */
    private String rightTxt;
    /**
     * 是否选中
     */
    private boolean isChecked;
    /**
     * 右边图片
     */
    private int rightImg;
    /**
     * 取值
     */
    private String value;

    public int getType() {
        return type;
    }

    /**
     * Each setter assigns its field and returns this, e.g. new
     * ListSelectItem().setId(id).setTitle(title).setChecked(true).
     */
    public ListSelectItem setType(int type) {
        this.type = type;
        return this;
    }

    public String getId() {
        return id;
    }

    public ListSelectItem setId(String id) {
        this.id = id;
        return this;
    }

    public boolean isCenter() {
        return isCenter;
    }

    public ListSelectItem setCenter(boolean center) {
        isCenter = center;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ListSelectItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getRightTxt() {
        return rightTxt;
    }

    public ListSelectItem setRightTxt(String rightTxt) {
        this.rightTxt = rightTxt;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public ListSelectItem setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public int getRightImg() {
        return rightImg;
    }

    public ListSelectItem setRightImg(int rightImg) {
        this.rightImg = rightImg;
        return this;
    }

    public String getValue() {
        return value;
    }

    public ListSelectItem setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.id);
        // Booleans are stored as one byte, 1 for true and 0 for false. The Parcel constructor
        // reads any nonzero byte back as true.
        dest.writeByte(this.isCenter ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.rightTxt);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rightImg);
        dest.writeString(this.value);
    }

    /**
     * Leaves the strings null, the ints 0 and both flags false until the setters are called.
     */
    public ListSelectItem() {
    }

    /**
     * Reads the eight fields in exactly the order writeToParcel wrote them. Adding or moving a
     * field on only one side shifts every later read.
     */
    protected ListSelectItem(Parcel in) {
        this.type = in.readInt();
        this.id = in.readString();
        this.isCenter = in.readByte() != 0;
        this.title = in.readString();
        this.rightTxt = in.readString();
        this.isChecked = in.readByte() != 0;
        this.rightImg = in.readInt();
        this.value = in.readString();
    }
}
