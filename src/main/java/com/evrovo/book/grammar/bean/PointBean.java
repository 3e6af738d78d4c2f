/*
 * Wraps a single int point so it can be passed between Android components as a Parcelable. The
 * field is written with writeInt and read back either by the Parcel constructor, which CREATOR
 * uses, or by readFromParcel, which refills an existing instance.
 */
package com.evrovo.book.grammar.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PointBean implements Parcelable {
    /**
     * Starts at 0 on a bean built with the no-argument constructor.
     */
    private int point;

    public PointBean() {
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.point);
    }

    public void readFromParcel(Parcel source) {
        this.point = source.readInt();
    }

    protected PointBean(Parcel in) {
        this.point = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PointBean> CREATOR = new Parcelable.Creator<PointBean>() {
        @Override
        public PointBean createFromParcel(Parcel source) {
            return new PointBean(source);
        }

        @Override
        public PointBean[] newArray(int size) {
            return new PointBean[size];
        }
    };
}
