/*
 * Carries two counters and a list of PanListenAudioResInfo resources as one Parcelable. The two
 * ints are written first, then the typed list. Both the constructor and readFromParcel read them
 * back in that same order.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 音频更新信息.
 */

public class PanListenUpdateInfo implements Parcelable {


    /**
     * todayListen : 0
     * score : 5
     * voList : //音频资源列表
     */

    private int todayListen;
    /**
     * Like todayListen, this stays 0 when it is never set.
     */
    private int score;
    private List<PanListenAudioResInfo> voList;

    public PanListenUpdateInfo() {
    }

    public int getScore() {
        return score;
    }

    public int getTodayListen() {
        return todayListen;
    }

    public List<PanListenAudioResInfo> getVoList() {
        return voList;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTodayListen(int todayListen) {
        this.todayListen = todayListen;
    }

    public void setVoList(List<PanListenAudioResInfo> voList) {
        this.voList = voList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.todayListen);
        dest.writeInt(this.score);
        // A null list is written as length -1 and comes back as null; an empty list comes back
        // empty.
        dest.writeTypedList(this.voList);
    }

    public void readFromParcel(Parcel source) {
        this.todayListen = source.readInt();
        this.score = source.readInt();
        // Each element is rebuilt through PanListenAudioResInfo.CREATOR into a new ArrayList that
        // replaces the old one.
        this.voList = source.createTypedArrayList(PanListenAudioResInfo.CREATOR);
    }

    protected PanListenUpdateInfo(Parcel in) {
        this.todayListen = in.readInt();
        this.score = in.readInt();
        this.voList = in.createTypedArrayList(PanListenAudioResInfo.CREATOR);
    }

    public static final Parcelable.Creator<PanListenUpdateInfo> CREATOR = new Parcelable.Creator<PanListenUpdateInfo>() {
        @Override
        public PanListenUpdateInfo createFromParcel(Parcel source) {
            return new PanListenUpdateInfo(source);
        }

        @Override
        public PanListenUpdateInfo[] newArray(int size) {
            return new PanListenUpdateInfo[size];
        }
    };
}
