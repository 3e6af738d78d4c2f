/*
 * Holds one answer-card section, made of a section name and a list of child entries that each pair
 * a name with a question count, and carries both levels through Android Parcels. The outer
 * writeToParcel writes the name and then hands every child to ChildBean.writeToParcel through
 * writeTypedList. The protected Parcel constructor reads the two values back in that same order,
 * rebuilding the children with ChildBean.CREATOR. Setters store the caller's list reference as
 * given, without copying it.
 */
package com.evrovo.book.knowledge.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AnswerCardBean implements Parcelable {
    /**
     * subsectionName :
     * childBeans : [{"childName":"","questionNum":0},{"childName":"","questionNum":0},{"childName":"","questionNum":0},{"childName":"","questionNum":0}]
     */

    private String subsectionName;
    /**
     * Null until set. A null list is written as a null marker and comes back as null, not as an
     * empty list.
     */
    private List<ChildBean> childBeans;

    public AnswerCardBean() {
    }

    public List<ChildBean> getChildBeans() {
        return childBeans;
    }

    public String getSubsectionName() {
        return subsectionName;
    }

    public void setChildBeans(List<ChildBean> childBeans) {
        this.childBeans = childBeans;
    }

    public void setSubsectionName(String subsectionName) {
        this.subsectionName = subsectionName;
    }

    /**
     * Static, so a ChildBean can be built and unparceled without an outer AnswerCardBean instance.
     */
    public static class ChildBean implements Parcelable {
        /**
         * childName : 单选题
         * questionNum : 5
         */

        private String childName;
        private int questionNum;

        public ChildBean() {
        }

        public String getChildName() {
            return childName;
        }

        public int getQuestionNum() {
            return questionNum;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        public void setQuestionNum(int questionNum) {
            this.questionNum = questionNum;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes a string and then an int. The Parcel constructor below must read them in this
            // same order, or questionNum would be read from the string's bytes.
            dest.writeString(this.childName);
            dest.writeInt(this.questionNum);
        }

        /**
         * Reads the values in the order writeToParcel wrote them.
         */
        protected ChildBean(Parcel in) {
            this.childName = in.readString();
            this.questionNum = in.readInt();
        }

        public static final Creator<ChildBean> CREATOR = new Creator<ChildBean>() {
            @Override
            public ChildBean createFromParcel(Parcel source) {
                return new ChildBean(source);
            }

            @Override
            public ChildBean[] newArray(int size) {
                return new ChildBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subsectionName);
        // For example, with two children this writes the list size and then each ChildBean's name
        // and count in turn. On read, createTypedArrayList calls ChildBean.CREATOR twice.
        dest.writeTypedList(this.childBeans);
    }

    protected AnswerCardBean(Parcel in) {
        this.subsectionName = in.readString();
        // Needs ChildBean.CREATOR to rebuild each element and returns a new ArrayList, or null if
        // a null list was written.
        this.childBeans = in.createTypedArrayList(ChildBean.CREATOR);
    }

    public static final Creator<AnswerCardBean> CREATOR = new Creator<AnswerCardBean>() {
        @Override
        public AnswerCardBean createFromParcel(Parcel source) {
            return new AnswerCardBean(source);
        }

        @Override
        public AnswerCardBean[] newArray(int size) {
            return new AnswerCardBean[size];
        }
    };
}
