/*
 * Holds one course unit on top of the inherited category fields: a unit id, a free flag string,
 * the unit's word list and a category-level free boolean. These values travel through an Android
 * Parcel. The parent's fields are always written and read first, through the super calls. This
 * class's four values follow in one fixed order, which writeToParcel, readFromParcel and the
 * Parcel constructor must all share.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 巧学课程单元列表
 */

public class EasyWordCategoryUnitInfo extends EasyWordCategoryInfo implements Parcelable {

    /**
     * Declared first but written last to the parcel. It is stored as byte 1 or 0 and read back as
     * true for any non-zero byte.
     */
    private boolean isCategoryFree;
    public boolean isCategoryFree() {
        return isCategoryFree;
    }
    public void setCategoryFree(boolean categoryFree) {
        this.isCategoryFree = categoryFree;
    }

    private String mUnitId; //单元id
    private String isFree; //1免费0收费
    private List<EasyWordWordInfo> mWordVoList; //单词列表

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeString(mUnitId);
        dest.writeString(isFree);
        // A null list is written as a null marker and comes back as null from
        // createTypedArrayList, not as an empty list.
        dest.writeTypedList(mWordVoList);
        dest.writeByte(isCategoryFree ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills an existing instance in the same order as the Parcel constructor. It relies on the
     * parent reading exactly what its writeToParcel wrote, so changing one side without the others
     * breaks the round trip.
     */
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        mUnitId = source.readString();
        isFree = source.readString();
        mWordVoList = source.createTypedArrayList(EasyWordWordInfo.CREATOR);
        isCategoryFree = source.readByte() != 0;
    }

    public static final Parcelable.Creator<EasyWordCategoryUnitInfo> CREATOR = new Parcelable.Creator<EasyWordCategoryUnitInfo>() {
        @Override
        public EasyWordCategoryUnitInfo createFromParcel(Parcel source) {
            return new EasyWordCategoryUnitInfo(source);
        }

        @Override
        public EasyWordCategoryUnitInfo[] newArray(int size) {
            return new EasyWordCategoryUnitInfo[size];
        }
    };

    public EasyWordCategoryUnitInfo() {
    }

    protected EasyWordCategoryUnitInfo(Parcel in) {
        super(in);
        this.mUnitId = in.readString();
        this.isFree = in.readString();
        this.mWordVoList = in.createTypedArrayList(EasyWordWordInfo.CREATOR);
        this.isCategoryFree = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public List<EasyWordWordInfo> getWordVoList() {
        return mWordVoList;
    }

    public void setWordVoList(List<EasyWordWordInfo> wordVoList) {
        mWordVoList = wordVoList;
    }
}
