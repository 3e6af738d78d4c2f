/*
 * Bundles the text shown on a shared holiday-plan card as strings and makes it Parcelable:
 * character text, heading, plan, day count in two forms, achieved amount, share time, avatar,
 * name, a type marker and an id. Every field is written and read as a string in one fixed order.
 * Three places walk that order: writeToParcel, readFromParcel and the Parcel constructor used by
 * CREATOR. Adding a field means inserting it at the same position in all three.
 */
package com.evrovo.framework.dialog.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareHolidayPlanDataBean implements Parcelable{
    private String zhVal;//汉字
    private String headVal;//标题
    private String planVal;//假期规划
    private String daysVal;//假期天数
    private String enVal;//英文天数
    private String quantityVal;//达成量
    private String shareDate;//分享时间
    private String photo;//头像
    private String name;//名字
    private String type;//标志
    /**
     * Written and read last in every parcel path, after type.
     */
    private String id;

    /**
     * The only public constructor; all fields start null and are filled by the setters.
     */
    public ShareHolidayPlanDataBean() {

    }

    public String getZhVal() {
        return zhVal;
    }

    public void setZhVal(String zhVal) {
        this.zhVal = zhVal;
    }

    public String getHeadVal() {
        return headVal;
    }

    public void setHeadVal(String headVal) {
        this.headVal = headVal;
    }

    public String getPlanVal() {
        return planVal;
    }

    public void setPlanVal(String planVal) {
        this.planVal = planVal;
    }

    public String getDaysVal() {
        return daysVal;
    }

    public void setDaysVal(String daysVal) {
        this.daysVal = daysVal;
    }

    public String getEnVal() {
        return enVal;
    }

    public void setEnVal(String enVal) {
        this.enVal = enVal;
    }

    public String getQuantityVal() {
        return quantityVal;
    }

    public void setQuantityVal(String quantityVal) {
        this.quantityVal = quantityVal;
    }

    public String getShareDate() {
        return shareDate;
    }

    public void setShareDate(String shareDate) {
        this.shareDate = shareDate;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.zhVal);
        dest.writeString(this.headVal);
        dest.writeString(this.planVal);
        dest.writeString(this.daysVal);
        dest.writeString(this.enVal);
        dest.writeString(this.quantityVal);
        dest.writeString(this.shareDate);
        dest.writeString(this.photo);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.id);
    }

    /**
     * Lets a caller refill an existing instance instead of creating one; it must read the same
     * eleven strings in the same order as writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.zhVal = source.readString();
        this.headVal = source.readString();
        this.planVal = source.readString();
        this.daysVal = source.readString();
        this.enVal = source.readString();
        this.quantityVal = source.readString();
        this.shareDate = source.readString();
        this.photo = source.readString();
        this.name = source.readString();
        this.type = source.readString();
        this.id = source.readString();
    }

    /**
     * Repeats readFromParcel for construction; keep both in step with writeToParcel.
     */
    protected ShareHolidayPlanDataBean(Parcel in) {
        this.zhVal = in.readString();
        this.headVal = in.readString();
        this.planVal = in.readString();
        this.daysVal = in.readString();
        this.enVal = in.readString();
        this.quantityVal = in.readString();
        this.shareDate = in.readString();
        this.photo = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.id = in.readString();
    }

    /**
     * 0, as the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected constructor; newArray allocates an all-null array.
     */
    public static final Creator<ShareHolidayPlanDataBean> CREATOR = new Creator<ShareHolidayPlanDataBean>() {
        @Override
        public ShareHolidayPlanDataBean createFromParcel(Parcel source) {
            return new ShareHolidayPlanDataBean(source);
        }

        @Override
        public ShareHolidayPlanDataBean[] newArray(int size) {
            return new ShareHolidayPlanDataBean[size];
        }
    };

    public String getId() {
        return id;
    }

    /**
     * No constructor takes the id, so it is set here separately; it is still carried in the
     * parcel.
     */
    public void setId(String id) {
        this.id = id;
    }
}
