/*
 * Holds the strings tf, studentResult and sysResult, an int costSecond, a float tfRateDou and a
 * string qnIdsStr, and carries them through a Parcel. The Parcel constructor and writeToParcel
 * visit the six fields in one shared order: three strings, an int, a float, then a string.
 * Changing a field's type or position requires changing both sides together.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作业题目的答题结果
 */
public class MHWWeaknessesAnswerInfo implements Parcelable {
    public static final Parcelable.Creator<MHWWeaknessesAnswerInfo> CREATOR = new Parcelable.Creator<MHWWeaknessesAnswerInfo>() {
        @Override
        public MHWWeaknessesAnswerInfo createFromParcel(Parcel source) {
            return new MHWWeaknessesAnswerInfo(source);
        }

        @Override
        public MHWWeaknessesAnswerInfo[] newArray(int size) {
            return new MHWWeaknessesAnswerInfo[size];
        }
    };
    private String tf;
    private String studentResult;
    private String sysResult;
    private int costSecond;
    /**
     * Parcelled with writeFloat and readFloat; changing the field to double would require
     * switching both calls to writeDouble and readDouble at the same time.
     */
    private float tfRateDou;
    private String qnIdsStr;

    public MHWWeaknessesAnswerInfo() {
    }

    /**
     * Reads follow the write order exactly; the three leading strings can be swapped undetected,
     * since all are strings.
     */
    protected MHWWeaknessesAnswerInfo(Parcel in) {
        this.tf = in.readString();
        this.studentResult = in.readString();
        this.sysResult = in.readString();
        this.costSecond = in.readInt();
        // Must line up with writeFloat; reading this slot as an int would yield the float's raw
        // bits rather than its value.
        this.tfRateDou = in.readFloat();
        // qnIdsStr is the last value in the parcel for this class.
        this.qnIdsStr = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tf);
        dest.writeString(this.studentResult);
        dest.writeString(this.sysResult);
        dest.writeInt(this.costSecond);
        dest.writeFloat(this.tfRateDou);
        dest.writeString(this.qnIdsStr);
    }

    public String getTf() {
        return tf;
    }

    public void setTf(String tf) {
        this.tf = tf;
    }

    public String getStudentResult() {
        return studentResult;
    }

    public void setStudentResult(String studentResult) {
        this.studentResult = studentResult;
    }

    public String getSysResult() {
        return sysResult;
    }

    public void setSysResult(String sysResult) {
        this.sysResult = sysResult;
    }

    public int getCostSecond() {
        return costSecond;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public float getTfRateDou() {
        return tfRateDou;
    }

    public void setTfRateDou(float tfRateDou) {
        this.tfRateDou = tfRateDou;
    }

    public String getQnIdsStr() {
        return qnIdsStr;
    }

    public void setQnIdsStr(String qnIdsStr) {
        this.qnIdsStr = qnIdsStr;
    }
}
