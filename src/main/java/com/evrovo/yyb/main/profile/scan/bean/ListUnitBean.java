/*
 * Holds one exercise book together with its units, each unit being a nested ListBean, so the whole
 * book can travel in one Android Parcel. The outer writeToParcel writes three strings, then the
 * unit list, then two more strings. The Parcel constructor and readFromParcel read in that same
 * order, rebuilding each unit through ListBean.CREATOR. The nested ListBean flattens its six
 * strings the same way, so the outer and inner orders each have to match their own readers.
 */
package com.evrovo.yyb.main.profile.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ListUnitBean implements Parcelable {

    private String exerciseBookId;
    private String subject;
    private String grade;
    private String bookName;
    private String bookId;
    /**
     * May be null. writeTypedList writes a null marker in that case and createTypedArrayList then
     * returns null, so null stays null after a round trip instead of becoming an empty list.
     */
    private List<ListBean> list;

    public String getExerciseBookId() {
        return exerciseBookId;
    }

    public void setExerciseBookId(String exerciseBookId) {
        this.exerciseBookId = exerciseBookId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are seen through
     * getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public ListUnitBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exerciseBookId);
        dest.writeString(this.subject);
        dest.writeString(this.grade);
        // Each element is written through its own writeToParcel after a count; elements must be
        // ListBean, matching the CREATOR the readers use.
        dest.writeTypedList(this.list);
        dest.writeString(this.bookName);
        dest.writeString(this.bookId);
    }

    /**
     * Rebuilds every field of this instance from the Parcel's current position;
     * createTypedArrayList returns a new ArrayList, not the list that was written.
     */
    public void readFromParcel(Parcel source) {
        this.exerciseBookId = source.readString();
        this.subject = source.readString();
        this.grade = source.readString();
        this.list = source.createTypedArrayList(ListBean.CREATOR);
        this.bookName = source.readString();
        this.bookId = source.readString();
    }

    /**
     * Used by CREATOR; it follows readFromParcel exactly, with the list read after grade.
     */
    protected ListUnitBean(Parcel in) {
        this.exerciseBookId = in.readString();
        this.subject = in.readString();
        this.grade = in.readString();
        this.list = in.createTypedArrayList(ListBean.CREATOR);
        this.bookName = in.readString();
        this.bookId = in.readString();
    }

    /**
     * The public static CREATOR that Android uses to rebuild the outer bean; it delegates to the
     * protected constructor.
     */
    public static final Parcelable.Creator<ListUnitBean> CREATOR = new Parcelable.Creator<ListUnitBean>() {
        @Override
        public ListUnitBean createFromParcel(Parcel source) {
            return new ListUnitBean(source);
        }

        @Override
        public ListUnitBean[] newArray(int size) {
            return new ListUnitBean[size];
        }
    };

    /**
     * One unit entry inside the book list, rebuilt by ListBean.CREATOR when the outer bean is
     * read.
     */
    public static class ListBean implements Parcelable {

        private String exerciseUnitId;
        private String unitId;
        private String unitName;
        private String unitTitle;
        private String examPaperId;
        /**
         * Plain string like the other fields; nothing here reads or interprets its value.
         */
        private String selVal;

        public String getExerciseUnitId() {
            return exerciseUnitId;
        }

        public void setExerciseUnitId(String exerciseUnitId) {
            this.exerciseUnitId = exerciseUnitId;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getUnitTitle() {
            return unitTitle;
        }

        public void setUnitTitle(String unitTitle) {
            this.unitTitle = unitTitle;
        }

        public String getExamPaperId() {
            return examPaperId;
        }

        public void setExamPaperId(String examPaperId) {
            this.examPaperId = examPaperId;
        }

        public String getSelVal() {
            return selVal;
        }

        public void setSelVal(String selVal) {
            this.selVal = selVal;
        }

        public ListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.exerciseUnitId);
            dest.writeString(this.unitId);
            dest.writeString(this.unitName);
            dest.writeString(this.unitTitle);
            dest.writeString(this.examPaperId);
            dest.writeString(this.selVal);
        }

        public void readFromParcel(Parcel source) {
            this.exerciseUnitId = source.readString();
            this.unitId = source.readString();
            this.unitName = source.readString();
            this.unitTitle = source.readString();
            this.examPaperId = source.readString();
            this.selVal = source.readString();
        }

        protected ListBean(Parcel in) {
            this.exerciseUnitId = in.readString();
            this.unitId = in.readString();
            this.unitName = in.readString();
            this.unitTitle = in.readString();
            this.examPaperId = in.readString();
            this.selVal = in.readString();
        }

        /**
         * Passed to createTypedArrayList by the outer class, so renaming or removing it breaks the
         * outer readers as well.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
