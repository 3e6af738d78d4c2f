/*
 * Carries one reading resource entry (resource id, difficulty, chapter, cover image, name, list
 * position, required reading time, page, read count and unit id and name) so it can be passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must keep
 * the same field order, and CREATOR rebuilds instances through that constructor.
 */
package com.evrovo.yyb.dubbing;

import android.os.Parcel;
import android.os.Parcelable;

public class BzzyDubbingBean  implements Parcelable {

    private String resourceId;
    private String readDifficulty;
    private String chapterNo;
    private String image;
    private String resourceName;

    //在列表中的位置
    private int position;

    //完成阅读需要的时长
    private int finishTime;

    private String chapterPage;
    private String readTimes;
    private String mUnitId;
    /**
     * Unlike the other fields this one is public, so it can be assigned directly without
     * setUnitName; it is still written to and read from the parcel.
     */
    public String mUnitName;

    public BzzyDubbingBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: eleven values, with the two
     * ints in positions six and seven. Adding, removing or reordering a field on only one side
     * shifts every later value into the wrong field.
     */
    protected BzzyDubbingBean(Parcel in) {
        resourceId = in.readString();
        readDifficulty = in.readString();
        chapterNo = in.readString();
        image = in.readString();
        resourceName = in.readString();
        position = in.readInt();
        finishTime = in.readInt();
        chapterPage = in.readString();
        readTimes = in.readString();
        mUnitId = in.readString();
        mUnitName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceId);
        dest.writeString(readDifficulty);
        dest.writeString(chapterNo);
        dest.writeString(image);
        dest.writeString(resourceName);
        dest.writeInt(position);
        dest.writeInt(finishTime);
        dest.writeString(chapterPage);
        dest.writeString(readTimes);
        dest.writeString(mUnitId);
        dest.writeString(mUnitName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Android looks this field up by name to unparcel the class; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<BzzyDubbingBean> CREATOR = new Creator<BzzyDubbingBean>() {
        @Override
        public BzzyDubbingBean createFromParcel(Parcel in) {
            return new BzzyDubbingBean(in);
        }

        @Override
        public BzzyDubbingBean[] newArray(int size) {
            return new BzzyDubbingBean[size];
        }
    };

    public String getChapterNo() {
        return chapterNo;
    }

    public String getChapterPage() {
        return chapterPage;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public String getImage() {
        return image;
    }

    public int getPosition() {
        return position;
    }

    public String getReadDifficulty() {
        return readDifficulty;
    }

    public String getReadTimes() {
        return readTimes;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    /**
     * Accessors for the m-prefixed unit fields drop the prefix in their names.
     */
    public String getUnitId() {
        return mUnitId;
    }

    public String getUnitName() {
        return mUnitName;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public void setChapterPage(String chapterPage) {
        this.chapterPage = chapterPage;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReadDifficulty(String readDifficulty) {
        this.readDifficulty = readDifficulty;
    }

    public void setReadTimes(String readTimes) {
        this.readTimes = readTimes;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setUnitId(String unitId) {
        this.mUnitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.mUnitName = unitName;
    }
}
