/*
 * Holds seven string fields and three int counters for one ladder-read user entry, and lets the
 * whole set cross Android component boundaries as a Parcelable. Values come in through the
 * setters; only the image address is transformed on the way in, by Common.getOssUrl. writeToParcel
 * and the Parcel constructor form a matched pair that moves the ten fields in one fixed sequence,
 * seven strings then three ints. CREATOR is how the platform reaches that constructor when
 * rebuilding an instance.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class LaddeRreadUserBean implements Parcelable {

    private String id;
    private String ladderReadId;
    private String name;
    private String authorType;
    private String authorName;
    private String imgUrl;
    private String ongoingState;
    private int chapterNum;
    private int readNum;
    private int finishNum;

    /**
     * Leaves strings null and counters 0 until the setters run.
     */
    public LaddeRreadUserBean() {
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorType() {
        return authorType;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLadderReadId() {
        return ladderReadId;
    }

    public String getName() {
        return name;
    }

    public String getOngoingState() {
        return ongoingState;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorType(String authorType) {
        this.authorType = authorType;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLadderReadId(String ladderReadId) {
        this.ladderReadId = ladderReadId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOngoingState(String ongoingState) {
        this.ongoingState = ongoingState;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    /**
     * Unlike the other setters, this one stores Common.getOssUrl's result rather than the
     * argument, so getImgUrl returns the converted address, not what was passed in.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = Common.getOssUrl(imgUrl);
    }

    /**
     * 0 declares that the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract with the Parcel constructor below. Parcel values carry
     * no field names, so adding, removing or reordering a line on one side without the other
     * shifts every later read onto the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.ladderReadId);
        dest.writeString(this.name);
        dest.writeString(this.authorType);
        dest.writeString(this.authorName);
        dest.writeString(this.imgUrl);
        dest.writeString(this.ongoingState);
        dest.writeInt(this.chapterNum);
        dest.writeInt(this.readNum);
        dest.writeInt(this.finishNum);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. imgUrl is assigned
     * directly, so an address already converted by setImgUrl is not passed through
     * Common.getOssUrl a second time.
     */
    protected LaddeRreadUserBean(Parcel in) {
        this.id = in.readString();
        this.ladderReadId = in.readString();
        this.name = in.readString();
        this.authorType = in.readString();
        this.authorName = in.readString();
        this.imgUrl = in.readString();
        this.ongoingState = in.readString();
        this.chapterNum = in.readInt();
        this.readNum = in.readInt();
        this.finishNum = in.readInt();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel and to allocate typed arrays, so renaming it or making it non-static breaks
     * unparceling.
     */
    public static final Creator<LaddeRreadUserBean> CREATOR = new Creator<LaddeRreadUserBean>() {
        @Override
        public LaddeRreadUserBean createFromParcel(Parcel source) {
            return new LaddeRreadUserBean(source);
        }

        @Override
        public LaddeRreadUserBean[] newArray(int size) {
            return new LaddeRreadUserBean[size];
        }
    };
}
