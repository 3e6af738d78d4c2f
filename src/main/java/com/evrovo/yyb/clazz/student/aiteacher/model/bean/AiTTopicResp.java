/*
 * Parcelable page of AiTTopicInfo objects plus a flag telling whether more pages exist. The layout
 * matches AiTSubTopicResp: the typed list first, then the flag as one byte.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AiTTopicResp implements Parcelable {

    private List<AiTTopicInfo> mList;
    private boolean mHasNextPage;

    protected AiTTopicResp(Parcel in) {
        mList = in.createTypedArrayList(AiTTopicInfo.CREATOR);
        // writeToParcel writes 1 or 0, and any non-zero byte reads back as true.
        mHasNextPage = in.readByte() != 0;
    }

    public AiTTopicResp() {

    }

    public static final Creator<AiTTopicResp> CREATOR = new Creator<AiTTopicResp>() {
        @Override
        public AiTTopicResp createFromParcel(Parcel in) {
            return new AiTTopicResp(in);
        }

        @Override
        public AiTTopicResp[] newArray(int size) {
            return new AiTTopicResp[size];
        }
    };

    public List<AiTTopicInfo> getList() {
        return mList;
    }

    public boolean isHasNextPage() {
        return mHasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.mHasNextPage = hasNextPage;
    }

    public void setList(List<AiTTopicInfo> list) {
        this.mList = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is encoded as length -1 and reads back as null, so getList may return null
        // on the receiving side.
        dest.writeTypedList(mList);
        dest.writeByte((byte) (mHasNextPage ? 1 : 0));
    }
}
