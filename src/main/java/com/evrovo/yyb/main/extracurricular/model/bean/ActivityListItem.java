/*
 * Holds one module's list of ActivityItem together with its module type and an update flag, and
 * can be passed between Android components as a Parcelable. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them: the module string, the flag byte, then the typed
 * list. Changing one side without the other shifts every later read.
 */
package com.evrovo.yyb.main.extracurricular.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * ------ Content ------
 * 模块活动
 *
 */


public class ActivityListItem implements Parcelable {
    /**
     * Android uses this to rebuild instances from a parcel and to allocate arrays of them.
     */
    public static final Creator<ActivityListItem> CREATOR = new Creator<ActivityListItem>() {
        @Override
        public ActivityListItem createFromParcel(Parcel source) {
            return new ActivityListItem(source);
        }

        @Override
        public ActivityListItem[] newArray(int size) {
            return new ActivityListItem[size];
        }
    };
    //模块类型
    private String functionModule;

    //是否有更新
    private boolean hasNew;

    //活动列表
    private List<ActivityItem> itemList;

    public ActivityListItem() {
    }

    protected ActivityListItem(Parcel in) {
        this.functionModule = in.readString();
        // The boolean travels as a byte (1 for true, 0 for false), and any non-zero byte reads
        // back as true.
        this.hasNew = in.readByte() != 0;
        // Each element is rebuilt with ActivityItem.CREATOR, and a list written as null reads back
        // as null.
        this.itemList = in.createTypedArrayList(ActivityItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.functionModule);
        dest.writeByte(this.hasNew ? (byte) 1 : (byte) 0);
        // Writes the list last, matching the read order in the parcel constructor.
        dest.writeTypedList(this.itemList);
    }

    public String getFunctionModule() {
        return functionModule;
    }

    public void setFunctionModule(String functionModule) {
        this.functionModule = functionModule;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public List<ActivityItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<ActivityItem> itemList) {
        this.itemList = itemList;
    }
}
