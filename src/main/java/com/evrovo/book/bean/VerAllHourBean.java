/*
 * Carries three strings and a list of ShowUtValBean entries as an Android Parcelable, where each
 * entry has an id, an hour count and a string flag. The outer bean writes its strings and then the
 * list with writeTypedList. It reads the list back with createTypedArrayList using the nested
 * CREATOR, so every element comes back as a ShowUtValBean. writeToParcel, readFromParcel and the
 * Parcel constructor must agree on field order.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VerAllHourBean implements Parcelable{

    private String showUtVal;
    private String selVal;
    private String firstVal;
    /**
     * May be null: a null list is written as a negative count and comes back null, while an empty
     * list comes back as a new empty ArrayList.
     */
    private List<ShowUtValBean> list;

    public String getShowUtVal() {
        return showUtVal;
    }

    public void setShowUtVal(String showUtVal) {
        this.showUtVal = showUtVal;
    }

    public String getSelVal() {
        return selVal;
    }

    public void setSelVal(String selVal) {
        this.selVal = selVal;
    }

    public String getFirstVal() {
        return firstVal;
    }

    public void setFirstVal(String firstVal) {
        this.firstVal = firstVal;
    }

    public List<ShowUtValBean> getList() {
        return list;
    }

    public void setList(List<ShowUtValBean> list) {
        this.list = list;
    }

    public static class ShowUtValBean implements Parcelable{

        private String id;
        /**
         * Defaults to 0 when nothing sets it, and is written as an int between the two strings.
         */
        private int hourNumber;
        private String isForeign;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getHourNumber() {
            return hourNumber;
        }

        public void setHourNumber(int hourNumber) {
            this.hourNumber = hourNumber;
        }

        public String getIsForeign() {
            return isForeign;
        }

        public void setIsForeign(String isForeign) {
            this.isForeign = isForeign;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The string, int, string order here must match both read paths.
            dest.writeString(this.id);
            dest.writeInt(this.hourNumber);
            dest.writeString(this.isForeign);
        }

        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.hourNumber = source.readInt();
            this.isForeign = source.readString();
        }

        public ShowUtValBean() {
        }

        protected ShowUtValBean(Parcel in) {
            this.id = in.readString();
            this.hourNumber = in.readInt();
            this.isForeign = in.readString();
        }

        /**
         * Names the same nested class in qualified form. The outer class passes it to
         * createTypedArrayList to rebuild each element.
         */
        public static final Parcelable.Creator<VerAllHourBean.ShowUtValBean> CREATOR = new Parcelable.Creator<VerAllHourBean.ShowUtValBean>() {
            @Override
            public VerAllHourBean.ShowUtValBean createFromParcel(Parcel source) {
                return new VerAllHourBean.ShowUtValBean(source);
            }

            @Override
            public VerAllHourBean.ShowUtValBean[] newArray(int size) {
                return new VerAllHourBean.ShowUtValBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.showUtVal);
        dest.writeString(this.selVal);
        dest.writeString(this.firstVal);
        // writeTypedList writes the element count and then each element's fields without a class
        // name, so reading needs the CREATOR passed in explicitly rather than a class loader.
        dest.writeTypedList(this.list);
    }

    public void readFromParcel(Parcel source) {
        this.showUtVal = source.readString();
        this.selVal = source.readString();
        this.firstVal = source.readString();
        // createTypedArrayList builds a new ArrayList, so this replaces any list the instance held
        // instead of appending to it.
        this.list = source.createTypedArrayList(VerAllHourBean.ShowUtValBean.CREATOR);
    }

    public VerAllHourBean() {
    }

    protected VerAllHourBean(Parcel in) {
        this.showUtVal = in.readString();
        this.selVal = in.readString();
        this.firstVal = in.readString();
        this.list = in.createTypedArrayList(VerAllHourBean.ShowUtValBean.CREATOR);
    }

    public static final Parcelable.Creator<VerAllHourBean> CREATOR = new Parcelable.Creator<VerAllHourBean>() {
        @Override
        public VerAllHourBean createFromParcel(Parcel source) {
            return new VerAllHourBean(source);
        }

        @Override
        public VerAllHourBean[] newArray(int size) {
            return new VerAllHourBean[size];
        }
    };
}
