/*
 * Carries a list of DubbingUserInfo between Android components as a Parcelable. The list is
 * written as a typed list, with no per-item class names, and is rebuilt through
 * DubbingUserInfo.CREATOR.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 最新配音用户列表
 */
public class DubbingUserRankingInfo implements Parcelable {

    private List<DubbingUserInfo> list;

    public List<DubbingUserInfo> getList() {
        return list;
    }

    public void setList(List<DubbingUserInfo> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the item count and then each item's fields; a null list is written as a count of
        // -1.
        dest.writeTypedList(this.list);
    }

    public DubbingUserRankingInfo() {
    }

    protected DubbingUserRankingInfo(Parcel in) {
        // Because no class names were written, the element CREATOR is given directly; a count of
        // -1 gives back null instead of an empty list.
        this.list = in.createTypedArrayList(DubbingUserInfo.CREATOR);
    }

    public static final Creator<DubbingUserRankingInfo> CREATOR = new Creator<DubbingUserRankingInfo>() {
        @Override
        public DubbingUserRankingInfo createFromParcel(Parcel source) {
            return new DubbingUserRankingInfo(source);
        }

        @Override
        public DubbingUserRankingInfo[] newArray(int size) {
            return new DubbingUserRankingInfo[size];
        }
    };
}
