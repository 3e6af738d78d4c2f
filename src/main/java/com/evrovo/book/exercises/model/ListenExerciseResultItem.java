/*
 * Parcelable row for an exercise result list. It holds one question's answered and correct flags,
 * its page and view type, and counts of right and wrong answers. getProgress derives a rounded-up
 * percentage of correct answers from those counts while the stored progress is 0 and stores the
 * result in the field. That field is parceled with the rest.
 */
package com.evrovo.book.exercises.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

public class ListenExerciseResultItem implements Parcelable {
    // 题目的id
    private String id;
    // 页码
    private int page;
    // 视图类型
    private int itemViewType;
    // 是否回答
    private boolean isAnswer;
    // 是否正确
    private boolean isRight;
    // 题目item
    private QuestionItem questionItem;
    // 答对题目数量
    private int trueCount;
    // 答错题目数量
    private int falseCount;
    // 进度百分比
    private int progress;
    // 列表展示块跨度
    private int spanSize;

    public static final Creator<ListenExerciseResultItem> CREATOR = new Creator<ListenExerciseResultItem>() {
        @Override
        public ListenExerciseResultItem createFromParcel(Parcel in) {
            return new ListenExerciseResultItem(in);
        }

        @Override
        public ListenExerciseResultItem[] newArray(int size) {
            return new ListenExerciseResultItem[size];
        }
    };

    public int getFalseCount() {
        return falseCount;
    }

    public String getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public int getPage() {
        return page;
    }

    public QuestionItem getQuestionItem() {
        return questionItem;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public int getTrueCount() {
        return trueCount;
    }

    /**
     * Computes only while progress is 0. For trueCount 2 and falseCount 1 it gives ceil(200 / 3.0)
     * = ceil(66.67) = 67. Once the value is nonzero, whether set or computed, it is returned
     * unchanged even if the counts change later.
     */
    public int getProgress() {
        if(progress==0){
            double allCount=trueCount+falseCount;
            // When both counts are 0, the division is skipped, so an unanswered result reports 0
            // instead of dividing by zero.
            if(allCount>0){
                // Multiplying by 100.0 keeps the division in floating point, so ceil rounds any
                // fraction up: 1 right out of 3 gives 34, not 33.
                progress= (int) Math.ceil((trueCount*100.0)/allCount);
            }
        }
        return progress;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public boolean isRight() {
        return isRight;
    }

    /**
     * Setters return this for chaining. A nonzero setProgress value takes the place of what
     * getProgress would compute.
     */
    public ListenExerciseResultItem setAnswer(boolean answer) {
        isAnswer = answer;
        return this;
    }

    public ListenExerciseResultItem setFalseCount(int falseCount) {
        this.falseCount = falseCount;
        return this;
    }

    public ListenExerciseResultItem setId(String id) {
        this.id = id;
        return this;
    }

    public ListenExerciseResultItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public ListenExerciseResultItem setPage(int page) {
        this.page = page;
        return this;
    }

    public ListenExerciseResultItem setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public ListenExerciseResultItem setQuestionItem(QuestionItem questionItem) {
        this.questionItem = questionItem;
        return this;
    }

    public ListenExerciseResultItem setRight(boolean right) {
        isRight = right;
        return this;
    }

    public ListenExerciseResultItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public ListenExerciseResultItem setTrueCount(int trueCount) {
        this.trueCount = trueCount;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field. Progress is sent as
        // currently stored, so a value getProgress has not yet computed travels as 0 and is
        // derived again after reading.
        dest.writeString(this.id);
        dest.writeInt(this.page);
        dest.writeInt(this.itemViewType);
        dest.writeByte(this.isAnswer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRight ? (byte) 1 : (byte) 0);
        // A null question is allowed; readParcelable returns it as null.
        dest.writeParcelable(this.questionItem, flags);
        dest.writeInt(this.trueCount);
        dest.writeInt(this.falseCount);
        dest.writeInt(this.progress);
        dest.writeInt(this.spanSize);
    }

    public ListenExerciseResultItem() {
    }

    protected ListenExerciseResultItem(Parcel in) {
        this.id = in.readString();
        this.page = in.readInt();
        this.itemViewType = in.readInt();
        this.isAnswer = in.readByte() != 0;
        this.isRight = in.readByte() != 0;
        this.questionItem = in.readParcelable(QuestionItem.class.getClassLoader());
        this.trueCount = in.readInt();
        this.falseCount = in.readInt();
        this.progress = in.readInt();
        this.spanSize = in.readInt();
    }
}
