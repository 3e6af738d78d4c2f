/*
 * Bundles a dubbing details response: the latest ranking entry for the material, the dubbing
 * material itself, a list of rankings and the user's own ranking. Nested objects go through
 * writeParcelable, which records their class, while the ranking list goes through writeTypedList
 * and is rebuilt with DubbingRankingInfo.CREATOR. writeToParcel, readFromParcel and the Parcel
 * constructor must keep the order: latest ranking, material, ranking list, own ranking.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 配音详情返回data
 *
 */

public class DubbingDetailsResp implements Parcelable {

    //对应材料   月榜 参赛最新 优先取latestDubbingRanking
    private DubbingUserRankingInfo mLatestDubbingRanking;
    //配音材料
    private DubbingResInfo mDubbingResoure;
    //当月所有参赛的排行
    private List<DubbingRankingInfo> mMyRankingAry;
    //个人的排行
    private DubbingRankingInfo mMyRankings;


    public DubbingDetailsResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mLatestDubbingRanking, flags);
        dest.writeParcelable(this.mDubbingResoure, flags);
        // A typed list carries no class names per element, so both read paths rebuild it with
        // DubbingRankingInfo.CREATOR rather than a class loader.
        dest.writeTypedList(this.mMyRankingAry);
        dest.writeParcelable(this.mMyRankings, flags);
    }

    public void readFromParcel(Parcel source) {
        // Each readParcelable call supplies the class loader of the expected type so the class
        // recorded at write time can be loaded.
        this.mLatestDubbingRanking = source.readParcelable(DubbingUserRankingInfo.class.getClassLoader());
        this.mDubbingResoure = source.readParcelable(DubbingResInfo.class.getClassLoader());
        this.mMyRankingAry = source.createTypedArrayList(DubbingRankingInfo.CREATOR);
        this.mMyRankings = source.readParcelable(DubbingRankingInfo.class.getClassLoader());
    }

    protected DubbingDetailsResp(Parcel in) {
        this.mLatestDubbingRanking = in.readParcelable(DubbingUserRankingInfo.class.getClassLoader());
        this.mDubbingResoure = in.readParcelable(DubbingResInfo.class.getClassLoader());
        this.mMyRankingAry = in.createTypedArrayList(DubbingRankingInfo.CREATOR);
        this.mMyRankings = in.readParcelable(DubbingRankingInfo.class.getClassLoader());
    }

    public static final Creator<DubbingDetailsResp> CREATOR = new Creator<DubbingDetailsResp>() {
        @Override
        public DubbingDetailsResp createFromParcel(Parcel source) {
            return new DubbingDetailsResp(source);
        }

        @Override
        public DubbingDetailsResp[] newArray(int size) {
            return new DubbingDetailsResp[size];
        }
    };

    public DubbingResInfo getDubbingResoure() {
        return mDubbingResoure;
    }

    public DubbingUserRankingInfo getLatestDubbingRanking() {
        return mLatestDubbingRanking;
    }

    public List<DubbingRankingInfo> getMyRankingAry() {
        return mMyRankingAry;
    }

    /**
     * Returns the single own-ranking entry, while getMyRankingAry returns the whole list; both use
     * the DubbingRankingInfo type.
     */
    public DubbingRankingInfo getMyRankings() {
        return mMyRankings;
    }

    public void setDubbingResoure(DubbingResInfo dubbingResoure) {
        mDubbingResoure = dubbingResoure;
    }

    public void setLatestDubbingRanking(DubbingUserRankingInfo latestDubbingRanking) {
        mLatestDubbingRanking = latestDubbingRanking;
    }

    public void setMyRankingAry(List<DubbingRankingInfo> myRankingAry) {
        mMyRankingAry = myRankingAry;
    }

    public void setMyRankings(DubbingRankingInfo myRankings) {
        mMyRankings = myRankings;
    }
}
