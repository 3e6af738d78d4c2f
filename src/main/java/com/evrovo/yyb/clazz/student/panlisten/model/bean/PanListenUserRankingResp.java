/*
 * Groups three ranking objects, one each for day, week and year, into one Parcelable. Each is
 * written with writeParcelable, which stores the object's class name before its data. Each is read
 * back with readParcelable, using PanListenUserRankingInfo's class loader to find the matching
 * CREATOR.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 排名对象
 */

public class PanListenUserRankingResp implements Parcelable {

    /**
     * audioDayRankList : //日排名
     * audioWeekRankList : //周排名
     * audioYearRankList : //年排名
     */

    private PanListenUserRankingInfo audioDayRankList;
    private PanListenUserRankingInfo audioWeekRankList;
    private PanListenUserRankingInfo audioYearRankList;

    public PanListenUserRankingResp() {
    }

    public PanListenUserRankingInfo getAudioDayRankList() {
        return audioDayRankList;
    }

    public PanListenUserRankingInfo getAudioWeekRankList() {
        return audioWeekRankList;
    }

    public PanListenUserRankingInfo getAudioYearRankList() {
        return audioYearRankList;
    }

    public void setAudioDayRankList(PanListenUserRankingInfo audioDayRankList) {
        this.audioDayRankList = audioDayRankList;
    }

    public void setAudioWeekRankList(PanListenUserRankingInfo audioWeekRankList) {
        this.audioWeekRankList = audioWeekRankList;
    }

    public void setAudioYearRankList(PanListenUserRankingInfo audioYearRankList) {
        this.audioYearRankList = audioYearRankList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on unchanged to each nested writeToParcel. A null field is written
        // as a null marker and read back as null, so a missing period does not shift the others.
        dest.writeParcelable(this.audioDayRankList, flags);
        dest.writeParcelable(this.audioWeekRankList, flags);
        dest.writeParcelable(this.audioYearRankList, flags);
    }

    public void readFromParcel(Parcel source) {
        // The class loader lets readParcelable resolve the stored class name. The three reads must
        // stay in day, week, year order to match writeToParcel.
        this.audioDayRankList = source.readParcelable(PanListenUserRankingInfo.class.getClassLoader());
        this.audioWeekRankList = source.readParcelable(PanListenUserRankingInfo.class.getClassLoader());
        this.audioYearRankList = source.readParcelable(PanListenUserRankingInfo.class.getClassLoader());
    }

    protected PanListenUserRankingResp(Parcel in) {
        // These reads must match readFromParcel and writeToParcel in count and order; the same
        // class loader resolves each nested entry.
        this.audioDayRankList = in.readParcelable(PanListenUserRankingInfo.class.getClassLoader());
        this.audioWeekRankList = in.readParcelable(PanListenUserRankingInfo.class.getClassLoader());
        this.audioYearRankList = in.readParcelable(PanListenUserRankingInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<PanListenUserRankingResp> CREATOR = new Parcelable.Creator<PanListenUserRankingResp>() {
        @Override
        public PanListenUserRankingResp createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads all three rankings in order.
            return new PanListenUserRankingResp(source);
        }

        @Override
        public PanListenUserRankingResp[] newArray(int size) {
            return new PanListenUserRankingResp[size];
        }
    };
}
