/*
 * Groups an id, a type and a scheme string with a list of TRLiveWelfareDetailsInfo records and
 * makes the group Parcelable. writeToParcel writes the three strings and then the list through
 * writeTypedList. The Parcel constructor and readFromParcel read them back in that order,
 * rebuilding each detail through TRLiveWelfareDetailsInfo.CREATOR.
 */
package com.evrovo.yyb.clazz.teacher.trlive.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TRLiveWelfareInfo implements Parcelable {
    private String mId ;
    private String mType ;
    private String mScheme ;
    private List<TRLiveWelfareDetailsInfo> mDetails ;

    public static final Creator<TRLiveWelfareInfo> CREATOR = new Creator<TRLiveWelfareInfo>() {
        @Override
        public TRLiveWelfareInfo createFromParcel(Parcel in) {
            return new TRLiveWelfareInfo(in);
        }

        @Override
        public TRLiveWelfareInfo[] newArray(int size) {
            return new TRLiveWelfareInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mType);
        dest.writeString(this.mScheme);
        // writeTypedList writes a -1 count for a null list, so createTypedArrayList returns null
        // on the other side rather than an empty list. An empty list comes back as an empty
        // ArrayList.
        dest.writeTypedList(this.mDetails);
    }

    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mType = source.readString();
        this.mScheme = source.readString();
        this.mDetails = source.createTypedArrayList(TRLiveWelfareDetailsInfo.CREATOR);
    }

    public TRLiveWelfareInfo() {
    }

    protected TRLiveWelfareInfo(Parcel in) {
        this.mId = in.readString();
        this.mType = in.readString();
        this.mScheme = in.readString();
        this.mDetails = in.createTypedArrayList(TRLiveWelfareDetailsInfo.CREATOR);
    }

    /**
     * Returns the stored list reference itself, so changes made by the caller are seen by this
     * object and by the next writeToParcel.
     */
    public List<TRLiveWelfareDetailsInfo> getDetails() {
        return mDetails;
    }

    public String getId() {
        return mId;
    }

    public String getScheme() {
        return mScheme;
    }

    public String getType() {
        return mType;
    }

    public void setDetails(List<TRLiveWelfareDetailsInfo> details) {
        mDetails = details;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setScheme(String scheme) {
        mScheme = scheme;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
