/*
 * Holds two int counters and carries them across Android Parcel boundaries. writeToParcel and the
 * Parcel constructor must keep the same field order, selectCount then answerTimes, or the two
 * values swap on read.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VocabularyMemoryItemSelectInfo implements Parcelable {

    private int selectCount;
    private int answerTimes;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.selectCount);
        dest.writeInt(this.answerTimes);
    }

    public VocabularyMemoryItemSelectInfo() {
    }

    protected VocabularyMemoryItemSelectInfo(Parcel in) {
        this.selectCount = in.readInt();
        this.answerTimes = in.readInt();
    }

    /**
     * The Android framework looks this up to rebuild instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<VocabularyMemoryItemSelectInfo> CREATOR = new Parcelable.Creator<VocabularyMemoryItemSelectInfo>() {
        @Override
        public VocabularyMemoryItemSelectInfo createFromParcel(Parcel source) {
            return new VocabularyMemoryItemSelectInfo(source);
        }

        @Override
        public VocabularyMemoryItemSelectInfo[] newArray(int size) {
            return new VocabularyMemoryItemSelectInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAnswerTimes() {
        return answerTimes;
    }

    public void setAnswerTimes(int answerTimes) {
        this.answerTimes = answerTimes;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }
}
