/*
 * Holds one scored attempt at a word activity: identifiers, question counts, time spent, a right
 * rate, a best flag, two more counters named totalNum and number, and the list of error words. The
 * model layer parses it from a server reply with fastjson, and it moves between Android components
 * through Parcel, where writeToParcel and the Parcel constructor must keep the same field order
 * and the same types.
 */
package com.evrovo.activities.words.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResultBean implements Parcelable {

    private String id;

    private String activityId;

    private String userId;
    private int totalQuesCount;

    /**
     * Under JavaBeans naming, the accessors isBest() and setBest() describe a property called
     * best, not isBest.
     */
    private boolean isBest;

    private int spendSeconds;

    private double rightRate;

    private int successQuesCount;

    private int faildQuesCount;
    private int totalNum;
    private int number;

    /**
     * May be null; Parcel returns a null list as null and any other list as a new ArrayList
     * holding the same strings.
     */
    private List<String> errorWords;

    public ResultBean() {

    }

    /**
     * Reads back in the order writeToParcel wrote: three strings, one int, the best flag as a
     * single byte where any nonzero value means true, then an int, a double, four more ints and
     * finally the string list. A field whose type changes must change on both sides, since reading
     * an int where a double was written misaligns every value after it.
     */
    protected ResultBean(Parcel in) {
        id = in.readString();
        activityId = in.readString();
        userId = in.readString();
        totalQuesCount = in.readInt();
        isBest = in.readByte() != 0;
        spendSeconds = in.readInt();
        rightRate = in.readDouble();
        successQuesCount = in.readInt();
        faildQuesCount = in.readInt();
        totalNum = in.readInt();
        number = in.readInt();
        errorWords = in.createStringArrayList();
    }

    public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
        @Override
        public ResultBean createFromParcel(Parcel in) {
            return new ResultBean(in);
        }

        @Override
        public ResultBean[] newArray(int size) {
            return new ResultBean[size];
        }
    };

    public String getActivityId() {
        return activityId;
    }

    public List<String> getErrorWords() {
        return errorWords;
    }

    public int getFaildQuesCount() {
        return faildQuesCount;
    }

    public String getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public double getRightRate() {
        return rightRate;
    }

    public int getSpendSeconds() {
        return spendSeconds;
    }

    public int getSuccessQuesCount() {
        return successQuesCount;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getTotalQuesCount() {
        return totalQuesCount;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isBest() {
        return isBest;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setBest(boolean best) {
        isBest = best;
    }

    public void setErrorWords(List<String> errorWords) {
        this.errorWords = errorWords;
    }

    public void setFaildQuesCount(int faildQuesCount) {
        this.faildQuesCount = faildQuesCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRightRate(double rightRate) {
        this.rightRate = rightRate;
    }

    public void setSpendSeconds(int spendSeconds) {
        this.spendSeconds = spendSeconds;
    }

    public void setSuccessQuesCount(int successQuesCount) {
        this.successQuesCount = successQuesCount;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalQuesCount(int totalQuesCount) {
        this.totalQuesCount = totalQuesCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are parcelled; only strings, numbers and a string
        // list are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(activityId);
        dest.writeString(userId);
        dest.writeInt(totalQuesCount);
        // The flag is stored as byte 1 for true and 0 for false, which the constructor's nonzero
        // test turns back into the same boolean.
        dest.writeByte((byte) (isBest ? 1 : 0));
        dest.writeInt(spendSeconds);
        dest.writeDouble(rightRate);
        dest.writeInt(successQuesCount);
        dest.writeInt(faildQuesCount);
        dest.writeInt(totalNum);
        dest.writeInt(number);
        dest.writeStringList(errorWords);
    }
}
