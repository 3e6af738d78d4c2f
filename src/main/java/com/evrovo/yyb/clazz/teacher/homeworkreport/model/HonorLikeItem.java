/*
 * Carries a liked flag and a homework-finish id between Android components through a Parcel.
 * writeToParcel and the Parcel constructor must handle the two fields in the same order.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HonorLikeItem  implements Parcelable{

    private boolean liked;

    // 作业的ID
    private String homeworkFinishId;

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getHomeworkFinishId() {
        return homeworkFinishId;
    }

    public void setHomeworkFinishId(String homeworkFinishId) {
        this.homeworkFinishId = homeworkFinishId;
    }

    public HonorLikeItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as byte 1 or 0.
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeString(this.homeworkFinishId);
    }

    protected HonorLikeItem(Parcel in) {
        // Any nonzero byte reads back as true. The read order mirrors writeToParcel: byte first,
        // then string.
        this.liked = in.readByte() != 0;
        this.homeworkFinishId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<HonorLikeItem> CREATOR = new Parcelable.Creator<HonorLikeItem>() {
        @Override
        public HonorLikeItem createFromParcel(Parcel source) {
            return new HonorLikeItem(source);
        }

        @Override
        public HonorLikeItem[] newArray(int size) {
            return new HonorLikeItem[size];
        }
    };
}
