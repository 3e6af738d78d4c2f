/*
 * Carries one advertising or recommendation entry across Parcel boundaries: nine strings plus a
 * list of AdvertiseMaterialInfo entries. writeToParcel writes the fields in one fixed order, and
 * both the Parcel constructor and readFromParcel read them back in exactly that order. Adding,
 * removing or reordering a field therefore means changing all three methods together, or every
 * later value lands in the wrong field. HomeMainAdapterItem holds a list of these as its recommend
 * entries.
 */
package com.evrovo.yyb.main.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.ad.model.bean.AdvertiseMaterialInfo;

import java.util.List;

/**
 * 广告图片信息
 */
public class AdvertiseInfo implements Parcelable {

    /**
     * Android calls this to rebuild instances, and newArray sizes typed arrays, when the object is
     * read back from a Parcel or Bundle.
     */
    public static final Creator<AdvertiseInfo> CREATOR = new Creator<AdvertiseInfo>() {
        @Override
        public AdvertiseInfo createFromParcel(Parcel in) {
            return new AdvertiseInfo(in);
        }

        @Override
        public AdvertiseInfo[] newArray(int size) {
            return new AdvertiseInfo[size];
        }
    };

    private String mId;
    private String mLibraryName;
    private String mImageUrl;
    private String mSubject;
    private String mAdvType;
    private String mAndroidLinkUrl;
    private String mH5LinkUrl;
    private String mParamSet;
    private String mExpandStr;
    private List<AdvertiseMaterialInfo> mLibraryParamList;

    public AdvertiseInfo() {
    }

    /**
     * The read order must mirror writeToParcel field for field: id, library name, image URL,
     * subject, type, the two links, params, expand string, and then the list.
     */
    protected AdvertiseInfo(Parcel in) {
        mId = in.readString();
        mLibraryName = in.readString();
        mImageUrl = in.readString();
        mSubject = in.readString();
        mAdvType = in.readString();
        mAndroidLinkUrl = in.readString();
        mH5LinkUrl = in.readString();
        mParamSet = in.readString();
        mExpandStr = in.readString();
        // Reads the list written by writeTypedList using the element type's CREATOR; a list
        // written as null comes back as null, not as an empty list.
        mLibraryParamList = in.createTypedArrayList(AdvertiseMaterialInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(mId);
        out.writeString(mLibraryName);
        out.writeString(mImageUrl);
        out.writeString(mSubject);
        out.writeString(mAdvType);
        out.writeString(mAndroidLinkUrl);
        out.writeString(mH5LinkUrl);
        out.writeString(mParamSet);
        out.writeString(mExpandStr);
        out.writeTypedList(mLibraryParamList);
    }

    /**
     * Refills an existing instance instead of creating one, using the same read order as the
     * constructor.
     */
    public void readFromParcel(Parcel in){
        mId = in.readString();
        mLibraryName = in.readString();
        mImageUrl = in.readString();
        mSubject = in.readString();
        mAdvType = in.readString();
        mAndroidLinkUrl = in.readString();
        mH5LinkUrl = in.readString();
        mParamSet = in.readString();
        mExpandStr = in.readString();
        mLibraryParamList = in.createTypedArrayList(AdvertiseMaterialInfo.CREATOR);
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        this.mSubject = subject;
    }

    public String getAdvType() {
        return mAdvType;
    }

    public void setAdvType(String advType) {
        this.mAdvType = advType;
    }

    public String getAndroidLinkUrl() {
        return mAndroidLinkUrl;
    }

    public void setAndroidLinkUrl(String androidLinkUrl) {
        this.mAndroidLinkUrl = androidLinkUrl;
    }

    public String getH5LinkUrl() {
        return mH5LinkUrl;
    }

    public void setH5LinkUrl(String h5LinkUrl) {
        this.mH5LinkUrl = h5LinkUrl;
    }

    public String getParamSet() {
        return mParamSet;
    }

    public void setParamSet(String paramSet) {
        this.mParamSet = paramSet;
    }

    public String getLibraryName() {
        return mLibraryName;
    }

    public void setLibraryName(String mLibraryName) {
        this.mLibraryName = mLibraryName;
    }

    public void setLibraryParamList(List<AdvertiseMaterialInfo> mLibraryParamList) {
        this.mLibraryParamList = mLibraryParamList;
    }

    public List<AdvertiseMaterialInfo> getLibraryParamList() {
        return mLibraryParamList;
    }

    public String getExpandStr() {
        return mExpandStr;
    }

    public void setExpandStr(String mExpandStr) {
        this.mExpandStr = mExpandStr;
    }
}
