/*
 * Parcelable holder of five string fields: url, ossPicture, statisticsId, awards and money. Values
 * are set and read through plain setters and getters, with none of them converting or checking
 * input. writeToParcel and the Parcel constructor handle the fields in the same order, which must
 * stay in step for items to survive being passed through a Parcel.
 */
package com.evrovo.activities.dubbingshow.entryactivity.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DubbingUserSubmitItem implements Parcelable {

    private String url;
    private String ossPicture;
    private String statisticsId;
    private String awards;
    private String money;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order url, ossPicture, statisticsId, awards, money must match the Parcel constructor
        // below.
        dest.writeString(this.url);
        dest.writeString(this.ossPicture);
        dest.writeString(this.statisticsId);
        dest.writeString(this.awards);
        dest.writeString(this.money);
    }

    /**
     * Leaves all five fields null.
     */
    public DubbingUserSubmitItem() {
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them; CREATOR calls this.
     */
    protected DubbingUserSubmitItem(Parcel in) {
        this.url = in.readString();
        this.ossPicture = in.readString();
        this.statisticsId = in.readString();
        this.awards = in.readString();
        this.money = in.readString();
    }

    /**
     * Required by the Parcelable contract to rebuild single items and arrays.
     */
    public static final Parcelable.Creator<DubbingUserSubmitItem> CREATOR = new Parcelable.Creator<DubbingUserSubmitItem>() {
        @Override
        public DubbingUserSubmitItem createFromParcel(Parcel source) {
            return new DubbingUserSubmitItem(source);
        }

        @Override
        public DubbingUserSubmitItem[] newArray(int size) {
            return new DubbingUserSubmitItem[size];
        }
    };

    public String getAwards() {
        return awards;
    }

    public String getMoney() {
        return money;
    }

    public String getOssPicture() {
        return ossPicture;
    }

    public String getStatisticsId() {
        return statisticsId;
    }

    public String getUrl() {
        return url;
    }

    public void setAwards(String awards) {
        this.awards = awards;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOssPicture(String ossPicture) {
        this.ossPicture = ossPicture;
    }

    public void setStatisticsId(String statisticsId) {
        this.statisticsId = statisticsId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
