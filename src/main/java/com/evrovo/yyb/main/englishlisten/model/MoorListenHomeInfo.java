/*
 * Bundles the sections of a listening home screen: a category list, one morning-listen entry, one
 * user record, one weekly update entry, a series list and a hot list, so the whole bundle can be
 * passed in a Parcel. MoorListenModel fills it by parsing a response's JSON text into this class.
 * Lists travel with writeTypedList and come back through each element type's CREATOR. The three
 * single objects travel with writeParcelable and come back through readParcelable, so the write
 * and read sequences must stay aligned one to one.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MoorListenHomeInfo implements Parcelable {

    /**
     * Each of the six fields may be null; neither the getters nor the parcel code replace null
     * with an empty value.
     */
    private List<MoorListenClassifyInfo> category;

    private MoorListenMorningListenInfo dailyMorningListen;

    private MoorListenListeningRecordInfo userRecord;

    private MoorListenWeeklyUpdateInfo updatedWeekly;

    private List<MoorListenSeriesInfo> series;

    private List<MoorListenHotPodcastInfo> hotTop;

    public List<MoorListenClassifyInfo> getCategory() {
        return category;
    }

    public void setCategory(List<MoorListenClassifyInfo> category) {
        this.category = category;
    }

    public MoorListenMorningListenInfo getDailyMorningListen() {
        return dailyMorningListen;
    }

    public void setDailyMorningListen(MoorListenMorningListenInfo dailyMorningListen) {
        this.dailyMorningListen = dailyMorningListen;
    }

    public MoorListenListeningRecordInfo getUserRecord() {
        return userRecord;
    }

    public void setUserRecord(MoorListenListeningRecordInfo userRecord) {
        this.userRecord = userRecord;
    }

    public MoorListenWeeklyUpdateInfo getUpdatedWeekly() {
        return updatedWeekly;
    }

    public void setUpdatedWeekly(MoorListenWeeklyUpdateInfo updatedWeekly) {
        this.updatedWeekly = updatedWeekly;
    }

    public List<MoorListenSeriesInfo> getSeries() {
        return series;
    }

    public void setSeries(List<MoorListenSeriesInfo> series) {
        this.series = series;
    }

    public List<MoorListenHotPodcastInfo> getHotTop() {
        return hotTop;
    }

    public void setHotTop(List<MoorListenHotPodcastInfo> hotTop) {
        this.hotTop = hotTop;
    }


    public MoorListenHomeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.category);
        // writeParcelable records the object's class name before its data, or a null marker, which
        // is why the constructor reads these three with readParcelable and a class loader rather
        // than through a CREATOR.
        dest.writeParcelable(this.dailyMorningListen, flags);
        dest.writeParcelable(this.userRecord, flags);
        dest.writeParcelable(this.updatedWeekly, flags);
        dest.writeTypedList(this.series);
        dest.writeTypedList(this.hotTop);
    }

    protected MoorListenHomeInfo(Parcel in) {
        // Reads must follow the write order: category, the three single objects, then series and
        // hotTop.
        this.category = in.createTypedArrayList(MoorListenClassifyInfo.CREATOR);
        // Passing each class's own loader lets Android resolve the class name stored in the
        // Parcel; with the default loader, app classes may not be found.
        this.dailyMorningListen = in.readParcelable(MoorListenMorningListenInfo.class.getClassLoader());
        this.userRecord = in.readParcelable(MoorListenListeningRecordInfo.class.getClassLoader());
        this.updatedWeekly = in.readParcelable(MoorListenWeeklyUpdateInfo.class.getClassLoader());
        this.series = in.createTypedArrayList(MoorListenSeriesInfo.CREATOR);
        this.hotTop = in.createTypedArrayList(MoorListenHotPodcastInfo.CREATOR);
    }

    /**
     * Android finds this static field by name when it rebuilds the object from a Parcel.
     */
    public static final Creator<MoorListenHomeInfo> CREATOR = new Creator<MoorListenHomeInfo>() {
        @Override
        public MoorListenHomeInfo createFromParcel(Parcel source) {
            return new MoorListenHomeInfo(source);
        }

        @Override
        public MoorListenHomeInfo[] newArray(int size) {
            return new MoorListenHomeInfo[size];
        }
    };
}
