/*
 * Holds one row of a class-information list as a Parcelable value: a view type, a span size, an
 * id, three resource ints, a title, a value and an int array. The chained setters fill it in
 * before it is shown, and the Parcel round trip lets it be passed between Android components. The
 * order of fields in writeToParcel must match the order in the Parcel constructor.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassInfoItem implements Parcelable {

    private int id;
    private int itemViewType;
    private int imageRes;
    private String title;
    private String value;
    private int spanSize;
    private int backgroundRes;
    private int leftImageRes;
    /**
     * Written with writeIntArray and rebuilt with createIntArray, so a null array comes back as
     * null and a non-null one comes back as a new array of the same length.
     */
    private int[] rightImageSize;

    public ClassInfoItem() {
    }

    /**
     * Every field is written in the order the Parcel constructor reads it. A new field must be
     * added at the same position in both methods, or every later value is read into the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeInt(this.imageRes);
        dest.writeString(this.title);
        dest.writeString(this.value);
        dest.writeInt(this.spanSize);
        dest.writeInt(this.backgroundRes);
        dest.writeInt(this.leftImageRes);
        dest.writeIntArray(this.rightImageSize);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them: four ints and two
     * strings, then three more ints, then the int array.
     */
    protected ClassInfoItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.imageRes = in.readInt();
        this.title = in.readString();
        this.value = in.readString();
        this.spanSize = in.readInt();
        this.backgroundRes = in.readInt();
        this.leftImageRes = in.readInt();
        this.rightImageSize = in.createIntArray();
    }

    /**
     * Android uses this static field to rebuild items from a Parcel, and to size arrays when a
     * list of items is unparcelled.
     */
    public static final Creator<ClassInfoItem> CREATOR = new Creator<ClassInfoItem>() {
        @Override
        public ClassInfoItem createFromParcel(Parcel source) {
            return new ClassInfoItem(source);
        }

        @Override
        public ClassInfoItem[] newArray(int size) {
            return new ClassInfoItem[size];
        }
    };

    /**
     * Zero means that no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getId() {
        return id;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public int getLeftImageRes() {
        return leftImageRes;
    }

    /**
     * Returns the stored array itself, so a change to its elements also changes this item.
     */
    public int[] getRightImageSize() {
        return rightImageSize;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    /**
     * Each setter returns this, so an item can be built in one expression, for example new
     * ClassInfoItem().setId(1).setTitle(t).setSpanSize(2).
     */
    public ClassInfoItem setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public ClassInfoItem setId(int id) {
        this.id = id;
        return this;
    }

    public ClassInfoItem setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public ClassInfoItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public ClassInfoItem setLeftImageRes(int leftImageRes) {
        this.leftImageRes = leftImageRes;
        return this;
    }

    public ClassInfoItem setRightImageSize(int[] rightImageSize) {
        this.rightImageSize = rightImageSize;
        return this;
    }

    public ClassInfoItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public ClassInfoItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public ClassInfoItem setValue(String value) {
        this.value = value;
        return this;
    }
}
