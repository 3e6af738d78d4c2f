/*
 * Holds the state of one entry in a listening-exercise list, including a nested list of
 * ListenExerciseViewItem objects, and carries it across Android Parcel boundaries. Callers build
 * it through chained setters that each return this. The parcel constructor rebuilds it by reading
 * fields in exactly the order writeToParcel writes them: id, view type, span size, value, the two
 * sort positions, playing flag, progress, the two parcelables, the view item list and finally the
 * checked flag. Reordering only one side would make every later field read the wrong bytes.
 */
package com.evrovo.yyb.book.listenExercise.newlistenexercise.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.book.bean.QuestionItem;
import com.evrovo.yyb.book.bean.QuestionOptionItem;

import java.util.List;

/**
 * 听音训练item
 */
public class ListenExerciseItem implements Parcelable {

    private int spanSize; //跨列数
    private String value;
    private QuestionItem questionItem;
    private QuestionOptionItem questionOptionItem;
    private String id;
    private int itemViewType;
    private List<ListenExerciseViewItem> viewItems;
    private boolean isChecked;
    private boolean isPlaying; //是否正在播放
    private int playingProgress; //播放进度
    /**
     * Both sort positions start at -1 only in the no-arg constructor; the parcel constructor
     * overwrites them with whatever was written, so a -1 survives a round trip unchanged.
     */
    private int sortSelectedPosition = -1; //排序题选中的位置
    private int sortChildSelectedPosition = -1; // 排序题选中的子条目的位置

    public ListenExerciseItem() {
    }

    /**
     * Rebuilds an item from a parcel produced by writeToParcel and must consume the same fields
     * with the same types in the same order, so a new field has to be added at the same spot in
     * both methods.
     */
    protected ListenExerciseItem(Parcel in) {
        id = in.readString();
        itemViewType = in.readInt();
        spanSize = in.readInt();
        value = in.readString();
        sortSelectedPosition = in.readInt();
        sortChildSelectedPosition = in.readInt();
        // Booleans travel as one byte: writeToParcel stores 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        isPlaying = in.readByte() != 0;
        playingProgress = in.readInt();
        // The class loader of each parcelable type is passed so the nested object can be resolved
        // while unmarshalling; a null written by writeParcelable reads back as null.
        questionItem = in.readParcelable(QuestionItem.class.getClassLoader());
        questionOptionItem = in.readParcelable(QuestionOptionItem.class.getClassLoader());
        // The view items are decoded with their own CREATOR, matching writeTypedList on the write
        // side; a null list written there comes back as null rather than as an empty list.
        viewItems = in.createTypedArrayList(ListenExerciseViewItem.CREATOR);
        // Read last because writeToParcel writes the checked flag after the view items.
        isChecked = in.readByte() != 0;
    }

    public int getSpanSize() {
        return spanSize;
    }

    /**
     * Setters return the same instance so an item can be built in one chained expression, e.g. new
     * ListenExerciseItem().setId(...).setSpanSize(2).
     */
    public ListenExerciseItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public String getValue() {
        return value;
    }

    public ListenExerciseItem setValue(String value) {
        this.value = value;
        return this;
    }

    public QuestionItem getQuestionItem() {
        return questionItem;
    }

    public ListenExerciseItem setQuestionItem(QuestionItem questionItem) {
        this.questionItem = questionItem;
        return this;
    }

    public QuestionOptionItem getQuestionOptionItem() {
        return questionOptionItem;
    }

    public ListenExerciseItem setQuestionOptionItem(QuestionOptionItem questionOptionItem) {
        this.questionOptionItem = questionOptionItem;
        return this;
    }

    public String getId() {
        return id;
    }

    public ListenExerciseItem setId(String id) {
        this.id = id;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public ListenExerciseItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public List<ListenExerciseViewItem> getViewItems() {
        return viewItems;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are seen through
     * getViewItems and are what gets parcelled.
     */
    public ListenExerciseItem setViewItems(List<ListenExerciseViewItem> viewItems) {
        this.viewItems = viewItems;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public ListenExerciseItem setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public ListenExerciseItem setPlaying(boolean playing) {
        isPlaying = playing;
        return this;
    }

    public int getPlayingProgress() {
        return playingProgress;
    }

    public ListenExerciseItem setPlayingProgress(int playingProgress) {
        this.playingProgress = playingProgress;
        return this;
    }

    public int getSortSelectedPosition() {
        return sortSelectedPosition;
    }

    public ListenExerciseItem setSortSelectedPosition(int sortSelectedPosition) {
        this.sortSelectedPosition = sortSelectedPosition;
        return this;
    }

    public int getSortChildSelectedPosition() {
        return sortChildSelectedPosition;
    }

    public ListenExerciseItem setSortChildSelectedPosition(int sortChildSelectedPosition) {
        this.sortChildSelectedPosition = sortChildSelectedPosition;
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(itemViewType);
        dest.writeInt(spanSize);
        dest.writeString(value);
        dest.writeInt(sortSelectedPosition);
        dest.writeInt(sortChildSelectedPosition);
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeInt(playingProgress);
        // Passes the incoming flags through to the nested parcelables so they write with the same
        // context.
        dest.writeParcelable(questionItem, flags);
        dest.writeParcelable(questionOptionItem, flags);
        dest.writeTypedList(viewItems);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    /**
     * Static factory Android requires to create instances from a parcel; both callbacks just
     * delegate to the helper methods below.
     */
    public static final Creator<ListenExerciseItem> CREATOR = new Creator<ListenExerciseItem>() {

        @Override
        public ListenExerciseItem createFromParcel(Parcel source) {
            return createItem(source);
        }

        @Override
        public ListenExerciseItem[] newArray(int size) {
            return createItemArray(size);
        }

        // Delegates to the protected parcel constructor, which this anonymous class can reach
        // because it is declared inside ListenExerciseItem.
        public ListenExerciseItem createItem(Parcel parcel) {
            return new ListenExerciseItem(parcel);
        }

        public ListenExerciseItem[] createItemArray(int size) {
            return new ListenExerciseItem[size];
        }
    };

}
