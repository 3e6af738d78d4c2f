/*
 * Holds four int ranking values for the signed-in user and lets Android pass them in a Parcel.
 * writeToParcel and the Parcel constructor handle the four ints in the same order: current,
 * popular, overall, best score. A reorder in one must be mirrored in the other, since the Parcel
 * stores only the values.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCurrentRankingBean implements Parcelable {
    private int currentRank;//当前登录用户收花排名
    private int popularRank;//人缘排名
    private int rank;//综合排名
    private int bestScore;//用户最好成绩

    /**
     * All four values start at 0 until the setters run.
     */
    public UserCurrentRankingBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.currentRank);
        dest.writeInt(this.popularRank);
        dest.writeInt(this.rank);
        dest.writeInt(this.bestScore);
    }

    /**
     * Four readInt calls in writeToParcel's order. Swapping two would silently exchange their
     * values, since all are ints.
     */
    protected UserCurrentRankingBean(Parcel in) {
        this.currentRank = in.readInt();
        this.popularRank = in.readInt();
        this.rank = in.readInt();
        this.bestScore = in.readInt();
    }

    public static final Creator<UserCurrentRankingBean> CREATOR = new Creator<UserCurrentRankingBean>() {
        @Override
        public UserCurrentRankingBean createFromParcel(Parcel source) {
            return new UserCurrentRankingBean(source);
        }

        @Override
        public UserCurrentRankingBean[] newArray(int size) {
            return new UserCurrentRankingBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getBestScore() {
        return bestScore;
    }

    public int getCurrentRank() {
        return currentRank;
    }

    public int getPopularRank() {
        return popularRank;
    }

    public int getRank() {
        return rank;
    }

    public void setBestScore(int bestScore) {
        this.bestScore = bestScore;
    }

    public void setCurrentRank(int currentRank) {
        this.currentRank = currentRank;
    }

    public void setPopularRank(int popularRank) {
        this.popularRank = popularRank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
