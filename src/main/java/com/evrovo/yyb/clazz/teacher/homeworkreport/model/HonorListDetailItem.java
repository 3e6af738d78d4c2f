/*
 * Holds one student's row in a homework ranking: answer counts, rank, time spent, like state,
 * membership id and display fields. Two getters derive their values instead of only returning
 * fields: getScore fills in a percentage from the right and wrong counts, and isNoScore recomputes
 * its flag from the module ids. setPhoto routes its input through Common.getUserImgUrl, so the
 * stored photo is the converted value. Instances travel between components as a Parcelable whose
 * 24 fields are written and read in one fixed order.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;
import com.evrovo.yyb.framework.utils.Utils;

public class HonorListDetailItem implements Parcelable{

    private String id;
    private String userId;
    private String moduleIDs;
    private String homeworkId;
    private String status;
    private int falseCount;
    private int trueCount;
    private String tfRate;
    private String rankName;
    private int type;
    private long completionTime;
    private int mark;
    private int costSecond;
    private int likedTimes;
    private int subjectCount;
    private String studentName;
    private String photo;
    private String finishRate;
    private int rank;
    private boolean liked;
    private int score;
    private boolean isNoScore;
    private boolean vipInt;
    private String memberId;


    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * Each call overwrites isNoScore from Utils.homeworkHasScore(moduleIDs). A value set through
     * setNoScore or read from a Parcel therefore lasts only until the next call here.
     */
    public boolean isNoScore() {
        isNoScore = !Utils.homeworkHasScore(getModuleIDs());
        return isNoScore;
    }

    public void setNoScore(boolean noScore) {
        isNoScore = noScore;
    }

    public void setVipInt(boolean vipInt) {
        this.vipInt = vipInt;
    }

    public boolean isVipInt() {
        return vipInt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A score of 0 is treated as unset and filled from the counts. For example, trueCount 7 and
     * falseCount 3 give round(0.7 * 100) = 70, and 2 and 1 give round(66.67) = 67. The result is
     * cached in score, so later count changes are ignored while it is nonzero. With no answers 0
     * is returned, and counts like 0 true and 4 false give 0, which is recomputed on every call.
     */
    public int getScore() {
        if (score == 0) {
            if (trueCount + falseCount != 0) {
                score = (int) Math.round((trueCount * 1.0 / (trueCount + falseCount)) * 100);
            }
        }
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getModuleIDs() {
        return moduleIDs;
    }

    public void setModuleIDs(String moduleIDs) {
        this.moduleIDs = moduleIDs;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getFalseCount() {
        return falseCount;
    }

    public void setFalseCount(int falseCount) {
        this.falseCount = falseCount;
    }

    public int getTrueCount() {
        return trueCount;
    }

    public void setTrueCount(int trueCount) {
        this.trueCount = trueCount;
    }

    public String getTfRate() {
        return tfRate;
    }

    public void setTfRate(String tfRate) {
        this.tfRate = tfRate;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(long completionTime) {
        this.completionTime = completionTime;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getCostSecond() {
        return costSecond;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * The field holds the converted URL. The Parcel constructor assigns photo directly, so an
     * unparcelled copy keeps the converted value without converting it a second time.
     */
    public void setPhoto(String photo) {
        this.photo = Common.getUserImgUrl(photo);
    }

    public String getFinishRate() {
        return finishRate;
    }

    public void setFinishRate(String finishRate) {
        this.finishRate = finishRate;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getLikedTimes() {
        return likedTimes;
    }

    public void setLikedTimes(int likedTimes) {
        this.likedTimes = likedTimes;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public void setSubjectCount(int subjectCount) {
        this.subjectCount = subjectCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.moduleIDs);
        dest.writeString(this.homeworkId);
        dest.writeString(this.status);
        dest.writeInt(this.falseCount);
        dest.writeInt(this.trueCount);
        dest.writeString(this.tfRate);
        dest.writeString(this.rankName);
        dest.writeInt(this.type);
        dest.writeLong(this.completionTime);
        dest.writeInt(this.mark);
        dest.writeInt(this.costSecond);
        dest.writeInt(this.likedTimes);
        dest.writeInt(this.subjectCount);
        dest.writeString(this.studentName);
        dest.writeString(this.photo);
        dest.writeString(this.finishRate);
        dest.writeInt(this.rank);
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.score);
        // Booleans are packed as byte 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.isNoScore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vipInt ? (byte) 1 : (byte) 0);
        dest.writeString(this.memberId);
    }

    public HonorListDetailItem() {
    }

    /**
     * Each read mirrors the corresponding write in writeToParcel, in the same sequence and with
     * the same type.
     */
    protected HonorListDetailItem(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.moduleIDs = in.readString();
        this.homeworkId = in.readString();
        this.status = in.readString();
        this.falseCount = in.readInt();
        this.trueCount = in.readInt();
        this.tfRate = in.readString();
        this.rankName = in.readString();
        this.type = in.readInt();
        this.completionTime = in.readLong();
        this.mark = in.readInt();
        this.costSecond = in.readInt();
        this.likedTimes = in.readInt();
        this.subjectCount = in.readInt();
        this.studentName = in.readString();
        this.photo = in.readString();
        this.finishRate = in.readString();
        this.rank = in.readInt();
        this.liked = in.readByte() != 0;
        this.score = in.readInt();
        this.isNoScore = in.readByte() != 0;
        this.vipInt = in.readByte() != 0;
        this.memberId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR. HonorListItem also uses it to rebuild typed lists
     * of these items.
     */
    public static final Creator<HonorListDetailItem> CREATOR = new Creator<HonorListDetailItem>() {
        @Override
        public HonorListDetailItem createFromParcel(Parcel source) {
            return new HonorListDetailItem(source);
        }

        @Override
        public HonorListDetailItem[] newArray(int size) {
            return new HonorListDetailItem[size];
        }
    };
}
