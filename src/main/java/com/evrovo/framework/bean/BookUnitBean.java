/*
 * Models one textbook unit with its lessons as Parcelable data for passing between Android
 * components. Five unit strings and then the PeriodBean list are written and read in one fixed
 * order. Each PeriodBean parcels itself through its own writeToParcel and CREATOR. Getters and
 * setters expose every field, and getList hands back the stored list itself, so changes to it
 * change this unit.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 课本的单元及其课次
 */
public class BookUnitBean implements Parcelable {

    private String id;
    private String name;
    private String unitId;
    private String practiceUnitId;
    private String openStatus;
    /**
     * May be null: writeTypedList and createTypedArrayList carry a null list across a parcel as
     * null.
     */
    private List<PeriodBean> list;

    public BookUnitBean() {
    }

    /**
     * Mirrors writeToParcel exactly: id, name, unitId, practiceUnitId, openStatus, then the
     * lessons; any change in order shifts every later value.
     */
    protected BookUnitBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        unitId = in.readString();
        practiceUnitId = in.readString();
        openStatus = in.readString();
        // Builds a new ArrayList through PeriodBean.CREATOR, so the receiver gets its own list,
        // not the sender's.
        list = in.createTypedArrayList(PeriodBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(unitId);
        dest.writeString(practiceUnitId);
        dest.writeString(openStatus);
        // Writes the list length and then each lesson through PeriodBean.writeToParcel.
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookUnitBean> CREATOR = new Creator<BookUnitBean>() {
        @Override
        public BookUnitBean createFromParcel(Parcel in) {
            return new BookUnitBean(in);
        }

        @Override
        public BookUnitBean[] newArray(int size) {
            return new BookUnitBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getPracticeUnitId() {
        return practiceUnitId;
    }

    public void setPracticeUnitId(String practiceUnitId) {
        this.practiceUnitId = practiceUnitId;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public List<PeriodBean> getList() {
        return list;
    }

    public void setList(List<PeriodBean> list) {
        this.list = list;
    }

    /**
     * 单元下的课次；sort为在单元中的序号
     */
    public static class PeriodBean implements Parcelable {

        private String id;
        private String name;
        private String sub;
        /**
         * Parceled with writeInt and readInt; it is 0 when never set.
         */
        private int sort;

        public PeriodBean() {
        }

        /**
         * Reads three strings then sort, matching writeToParcel; any change must be made on both
         * sides.
         */
        protected PeriodBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            sub = in.readString();
            sort = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(sub);
            // Written last, after sub, matching the read in the Parcel constructor.
            dest.writeInt(sort);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * BookUnitBean's constructor passes this to createTypedArrayList to rebuild each lesson.
         */
        public static final Creator<PeriodBean> CREATOR = new Creator<PeriodBean>() {
            @Override
            public PeriodBean createFromParcel(Parcel in) {
                return new PeriodBean(in);
            }

            @Override
            public PeriodBean[] newArray(int size) {
                return new PeriodBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSub() {
            return sub;
        }

        public void setSub(String sub) {
            this.sub = sub;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
