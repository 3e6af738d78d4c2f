/*
 * Describes one view inside a listening-exercise entry, holding display settings plus values
 * passed between screens, and serializes them through Parcel. Instances are configured by chained
 * setters returning this and can be collected into the view item list of ListenExerciseItem, which
 * writes and reads them with this class's CREATOR. The parcel constructor reads the twelve fields
 * in the order writeToParcel writes them, so both must change together.
 */
package com.evrovo.yyb.book.listenExercise.newlistenexercise.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.evrovo.yyb.book.bean.QuestionOptionItem;

public class ListenExerciseViewItem implements Parcelable {

    private int viewType; //视图类型
    private int id; //控件id
    private String defaultValue; //edittext默认显示的文字
    /**
     * The defaults of 1 for maxLength, true for isEnable and View.VISIBLE for visibility apply
     * only to the no-arg constructor; the parcel constructor replaces them with the written
     * values.
     */
    private int maxLength = 1; //edittext最大输入的字数
    private boolean isChecked; //是否选中(用于选填空、是非题、辨音（发音和字母）、听写)
    private boolean isEnable = true; //edittext控件是否可输入
    private int visibility = View.VISIBLE; //图片的显示和隐藏
    private String value; //传参用
    private int index; //传参用
    private QuestionOptionItem questionOptionItem; //传参用
    /**
     * Both selection indices start at -1 and keep whatever value is set, including -1, through a
     * parcel round trip.
     */
    private int selectedIndex = -1; //传参用 左右连线选中的位置
    private int selectedChildIndex = -1;//传参用 左右连线选中的子条目位置

    public ListenExerciseViewItem() {
    }

    /**
     * Reads every field back in write order; selectedIndex and selectedChildIndex come before
     * questionOptionItem here and in writeToParcel, unlike the field declaration order.
     */
    protected ListenExerciseViewItem(Parcel in) {
        viewType = in.readInt();
        id = in.readInt();
        defaultValue = in.readString();
        maxLength = in.readInt();
        isChecked = in.readByte() != 0;
        isEnable = in.readByte() != 0;
        // Visibility travels as a plain int, so any View visibility constant set by the caller is
        // restored unchanged.
        visibility = in.readInt();
        value = in.readString();
        index = in.readInt();
        selectedIndex = in.readInt();
        selectedChildIndex = in.readInt();
        // Read last to match the final writeParcelable call; a null option reads back as null.
        questionOptionItem = in.readParcelable(QuestionOptionItem.class.getClassLoader());
    }

    public int getViewType() {
        return viewType;
    }

    public ListenExerciseViewItem setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public int getId() {
        return id;
    }

    public ListenExerciseViewItem setId(int id) {
        this.id = id;
        return this;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public ListenExerciseViewItem setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * No bound is checked here; any int, including 0 or a negative value, is stored and parcelled
     * as given.
     */
    public ListenExerciseViewItem setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public ListenExerciseViewItem setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public ListenExerciseViewItem setEnable(boolean enable) {
        isEnable = enable;
        return this;
    }

    public String getValue() {
        return value;
    }

    public ListenExerciseViewItem setValue(String value) {
        this.value = value;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public ListenExerciseViewItem setIndex(int index) {
        this.index = index;
        return this;
    }

    public QuestionOptionItem getQuestionOptionItem() {
        return questionOptionItem;
    }

    public ListenExerciseViewItem setQuestionOptionItem(QuestionOptionItem questionOptionItem) {
        this.questionOptionItem = questionOptionItem;
        return this;
    }

    public int getVisibility() {
        return visibility;
    }

    public ListenExerciseViewItem setVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public ListenExerciseViewItem setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    public int getSelectedChildIndex() {
        return selectedChildIndex;
    }

    public ListenExerciseViewItem setSelectedChildIndex(int selectedChildIndex) {
        this.selectedChildIndex = selectedChildIndex;
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0 since no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewType);
        dest.writeInt(id);
        dest.writeString(defaultValue);
        dest.writeInt(maxLength);
        // Booleans are written as one byte each, 1 for true and 0 for false, and the constructor
        // turns any nonzero byte into true.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isEnable ? 1 : 0));
        dest.writeInt(visibility);
        dest.writeString(value);
        dest.writeInt(index);
        dest.writeInt(selectedIndex);
        dest.writeInt(selectedChildIndex);
        dest.writeParcelable(questionOptionItem, flags);
    }

    /**
     * Used directly by createTypedArrayList in ListenExerciseItem as well as by Android's generic
     * unparcelling; both methods delegate to the helpers below.
     */
    public static final Creator<ListenExerciseViewItem> CREATOR = new Creator<ListenExerciseViewItem>() {

        @Override
        public ListenExerciseViewItem createFromParcel(Parcel source) {
            return createViewItem(source);
        }

        @Override
        public ListenExerciseViewItem[] newArray(int size) {
            return createViewItemArray(size);
        }

        // Reaches the protected parcel constructor because the anonymous creator is nested in this
        // class.
        public ListenExerciseViewItem createViewItem(Parcel parcel) {
            return new ListenExerciseViewItem(parcel);
        }

        public ListenExerciseViewItem[] createViewItemArray(int size) {
            return new ListenExerciseViewItem[size];
        }
    };

}
