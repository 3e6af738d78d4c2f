/*
 * Holds one user's row in a word-book ranking: ids, photo, name, master and study counts, rate,
 * seconds, rank, dates, book and class references, a disable value and a checkpoint number.
 * Android's Parcelable machinery flattens it with writeToParcel and rebuilds it through CREATOR,
 * which calls the Parcel constructor. Both walk the seventeen fields in one fixed order. Apart
 * from setUserPhoto, which routes its argument through Common.getOssUrl, every accessor stores or
 * returns its field unchanged.
 */
package com.evrovo.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class EasyWordRankingBean implements Parcelable {

    private String id;
    private String userId;
    private String userPhoto;
    private String username;
    private int totalMaster;
    private int totalStudy;
    private double svgRate;
    private int svgSeconds;
    private int ranking;
    private String createDate;
    private String updateDate;
    private String bookId;
    private String clazzId;
    private String clazzName;
    private int tatolSeconds;
    private int disable;
    private int checkpointNum;

    /**
     * Leaves strings null and numbers zero, so a bean can be built empty and filled through the
     * setters.
     */
    public EasyWordRankingBean() {
    }

    //--------------实现Parcelable接口---------------
    protected EasyWordRankingBean(Parcel in) {
        // Reads in exactly the order writeToParcel writes: four strings, two ints, one double, two
        // ints, five strings, three ints. A Parcel carries no field names, so moving or adding a
        // read without the matching write shifts every later value. userPhoto is assigned directly
        // rather than through setUserPhoto, so the value written from the field is not passed
        // through Common.getOssUrl a second time.
        id = in.readString();
        userId = in.readString();
        userPhoto = in.readString();
        username = in.readString();
        totalMaster = in.readInt();
        totalStudy = in.readInt();
        svgRate = in.readDouble();
        svgSeconds = in.readInt();
        ranking = in.readInt();
        createDate = in.readString();
        updateDate = in.readString();
        bookId = in.readString();
        clazzId = in.readString();
        clazzName = in.readString();
        tatolSeconds = in.readInt();
        disable = in.readInt();
        checkpointNum = in.readInt();
    }

    /**
     * Android finds this public static final field by the name CREATOR when unparcelling, so the
     * name must stay. createFromParcel delegates to the Parcel constructor, and newArray only
     * sizes a typed array.
     */
    public static final Creator<EasyWordRankingBean> CREATOR = new Creator<EasyWordRankingBean>() {
        @Override
        public EasyWordRankingBean createFromParcel(Parcel in) {
            return new EasyWordRankingBean(in);
        }

        @Override
        public EasyWordRankingBean[] newArray(int size) {
            return new EasyWordRankingBean[size];
        }
    };

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same seventeen fields in the order the Parcel constructor reads them. flags goes
     * unused because nothing nested is written. A null string is written as a null marker and
     * comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(userPhoto);
        dest.writeString(username);
        dest.writeInt(totalMaster);
        dest.writeInt(totalStudy);
        dest.writeDouble(svgRate);
        dest.writeInt(svgSeconds);
        dest.writeInt(ranking);
        dest.writeString(createDate);
        dest.writeString(updateDate);
        dest.writeString(bookId);
        dest.writeString(clazzId);
        dest.writeString(clazzName);
        dest.writeInt(tatolSeconds);
        dest.writeInt(disable);
        dest.writeInt(checkpointNum);
    }

    public String getBookId() {
        return bookId;
    }

    public int getCheckpointNum() {
        return checkpointNum;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getDisable() {
        return disable;
    }

    public String getId() {
        return id;
    }

    public int getRanking() {
        return ranking;
    }

    public double getSvgRate() {
        return svgRate;
    }

    public int getSvgSeconds() {
        return svgSeconds;
    }

    public int getTatolSeconds() {
        return tatolSeconds;
    }

    public int getTotalMaster() {
        return totalMaster;
    }

    public int getTotalStudy() {
        return totalStudy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getUsername() {
        return username;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setCheckpointNum(int checkpointNum) {
        this.checkpointNum = checkpointNum;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setSvgRate(double svgRate) {
        this.svgRate = svgRate;
    }

    public void setSvgSeconds(int svgSeconds) {
        this.svgSeconds = svgSeconds;
    }

    public void setTatolSeconds(int tatolSeconds) {
        this.tatolSeconds = tatolSeconds;
    }

    public void setTotalMaster(int totalMaster) {
        this.totalMaster = totalMaster;
    }

    public void setTotalStudy(int totalStudy) {
        this.totalStudy = totalStudy;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stores the result of Common.getOssUrl(userPhoto), not the raw argument, so getUserPhoto
     * returns the converted value. Passing getUserPhoto's result back into this setter runs the
     * conversion on it again.
     */
    public void setUserPhoto(String userPhoto) {
        this.userPhoto = Common.getOssUrl(userPhoto);
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
