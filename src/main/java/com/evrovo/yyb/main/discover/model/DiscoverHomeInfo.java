/*
 * Holds one section of the discover page: an id, a name, a more flag and a list of
 * DiscoverModuleInfo items. It can cross Android Parcel boundaries. DiscoverModel builds lists of
 * it from the server's JSON with fastjson's JSON.parseArray. The nested list is written and
 * rebuilt through DiscoverModuleInfo.CREATOR.
 */
package com.evrovo.yyb.main.discover.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 发现页信息
 */

public class DiscoverHomeInfo implements Parcelable {

    private  String mId;
    private boolean isMore; // 更多
    private  String mName;
    private List<DiscoverModuleInfo> mObj;

    // ================================================
    // 提供对外的 get/set
    // ================================================
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public List<DiscoverModuleInfo> getObj() {
        return mObj;
    }

    public void setObj(List<DiscoverModuleInfo> obj) {
        mObj = obj;
    }

    // ================================================
    // Parcelable 序列化的实现
    // ================================================

    public static final Creator<DiscoverHomeInfo> CREATOR = new Creator<DiscoverHomeInfo>() {

        @Override
        public DiscoverHomeInfo createFromParcel(Parcel in) {
            return new DiscoverHomeInfo(in);
        }

        @Override
        public DiscoverHomeInfo[] newArray(int size) {
            return new DiscoverHomeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        // The flag becomes one byte, 1 for true and 0 for false, and the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isMore ? (byte) 1 : (byte) 0);
        // writeTypedList stores a count and then each module; a null list is written as count -1
        // and comes back as null.
        dest.writeTypedList(this.mObj);
    }

    public DiscoverHomeInfo() {
    }

    /**
     * Reads id, name, flag and list in the exact order writeToParcel wrote them; reordering either
     * side scrambles every field after the change.
     */
    protected DiscoverHomeInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.isMore = in.readByte() != 0;
        this.mObj = in.createTypedArrayList(DiscoverModuleInfo.CREATOR);
    }
}
