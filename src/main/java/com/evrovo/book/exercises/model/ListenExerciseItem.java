/*
 * Parcelable row model for a listening exercise list. Each instance carries a view type and span
 * size for layout, the question and option it shows, sort-selection state, audio playback state
 * and answer statistics. Setters return this, so a row can be built in one chained expression.
 * Rows move between Android components through writeToParcel and the Parcel constructor, which
 * must handle fields in exactly the same order.
 */
package com.evrovo.book.exercises.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;

import java.util.List;

public class ListenExerciseItem implements Parcelable {
    // 页码
    private String id;
    // 视图类型
    private int itemViewType;
    // 列表展示块跨度
    private int spanSize;
    /**
     * Row text; this class only stores, returns and parcels it.
     */
    private String value;
    // 排序当前选中的item
    private int sortSelectedPosition = -1;
    // 排序当前选中的item的子item
    private int sortChildSelectedPosition = -1;
    // 是否在播放
    private boolean isPlaying;
    // 播放进度
    private int playingProgress;
    // 题目
    private QuestionItem questionItem;
    // 选项
    private QuestionOptionItem questionOptionItem;
    // 视图items
    private List<ListenExerciseViewItem> viewItems;
    // 是否已被选中
    private boolean isChecked;
    // 正确率
    private int accuracy;
    // 正确人数
    private int peopleNum;
    // 提交列表
    private List<String> peopleList;
    // 是否正确
    private boolean isTrue;

    /**
     * Required by the Parcelable contract: Android looks up this static field to recreate single
     * items and arrays of items from a Parcel.
     */
    public static final Creator<ListenExerciseItem> CREATOR = new Creator<ListenExerciseItem>() {
        @Override
        public ListenExerciseItem createFromParcel(Parcel in) {
            return new ListenExerciseItem(in);
        }

        @Override
        public ListenExerciseItem[] newArray(int size) {
            return new ListenExerciseItem[size];
        }
    };

    public int getAccuracy() {
        return accuracy;
    }

    public String getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public List<String> getPeopleList() {
        return peopleList;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public int getPlayingProgress() {
        return playingProgress;
    }

    public QuestionItem getQuestionItem() {
        return questionItem;
    }

    public QuestionOptionItem getQuestionOptionItem() {
        return questionOptionItem;
    }

    public int getSortChildSelectedPosition() {
        return sortChildSelectedPosition;
    }

    public int getSortSelectedPosition() {
        return sortSelectedPosition;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public String getValue() {
        return value;
    }

    public List<ListenExerciseViewItem> getViewItems() {
        return viewItems;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isTrue() {
        return isTrue;
    }

    /**
     * Setters return this for chaining, for example new
     * ListenExerciseItem().setItemViewType(...).setSpanSize(...).setQuestionItem(...).
     */
    public ListenExerciseItem setAccuracy(int accuracy) {
        this.accuracy = accuracy;
        return this;
    }

    public ListenExerciseItem setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public ListenExerciseItem setId(String id) {
        this.id = id;
        return this;
    }

    public ListenExerciseItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public ListenExerciseItem setPeopleList(List<String> peopleList) {
        this.peopleList = peopleList;
        return this;
    }

    public ListenExerciseItem setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
        return this;
    }

    public ListenExerciseItem setPlaying(boolean playing) {
        isPlaying = playing;
        return this;
    }

    public ListenExerciseItem setPlayingProgress(int playingProgress) {
        this.playingProgress = playingProgress;
        return this;
    }

    public ListenExerciseItem setQuestionItem(QuestionItem questionItem) {
        this.questionItem = questionItem;
        return this;
    }

    public ListenExerciseItem setQuestionOptionItem(QuestionOptionItem questionOptionItem) {
        this.questionOptionItem = questionOptionItem;
        return this;
    }

    public ListenExerciseItem setSortChildSelectedPosition(int sortChildSelectedPosition) {
        this.sortChildSelectedPosition = sortChildSelectedPosition;
        return this;
    }

    public ListenExerciseItem setSortSelectedPosition(int sortSelectedPosition) {
        this.sortSelectedPosition = sortSelectedPosition;
        return this;
    }

    public ListenExerciseItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public ListenExerciseItem setTrue(boolean aTrue) {
        isTrue = aTrue;
        return this;
    }

    public ListenExerciseItem setValue(String value) {
        this.value = value;
        return this;
    }

    public ListenExerciseItem setViewItems(List<ListenExerciseViewItem> viewItems) {
        this.viewItems = viewItems;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is a wire format. The Parcel constructor reads the same sixteen values
        // in the same order, so adding, removing or reordering a field needs the same change in
        // both places, or every later field is read shifted.
        dest.writeString(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeInt(this.spanSize);
        dest.writeString(this.value);
        dest.writeInt(this.sortSelectedPosition);
        dest.writeInt(this.sortChildSelectedPosition);
        // Booleans travel as one byte, 1 for true and 0 for false, and are read back with != 0.
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playingProgress);
        // Nested parcelables are written with their class name so the reader can find the matching
        // creator; null is allowed and comes back as null.
        dest.writeParcelable(this.questionItem, flags);
        dest.writeParcelable(this.questionOptionItem, flags);
        // For a null list, writeTypedList writes a length of -1, which createTypedArrayList turns
        // back into null rather than an empty list.
        dest.writeTypedList(this.viewItems);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.accuracy);
        dest.writeInt(this.peopleNum);
        dest.writeStringList(this.peopleList);
        dest.writeByte(this.isTrue ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves both sort selections at -1, the value held before any sort item is chosen; every
     * other field keeps its Java default.
     */
    public ListenExerciseItem() {
    }

    protected ListenExerciseItem(Parcel in) {
        this.id = in.readString();
        this.itemViewType = in.readInt();
        this.spanSize = in.readInt();
        this.value = in.readString();
        this.sortSelectedPosition = in.readInt();
        this.sortChildSelectedPosition = in.readInt();
        this.isPlaying = in.readByte() != 0;
        this.playingProgress = in.readInt();
        // Each nested type's class loader is passed so Android can locate its CREATOR while
        // unmarshalling.
        this.questionItem = in.readParcelable(QuestionItem.class.getClassLoader());
        this.questionOptionItem = in.readParcelable(QuestionOptionItem.class.getClassLoader());
        // Reads elements with ListenExerciseViewItem.CREATOR, so the list must have been written
        // with writeTypedList, as writeToParcel does, and not with writeList.
        this.viewItems = in.createTypedArrayList(ListenExerciseViewItem.CREATOR);
        this.isChecked = in.readByte() != 0;
        this.accuracy = in.readInt();
        this.peopleNum = in.readInt();
        this.peopleList = in.createStringArrayList();
        this.isTrue = in.readByte() != 0;
    }
}
