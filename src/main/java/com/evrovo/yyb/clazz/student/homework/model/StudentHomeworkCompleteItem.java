/*
 * Carries one student's result for one homework assignment and passes it between Android
 * components through Parcel. The result covers right and wrong counts, scores, rates, timing,
 * media attachments and a list-selection flag. Most members store and return values unchanged.
 * setPhoto converts non-empty input through Common.getUserImgUrl. getProgress derives a percentage
 * from trueCount and falseCount and caches it in progress. writeToParcel and the Parcel
 * constructor walk the same fixed sequence of fields, so the cached progress and the selection
 * flag survive a round trip.
 */
package com.evrovo.yyb.clazz.student.homework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

public class StudentHomeworkCompleteItem implements Parcelable {

    private String teacherName;
    private int vipInt;
    private int type;
    private int readed;
    private String homeworkName;
    private String homeworkId;
    private String finishRate;
    private String id;
    private String userId;
    private String studentName;
    /**
     * Starts at -1 for objects made with the no-argument constructor; the Parcel constructor
     * replaces it with whatever was written.
     */
    private int studentNumber = -1;
    /**
     * Defaults to the string "0", not null, until it is set or read from a Parcel.
     */
    private String status = "0";
    private String updateDate;
    private String photo;
    private int falseCount;
    private int trueCount;
    private int likeTimes;
    private long completionTime;
    private int mark;
    private int subjectCount;
    private int costSecond;
    private String studentPhoto;
    private String audios; //听力语音
    private String pics;  //图片
    private int completedNum;
    private String leaveMessage;
    private int point;
    private int completionRate; //作业完成率
    private String tfRate;      //正确率
    private String revisionTfRate; //订正后正确率
    private String time;    //耗时

    /**
     * Client-side selection state, written to the Parcel as a single byte.
     */
    private boolean isSelected;  //是否选中
    /**
     * Cache for getProgress. 0 means not yet computed, and a value read from a Parcel or passed to
     * setProgress is returned as is.
     */
    private int progress;   //进度条

    private String upMark;

    /**
     * Keeps the declared defaults for studentNumber and status, and zero or null for every other
     * field.
     */
    public StudentHomeworkCompleteItem() {
    }

    /**
     * Null or empty input is ignored, so an earlier photo is kept rather than cleared. Any other
     * input is stored as converted by Common.getUserImgUrl.
     */
    public void setPhoto(String photo) {
        if (!TextUtils.isEmpty(photo))
            this.photo = Common.getUserImgUrl(photo);
    }

    /**
     * Computes the share of correct answers on first use and stores it, so later calls skip the
     * work. Because 0 also marks not computed, a result of 0 (no correct answers) is recomputed on
     * every call. A nonzero value stays fixed even if trueCount or falseCount change later, until
     * setProgress resets it.
     */
    public int getProgress() {
        if (progress == 0) {
            // The total is held as a double so the division below is floating point instead of
            // integer division.
            double d = trueCount + falseCount;
            if (d != 0) {
                // Rounds up. With 2 correct and 1 wrong, 200 / 3.0 is 66.67 and the result is 67;
                // with 1 correct out of 1, it is 100.
                progress = (int) Math.ceil(trueCount * 100 / d);
            } else {
                // With no answers recorded the result is 0 instead of a division by zero.
                progress = 0;
            }
        }
        return progress;
    }

    /**
     * Writes every field in a fixed sequence that the Parcel constructor reads back in the same
     * order. A new field must go at the same position in both, since a Parcel carries no names and
     * a mismatch shifts all later values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.teacherName);
        dest.writeInt(this.vipInt);
        dest.writeInt(this.type);
        dest.writeInt(this.readed);
        dest.writeString(this.homeworkName);
        dest.writeString(this.homeworkId);
        dest.writeString(this.finishRate);
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.studentName);
        dest.writeInt(this.studentNumber);
        dest.writeString(this.status);
        dest.writeString(this.updateDate);
        dest.writeString(this.photo);
        dest.writeInt(this.falseCount);
        dest.writeInt(this.trueCount);
        dest.writeInt(this.likeTimes);
        // completionTime is the only long, so the reader must use readLong at this same position.
        dest.writeLong(this.completionTime);
        dest.writeInt(this.mark);
        dest.writeInt(this.subjectCount);
        dest.writeInt(this.costSecond);
        dest.writeString(this.studentPhoto);
        dest.writeString(this.audios);
        dest.writeString(this.pics);
        dest.writeInt(this.completedNum);
        dest.writeString(this.leaveMessage);
        dest.writeInt(this.point);
        dest.writeInt(this.completionRate);
        dest.writeString(this.tfRate);
        dest.writeString(this.time);
        // The flag travels as byte 1 or 0.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.progress);
        dest.writeString(this.upMark);
        dest.writeString(revisionTfRate);
    }

    /**
     * Assigns fields directly rather than through setters, so photo is kept as stored and not
     * passed through Common.getUserImgUrl again. The defaults of studentNumber and status are
     * overwritten by the parcelled values.
     */
    protected StudentHomeworkCompleteItem(Parcel in) {
        this.teacherName = in.readString();
        this.vipInt = in.readInt();
        this.type = in.readInt();
        this.readed = in.readInt();
        this.homeworkName = in.readString();
        this.homeworkId = in.readString();
        this.finishRate = in.readString();
        this.id = in.readString();
        this.userId = in.readString();
        this.studentName = in.readString();
        this.studentNumber = in.readInt();
        this.status = in.readString();
        this.updateDate = in.readString();
        this.photo = in.readString();
        this.falseCount = in.readInt();
        this.trueCount = in.readInt();
        this.likeTimes = in.readInt();
        this.completionTime = in.readLong();
        this.mark = in.readInt();
        this.subjectCount = in.readInt();
        this.costSecond = in.readInt();
        this.studentPhoto = in.readString();
        this.audios = in.readString();
        this.pics = in.readString();
        this.completedNum = in.readInt();
        this.leaveMessage = in.readString();
        this.point = in.readInt();
        this.completionRate = in.readInt();
        this.tfRate = in.readString();
        this.time = in.readString();
        // Any nonzero byte reads as selected, matching the 1 or 0 that was written.
        this.isSelected = in.readByte() != 0;
        // Restores the cached progress, so getProgress does not recompute it when it is nonzero.
        this.progress = in.readInt();
        this.upMark = in.readString();
        this.revisionTfRate = in.readString();
    }

    /**
     * Entry point the framework uses to rebuild instances from a Parcel; it must stay public
     * static and keep the name CREATOR.
     */
    public static final Creator<StudentHomeworkCompleteItem> CREATOR = new Creator<StudentHomeworkCompleteItem>() {
        @Override
        public StudentHomeworkCompleteItem createFromParcel(Parcel source) {
            return new StudentHomeworkCompleteItem(source);
        }

        @Override
        public StudentHomeworkCompleteItem[] newArray(int size) {
            return new StudentHomeworkCompleteItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    public String getAudios() {
        return audios;
    }

    public int getCompletedNum() {
        return completedNum;
    }

    public int getCompletionRate() {
        return completionRate;
    }

    public long getCompletionTime() {
        return completionTime;
    }

    public int getCostSecond() {
        return costSecond;
    }

    public int getFalseCount() {
        return falseCount;
    }

    public String getFinishRate() {
        return finishRate;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public String getId() {
        return id;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public int getLikeTimes() {
        return likeTimes;
    }

    public int getMark() {
        return mark;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPics() {
        return pics;
    }

    public int getPoint() {
        return point;
    }

    public int getReaded() {
        return readed;
    }

    public String getRevisionTfRate() {
        return revisionTfRate;
    }

    public String getStatus() {
        return status;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getStudentNumber() {
        return studentNumber;
    }

    public String getStudentPhoto() {
        return studentPhoto;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTfRate() {
        return tfRate;
    }

    public String getTime() {
        return time;
    }

    public int getTrueCount() {
        return trueCount;
    }

    public int getType() {
        return type;
    }

    public String getUpMark() {
        return upMark;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public int getVipInt() {
        return vipInt;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAudios(String audios) {
        this.audios = audios;
    }

    public void setCompletedNum(int completedNum) {
        this.completedNum = completedNum;
    }

    public void setCompletionRate(int completionRate) {
        this.completionRate = completionRate;
    }

    public void setCompletionTime(long completionTime) {
        this.completionTime = completionTime;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public void setFalseCount(int falseCount) {
        this.falseCount = falseCount;
    }

    public void setFinishRate(String finishRate) {
        this.finishRate = finishRate;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public void setLikeTimes(int likeTimes) {
        this.likeTimes = likeTimes;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    /**
     * Overwrites the cache used by getProgress. Passing 0 makes the next getProgress call
     * recompute from trueCount and falseCount.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public void setRevisionTfRate(String revisionTfRate) {
        this.revisionTfRate = revisionTfRate;
    }

    /**
     * Changes only the in-memory selection state, which is still parcelled along with the data
     * fields.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStudentNumber(int studentNumber) {
        this.studentNumber = studentNumber;
    }

    public void setStudentPhoto(String studentPhoto) {
        this.studentPhoto = studentPhoto;
    }

    public void setSubjectCount(int subjectCount) {
        this.subjectCount = subjectCount;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTfRate(String tfRate) {
        this.tfRate = tfRate;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTrueCount(int trueCount) {
        this.trueCount = trueCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpMark(String upMark) {
        this.upMark = upMark;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipInt(int vipInt) {
        this.vipInt = vipInt;
    }
}
