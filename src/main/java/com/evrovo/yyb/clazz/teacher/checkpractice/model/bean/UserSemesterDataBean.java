/*
 * Carries a class's graded results after students hand in work. It holds summary numbers (average
 * correct rate, completion count, exam duration, total score), several lists of students or ids,
 * and one ListBean record per student. The outer class and ListBean both parcel themselves with
 * hand-written code. In each class, writeToParcel fixes a layout that the Parcel constructor and
 * readFromParcel must both follow field for field. ListBean's pics and audios setters transform
 * raw values through Common.getOssUrl. Parcel reads assign the stored strings directly, so a round
 * trip keeps the already converted values.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;

import java.util.List;

/**
 * 学生交卷后的成绩
 *
 */
public class UserSemesterDataBean implements Parcelable{

    private int avgTfRate;//平均正确率
    private int completionNum;
    private String errorClazzId;
    /**
     * The two user lists hold full user beans parcelled with their own CREATOR, while the two id
     * lists below are plain strings parcelled with writeStringList.
     */
    private List<ExerciseClazzsBean.UserBean> noRevisionUsers;
    private List<ExerciseClazzsBean.UserBean> noCompleteUsers;
    private List<String> noCompleteUserIds;
    private List<String> noRemindUserIds;
    private int examDuration;//考试时长
    /**
     * Parcelled after examDuration and before totalScore; its elements are ListBean records
     * rebuilt with ListBean.CREATOR.
     */
    private List<ListBean> list;
    private int totalScore; //总分

    /**
     * Leaves every list null and every number 0. The getters return those nulls unchanged, so
     * callers must check before iterating.
     */
    public UserSemesterDataBean() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes define the layout: int, int, string, two typed lists, two string lists,
        // int, typed list, int. Both readers below must follow it exactly. A null list is written
        // as a length of -1 and read back as null, not as an empty list.
        dest.writeInt(this.avgTfRate);
        dest.writeInt(this.completionNum);
        dest.writeString(this.errorClazzId);
        dest.writeTypedList(this.noRevisionUsers);
        dest.writeTypedList(this.noCompleteUsers);
        dest.writeStringList(this.noCompleteUserIds);
        dest.writeStringList(this.noRemindUserIds);
        dest.writeInt(this.examDuration);
        dest.writeTypedList(this.list);
        dest.writeInt(this.totalScore);
    }

    /**
     * Refills an existing instance in place from the layout writeToParcel defines, replacing every
     * field including the lists. It repeats the Parcel constructor, so any layout change has to be
     * made here, there and in writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.avgTfRate = source.readInt();
        this.completionNum = source.readInt();
        this.errorClazzId = source.readString();
        // The element CREATOR in each slot must match the type written there. Passing
        // ListBean.CREATOR in a user-list slot would misread the records and everything after
        // them.
        this.noRevisionUsers = source.createTypedArrayList(ExerciseClazzsBean.UserBean.CREATOR);
        this.noCompleteUsers = source.createTypedArrayList(ExerciseClazzsBean.UserBean.CREATOR);
        this.noCompleteUserIds = source.createStringArrayList();
        this.noRemindUserIds = source.createStringArrayList();
        this.examDuration = source.readInt();
        this.list = source.createTypedArrayList(ListBean.CREATOR);
        this.totalScore = source.readInt();
    }

    /**
     * Same read sequence as readFromParcel; CREATOR.createFromParcel calls it to build new
     * instances.
     */
    protected UserSemesterDataBean(Parcel in) {
        this.avgTfRate = in.readInt();
        this.completionNum = in.readInt();
        this.errorClazzId = in.readString();
        this.noRevisionUsers = in.createTypedArrayList(ExerciseClazzsBean.UserBean.CREATOR);
        this.noCompleteUsers = in.createTypedArrayList(ExerciseClazzsBean.UserBean.CREATOR);
        this.noCompleteUserIds = in.createStringArrayList();
        this.noRemindUserIds = in.createStringArrayList();
        this.examDuration = in.readInt();
        this.list = in.createTypedArrayList(ListBean.CREATOR);
        this.totalScore = in.readInt();
    }

    /**
     * Lets other Parcelables and Intents rebuild this bean; newArray returns an array of nulls for
     * the framework to fill.
     */
    public static final Creator<UserSemesterDataBean> CREATOR = new Creator<UserSemesterDataBean>() {
        @Override
        public UserSemesterDataBean createFromParcel(Parcel source) {
            return new UserSemesterDataBean(source);
        }

        @Override
        public UserSemesterDataBean[] newArray(int size) {
            return new UserSemesterDataBean[size];
        }
    };

    public int getAvgTfRate() {
        return avgTfRate;
    }

    public int getCompletionNum() {
        return completionNum;
    }

    public String getErrorClazzId() {
        return errorClazzId;
    }

    public int getExamDuration() {
        return examDuration;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    public List<String> getNoCompleteUserIds() {
        return noCompleteUserIds;
    }

    public List<ExerciseClazzsBean.UserBean> getNoCompleteUsers() {
        return noCompleteUsers;
    }

    public List<String> getNoRemindUserIds() {
        return noRemindUserIds;
    }

    public List<ExerciseClazzsBean.UserBean> getNoRevisionUsers() {
        return noRevisionUsers;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setAvgTfRate(int avgTfRate) {
        this.avgTfRate = avgTfRate;
    }

    public void setCompletionNum(int completionNum) {
        this.completionNum = completionNum;
    }

    public void setErrorClazzId(String errorClazzId) {
        this.errorClazzId = errorClazzId;
    }

    public void setExamDuration(int examDuration) {
        this.examDuration = examDuration;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNoCompleteUserIds(List<String> noCompleteUserIds) {
        this.noCompleteUserIds = noCompleteUserIds;
    }

    public void setNoCompleteUsers(List<ExerciseClazzsBean.UserBean> noCompleteUsers) {
        this.noCompleteUsers = noCompleteUsers;
    }

    public void setNoRemindUserIds(List<String> noRemindUserIds) {
        this.noRemindUserIds = noRemindUserIds;
    }

    public void setNoRevisionUsers(List<ExerciseClazzsBean.UserBean> noRevisionUsers) {
        this.noRevisionUsers = noRevisionUsers;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * One student's record for a submitted assignment. It holds correctness and completion as
     * strings, counts of right and wrong answers, system points and manual mark, timing, teacher
     * feedback (comment, pictures, audio) and identity fields. It is parcelled in a fixed order of
     * its own, independent of the outer class.
     */
    public static class ListBean implements Parcelable {

        private String tfRate;
        private String costSecondStr;
        private int costSecond;
        /**
         * The long completionTime is parcelled with writeLong, and completionTimeStr is stored
         * separately as text; nothing here keeps the two in step.
         */
        private long completionTime;//交卷时间
        private int upMark;
        private int mark; //手动纠错后获得的分数
        private String studentName;//学生姓名
        private String studentPhoto;
        private int readed;
        private String nowTime;
        private String pics;//老师评论图片
        private int vipInt;
        private String finishRate;//完成率
        private int falseCount;//做错的题
        private String scoreStr;
        private String audios;//老师评论语音
        private String completionTimeStr;//交卷时间
        private int trueCount;//做对的题
        private String homeworkId;
        private String userId;
        private String comment;//老师评语
        private String revisionTfRate;//纠错后的正确率
        private String leaveMessage;
        private int completedNum;
        private int point;//系统自动给分
        private int subjectCount; //总题数

        /**
         * Leaves strings null and numbers 0; pics and audios stay null until their setters or a
         * parcel read assign them.
         */
        public ListBean() {
        }

        public String getTfRate() {
            return tfRate;
        }

        public String getCostSecondStr() {
            return costSecondStr;
        }

        public int getCostSecond() {
            return costSecond;
        }

        public long getCompletionTime() {
            return completionTime;
        }

        public int getUpMark() {
            return upMark;
        }

        public int getMark() {
            return mark;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getStudentPhoto() {
            return studentPhoto;
        }

        public int getReaded() {
            return readed;
        }

        public String getNowTime() {
            return nowTime;
        }

        public String getPics() {
            return pics;
        }

        /**
         * Both branches pass through Common.getOssUrl. An empty or null value is handed over
         * unchanged; a non-empty one first loses every comma, so "a,b" becomes "ab" before
         * conversion. Unlike setAudios, an empty input still overwrites the previous value.
         */
        public void setPics(String pics) {
            if (TextUtils.isEmpty(pics)) {
                this.pics = Common.getOssUrl(pics);
            } else {//不为空时去掉逗号
                this.pics = Common.getOssUrl(pics.replace(",", ""));
            }
        }

        public int getVipInt() {
            return vipInt;
        }

        public String getFinishRate() {
            return finishRate;
        }

        public int getFalseCount() {
            return falseCount;
        }

        public String getScoreStr() {
            return scoreStr;
        }

        public String getAudios() {
            return audios;
        }

        /**
         * An empty or null input is ignored and the earlier value stays. Otherwise commas are
         * stripped, for example "x.mp3," becomes "x.mp3", and the result goes through
         * Common.getOssUrl.
         */
        public void setAudios(String audios) {
            if (!TextUtils.isEmpty(audios)) {//不为空时去掉逗号，为空时保持原值
                this.audios = Common.getOssUrl(audios.replace(",", ""));
            }
        }

        public String getCompletionTimeStr() {
            return completionTimeStr;
        }

        public int getTrueCount() {
            return trueCount;
        }

        public String getHomeworkId() {
            return homeworkId;
        }

        public String getUserId() {
            return userId;
        }

        public String getComment() {
            return comment;
        }

        public String getRevisionTfRate() {
            return revisionTfRate;
        }

        public String getLeaveMessage() {
            return leaveMessage;
        }

        public int getCompletedNum() {
            return completedNum;
        }

        public int getPoint() {
            return point;
        }

        public int getSubjectCount() {
            return subjectCount;
        }

        public void setTfRate(String tfRate) {
            this.tfRate = tfRate;
        }

        public void setCostSecondStr(String costSecondStr) {
            this.costSecondStr = costSecondStr;
        }

        public void setCostSecond(int costSecond) {
            this.costSecond = costSecond;
        }

        public void setCompletionTime(long completionTime) {
            this.completionTime = completionTime;
        }

        public void setUpMark(int upMark) {
            this.upMark = upMark;
        }

        public void setMark(int mark) {
            this.mark = mark;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public void setStudentPhoto(String studentPhoto) {
            this.studentPhoto = studentPhoto;
        }

        public void setReaded(int readed) {
            this.readed = readed;
        }

        public void setNowTime(String nowTime) {
            this.nowTime = nowTime;
        }

        public void setVipInt(int vipInt) {
            this.vipInt = vipInt;
        }

        public void setFinishRate(String finishRate) {
            this.finishRate = finishRate;
        }

        public void setFalseCount(int falseCount) {
            this.falseCount = falseCount;
        }

        public void setScoreStr(String scoreStr) {
            this.scoreStr = scoreStr;
        }

        public void setCompletionTimeStr(String completionTimeStr) {
            this.completionTimeStr = completionTimeStr;
        }

        public void setTrueCount(int trueCount) {
            this.trueCount = trueCount;
        }

        public void setHomeworkId(String homeworkId) {
            this.homeworkId = homeworkId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setRevisionTfRate(String revisionTfRate) {
            this.revisionTfRate = revisionTfRate;
        }

        public void setLeaveMessage(String leaveMessage) {
            this.leaveMessage = leaveMessage;
        }

        public void setCompletedNum(int completedNum) {
            this.completedNum = completedNum;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setSubjectCount(int subjectCount) {
            this.subjectCount = subjectCount;
        }

        /**
         * Returns 0 because the record holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tfRate);
            dest.writeString(this.finishRate);
            dest.writeString(this.userId);
            dest.writeString(this.homeworkId);
            dest.writeString(this.revisionTfRate);
            dest.writeString(this.completionTimeStr);
            dest.writeString(this.costSecondStr);
            dest.writeInt(this.costSecond);
            dest.writeInt(this.mark);
            dest.writeInt(this.upMark);
            dest.writeInt(this.falseCount);
            dest.writeInt(this.trueCount);
            dest.writeInt(this.readed);
            dest.writeInt(this.completedNum);
            dest.writeInt(this.subjectCount);
            dest.writeInt(this.vipInt);
            // completionTime is the only long in the record. Its reader must use readLong at the
            // matching position, or every later value is read from the wrong offset.
            dest.writeLong(this.completionTime);
            dest.writeString(this.studentName);
            dest.writeString(this.studentPhoto);
            dest.writeString(this.nowTime);
            dest.writeString(this.scoreStr);
            dest.writeInt(this.point);
            dest.writeString(this.comment);
            // audios and pics are written as stored, which is after their setters' conversion.
            // They are read back straight into the fields, so Common.getOssUrl is not applied a
            // second time on a round trip.
            dest.writeString(this.audios);
            dest.writeString(this.pics);
            dest.writeString(this.leaveMessage);
        }

        /**
         * Overwrites this instance from the layout writeToParcel defines, mirroring the Parcel
         * constructor line for line.
         */
        public void readFromParcel(Parcel source) {
            this.tfRate = source.readString();
            this.finishRate = source.readString();
            this.userId = source.readString();
            this.homeworkId = source.readString();
            this.revisionTfRate = source.readString();
            this.completionTimeStr = source.readString();
            this.costSecondStr = source.readString();
            this.costSecond = source.readInt();
            this.mark = source.readInt();
            this.upMark = source.readInt();
            this.falseCount = source.readInt();
            this.trueCount = source.readInt();
            this.readed = source.readInt();
            this.completedNum = source.readInt();
            this.subjectCount = source.readInt();
            this.vipInt = source.readInt();
            // Must stay between vipInt and studentName to match the single writeLong in
            // writeToParcel.
            this.completionTime = source.readLong();
            this.studentName = source.readString();
            this.studentPhoto = source.readString();
            this.nowTime = source.readString();
            this.scoreStr = source.readString();
            this.point = source.readInt();
            this.comment = source.readString();
            this.audios = source.readString();
            this.pics = source.readString();
            this.leaveMessage = source.readString();
        }

        /**
         * CREATOR uses this constructor. It reads the same sequence as readFromParcel without
         * calling the setters, so pics and audios are not transformed again.
         */
        protected ListBean(Parcel in) {
            this.tfRate = in.readString();
            this.finishRate = in.readString();
            this.userId = in.readString();
            this.homeworkId = in.readString();
            this.revisionTfRate = in.readString();
            this.completionTimeStr = in.readString();
            this.costSecondStr = in.readString();
            this.costSecond = in.readInt();
            this.mark = in.readInt();
            this.upMark = in.readInt();
            this.falseCount = in.readInt();
            this.trueCount = in.readInt();
            this.readed = in.readInt();
            this.completedNum = in.readInt();
            this.subjectCount = in.readInt();
            this.vipInt = in.readInt();
            this.completionTime = in.readLong();
            this.studentName = in.readString();
            this.studentPhoto = in.readString();
            this.nowTime = in.readString();
            this.scoreStr = in.readString();
            this.point = in.readInt();
            this.comment = in.readString();
            this.audios = in.readString();
            this.pics = in.readString();
            this.leaveMessage = in.readString();
        }

        /**
         * The outer class's writeTypedList and createTypedArrayList handle the list field through
         * this CREATOR; newArray returns an array of nulls to be filled.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
