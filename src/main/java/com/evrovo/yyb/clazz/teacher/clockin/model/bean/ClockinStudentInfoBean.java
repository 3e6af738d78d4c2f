/*
 * Describes one student's clock-in record (like count, creation date, title, nickname, photo, a
 * today value and a list of ClockinQuestionInfo details) and parcels it. The parcel order differs
 * from the field order: the detail list is written after the photo and before the today int, and
 * the Parcel constructor reads in exactly that order. Moving a value on one side without the other
 * would shift every later read.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClockinStudentInfoBean implements Parcelable {

    private int mLiked;
    private String mCreateDate;
    private String mTitle;
    private String mNickName;
    private String mPhoto;
    private int mToday;
    /**
     * Each nested item is parcelled through ClockinQuestionInfo's own writeToParcel and CREATOR.
     */
    private List<ClockinQuestionInfo> mDetail;

    public int getLiked() {
        return mLiked;
    }

    public void setLiked(int liked) {
        mLiked = liked;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public void setCreateDate(String createDate) {
        mCreateDate = createDate;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    public int getToday() {
        return mToday;
    }

    public void setToday(int today) {
        mToday = today;
    }

    public List<ClockinQuestionInfo> getDetail() {
        return mDetail;
    }

    public void setDetail(List<ClockinQuestionInfo> detail) {
        mDetail = detail;
    }

    public ClockinStudentInfoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.getLiked());
        dest.writeString(this.getCreateDate());
        dest.writeString(this.getTitle());
        dest.writeString(this.getNickName());
        dest.writeString(this.getPhoto());
        // A null detail list is written as a -1 count and reads back as an empty list.
        dest.writeTypedList(this.getDetail());
        dest.writeInt(this.getToday());
    }

    protected ClockinStudentInfoBean(Parcel in) {
        this.setLiked(in.readInt());
        this.setCreateDate(in.readString());
        this.setTitle(in.readString());
        this.setNickName(in.readString());
        this.setPhoto(in.readString());
        // This is always true here because fields start null, and readTypedList needs an existing
        // list to fill.
        if (mDetail == null) {
            mDetail = new ArrayList<>();
        }
        in.readTypedList(this.mDetail, ClockinQuestionInfo.CREATOR);
        // The today value is read last, after the list, mirroring writeToParcel.
        this.setToday(in.readInt());
    }

    /**
     * Parcel looks up this public static CREATOR to rebuild the type, including when it sits
     * inside other beans' typed lists.
     */
    public static final Parcelable.Creator<ClockinStudentInfoBean> CREATOR = new Parcelable.Creator<ClockinStudentInfoBean>() {
        @Override
        public ClockinStudentInfoBean createFromParcel(Parcel source) {
            return new ClockinStudentInfoBean(source);
        }

        @Override
        public ClockinStudentInfoBean[] newArray(int size) {
            return new ClockinStudentInfoBean[size];
        }
    };
}
