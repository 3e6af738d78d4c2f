/*
 * Parcelable model for one child control inside an exercise row, such as a text, input or option
 * view. It holds the control's text, default text, checked and enabled state, visibility and sort
 * selection. Instances are built with chained setters and moved through Parcels, where
 * writeToParcel and the Parcel constructor must agree on a field order that differs from the
 * declaration order.
 */
package com.evrovo.book.exercises.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionOptionItem;

public class ListenExerciseViewItem implements Parcelable {
    // Item的id
    private int id;
    // Item的类型
    private int viewType;
    // 默认数据
    private String defaultValue;
    // 数据
    private String value;
    // 是否已被选中
    private boolean isChecked;
    // 最大字数
    private int maxLength=1;
    // 是否可输入
    private boolean isEnable=true;
    // 显示类型(0代表正常显示，8代表不显示)
    private int visibility=0;
    // 当前子控件ID
    private int index;
    // 排序当前选中的item
    private int selectedIndex=-1;
    // 排序当前选中的item的子item
    private int selectedChildIndex=-1;
    // 选项
    private QuestionOptionItem questionOptionItem;

    /**
     * Android looks up this static field to rebuild items, including the typed lists that
     * ListenExerciseItem reads with createTypedArrayList.
     */
    public static final Creator<ListenExerciseViewItem> CREATOR = new Creator<ListenExerciseViewItem>() {
        @Override
        public ListenExerciseViewItem createFromParcel(Parcel in) {
            return new ListenExerciseViewItem(in);
        }

        @Override
        public ListenExerciseViewItem[] newArray(int size) {
            return new ListenExerciseViewItem[size];
        }
    };

    public String getDefaultValue() {
        return defaultValue;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public QuestionOptionItem getQuestionOptionItem() {
        return questionOptionItem;
    }

    public int getSelectedChildIndex() {
        return selectedChildIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getValue() {
        return value;
    }

    public int getViewType() {
        return viewType;
    }

    public int getVisibility() {
        return visibility;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public ListenExerciseViewItem setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    /**
     * Input length limit. A new item starts at 1 unless it is changed here.
     */
    public ListenExerciseViewItem setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public ListenExerciseViewItem setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public ListenExerciseViewItem setQuestionOptionItem(QuestionOptionItem questionOptionItem) {
        this.questionOptionItem = questionOptionItem;
        return this;
    }

    public ListenExerciseViewItem setId(int id) {
        this.id = id;
        return this;
    }

    public ListenExerciseViewItem setIndex(int index) {
        this.index = index;
        return this;
    }

    public ListenExerciseViewItem setSelectedChildIndex(int selectedChildIndex) {
        this.selectedChildIndex = selectedChildIndex;
        return this;
    }

    /**
     * New items start with selectedIndex and selectedChildIndex at -1, the value held before any
     * sort choice is recorded.
     */
    public ListenExerciseViewItem setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    public ListenExerciseViewItem setValue(String value) {
        this.value = value;
        return this;
    }

    public ListenExerciseViewItem setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    /**
     * Per the field's note, 0 shows the control and 8 hides it, the values of Android's
     * View.VISIBLE and View.GONE; the int is stored as given, without a check.
     */
    public ListenExerciseViewItem setVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }

    /**
     * New items start enabled; passing false marks the control as not accepting input.
     */
    public ListenExerciseViewItem setEnable(boolean enable) {
        isEnable = enable;
        return this;
    }

    public boolean isEnable() {
        return isEnable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // viewType goes first and id second, unlike the declaration order. The constructor reads
        // in this same order, so both methods must change together, or values such as id and
        // viewType end up swapped.
        dest.writeInt(this.viewType);
        dest.writeInt(this.id);
        dest.writeString(this.defaultValue);
        dest.writeInt(this.maxLength);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.visibility);
        dest.writeString(this.value);
        dest.writeInt(this.index);
        dest.writeInt(this.selectedIndex);
        dest.writeInt(this.selectedChildIndex);
        // Written last; a null option is allowed and is read back as null.
        dest.writeParcelable(this.questionOptionItem, flags);
    }

    /**
     * Keeps the field initializers: maxLength 1, enabled, visibility 0, not checked, and both
     * selection indexes at -1.
     */
    public ListenExerciseViewItem() {
    }

    /**
     * Field initializers run first, but every value is then overwritten from the Parcel, so the
     * defaults take no part in a round trip.
     */
    protected ListenExerciseViewItem(Parcel in) {
        this.viewType = in.readInt();
        this.id = in.readInt();
        this.defaultValue = in.readString();
        this.maxLength = in.readInt();
        this.isChecked = in.readByte() != 0;
        this.isEnable = in.readByte() != 0;
        this.visibility = in.readInt();
        this.value = in.readString();
        this.index = in.readInt();
        this.selectedIndex = in.readInt();
        this.selectedChildIndex = in.readInt();
        this.questionOptionItem = in.readParcelable(QuestionOptionItem.class.getClassLoader());
    }
}
