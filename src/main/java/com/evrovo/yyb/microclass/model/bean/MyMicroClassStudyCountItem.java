/*
 * Carries a micro-class id and its learning count, and can be passed between Android components as
 * a Parcelable.
 */
package com.evrovo.yyb.microclass.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的查询查询微课学习进度
 *
 */
public class MyMicroClassStudyCountItem implements Parcelable {
    /**
     * weiClassId : 微课id
     * learnCount : 0
     */

    private String weiClassId;
    private int learnCount;

    /**
     * Reads the id and then the count, the same order writeToParcel uses; a mismatched order on
     * either side would misread both values.
     */
    protected MyMicroClassStudyCountItem(Parcel in) {
        weiClassId = in.readString();
        learnCount = in.readInt();
    }

    public MyMicroClassStudyCountItem() {

    }

    /**
     * newArray returns an array of the given size whose slots are all null.
     */
    public static final Creator<MyMicroClassStudyCountItem> CREATOR = new Creator<MyMicroClassStudyCountItem>() {
        @Override
        public MyMicroClassStudyCountItem createFromParcel(Parcel in) {
            return new MyMicroClassStudyCountItem(in);
        }

        @Override
        public MyMicroClassStudyCountItem[] newArray(int size) {
            return new MyMicroClassStudyCountItem[size];
        }
    };

    public int getLearnCount() {
        return learnCount;
    }

    public String getWeiClassId() {
        return weiClassId;
    }

    public void setLearnCount(int learnCount) {
        this.learnCount = learnCount;
    }

    public void setWeiClassId(String weiClassId) {
        this.weiClassId = weiClassId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id is written as null and comes back null; learnCount is zero when it was never
        // set.
        dest.writeString(weiClassId);
        dest.writeInt(learnCount);
    }
}
