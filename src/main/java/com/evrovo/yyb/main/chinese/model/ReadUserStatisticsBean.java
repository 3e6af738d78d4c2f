/*
 * Holds one user's reading statistics (user id and name plus seven int counters) and sends them
 * through an Android Parcel. The first eight fields have the same types and parcel order as
 * LadderreadHomepageBean.StatisticsBean, with cardCount added at the end. writeToParcel and the
 * protected constructor must keep identical order.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadUserStatisticsBean implements Parcelable {

    private String userId;
    private String userName;
    private int articleNum;
    private int presentArticleNum;
    private int wordNum;
    private int cardDay;
    private int cardNum;
    private int readDay;

    /**
     * Parcelled last in both directions; placing it after readDay keeps the first eight values at
     * the same positions as StatisticsBean's layout.
     */
    private int cardCount;

    public ReadUserStatisticsBean() {
    }

    /**
     * Two strings, then seven ints in the order writeToParcel uses; an int field never set before
     * writing is parcelled and restored as 0.
     */
    protected ReadUserStatisticsBean(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        articleNum = in.readInt();
        presentArticleNum = in.readInt();
        wordNum = in.readInt();
        cardDay = in.readInt();
        cardNum = in.readInt();
        readDay = in.readInt();
        cardCount = in.readInt();
    }

    public static final Creator<ReadUserStatisticsBean> CREATOR = new Creator<ReadUserStatisticsBean>() {
        @Override
        public ReadUserStatisticsBean createFromParcel(Parcel in) {
            return new ReadUserStatisticsBean(in);
        }

        @Override
        public ReadUserStatisticsBean[] newArray(int size) {
            return new ReadUserStatisticsBean[size];
        }
    };

    public int getArticleNum() {
        return articleNum;
    }

    public int getCardCount() {
        return cardCount;
    }

    public int getCardDay() {
        return cardDay;
    }

    public int getCardNum() {
        return cardNum;
    }

    public int getPresentArticleNum() {
        return presentArticleNum;
    }

    public int getReadDay() {
        return readDay;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getWordNum() {
        return wordNum;
    }

    public void setArticleNum(int articleNum) {
        this.articleNum = articleNum;
    }

    /**
     * Plain assignment with no range check, so negative counts are stored and parcelled as given.
     */
    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public void setCardDay(int cardDay) {
        this.cardDay = cardDay;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public void setPresentArticleNum(int presentArticleNum) {
        this.presentArticleNum = presentArticleNum;
    }

    public void setReadDay(int readDay) {
        this.readDay = readDay;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeInt(articleNum);
        dest.writeInt(presentArticleNum);
        dest.writeInt(wordNum);
        dest.writeInt(cardDay);
        dest.writeInt(cardNum);
        dest.writeInt(readDay);
        // The last write pairs with the constructor's last readInt; any new field must be appended
        // after it on both sides.
        dest.writeInt(cardCount);
    }
}
