/*
 * Parcelable holder for a class id and name, so a selected class can be passed between Android
 * components in an Intent or Bundle. writeToParcel and the Parcel constructor must keep the same
 * field order, id then name, or the values come back swapped.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打卡班级bean
 */
public class ClockinClassInfoBean implements Parcelable {

    private String mClazzId;
    private String mClazzName;

    public ClockinClassInfoBean(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClazzId());
        dest.writeString(getClazzName());
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected ClockinClassInfoBean(Parcel in){
        setClazzId(in.readString());
        setClazzName(in.readString());
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ClockinClassInfoBean> CREATOR=new Creator<ClockinClassInfoBean>() {
        @Override
        public ClockinClassInfoBean createFromParcel(Parcel source) {
            return new ClockinClassInfoBean(source);
        }

        @Override
        public ClockinClassInfoBean[] newArray(int size) {
            return new ClockinClassInfoBean[size];
        }
    };

    public String getClazzId() {
        return mClazzId;
    }

    public String getClazzName() {
        return mClazzName;
    }

    public void setClazzId(String clazzId) {
        mClazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        mClazzName = clazzName;
    }
}
