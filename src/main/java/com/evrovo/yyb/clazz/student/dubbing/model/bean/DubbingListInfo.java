/*
 * Holds one named group of DubbingResInfo entries and a flag telling whether more entries exist,
 * and moves them through a Parcel. writeToParcel writes two strings, the flag byte and the typed
 * list, in that order. The Parcel constructor and readFromParcel read them back in the same order.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 配音作品列表实体
 */
public class DubbingListInfo implements Parcelable {
    private String mTypeStr;
    private String mName;
    //是否有更多
    private boolean isMore;
    private List<DubbingResInfo> mObj;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTypeStr);
        dest.writeString(this.mName);
        // The flag is stored as byte 1 or 0, and the readers treat any non-zero byte as true.
        dest.writeByte(isMore ? (byte) 1 : (byte) 0);
        // A null list is written with a -1 count and read back as null, not as an empty list.
        dest.writeTypedList(this.mObj);
    }

    /**
     * Same reads as the Parcel constructor; keep both in step with writeToParcel when fields
     * change.
     */
    public void readFromParcel(Parcel source) {
        this.mTypeStr = source.readString();
        this.mName = source.readString();
        this.isMore = source.readByte() != 0;
        this.mObj = source.createTypedArrayList(DubbingResInfo.CREATOR);
    }

    public DubbingListInfo() {
    }

    protected DubbingListInfo(Parcel in) {
        this.mTypeStr = in.readString();
        this.mName = in.readString();
        this.isMore = in.readByte() != 0;
        this.mObj = in.createTypedArrayList(DubbingResInfo.CREATOR);
    }

    public static final Parcelable.Creator<DubbingListInfo> CREATOR = new Parcelable.Creator<DubbingListInfo>() {
        @Override
        public DubbingListInfo createFromParcel(Parcel source) {
            return new DubbingListInfo(source);
        }

        @Override
        public DubbingListInfo[] newArray(int size) {
            return new DubbingListInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return mName;
    }

    public List<DubbingResInfo> getObj() {
        return mObj;
    }

    public String getTypeStr() {
        return mTypeStr;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setObj(List<DubbingResInfo> obj) {
        mObj = obj;
    }

    public void setTypeStr(String typeStr) {
        mTypeStr = typeStr;
    }
}
