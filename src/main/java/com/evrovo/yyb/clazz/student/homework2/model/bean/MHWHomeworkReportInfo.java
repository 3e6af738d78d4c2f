/*
 * Carries one homework report entry (identifying and date strings, a block of integer values and
 * three trailing strings) so Android can pass it between components inside a Parcel. The protected
 * Parcel constructor and writeToParcel form a matched pair: both visit the seventeen fields in one
 * fixed sequence, and a change to the order on one side must be made on the other. CREATOR is what
 * Android uses to rebuild instances, including the elements of the typed list inside
 * MHWHomeworkReportResp. The getters and setters store and return values as given, with no checks.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MHWHomeworkReportInfo implements Parcelable {
    /**
     * Android looks this field up by name when unparceling, so it must stay public, static and
     * named CREATOR; createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<MHWHomeworkReportInfo> CREATOR = new Parcelable.Creator<MHWHomeworkReportInfo>() {
        @Override
        public MHWHomeworkReportInfo createFromParcel(Parcel source) {
            return new MHWHomeworkReportInfo(source);
        }

        @Override
        public MHWHomeworkReportInfo[] newArray(int size) {
            // Allocates an array of the requested length with every slot null; the caller fills
            // it.
            return new MHWHomeworkReportInfo[size];
        }
    };

    private String id;
    private String subject;
    private String name;
    private String dateStr;
    private int seeStatus;
    private String startDateStr;
    private String endDateStr;
    private int finishRate;//完成率
    private int finishContrast;//完成率上升还是下降
    private int questionNum;
    private int tfRate;
    private int tfRateContrast;//正确率上升还是下降
    private int costSecond;//耗时
    private int costSecondRate;
    private String rtType;
    private String havNew;
    private String mineVal;

    /**
     * Leaves every string null and every int 0, so an instance built here and parcelled unchanged
     * round-trips as nulls and zeros.
     */
    public MHWHomeworkReportInfo() {
    }

    /**
     * A Parcel stores no field names, only values in sequence, so each read must match the type
     * and position of the corresponding write; if seeStatus were read before dateStr, the int
     * would be taken from string data and every later field would shift.
     */
    protected MHWHomeworkReportInfo(Parcel in) {
        this.id = in.readString();
        this.subject = in.readString();
        this.name = in.readString();
        this.dateStr = in.readString();
        this.seeStatus = in.readInt();
        this.startDateStr = in.readString();
        this.endDateStr = in.readString();
        // The eight ints from finishRate to costSecondRate are contiguous, so swapping two of
        // these reads would silently exchange their values, since nothing checks which int is
        // which.
        this.finishRate = in.readInt();
        this.finishContrast = in.readInt();
        this.questionNum = in.readInt();
        this.tfRate = in.readInt();
        this.tfRateContrast = in.readInt();
        this.costSecond = in.readInt();
        this.costSecondRate = in.readInt();
        // The three trailing strings must be read last because writeToParcel writes them after all
        // the ints.
        this.rtType = in.readString();
        this.havNew = in.readString();
        this.mineVal = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written with a null marker and readString returns null for it, so unset
        // text fields survive the round trip as null rather than as empty text.
        dest.writeString(this.id);
        dest.writeString(this.subject);
        dest.writeString(this.name);
        dest.writeString(this.dateStr);
        dest.writeInt(this.seeStatus);
        dest.writeString(this.startDateStr);
        dest.writeString(this.endDateStr);
        // Values are written without any range check, so a negative or oversized int is carried
        // through unchanged.
        dest.writeInt(this.finishRate);
        dest.writeInt(this.finishContrast);
        dest.writeInt(this.questionNum);
        dest.writeInt(this.tfRate);
        dest.writeInt(this.tfRateContrast);
        dest.writeInt(this.costSecond);
        dest.writeInt(this.costSecondRate);
        dest.writeString(this.rtType);
        dest.writeString(this.havNew);
        dest.writeString(this.mineVal);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public int getSeeStatus() {
        return seeStatus;
    }

    public void setSeeStatus(int seeStatus) {
        this.seeStatus = seeStatus;
    }

    public String getStartDateStr() {
        return startDateStr;
    }

    public void setStartDateStr(String startDateStr) {
        this.startDateStr = startDateStr;
    }

    public String getEndDateStr() {
        return endDateStr;
    }

    public void setEndDateStr(String endDateStr) {
        this.endDateStr = endDateStr;
    }

    public int getFinishRate() {
        return finishRate;
    }

    /**
     * Stores the value as given; no bounds are enforced here.
     */
    public void setFinishRate(int finishRate) {
        this.finishRate = finishRate;
    }

    public int getFinishContrast() {
        return finishContrast;
    }

    public void setFinishContrast(int finishContrast) {
        this.finishContrast = finishContrast;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getTfRate() {
        return tfRate;
    }

    public void setTfRate(int tfRate) {
        this.tfRate = tfRate;
    }

    public int getTfRateContrast() {
        return tfRateContrast;
    }

    public void setTfRateContrast(int tfRateContrast) {
        this.tfRateContrast = tfRateContrast;
    }

    public int getCostSecond() {
        return costSecond;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public int getCostSecondRate() {
        return costSecondRate;
    }

    public void setCostSecondRate(int costSecondRate) {
        this.costSecondRate = costSecondRate;
    }

    public String getRtType() {
        return rtType;
    }

    public void setRtType(String rtType) {
        this.rtType = rtType;
    }

    public String getHavNew() {
        return havNew;
    }

    public void setHavNew(String havNew) {
        this.havNew = havNew;
    }

    public String getMineVal() {
        return mineVal;
    }

    public void setMineVal(String mineVal) {
        this.mineVal = mineVal;
    }
}
