/*
 * Pairs a clazzId string with an int sort value and parcels them in that order, string then int.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateClazzSortBean implements Parcelable {

    public static final Parcelable.Creator<UpdateClazzSortBean> CREATOR = new Parcelable.Creator<UpdateClazzSortBean>() {
        @Override
        public UpdateClazzSortBean createFromParcel(Parcel source) {
            return new UpdateClazzSortBean(source);
        }

        @Override
        public UpdateClazzSortBean[] newArray(int size) {
            return new UpdateClazzSortBean[size];
        }
    };
    private String clazzId;
    private int sort;

    public UpdateClazzSortBean() {
    }

    /**
     * Must read the string before the int, matching writeToParcel. Reversing either side misreads
     * both values.
     */
    protected UpdateClazzSortBean(Parcel in) {
        this.clazzId = in.readString();
        this.sort = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clazzId);
        dest.writeInt(this.sort);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getClazzId() {
        return clazzId;
    }

    public int getSort() {
        return sort;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
