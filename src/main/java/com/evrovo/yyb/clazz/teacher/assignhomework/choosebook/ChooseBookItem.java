/*
 * A row model shared by both lists of the book-choosing dialog. Left rows carry a version title, a
 * checked flag and the books for that version. Right rows carry a trimmed title, the book id and
 * the full book name in value. Every setter returns this, so rows are built in one chained
 * expression. The class is Parcelable, writing its fields to a Parcel and reading them back
 * through CREATOR.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.choosebook;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.book.BookInfoItem;

import java.util.List;

public class ChooseBookItem implements Parcelable {

    private String title;
    private String id;
    private String value;
    /**
     * Drives the highlight of the selected left row; the dialog keeps at most one row set at a
     * time.
     */
    private boolean checked;
    /**
     * Set to true only on rows built for the left list.
     */
    private boolean left;
    /**
     * Non-null only on left rows; right rows leave it null.
     */
    private List<BookInfoItem> itemList;

    public String getTitle() {
        return title;
    }

    public ChooseBookItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getId() {
        return id;
    }

    public ChooseBookItem setId(String id) {
        this.id = id;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    public ChooseBookItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public boolean isLeft() {
        return left;
    }

    public ChooseBookItem setLeft(boolean left) {
        this.left = left;
        return this;
    }

    public List<BookInfoItem> getItemList() {
        return itemList;
    }

    public ChooseBookItem setItemList(List<BookInfoItem> itemList) {
        this.itemList = itemList;
        return this;
    }

    public String getValue() {
        return value;
    }

    public ChooseBookItem setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, because Parcel reads are
        // positional.
        dest.writeString(this.title);
        dest.writeString(this.id);
        dest.writeString(this.value);
        // Booleans are written as a single byte, 1 or 0, and decoded with != 0 when read.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.left ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.itemList);
    }

    public ChooseBookItem() {
    }

    protected ChooseBookItem(Parcel in) {
        this.title = in.readString();
        this.id = in.readString();
        this.value = in.readString();
        this.checked = in.readByte() != 0;
        this.left = in.readByte() != 0;
        // Rebuilds the list with BookInfoItem.CREATOR, matching writeTypedList above; a null list
        // written here reads back as null.
        this.itemList = in.createTypedArrayList(BookInfoItem.CREATOR);
    }

    public static final Creator<ChooseBookItem> CREATOR = new Creator<ChooseBookItem>() {
        @Override
        public ChooseBookItem createFromParcel(Parcel source) {
            return new ChooseBookItem(source);
        }

        @Override
        public ChooseBookItem[] newArray(int size) {
            return new ChooseBookItem[size];
        }
    };
}
