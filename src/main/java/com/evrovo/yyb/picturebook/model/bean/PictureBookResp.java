/*
 * Holds one page of a paged listing of picture books: flags for whether pages exist before and
 * after this one, and the books on this page. It is Parcelable and stores each flag as a single
 * byte, followed by the typed list.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PictureBookResp implements Parcelable {

    private boolean mHasPreviousPage;                           //是否有上一页
    private boolean mHasNextPage;                               //是否有下一页
    private List<PictureBookInfo> mList;                        //数据内容 - 绘本作品的基本数据

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as byte 1 for true and 0 for false, using writeByte.
        dest.writeByte(this.mHasPreviousPage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mHasNextPage ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.mList);
    }

    public PictureBookResp() {
    }

    protected PictureBookResp(Parcel in) {
        // Any non-zero byte reads as true, so only a written 0 gives false. The two flags must be
        // read in the order they were written.
        this.mHasPreviousPage = in.readByte() != 0;
        this.mHasNextPage = in.readByte() != 0;
        // A null list, written as -1, comes back null here, not as an empty list.
        this.mList = in.createTypedArrayList(PictureBookInfo.CREATOR);
    }

    public static final Creator<PictureBookResp> CREATOR = new Creator<PictureBookResp>() {
        @Override
        public PictureBookResp createFromParcel(Parcel source) {
            return new PictureBookResp(source);
        }

        @Override
        public PictureBookResp[] newArray(int size) {
            return new PictureBookResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<PictureBookInfo> getList() {
        return mList;
    }

    public boolean isHasNextPage() {
        return mHasNextPage;
    }

    public boolean isHasPreviousPage() {
        return mHasPreviousPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        mHasNextPage = hasNextPage;
    }

    public void setHasPreviousPage(boolean hasPreviousPage) {
        mHasPreviousPage = hasPreviousPage;
    }

    public void setList(List<PictureBookInfo> list) {
        mList = list;
    }
}
