/*
 * Parcelable result bean for the holiday homework report, holding an int reward, a list of
 * per-item report entries and an array of user ids. fastjson fills it through the no-argument
 * constructor and setters. It can also be carried between Android components through the CREATOR
 * and writeToParcel pair.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VacationFinsihInfo implements Parcelable{


    public static final Creator<VacationFinsihInfo> CREATOR = new Creator<VacationFinsihInfo>() {
        @Override
        public VacationFinsihInfo createFromParcel(Parcel in) {
            return new VacationFinsihInfo(in);
        }

        @Override
        public VacationFinsihInfo[] newArray(int size) {
            return new VacationFinsihInfo[size];
        }
    };
    private int reward;
    private List<CheckHolidayHomeoworkReportItem> list ;
    private String[] userIds;

    /**
     * Reads fields in exactly the order writeToParcel writes them: reward, then userIds, then
     * list. Reordering either side without the other shifts every later field.
     */
    protected VacationFinsihInfo(Parcel in) {
        reward = in.readInt();
        userIds = in.createStringArray();
        list = in.createTypedArrayList(CheckHolidayHomeoworkReportItem.CREATOR);
    }

    /**
     * Needed by fastjson binding and by the model, which creates an empty default when the
     * response has no payload.
     */
    public VacationFinsihInfo() {
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public List<CheckHolidayHomeoworkReportItem> getList() {
        return list;
    }

    public void setList(List<CheckHolidayHomeoworkReportItem> list) {
        this.list = list;
    }


    public String[] getUserIds() {
        return userIds;
    }

    public void setUserIds(String[] userIds) {
        this.userIds = userIds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(reward);
        dest.writeStringArray(userIds);
        // writeTypedList writes a null list as a -1 length, which createTypedArrayList reads back
        // as null, so a null list survives the round trip as null.
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
