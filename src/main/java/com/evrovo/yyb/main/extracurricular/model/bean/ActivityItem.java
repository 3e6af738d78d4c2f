/*
 * A parcelable bean with a single string field; writeToParcel and the Parcel constructor carry
 * just that string, and CREATOR rebuilds instances from a parcel.
 */
package com.evrovo.yyb.main.extracurricular.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推荐活动：image为活动入口图
 */
public class ActivityItem implements Parcelable {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value written, so the Parcel constructor reads one string back; a null image
        // stays null after the round trip.
        dest.writeString(this.image);
    }

    public ActivityItem() {
    }

    protected ActivityItem(Parcel in) {
        this.image = in.readString();
    }

    public static final Parcelable.Creator<ActivityItem> CREATOR = new Parcelable.Creator<ActivityItem>() {
        @Override
        public ActivityItem createFromParcel(Parcel source) {
            return new ActivityItem(source);
        }

        @Override
        public ActivityItem[] newArray(int size) {
            return new ActivityItem[size];
        }
    };
}
