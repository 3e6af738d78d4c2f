/*
 * Holds one coupon record: two date strings plus a nested SysCoupon carrying name, content, image,
 * type, denomination and useThreshold. Both objects can be flattened into an Android Parcel and
 * rebuilt from it. The outer writeToParcel writes the two dates, then passes the inner object to
 * writeParcelable, which calls SysCoupon.writeToParcel. Reading runs the same steps through
 * CREATOR and the protected Parcel constructors, so each side must read fields in exactly the
 * order they were written.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCouponBean implements Parcelable {

    /**
     * Dates stay as the raw strings given to the setters; nothing here parses or checks their
     * format.
     */
    private String createDate;
    private String endDate;
    private SysCoupon sysCoupon;

    public MyCouponBean() {
    }

    /**
     * A Parcel holds no field names, so these reads must keep the order writeToParcel uses;
     * swapping the two date reads would silently load each date into the other field.
     */
    protected MyCouponBean(Parcel in) {
        createDate = in.readString();
        endDate = in.readString();
        // SysCoupon's class loader resolves the class name that writeParcelable stored; a
        // sysCoupon written as null is read back as null.
        sysCoupon = in.readParcelable(SysCoupon.class.getClassLoader());
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<MyCouponBean> CREATOR = new Creator<MyCouponBean>() {
        @Override
        public MyCouponBean createFromParcel(Parcel in) {
            return new MyCouponBean(in);
        }

        @Override
        public MyCouponBean[] newArray(int size) {
            return new MyCouponBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createDate);
        dest.writeString(endDate);
        // The same flags are passed on, so SysCoupon.writeToParcel receives the caller's write
        // flags.
        dest.writeParcelable(sysCoupon, flags);
    }

    @Override
    public int describeContents() {
        // Zero because neither object holds file descriptors.
        return 0;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public SysCoupon getSysCoupon() {
        return sysCoupon;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSysCoupon(SysCoupon sysCoupon) {
        this.sysCoupon = sysCoupon;
    }

    /**
     * Must be Parcelable on its own, because MyCouponBean writes it whole with writeParcelable
     * rather than field by field.
     */
    public static class SysCoupon implements Parcelable{

        private double denomination;
        private int useThreshold;
        private String id;
        private String type;
        private String image;
        private String name;
        private String content;

        public SysCoupon() {
        }

        /**
         * Reads in the order id, type, image, name, content, denomination, useThreshold, which is
         * not the declaration order (denomination and useThreshold are declared first); keep
         * writeToParcel in step with this sequence, not with the declarations.
         */
        protected SysCoupon(Parcel in) {
            id = in.readString();
            type = in.readString();
            image = in.readString();
            name = in.readString();
            content = in.readString();
            denomination = in.readDouble();
            useThreshold = in.readInt();
        }

        public static final Creator<SysCoupon> CREATOR = new Creator<SysCoupon>() {
            @Override
            public SysCoupon createFromParcel(Parcel in) {
                return new SysCoupon(in);
            }

            @Override
            public SysCoupon[] newArray(int size) {
                return new SysCoupon[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must match the read order of the Parcel constructor
            dest.writeString(id);
            dest.writeString(type);
            dest.writeString(image);
            dest.writeString(name);
            dest.writeString(content);
            dest.writeDouble(denomination);
            dest.writeInt(useThreshold);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public double getDenomination() {
            return denomination;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public void setDenomination(double denomination) {
            this.denomination = denomination;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getUseThreshold() {
            return useThreshold;
        }

        public void setUseThreshold(int useThreshold) {
            this.useThreshold = useThreshold;
        }
    }

}
