/*
 * A parcelable bean: details of one homework package module, holding its id and name and a list of
 * units. Each unit, a nested ListBean, carries a name and two typed lists, one of
 * ZybknData.KnHomeworkListBean and one of ZybDetailItem, parcelled with writeTypedList and
 * createTypedArrayList. The outer list is parcelled differently, with writeList and readList, so
 * each unit is written along with its class and read back using ListBean's class loader. CREATOR
 * on each class calls the matching Parcel constructor.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业包详情: 一个模块和它的单元作业
 */
public class PackageDetailsBean implements Parcelable {

    private String moduleId;
    private String moduleName;
    /**
     * Unlike the nested typed lists, this one never comes back null from a parcel, because the
     * Parcel constructor assigns a new ArrayList before reading into it.
     */
    private List<ListBean> list;

    /**
     * One unit and its homework; the two lists are parcelled as typed lists, so each keeps null as
     * null through a round trip.
     */
    public static class ListBean implements Parcelable {
        private String unitName;
        private List<ZybknData.KnHomeworkListBean> knHomeworkList;
        private List<ZybDetailItem> kfHomeworkList;

        public ListBean() {
        }

        protected ListBean(Parcel in) {
            unitName = in.readString();
            // Element types must match what writeToParcel wrote: KnHomeworkListBean first, then
            // ZybDetailItem; swapping them would feed one type's bytes to the other's CREATOR.
            knHomeworkList = in.createTypedArrayList(ZybknData.KnHomeworkListBean.CREATOR);
            kfHomeworkList = in.createTypedArrayList(ZybDetailItem.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(unitName);
            dest.writeTypedList(knHomeworkList);
            dest.writeTypedList(kfHomeworkList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public String getUnitName() {
            return unitName;
        }

        public List<ZybknData.KnHomeworkListBean> getKnHomeworkList() {
            return knHomeworkList;
        }

        public List<ZybDetailItem> getKfHomeworkList() {
            return kfHomeworkList;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setKnHomeworkList(List<ZybknData.KnHomeworkListBean> knHomeworkList) {
            this.knHomeworkList = knHomeworkList;
        }

        public void setKfHomeworkList(List<ZybDetailItem> kfHomeworkList) {
            this.kfHomeworkList = kfHomeworkList;
        }
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public List<ListBean> getList() {
        return list;
    }

    public PackageDetailsBean() {
    }

    protected PackageDetailsBean(Parcel in) {
        moduleId = in.readString();
        moduleName = in.readString();
        // readList fills an existing list instead of returning one, so the list has to be created
        // first.
        list = new ArrayList<>();
        // ListBean's class loader is passed so readList can find ListBean.CREATOR for each element
        // that writeList stored.
        in.readList(list, ListBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleId);
        dest.writeString(moduleName);
        // writeList stores each element's class along with its data, which is why the read side
        // passes a class loader, while the inner lists use writeTypedList, which leaves the class
        // out.
        dest.writeList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PackageDetailsBean> CREATOR = new Creator<PackageDetailsBean>() {
        @Override
        public PackageDetailsBean createFromParcel(Parcel in) {
            return new PackageDetailsBean(in);
        }

        @Override
        public PackageDetailsBean[] newArray(int size) {
            return new PackageDetailsBean[size];
        }
    };

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
