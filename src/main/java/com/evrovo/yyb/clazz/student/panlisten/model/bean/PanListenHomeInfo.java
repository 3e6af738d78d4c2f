/*
 * Groups the data for one home screen: a recent update item, a category list, a rotating album
 * block, a user ranking block, an audio resource list and an album list, and passes them across an
 * Android Parcel. Single objects go through writeParcelable and readParcelable, and lists go
 * through writeTypedList and createTypedArrayList. The Parcel constructor and readFromParcel read
 * the six fields in the same order writeToParcel writes them, so any added field has to sit at the
 * same position in all three.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PanListenHomeInfo implements Parcelable {
    /**
     * 最近更新
     */
    private PanListenUpdateInfo mRecentUpdateVo;
    /**
     * 推荐分类
     */
    private List<PanListenSeriesInfo> mCategoryVoList;
    /**
     * 精品包优推荐(轮播专辑)
     */
    private PanListenBoutiqueResp mRotateCompilationVo;
    /**
     * 男女神推荐
     */
    private PanListenUserRankingResp mUserRankVo;
    /**
     * 精品资源推荐
     */
    private List<PanListenAudioResInfo> mAudioResourceList;
    /**
     * 音频专辑集合
     */
    private List<PanListenCompilationInfo> mAudioCompilationList;

    public PanListenHomeInfo() {
    }

    /**
     * Single objects are read with the class loader of their declared type, which readParcelable
     * uses to load the class name written by writeParcelable. A null written there reads back as
     * null.
     */
    protected PanListenHomeInfo(Parcel in) {
        this.mRecentUpdateVo = in.readParcelable(PanListenUpdateInfo.class.getClassLoader());
        // A list written as null stays null after reading. Elements are rebuilt through the
        // declared element type's CREATOR.
        this.mCategoryVoList = in.createTypedArrayList(PanListenSeriesInfo.CREATOR);
        this.mRotateCompilationVo = in.readParcelable(PanListenBoutiqueResp.class.getClassLoader());
        this.mUserRankVo = in.readParcelable(PanListenUserRankingResp.class.getClassLoader());
        this.mAudioResourceList = in.createTypedArrayList(PanListenAudioResInfo.CREATOR);
        this.mAudioCompilationList = in.createTypedArrayList(PanListenCompilationInfo.CREATOR);

    }

    public static final Creator<PanListenHomeInfo> CREATOR = new Creator<PanListenHomeInfo>() {
        @Override
        public PanListenHomeInfo createFromParcel(Parcel source) {return new PanListenHomeInfo(source);}

        @Override
        public PanListenHomeInfo[] newArray(int size) {return new PanListenHomeInfo[size];}
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is passed on to each nested object's writeToParcel.
        dest.writeParcelable(this.mRecentUpdateVo, flags);
        dest.writeTypedList(this.mCategoryVoList);
        dest.writeParcelable(this.mRotateCompilationVo, flags);
        dest.writeParcelable(this.mUserRankVo, flags);
        dest.writeTypedList(this.mAudioResourceList);
        dest.writeTypedList(this.mAudioCompilationList);
    }

    /**
     * Fills an existing object from a Parcel with the same reads as the Parcel constructor. It
     * overwrites all six fields and must start at the position where writeToParcel began writing.
     */
    public void readFromParcel(Parcel source) {
        this.mRecentUpdateVo = source.readParcelable(PanListenUpdateInfo.class.getClassLoader());
        this.mCategoryVoList = source.createTypedArrayList(PanListenSeriesInfo.CREATOR);
        this.mRotateCompilationVo = source.readParcelable(PanListenBoutiqueResp.class.getClassLoader());
        this.mUserRankVo = source.readParcelable(PanListenUserRankingResp.class.getClassLoader());
        this.mAudioResourceList = source.createTypedArrayList(PanListenAudioResInfo.CREATOR);
        this.mAudioCompilationList = source.createTypedArrayList(PanListenCompilationInfo.CREATOR);
    }

    /**
     * Getters return the stored references and setters keep the given ones, without copying.
     */
    public List<PanListenCompilationInfo> getAudioCompilationList() {
        return mAudioCompilationList;
    }

    public List<PanListenAudioResInfo> getAudioResourceList() {
        return mAudioResourceList;
    }

    public List<PanListenSeriesInfo> getCategoryVoList() {
        return mCategoryVoList;
    }

    public PanListenUpdateInfo getRecentUpdateVo() {
        return mRecentUpdateVo;
    }

    public PanListenBoutiqueResp getRotateCompilationVo() {
        return mRotateCompilationVo;
    }

    public PanListenUserRankingResp getUserRankVo() {
        return mUserRankVo;
    }

    public void setAudioCompilationList(List<PanListenCompilationInfo> audioCompilationList) {
        mAudioCompilationList = audioCompilationList;
    }

    public void setAudioResourceList(List<PanListenAudioResInfo> audioResourceList) {
        mAudioResourceList = audioResourceList;
    }

    public void setCategoryVoList(List<PanListenSeriesInfo> categoryVoList) {
        mCategoryVoList = categoryVoList;
    }

    public void setRecentUpdateVo(PanListenUpdateInfo recentUpdateVo) {
        mRecentUpdateVo = recentUpdateVo;
    }

    public void setRotateCompilationVo(PanListenBoutiqueResp rotateCompilationVo) {
        mRotateCompilationVo = rotateCompilationVo;
    }

    public void setUserRankVo(PanListenUserRankingResp userRankVo) {
        mUserRankVo = userRankVo;
    }
}
