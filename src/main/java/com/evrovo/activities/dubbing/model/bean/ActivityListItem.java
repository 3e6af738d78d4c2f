/*
 * Wraps one list entry as a type code plus an ActivityInfoItem and an AdListBean, either of which
 * may be left null, and parcels all three. The setters return the item itself so calls can be
 * chained.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.ad.model.bean.AdListBean;

public class ActivityListItem implements Parcelable{
    
    private int type;
    private ActivityInfoItem info;
    private AdListBean adListBean;
    
    public ActivityListItem() {
    }
    
    /**
     * Returns this, so new ActivityListItem().setType(t).setInfo(i) builds an entry in one
     * expression.
     */
    public ActivityListItem setAdListBean(AdListBean adListBean) {
        this.adListBean = adListBean;
        return this;
    }
    
    public ActivityListItem setInfo(ActivityInfoItem info) {
        this.info = info;
        return this;
    }
    
    public ActivityListItem setType(int type) {
        this.type = type;
        return this;
    }
    
    public int getType() {
        return type;
    }
    
    public AdListBean getAdListBean() {
        return adListBean;
    }
    
    public ActivityInfoItem getInfo() {
        return info;
    }
    
    public static final Parcelable.Creator<ActivityListItem> CREATOR = new Parcelable.Creator<ActivityListItem>() {
        @Override
        public ActivityListItem createFromParcel(Parcel source) {
            return new ActivityListItem(source);
        }
        
        @Override
        public ActivityListItem[] newArray(int size) {
            return new ActivityListItem[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        // writeParcelable records a null marker for an unset object, which readParcelable turns
        // back into null.
        dest.writeParcelable(this.info, flags);
        dest.writeParcelable(this.adListBean, flags);
    }
    
    protected ActivityListItem(Parcel in) {
        this.type = in.readInt();
        // Each nested read uses that class's own loader so its CREATOR can be found; the read
        // order matches writeToParcel.
        this.info = in.readParcelable(ActivityInfoItem.class.getClassLoader());
        this.adListBean = in.readParcelable(AdListBean.class.getClassLoader());
    }
}
