/*
 * Holds one item of the weaknesses list: five strings, six int counters, the string havNew, and
 * then the ints minePoint and itemType. Android can carry it inside a Parcel, for example as an
 * element of MHWWeaknessesResp's typed list. The Parcel constructor and writeToParcel walk the
 * fourteen fields in the same order, and that shared order is the only thing linking each written
 * value to its field. Accessors store and return values without checks.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

//查漏补缺的作业信息
public class MHWWeaknessesInfo implements Parcelable {
    public static final Parcelable.Creator<MHWWeaknessesInfo> CREATOR = new Parcelable.Creator<MHWWeaknessesInfo>() {
        @Override
        public MHWWeaknessesInfo createFromParcel(Parcel source) {
            return new MHWWeaknessesInfo(source);
        }

        @Override
        public MHWWeaknessesInfo[] newArray(int size) {
            return new MHWWeaknessesInfo[size];
        }
    };
    private String id;
    private String name;
    private String dateStr;
    private String startDateStr;
    private String endDateStr;
    private int dcdyNum;
    private int dcdyFinshNum;
    private int highfyNum;
    private int highfyFinishNum;
    private int weakNum;
    private int weakFinshNum;
    private String havNew;
    private int minePoint;
    private int itemType;

    public MHWWeaknessesInfo() {
    }

    /**
     * Parcel data has no field names; each read must match the type and position of its write, or
     * every later field is misread.
     */
    protected MHWWeaknessesInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.dateStr = in.readString();
        this.startDateStr = in.readString();
        this.endDateStr = in.readString();
        // The six ints from dcdyNum to weakFinshNum are contiguous, so swapping two of these reads
        // would exchange their values silently, since nothing checks which count is which.
        this.dcdyNum = in.readInt();
        this.dcdyFinshNum = in.readInt();
        this.highfyNum = in.readInt();
        this.highfyFinishNum = in.readInt();
        this.weakNum = in.readInt();
        this.weakFinshNum = in.readInt();
        // havNew is a string sitting between two runs of ints; moving it on only one side would
        // make readString consume int data and shift every field after it.
        this.havNew = in.readString();
        this.minePoint = in.readInt();
        // itemType is read last, matching its final position in writeToParcel.
        this.itemType = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written with a null marker and read back as null, so unset text fields
        // stay null after the round trip.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.dateStr);
        dest.writeString(this.startDateStr);
        dest.writeString(this.endDateStr);
        dest.writeInt(this.dcdyNum);
        dest.writeInt(this.dcdyFinshNum);
        dest.writeInt(this.highfyNum);
        dest.writeInt(this.highfyFinishNum);
        dest.writeInt(this.weakNum);
        dest.writeInt(this.weakFinshNum);
        dest.writeString(this.havNew);
        dest.writeInt(this.minePoint);
        // itemType is written as a plain int; no set of allowed values is enforced here.
        dest.writeInt(this.itemType);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getDcdyNum() {
        return dcdyNum;
    }

    public void setDcdyNum(int dcdyNum) {
        this.dcdyNum = dcdyNum;
    }

    public int getDcdyFinshNum() {
        return dcdyFinshNum;
    }

    public void setDcdyFinshNum(int dcdyFinshNum) {
        this.dcdyFinshNum = dcdyFinshNum;
    }

    public int getHighfyNum() {
        return highfyNum;
    }

    public void setHighfyNum(int highfyNum) {
        this.highfyNum = highfyNum;
    }

    public int getHighfyFinishNum() {
        return highfyFinishNum;
    }

    public void setHighfyFinishNum(int highfyFinishNum) {
        this.highfyFinishNum = highfyFinishNum;
    }

    public int getWeakNum() {
        return weakNum;
    }

    public void setWeakNum(int weakNum) {
        this.weakNum = weakNum;
    }

    public int getWeakFinshNum() {
        return weakFinshNum;
    }

    public void setWeakFinshNum(int weakFinshNum) {
        this.weakFinshNum = weakFinshNum;
    }

    public String getHavNew() {
        return havNew;
    }

    public void setHavNew(String havNew) {
        this.havNew = havNew;
    }

    public int getMinePoint() {
        return minePoint;
    }

    public void setMinePoint(int minePoint) {
        this.minePoint = minePoint;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        // Stores any int as given; nothing here validates it.
        this.itemType = itemType;
    }
}
