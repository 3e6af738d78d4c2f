/*
 * Wraps one unit's checkpoint list with navigation data and a speed rate, and passes it through an
 * Android Parcel. The navigation data is the previous, next and current unit ids, the current
 * unit's name, short name and index, and the total unit count. The list is nested with
 * writeTypedList and rebuilt with EasyWordLadderInfo.CREATOR, so the element layout is owned by
 * that class. getShortUnitName is the one getter with logic: when no short name was supplied, it
 * derives one from the current unit name without storing it.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * 巧学关卡列表响应
 */

public class EasyWordLadderResp implements Parcelable {

    private float mSpeedRate; //闯关加速比率
    private String mLastUnitId; //上一个单元id
    private String mNextUnitId; //下一个单元id
    private String mCurrentUnitId; //当前单元id
    private String mCurrentUnitName; //当前单元的名称
    private String mShortUnitName; //当前单元短名称
    private int mCurrentUnitSort;//当前单元index
    private int mTotalUnitNum;//总单元数量
    private List<EasyWordLadderInfo> mQiaoxueCheckpointList; //巧学关卡列表

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.mSpeedRate);
        dest.writeString(this.mLastUnitId);
        dest.writeString(this.mNextUnitId);
        dest.writeString(mCurrentUnitId);
        dest.writeString(this.mCurrentUnitName);
        dest.writeString(this.mShortUnitName);
        dest.writeInt(mCurrentUnitSort);
        dest.writeInt(mTotalUnitNum);
        // The list goes last. Elements are written without their class name, so the reader must
        // name the element type through its CREATOR; a null list reads back as null.
        dest.writeTypedList(this.mQiaoxueCheckpointList);
    }

    public void readFromParcel(Parcel source) {
        this.mSpeedRate = source.readFloat();
        this.mLastUnitId = source.readString();
        this.mNextUnitId = source.readString();
        mCurrentUnitId = source.readString();
        this.mCurrentUnitName = source.readString();
        this.mShortUnitName = source.readString();
        mCurrentUnitSort = source.readInt();
        mTotalUnitNum = source.readInt();
        this.mQiaoxueCheckpointList = source.createTypedArrayList(EasyWordLadderInfo.CREATOR);
    }

    public EasyWordLadderResp() {
    }

    /**
     * Must mirror writeToParcel exactly, including the float first and the list last.
     */
    protected EasyWordLadderResp(Parcel in) {
        this.mSpeedRate = in.readFloat();
        this.mLastUnitId = in.readString();
        this.mNextUnitId = in.readString();
        mCurrentUnitId = in.readString();
        this.mCurrentUnitName = in.readString();
        this.mShortUnitName = in.readString();
        mCurrentUnitSort = in.readInt();
        mTotalUnitNum = in.readInt();
        this.mQiaoxueCheckpointList = in.createTypedArrayList(EasyWordLadderInfo.CREATOR);
    }

    public static final Creator<EasyWordLadderResp> CREATOR = new Creator<EasyWordLadderResp>() {
        @Override
        public EasyWordLadderResp createFromParcel(Parcel source) {
            return new EasyWordLadderResp(source);
        }

        @Override
        public EasyWordLadderResp[] newArray(int size) {
            return new EasyWordLadderResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCurrentUnitId() {
        return mCurrentUnitId;
    }

    public void setCurrentUnitId(String currentUnitId) {
        mCurrentUnitId = currentUnitId;
    }

    public String getCurrentUnitName() {
        return mCurrentUnitName;
    }

    public void setCurrentUnitName(String currentUnitName) {
        mCurrentUnitName = currentUnitName;
    }

    public int getCurrentUnitSort() {
        return mCurrentUnitSort;
    }

    public void setCurrentUnitSort(int currentUnitSort) {
        mCurrentUnitSort = currentUnitSort;
    }

    public String getLastUnitId() {
        return mLastUnitId;
    }

    public void setLastUnitId(String lastUnitId) {
        mLastUnitId = lastUnitId;
    }

    public String getNextUnitId() {
        return mNextUnitId;
    }

    public void setNextUnitId(String nextUnitId) {
        mNextUnitId = nextUnitId;
    }

    public List<EasyWordLadderInfo> getQiaoxueCheckpointList() {
        return mQiaoxueCheckpointList;
    }

    public void setQiaoxueCheckpointList(List<EasyWordLadderInfo> qiaoxueCheckpointList) {
        mQiaoxueCheckpointList = qiaoxueCheckpointList;
    }

    /**
     * Returns the stored short name unless it is null or empty. In that case, if the current name
     * is non-empty, it returns the first six characters of that name, or the whole name when it is
     * shorter. For example, "Unit1Fruit" gives "Unit1F" and "Pets" gives "Pets". If both names are
     * empty, the stored null or empty value is returned. The derived name is never saved, so
     * writeToParcel still writes the original short name.
     */
    public String getShortUnitName() {
        if(TextUtils.isEmpty(mShortUnitName)){
            //系统自动生成短一点的名称
            if(!TextUtils.isEmpty(mCurrentUnitName)){
                try {
                    // The end index is capped at the length, so a name of six characters or fewer
                    // comes back whole.
                    return mCurrentUnitName.substring(0,mCurrentUnitName.length() > 6 ? 6 : mCurrentUnitName.length());
                }catch (Throwable t){}
            }
        }
        return mShortUnitName;
    }

    public void setShortUnitName(String shortUnitName) {
        mShortUnitName = shortUnitName;
    }

    public float getSpeedRate() {
        return mSpeedRate;
    }

    public void setSpeedRate(float speedRate) {
        mSpeedRate = speedRate;
    }

    public int getTotalUnitNum() {
        return mTotalUnitNum;
    }

    public void setTotalUnitNum(int totalUnitNum) {
        mTotalUnitNum = totalUnitNum;
    }
}
