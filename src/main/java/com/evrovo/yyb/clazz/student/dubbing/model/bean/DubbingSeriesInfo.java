/*
 * Groups a list of DubbingSeriesClassifyInfo entries under a type string and a name, and carries
 * the group through a Parcel as two Strings followed by the typed list. All three Parcel methods
 * must keep that order.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DubbingSeriesInfo implements Parcelable {

    private String mTypeStr;// 保存数据类型
    private String mName;
    /**
     * Null until setObj is called or a Parcel supplies a list.
     */
    private List<DubbingSeriesClassifyInfo> mObj;

    public DubbingSeriesInfo() {
    }

    protected DubbingSeriesInfo(Parcel in) {
        mTypeStr = in.readString();
        mName = in.readString();
        // Each element is rebuilt by DubbingSeriesClassifyInfo.CREATOR; a list written as null
        // stays null after reading.
        mObj = in.createTypedArrayList(DubbingSeriesClassifyInfo.CREATOR);
    }

    public static final Creator<DubbingSeriesInfo> CREATOR = new Creator<DubbingSeriesInfo>() {
        @Override
        public DubbingSeriesInfo createFromParcel(Parcel in) {
            return new DubbingSeriesInfo(in);
        }

        @Override
        public DubbingSeriesInfo[] newArray(int size) {
            return new DubbingSeriesInfo[size];
        }
    };

    public String getName() {
        return mName;
    }

    /**
     * Returns the stored list itself, possibly null, so changes a caller makes are shared with
     * this object.
     */
    public List<DubbingSeriesClassifyInfo> getObj() {
        return mObj;
    }

    public String getTypeStr() {
        return mTypeStr;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setObj(List<DubbingSeriesClassifyInfo> mObj) {
        this.mObj = mObj;
    }

    public void setTypeStr(String mTypeStr) {
        this.mTypeStr = mTypeStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTypeStr);
        dest.writeString(mName);
        dest.writeTypedList(mObj);
    }

    /**
     * Overwrites all three fields of an existing instance, replacing mObj with a newly built list.
     */
    public void readFromParcel(Parcel in) {
        mTypeStr = in.readString();
        mName = in.readString();
        mObj = in.createTypedArrayList(DubbingSeriesClassifyInfo.CREATOR);
    }
}
