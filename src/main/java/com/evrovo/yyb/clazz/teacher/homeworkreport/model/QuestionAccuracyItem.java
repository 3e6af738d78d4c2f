/*
 * Carries a question's accuracy text, its students' completion items and the UI state of one list
 * entry. That state covers expansion, check mark, choice count, child count, position and item
 * type. Setters return this so an entry can be built in one chained expression. Instances can be
 * sent through an Android Parcel. The constructor that reads a Parcel and writeToParcel must
 * handle the fields in the same order and with the same types.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;

import java.util.List;

public class QuestionAccuracyItem implements Parcelable {

    private String accuracy;

    /**
     * A null list survives parcelling as null, because writeTypedList marks it and
     * createTypedArrayList reads that mark back as null.
     */
    private List<StudentHomeworkCompleteItem> mStudentHomeworkCompleteItems;

    private boolean isExpansion;
    /**
     * Starts at 0 until setChooseNum is called; other ints default to 0 as Java fields do.
     */
    private int chooseNum = 0;
    private int childSize;
    private int pos;
    private int itemType;
    private boolean isCheck;

    public String getAccuracy() {
        return accuracy;
    }

    /**
     * Every setter returns this, so calls such as new
     * QuestionAccuracyItem().setPos(2).setItemType(1) chain.
     */
    public QuestionAccuracyItem setChildSize(int childSize) {
        this.childSize = childSize;
        return this;
    }

    public int getChildSize() {
        return childSize;
    }

    public QuestionAccuracyItem setCheck(boolean check) {
        isCheck = check;
        return this;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public QuestionAccuracyItem setAccuracy(String accuracy) {
        this.accuracy = accuracy;
        return this;
    }

    public QuestionAccuracyItem setStudentHomeworkCompleteItems(List<StudentHomeworkCompleteItem> studentHomeworkCompleteItems) {
        mStudentHomeworkCompleteItems = studentHomeworkCompleteItems;
        return this;
    }

    public List<StudentHomeworkCompleteItem> getStudentHomeworkCompleteItems() {
        return mStudentHomeworkCompleteItems;
    }

    public QuestionAccuracyItem setExpansion(boolean expansion) {
        isExpansion = expansion;
        return this;
    }

    public boolean isExpansion() {
        return isExpansion;
    }

    public QuestionAccuracyItem setChooseNum(int chooseNum) {
        this.chooseNum = chooseNum;
        return this;
    }

    public int getChooseNum() {
        return chooseNum;
    }

    public QuestionAccuracyItem setPos(int pos) {
        this.pos = pos;
        return this;
    }

    public int getPos() {
        return pos;
    }

    public QuestionAccuracyItem setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public int getItemType() {
        return itemType;
    }

    public QuestionAccuracyItem() {
    }

    /**
     * Read order must match writeToParcel exactly: accuracy, list, itemType, pos, isExpansion,
     * chooseNum, childSize, isCheck. Swapping two ints would silently mix their values.
     */
    protected QuestionAccuracyItem(Parcel in) {
        accuracy = in.readString();
        mStudentHomeworkCompleteItems = in.createTypedArrayList(StudentHomeworkCompleteItem.CREATOR);
        itemType = in.readInt();
        pos = in.readInt();
        // Booleans travel as one byte; any nonzero byte reads back as true.
        isExpansion = in.readByte() != 0;
        chooseNum = in.readInt();
        childSize = in.readInt();
        isCheck = in.readByte() != 0;
    }

    /**
     * Android needs this public static CREATOR field to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<QuestionAccuracyItem> CREATOR = new Creator<QuestionAccuracyItem>() {
        @Override
        public QuestionAccuracyItem createFromParcel(Parcel in) {
            return new QuestionAccuracyItem(in);
        }

        @Override
        public QuestionAccuracyItem[] newArray(int size) {
            return new QuestionAccuracyItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accuracy);
        dest.writeTypedList(mStudentHomeworkCompleteItems);
        dest.writeInt(itemType);
        dest.writeInt(pos);
        // true is written as 1 and false as 0, matching the nonzero test in the reading
        // constructor.
        dest.writeByte((byte) (isExpansion ? 1 : 0));
        dest.writeInt(chooseNum);
        dest.writeInt(childSize);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }
}
