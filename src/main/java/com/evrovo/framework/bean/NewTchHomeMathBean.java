/*
 * Carries one list of TeacherMathSortEntity entries, each with a name, id, type and int sort, and
 * moves it through an Android Parcel. The list uses writeList and readList, the untyped pair that
 * stores each element's class name and resolves it with the given class loader, so the entity must
 * remain Parcelable. A null list is written as length -1 and comes back from the Parcel
 * constructor as an empty list.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NewTchHomeMathBean implements Parcelable {

    private List<TeacherMathSortEntity> teacherMathSort;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(teacherMathSort);
    }

    public NewTchHomeMathBean() {
    }

    protected NewTchHomeMathBean(Parcel in) {
        // readList fills an existing list rather than returning one, so the ArrayList has to be
        // created first.
        this.teacherMathSort = new ArrayList<TeacherMathSortEntity>();
        in.readList(this.teacherMathSort, TeacherMathSortEntity.class.getClassLoader());
    }

    public static final Creator<NewTchHomeMathBean> CREATOR = new Creator<NewTchHomeMathBean>() {
        @Override
        public NewTchHomeMathBean createFromParcel(Parcel source) {
            return new NewTchHomeMathBean(source);
        }

        @Override
        public NewTchHomeMathBean[] newArray(int size) {
            return new NewTchHomeMathBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<TeacherMathSortEntity> getTeacherMathSort() {
        return teacherMathSort;
    }

    public void setTeacherMathSort(List<TeacherMathSortEntity> teacherMathSort) {
        this.teacherMathSort = teacherMathSort;
    }


    /**
     * Has the same fields and parcel layout as TeacherChineseSortEntity but is a separate class;
     * readList picks the CREATOR by the stored class name, so data written as one type is never
     * rebuilt as the other.
     */
    public static class TeacherMathSortEntity implements Parcelable{

        private String name;
        private String id;
        private int sort;
        private String type;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.id);
            dest.writeInt(this.sort);
            dest.writeString(this.type);
        }

        public TeacherMathSortEntity() {
        }

        /**
         * Reads name, id, sort, type, the order writeToParcel uses; keep both methods in step when
         * adding a field.
         */
        protected TeacherMathSortEntity(Parcel in) {
            this.name = in.readString();
            this.id = in.readString();
            this.sort = in.readInt();
            this.type = in.readString();
        }

        /**
         * readList finds this factory through the stored class name, so it must stay a public
         * static field named CREATOR.
         */
        public static final Creator<TeacherMathSortEntity> CREATOR = new Creator<TeacherMathSortEntity>() {
            @Override
            public TeacherMathSortEntity createFromParcel(Parcel source) {
                return new TeacherMathSortEntity(source);
            }

            @Override
            public TeacherMathSortEntity[] newArray(int size) {
                return new TeacherMathSortEntity[size];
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
