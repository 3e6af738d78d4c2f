/*
 * Holds one unit's data (a unit name, a subject, one answer object and a list of column entries)
 * and moves it between Android components through Parcel. The outer writeToParcel writes its two
 * strings first. It then hands the answer object to Parcel.writeParcelable and the column list to
 * writeTypedList, so each nested class writes its own fields in a fixed order. Both reading paths
 * must consume values in exactly that order, because a Parcel carries no field names: CREATOR with
 * the protected Parcel constructor, and readFromParcel on an existing instance. A field added to
 * one side must go at the same position in the writer, the constructor and readFromParcel.
 */
package com.evrovo.yyb.main.profile.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MpvolumeunitmdBean implements Parcelable {

    /**
     * Parcelled with writeParcelable, which records the class name before the fields, so a null
     * answer object is written as null and read back as null.
     */
    private AnswerObjBean answerObj;
    /**
     * Parcelled with writeTypedList: a null list is written as length -1 and createTypedArrayList
     * returns null for it, and null elements are kept as nulls.
     */
    private List<ColumnListBean> columnList;
    private String subject;
    private String unitName;

    public MpvolumeunitmdBean() {
    }

    public AnswerObjBean getAnswerObj() {
        return answerObj;
    }

    public List<ColumnListBean> getColumnList() {
        return columnList;
    }

    public String getSubject() {
        return subject;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setAnswerObj(AnswerObjBean answerObj) {
        this.answerObj = answerObj;
    }

    public void setColumnList(List<ColumnListBean> columnList) {
        this.columnList = columnList;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public static class AnswerObjBean implements Parcelable {

        private String moduleName;

        public AnswerObjBean() {
        }

        public String getModuleName() {
            return moduleName;
        }

        public String getModuleType() {
            return moduleType;
        }

        public String getResourceId() {
            return resourceId;
        }

        private String moduleType;

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public void setModuleType(String moduleType) {
            this.moduleType = moduleType;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        private String resourceId;

        /**
         * Returns 0 because none of the three string fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order moduleName, moduleType, resourceId must match the protected constructor and
         * readFromParcel; the flags argument is not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(moduleName);
            dest.writeString(moduleType);
            dest.writeString(resourceId);
        }

        /**
         * Overwrites this instance's three fields from the parcel's current position, in the
         * constructor's order; the parameter is the source parcel despite its name.
         */
        public void readFromParcel(Parcel dest) {
            moduleName = dest.readString();
            moduleType = dest.readString();
            resourceId = dest.readString();
        }

        /**
         * Found by Parcel.readParcelable through the class name that writeParcelable records;
         * newArray only allocates, leaving every slot null.
         */
        public static final Parcelable.Creator<AnswerObjBean> CREATOR = new Creator<AnswerObjBean>() {
            @Override
            public AnswerObjBean createFromParcel(Parcel source) {
                return new AnswerObjBean(source);
            }

            @Override
            public AnswerObjBean[] newArray(int size) {
                return new AnswerObjBean[size];
            }
        };

        /**
         * Reads the three strings in the writer's order; CREATOR calls this when the outer class
         * reads its answer object.
         */
        protected AnswerObjBean(Parcel in) {
            this.moduleName = in.readString();
            this.moduleType = in.readString();
            this.resourceId = in.readString();
        }

    }

    public static class ColumnListBean implements Parcelable {

        private String moduleName;
        private String proId;
        /**
         * Starts at -1 only for instances built with the no-argument constructor; a parcelled
         * instance takes whatever int was written, so -1 survives a round trip unchanged.
         */
        private int score = -1;

        public ColumnListBean() {
        }

        public String getModuleName() {
            return moduleName;
        }

        public String getModuleType() {
            return moduleType;
        }

        public String getProId() {
            return proId;
        }

        public String getResourceId() {
            return resourceId;
        }

        public int getScore() {
            return score;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public void setModuleType(String moduleType) {
            this.moduleType = moduleType;
        }

        public void setProId(String proId) {
            this.proId = proId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public void setScore(int score) {
            this.score = score;
        }

        private String moduleType;
        private String resourceId;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes five values: the same three strings AnswerObjBean writes, then proId, then score
         * as an int. The constructor and readFromParcel read them back in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(moduleName);
            dest.writeString(moduleType);
            dest.writeString(resourceId);
            dest.writeString(proId);
            dest.writeInt(score);
        }

        public void readFromParcel(Parcel dest) {
            moduleName = dest.readString();
            moduleType = dest.readString();
            resourceId = dest.readString();
            proId = dest.readString();
            score = dest.readInt();
        }

        /**
         * Passed to createTypedArrayList by the outer class, which calls createFromParcel once for
         * each non-null element.
         */
        public static final Parcelable.Creator<ColumnListBean> CREATOR = new Creator<ColumnListBean>() {
            @Override
            public ColumnListBean createFromParcel(Parcel source) {
                return new ColumnListBean(source);
            }

            @Override
            public ColumnListBean[] newArray(int size) {
                return new ColumnListBean[size];
            }
        };

        protected ColumnListBean(Parcel in) {
            this.moduleName = in.readString();
            this.moduleType = in.readString();
            this.resourceId = in.readString();
            this.proId = in.readString();
            this.score = in.readInt();
        }

    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order unitName, subject, answerObj, columnList differs from the field declaration order,
     * which does not matter; only the writer and both readers must agree.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitName);
        dest.writeString(subject);
        dest.writeParcelable(answerObj, flags);
        dest.writeTypedList(columnList);
    }

    public void readFromParcel(Parcel dest) {
        unitName = dest.readString();
        subject = dest.readString();
        // Uses AnswerObjBean's class loader so readParcelable can resolve the class name that
        // writeParcelable recorded.
        answerObj = dest.readParcelable(AnswerObjBean.class.getClassLoader());
        columnList = dest.createTypedArrayList(ColumnListBean.CREATOR);
    }

    public static final Parcelable.Creator<MpvolumeunitmdBean> CREATOR = new Parcelable.Creator<MpvolumeunitmdBean>() {
        @Override
        public MpvolumeunitmdBean createFromParcel(Parcel source) {
            return new MpvolumeunitmdBean(source);
        }

        @Override
        public MpvolumeunitmdBean[] newArray(int size) {
            return new MpvolumeunitmdBean[size];
        }
    };

    /**
     * Same four reads in the same order as readFromParcel; edit the two together.
     */
    protected MpvolumeunitmdBean(Parcel in) {
        this.unitName = in.readString();
        this.subject = in.readString();
        this.answerObj = in.readParcelable(AnswerObjBean.class.getClassLoader());
        this.columnList = in.createTypedArrayList(ColumnListBean.CREATOR);
    }

}
