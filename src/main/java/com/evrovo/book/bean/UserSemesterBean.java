/*
 * Holds one user's semester data as an Android Parcelable: a nested CouponBean, a nested
 * HeadDataBean, two strings and an int type. The outer bean writes the coupon first, then its own
 * scalar fields, then the head data, and each nested bean writes its own fields into the same
 * parcel. Each class has two read paths: the protected Parcel constructor that its CREATOR calls,
 * and a public readFromParcel that refills an existing instance. Both read paths must read fields
 * in exactly the order writeToParcel writes them. Only HeadDataBean's image setter changes the
 * value it is given.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

/**
 * Mutable holder whose getters return the stored references, so a caller that changes the returned
 * coupon or headData object changes the object held by this bean.
 */
public class UserSemesterBean implements Parcelable{

    private CouponBean coupon;
    private String drawVal;
    private String updateDate;
    /**
     * Stays 0 until a setter or a parcel read sets it, so parcelling a default-constructed bean
     * writes 0 and reads back 0.
     */
    private int type;
    private HeadDataBean headData;

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public String getDrawVal() {
        return drawVal;
    }

    public void setDrawVal(String drawVal) {
        this.drawVal = drawVal;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public HeadDataBean getHeadData() {
        return headData;
    }

    public void setHeadData(HeadDataBean headData) {
        this.headData = headData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only case this bit mask
        // reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes the class name before the fields and writes a null marker for a
        // null coupon, so an unset coupon comes back as null.
        dest.writeParcelable(this.coupon, flags);
        // These three scalars sit between the two nested objects, so both read paths must consume
        // them in this position after the coupon and before the head data.
        dest.writeString(this.drawVal);
        dest.writeString(this.updateDate);
        dest.writeInt(this.type);
        dest.writeParcelable(this.headData, flags);
    }

    /**
     * Refills this instance and mirrors the protected constructor step for step. If one of the
     * three methods is reordered without the others, later reads pick up the wrong bytes. For
     * example, swapping the drawVal and updateDate reads would silently exchange their values.
     */
    public void readFromParcel(Parcel source) {
        // The class loader lets the parcel resolve the class name written by writeParcelable and
        // find that class's CREATOR.
        this.coupon = source.readParcelable(CouponBean.class.getClassLoader());
        this.drawVal = source.readString();
        this.updateDate = source.readString();
        this.type = source.readInt();
        this.headData = source.readParcelable(HeadDataBean.class.getClassLoader());
    }

    /**
     * Leaves every reference field null and type at 0 until setters or readFromParcel fill them.
     */
    public UserSemesterBean() {
    }

    protected UserSemesterBean(Parcel in) {
        this.coupon = in.readParcelable(CouponBean.class.getClassLoader());
        this.drawVal = in.readString();
        this.updateDate = in.readString();
        this.type = in.readInt();
        this.headData = in.readParcelable(HeadDataBean.class.getClassLoader());
    }

    /**
     * Android looks up the public static field named CREATOR to rebuild instances, so it must keep
     * this exact name and type.
     */
    public static final Parcelable.Creator<UserSemesterBean> CREATOR = new Parcelable.Creator<UserSemesterBean>() {
        @Override
        public UserSemesterBean createFromParcel(Parcel source) {
            return new UserSemesterBean(source);
        }

        @Override
        public UserSemesterBean[] newArray(int size) {
            // Only allocates the array, and every slot starts as null.
            return new UserSemesterBean[size];
        }
    };

    /**
     * Coupon details nested inside the parent's parcel. Its int fields default to 0 and its
     * strings to null when nothing sets them.
     */
    public static class CouponBean implements Parcelable{

        private String id;
        private String name;
        private int denomination;
        private String couponType;
        private String couponCategory;
        private String thresholdType;
        private int thresholdValue;
        private String validType;
        private int validDay;
        private String userValidEndDate;

        public String getUserValidEndDate() {
            return userValidEndDate;
        }

        public void setUserValidEndDate(String userValidEndDate) {
            this.userValidEndDate = userValidEndDate;
        }

        /**
         * These two fields are declared after the others but are written and read last, after
         * userValidEndDate, because writeToParcel and not declaration order fixes the parcel
         * layout.
         */
        private String couponUserId;
        private String couponStatus;

        public String getCouponUserId() {
            return couponUserId;
        }

        public void setCouponUserId(String couponUserId) {
            this.couponUserId = couponUserId;
        }

        public String getCouponStatus() {
            return couponStatus;
        }

        public void setCouponStatus(String couponStatus) {
            this.couponStatus = couponStatus;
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

        public int getDenomination() {
            return denomination;
        }

        public void setDenomination(int denomination) {
            this.denomination = denomination;
        }

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getCouponCategory() {
            return couponCategory;
        }

        public void setCouponCategory(String couponCategory) {
            this.couponCategory = couponCategory;
        }

        public String getThresholdType() {
            return thresholdType;
        }

        public void setThresholdType(String thresholdType) {
            this.thresholdType = thresholdType;
        }

        public int getThresholdValue() {
            return thresholdValue;
        }

        public void setThresholdValue(int thresholdValue) {
            this.thresholdValue = thresholdValue;
        }

        public String getValidType() {
            return validType;
        }

        public void setValidType(String validType) {
            this.validType = validType;
        }

        public int getValidDay() {
            return validDay;
        }

        public void setValidDay(int validDay) {
            this.validDay = validDay;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes twelve values in a fixed order, with strings and ints interleaved. Reading
            // the wrong type at any position shifts every field after it.
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.denomination);
            dest.writeString(this.couponType);
            dest.writeString(this.couponCategory);
            dest.writeString(this.thresholdType);
            dest.writeInt(this.thresholdValue);
            dest.writeString(this.validType);
            dest.writeInt(this.validDay);
            dest.writeString(this.userValidEndDate);
            dest.writeString(this.couponUserId);
            dest.writeString(this.couponStatus);
        }

        /**
         * Must match writeToParcel and the Parcel constructor field for field, including the three
         * int positions.
         */
        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.name = source.readString();
            this.denomination = source.readInt();
            this.couponType = source.readString();
            this.couponCategory = source.readString();
            this.thresholdType = source.readString();
            this.thresholdValue = source.readInt();
            this.validType = source.readString();
            this.validDay = source.readInt();
            this.userValidEndDate = source.readString();
            this.couponUserId = source.readString();
            this.couponStatus = source.readString();
        }

        public CouponBean() {
        }

        protected CouponBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.denomination = in.readInt();
            this.couponType = in.readString();
            this.couponCategory = in.readString();
            this.thresholdType = in.readString();
            this.thresholdValue = in.readInt();
            this.validType = in.readString();
            this.validDay = in.readInt();
            this.userValidEndDate = in.readString();
            this.couponUserId = in.readString();
            this.couponStatus = in.readString();
        }

        public static final Parcelable.Creator<CouponBean> CREATOR = new Parcelable.Creator<CouponBean>() {
            @Override
            public CouponBean createFromParcel(Parcel source) {
                return new CouponBean(source);
            }

            @Override
            public CouponBean[] newArray(int size) {
                return new CouponBean[size];
            }
        };
    }

    /**
     * Head data nested inside the parent's parcel, written after the parent's scalar fields.
     */
    public static class HeadDataBean implements Parcelable {

        private String headPortraitId;
        private String userLevel;
        private String name;
        private String image;
        private String sex;
        private String cardImage;
        private int point;
        private String content;

        public String getHeadPortraitId() {
            return headPortraitId;
        }

        public void setHeadPortraitId(String headPortraitId) {
            this.headPortraitId = headPortraitId;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        // Stores the image as a full OSS URL
        public void setImage(String image) {
            this.image = Common.getOssUrl(image);
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getCardImage() {
            return cardImage;
        }

        public void setCardImage(String cardImage) {
            // Unlike image, cardImage is stored exactly as given.
            this.cardImage = cardImage;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.headPortraitId);
            dest.writeString(this.userLevel);
            dest.writeString(this.name);
            // Writes the stored image, which is the value setImage produced. Both read paths
            // assign the field directly, so a round trip does not pass the value through
            // Common.getOssUrl a second time.
            dest.writeString(this.image);
            dest.writeString(this.sex);
            dest.writeString(this.cardImage);
            // point is the only int here and sits seventh among the eight values, and both read
            // paths rely on that position.
            dest.writeInt(this.point);
            dest.writeString(this.content);
        }

        public void readFromParcel(Parcel source) {
            this.headPortraitId = source.readString();
            this.userLevel = source.readString();
            this.name = source.readString();
            // Assigns the field directly instead of calling setImage, so the parcelled value is
            // kept unchanged.
            this.image = source.readString();
            this.sex = source.readString();
            this.cardImage = source.readString();
            this.point = source.readInt();
            this.content = source.readString();
        }

        public HeadDataBean() {
        }

        protected HeadDataBean(Parcel in) {
            this.headPortraitId = in.readString();
            this.userLevel = in.readString();
            this.name = in.readString();
            // Reads image straight into the field for the same reason as in readFromParcel.
            this.image = in.readString();
            this.sex = in.readString();
            this.cardImage = in.readString();
            this.point = in.readInt();
            this.content = in.readString();
        }

        public static final Parcelable.Creator<HeadDataBean> CREATOR = new Parcelable.Creator<HeadDataBean>() {
            @Override
            public HeadDataBean createFromParcel(Parcel source) {
                return new HeadDataBean(source);
            }

            @Override
            public HeadDataBean[] newArray(int size) {
                return new HeadDataBean[size];
            }
        };
    }
}
