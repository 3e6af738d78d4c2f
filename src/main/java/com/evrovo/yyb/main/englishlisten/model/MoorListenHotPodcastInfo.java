/*
 * Describes one entry in a hot podcast list: id, title, image, a free marker, counts of plays and
 * chapters, an update value and one nested chapter, and carries them through a Parcel. The eight
 * fields are written and read back in one fixed order shared by writeToParcel and the Parcel
 * constructor, so both must change together. The nested chapter needs its own Parcelable support
 * through MoorListenChapterInfo.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MoorListenHotPodcastInfo implements Parcelable {

    private String id;
    private String title;
    private String image;
    /**
     * Kept as a String, not a boolean; this class does not interpret its value.
     */
    private String isFree;
    private int playNum;


    private int chapterNum;
    /**
     * A long, written with writeLong and read with readLong; no conversion happens here.
     */
    private long updateDate;
    /**
     * A single nested chapter; it may be null, since writeParcelable stores a null marker for it.
     */
    private MoorListenChapterInfo topSubVO;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getIsFree() {
        return isFree;
    }

    public int getPlayNum() {
        return playNum;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public MoorListenChapterInfo getTopSubVO() {
        return topSubVO;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setTopSubVO(MoorListenChapterInfo topSubVO) {
        this.topSubVO = topSubVO;
    }


    public MoorListenHotPodcastInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.isFree);
        dest.writeInt(this.playNum);
        dest.writeInt(this.chapterNum);
        dest.writeLong(this.updateDate);
        // Stores the class name with the data, so the read side must use readParcelable with a
        // loader that can find MoorListenChapterInfo.
        dest.writeParcelable(this.topSubVO, flags);
    }

    protected MoorListenHotPodcastInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.isFree = in.readString();
        this.playNum = in.readInt();
        this.chapterNum = in.readInt();
        this.updateDate = in.readLong();
        // Reads the fields in the same order writeToParcel wrote them; the nested chapter comes
        // last on both sides.
        this.topSubVO = in.readParcelable(MoorListenChapterInfo.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays.
     */
    public static final Creator<MoorListenHotPodcastInfo> CREATOR = new Creator<MoorListenHotPodcastInfo>() {
        @Override
        public MoorListenHotPodcastInfo createFromParcel(Parcel source) {
            return new MoorListenHotPodcastInfo(source);
        }

        @Override
        public MoorListenHotPodcastInfo[] newArray(int size) {
            return new MoorListenHotPodcastInfo[size];
        }
    };
}
