/*
 * Holds one answer option for the word exercise: the QuestionOptionItem with its letter, content,
 * image and correctness, plus the two codes the adapter uses for layout and content. It is
 * Parcelable so lists of options can be passed through a Parcel.
 */
package com.evrovo.book.questionbank.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionOptionItem;

/**
 * Package: com.evrovo.book.questionbank.bean
 * ClassName: WordCourseOptionItem
 * Description: 单词练习页选项对象
 */

public class WordCourseOptionItem implements Parcelable {

    private int id;
    /**
     * One of the WordCourseOptionItemType constants. It picks the row layout.
     */
    private int itemViewType;
    private QuestionOptionItem questionOptionItem;
    /**
     * Picks which content views appear inside the chosen layout: 0 through 4, as handled in the
     * adapter.
     */
    private int type;

    public WordCourseOptionItem() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them (id, itemViewType, type, then the
     * option). Changing one order without the other would shift values into the wrong fields.
     */
    protected WordCourseOptionItem(Parcel in) {
        id = in.readInt();
        itemViewType = in.readInt();
        type = in.readInt();
        questionOptionItem = in.readParcelable(QuestionOptionItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(itemViewType);
        dest.writeInt(type);
        dest.writeParcelable(questionOptionItem, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WordCourseOptionItem> CREATOR = new Creator<WordCourseOptionItem>() {
        @Override
        public WordCourseOptionItem createFromParcel(Parcel in) {
            return new WordCourseOptionItem(in);
        }

        @Override
        public WordCourseOptionItem[] newArray(int size) {
            return new WordCourseOptionItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public QuestionOptionItem getQuestionOptionItem() {
        return questionOptionItem;
    }

    public int getType() {
        return type;
    }

    /**
     * Setters return this so an option can be built in one chained expression.
     */
    public WordCourseOptionItem setId(int id) {
        this.id = id;
        return this;
    }

    public WordCourseOptionItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public WordCourseOptionItem setQuestionOptionItem(QuestionOptionItem questionOptionItem) {
        this.questionOptionItem = questionOptionItem;
        return this;
    }

    public WordCourseOptionItem setType(int type) {
        this.type = type;
        return this;
    }
}
