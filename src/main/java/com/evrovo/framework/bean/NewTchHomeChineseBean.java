/*
 * Carries two lists, one of NewTchHomeEnglishBean.Expand entries and one of
 * TeacherChineseSortEntity entries, and moves them through an Android Parcel. Both lists use the
 * untyped writeList/readList pair, which stores each element's class name with its data and needs
 * a class loader to resolve that name on reading. The Parcel constructor reads the lists in the
 * order they are written, so the two calls in each method must stay paired.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NewTchHomeChineseBean implements Parcelable {

    private List<NewTchHomeEnglishBean.Expand> teachingExpandData;
    private List<TeacherChineseSortEntity> teacherChineseSort;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as length -1, so it comes back from the constructor below as an
        // empty list rather than null.
        dest.writeList(teachingExpandData);
        dest.writeList(teacherChineseSort);
    }

    public NewTchHomeChineseBean() {
    }

    protected NewTchHomeChineseBean(Parcel in) {
        // readList appends to the list it is given instead of returning one, so a fresh ArrayList
        // must exist before each call; the Expand class loader resolves the class names writeList
        // stored.
        this.teachingExpandData = new ArrayList<NewTchHomeEnglishBean.Expand>();
        in.readList(this.teachingExpandData, NewTchHomeEnglishBean.Expand.class.getClassLoader());
        this.teacherChineseSort = new ArrayList<TeacherChineseSortEntity>();
        in.readList(this.teacherChineseSort, TeacherChineseSortEntity.class.getClassLoader());
    }

    public static final Creator<NewTchHomeChineseBean> CREATOR = new Creator<NewTchHomeChineseBean>() {
        @Override
        public NewTchHomeChineseBean createFromParcel(Parcel source) {
            return new NewTchHomeChineseBean(source);
        }

        @Override
        public NewTchHomeChineseBean[] newArray(int size) {
            return new NewTchHomeChineseBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<TeacherChineseSortEntity> getTeacherChineseSort() {
        return teacherChineseSort;
    }

    public List<NewTchHomeEnglishBean.Expand> getTeachingExpandData() {
        return teachingExpandData;
    }

    public void setTeacherChineseSort(List<TeacherChineseSortEntity> teacherChineseSort) {
        this.teacherChineseSort = teacherChineseSort;
    }

    public void setTeachingExpandData(List<NewTchHomeEnglishBean.Expand> teachingExpandData) {
        this.teachingExpandData = teachingExpandData;
    }


    /**
     * Entry with a name, id, type and an int sort; writeList writes it element by element through
     * its own writeToParcel, so it must stay Parcelable.
     */
    public static class TeacherChineseSortEntity implements Parcelable {

        private String name;
        private String id;
        private int sort;
        private String type;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(id);
            dest.writeInt(sort);
            dest.writeString(type);
        }

        public TeacherChineseSortEntity() {
        }

        /**
         * Reads name, id, sort, type, the same order writeToParcel writes them; keep both methods
         * in step when adding a field.
         */
        protected TeacherChineseSortEntity(Parcel in) {
            name = in.readString();
            id = in.readString();
            sort = in.readInt();
            type = in.readString();
        }

        /**
         * readList finds this factory by the stored class name, so Parcelable requires it to stay
         * a public static field named CREATOR.
         */
        public static final Creator<TeacherChineseSortEntity> CREATOR = new Creator<TeacherChineseSortEntity>() {
            @Override
            public TeacherChineseSortEntity createFromParcel(Parcel source) {
                return new TeacherChineseSortEntity(source);
            }

            @Override
            public TeacherChineseSortEntity[] newArray(int size) {
                return new TeacherChineseSortEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        public String getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
