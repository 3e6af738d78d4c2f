/*
 * Holds one homework package for the holiday assignment list and carries it between screens as a
 * Parcelable. writeToParcel and the protected Parcel constructor keep one fixed field order: two
 * strings, two ints, an int, a string, two ints, the typed detail list, then the selected flag as
 * a byte. CREATOR calls that constructor, and the nested detail items are rebuilt through
 * DetailListBean.CREATOR. Getters and setters are plain field access with no checks.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 作业包 to choose when assigning holiday homework: name, minutes and question count, its kind (packageType 0 or 1, type), the holiday and order it belongs to, its details, and whether it is picked.
 */
public class HolidayWorkPackageData implements Parcelable {

    private String id;
    private String name;
    private int finishTime;
    private int subjectCount;
    private int type;
    private String holidayId;
    private int packageType;
    private int sort;
    /**
     * Parcelled with writeTypedList and rebuilt by createTypedArrayList, so a null list arrives as
     * null and an empty list as an empty list.
     */
    private List<DetailListBean> detailList;
    /**
     * Parcel has no boolean write here, so it travels as a byte: 1 for true and 0 for false; on
     * reading, any non-zero byte counts as true.
     */
    private boolean selected;

    public HolidayWorkPackageData() {
    }

    /**
     * The reads follow writeToParcel one for one; the types must line up as well as the order,
     * because a readInt against a written string shifts every later field.
     */
    protected HolidayWorkPackageData(Parcel in) {
        id = in.readString();
        name = in.readString();
        finishTime = in.readInt();
        subjectCount = in.readInt();
        type = in.readInt();
        holidayId = in.readString();
        packageType = in.readInt();
        sort = in.readInt();
        // Needs DetailListBean.CREATOR to rebuild each element; this read must come after sort and
        // before the selected byte, as in writeToParcel.
        detailList = in.createTypedArrayList(DetailListBean.CREATOR);
        selected = in.readByte() != 0;
    }

    public static final Creator<HolidayWorkPackageData> CREATOR = new Creator<HolidayWorkPackageData>() {
        @Override
        public HolidayWorkPackageData createFromParcel(Parcel in) {
            return new HolidayWorkPackageData(in);
        }

        @Override
        public HolidayWorkPackageData[] newArray(int size) {
            return new HolidayWorkPackageData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(finishTime);
        dest.writeInt(subjectCount);
        dest.writeInt(type);
        dest.writeString(holidayId);
        dest.writeInt(packageType);
        dest.writeInt(sort);
        dest.writeTypedList(detailList);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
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

    public int getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public void setSubjectCount(int subjectCount) {
        this.subjectCount = subjectCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHolidayId() {
        return holidayId;
    }

    public void setHolidayId(String holidayId) {
        this.holidayId = holidayId;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailListBean> detailList) {
        this.detailList = detailList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
