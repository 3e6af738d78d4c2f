/*
 * Pairs a list of test series with a list of assigned tests and passes both as one Parcelable.
 * Each list is flattened through its element type's CREATOR. The parcel holds the series list
 * first and the assigned list second, which is the reverse of the order the fields are declared
 * in. What must stay in sync is this parcel order, across the constructor, readFromParcel and
 * writeToParcel, not the declaration order.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 统测系列及我布置的统测列表
 */
public class UnifiedTestResp implements Parcelable {

    private List<MyAssignUnifiedTestInfo> mMyExamList;
    private List<UnifiedTestSeriesInfo> mSeriesList;

    public UnifiedTestResp() {

    }

    public static final Creator<UnifiedTestResp> CREATOR = new Creator<UnifiedTestResp>() {
        @Override
        public UnifiedTestResp createFromParcel(Parcel source) {
            return new UnifiedTestResp(source);
        }

        @Override
        public UnifiedTestResp[] newArray(int size) {
            return new UnifiedTestResp[size];
        }
    };

    protected UnifiedTestResp(Parcel in) {
        this.mSeriesList = in.createTypedArrayList(UnifiedTestSeriesInfo.CREATOR);
        this.mMyExamList = in.createTypedArrayList(MyAssignUnifiedTestInfo.CREATOR);
    }

    /**
     * Either list may be null; writeTypedList records null as a negative length and
     * createTypedArrayList turns that back into null, so readers should not assume an empty list.
     */
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeTypedList(this.mSeriesList);
        parcel.writeTypedList(this.mMyExamList);
    }

    public void readFromParcel(Parcel source) {
        this.mSeriesList = source.createTypedArrayList(UnifiedTestSeriesInfo.CREATOR);
        this.mMyExamList = source.createTypedArrayList(MyAssignUnifiedTestInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<MyAssignUnifiedTestInfo> getMyExamList() {
        return mMyExamList;
    }

    public List<UnifiedTestSeriesInfo> getSeriesList() {
        return mSeriesList;
    }

    public void setMyExamList(List<MyAssignUnifiedTestInfo> mMyExamList) {
        this.mMyExamList = mMyExamList;
    }

    public void setSeriesList(List<UnifiedTestSeriesInfo> mSeriesList) {
        this.mSeriesList = mSeriesList;
    }
}
