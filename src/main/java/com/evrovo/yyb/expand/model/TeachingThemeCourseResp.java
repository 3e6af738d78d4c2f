/*
 * Carries one page of theme-course search results: the page number, whether a further page exists
 * and that page's course entries. It parcels them so the result can travel between Android
 * components, and searchTchThemeCourseInfo delivers it as a single item.
 */
package com.evrovo.yyb.expand.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeachingThemeCourseResp implements Parcelable {

    private int mPageNum;
    private boolean mHasNextPage;
    private List<TeachingThemeCourseInfo> mList;

    public TeachingThemeCourseResp() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mPageNum);
        // The boolean is stored as a byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.mHasNextPage ? (byte) 1 : (byte) 0);
        // writeTypedList writes a marker for a null list, so a null list comes back null rather
        // than empty; each element is written by its own writeToParcel.
        dest.writeTypedList(this.mList);
    }

    protected TeachingThemeCourseResp(Parcel in) {
        this.mPageNum = in.readInt();
        this.mHasNextPage = in.readByte() != 0;
        // The element creator must match the type written above, or the entries will be read
        // wrongly.
        this.mList = in.createTypedArrayList(TeachingThemeCourseInfo.CREATOR);
    }

    public static final Creator<TeachingThemeCourseResp> CREATOR = new Creator<TeachingThemeCourseResp>() {
        @Override
        public TeachingThemeCourseResp createFromParcel(Parcel source) {
            return new TeachingThemeCourseResp(source);
        }

        @Override
        public TeachingThemeCourseResp[] newArray(int size) {
            return new TeachingThemeCourseResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<TeachingThemeCourseInfo> getList() {
        return mList;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public boolean isHasNextPage() {
        return mHasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        mHasNextPage = hasNextPage;
    }

    public void setList(List<TeachingThemeCourseInfo> list) {
        mList = list;
    }

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }
}
