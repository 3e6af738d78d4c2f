/*
 * Wraps one row of a ranking list: an int id, an int view-type code, an optional ranking bean, a
 * list of SpinnerItem class choices, the current class name and a class id. It parcels the bean
 * with writeParcelable and the spinner list with writeTypedList. The Parcel constructor reads
 * everything back in the same order. Each setter returns this, so a row can be built in one
 * chained expression.
 */
package com.evrovo.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.widget.spinner.SpinnerItem;

import java.util.List;

public class EasyWordRankingItem implements Parcelable {

    private int id;
    private int itemViewType;
    private EasyWordRankingBean easyWordRankingBean;       //排行榜对象
    /**
     * Elements are parcelled without class names and rebuilt by SpinnerItem.CREATOR into a new
     * list.
     */
    private List<SpinnerItem> clazzItems;
    private String currentClazzName;
    private String clazzId;

    public EasyWordRankingItem() {
    }

    /**
     * Reads in write order. readParcelable is given EasyWordRankingBean's class loader so the
     * nested bean's CREATOR can be found. A null bean or a null list written by writeToParcel
     * comes back as null.
     */
    protected EasyWordRankingItem(Parcel in) {
        id = in.readInt();
        itemViewType = in.readInt();
        easyWordRankingBean = in.readParcelable(EasyWordRankingBean.class.getClassLoader());
        clazzItems = in.createTypedArrayList(SpinnerItem.CREATOR);
        currentClazzName = in.readString();
        clazzId = in.readString();
    }

    public static final Creator<EasyWordRankingItem> CREATOR = new Creator<EasyWordRankingItem>() {
        @Override
        public EasyWordRankingItem createFromParcel(Parcel in) {
            return new EasyWordRankingItem(in);
        }

        @Override
        public EasyWordRankingItem[] newArray(int size) {
            return new EasyWordRankingItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is passed on to the nested bean. The order here must stay in step with the Parcel
     * constructor, or later fields read the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(itemViewType);
        dest.writeParcelable(easyWordRankingBean, flags);
        dest.writeTypedList(clazzItems);
        dest.writeString(currentClazzName);
        dest.writeString(clazzId);
    }

    public String getClazzId() {
        return clazzId;
    }

    public List<SpinnerItem> getClazzItems() {
        return clazzItems;
    }

    public String getCurrentClazzName() {
        return currentClazzName;
    }

    public EasyWordRankingBean getEasyWordRankingBean() {
        return easyWordRankingBean;
    }

    public int getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    /**
     * Returns this so calls chain, for example new
     * EasyWordRankingItem().setId(1).setItemViewType(0).setClazzId(id).
     */
    public EasyWordRankingItem setClazzId(String clazzId) {
        this.clazzId = clazzId;
        return this;
    }

    public EasyWordRankingItem setClazzItems(List<SpinnerItem> clazzItems) {
        this.clazzItems = clazzItems;
        return this;
    }

    public EasyWordRankingItem setCurrentClazzName(String currentClazzName) {
        this.currentClazzName = currentClazzName;
        return this;
    }

    public EasyWordRankingItem setEasyWordRankingBean(EasyWordRankingBean easyWordRankingBean) {
        this.easyWordRankingBean = easyWordRankingBean;
        return this;
    }

    public EasyWordRankingItem setId(int id) {
        this.id = id;
        return this;
    }

    public EasyWordRankingItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }
}
