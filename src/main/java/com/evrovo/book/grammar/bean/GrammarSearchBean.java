/*
 * Holds one grammar search result as plain mutable fields that setters fill in, and carries it
 * between Android components as a Parcelable. writeToParcel writes the nine strings and then the
 * two ints in a fixed order. Both the Parcel constructor (reached through CREATOR) and
 * readFromParcel read them back in that same order, so the writer and both readers have to change
 * together. readFromParcel overwrites an existing instance in place, while CREATOR builds a fresh
 * one.
 */
package com.evrovo.book.grammar.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GrammarSearchBean implements Parcelable {
    private String firstName;

    private String categoryName;
    private String categoryColumnId;


    private String id;
    private String grammarCategoryFirstId;
    private String name;
    private String remarks;
    private String keyword;

    private String searchTitle;
    /**
     * isFree and status are plain ints with no range check here; they start at 0 on a new bean and
     * pass through a parcel unchanged.
     */
    private int isFree;
    private int status;

    /**
     * Leaves every string null and both ints 0; writeString accepts null and readString returns it
     * as null, so an unfilled bean round-trips unchanged.
     */
    public GrammarSearchBean() {
    }

    public String getCategoryColumnId() {
        return categoryColumnId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGrammarCategoryFirstId() {
        return grammarCategoryFirstId;
    }

    public String getId() {
        return id;
    }

    public int getIsFree() {
        return isFree;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public int getStatus() {
        return status;
    }

    public void setCategoryColumnId(String categoryColumnId) {
        this.categoryColumnId = categoryColumnId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGrammarCategoryFirstId(String grammarCategoryFirstId) {
        this.grammarCategoryFirstId = grammarCategoryFirstId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only case the
        // describeContents bitmask reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: firstName, categoryName, categoryColumnId, id,
        // grammarCategoryFirstId, name, remarks, keyword, searchTitle, isFree, status. A Parcel
        // carries no field names, so reading in any other order would place, for example, the
        // category name into firstName.
        dest.writeString(this.firstName);
        dest.writeString(this.categoryName);
        dest.writeString(this.categoryColumnId);
        dest.writeString(this.id);
        dest.writeString(this.grammarCategoryFirstId);
        dest.writeString(this.name);
        dest.writeString(this.remarks);
        dest.writeString(this.keyword);
        dest.writeString(this.searchTitle);
        dest.writeInt(this.isFree);
        dest.writeInt(this.status);
    }

    /**
     * Refills this instance instead of creating one, reading the fields in the same sequence that
     * writeToParcel wrote them.
     */
    public void readFromParcel(Parcel source) {
        this.firstName = source.readString();
        this.categoryName = source.readString();
        this.categoryColumnId = source.readString();
        this.id = source.readString();
        this.grammarCategoryFirstId = source.readString();
        this.name = source.readString();
        this.remarks = source.readString();
        this.keyword = source.readString();
        this.searchTitle = source.readString();
        this.isFree = source.readInt();
        this.status = source.readInt();
    }

    /**
     * Used by CREATOR below; its read sequence must stay identical to readFromParcel and
     * writeToParcel.
     */
    protected GrammarSearchBean(Parcel in) {
        this.firstName = in.readString();
        this.categoryName = in.readString();
        this.categoryColumnId = in.readString();
        this.id = in.readString();
        this.grammarCategoryFirstId = in.readString();
        this.name = in.readString();
        this.remarks = in.readString();
        this.keyword = in.readString();
        this.searchTitle = in.readString();
        this.isFree = in.readInt();
        this.status = in.readInt();
    }

    /**
     * Android finds this public static final field by the exact name CREATOR when unparcelling;
     * newArray supplies correctly typed arrays for array reads.
     */
    public static final Parcelable.Creator<GrammarSearchBean> CREATOR = new Parcelable.Creator<GrammarSearchBean>() {
        @Override
        public GrammarSearchBean createFromParcel(Parcel source) {
            return new GrammarSearchBean(source);
        }

        @Override
        public GrammarSearchBean[] newArray(int size) {
            return new GrammarSearchBean[size];
        }
    };
}
