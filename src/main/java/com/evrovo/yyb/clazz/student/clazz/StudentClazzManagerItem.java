/*
 * Holds the data for one row of the student class list: the view type that selects its layout,
 * texts, drawable ids, a badge count, and either class info or one student entry. Setters return
 * the item itself, so a row can be built in one chained expression. The item is Parcelable, and
 * the write order in writeToParcel must match the read order in the Parcel constructor field for
 * field, or every later field reads the wrong data. The adapter changes only the expansion flag
 * after building, when the header's info box is tapped.
 */
package com.evrovo.yyb.clazz.student.clazz;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.ClazzInfoBean;

public class StudentClazzManagerItem implements Parcelable {

    /**
     * Rebuilds items through the protected Parcel constructor.
     */
    public static final Creator<StudentClazzManagerItem> CREATOR = new Creator<StudentClazzManagerItem>() {
        @Override
        public StudentClazzManagerItem createFromParcel(Parcel source) {
            return new StudentClazzManagerItem(source);
        }

        @Override
        public StudentClazzManagerItem[] newArray(int size) {
            return new StudentClazzManagerItem[size];
        }
    };

    private int id;

    /**
     * One of the StudentClazzManagerItemType codes; the adapter returns it as the row's view type.
     */
    private int itemViewType;

    private int spanSize;

    private String title;

    private String value;

    private String buttonText;

    /**
     * Drawable ids where 0 means none: the list row hides its icon for a rightImage of 0, and the
     * not-joined row skips loading a titleImage of 0.
     */
    private int rightImage;

    private int titleImage;

    /**
     * Badge count, shown by the class-module row only when greater than 0.
     */
    private int message;

    /**
     * Read by the header and student-header rows; when null, those rows skip their class fields.
     */
    private ClazzInfoBean clazzInfoBean;

    /**
     * Set for student rows; when null, the adapter shows a blank default entry.
     */
    private NewStudentClassMemberListBean.ListEntity studentItem;

    /**
     * 班级详情是否展开
     */
    private boolean expansion;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeInt(this.spanSize);
        dest.writeString(this.title);
        dest.writeString(this.value);
        dest.writeString(this.buttonText);
        dest.writeInt(this.rightImage);
        dest.writeInt(this.titleImage);
        dest.writeInt(this.message);
        // Nested beans go through writeParcelable, so both may be null and their classes must
        // implement Parcelable.
        dest.writeParcelable(this.clazzInfoBean, flags);
        dest.writeParcelable(this.studentItem, flags);
        // The boolean is packed into a byte, and the constructor reads any non-zero byte as true.
        dest.writeByte(this.expansion ? (byte) 1 : (byte) 0);
    }

    /**
     * Starting point for chained setters; every int starts at 0 and every reference at null.
     */
    public StudentClazzManagerItem() {
    }

    protected StudentClazzManagerItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.spanSize = in.readInt();
        this.title = in.readString();
        this.value = in.readString();
        this.buttonText = in.readString();
        this.rightImage = in.readInt();
        this.titleImage = in.readInt();
        this.message = in.readInt();
        // Each class's own loader is passed so that the nested Parcelable types can be resolved
        // while reading.
        this.clazzInfoBean = in.readParcelable(ClazzInfoBean.class.getClassLoader());
        this.studentItem = in.readParcelable(NewStudentClassMemberListBean.ListEntity.class.getClassLoader());
        this.expansion = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getButtonText() {
        return buttonText;
    }

    public ClazzInfoBean getClazzInfoBean() {
        return clazzInfoBean;
    }

    public int getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public int getMessage() {
        return message;
    }

    public int getRightImage() {
        return rightImage;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public NewStudentClassMemberListBean.ListEntity getStudentItem() {
        return studentItem;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleImage() {
        return titleImage;
    }

    public String getValue() {
        return value;
    }

    public boolean isExpansion() {
        return expansion;
    }

    public StudentClazzManagerItem setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public StudentClazzManagerItem setClazzInfoBean(ClazzInfoBean clazzInfoBean) {
        this.clazzInfoBean = clazzInfoBean;
        return this;
    }

    public StudentClazzManagerItem setExpansion(boolean expansion) {
        this.expansion = expansion;
        return this;
    }

    public StudentClazzManagerItem setId(int id) {
        this.id = id;
        return this;
    }

    public StudentClazzManagerItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public StudentClazzManagerItem setMessage(int message) {
        this.message = message;
        return this;
    }

    public StudentClazzManagerItem setRightImage(int rightImage) {
        this.rightImage = rightImage;
        return this;
    }

    public StudentClazzManagerItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public StudentClazzManagerItem setStudentItem(NewStudentClassMemberListBean.ListEntity studentItem) {
        this.studentItem = studentItem;
        return this;
    }

    public StudentClazzManagerItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public StudentClazzManagerItem setTitleImage(int titleImage) {
        this.titleImage = titleImage;
        return this;
    }

    public StudentClazzManagerItem setValue(String value) {
        this.value = value;
        return this;
    }
}
