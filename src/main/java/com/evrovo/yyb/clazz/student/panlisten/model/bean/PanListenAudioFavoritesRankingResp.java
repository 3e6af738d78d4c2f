/*
 * Carries two ranking lists, one of audio resources and one of compilations, and parcels both as
 * typed lists in that order. readFromParcel and the protected constructor rebuild each list with
 * its element type's CREATOR, in the same order writeToParcel uses.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PanListenAudioFavoritesRankingResp implements Parcelable {

    private List<PanListenAudioResInfo> mAudioResourcesRankList;
    private List<PanListenCompilationInfo> mAudioCompilationsRankList;

    public PanListenAudioFavoritesRankingResp() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a length and then each element through its own writeToParcel. A
        // null list is written as -1 and read back as null.
        dest.writeTypedList(mAudioResourcesRankList);
        dest.writeTypedList(mAudioCompilationsRankList);
    }

    public void readFromParcel(Parcel source) {
        // The audio list must be read before the compilations list to match the write order;
        // swapping them would parse one type's bytes as the other.
        mAudioResourcesRankList = source.createTypedArrayList(PanListenAudioResInfo.CREATOR);
        mAudioCompilationsRankList = source.createTypedArrayList(PanListenCompilationInfo.CREATOR);
    }

    /**
     * Called through CREATOR and keeps the same two-step order as readFromParcel.
     */
    protected PanListenAudioFavoritesRankingResp(Parcel in) {
        mAudioResourcesRankList = in.createTypedArrayList(PanListenAudioResInfo.CREATOR);
        mAudioCompilationsRankList = in.createTypedArrayList(PanListenCompilationInfo.CREATOR);
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray allocates an array of
     * nulls.
     */
    public static final Creator<PanListenAudioFavoritesRankingResp> CREATOR = new Creator<PanListenAudioFavoritesRankingResp>() {
        @Override
        public PanListenAudioFavoritesRankingResp createFromParcel(Parcel in) {
            return new PanListenAudioFavoritesRankingResp(in);
        }

        @Override
        public PanListenAudioFavoritesRankingResp[] newArray(int size) {
            return new PanListenAudioFavoritesRankingResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<PanListenCompilationInfo> getAudioCompilationsRankList() {
        return mAudioCompilationsRankList;
    }

    public List<PanListenAudioResInfo> getAudioResourcesRankList() {
        return mAudioResourcesRankList;
    }

    public void setAudioCompilationsRankList(List<PanListenCompilationInfo> audioCompilationsRankList) {
        mAudioCompilationsRankList = audioCompilationsRankList;
    }

    public void setAudioResourcesRankList(List<PanListenAudioResInfo> audioResourcesRankList) {
        mAudioResourcesRankList = audioResourcesRankList;
    }
}
