/*
 * Bundles a PageHomeworkBean, a list of HomeworkListItem and a long nowTime so they can travel
 * together in a Parcel. The parcel order is pageHomework, holidayHomework, nowTime, which differs
 * from the field declaration order; only the Parcel constructor and writeToParcel must agree. The
 * nested object and list are parcelled by their own classes.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.PageHomeworkBean;

import java.util.List;

//班级作业列表
public class MHWHomeworkResp implements Parcelable {
    public static final Parcelable.Creator<MHWHomeworkResp> CREATOR = new Parcelable.Creator<MHWHomeworkResp>() {
        @Override
        public MHWHomeworkResp createFromParcel(Parcel source) {
            return new MHWHomeworkResp(source);
        }

        @Override
        public MHWHomeworkResp[] newArray(int size) {
            return new MHWHomeworkResp[size];
        }
    };

    private PageHomeworkBean pageHomework;
    private long nowTime;
    private List<HomeworkListItem> holidayHomework;

    public MHWHomeworkResp() {
    }

    protected MHWHomeworkResp(Parcel in) {
        // The class loader is needed to resolve the class name that writeParcelable stored; a
        // pageHomework written as null reads back as null.
        this.pageHomework = in.readParcelable(PageHomeworkBean.class.getClassLoader());
        // Rebuilds each element with HomeworkListItem.CREATOR; a null list round-trips as null.
        this.holidayHomework = in.createTypedArrayList(HomeworkListItem.CREATOR);
        this.nowTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The incoming flags are passed on so the nested object is written with the same flags as
        // this one.
        dest.writeParcelable(this.pageHomework, flags);
        dest.writeTypedList(this.holidayHomework);
        dest.writeLong(this.nowTime);
    }

    public PageHomeworkBean getPageHomework() {
        return pageHomework;
    }

    public void setPageHomework(PageHomeworkBean pageHomework) {
        this.pageHomework = pageHomework;
    }

    public List<HomeworkListItem> getHolidayHomework() {
        return holidayHomework;
    }

    public void setHolidayHomework(List<HomeworkListItem> holidayHomework) {
        this.holidayHomework = holidayHomework;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }
}
