/*
 * A Parcelable holder that carries a key, a value and two lists of nested entries across Android
 * component or process boundaries. The outer writeToParcel writes both strings and then both
 * lists. Each list element is written by the nested SemesterDictListBean's own writeToParcel. On
 * the reading side, CREATOR calls the protected Parcel constructor, which consumes the same
 * sequence and rebuilds each list element through the nested CREATOR. The write and the two read
 * paths depend on one shared field order, so any change to one must be repeated in the other two.
 */
package com.evrovo.framework.bean.book;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 封装学段信息
 */
public class SemesterBookBean implements Parcelable {
    /**
     * Plain strings with no defaults; they stay null until set or read from a parcel, and
     * writeString/readString carry null through unchanged.
     */
    private String key;
    private String value;
    /**
     * Both lists hold the same element type and are parcelled in this order, semesterDictList
     * first and list second, so readers must consume them in that order too.
     */
    private List<SemesterDictListBean> semesterDictList;
    private List<SemesterDictListBean> list;

    /**
     * Leaves all four fields null; parcelling such an instance writes two null strings and two
     * null-list markers, and the reading side rebuilds all four as null.
     */
    public SemesterBookBean() {
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors; every field, nested ones
        // included, is a string or a list of string-only entries.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The sequence key, value, semesterDictList, list is the whole wire format; a Parcel
        // stores no field names, so swapping two writes without swapping the matching reads puts
        // one field's data into another.
        parcel.writeString(this.key);
        parcel.writeString(this.value);
        // writeTypedList writes an element count and then each element's writeToParcel output; a
        // null list is written as a marker that createTypedArrayList turns back into null, so null
        // and empty lists stay distinct.
        parcel.writeTypedList(this.semesterDictList);
        parcel.writeTypedList(this.list);
    }

    /**
     * Fills an existing instance in place, using the same read order as the Parcel constructor;
     * CREATOR does not go through this method, so it is a second copy of the read sequence to keep
     * in step.
     */
    public void readFromParcel(Parcel parcel) {
        this.key = parcel.readString();
        this.value = parcel.readString();
        // Each element is rebuilt by SemesterDictListBean.CREATOR, so the result is always a new
        // list whose elements are new objects.
        this.semesterDictList = parcel.createTypedArrayList(SemesterDictListBean.CREATOR);
        this.list = parcel.createTypedArrayList(SemesterDictListBean.CREATOR);
    }

    /**
     * Called only from CREATOR here; the parcel must be positioned at the start of a record
     * written by writeToParcel, or every field after the first mismatch is misread.
     */
    protected SemesterBookBean(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
        this.semesterDictList = in.createTypedArrayList(SemesterDictListBean.CREATOR);
        this.list = in.createTypedArrayList(SemesterDictListBean.CREATOR);
    }

    /**
     * Android finds a Parcelable's factory by looking for a public static field named exactly
     * CREATOR, so the name and modifiers must stay as they are.
     */
    public static final Creator<SemesterBookBean> CREATOR = new Creator<SemesterBookBean>() {
        @Override
        public SemesterBookBean createFromParcel(Parcel source) {
            return new SemesterBookBean(source);
        }

        @Override
        public SemesterBookBean[] newArray(int size) {
            // Returns an array of the requested size holding only nulls; Parcel fills the slots
            // when it unparcels arrays of this type.
            return new SemesterBookBean[size];
        }
    };

    public String getKey() {
        return key;
    }

    public List<SemesterDictListBean> getList() {
        return list;
    }

    public List<SemesterDictListBean> getSemesterDictList() {
        return semesterDictList;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setList(List<SemesterDictListBean> list) {
        this.list = list;
    }

    public void setSemesterDictList(List<SemesterDictListBean> semesterDictList) {
        this.semesterDictList = semesterDictList;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * A list entry with eleven string fields and no nested objects. The outer class parcels it
     * through writeTypedList and rebuilds it through this class's CREATOR.
     */
    public static class SemesterDictListBean implements Parcelable {
        private String homeworkGearId;
        private String key;
        private String value;
        private String version;
        private String subject;
        private String academicYear;
        private String fascicule;
        private String grade;
        private String bookUnitId;
        private String id;
        private String bookId;

        /**
         * Leaves all eleven fields null; each is written and read back as null.
         */
        public SemesterDictListBean() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The eleven writes run from homeworkGearId to bookId, and readFromParcel and the
            // Parcel constructor read in exactly this order; inserting a field means adding it at
            // the same position in all three.
            parcel.writeString(this.homeworkGearId);
            parcel.writeString(this.key);
            parcel.writeString(this.value);
            parcel.writeString(this.version);
            parcel.writeString(this.subject);
            parcel.writeString(this.academicYear);
            parcel.writeString(this.fascicule);
            parcel.writeString(this.grade);
            parcel.writeString(this.bookUnitId);
            parcel.writeString(this.id);
            parcel.writeString(this.bookId);
        }

        /**
         * Refills an existing entry in place and mirrors the constructor's read order; the outer
         * class's list reads go through CREATOR, not this method.
         */
        public void readFromParcel(Parcel parcel) {
            this.homeworkGearId = parcel.readString();
            this.key = parcel.readString();
            this.value = parcel.readString();
            this.version = parcel.readString();
            this.subject = parcel.readString();
            this.academicYear = parcel.readString();
            this.fascicule = parcel.readString();
            this.grade = parcel.readString();
            this.bookUnitId = parcel.readString();
            this.id = parcel.readString();
            this.bookId = parcel.readString();
        }


        /**
         * Reached through CREATOR each time the outer class's createTypedArrayList rebuilds one
         * list element.
         */
        protected SemesterDictListBean(Parcel in) {
            this.homeworkGearId = in.readString();
            this.key = in.readString();
            this.value = in.readString();
            this.version = in.readString();
            this.subject = in.readString();
            this.academicYear = in.readString();
            this.fascicule = in.readString();
            this.grade = in.readString();
            this.bookUnitId = in.readString();
            this.id = in.readString();
            this.bookId = in.readString();
        }

        /**
         * The outer class passes this factory to createTypedArrayList for both of its lists, so it
         * is the only route by which parcelled entries are recreated.
         */
        public static final Creator<SemesterDictListBean> CREATOR = new Creator<SemesterDictListBean>() {
            @Override
            public SemesterDictListBean createFromParcel(Parcel source) {
                return new SemesterDictListBean(source);
            }

            @Override
            public SemesterDictListBean[] newArray(int size) {
                return new SemesterDictListBean[size];
            }
        };


        /**
         * The getters and setters below read and assign fields directly, with no copying, trimming
         * or null checks.
         */
        public String getAcademicYear() {
            return academicYear;
        }

        public String getBookId() {
            return bookId;
        }

        public String getBookUnitId() {
            return bookUnitId;
        }

        public String getFascicule() {
            return fascicule;
        }

        public String getGrade() {
            return grade;
        }

        public String getHomeworkGearId() {
            return homeworkGearId;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getSubject() {
            return subject;
        }

        public String getValue() {
            return value;
        }

        public String getVersion() {
            return version;
        }

        public void setAcademicYear(String academicYear) {
            this.academicYear = academicYear;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public void setBookUnitId(String bookUnitId) {
            this.bookUnitId = bookUnitId;
        }

        public void setFascicule(String fascicule) {
            this.fascicule = fascicule;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setHomeworkGearId(String homeworkGearId) {
            this.homeworkGearId = homeworkGearId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

}
