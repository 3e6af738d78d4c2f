/*
 * Parcelable page of results: a list of AiTSubTopicInfo plus a flag saying whether more pages
 * follow. The list is written with writeTypedList and read with createTypedArrayList using
 * AiTSubTopicInfo.CREATOR, and the flag follows it as a single byte.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AiTSubTopicResp implements Parcelable {

    private List<AiTSubTopicInfo> mList;
    private boolean mHasNextPage;

    protected AiTSubTopicResp(Parcel in) {
        mList = in.createTypedArrayList(AiTSubTopicInfo.CREATOR);
        // The boolean travels as a byte that writeToParcel sets to 1 or 0; any non-zero byte reads
        // back as true.
        mHasNextPage = in.readByte() != 0;
    }

    public AiTSubTopicResp() {

    }

    public static final Creator<AiTSubTopicResp> CREATOR = new Creator<AiTSubTopicResp>() {
        @Override
        public AiTSubTopicResp createFromParcel(Parcel in) {
            return new AiTSubTopicResp(in);
        }

        @Override
        public AiTSubTopicResp[] newArray(int size) {
            return new AiTSubTopicResp[size];
        }
    };

    public List<AiTSubTopicInfo> getList() {
        return mList;
    }

    public boolean isHasNextPage() {
        return mHasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.mHasNextPage = hasNextPage;
    }

    public void setList(List<AiTSubTopicInfo> list) {
        this.mList = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null mList is written as a -1 length marker and reads back as null, not as an empty
        // list.
        dest.writeTypedList(mList);
        dest.writeByte((byte) (mHasNextPage ? 1 : 0));
    }
}
