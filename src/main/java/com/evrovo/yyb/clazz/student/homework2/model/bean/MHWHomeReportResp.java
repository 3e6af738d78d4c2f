/*
 * Bundles the data behind the home page's report area: a MHWHomeReportWeekMonthInfo of counts and
 * one MHWHomeworkReportInfo. Both are nested Parcelables, written with writeParcelable and read
 * back with readParcelable in the same order.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MHWHomeReportResp implements Parcelable {

    public static final Creator<MHWHomeReportResp> CREATOR = new Creator<MHWHomeReportResp>() {
        @Override
        public MHWHomeReportResp createFromParcel(Parcel in) {
            return new MHWHomeReportResp(in);
        }

        @Override
        public MHWHomeReportResp[] newArray(int size) {
            return new MHWHomeReportResp[size];
        }
    };
    private MHWHomeReportWeekMonthInfo wkmon;//查看历史报告的入口数量
    private MHWHomeworkReportInfo oneData;// 显示在主页上的作业报告

    public MHWHomeReportResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the object's fields, and writes a null
        // marker when a field is null. Either field may therefore be null, and it comes back null.
        dest.writeParcelable(this.wkmon, flags);
        dest.writeParcelable(this.oneData, flags);
    }

    protected MHWHomeReportResp(Parcel in) {
        // Each read passes the expected class's class loader so the stored class name can be
        // resolved. The order must match writeToParcel, with wkmon first.
        this.wkmon = in.readParcelable(MHWHomeReportWeekMonthInfo.class.getClassLoader());
        this.oneData = in.readParcelable(MHWHomeworkReportInfo.class.getClassLoader());
    }

    public MHWHomeworkReportInfo getOneData() {
        return oneData;
    }

    public MHWHomeReportWeekMonthInfo getWkmon() {
        return wkmon;
    }

    public void setOneData(MHWHomeworkReportInfo oneData) {
        this.oneData = oneData;
    }

    public void setWkmon(MHWHomeReportWeekMonthInfo wkmon) {
        this.wkmon = wkmon;
    }
}
