/*
 * Carries one row of a ranking as a Parcelable: an id, two counters, a rank, a user name and
 * photo, a creation date and two flags. writeToParcel fixes the field order, and the Parcel
 * constructor must mirror it for all nine fields. setUserPhoto stores the output of
 * AudioPathResolver.resolveUrl rather than its argument.
 */
package com.evrovo.yyb.activies.dubbingshow.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.AudioPathResolver;

public class MyRankingsBean implements Parcelable {

    private String id;
    private int num;
    private int score;
    private String userName;
    private int ranking;
    private String userPhoto;
    private String createDate;
    private boolean isLikes;
    private boolean buyAudioCheck;

    public boolean isBuyAudioCheck() {
        return buyAudioCheck;
    }

    public void setBuyAudioCheck(boolean buyAudioCheck) {
        this.buyAudioCheck = buyAudioCheck;
    }

    public boolean isLikes() {
        return isLikes;
    }

    public void setLikes(boolean likes) {
        isLikes = likes;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.num);
        dest.writeInt(this.score);
        dest.writeString(this.userName);
        dest.writeInt(this.ranking);
        dest.writeString(this.userPhoto);
        dest.writeString(this.createDate);
        // Each flag goes into the parcel as one byte, 1 for true and 0 for false, and is read back
        // as true for any nonzero byte.
        dest.writeByte(this.isLikes ? (byte) 1 : (byte) 0);
        dest.writeByte(this.buyAudioCheck ? (byte) 1 : (byte) 0);
    }

    public MyRankingsBean() {
    }

    /**
     * Reads must follow writeToParcel field for field: id, num, score, userName, ranking,
     * userPhoto, createDate, isLikes, buyAudioCheck. A mismatch in order or type misassigns every
     * later field.
     */
    protected MyRankingsBean(Parcel in) {
        this.id = in.readString();
        this.num = in.readInt();
        this.score = in.readInt();
        this.userName = in.readString();
        this.ranking = in.readInt();
        // Assigned directly instead of through setUserPhoto, so the value that was written is kept
        // and not passed through resolveUrl again.
        this.userPhoto = in.readString();
        this.createDate = in.readString();
        this.isLikes = in.readByte() != 0;
        this.buyAudioCheck = in.readByte() != 0;
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding the bean, so it must keep that
     * name and stay public static.
     */
    public static final Parcelable.Creator<MyRankingsBean> CREATOR = new Parcelable.Creator<MyRankingsBean>() {
        @Override
        public MyRankingsBean createFromParcel(Parcel source) {
            return new MyRankingsBean(source);
        }

        @Override
        public MyRankingsBean[] newArray(int size) {
            return new MyRankingsBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        // Whatever resolveUrl returns is what getUserPhoto and writeToParcel see from now on.
        this.userPhoto = AudioPathResolver.resolveUrl(userPhoto);
    }
}
