/*
 * Carries integer counters and scores, two strings and a list of MoreValBean groups across Android
 * components as a Parcelable. Each MoreValBean pairs a string with a list of strings. The parcel
 * layout does not follow declaration order: moreVal is written right after the first three ints.
 * Both the Parcel constructor and readFromParcel follow that layout, so all three methods must
 * change together.
 */
package com.evrovo.book.speechhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IceReportBean implements Parcelable {

    private int columnNum;
    private int baseNum;
    private int dareNum;
    private int overallScore;
    private int costSecond;
    private int videoNum;
    private int avgScore;
    private String content;
    private String updateDateStr;

    /**
     * Written fourth, between dareNum and overallScore, not at its declared position.
     */
    private List<MoreValBean> moreVal;

    /**
     * The layout is three ints, the moreVal list, four ints, then two strings.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.columnNum);
        dest.writeInt(this.baseNum);
        dest.writeInt(this.dareNum);
        // writeTypedList writes a count and then calls each MoreValBean's writeToParcel inline. A
        // null list becomes a count of -1 and is read back as null.
        dest.writeTypedList(this.moreVal);
        dest.writeInt(this.overallScore);
        dest.writeInt(this.costSecond);
        dest.writeInt(this.videoNum);
        dest.writeInt(this.avgScore);
        dest.writeString(this.content);
        dest.writeString(this.updateDateStr);
    }

    /**
     * Reassigns every field of this instance, creating a new list for moreVal unless null was
     * written.
     */
    public void readFromParcel(Parcel source) {
        this.columnNum = source.readInt();
        this.baseNum = source.readInt();
        this.dareNum = source.readInt();
        this.moreVal = source.createTypedArrayList(MoreValBean.CREATOR);
        this.overallScore = source.readInt();
        this.costSecond = source.readInt();
        this.videoNum = source.readInt();
        this.avgScore = source.readInt();
        this.content = source.readString();
        this.updateDateStr = source.readString();
    }

    public IceReportBean() {
    }

    /**
     * Uses the same read sequence as readFromParcel. Moving the moreVal read would shift the four
     * ints that follow it.
     */
    protected IceReportBean(Parcel in) {
        this.columnNum = in.readInt();
        this.baseNum = in.readInt();
        this.dareNum = in.readInt();
        this.moreVal = in.createTypedArrayList(MoreValBean.CREATOR);
        this.overallScore = in.readInt();
        this.costSecond = in.readInt();
        this.videoNum = in.readInt();
        this.avgScore = in.readInt();
        this.content = in.readString();
        this.updateDateStr = in.readString();
    }

    /**
     * Android finds this field by name when unparceling. createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<IceReportBean> CREATOR =
            new Parcelable.Creator<IceReportBean>() {
                @Override
                public IceReportBean createFromParcel(Parcel source) {
                    return new IceReportBean(source);
                }

                @Override
                public IceReportBean[] newArray(int size) {
                    return new IceReportBean[size];
                }
            };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public int getBaseNum() {
        return baseNum;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public String getContent() {
        return content;
    }

    public int getCostSecond() {
        return costSecond;
    }

    public int getDareNum() {
        return dareNum;
    }

    public List<MoreValBean> getMoreVal() {
        return moreVal;
    }

    public int getOverallScore() {
        return overallScore;
    }

    public String getUpdateDateStr() {
        return updateDateStr;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public void setBaseNum(int baseNum) {
        this.baseNum = baseNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public void setDareNum(int dareNum) {
        this.dareNum = dareNum;
    }

    public void setMoreVal(List<MoreValBean> moreVal) {
        this.moreVal = moreVal;
    }

    public void setOverallScore(int overallScore) {
        this.overallScore = overallScore;
    }

    public void setUpdateDateStr(String updateDateStr) {
        this.updateDateStr = updateDateStr;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    /**
     * One group made of a type string and a list of names. names goes through writeStringList and
     * createStringArrayList, so it comes back as a new list, and a null list stays null.
     */
    public static class MoreValBean implements Parcelable {
        private String typeStr;
        private List<String> names;

        /**
         * Writes typeStr, then names. The outer class calls this once per entry in moreVal.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.typeStr);
            dest.writeStringList(this.names);
        }

        /**
         * Reads in the same order as writeToParcel, replacing names with a newly created list.
         */
        public void readFromParcel(Parcel source) {
            this.typeStr = source.readString();
            this.names = source.createStringArrayList();
        }

        public MoreValBean() {
        }

        protected MoreValBean(Parcel in) {
            this.typeStr = in.readString();
            this.names = in.createStringArrayList();
        }

        /**
         * Passed to createTypedArrayList by IceReportBean to rebuild each group.
         */
        public static final Parcelable.Creator<MoreValBean> CREATOR =
                new Parcelable.Creator<MoreValBean>() {
                    @Override
                    public MoreValBean createFromParcel(Parcel source) {
                        return new MoreValBean(source);
                    }

                    @Override
                    public MoreValBean[] newArray(int size) {
                        return new MoreValBean[size];
                    }
                };

        @Override
        public int describeContents() {
            return 0;
        }

        public List<String> getNames() {
            return names;
        }

        public String getTypeStr() {
            return typeStr;
        }

        public void setNames(List<String> names) {
            this.names = names;
        }

        public void setTypeStr(String typeStr) {
            this.typeStr = typeStr;
        }
    }
}
