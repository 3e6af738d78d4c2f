/*
 * Parcelable record with ids kept as strings, a preformatted time string, three int counters and
 * two string flags. The parcel order is clazzId, homeworkId, timeStr, totalRate, icNum, seeStatus,
 * havBox, havNewSpeech, which differs from the field order. writeToParcel, readFromParcel and the
 * constructor must all follow it. The sample in the comment shows clazzId and homeworkId as
 * numbers, but here they are held as Strings.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ListIceBreakerBean implements Parcelable {
    /**
     {
     clazzId = 1579;
     homeworkId = 10107082;
     icNum = 0;
     seeStatus = 0;
     timeStr = 5分钟22秒;
     totalRate = 371;
     }
     */


    private String clazzId;
    /**
     * havBox and havNewSpeech are Strings, not booleans, and are missing from the sample above;
     * they go last in the parcel.
     */
    private String havBox;
    private String havNewSpeech;
    private String homeworkId;
    /**
     * Already formatted text, as in the sample "5分钟22秒"; there is no numeric duration beside it.
     */
    private String timeStr;
    private int icNum;
    private int seeStatus;
    /**
     * The sample shows 371, so this value is not bounded to 0-100 here.
     */
    private int totalRate;

    public ListIceBreakerBean() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clazzId);
        dest.writeString(this.homeworkId);
        dest.writeString(this.timeStr);
        dest.writeInt(this.totalRate);
        dest.writeInt(this.icNum);
        dest.writeInt(this.seeStatus);
        dest.writeString(this.havBox);
        dest.writeString(this.havNewSpeech);
    }

    /**
     * Refills an existing object in place with the same eight reads as the constructor; all three
     * parcel methods must change together.
     */
    public void readFromParcel(Parcel source) {
        this.clazzId = source.readString();
        this.homeworkId = source.readString();
        this.timeStr = source.readString();
        this.totalRate = source.readInt();
        this.icNum = source.readInt();
        this.seeStatus = source.readInt();
        this.havBox = source.readString();
        this.havNewSpeech = source.readString();
    }

    protected ListIceBreakerBean(Parcel in) {
        this.clazzId = in.readString();
        this.homeworkId = in.readString();
        this.timeStr = in.readString();
        this.totalRate = in.readInt();
        this.icNum = in.readInt();
        this.seeStatus = in.readInt();
        this.havBox = in.readString();
        this.havNewSpeech = in.readString();
    }

    /**
     * Android requires this field to be named CREATOR.
     */
    public static final Creator<ListIceBreakerBean> CREATOR = new Creator<ListIceBreakerBean>() {
        @Override
        public ListIceBreakerBean createFromParcel(Parcel source) {
            return new ListIceBreakerBean(source);
        }

        @Override
        public ListIceBreakerBean[] newArray(int size) {
            return new ListIceBreakerBean[size];
        }
    };

    public String getClazzId() {
        return clazzId;
    }

    public String getHavBox() {
        return havBox;
    }

    public String getHavNewSpeech() {
        return havNewSpeech;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public int getIcNum() {
        return icNum;
    }

    public int getSeeStatus() {
        return seeStatus;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public int getTotalRate() {
        return totalRate;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setHavBox(String havBox) {
        this.havBox = havBox;
    }

    public void setHavNewSpeech(String havNewSpeech) {
        this.havNewSpeech = havNewSpeech;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setIcNum(int icNum) {
        this.icNum = icNum;
    }

    public void setSeeStatus(int seeStatus) {
        this.seeStatus = seeStatus;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setTotalRate(int totalRate) {
        this.totalRate = totalRate;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
