/*
 * Holds one person's ranking data as a Parcelable: a nickname, a photo string, a day count, a
 * liked count and a scale string. Both lists in ClockinRankingResp are made of these objects,
 * rebuilt through CREATOR. writeToParcel and the protected constructor share the order string,
 * string, int, int, string.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockinRankingInfo implements Parcelable {
    private String mNickName;
    private String mPhoto;
    private int mDaysCount;
    private int mLikedCount;
    private String mScale;
    
    public ClockinRankingInfo() {}
    
    /**
     * Reads the fields in the exact order writeToParcel writes them. The two ints sit between the
     * photo and scale strings, so a new field has to go into both methods at the same position.
     */
    protected ClockinRankingInfo(Parcel in) {
        setNickName(in.readString());
        setPhoto(in.readString());
        setDaysCount(in.readInt());
        setLikedCount(in.readInt());
        setScale(in.readString());
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getNickName());
        dest.writeString(getPhoto());
        dest.writeInt(getDaysCount());
        dest.writeInt(getLikedCount());
        dest.writeString(getScale());
    }
    
    public static final Creator<ClockinRankingInfo> CREATOR = new Creator<ClockinRankingInfo>() {
        @Override
        public ClockinRankingInfo createFromParcel(Parcel in) {
            return new ClockinRankingInfo(in);
        }
        
        @Override
        public ClockinRankingInfo[] newArray(int size) {
            return new ClockinRankingInfo[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public int getDaysCount() {
        return mDaysCount;
    }
    
    public int getLikedCount() {
        return mLikedCount;
    }
    
    public String getNickName() {
        return mNickName;
    }
    
    public String getPhoto() {
        return mPhoto;
    }
    
    public String getScale() {
        return mScale;
    }
    
    public void setDaysCount(int daysCount) {
        mDaysCount = daysCount;
    }
    
    public void setLikedCount(int likedCount) {
        mLikedCount = likedCount;
    }
    
    public void setNickName(String nickName) {
        mNickName = nickName;
    }
    
    public void setPhoto(String photo) {
        mPhoto = photo;
    }
    
    public void setScale(String scale) {
        mScale = scale;
    }
}
