/*
 * Parcelable row model shared by both columns of the book chooser. Left rows carry a version title
 * and that version's books in itemList. Right rows carry one book's id, version and grade, with
 * its name stored in value. Setters return this so a row can be built in one chained expression.
 * writeToParcel and the Parcel constructor move all fourteen fields in the same order, writing the
 * two flags as bytes and the four lists as typed lists.
 */
package com.evrovo.choosebook;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.ExerciseVersionBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.MathDictListBean;
import com.evrovo.framework.bean.book.SemesterBookBean;

import java.util.List;

public class ChooseBookItem implements Parcelable {

    private String title;
    private String name;
    private String version;
    private String grade;
    private String bookUnitId;
    private String bookId;

    private String id;

    /**
     * Display payload reported to the chooser listener; the dialog fills it with the book name.
     */
    private String value;

    /**
     * Drives the adapters' text and background colours; the dialog flips it on taps.
     */
    private boolean checked;
    /**
     * Set true for version rows in the left column.
     */
    private boolean left;
    /**
     * Books of one version group; null for right-column rows.
     */
    private List<BookInfoItem> itemList;
    /**
     * Further typed child lists, written to the parcel after itemList in this order.
     */
    private List<ExerciseVersionBean.ListBean> itemList2;
    private List<SemesterBookBean.SemesterDictListBean> itemList3;
    private List<MathDictListBean.DictList> itemList4;

    public String getTitle() {
        return title;
    }

    /**
     * Each setter stores the field and returns this, as used in the dialog's chained builds.
     */
    public ChooseBookItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public ChooseBookItem setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getValue() {
        return value;
    }

    public ChooseBookItem setValue(String value) {
        this.value = value;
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

    public String getName() {
        return name;
    }

    public ChooseBookItem setName(String name) {
        this.name = name;
        return this;
    }

    public String getGrade() {
        return grade;
    }

    public ChooseBookItem setGrade(String grade) {
        this.grade = grade;
        return this;
    }

    public String getBookUnitId() {
        return bookUnitId;
    }

    public ChooseBookItem setBookUnitId(String bookUnitId) {
        this.bookUnitId = bookUnitId;
        return this;
    }

    public String getBookId() {
        return bookId;
    }

    public ChooseBookItem setBookId(String bookId) {
        this.bookId = bookId;
        return this;
    }

    public List<ExerciseVersionBean.ListBean> getItemList2() {
        return itemList2;
    }

    public ChooseBookItem setItemList2(List<ExerciseVersionBean.ListBean> itemList2) {
        this.itemList2 = itemList2;
        return this;
    }

    public List<SemesterBookBean.SemesterDictListBean> getItemList3() {
        return itemList3;
    }

    public ChooseBookItem setItemList3(List<SemesterBookBean.SemesterDictListBean> itemList3) {
        this.itemList3 = itemList3;
        return this;
    }

    public List<MathDictListBean.DictList> getItemList4() {
        return itemList4;
    }

    public ChooseBookItem setItemList4(List<MathDictListBean.DictList> itemList4) {
        this.itemList4 = itemList4;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeString(this.version);
        dest.writeString(this.grade);
        dest.writeString(this.bookUnitId);
        dest.writeString(this.bookId);
        dest.writeString(this.id);
        dest.writeString(this.value);
        // Booleans are written as 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.left ? (byte) 1 : (byte) 0);
        // writeTypedList records a null list as -1, which createTypedArrayList turns back into
        // null, so unset lists survive the round trip.
        dest.writeTypedList(this.itemList);
        dest.writeTypedList(this.itemList2);
        dest.writeTypedList(this.itemList3);
        dest.writeTypedList(this.itemList4);
    }


    /**
     * Empty constructor for fluent building; all fields start null or false.
     */
    public ChooseBookItem() {
    }

    protected ChooseBookItem(Parcel in) {
        this.title = in.readString();
        this.name = in.readString();
        this.version = in.readString();
        this.grade = in.readString();
        this.bookUnitId = in.readString();
        this.bookId = in.readString();
        this.id = in.readString();
        this.value = in.readString();
        this.checked = in.readByte() != 0;
        this.left = in.readByte() != 0;
        // Each list is rebuilt with its element type's CREATOR, matching the element types written
        // above.
        this.itemList = in.createTypedArrayList(BookInfoItem.CREATOR);
        this.itemList2 = in.createTypedArrayList(ExerciseVersionBean.ListBean.CREATOR);
        this.itemList3 = in.createTypedArrayList(SemesterBookBean.SemesterDictListBean.CREATOR);
        this.itemList4 = in.createTypedArrayList(MathDictListBean.DictList.CREATOR);
    }

    /**
     * Factory that Parcel uses to rebuild single items and arrays of them.
     */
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
