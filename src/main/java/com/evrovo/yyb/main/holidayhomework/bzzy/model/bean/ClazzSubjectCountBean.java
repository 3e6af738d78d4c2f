/*
 * Pairs a class id with a whole-number count and carries both through a Parcel. writeToParcel
 * writes clazzId then num, and the protected Parcel constructor reads them back in that order.
 * IBzzyView delivers lists of these for arranged holiday work and subject counts per class.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClazzSubjectCountBean implements Parcelable {

    private String clazzId;
    private int num;

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public static final Creator<ClazzSubjectCountBean> CREATOR = new Creator<ClazzSubjectCountBean>() {
        @Override
        public ClazzSubjectCountBean createFromParcel(Parcel in) {
            return new ClazzSubjectCountBean(in);
        }

        @Override
        public ClazzSubjectCountBean[] newArray(int size) {
            return new ClazzSubjectCountBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor, or the string and int reads go out
        // of line.
        dest.writeString(this.clazzId);
        dest.writeInt(this.num);
    }

    public ClazzSubjectCountBean() {
    }

    protected ClazzSubjectCountBean(Parcel in) {
        this.clazzId = in.readString();
        this.num = in.readInt();
    }
}
