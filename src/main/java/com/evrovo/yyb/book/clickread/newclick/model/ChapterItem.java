/*
 * Holds one chapter of a click-read book: its number, its name, its position in the chapter list,
 * the group indices it covers, and a start and end point; it can be carried in a Parcel.
 */
package com.evrovo.yyb.book.clickread.newclick.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChapterItem implements Parcelable {

    private String chapterNo;
    private String chapterName;
    private int position;
    private List<Integer> groups;
    /**
     * -1 means not yet set; RectInfoItem checks for it when looking for the earliest start.
     */
    private float startPoint = -1;
    private float endPoint = -1;

    public ChapterItem() {
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getStartPoint() {
        return startPoint;
    }

    /**
     * Stores the argument times 1000, so setStartPoint(1.5) makes getStartPoint() return 1500;
     * setEndPoint does the same.
     */
    public void setStartPoint(float startPoint) {
        this.startPoint = startPoint * 1000;
    }

    public float getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(float endPoint) {
        this.endPoint = endPoint * 1000;
    }

    public List<Integer> getGroups() {
        return groups;
    }

    public void setGroups(List<Integer> groups) {
        this.groups = groups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order the Parcel constructor reads them. The points are written
     * already scaled, and reading assigns them directly without multiplying again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chapterNo);
        dest.writeString(this.chapterName);
        dest.writeInt(this.position);
        dest.writeFloat(this.startPoint);
        dest.writeFloat(this.endPoint);
        dest.writeList(this.groups);
    }

    protected ChapterItem(Parcel in) {
        this.chapterNo = in.readString();
        this.chapterName = in.readString();
        this.position = in.readInt();
        this.startPoint = in.readFloat();
        this.endPoint = in.readFloat();
        // groups is never null after unparcelling.
        this.groups = new ArrayList<Integer>();
        in.readList(this.groups, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChapterItem> CREATOR = new Parcelable.Creator<ChapterItem>() {
        @Override
        public ChapterItem createFromParcel(Parcel source) {
            return new ChapterItem(source);
        }

        @Override
        public ChapterItem[] newArray(int size) {
            return new ChapterItem[size];
        }
    };
}
