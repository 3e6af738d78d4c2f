/*
 * Holds one holiday homework package a student has received: an activity id, three display names
 * and a list of HomeworkListItem entries. It implements Parcelable so it can be passed between
 * Android components. writeToParcel writes the five fields, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.homework.bean.HomeworkListItem;

import java.util.List;

/**
 * 学生领取的作业包
 */
public class ReceiveHolidayPackageBean implements Parcelable {

    private String activityId;
    private String holidayName;
    private String versionName;
    private String gradeName;
    private List<HomeworkListItem> list;

    public ReceiveHolidayPackageBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: four strings, then the typed
     * list. A new field must go at the same position in both methods, or every later field reads
     * the wrong bytes.
     */
    protected ReceiveHolidayPackageBean(Parcel in) {
        activityId = in.readString();
        holidayName = in.readString();
        versionName = in.readString();
        gradeName = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list, so
        // getList can return null after unparcelling.
        list = in.createTypedArrayList(HomeworkListItem.CREATOR);
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds the bean from a Parcel, so the
     * name and the static modifier must stay.
     */
    public static final Creator<ReceiveHolidayPackageBean> CREATOR = new Creator<ReceiveHolidayPackageBean>() {
        @Override
        public ReceiveHolidayPackageBean createFromParcel(Parcel in) {
            return new ReceiveHolidayPackageBean(in);
        }

        @Override
        public ReceiveHolidayPackageBean[] newArray(int size) {
            return new ReceiveHolidayPackageBean[size];
        }
    };

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getHolidayName() {
        return holidayName;
    }

    public void setHolidayName(String holidayName) {
        this.holidayName = holidayName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public List<HomeworkListItem> getList() {
        return list;
    }

    public void setList(List<HomeworkListItem> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        // Zero means the contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(activityId);
        parcel.writeString(holidayName);
        parcel.writeString(versionName);
        parcel.writeString(gradeName);
        // Pairs with createTypedArrayList(HomeworkListItem.CREATOR) in the Parcel constructor, so
        // this call relies on HomeworkListItem being Parcelable.
        parcel.writeTypedList(list);

    }
}
