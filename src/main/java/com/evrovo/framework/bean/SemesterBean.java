/*
 * Wraps one nested SemesterDataBean that describes a semester: academic year, semester, ids,
 * flags, a count and an image address. The outer class only parcels its nested object. The nested
 * class parcels its twelve fields in its own order, and its image setter passes the given value
 * through Common.getOssUrl before storing it.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class SemesterBean implements Parcelable {
    private SemesterDataBean semesterData;

    public SemesterBean() {
    }

    /**
     * Passes SemesterDataBean's class loader so readParcelable can find that class and its
     * CREATOR. A null written by writeParcelable comes back as null.
     */
    protected SemesterBean(Parcel in) {
        this.semesterData = in.readParcelable(SemesterDataBean.class.getClassLoader());
    }

    /**
     * writeParcelable writes the class name followed by the object's own data, or a null marker
     * when semesterData is null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.semesterData, flags);
    }

    public static final Creator<SemesterBean> CREATOR = new Creator<SemesterBean>() {
        @Override
        public SemesterBean createFromParcel(Parcel source) {
            return new SemesterBean(source);
        }

        @Override
        public SemesterBean[] newArray(int size) {
            return new SemesterBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public SemesterDataBean getSemesterData() {
        return semesterData;
    }

    public void setSemesterData(SemesterDataBean semesterData) {
        this.semesterData = semesterData;
    }

    /**
     * Declared static, so it can be created and parcelled without an outer SemesterBean.
     */
    public static class SemesterDataBean implements Parcelable {
        private String academicYear;
        private String semester;
        private long numLg;
        private String yearAndsemester;
        private String userId;
        private String havRedDot;
        private String newFlag;
        /**
         * Declared between newFlag and newId, but parcelled last, after isFree.
         */
        private int adjNum;
        private String newId;
        private String homeworkGearId;
        private String semesterImg;
        private String isFree;

        public SemesterDataBean() {
        }

        /**
         * Follows the order of writeToParcel, not the declarations: numLg is read third as a long
         * and adjNum last as an int. Reading in declaration order would take string data into
         * numeric fields and shift every later value.
         */
        protected SemesterDataBean(Parcel in) {
            this.academicYear = in.readString();
            this.semester = in.readString();
            this.numLg = in.readLong();
            this.yearAndsemester = in.readString();
            this.userId = in.readString();
            this.havRedDot = in.readString();
            this.newFlag = in.readString();
            this.newId = in.readString();
            this.homeworkGearId = in.readString();
            this.semesterImg = in.readString();
            this.isFree = in.readString();
            this.adjNum = in.readInt();
        }

        /**
         * Writes ten strings, one long and one int in the sequence the constructor reads them.
         * numLg must stay a long on both sides, since a long takes eight bytes in a Parcel where
         * an int takes four, so a type change on one side only misaligns every later read.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.academicYear);
            dest.writeString(this.semester);
            dest.writeLong(this.numLg);
            dest.writeString(this.yearAndsemester);
            dest.writeString(this.userId);
            dest.writeString(this.havRedDot);
            dest.writeString(this.newFlag);
            dest.writeString(this.newId);
            dest.writeString(this.homeworkGearId);
            dest.writeString(this.semesterImg);
            dest.writeString(this.isFree);
            dest.writeInt(this.adjNum);
        }

        /**
         * Used by Android, including the outer class's readParcelable, to rebuild instances.
         * newArray only allocates an array of nulls.
         */
        public static final Creator<SemesterDataBean> CREATOR = new Creator<SemesterDataBean>() {
            @Override
            public SemesterDataBean createFromParcel(Parcel source) {
                return new SemesterDataBean(source);
            }

            @Override
            public SemesterDataBean[] newArray(int size) {
                return new SemesterDataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAcademicYear() {
            return academicYear;
        }

        public int getAdjNum() {
            return adjNum;
        }

        public String getHavRedDot() {
            return havRedDot;
        }

        public String getHomeworkGearId() {
            return homeworkGearId;
        }

        public String getIsFree() {
            return isFree;
        }

        public String getNewFlag() {
            return newFlag;
        }

        public String getNewId() {
            return newId;
        }

        public long getNumLg() {
            return numLg;
        }

        public String getSemester() {
            return semester;
        }

        public String getSemesterImg() {
            return semesterImg;
        }

        public String getUserId() {
            return userId;
        }

        public String getYearAndsemester() {
            return yearAndsemester;
        }

        public void setAcademicYear(String academicYear) {
            this.academicYear = academicYear;
        }

        public void setAdjNum(int adjNum) {
            this.adjNum = adjNum;
        }

        public void setHavRedDot(String havRedDot) {
            this.havRedDot = havRedDot;
        }

        public void setHomeworkGearId(String homeworkGearId) {
            this.homeworkGearId = homeworkGearId;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }

        public void setNewFlag(String newFlag) {
            this.newFlag = newFlag;
        }

        public void setNewId(String newId) {
            this.newId = newId;
        }

        public void setNumLg(long numLg) {
            this.numLg = numLg;
        }

        public void setSemester(String semester) {
            this.semester = semester;
        }

        /**
         * Stores the result of Common.getOssUrl rather than the argument, so getSemesterImg
         * returns the converted value. The Parcel constructor assigns the field directly, so a
         * value read from a Parcel does not pass through the conversion again.
         */
        public void setSemesterImg(String semesterImg) {
            this.semesterImg = Common.getOssUrl(semesterImg);
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setYearAndsemester(String yearAndsemester) {
            this.yearAndsemester = yearAndsemester;
        }
    }
}
