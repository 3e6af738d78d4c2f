/*
 * Holds a key/value pair with an int sort value and a list of nested key/value/sort entries, and
 * lets both levels travel through an Android Parcel. The outer writeToParcel writes its three
 * scalar fields and then the list. The Parcel constructor reads them back in that same order, and
 * CREATOR is the hook the platform calls to run that constructor. The nested HolidayDictListBean
 * follows the same pattern for its own three fields. The getters and setters only read and assign
 * fields.
 */
package com.evrovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChooseInfoData implements Parcelable {


    private String key;
    private String value;
    private int sort;
    /**
     * Written with writeList, so each element is flattened along with its class name. The setter
     * stores the caller's list object itself, so later changes the caller makes to that list show
     * through here.
     */
    private List<HolidayDictListBean> holidayDictList;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeInt(this.sort);
        // Must stay last to match the constructor, which reads the list only after the sort value.
        dest.writeList(this.holidayDictList);
    }

    public ChooseInfoData() {
    }

    protected ChooseInfoData(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
        this.sort = in.readInt();
        // A new ArrayList is assigned before readList fills it, so getHolidayDictList never
        // returns null on an unparceled object.
        this.holidayDictList = new ArrayList<HolidayDictListBean>();
        // The nested class's loader is passed so the Parcel can resolve HolidayDictListBean
        // elements when it rebuilds them.
        in.readList(this.holidayDictList, HolidayDictListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChooseInfoData> CREATOR = new Parcelable.Creator<ChooseInfoData>() {
        @Override
        public ChooseInfoData createFromParcel(Parcel source) {
            return new ChooseInfoData(source);
        }

        @Override
        public ChooseInfoData[] newArray(int size) {
            return new ChooseInfoData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<HolidayDictListBean> getHolidayDictList() {
        return holidayDictList;
    }

    public String getKey() {
        return key;
    }

    public int getSort() {
        return sort;
    }

    public String getValue() {
        return value;
    }

    public void setHolidayDictList(List<HolidayDictListBean> holidayDictList) {
        this.holidayDictList = holidayDictList;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Nested entry type. Its three fields are written and read in the same key, value, sort order,
     * and its own CREATOR is what readList uses to rebuild each element.
     */
    public static class HolidayDictListBean implements Parcelable {

        private String key;
        private String value;
        private int sort;

        public HolidayDictListBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
            dest.writeString(this.value);
            dest.writeInt(this.sort);
        }

        protected HolidayDictListBean(Parcel in) {
            this.key = in.readString();
            this.value = in.readString();
            this.sort = in.readInt();
        }

        public static final Parcelable.Creator<HolidayDictListBean> CREATOR = new Parcelable.Creator<HolidayDictListBean>() {
            @Override
            public HolidayDictListBean createFromParcel(Parcel source) {
                return new HolidayDictListBean(source);
            }

            @Override
            public HolidayDictListBean[] newArray(int size) {
                return new HolidayDictListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getKey() {
            return key;
        }

        public int getSort() {
            return sort;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
