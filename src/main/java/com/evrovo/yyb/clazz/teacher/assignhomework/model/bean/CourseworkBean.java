/*
 * Holds the choice made when assigning unit homework: either a holiday type and time or a
 * whole-unit selection, chosen by courseworkType, plus lesson and unit values as strings. It is a
 * Parcelable whose writeToParcel puts the two nested objects first, then the type and the two
 * strings. The parcel constructor, used by CREATOR, and readFromParcel read in that same order.
 * UnitWholeBean, nested inside, is itself a Parcelable that pairs a whole-unit flag with its
 * value.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 布置单元作业的依赖类，包括选择结课和单元
 */
public class CourseworkBean implements Parcelable {

    /**
     * Nothing in this class checks that the type matches which nested object is set. Both objects
     * are parcelled either way, and an unset one travels as null.
     */
    private int courseworkType ;//0 holidayTime 不为空  1 isNewFlag = 1，unitWholeVal 不为空
    private HolidayTypeAndTime holidayTime; //holidayTime = 0 节假日
    private String stageVal; //课时值
    private String mUntVal; //单元值


    //是否是全单元
    private UnitWholeBean unitWhole;

    public String getUntVal() {
        return mUntVal;
    }

    public void setUntVal(String untVal) {
        mUntVal = untVal;
    }

    public String getStageVal() {
        return stageVal;
    }

    public void setStageVal(String stageVal) {
        this.stageVal = stageVal;
    }


    public HolidayTypeAndTime getHolidayTime() {
        return holidayTime;
    }

    public void setHolidayTime(HolidayTypeAndTime holidayTime) {
        this.holidayTime = holidayTime;
    }

    public UnitWholeBean getUnitWhole() {
        return unitWhole;
    }

    public void setUnitWhole(UnitWholeBean unitWhole) {
        this.unitWhole = unitWhole;
    }

    public int getCourseworkType() {
        return courseworkType;
    }

    public void setCourseworkType(int courseworkType) {
        this.courseworkType = courseworkType;
    }

    public CourseworkBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each nested object's class name before its data, so either
        // object may be null and reads back as null. The int and the strings follow, and both
        // readers repeat this order.
        dest.writeParcelable(holidayTime, flags);
        dest.writeParcelable(unitWhole, flags);
        dest.writeInt(this.courseworkType);
        dest.writeString(this.stageVal);
        dest.writeString(this.mUntVal);
    }

    public void readFromParcel(Parcel source) {
        // Each nested type's class loader is passed so the parcel can locate the class by its
        // recorded name.
        holidayTime = source.readParcelable(HolidayTypeAndTime.class.getClassLoader());
        unitWhole = source.readParcelable(UnitWholeBean.class.getClassLoader());
        this.courseworkType = source.readInt();
        this.stageVal = source.readString();
        this.mUntVal = source.readString();
    }

    protected CourseworkBean(Parcel in) {
        this.holidayTime = in.readParcelable(HolidayTypeAndTime.class.getClassLoader());
        unitWhole = in.readParcelable(UnitWholeBean.class.getClassLoader());
        this.courseworkType = in.readInt();
        this.stageVal = in.readString();
        this.mUntVal = in.readString();
    }

    public static final Creator<CourseworkBean> CREATOR = new Creator<CourseworkBean>() {
        @Override
        public CourseworkBean createFromParcel(Parcel source) {
            return new CourseworkBean(source);
        }

        @Override
        public CourseworkBean[] newArray(int size) {
            return new CourseworkBean[size];
        }
    };



    /**
     * Pairs the whole-unit flag with the value for all units. Both are parcelled as two strings,
     * newFlag first, in writeToParcel, readFromParcel and its parcel constructor.
     */
    public static class UnitWholeBean implements Parcelable {
        private String newFlag;//是否是全单元 1，为全单元

        public String getNewFlag() {
            return newFlag;
        }

        public void setNewFlag(String newFlag) {
            this.newFlag = newFlag;
        }

        public String getUnitWholeVal() {
            return unitWholeVal;
        }

        public void setUnitWholeVal(String unitWholeVal) {
            this.unitWholeVal = unitWholeVal;
        }

        private String unitWholeVal; //单元全部的值
        public UnitWholeBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.newFlag);
            dest.writeString(this.unitWholeVal);
        }

        public void readFromParcel(Parcel source) {
            this.newFlag = source.readString();
            this.unitWholeVal = source.readString();
        }

        protected UnitWholeBean(Parcel in) {
            this.newFlag = in.readString();
            this.unitWholeVal = in.readString();
        }

        /**
         * The outer readParcelable call looks up this field to rebuild the nested type.
         */
        public static final Creator<UnitWholeBean> CREATOR = new Creator<UnitWholeBean>() {
            @Override
            public UnitWholeBean createFromParcel(Parcel source) {
                return new UnitWholeBean(source);
            }

            @Override
            public UnitWholeBean[] newArray(int size) {
                return new UnitWholeBean[size];
            }
        };
    }
}
