/*
 * Carries the result of finishing one checkpoint: its id and parent id, time spent as a string,
 * total, success and failure counts, and a level. It has only plain accessors and the Parcelable
 * pair, which moves the seven fields through a Parcel in one fixed order.
 */
package com.evrovo.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PointFnishBean implements Parcelable{

    private String checkpointId;
    private String checkpointparentId;
    private String spendSeconds;
    private int totalCount;
    private int successCount;
    private int faildCount;
    private int level;


    //----------实现Parcelable接口-------------

    protected PointFnishBean(Parcel in) {
        // Reads three strings, then four ints, the order writeToParcel uses. spendSeconds is a
        // String here, so it is read with readString and would not survive a switch to readInt on
        // one side only.
        checkpointId = in.readString();
        checkpointparentId = in.readString();
        spendSeconds = in.readString();
        totalCount = in.readInt();
        successCount = in.readInt();
        faildCount = in.readInt();
        level = in.readInt();
    }

    /**
     * Found by name when unparcelling; it delegates to the Parcel constructor.
     */
    public static final Creator<PointFnishBean> CREATOR = new Creator<PointFnishBean>() {
        @Override
        public PointFnishBean createFromParcel(Parcel in) {
            return new PointFnishBean(in);
        }

        @Override
        public PointFnishBean[] newArray(int size) {
            return new PointFnishBean[size];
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
     * Must stay in step with the Parcel constructor. flags is unused because nothing nested is
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(checkpointId);
        dest.writeString(checkpointparentId);
        dest.writeString(spendSeconds);
        dest.writeInt(totalCount);
        dest.writeInt(successCount);
        dest.writeInt(faildCount);
        dest.writeInt(level);
    }

    /**
     * Leaves all strings null and the counts and level at zero until the setters run.
     */
    public PointFnishBean() {
    }

    public String getCheckpointId() {
        return checkpointId;
    }

    public String getCheckpointparentId() {
        return checkpointparentId;
    }

    public int getFaildCount() {
        return faildCount;
    }

    public int getLevel() {
        return level;
    }

    public String getSpendSeconds() {
        return spendSeconds;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCheckpointId(String checkpointId) {
        this.checkpointId = checkpointId;
    }

    public void setCheckpointparentId(String checkpointparentId) {
        this.checkpointparentId = checkpointparentId;
    }

    public void setFaildCount(int faildCount) {
        this.faildCount = faildCount;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSpendSeconds(String spendSeconds) {
        this.spendSeconds = spendSeconds;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
