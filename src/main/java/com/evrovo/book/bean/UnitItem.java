/*
 * Holds a unit record with ids, a book id, a parent id, names and a list of UnitMapListBean
 * entries, and moves it through a Parcel using matching write and read orders.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UnitItem  implements Parcelable {

    private String id;
    private String bookId;
    private String name;
    private String parentId;
    private String shortName;
    /**
     * Parcelled with writeTypedList, so a null list comes back null and an empty one comes back
     * empty.
     */
    private List<UnitMapListBean> unitMapList;




    /**
     * Writes the five strings before the typed list; the Parcel constructor reads in this same
     * order, so the two must be edited together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.id);
        dest.writeString(this.bookId);
        dest.writeString(this.name);
        dest.writeString(this.parentId);
        dest.writeString(this.shortName);
        dest.writeTypedList(this.unitMapList);
    }

    public UnitItem() {
    }

    /**
     * Mirror of writeToParcel; the typed list is read last through the UnitMapListBean CREATOR.
     */
    protected UnitItem(Parcel in) {

        this.id = in.readString();
        this.bookId = in.readString();
        this.name = in.readString();
        this.parentId = in.readString();
        this.shortName = in.readString();
        this.unitMapList = in.createTypedArrayList(UnitMapListBean.CREATOR);
    }

    public static final Creator<UnitItem> CREATOR = new Creator<UnitItem>() {
        @Override
        public UnitItem createFromParcel(Parcel source) {
            return new UnitItem(source);
        }

        @Override
        public UnitItem[] newArray(int size) {
            return new UnitItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }



    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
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

    public String getParentId() {
        return parentId;

    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Returns the stored list itself, so edits made through it change this item.
     */
    public List<UnitMapListBean> getUnitMapList() {
        return unitMapList;
    }

    public void setUnitMapList(List<UnitMapListBean> unitMapList) {
        this.unitMapList = unitMapList;
    }
}
