/*
 * Carries a user's summary for one book: study, total and master counts plus a ranking, keyed by a
 * book id and a user id. It has no logic of its own, and every accessor stores or returns its
 * field unchanged. The Parcelable pair writes the fields into a Parcel and rebuilds them, with
 * writeToParcel and the Parcel constructor sharing one field order.
 */
package com.evrovo.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EasyWordWelcomeBean implements Parcelable {

    private String bookId;
    private String userId;
    private int userStudyCount;
    private int totalCount;
    private int ranking;
    private int userMasterCount;

    /**
     * Leaves both ids null and all four counts zero until the setters run.
     */
    public EasyWordWelcomeBean() {
    }

    //------------实现Parcelable接口--------------
    protected EasyWordWelcomeBean(Parcel in) {
        // Reads two strings, then four ints, matching writeToParcel. Because the four ints are
        // read only by position, changing one side alone swaps values silently; if totalCount were
        // written first, its number would land in userStudyCount.
        bookId = in.readString();
        userId = in.readString();
        userStudyCount = in.readInt();
        totalCount = in.readInt();
        ranking = in.readInt();
        userMasterCount = in.readInt();
    }

    public static final Creator<EasyWordWelcomeBean> CREATOR = new Creator<EasyWordWelcomeBean>() {
        @Override
        public EasyWordWelcomeBean createFromParcel(Parcel in) {
            return new EasyWordWelcomeBean(in);
        }

        @Override
        public EasyWordWelcomeBean[] newArray(int size) {
            return new EasyWordWelcomeBean[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must keep the same order as the Parcel constructor. flags is unused because nothing nested
     * is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookId);
        dest.writeString(userId);
        dest.writeInt(userStudyCount);
        dest.writeInt(totalCount);
        dest.writeInt(ranking);
        dest.writeInt(userMasterCount);
    }

    public String getBookId() {
        return bookId;
    }

    public int getRanking() {
        return ranking;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserMasterCount() {
        return userMasterCount;
    }

    public int getUserStudyCount() {
        return userStudyCount;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMasterCount(int userMasterCount) {
        this.userMasterCount = userMasterCount;
    }

    public void setUserStudyCount(int userStudyCount) {
        this.userStudyCount = userStudyCount;
    }
}
