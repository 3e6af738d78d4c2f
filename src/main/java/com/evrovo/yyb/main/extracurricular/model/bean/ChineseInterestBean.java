/*
 * Carries two lists of ChineseCourseBean, upList and downList, and can be parceled. writeToParcel
 * emits upList and then downList, and the parcel constructor reads them back in that same order,
 * rebuilding each element with ChineseCourseBean.CREATOR. Both lists have the same type, so
 * swapping the order on one side would silently exchange them.
 */
package com.evrovo.yyb.main.extracurricular.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.main.chinese.model.ChineseCourseBean;

import java.util.List;

/**
 *
 * 国学视频
 */

public class ChineseInterestBean implements Parcelable {
    private List<ChineseCourseBean> upList;

    private List<ChineseCourseBean> downList;

    /**
     * Android uses this to rebuild instances from a parcel and to allocate arrays of them.
     */
    public static final Creator<ChineseInterestBean> CREATOR = new Creator<ChineseInterestBean>() {
        @Override
        public ChineseInterestBean createFromParcel(Parcel source) {
            return new ChineseInterestBean(source);
        }

        @Override
        public ChineseInterestBean[] newArray(int size) {
            return new ChineseInterestBean[size];
        }
    };

    public ChineseInterestBean() {
    }

    protected ChineseInterestBean(Parcel in) {
        // A list written as null comes back null rather than empty.
        this.upList = in.createTypedArrayList(ChineseCourseBean.CREATOR);
        this.downList = in.createTypedArrayList(ChineseCourseBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.upList);
        dest.writeTypedList(this.downList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ChineseCourseBean> getDownList() {
        return downList;
    }

    public void setDownList(List<ChineseCourseBean> downList) {
        this.downList = downList;
    }

    public List<ChineseCourseBean> getUpList() {
        return upList;
    }

    public void setUpList(List<ChineseCourseBean> upList) {
        this.upList = upList;
    }
}
