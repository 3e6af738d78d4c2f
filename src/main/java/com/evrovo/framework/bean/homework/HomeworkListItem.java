/*
 * Describes one entry of a homework task list and carries it between Android components as a
 * Parcelable. Most members are plain field accessors, but two getters derive and cache display
 * values: getProgress turns the true and false counts into a percentage, and
 * getHomeworkEndTimeTitle turns endTime into a deadline label. setPhoto rewrites the photo through
 * UrlUtils.toImageUrl before storing it. writeToParcel and the Parcel constructor move every
 * field, including the cached progress and title, in one shared order, and CREATOR rebuilds items
 * from that data.
 */
package com.evrovo.framework.bean.homework;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.UrlUtils;
import com.evrovo.framework.utils.AppUtils;

import java.util.Calendar;

/**
 * 任务列表item
 */
public class HomeworkListItem implements Parcelable {

    private String userId;                 //用户ID
    private String studentName;
    private String photo;

    private String id;                     //作业ID
    private String createDate;             //创建时间
    private long updateDate;               //更新时间
    private String name;                   //作业名称
    private String clazzName;              //班级名字
    private String clazzNo;                //班级编号
    private long publishTime;              //发布时间
    private long endTime;                  //结束时间，为0时永不截止
    private int subjectCount;               //题目数量
    private int finishedCount;              //作业完成的题目数量
    private int studentCount;               //学生数量
    private String clazzId;                 //班级ID
    private int markCount;
    private String bookId;                 //绑定的课本ID
    private String isClosed;               //作业是否关闭
    private String isPublish;              //发布状态
    private String type;                   //作业类型
    private long startTime;                //作业开始时间
    private long nowTime;
    private String teacherRemarks;         //老师备注
    private int status;                    //作业状态

    private long completionTime;           //作业完成时间
    private String tfRate;

    private String moduleIds;
    private String comment;
    private String leaveMessage;
    private int point;                     //分数
    private int falseCount;                //错误总数量
    private int trueCount;                 //正确总数量

    /**
     * Starts at -1 rather than 0, so an item whose type was never set can be told apart from one
     * explicitly given 0. The value is parceled like the other fields.
     */
    private int itemType = -1;
    private String homeworkId;             //作业id

    /**
     * Holds the cached label built by getHomeworkEndTimeTitle. It stays empty until first
     * requested, set, or restored from a Parcel.
     */
    private String homeworkEndTimeTitle;
    private int progress;                  //正确数所占百分比
    private boolean readed;              //是否已读

    /**
     * Returns the stored progress unless it is 0, in which case it derives the value from
     * trueCount and falseCount. The sum is a double, so the division is floating point and
     * Math.ceil rounds up: 2 true and 1 false gives 200 / 3.0 = 66.67, stored as 67. With no
     * answers the sum is 0 and progress stays 0, so the calculation repeats on every call, and a
     * real 0% also recomputes to 0. Once a non-zero value is cached, later changes to the counts
     * are not reflected.
     */
    public int getProgress() {
        if(progress == 0) {
            double sum = (trueCount + falseCount);
            if(sum != 0) {
                progress = (int)Math.ceil(trueCount * 100 / sum);
            }else {
                progress = 0;
            }
        }
        return progress;
    }

    /**
     * getProgress returns a non-zero value set here as it is; setting 0 makes the getter compute
     * from the counts again.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Leaves itemType at -1 and every other numeric field at 0. Until values are set, getProgress
     * therefore yields 0 and the end-time title takes the never-closing text.
     */
    public HomeworkListItem() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
     * The argument is always run through UrlUtils.toImageUrl, so getPhoto returns the converted
     * form rather than the value passed in.
     */
    public void setPhoto(String photo) {
        this.photo = UrlUtils.toImageUrl(photo);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public String getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(String isClosed) {
        this.isClosed = isClosed;
    }

    public String getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public String getTeacherRemarks() {
        return teacherRemarks;
    }

    public void setTeacherRemarks(String teacherRemarks) {
        this.teacherRemarks = teacherRemarks;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(long completionTime) {
        this.completionTime = completionTime;
    }

    public String getTfRate() {
        return tfRate;
    }

    public void setTfRate(String tfRate) {
        this.tfRate = tfRate;
    }

    public String getModuleIds() {
        return moduleIds;
    }

    public void setModuleIds(String moduleIds) {
        this.moduleIds = moduleIds;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getFalseCount() {
        return falseCount;
    }

    public void setFalseCount(int falseCount) {
        this.falseCount = falseCount;
    }

    public int getMarkCount() {
        return markCount;
    }

    public void setMarkCount(int markCount) {
        this.markCount = markCount;
    }

    public String getClazzNo() {
        return clazzNo;
    }

    public void setClazzNo(String clazzNo) {
        this.clazzNo = clazzNo;
    }

    public int getTrueCount() {
        return trueCount;
    }

    public void setTrueCount(int trueCount) {
        this.trueCount = trueCount;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public void setSubjectCount(int subjectCount) {
        this.subjectCount = subjectCount;
    }

    /**
     * Builds the label only while it is null or empty, then caches it, so changing endTime
     * afterwards does not change a title already built. An endTime of 0 gives the fixed text
     * "永不截止". Any other value is treated as epoch milliseconds, placed in a Calendar in the
     * device's default time zone, and passed to AppUtils.formatDate with the pattern yyyy-MM-dd
     * HH:mm.
     */
    public String getHomeworkEndTimeTitle() {
        if(TextUtils.isEmpty(homeworkEndTimeTitle)) {
            if(this.endTime == 0) {
                this.homeworkEndTimeTitle = "永不截止";
            }else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(this.endTime);
                this.homeworkEndTimeTitle = AppUtils.formatDate(calendar.getTime(),"yyyy-MM-dd HH:mm");
            }
        }
        return homeworkEndTimeTitle;
    }

    /**
     * A non-empty title set here replaces the derived one. Setting null or an empty string makes
     * the next getHomeworkEndTimeTitle call rebuild the title from endTime.
     */
    public void setHomeworkEndTimeTitle(String homeworkEndTimeTitle) {
        this.homeworkEndTimeTitle = homeworkEndTimeTitle;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor exactly, because Parcel reads values back by
     * position; a field added in one place only shifts every later read. progress and
     * homeworkEndTimeTitle are written as cached, so an item rebuilt after the getters ran skips
     * recomputing them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.studentName);
        dest.writeString(this.photo);
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeLong(this.updateDate);
        dest.writeString(this.name);
        dest.writeString(this.clazzName);
        dest.writeString(this.clazzNo);
        dest.writeLong(this.publishTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.subjectCount);
        dest.writeInt(this.finishedCount);
        dest.writeInt(this.studentCount);
        dest.writeString(this.clazzId);
        dest.writeInt(this.markCount);
        dest.writeString(this.bookId);
        dest.writeString(this.isClosed);
        dest.writeString(this.isPublish);
        dest.writeString(this.type);
        dest.writeLong(this.startTime);
        dest.writeLong(this.nowTime);
        dest.writeString(this.teacherRemarks);
        dest.writeInt(this.status);
        dest.writeLong(this.completionTime);
        dest.writeString(this.tfRate);
        dest.writeString(this.moduleIds);
        dest.writeString(this.leaveMessage);
        dest.writeString(this.comment);
        dest.writeInt(this.point);
        dest.writeInt(this.falseCount);
        dest.writeInt(this.trueCount);
        dest.writeInt(this.itemType);
        dest.writeString(this.homeworkId);
        dest.writeString(this.homeworkEndTimeTitle);
        dest.writeInt(this.progress);
        // readed is stored as one byte, 1 for true and 0 for false, and the constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.readed ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the same order writeToParcel writes them. All counts and times are
     * primitives, so they come back as the written numbers and never as null.
     */
    protected HomeworkListItem(Parcel in) {
        this.userId = in.readString();
        this.studentName = in.readString();
        this.photo = in.readString();
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readLong();
        this.name = in.readString();
        this.clazzName = in.readString();
        this.clazzNo = in.readString();
        this.publishTime = in.readLong();
        this.endTime = in.readLong();
        this.subjectCount = in.readInt();
        this.finishedCount = in.readInt();
        this.studentCount = in.readInt();
        this.clazzId = in.readString();
        this.markCount = in.readInt();
        this.bookId = in.readString();
        this.isClosed = in.readString();
        this.isPublish = in.readString();
        this.type = in.readString();
        this.startTime = in.readLong();
        this.nowTime = in.readLong();
        this.teacherRemarks = in.readString();
        this.status = in.readInt();
        this.completionTime = in.readLong();
        this.tfRate = in.readString();
        this.moduleIds = in.readString();
        this.leaveMessage = in.readString();
        this.comment = in.readString();
        this.point = in.readInt();
        this.falseCount = in.readInt();
        this.trueCount = in.readInt();
        this.itemType = in.readInt();
        this.homeworkId = in.readString();
        this.homeworkEndTimeTitle = in.readString();
        this.progress = in.readInt();
        this.readed = in.readByte() != 0;
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * creates typed arrays of the given size.
     */
    public static final Creator<HomeworkListItem> CREATOR = new Creator<HomeworkListItem>() {
        @Override
        public HomeworkListItem createFromParcel(Parcel source) {
            return new HomeworkListItem(source);
        }

        @Override
        public HomeworkListItem[] newArray(int size) {
            return new HomeworkListItem[size];
        }
    };
}
