/*
 * Models a question sheet as Android Parcelable objects so it can travel between components inside
 * a Bundle or Intent. The outer bean pairs a title and an int view type with one QuestionSheet,
 * which holds a name, a typed list of QuestionSheetItem entries and an end flag. Each class writes
 * its fields in writeToParcel and reads them back in its Parcel constructor in exactly the same
 * order, and Android reaches that constructor through the class's static CREATOR. The outer and
 * sheet setters return this so calls can be chained, while the item setters return nothing.
 */
package com.evrovo.book.knowledge.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuestionSheetBean implements Parcelable{

    private String titleName;
    private QuestionSheet questionSheet;
    /**
     * Not interpreted anywhere in this class; it is only stored, parceled and returned.
     */
    private int itemViewType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel holds values only in sequence, with no field names, so this order must match
        // the Parcel constructor below; reordering one side alone makes the reader take values
        // from the wrong slots.
        dest.writeString(this.titleName);
        // writeParcelable also records the class name, which lets readParcelable rebuild the
        // nested sheet; a null sheet round-trips as null.
        dest.writeParcelable(this.questionSheet, flags);
        dest.writeInt(this.itemViewType);
    }

    public QuestionSheetBean() {
    }

    protected QuestionSheetBean(Parcel in) {
        this.titleName = in.readString();
        // The QuestionSheet class loader is passed so the class named in the parcel can be
        // resolved when reading.
        this.questionSheet = (QuestionSheet)in.readParcelable(QuestionSheet.class.getClassLoader());
        this.itemViewType = in.readInt();
    }

    /**
     * Android looks this field up by name, so it must stay public, static, final and called
     * CREATOR.
     */
    public static final Creator<QuestionSheetBean> CREATOR = new Creator<QuestionSheetBean>() {
        @Override
        public QuestionSheetBean createFromParcel(Parcel source) {
            return new QuestionSheetBean(source);
        }

        @Override
        public QuestionSheetBean[] newArray(int size) {
            return new QuestionSheetBean[size];
        }
    };

    public int getItemViewType() {
        return itemViewType;
    }

    public QuestionSheet getQuestionSheet() {
        return questionSheet;
    }

    public String getTitleName() {
        return titleName;
    }

    public QuestionSheetBean setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public QuestionSheetBean setQuestionSheet(QuestionSheet questionSheet) {
        this.questionSheet = questionSheet;
        return this;
    }

    public QuestionSheetBean setTitleName(String titleName) {
        this.titleName = titleName;
        return this;
    }

    public static class QuestionSheet implements Parcelable {
        private String name;
        private List<QuestionSheetItem> questionSheetItemList;
        private boolean isEnd;
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            // Writes the list length, then each item through QuestionSheetItem.writeToParcel; a
            // null list is written as length -1 and comes back as null, not as an empty list.
            dest.writeTypedList(this.questionSheetItemList);
            // The flag travels as one byte, 1 for true and 0 for false; the reader treats any
            // nonzero byte as true.
            dest.writeByte(this.isEnd ? (byte) 1 : (byte) 0);
        }

        public QuestionSheet() {
        }

        protected QuestionSheet(Parcel in) {
            this.name = in.readString();
            // The item CREATOR builds each element, and a new ArrayList is returned, so the
            // restored list is a different instance from the one written.
            this.questionSheetItemList = in.createTypedArrayList(QuestionSheetItem.CREATOR);
            this.isEnd = in.readByte() != 0;
        }

        public static final Creator<QuestionSheet> CREATOR = new Creator<QuestionSheet>() {
            @Override
            public QuestionSheet createFromParcel(Parcel source) {
                return new QuestionSheet(source);
            }

            @Override
            public QuestionSheet[] newArray(int size) {
                return new QuestionSheet[size];
            }
        };

        public String getName() {
            return name;
        }

        public List<QuestionSheetItem> getQuestionSheetItemList() {
            return questionSheetItemList;
        }

        public boolean isEnd() {
            return isEnd;
        }

        /**
         * Unlike the other setters in this class it returns void, so it cannot sit in a setter
         * chain.
         */
        public void setEnd(boolean end) {
            isEnd = end;
        }

        public QuestionSheet setName(String name) {
            this.name = name;
            return this;
        }

        public QuestionSheet setQuestionSheetItemList(List<QuestionSheetItem> questionSheetItemList) {
            this.questionSheetItemList = questionSheetItemList;
            return this;
        }
    }

    public static class QuestionSheetItem implements Parcelable {
        /**
         * Items built with the no-arg constructor start at "-1"; items read from a parcel take
         * whatever string was written, which may be null.
         */
        private String score = "-1";
        private String userScore;
        private int id;
        private int isShowPlay;
        private String questionId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.score);
            dest.writeString(this.userScore);
            dest.writeInt(this.id);
            dest.writeInt(this.isShowPlay);
            dest.writeString(this.questionId);
        }

        public QuestionSheetItem() {
        }

        protected QuestionSheetItem(Parcel in) {
            this.score = in.readString();
            this.userScore = in.readString();
            this.id = in.readInt();
            this.isShowPlay = in.readInt();
            this.questionId = in.readString();
        }

        public static final Creator<QuestionSheetItem> CREATOR = new Creator<QuestionSheetItem>() {
            @Override
            public QuestionSheetItem createFromParcel(Parcel source) {
                return new QuestionSheetItem(source);
            }

            @Override
            public QuestionSheetItem[] newArray(int size) {
                return new QuestionSheetItem[size];
            }
        };

        public int getId() {
            return id;
        }

        public int getIsShowPlay() {
            return isShowPlay;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getScore() {
            return score;
        }

        public String getUserScore() {
            return userScore;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsShowPlay(int isShowPlay) {
            this.isShowPlay = isShowPlay;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setUserScore(String userScore) {
            this.userScore = userScore;
        }
    }
}
