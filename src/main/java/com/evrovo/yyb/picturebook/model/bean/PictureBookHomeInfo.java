/*
 * Gathers a home page's data into one object: six lists of category, book, series and exemption
 * entries plus a map from string keys to book lists. The fields are filled through setters after
 * the no-arg constructor. writeToParcel flattens the lists with writeTypedList and then the map
 * with Java serialization. The protected Parcel constructor reads them back in exactly that
 * sequence. The getters return the stored collections directly, so a caller that modifies a
 * returned list changes this object's state.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.dubbing.bean.BookReadHomeBean;

import java.util.HashMap;
import java.util.List;

public class PictureBookHomeInfo implements Parcelable{

    private List<PictureBookCategoryInfo> mCategoryInfo;

    private List<PictureBookInfo> mHotspotInfo;

    private List<PictureBookSeriesInfo> mRecommendSeriesInfo;

    private List<PictureBookInfo> mRecommendBookReadInfo;

    /**
     * Declared as HashMap to match the cast applied after readSerializable in the Parcel
     * constructor.
     */
    private HashMap<String, List<PictureBookInfo>> mBookReadInfoMap;

    private List<PictureBookInfo> mExchangeSeriesInfo;

    private List<BookReadHomeBean.LimitExemptInfoBean> mLimitExemptInfo;

    public PictureBookHomeInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the field declaration order: category, hotspot, exemption,
        // recommended books, recommended series, exchange, then the map. The Parcel constructor
        // must follow this write order, or a list would be read with the wrong CREATOR. A null
        // list is written as a marker and comes back as null, not as an empty list.
        dest.writeTypedList(this.mCategoryInfo);
        dest.writeTypedList(this.mHotspotInfo);
        dest.writeTypedList(this.mLimitExemptInfo);
        dest.writeTypedList(this.mRecommendBookReadInfo);
        dest.writeTypedList(this.mRecommendSeriesInfo);
        dest.writeTypedList(this.mExchangeSeriesInfo);
        // Java serialization covers the whole map, so every key, list and PictureBookInfo value
        // inside must be Serializable or the write throws.
        dest.writeSerializable(this.mBookReadInfoMap);
    }

    protected PictureBookHomeInfo(Parcel in) {
        this.mCategoryInfo = in.createTypedArrayList(PictureBookCategoryInfo.CREATOR);
        this.mHotspotInfo = in.createTypedArrayList(PictureBookInfo.CREATOR);
        this.mLimitExemptInfo = in.createTypedArrayList(BookReadHomeBean.LimitExemptInfoBean.CREATOR);
        this.mRecommendBookReadInfo = in.createTypedArrayList(PictureBookInfo.CREATOR);
        this.mRecommendSeriesInfo = in.createTypedArrayList(PictureBookSeriesInfo.CREATOR);
        this.mExchangeSeriesInfo = in.createTypedArrayList(PictureBookInfo.CREATOR);
        // The cast is unchecked: generic types are not verified at runtime, so a wrongly typed
        // entry fails only when it is used.
        this.mBookReadInfoMap = (HashMap<String, List<PictureBookInfo>>) in.readSerializable();
    }

    public static final Creator<PictureBookHomeInfo> CREATOR = new Creator<PictureBookHomeInfo>() {
        @Override
        public PictureBookHomeInfo createFromParcel(Parcel source) {
            return new PictureBookHomeInfo(source);
        }

        @Override
        public PictureBookHomeInfo[] newArray(int size) {
            return new PictureBookHomeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    public HashMap<String, List<PictureBookInfo>> getBookReadInfoMap() {
        return mBookReadInfoMap;
    }

    public List<PictureBookCategoryInfo> getCategoryInfos() {
        return mCategoryInfo;
    }

    public List<PictureBookInfo> getExchangeSeriesInfos() {
        return mExchangeSeriesInfo;
    }

    public List<PictureBookInfo> getHotspotInfos() {
        return mHotspotInfo;
    }

    public List<BookReadHomeBean.LimitExemptInfoBean> getLimitExemptInfos() {
        return mLimitExemptInfo;
    }

    public List<PictureBookInfo> getRecommendBookReadInfos() {
        return mRecommendBookReadInfo;
    }

    public List<PictureBookSeriesInfo> getRecommendSeriesInfos() {
        return mRecommendSeriesInfo;
    }

    public void setBookReadInfoMap(HashMap<String, List<PictureBookInfo>> bookReadInfoMap) {
        mBookReadInfoMap = bookReadInfoMap;
    }

    public void setCategoryInfos(List<PictureBookCategoryInfo> categoryInfo) {
        mCategoryInfo = categoryInfo;
    }

    public void setExchangeSeriesInfos(List<PictureBookInfo> exchangeSeriesInfo) {
        mExchangeSeriesInfo = exchangeSeriesInfo;
    }

    public void setHotspotInfos(List<PictureBookInfo> hotspotInfo) {
        mHotspotInfo = hotspotInfo;
    }

    public void setLimitExemptInfos(List<BookReadHomeBean.LimitExemptInfoBean> LimitExemptInfo) {
        mLimitExemptInfo = LimitExemptInfo;
    }

    public void setRecommendBookReadInfos(List<PictureBookInfo> recommendBookReadInfo) {
        mRecommendBookReadInfo = recommendBookReadInfo;
    }

    public void setRecommendSeriesInfos(List<PictureBookSeriesInfo> recommendSeriesInfo) {
        mRecommendSeriesInfo = recommendSeriesInfo;
    }
}
