/*
 * Parcelable holder for one int, one String and a list of ConsultSumBean. The parcel order is
 * exceedNum, pyRank, then the list. writeToParcel, readFromParcel and the Parcel constructor must
 * all keep that order. The list is written with writeTypedList and read back with the element
 * type's CREATOR.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConsultBean implements Parcelable{

    private int exceedNum;
    private String pyRank;
    private List<ConsultSumBean> list;



    public ConsultBean() {
        super();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.exceedNum);
        dest.writeString(this.pyRank);
        // A null list is written as a count of -1 and read back as null; an empty list comes back
        // empty, not null.
        dest.writeTypedList(this.list);
    }

    /**
     * Refills this existing object from a parcel with the same three reads as the constructor, so
     * any change to writeToParcel must be made here as well.
     */
    public void readFromParcel(Parcel source) {
        this.exceedNum = source.readInt();
        this.pyRank = source.readString();
        this.list = source.createTypedArrayList(ConsultSumBean.CREATOR);
    }

    protected ConsultBean(Parcel in) {
        this.exceedNum = in.readInt();
        this.pyRank = in.readString();
        this.list = in.createTypedArrayList(ConsultSumBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConsultBean> CREATOR = new Creator<ConsultBean>() {
        @Override
        public ConsultBean createFromParcel(Parcel source) {
            return new ConsultBean(source);
        }

        @Override
        public ConsultBean[] newArray(int size) {
            return new ConsultBean[size];
        }
    };

    public int getExceedNum() {
        return exceedNum;
    }

    public List<ConsultSumBean> getList() {
        return list;
    }

    public String getPyRank() {
        return pyRank;
    }

    public void setExceedNum(int exceedNum) {
        this.exceedNum = exceedNum;
    }

    public void setList(List<ConsultSumBean> list) {
        this.list = list;
    }

    public void setPyRank(String pyRank) {
        this.pyRank = pyRank;
    }
}
