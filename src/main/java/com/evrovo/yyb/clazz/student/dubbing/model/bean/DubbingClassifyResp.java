/*
 * Response bean pairing a list of upper-level categories with one lower-level series entry,
 * parcelled so it can be passed between Android components. writeToParcel, readFromParcel and the
 * Parcel constructor handle the list first and then the series entry, and must keep that order.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音、绘本 标签分类返回data
 *
 */

public class DubbingClassifyResp implements Parcelable {

    //上级分类list
    private List<DubbingListInfo> mUp;
    //下级分类
    private DubbingSeriesInfo mDown;


    public DubbingClassifyResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.mUp);
        // writeParcelable records the object's class with it, which is why the reads supply
        // DubbingSeriesInfo's class loader.
        dest.writeParcelable(this.mDown, flags);
    }

    public void readFromParcel(Parcel source) {
        // readList appends into an existing list, so a fresh ArrayList is created first, and the
        // class loader lets the untyped list elements be rebuilt.
        this.mUp = new ArrayList<DubbingListInfo>();
        source.readList(this.mUp, DubbingListInfo.class.getClassLoader());
        this.mDown = source.readParcelable(DubbingSeriesInfo.class.getClassLoader());
    }

    protected DubbingClassifyResp(Parcel in) {
        this.mUp = new ArrayList<DubbingListInfo>();
        in.readList(this.mUp, DubbingListInfo.class.getClassLoader());
        this.mDown = in.readParcelable(DubbingSeriesInfo.class.getClassLoader());
    }

    public static final Creator<DubbingClassifyResp> CREATOR = new Creator<DubbingClassifyResp>() {
        @Override
        public DubbingClassifyResp createFromParcel(Parcel source) {
            return new DubbingClassifyResp(source);
        }

        @Override
        public DubbingClassifyResp[] newArray(int size) {
            return new DubbingClassifyResp[size];
        }
    };

    public DubbingSeriesInfo getDown() {
        return mDown;
    }

    public List<DubbingListInfo> getUp() {
        return mUp;
    }

    public void setDown(DubbingSeriesInfo down) {
        mDown = down;
    }

    public void setUp(List<DubbingListInfo> up) {
        mUp = up;
    }
}
