/*
 * Holds one course group of the math page: header fields plus a list of ObjBean courses, each
 * Parcelable on its own. The outer writeToParcel and its Parcel constructor handle the header in
 * one fixed order. They hand the list to Parcel's generic list methods, which in turn parcel every
 * ObjBean.
 */
package com.evrovo.yyb.main.math.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 数学页课程相关
 */
public class MathCourseBean implements Parcelable {
    private String id;
    /**
     * Parcelled as one byte and exposed through isIsMore and setIsMore.
     */
    private boolean isMore;
    private String name;
    private String screenFormat;
    private String typeStr;
    private List<ObjBean> obj;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // true becomes byte 1 and false becomes byte 0; the constructor reads any nonzero byte as
        // true.
        dest.writeByte(this.isMore ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.screenFormat);
        dest.writeString(this.typeStr);
        // writeList stores each element with its class name via writeValue, so readList needs
        // ObjBean's class loader to rebuild it; a null list is written as size -1.
        dest.writeList(this.obj);
    }

    public MathCourseBean() {
    }

    protected MathCourseBean(Parcel in) {
        this.id = in.readString();
        this.isMore = in.readByte() != 0;
        this.name = in.readString();
        this.screenFormat = in.readString();
        this.typeStr = in.readString();
        // readList appends into an existing list, so one is created first; with size -1 nothing is
        // appended, so a null obj comes back as an empty list rather than null.
        this.obj = new ArrayList<ObjBean>();
        in.readList(this.obj, ObjBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<MathCourseBean> CREATOR = new Parcelable.Creator<MathCourseBean>() {
        @Override
        public MathCourseBean createFromParcel(Parcel source) {
            return new MathCourseBean(source);
        }

        @Override
        public MathCourseBean[] newArray(int size) {
            return new MathCourseBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public boolean isIsMore() {
        return isMore;
    }

    public String getName() {
        return name;
    }

    public String getScreenFormat() {
        return screenFormat;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsMore(boolean isMore) {
        this.isMore = isMore;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScreenFormat(String screenFormat) {
        this.screenFormat = screenFormat;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * One course entry with text fields and two counts; it parcels its four strings, then its two
     * ints, in declaration order.
     */
    public static class ObjBean implements Parcelable {

        private String descrption;
        private String id;
        private String image;
        private String name;
        private int periodCount;
        private int viewNum;

        public String getDescrption() {
            return descrption;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public int getPeriodCount() {
            return periodCount;
        }

        public int getViewNum() {
            return viewNum;
        }

        public void setDescrption(String descrption) {
            this.descrption = descrption;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPeriodCount(int periodCount) {
            this.periodCount = periodCount;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }

        public ObjBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.descrption);
            dest.writeString(this.id);
            dest.writeString(this.image);
            dest.writeString(this.name);
            dest.writeInt(this.periodCount);
            dest.writeInt(this.viewNum);
        }

        /**
         * Reads the strings, then the ints, in the order writeToParcel wrote them, e.g. descrption
         * first and viewNum last; reordering either side would mix up values.
         */
        protected ObjBean(Parcel in) {
            this.descrption = in.readString();
            this.id = in.readString();
            this.image = in.readString();
            this.name = in.readString();
            this.periodCount = in.readInt();
            this.viewNum = in.readInt();
        }

        /**
         * Parcel uses this CREATOR when an ObjBean is read back, for example while
         * MathCategoryItem restores its listInfo.
         */
        public static final Parcelable.Creator<ObjBean> CREATOR = new Parcelable.Creator<ObjBean>() {
            @Override
            public ObjBean createFromParcel(Parcel source) {
                return new ObjBean(source);
            }

            @Override
            public ObjBean[] newArray(int size) {
                return new ObjBean[size];
            }
        };
    }
}
