/*
 * Carries the fields of one list entry and lets it travel between Android components as a
 * Parcelable. Several setters normalize raw input as it arrives: text timestamps go through
 * parseLongTime, audio, picture and photo strings are turned into URLs, and status text is parsed
 * to an int. Some getters derive display values on demand and cache them back into fields:
 * getProgress from trueCount and falseCount, getHomeworkEndTimeTitle from endTime. getType and
 * getNowTime pick a fallback without storing it. writeToParcel and the Parcel constructor must
 * list the same fields in the same order with matching types, and CREATOR connects that
 * constructor to Android's unparceling.
 */
package com.evrovo.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;

import java.util.Calendar;

public class HomeworkListItem implements Parcelable {
    private String academicYear;
    private String fascicule;
    private String userId;
    private String studentName; //   学生名字(包括学生编号和昵称)
    private String photo; //	头像
    private String activityType;
    private String timeStr; //	 yyyy/MM/dd (开始日期 - 结束日期)
    private String id;
    private String createDate;
    private long updateDate; //     更新时间
    private String name;
    private String unitNames;
    private String unitId;
    private String clazzName;
    private String typeName;
    private String clazzNo;
    /**
     * Holds the URL built by setAudios, not the raw text; it stays null until a non-empty value is
     * set.
     */
    private String audios; //	 听力文件
    private String pics; //	图片
    private long publishTime; //	发布时间
    /**
     * Read as epoch milliseconds by getHomeworkEndTimeTitle, which passes it to
     * Calendar.setTimeInMillis; 0 is the no-deadline case.
     */
    private long endTime; //	截至日期
    private int subjectCount;
    private int totalRate = -1; //        总体正确率  -1表示未计算
    private int icNum = -1; //  圈画数量 -1表示未计算
    private int finishedCount;
    private int studentCount;
    private String clazzId;
    private int markCount;
    private String bookId;
    private String isClosed;
    private String isPublish;
    private String idType;
    private String havIc;
    /**
     * getType returns this only when newType is null or empty.
     */
    private String type;
    private String newType;
    private long startTime; //	开始时间
    /**
     * 0 is a sentinel: getNowTime then returns the device clock instead of this value.
     */
    private long nowTime; //	现在时间
    private String teacherRemarks;
    private int status;
    private String publishStatus;
    private int readed;
    private long completionTime;
    private String tfRate; //	 正确率/错题数/错题集详情
    private String moduleIds;
    private String leaveMessage; // 教师留言/作业要求
    private String comment; // 评语
    private String title; //作业标题
    private int point; //	学生得分          (毛毛虫积分)   能力积分作业
    private int falseCount; //	错题数          (毛毛虫积分)   能力积分作业
    private int trueCount; //	 正确题数         (毛毛虫积分)   能力积分作业
    private String rankName; //	 等级名称          (毛毛虫积分)   能力积分作业
    private int itemType = -1; //  显示规则，非后台的数据，这是作业或者评价
    private String homeworkId;
    /**
     * Acts as a cache: getHomeworkEndTimeTitle fills it only while it is null or empty, so a
     * stored title wins over endTime.
     */
    private String homeworkEndTimeTitle; //需要显示的结束时间
    /**
     * 0 means not yet computed and makes getProgress derive it; -1 is stored when trueCount and
     * falseCount are both 0.
     */
    private int progress;// 百分比
    private String subjectType;
    private int makeUpType; //	任务中补做状态 0 未补做 1已补做 2补做未提交
    //作业  任务中允许补做状态：--1---允许补做（启用补做）  --0--不允许补做（不允许启用补做）
    //作业中允许为补做状态  --1---作业中允许为补做状态 (做一次修改一次)   --0--但是作业中不允许为补做状态(做一次不允许修改)
    private String[] homeworkIds;//班级作业列表
    private String unlockDate;//活动内的解锁
    private String homeworkName;
    private String gradeName;
    private int finishTime;// 完成时间
    private int remainingTime;// 该任务未完成的需要多久
    private String activityId; // 活动ID
    private String resourceId; // 目前只有资源库
    private String holidayId; //假期学习id
    private int completedNum;//完成度
    private int mark;//分数
    private int costSecond;//花费时间 秒
    private String finishRate;//完成率
    private String grade;//学生年级-假期
    private String noStarted;//未开始
    private String packageDetailBean;//列表
    private String resourceName;
    private int version;
    private int groupType;
    private int rePoint;//补做状态 0 未补做 1已补做 2补做未提交
    private String rePointState;// 补做是否启用 1是启用 0 不启用
    private long rePointTimeStr;// 截止补做时间
    private String fileVal;//文件 老师会用到
    private String resitVal;
    private String havNewSpeech;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false.
     */
    private boolean isHolidayWork;// 区分假期作业 不属于后台数据 前端自己判断使用
    private boolean isOpenHomework;// 区分作业 不属于后台数据 前端自己判断使用
    /**
     * Exposed through getHavUpper and setHavUpper, which drop the m prefix.
     */
    private String mHavUpper; // 查询作业列表时,不止有教师评语。还有教师上传的视频


    /**
     * Turns both null and "" into "", so callers can use the result without a null check.
     */
    public String getResourceName() {
        return TextUtils.isEmpty(resourceName) ? "" : resourceName;
    }

    /**
     * Text form of the setter, parsed as a long. The long overload stores its argument unchanged.
     */
    public void setRePointTimeStr(String rePointTimeStr) {
        // A value that Long.parseLong rejects falls back to Utils.stringToInt, as in every text
        // time setter.
        this.rePointTimeStr = parseLongTime(rePointTimeStr);
    }

    /**
     * Commas are removed before the URL is built, so "a,b" becomes "ab". A null or empty argument
     * leaves the current value in place rather than clearing it.
     */
    public void setAudios(String audios) {
        if (!TextUtils.isEmpty(audios)) {
            this.audios = Common.getOssUrl(audios.replace(",", ""));
        }
    }

    public void setPics(String pics) {
        // Unlike setAudios, null or empty input still reaches Common.getOssUrl, so the field is
        // overwritten on every call.
        pics = !TextUtils.isEmpty(pics) ? pics.replace(",", "") : pics;
        this.pics = Common.getOssUrl(pics);
    }

    /**
     * Worked case: trueCount 3 and falseCount 1 give 3 / 4.0 = 0.75, rounded to 75. A non-zero
     * result is cached, so later count changes are not reflected unless setProgress(0) is called
     * first. A result that rounds to 0 (for example 0 right and 5 wrong) is recomputed on each
     * call and again yields 0.
     */
    public int getProgress() {
        if (progress == 0) {
            // The sum is kept as a double so the division below is floating point; with int
            // division 3 / 4 would give 0.
            double percent = trueCount + falseCount;
            if (percent == 0) {
                // No answers at all: -1 is stored, and because it is non-zero later calls return
                // it without recomputing.
                progress = -1;
            } else {
                double value = trueCount / percent;
                progress = (int) Math.round(value * 100);
            }
        }
        return progress;
    }

    /**
     * Stores the result of Common.getUserImgUrl; the Parcel constructor assigns photo directly, so
     * an unparcelled copy is not converted a second time.
     */
    public void setPhoto(String photo) {
        this.photo = Common.getUserImgUrl(photo);
    }

    /**
     * Returns "" for both null and empty, like getResourceName.
     */
    public String getUnitNames() {
        return TextUtils.isEmpty(unitNames) ? "" : unitNames;
    }

    /**
     * Text form of the setter, parsed as a long. The long overload stores its argument as given.
     */
    public void setPublishTime(String publishTime) {
        this.publishTime = parseLongTime(publishTime);
    }

    /**
     * Text form of the setter, parsed as a long. A resulting 0 is shown as no deadline by
     * getHomeworkEndTimeTitle.
     */
    public void setEndTime(String endTime) {
        this.endTime = parseLongTime(endTime);
    }

    /**
     * Trims and parses the text as a long, e.g. " 42 " gives 42. Any Throwable, including the
     * NullPointerException from a null argument and NumberFormatException from non-numeric text,
     * sends the original untrimmed value to Utils.stringToInt, whose int result is widened to
     * long.
     */
    private static long parseLongTime(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Throwable e) {
            return Utils.stringToInt(value);
        }
    }

    /**
     * Example: newType "" and type "2" gives "2"; newType "5" gives "5" whatever type holds.
     */
    public String getType() {
        return !TextUtils.isEmpty(newType) ? newType : type;
    }

    /**
     * The clock value is not stored, so with nowTime at 0 every call returns a fresh time.
     */
    public long getNowTime() {
        if (nowTime == 0) {
            return Calendar.getInstance().getTimeInMillis();
        }
        return nowTime;
    }

    /**
     * Text form of the setter, parsed as a long. A resulting 0 makes getNowTime use the device
     * clock.
     */
    public void setNowTime(String nowTime) {
        this.nowTime = parseLongTime(nowTime);
    }

    /**
     * Null or empty text leaves status unchanged. The text is not trimmed, so " 1" fails
     * Integer.parseInt; that failure is logged and status also keeps its previous value.
     */
    public void setStatus(String status) {
        if (!TextUtils.isEmpty(status)) {
            try {
                this.status = Integer.parseInt(status);
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * Text form of the setter, parsed as a long.
     */
    public void setCompletionTime(String completionTime) {
        this.completionTime = parseLongTime(completionTime);
    }

    /**
     * Builds the title once and caches it in homeworkEndTimeTitle. A later setEndTime does not
     * change it; calling setHomeworkEndTimeTitle with null or "" makes the next call rebuild it
     * from endTime.
     */
    public String getHomeworkEndTimeTitle() {
        if (TextUtils.isEmpty(homeworkEndTimeTitle)) {
            if (endTime == 0) {
                homeworkEndTimeTitle = "永不截止";
            } else {
                Calendar calendar = Calendar.getInstance();
                // endTime is taken as epoch milliseconds; the date is then formatted as
                // "yyyy/MM/dd HH:mm" by Utils.dateToString.
                calendar.setTimeInMillis(endTime);
                homeworkEndTimeTitle = Utils.dateToString(calendar.getTime(), "yyyy/MM/dd HH:mm");
            }
        }
        return homeworkEndTimeTitle;
    }

    /**
     * Leaves every field at its declared default, so totalRate, icNum and itemType start at -1,
     * and progress starts at 0, which getProgress treats as not yet computed.
     */
    public HomeworkListItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.academicYear);
        dest.writeString(this.fascicule);
        dest.writeString(this.userId);
        dest.writeString(this.studentName);
        dest.writeString(this.photo);
        dest.writeString(this.activityType);
        dest.writeString(this.timeStr);
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeLong(this.updateDate);
        dest.writeString(this.name);
        dest.writeString(this.unitNames);
        dest.writeString(this.unitId);
        dest.writeString(this.clazzName);
        dest.writeString(this.typeName);
        dest.writeString(this.clazzNo);
        dest.writeString(this.audios);
        dest.writeString(this.pics);
        dest.writeLong(this.publishTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.subjectCount);
        dest.writeInt(this.totalRate);
        dest.writeInt(this.icNum);
        dest.writeInt(this.finishedCount);
        dest.writeInt(this.studentCount);
        dest.writeString(this.clazzId);
        dest.writeInt(this.markCount);
        dest.writeString(this.bookId);
        dest.writeString(this.isClosed);
        dest.writeString(this.isPublish);
        dest.writeString(this.idType);
        dest.writeString(this.havIc);
        dest.writeString(this.type);
        dest.writeString(this.newType);
        dest.writeLong(this.startTime);
        dest.writeLong(this.nowTime);
        dest.writeString(this.teacherRemarks);
        dest.writeInt(this.status);
        dest.writeString(this.publishStatus);
        dest.writeInt(this.readed);
        dest.writeLong(this.completionTime);
        dest.writeString(this.tfRate);
        dest.writeString(this.moduleIds);
        dest.writeString(this.leaveMessage);
        dest.writeString(this.comment);
        dest.writeString(this.title);
        dest.writeInt(this.point);
        dest.writeInt(this.falseCount);
        dest.writeInt(this.trueCount);
        dest.writeString(this.rankName);
        dest.writeInt(this.itemType);
        dest.writeString(this.homeworkId);
        dest.writeString(this.homeworkEndTimeTitle);
        dest.writeInt(this.progress);
        dest.writeString(this.subjectType);
        dest.writeInt(this.makeUpType);
        // writeStringArray also accepts a null array, and createStringArray returns null for it on
        // the reading side.
        dest.writeStringArray(this.homeworkIds);
        dest.writeString(this.unlockDate);
        dest.writeString(this.homeworkName);
        dest.writeString(this.gradeName);
        dest.writeInt(this.finishTime);
        dest.writeInt(this.remainingTime);
        dest.writeString(this.activityId);
        dest.writeString(this.resourceId);
        dest.writeString(this.holidayId);
        dest.writeInt(this.completedNum);
        dest.writeInt(this.mark);
        dest.writeInt(this.costSecond);
        dest.writeString(this.finishRate);
        dest.writeString(this.grade);
        dest.writeString(this.noStarted);
        dest.writeString(this.packageDetailBean);
        dest.writeString(this.resourceName);
        dest.writeInt(this.version);
        dest.writeInt(this.groupType);
        dest.writeInt(this.rePoint);
        dest.writeString(this.rePointState);
        dest.writeLong(this.rePointTimeStr);
        dest.writeString(this.fileVal);
        dest.writeString(this.resitVal);
        dest.writeString(this.havNewSpeech);
        // Booleans go out as one byte each; the constructor reads them back with != 0.
        dest.writeByte(this.isHolidayWork ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOpenHomework ? (byte) 1 : (byte) 0);
        dest.writeString(this.mHavUpper);
    }

    /**
     * Assigns fields directly, bypassing the setters, so URLs already built by setPhoto, setAudios
     * and setPics are kept as they are and text time parsing is not repeated. Each read must match
     * the type and position of the write in writeToParcel.
     */
    protected HomeworkListItem(Parcel in) {
        this.academicYear = in.readString();
        this.fascicule = in.readString();
        this.userId = in.readString();
        this.studentName = in.readString();
        this.photo = in.readString();
        this.activityType = in.readString();
        this.timeStr = in.readString();
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readLong();
        this.name = in.readString();
        this.unitNames = in.readString();
        this.unitId = in.readString();
        this.clazzName = in.readString();
        this.typeName = in.readString();
        this.clazzNo = in.readString();
        this.audios = in.readString();
        this.pics = in.readString();
        this.publishTime = in.readLong();
        this.endTime = in.readLong();
        this.subjectCount = in.readInt();
        this.totalRate = in.readInt();
        this.icNum = in.readInt();
        this.finishedCount = in.readInt();
        this.studentCount = in.readInt();
        this.clazzId = in.readString();
        this.markCount = in.readInt();
        this.bookId = in.readString();
        this.isClosed = in.readString();
        this.isPublish = in.readString();
        this.idType = in.readString();
        this.havIc = in.readString();
        this.type = in.readString();
        this.newType = in.readString();
        this.startTime = in.readLong();
        this.nowTime = in.readLong();
        this.teacherRemarks = in.readString();
        this.status = in.readInt();
        this.publishStatus = in.readString();
        this.readed = in.readInt();
        this.completionTime = in.readLong();
        this.tfRate = in.readString();
        this.moduleIds = in.readString();
        this.leaveMessage = in.readString();
        this.comment = in.readString();
        this.title = in.readString();
        this.point = in.readInt();
        this.falseCount = in.readInt();
        this.trueCount = in.readInt();
        this.rankName = in.readString();
        this.itemType = in.readInt();
        this.homeworkId = in.readString();
        this.homeworkEndTimeTitle = in.readString();
        this.progress = in.readInt();
        this.subjectType = in.readString();
        this.makeUpType = in.readInt();
        this.homeworkIds = in.createStringArray();
        this.unlockDate = in.readString();
        this.homeworkName = in.readString();
        this.gradeName = in.readString();
        this.finishTime = in.readInt();
        this.remainingTime = in.readInt();
        this.activityId = in.readString();
        this.resourceId = in.readString();
        this.holidayId = in.readString();
        this.completedNum = in.readInt();
        this.mark = in.readInt();
        this.costSecond = in.readInt();
        this.finishRate = in.readString();
        this.grade = in.readString();
        this.noStarted = in.readString();
        this.packageDetailBean = in.readString();
        this.resourceName = in.readString();
        this.version = in.readInt();
        this.groupType = in.readInt();
        this.rePoint = in.readInt();
        this.rePointState = in.readString();
        this.rePointTimeStr = in.readLong();
        this.fileVal = in.readString();
        this.resitVal = in.readString();
        this.havNewSpeech = in.readString();
        this.isHolidayWork = in.readByte() != 0;
        this.isOpenHomework = in.readByte() != 0;
        this.mHavUpper = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray
     * serves typed arrays of entries.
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

    public String getAcademicYear() {
        return academicYear;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    /**
     * Null until setAudios receives non-empty text; otherwise the URL built from it.
     */
    public String getAudios() {
        return audios;
    }

    public String getBookId() {
        return bookId;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getClazzNo() {
        return clazzNo;
    }

    public String getComment() {
        return comment;
    }

    public int getCompletedNum() {
        return completedNum;
    }

    public long getCompletionTime() {
        return completionTime;
    }

    public int getCostSecond() {
        return costSecond;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Raw epoch milliseconds, 0 when no deadline is set; the formatted form comes from
     * getHomeworkEndTimeTitle.
     */
    public long getEndTime() {
        return endTime;
    }

    public int getFalseCount() {
        return falseCount;
    }

    public String getFascicule() {
        return fascicule;
    }

    public String getFileVal() {
        return fileVal;
    }

    public String getFinishRate() {
        return finishRate;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getHavIc() {
        return havIc;
    }

    public String getHavNewSpeech() {
        return havNewSpeech;
    }

    /**
     * Returns mHavUpper as stored, including null.
     */
    public String getHavUpper() {
        return mHavUpper;
    }

    public String getHolidayId() {
        return holidayId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String[] getHomeworkIds() {
        return homeworkIds;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public int getIcNum() {
        return icNum;
    }

    public String getId() {
        return id;
    }

    public String getIdType() {
        return idType;
    }

    public String getIsClosed() {
        return isClosed;
    }

    public String getIsPublish() {
        return isPublish;
    }

    public int getItemType() {
        return itemType;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public int getMakeUpType() {
        return makeUpType;
    }

    public int getMark() {
        return mark;
    }

    public int getMarkCount() {
        return markCount;
    }

    public String getModuleIds() {
        return moduleIds;
    }

    public String getName() {
        return name;
    }

    public String getNewType() {
        return newType;
    }

    public String getNoStarted() {
        return noStarted;
    }

    public String getPackageDetailBean() {
        return packageDetailBean;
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

    public String getPublishStatus() {
        return publishStatus;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getRankName() {
        return rankName;
    }

    public int getRePoint() {
        return rePoint;
    }

    public String getRePointState() {
        return rePointState;
    }

    public long getRePointTimeStr() {
        return rePointTimeStr;
    }

    public int getReaded() {
        return readed;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public String getResitVal() {
        return resitVal;
    }

    public String getResourceId() {
        return resourceId;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * 0 when no valid value has been set, since setStatus(String) ignores empty or non-numeric
     * text.
     */
    public int getStatus() {
        return status;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public String getTeacherRemarks() {
        return teacherRemarks;
    }

    public String getTfRate() {
        return tfRate;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalRate() {
        return totalRate;
    }

    public int getTrueCount() {
        return trueCount;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnlockDate() {
        return unlockDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public int getVersion() {
        return version;
    }

    public boolean isHolidayWork() {
        return isHolidayWork;
    }

    public boolean isOpenHomework() {
        return isOpenHomework;
    }

    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setClazzNo(String clazzNo) {
        this.clazzNo = clazzNo;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCompletedNum(int completedNum) {
        this.completedNum = completedNum;
    }

    public void setCompletionTime(long completionTime) {
        this.completionTime = completionTime;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Does not reset the cached homeworkEndTimeTitle, so a title already built keeps the old date.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Once getProgress has cached a non-zero value, changing this count does not update it.
     */
    public void setFalseCount(int falseCount) {
        this.falseCount = falseCount;
    }

    public void setFascicule(String fascicule) {
        this.fascicule = fascicule;
    }

    public void setFileVal(String fileVal) {
        this.fileVal = fileVal;
    }

    public void setFinishRate(String finishRate) {
        this.finishRate = finishRate;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setHavIc(String havIc) {
        this.havIc = havIc;
    }

    public void setHavNewSpeech(String havNewSpeech) {
        this.havNewSpeech = havNewSpeech;
    }

    public void setHavUpper(String havUpper) {
        this.mHavUpper = havUpper;
    }

    public void setHolidayId(String holidayId) {
        this.holidayId = holidayId;
    }

    public void setHolidayWork(boolean holidayWork) {
        isHolidayWork = holidayWork;
    }

    /**
     * Passing null or "" makes the next getHomeworkEndTimeTitle rebuild the title from endTime;
     * any other text is returned as is.
     */
    public void setHomeworkEndTimeTitle(String homeworkEndTimeTitle) {
        this.homeworkEndTimeTitle = homeworkEndTimeTitle;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setHomeworkIds(String[] homeworkIds) {
        this.homeworkIds = homeworkIds;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public void setIcNum(int icNum) {
        this.icNum = icNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIsClosed(String isClosed) {
        this.isClosed = isClosed;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public void setMakeUpType(int makeUpType) {
        this.makeUpType = makeUpType;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setMarkCount(int markCount) {
        this.markCount = markCount;
    }

    public void setModuleIds(String moduleIds) {
        this.moduleIds = moduleIds;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A non-empty value here takes precedence over type in getType.
     */
    public void setNewType(String newType) {
        this.newType = newType;
    }

    public void setNoStarted(String noStarted) {
        this.noStarted = noStarted;
    }

    /**
     * 0 turns on the device-clock fallback in getNowTime.
     */
    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public void setOpenHomework(boolean openHomework) {
        isOpenHomework = openHomework;
    }

    public void setPackageDetailBean(String packageDetailBean) {
        this.packageDetailBean = packageDetailBean;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    /**
     * Setting 0 makes the next getProgress recompute from the counts; any other value, including
     * -1, is returned as given.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setRePoint(int rePoint) {
        this.rePoint = rePoint;
    }

    public void setRePointState(String rePointState) {
        this.rePointState = rePointState;
    }

    public void setRePointTimeStr(long rePointTimeStr) {
        this.rePointTimeStr = rePointTimeStr;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setResitVal(String resitVal) {
        this.resitVal = resitVal;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Stores the value directly, with none of the empty-text or parse checks of the String
     * overload.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setSubjectCount(int subjectCount) {
        this.subjectCount = subjectCount;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public void setTeacherRemarks(String teacherRemarks) {
        this.teacherRemarks = teacherRemarks;
    }

    public void setTfRate(String tfRate) {
        this.tfRate = tfRate;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalRate(int totalRate) {
        this.totalRate = totalRate;
    }

    /**
     * Like setFalseCount, this does not refresh a progress value that getProgress has already
     * cached.
     */
    public void setTrueCount(int trueCount) {
        this.trueCount = trueCount;
    }

    /**
     * Read back by getType only while newType is null or empty.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitNames(String unitNames) {
        this.unitNames = unitNames;
    }

    public void setUnlockDate(String unlockDate) {
        this.unlockDate = unlockDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
