/*
 * Holds one page of records together with running totals (count, total time, days, average rate,
 * true and fail counts) and moves them through an Android Parcel. The Parcel constructor,
 * writeToParcel and readFromParcel all walk the ten fields in one fixed order: six totals, then
 * the record list, then the three paging ints. A field that is added, removed or moved must change
 * in all three places, or every later value is read from the wrong position. The list getter and
 * setter pass the list reference itself, so callers share it with this object.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MARecordResp implements Parcelable {

    private int mMentalNum;
    private int mMentalTotalTime;
    private int mTotalDay;
    /**
     * The only float here, so it is paired with writeFloat and readFloat at the same position on
     * both sides; changing its type means changing both calls.
     */
    private float mAvgRate;
    private int mTotalTrue;
    private int mTotalFail;
    /**
     * May be null: writeTypedList marks a null list, and createTypedArrayList then gives back null
     * rather than an empty list.
     */
    private List<MARecordDateInfo> mMentalRecordVoList;
    /**
     * The paging ints follow the list in the parcel, so they are read correctly only after the
     * whole list has been consumed.
     */
    private int mPages;
    private int mPageNum;
    private int mPageSize;

    public MARecordResp() {
    }

    /**
     * Called by CREATOR; reads in exactly the order writeToParcel writes.
     */
    protected MARecordResp(Parcel in) {
        mMentalNum = in.readInt();
        mMentalTotalTime = in.readInt();
        mTotalDay = in.readInt();
        mAvgRate = in.readFloat();
        mTotalTrue = in.readInt();
        mTotalFail = in.readInt();
        // Each element is rebuilt through MARecordDateInfo.CREATOR, so that type must also write
        // and read its own fields in matching order.
        mMentalRecordVoList = in.createTypedArrayList(MARecordDateInfo.CREATOR);
        mPages = in.readInt();
        mPageNum = in.readInt();
        mPageSize = in.readInt();
    }

    public static final Creator<MARecordResp> CREATOR = new Creator<MARecordResp>() {
        @Override
        public MARecordResp createFromParcel(Parcel in) {
            return new MARecordResp(in);
        }

        @Override
        public MARecordResp[] newArray(int size) {
            return new MARecordResp[size];
        }
    };

    public int getMentalNum() {
        return mMentalNum;
    }

    public void setMentalNum(int mentalNum) {
        mMentalNum = mentalNum;
    }

    public int getMentalTotalTime() {
        return mMentalTotalTime;
    }

    public void setMentalTotalTime(int mentalTotalTime) {
        mMentalTotalTime = mentalTotalTime;
    }

    public int getTotalDay() {
        return mTotalDay;
    }

    public void setTotalDay(int totalDay) {
        mTotalDay = totalDay;
    }

    public float getAvgRate() {
        return mAvgRate;
    }

    public void setAvgRate(float avgRate) {
        mAvgRate = avgRate;
    }

    public int getTotalTrue() {
        return mTotalTrue;
    }

    public void setTotalTrue(int totalTrue) {
        mTotalTrue = totalTrue;
    }

    public int getTotalFail() {
        return mTotalFail;
    }

    public void setTotalFail(int totalFail) {
        mTotalFail = totalFail;
    }

    public List<MARecordDateInfo> getMentalRecordVoList() {
        return mMentalRecordVoList;
    }

    public void setMentalRecordVoList(List<MARecordDateInfo> mentalRecordVoList) {
        mMentalRecordVoList = mentalRecordVoList;
    }

    public int getPages() {
        return mPages;
    }

    public void setPages(int pages) {
        mPages = pages;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMentalNum);
        dest.writeInt(mMentalTotalTime);
        dest.writeInt(mTotalDay);
        dest.writeFloat(mAvgRate);
        dest.writeInt(mTotalTrue);
        dest.writeInt(mTotalFail);
        // Writes a count, or -1 for null, then each element's own contents without a class name,
        // which is why the reader must supply the element CREATOR.
        dest.writeTypedList(mMentalRecordVoList);
        dest.writeInt(mPages);
        dest.writeInt(mPageNum);
        dest.writeInt(mPageSize);
    }

    /**
     * Refills an existing instance and replaces every field, the list reference included; it must
     * stay in step with the Parcel constructor.
     */
    public void readFromParcel(Parcel in){
        mMentalNum = in.readInt();
        mMentalTotalTime = in.readInt();
        mTotalDay = in.readInt();
        mAvgRate = in.readFloat();
        mTotalTrue = in.readInt();
        mTotalFail = in.readInt();
        mMentalRecordVoList = in.createTypedArrayList(MARecordDateInfo.CREATOR);
        mPages = in.readInt();
        mPageNum = in.readInt();
        mPageSize = in.readInt();
    }

}
