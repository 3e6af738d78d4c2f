/*
 * Holds one row of the mistake lists: a view type chosen by whoever builds the list, plus
 * whichever payload that row needs. The payload is a MistakesNewUnitItem for a textbook card, a
 * MistakesUnitItem for a single unit, or a list of UnitDownloadListItem. Most setters return this
 * so a row can be built in one chained expression, though setName does not. The Parcelable code
 * writes and reads the fields in one fixed order so a row can travel in a Parcel.
 */
package com.evrovo.yyb.book.mistakes.adapter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.mistakes.bean.MistakesNewUnitItem;
import com.evrovo.book.mistakes.bean.MistakesUnitItem;
import com.evrovo.yyb.book.download.model.UnitDownloadListItem;

import java.util.List;

/**
 * 错题巩固列表item
 */

public class MistakeRecyclerViewListItem implements Parcelable {

    private String id;
    /**
     * Read by the adapters' getItemViewType to choose both layout and binding. 1 marks a content
     * row, while -3, -4, -1 and 0 select the other mapped layouts.
     */
    private int itemViewType;
    private MistakesNewUnitItem mistakesNewUnitItems;
    private MistakesUnitItem mistakesUnitItems;
    private List<UnitDownloadListItem> unitDownloadListItems;
    /**
     * Separate from itemViewType. MistakeRecyclerViewListAdapter reads it to pick a row's style,
     * with 1 meaning the card look.
     */
    private int type;
    private String name;


    public MistakeRecyclerViewListItem(){

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other misaligns every later field.
     */
    protected MistakeRecyclerViewListItem(Parcel in) {
        id = in.readString();
        itemViewType = in.readInt();
        // Each nested Parcelable is read with its own class's loader, matching the writeParcelable
        // calls.
        mistakesNewUnitItems = in.readParcelable(MistakesNewUnitItem.class.getClassLoader());
        mistakesUnitItems = in.readParcelable(MistakesUnitItem.class.getClassLoader());
        // createTypedArrayList pairs with writeTypedList, so a null list written there comes back
        // as null.
        unitDownloadListItems = in.createTypedArrayList(UnitDownloadListItem.CREATOR);
        type = in.readInt();
        name = in.readString();
    }


    /**
     * Lets Parcel and Bundle code rebuild rows through the parcel constructor.
     */
    public static final Creator<MistakeRecyclerViewListItem> CREATOR = new Creator<MistakeRecyclerViewListItem>() {
        @Override
        public MistakeRecyclerViewListItem createFromParcel(Parcel in) {
            return new MistakeRecyclerViewListItem(in);
        }

        @Override
        public MistakeRecyclerViewListItem[] newArray(int size) {
            return new MistakeRecyclerViewListItem[size];
        }
    };

    public String getId() {
        return id;
    }

    /**
     * Returns this for chaining, as in new
     * MistakeRecyclerViewListItem().setItemViewType(1).setMistakesUnitItems(unit).
     */
    public MistakeRecyclerViewListItem setId(String id) {
        this.id = id;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public MistakeRecyclerViewListItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public MistakesNewUnitItem getMistakesNewUnitItems() {
        return mistakesNewUnitItems;
    }

    public MistakeRecyclerViewListItem setMistakesNewUnitItems(MistakesNewUnitItem mistakesNewUnitItems) {
        this.mistakesNewUnitItems = mistakesNewUnitItems;
        return this;
    }

    public MistakesUnitItem getMistakesUnitItems() {
        return mistakesUnitItems;
    }

    public MistakeRecyclerViewListItem setMistakesUnitItems(MistakesUnitItem mistakesUnitItems) {
        this.mistakesUnitItems = mistakesUnitItems;
        return this;
    }

    public List<UnitDownloadListItem> getUnitDownloadListItems() {
        return unitDownloadListItems;
    }

    public MistakeRecyclerViewListItem setUnitDownloadListItems(List<UnitDownloadListItem> unitDownloadListItems) {
        this.unitDownloadListItems = unitDownloadListItems;
        return this;
    }

    public int getType() {
        return type;
    }

    public MistakeRecyclerViewListItem setType(int type) {
        this.type = type;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(itemViewType);
        // The flags are passed on to the nested items' own writeToParcel.
        dest.writeParcelable(mistakesNewUnitItems, flags);
        dest.writeParcelable(mistakesUnitItems, flags);
        dest.writeTypedList(unitDownloadListItems);
        dest.writeInt(type);
        dest.writeString(name);
    }
}
