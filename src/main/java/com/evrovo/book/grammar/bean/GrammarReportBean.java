/*
 * Carries a result summary (a title, a double rate, seven int counts and a string flag) plus a
 * list of named groups of strings, and moves it through an Android Parcel. writeToParcel writes
 * the scalars in declaration order and then the list, where each GrammarListBean writes its name
 * followed by its string list. The Parcel constructor and the public readFromParcel repeat the
 * same reads, the second one into an existing instance. Nothing here computes or checks the
 * values, so counts such as successNum, errorNum, grammarNum and grammarErrorNum are stored
 * exactly as set, with no check that they agree with one another.
 */
package com.evrovo.book.grammar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GrammarReportBean implements Parcelable {

    /**
     * titleName : test0811
     * tfRate : 43
     * pointStart : 10
     * pointEnd : 100
     * masterSpends : 2
     * successNum : 3
     * errorNum : 2
     * grammarNum : 10
     * grammarErrorNum: 4
     * isShowReward:1
     * grammarList : [{"grammarName":"一般过去时","grammarList":["否定句","一般疑问句"]}]
     */

    private String titleName;
    /**
     * Written with writeDouble, which takes eight bytes where an int takes four; reading it with
     * readInt would shift every field after it.
     */
    private double tfRate;
    private int pointStart;
    private int pointEnd;
    private int masterSpends;
    private int successNum;
    private int errorNum;
    private int grammarNum;
    private int grammarErrorNum;
    /**
     * Stored and parceled as a String, so a null value round-trips as null.
     */
    private String isShowReward;
    private List<GrammarListBean> grammarList;

    /**
     * One named group: a name plus a plain list of strings. Its Parcel form is writeString
     * followed by writeStringList.
     */
    public static class GrammarListBean implements Parcelable {
        /**
         * grammarName : 一般过去时
         * grammarList : ["否定句","一般疑问句"]
         */

        private String grammarName;
        private List<String> grammarList;

        public GrammarListBean() {
        }

        /**
         * Fills this instance with the same two reads as the constructor; it must stay in step
         * with writeToParcel.
         */
        public void readFromParcel(Parcel in){
            grammarName = in.readString();
            // createStringArrayList reads the length written by writeStringList; a null list was
            // written as -1 and comes back as null.
            grammarList = in.createStringArrayList();
        }

        protected GrammarListBean(Parcel in) {
            grammarName = in.readString();
            grammarList = in.createStringArrayList();
        }

        public static final Creator<GrammarListBean> CREATOR = new Creator<GrammarListBean>() {
            @Override
            public GrammarListBean createFromParcel(Parcel in) {
                return new GrammarListBean(in);
            }

            @Override
            public GrammarListBean[] newArray(int size) {
                return new GrammarListBean[size];
            }
        };

        public List<String> getGrammarList() {
            return grammarList;
        }

        public String getGrammarName() {
            return grammarName;
        }

        public void setGrammarList(List<String> grammarList) {
            this.grammarList = grammarList;
        }

        public void setGrammarName(String grammarName) {
            this.grammarName = grammarName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(grammarName);
            // Writes the element count and then each string, so an empty list is written as a
            // count of zero and reads back as an empty list, not null.
            dest.writeStringList(grammarList);
        }
    }

    public GrammarReportBean() {
    }

    /**
     * Same eleven reads as the protected constructor, but into this existing object; nothing in
     * this class calls it.
     */
    public void readFromParcel(Parcel in){
        titleName = in.readString();
        tfRate = in.readDouble();
        pointStart = in.readInt();
        pointEnd = in.readInt();
        masterSpends = in.readInt();
        successNum = in.readInt();
        errorNum = in.readInt();
        grammarNum = in.readInt();
        grammarErrorNum = in.readInt();
        isShowReward = in.readString();
        // Consumes the typed list last, matching writeToParcel. Each element reads one string and
        // one string list through GrammarListBean.CREATOR.
        grammarList = in.createTypedArrayList(GrammarListBean.CREATOR);
    }
    /**
     * Reached through CREATOR.createFromParcel. Its read order must match writeToParcel exactly,
     * or every value after the first mismatch lands in the wrong field.
     */
    protected GrammarReportBean(Parcel in) {
        titleName = in.readString();
        tfRate = in.readDouble();
        pointStart = in.readInt();
        pointEnd = in.readInt();
        masterSpends = in.readInt();
        successNum = in.readInt();
        errorNum = in.readInt();
        grammarNum = in.readInt();
        grammarErrorNum = in.readInt();
        isShowReward = in.readString();
        grammarList = in.createTypedArrayList(GrammarListBean.CREATOR);
    }

    public int getErrorNum() {
        return errorNum;
    }

    public int getGrammarErrorNum() {
        return grammarErrorNum;
    }

    public List<GrammarListBean> getGrammarList() {
        return grammarList;
    }

    public int getGrammarNum() {
        return grammarNum;
    }

    public String getIsShowReward() {
        return isShowReward;
    }

    public int getMasterSpends() {
        return masterSpends;
    }

    public int getPointEnd() {
        return pointEnd;
    }

    public int getPointStart() {
        return pointStart;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public double getTfRate() {
        return tfRate;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public void setGrammarErrorNum(int grammarErrorNum) {
        this.grammarErrorNum = grammarErrorNum;
    }

    public void setGrammarList(List<GrammarListBean> grammarList) {
        this.grammarList = grammarList;
    }

    public void setGrammarNum(int grammarNum) {
        this.grammarNum = grammarNum;
    }

    public void setIsShowReward(String isShowReward) {
        this.isShowReward = isShowReward;
    }

    public void setMasterSpends(int masterSpends) {
        this.masterSpends = masterSpends;
    }

    public void setPointEnd(int pointEnd) {
        this.pointEnd = pointEnd;
    }

    public void setPointStart(int pointStart) {
        this.pointStart = pointStart;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public void setTfRate(double tfRate) {
        this.tfRate = tfRate;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public static final Creator<GrammarReportBean> CREATOR = new Creator<GrammarReportBean>() {
        @Override
        public GrammarReportBean createFromParcel(Parcel in) {
            return new GrammarReportBean(in);
        }

        @Override
        public GrammarReportBean[] newArray(int size) {
            return new GrammarReportBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: one string, one double, seven ints, one string, then the typed list. The
        // constructor and readFromParcel both depend on this order.
        dest.writeString(titleName);
        dest.writeDouble(tfRate);
        dest.writeInt(pointStart);
        dest.writeInt(pointEnd);
        dest.writeInt(masterSpends);
        dest.writeInt(successNum);
        dest.writeInt(errorNum);
        dest.writeInt(grammarNum);
        dest.writeInt(grammarErrorNum);
        dest.writeString(isShowReward);
        dest.writeTypedList(grammarList);
    }
}
