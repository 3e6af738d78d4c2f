/*
 * Carries one page of works: a list of PictureBookWorksInfo with flags for whether earlier and
 * later pages exist. It passes through an Android Parcel as two flag bytes followed by the typed
 * list. writeToParcel and the two readers must keep that order.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PictureBookWorksResp implements Parcelable {
    private boolean mHasPreviousPage;
    private boolean mHasNextPage;
    private List<PictureBookWorksInfo> mList;

    public PictureBookWorksResp() {
    }

    /**
     * Returns the stored list itself, so adding or removing items changes this object.
     */
    public List<PictureBookWorksInfo> getList() {
        return mList;
    }

    public boolean hasNextPage() {
        return mHasNextPage;
    }

    public boolean hasPreviousPage() {
        return mHasPreviousPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        mHasNextPage = hasNextPage;
    }

    public void setHasPreviousPage(boolean hasPreviousPage) {
        mHasPreviousPage = hasPreviousPage;
    }

    public void setList(List<PictureBookWorksInfo> list) {
        mList = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.mHasPreviousPage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mHasNextPage ? (byte) 1 : (byte) 0);
        // writeTypedList writes the count and then each element through its own writeToParcel,
        // without class names. A null list is written as a count of -1.
        dest.writeTypedList(this.mList);
    }

    public void readFromParcel(Parcel source) {
        this.mHasPreviousPage = source.readByte() != 0;
        this.mHasNextPage = source.readByte() != 0;
        // Rebuilds the elements with PictureBookWorksInfo.CREATOR. A count of -1 gives null, so a
        // null list stays null after the round trip.
        this.mList = source.createTypedArrayList(PictureBookWorksInfo.CREATOR);
    }

    protected PictureBookWorksResp(Parcel in) {
        this.mHasPreviousPage = in.readByte() != 0;
        this.mHasNextPage = in.readByte() != 0;
        this.mList = in.createTypedArrayList(PictureBookWorksInfo.CREATOR);
    }

    public static final Creator<PictureBookWorksResp> CREATOR = new Creator<PictureBookWorksResp>() {
        @Override
        public PictureBookWorksResp createFromParcel(Parcel source) {
            return new PictureBookWorksResp(source);
        }

        @Override
        public PictureBookWorksResp[] newArray(int size) {
            return new PictureBookWorksResp[size];
        }
    };
}
