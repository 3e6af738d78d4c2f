/*
 * Holds a named book volume with its list of units, each unit a nested ListBean, so the volume can
 * be passed through an Android Parcel. The outer writeToParcel writes six strings and then the
 * unit list last. The Parcel constructor and readFromParcel read back in that order, and each unit
 * is rebuilt through ListBean.CREATOR. The nested ListBean writes its seven strings in an order
 * that differs from their declaration order (unitName before unitId). Both of its readers follow
 * the written order, so that sequence, not the field list, is what must be kept.
 */
package com.evrovo.yyb.main.profile.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ListvolumeunitBean implements Parcelable {

    private String name;
    private String bookName;
    private String exerciseBookId;
    private String subject;
    private String grade;
    private String bookId;
    /**
     * May be null; writeTypedList records a null marker and createTypedArrayList then gives null
     * back, so callers of getList must handle null.
     */
    private List<ListBean> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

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
     * Keeps the given reference rather than a copy, so the caller and this bean share one list.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public ListvolumeunitBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.bookName);
        dest.writeString(this.exerciseBookId);
        dest.writeString(this.subject);
        dest.writeString(this.grade);
        dest.writeString(this.bookId);
        dest.writeTypedList(this.list);
    }

    /**
     * Overwrites every field from the Parcel's current position; the list is read last through
     * ListBean.CREATOR into a new ArrayList.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.bookName = source.readString();
        this.exerciseBookId = source.readString();
        this.subject = source.readString();
        this.grade = source.readString();
        this.bookId = source.readString();
        this.list = source.createTypedArrayList(ListBean.CREATOR);
    }

    /**
     * Reached through CREATOR; it mirrors readFromParcel and must change with it.
     */
    protected ListvolumeunitBean(Parcel in) {
        this.name = in.readString();
        this.bookName = in.readString();
        this.exerciseBookId = in.readString();
        this.subject = in.readString();
        this.grade = in.readString();
        this.bookId = in.readString();
        this.list = in.createTypedArrayList(ListBean.CREATOR);
    }

    public static final Parcelable.Creator<ListvolumeunitBean> CREATOR = new Parcelable.Creator<ListvolumeunitBean>() {
        @Override
        public ListvolumeunitBean createFromParcel(Parcel source) {
            return new ListvolumeunitBean(source);
        }

        @Override
        public ListvolumeunitBean[] newArray(int size) {
            return new ListvolumeunitBean[size];
        }
    };

    /**
     * One unit entry of the volume; it adds proStatus and id compared with the unit entry in
     * ListUnitBean, and the two nested classes are separate types with separate CREATORs.
     */
    public static class ListBean implements Parcelable {

        private String id;
        private String unitId;
        private String unitName;
        /**
         * Kept as a String; nothing in this class reads or parses its value.
         */
        private String proStatus;
        private String exerciseUnitId;
        private String unitTitle;
        private String examPaperId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getProStatus() {
            return proStatus;
        }

        public void setProStatus(String proStatus) {
            this.proStatus = proStatus;
        }

        public String getExerciseUnitId() {
            return exerciseUnitId;
        }

        public void setExerciseUnitId(String exerciseUnitId) {
            this.exerciseUnitId = exerciseUnitId;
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

        public ListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.unitName);
            dest.writeString(this.unitId);
            dest.writeString(this.proStatus);
            dest.writeString(this.exerciseUnitId);
            dest.writeString(this.unitTitle);
            dest.writeString(this.examPaperId);
        }

        /**
         * Reads in the written order (unitName second, unitId third), not in the order the fields
         * are declared.
         */
        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.unitName = source.readString();
            this.unitId = source.readString();
            this.proStatus = source.readString();
            this.exerciseUnitId = source.readString();
            this.unitTitle = source.readString();
            this.examPaperId = source.readString();
        }

        /**
         * Matches writeToParcel's order, including the unitName and unitId swap, and is the path
         * CREATOR uses.
         */
        protected ListBean(Parcel in) {
            this.id = in.readString();
            this.unitName = in.readString();
            this.unitId = in.readString();
            this.proStatus = in.readString();
            this.exerciseUnitId = in.readString();
            this.unitTitle = in.readString();
            this.examPaperId = in.readString();
        }

        /**
         * Used by the outer class's createTypedArrayList to rebuild each unit entry.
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
