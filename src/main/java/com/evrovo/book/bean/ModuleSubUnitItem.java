/*
 * Holds the properties of one sub-unit entry as a mutable bean and lets it travel between Android
 * components as a Parcelable. Data enters either through the no-argument constructor plus setters,
 * or through the Parcel constructor that CREATOR invokes; writeToParcel produces the matching
 * stream. The read and write sequences cover twenty fields and must change together whenever a
 * field is added, removed or reordered. setThemeUrl is the only setter that transforms its input;
 * every other accessor stores or returns its field unchanged.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class ModuleSubUnitItem implements Parcelable {
    private String oralunitId;
    private String quantity;
    private String typeStr; // 题目类型
    private int answerTime;    // 答题时长
    private int arranged;
    private String language;
    /**
     * Parceled as one byte, 1 for true and 0 for false; reading back treats any nonzero byte as
     * true.
     */
    private boolean hasTalk;

    private String name;
    private String chapterNo;
    private String parentId;
    private String unitId;
    private String unitConfigId;
    private String pType;
    private String sType;
    private String themeUrl;
    private String list;
    private String id;
    private String score;
    private String isState;
    private String mChapterPage;// 章节页码

    /**
     * Stores what Common.getOssUrl returns for the argument, not the argument itself, so
     * getThemeUrl yields the converted value; the Parcel constructor assigns themeUrl directly, so
     * a parcel round trip does not convert it a second time.
     */
    public void setThemeUrl(String themeUrl) {
        this.themeUrl = Common.getOssUrl(themeUrl);
    }

    /**
     * Leaves every field at its Java default (null, 0 or false) until the setters fill it.
     */
    public ModuleSubUnitItem() {
    }

    /**
     * Parcel data carries no field names, so this constructor must read the same types in the same
     * sequence writeToParcel writes them; swapping two entries, or reading an int where a string
     * was written, shifts or corrupts every later field.
     */
    protected ModuleSubUnitItem(Parcel in) {
        oralunitId = in.readString();
        quantity = in.readString();
        typeStr = in.readString();
        answerTime = in.readInt();
        arranged = in.readInt();
        language = in.readString();
        hasTalk = in.readByte() != 0;
        name = in.readString();
        chapterNo = in.readString();
        parentId = in.readString();
        unitId = in.readString();
        unitConfigId = in.readString();
        pType = in.readString();
        sType = in.readString();
        themeUrl = in.readString();
        list = in.readString();
        id = in.readString();
        score = in.readString();
        isState = in.readString();
        mChapterPage = in.readString();
    }

    /**
     * Android rebuilds instances through this static field, which must be named CREATOR; newArray
     * only allocates an array of the requested size filled with nulls.
     */
    public static final Creator<ModuleSubUnitItem> CREATOR = new Creator<ModuleSubUnitItem>() {
        @Override
        public ModuleSubUnitItem createFromParcel(Parcel in) {
            return new ModuleSubUnitItem(in);
        }

        @Override
        public ModuleSubUnitItem[] newArray(int size) {
            return new ModuleSubUnitItem[size];
        }
    };

    public int getAnswerTime() {
        return answerTime;
    }

    public int getArranged() {
        return arranged;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public String getChapterPage() {
        return mChapterPage;
    }

    public String getId() {
        return id;
    }

    public String getIsState() {
        return isState;
    }

    public String getLanguage() {
        return language;
    }

    public String getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getOralunitId() {
        return oralunitId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getScore() {
        return score;
    }

    public String getThemeUrl() {
        return themeUrl;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getUnitConfigId() {
        return unitConfigId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getpType() {
        return pType;
    }

    public String getsType() {
        return sType;
    }

    public boolean isHasTalk() {
        return hasTalk;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public void setArranged(int arranged) {
        this.arranged = arranged;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public void setChapterPage(String chapterPage) {
        this.mChapterPage = chapterPage;
    }

    public void setHasTalk(boolean hasTalk) {
        this.hasTalk = hasTalk;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsState(String isState) {
        this.isState = isState;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setList(String list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOralunitId(String oralunitId) {
        this.oralunitId = oralunitId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public void setUnitConfigId(String unitConfigId) {
        this.unitConfigId = unitConfigId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the read order of the Parcel constructor exactly; flags goes unused because every
     * value is a string, an int or a single byte, with no nested Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oralunitId);
        dest.writeString(quantity);
        dest.writeString(typeStr);
        dest.writeInt(answerTime);
        dest.writeInt(arranged);
        dest.writeString(language);
        dest.writeByte((byte) (hasTalk ? 1 : 0));
        dest.writeString(name);
        dest.writeString(chapterNo);
        dest.writeString(parentId);
        dest.writeString(unitId);
        dest.writeString(unitConfigId);
        dest.writeString(pType);
        dest.writeString(sType);
        dest.writeString(themeUrl);
        dest.writeString(list);
        dest.writeString(id);
        dest.writeString(score);
        dest.writeString(isState);
        dest.writeString(mChapterPage);
    }
}
