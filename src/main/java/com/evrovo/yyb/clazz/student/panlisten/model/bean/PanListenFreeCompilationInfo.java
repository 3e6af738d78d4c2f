/*
 * Carries one album's id, header image, introduction, expiry value and its list of
 * PanListenCompilationInfo entries, and moves them through an Android Parcel. writeToParcel writes
 * the five fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the two must change together.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PanListenFreeCompilationInfo implements Parcelable {

    /**
     * 专辑Id
     */
    private String mId;
    /**
     *  专辑头图
     */
    private String mHeadImage;
    /**
     * 简介
     */
    private String mIntroduction;
    /**
     * 专辑下音频到期时间时间
     */
    private long mExpireDate;
    /**
     * 专辑下音频集合
     */
    private List<PanListenCompilationInfo> mCompilationVos;

    public PanListenFreeCompilationInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every later read; for example, swapping the two string reads would put the header image into
     * the introduction.
     */
    protected PanListenFreeCompilationInfo(Parcel in) {
        this.mId = in.readString();
        this.mHeadImage = in.readString();
        this.mIntroduction = in.readString();
        this.mExpireDate = in.readLong();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        // Each element is rebuilt with PanListenCompilationInfo.CREATOR.
        this.mCompilationVos = in.createTypedArrayList(PanListenCompilationInfo.CREATOR);

    }

    public static final Creator<PanListenFreeCompilationInfo> CREATOR = new Creator<PanListenFreeCompilationInfo>() {
        @Override
        public PanListenFreeCompilationInfo createFromParcel(Parcel source) {return new PanListenFreeCompilationInfo(source);}

        @Override
        public PanListenFreeCompilationInfo[] newArray(int size) {return new PanListenFreeCompilationInfo[size];}
    };

    /**
     * Zero means the parcel holds no special content such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mHeadImage);
        dest.writeString(this.mIntroduction);
        dest.writeLong(this.mExpireDate);
        dest.writeTypedList(this.mCompilationVos);
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public List<PanListenCompilationInfo> getCompilationVos() {
        return mCompilationVos;
    }

    public long getExpireDate() {
        return mExpireDate;
    }

    public String getHeadImage() {
        return mHeadImage;
    }

    public String getId() {
        return mId;
    }

    public String getIntroduction() {
        return mIntroduction;
    }

    public void setCompilationVos(List<PanListenCompilationInfo> compilationVos) {
        mCompilationVos = compilationVos;
    }

    public void setExpireDate(long expireDate) {
        mExpireDate = expireDate;
    }

    public void setHeadImage(String headImage) {
        mHeadImage = headImage;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIntroduction(String introduction) {
        mIntroduction = introduction;
    }
}
