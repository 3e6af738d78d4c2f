/*
 * Records the outcome of one listening-exercise question (its id, whether it was answered, whether
 * it was right, and the question object) and passes it across Parcel boundaries. writeToParcel and
 * the parcel constructor handle the four fields in the same order, so they must be changed
 * together.
 */
package com.evrovo.yyb.book.listenExercise.newlistenexercise.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.book.bean.QuestionItem;

/**
 * 听音练习结果条目
 */
public class ListenExerciseResultItem implements Parcelable {

    private String id; //题目id
    private boolean isAnswer; //是否做答
    private boolean isRight; //是否做对
    private QuestionItem questionItem; //题目

    public String getId() {
        return id;
    }

    public ListenExerciseResultItem setId(String id) {
        this.id = id;
        return this;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public ListenExerciseResultItem setAnswer(boolean answer) {
        isAnswer = answer;
        return this;
    }

    public boolean isRight() {
        return isRight;
    }

    public ListenExerciseResultItem setRight(boolean right) {
        isRight = right;
        return this;
    }

    public QuestionItem getQuestionItem() {
        return questionItem;
    }

    public ListenExerciseResultItem setQuestionItem(QuestionItem questionItem) {
        this.questionItem = questionItem;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // Each flag is written as a single byte, 1 or 0, and read back as true for any nonzero
        // byte; the two bytes must stay in answer-then-right order to match the constructor.
        dest.writeByte(this.isAnswer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRight ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.questionItem, flags);
    }

    public ListenExerciseResultItem() {
    }

    /**
     * Mirrors writeToParcel field by field; the class loader lets readParcelable resolve
     * QuestionItem, and a null question written there comes back null.
     */
    protected ListenExerciseResultItem(Parcel in) {
        this.id = in.readString();
        this.isAnswer = in.readByte() != 0;
        this.isRight = in.readByte() != 0;
        this.questionItem = in.readParcelable(QuestionItem.class.getClassLoader());
    }

    /**
     * Android's required factory: createFromParcel and newArray forward to the named helpers,
     * which build one item or an empty array of the given size.
     */
    public static final Parcelable.Creator<ListenExerciseResultItem> CREATOR = new Parcelable.Creator<ListenExerciseResultItem>() {

        @Override
        public ListenExerciseResultItem createFromParcel(Parcel source) {
            return createResultItem(source);
        }

        @Override
        public ListenExerciseResultItem[] newArray(int size) {
            return createResultItemArray(size);
        }

        public ListenExerciseResultItem createResultItem(Parcel parcel) {
            return new ListenExerciseResultItem(parcel);
        }

        public ListenExerciseResultItem[] createResultItemArray(int size) {
            return new ListenExerciseResultItem[size];
        }
    };

}
