/*
 * One wrong-question entry with an id, a chapter name, a fail count and a creation time, plus a
 * selection flag. The Parcel constructor, writeToParcel and readFromParcel handle the five fields
 * in the same order. Because the checked flag is included, a selection survives being passed
 * through a Parcel.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description 错题信息
 */

public class MAWrongTopicInfo implements Parcelable {

    private String mId;// 错题ID
    private String mChapterName;// 课时名称
    private int mFailCount;// 错题数量
    private long mCreateDate;// 做题日期(时间戳)

    /**
     * No constructor here sets it except the Parcel one, so new instances start unchecked.
     */
    private boolean isChecked; // 选中状态

    public MAWrongTopicInfo() {
    }

    protected MAWrongTopicInfo(Parcel in) {
        mId = in.readString();
        mChapterName = in.readString();
        mFailCount = in.readInt();
        mCreateDate = in.readLong();
        // Read as a byte; any non-zero value counts as checked.
        isChecked = in.readByte() != 0;
    }

    public static final Creator<MAWrongTopicInfo> CREATOR = new Creator<MAWrongTopicInfo>() {
        @Override
        public MAWrongTopicInfo createFromParcel(Parcel in) {
            return new MAWrongTopicInfo(in);
        }

        @Override
        public MAWrongTopicInfo[] newArray(int size) {
            return new MAWrongTopicInfo[size];
        }
    };

    public String getChapterName() {
        return mChapterName;
    }

    public void setChapterName(String chapterName) {
        mChapterName = chapterName;
    }

    public int getFailCount() {
        return mFailCount;
    }

    public void setFailCount(int failCount) {
        mFailCount = failCount;
    }

    public long getCreateDate() {
        return mCreateDate;
    }

    public void setCreateDate(long createDate) {
        mCreateDate = createDate;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mChapterName);
        dest.writeInt(mFailCount);
        dest.writeLong(mCreateDate);
        // Written last as 1 or 0; readers take it after the long date, so its position depends on
        // every field before it.
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    /**
     * Resets all five fields from the parcel, the checked flag included.
     */
    public void readFromParcel(Parcel in){
        mId = in.readString();
        mChapterName = in.readString();
        mFailCount = in.readInt();
        mCreateDate = in.readLong();
        isChecked = in.readByte() != 0;
    }
}
