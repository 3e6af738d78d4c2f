/*
 * Holds the figures for a practice and moves them through Parcel: int rates, a count, a duration
 * and a score, two lists of ExerciseClazzsBean.UserBean, two string lists of ids, and a list of
 * per-student ListBean rows. writeToParcel writes ten values in a fixed order. The protected
 * constructor used by CREATOR and readFromParcel both read the same ten values in the same order,
 * rebuilding each typed list with its element class's CREATOR. Because Parcel stores values
 * without names, changing the order or type of one field on one side only shifts every value after
 * it.
 */
package com.evrovo.yyb.main.profile.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PracticedataBean implements Parcelable {

    /**
     * Unset int fields stay 0 and are written with writeInt, so a real 0 cannot be told apart from
     * a value that was never set.
     */
    private int avgTfRate;
    private int completionNum;
    private String errorClazzId;
    /**
     * This list and the next have the same element type and are written one after the other;
     * swapping them on one side only would quietly exchange their contents, since both decode with
     * the same CREATOR.
     */
    private List<ExerciseClazzsBean.UserBean> noRevisionUsers;
    private List<ExerciseClazzsBean.UserBean> noCompleteUsers;
    /**
     * String lists use writeStringList and createStringArrayList, so a null list stays null and an
     * empty list comes back as an empty ArrayList.
     */
    private List<String> noCompleteUserIds;
    private List<String> noRemindUserIds;
    private int examDuration;
    private List<ListBean> list;
    private int totalScore;

    public PracticedataBean() {
    }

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

    public static class ListBean implements Parcelable {

        /**
         * tfRate is an int while revisionTfRate is a String, so the two rates are parcelled with
         * different calls and cannot be swapped between fields.
         */
        private int tfRate;
        private String userId;
        private String revisionTfRate;
        private String completionTimeStr;
        private String costSecondStr;
        private String studentName;
        private String scoreStr;

        public ListBean() {
        }

        public String getCompletionTimeStr() {
            return completionTimeStr;
        }

        public String getCostSecondStr() {
            return costSecondStr;
        }

        public String getRevisionTfRate() {
            return revisionTfRate;
        }

        public String getScoreStr() {
            return scoreStr;
        }

        public String getStudentName() {
            return studentName;
        }

        public int getTfRate() {
            return tfRate;
        }

        public String getUserId() {
            return userId;
        }

        public void setCompletionTimeStr(String completionTimeStr) {
            this.completionTimeStr = completionTimeStr;
        }

        public void setCostSecondStr(String costSecondStr) {
            this.costSecondStr = costSecondStr;
        }

        public void setRevisionTfRate(String revisionTfRate) {
            this.revisionTfRate = revisionTfRate;
        }

        public void setScoreStr(String scoreStr) {
            this.scoreStr = scoreStr;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public void setTfRate(int tfRate) {
            this.tfRate = tfRate;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the int first, then six strings; both readers must take one int followed by the
         * strings in this order, or every later string lands in the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.tfRate);
            dest.writeString(this.userId);
            dest.writeString(this.revisionTfRate);
            dest.writeString(this.completionTimeStr);
            dest.writeString(this.costSecondStr);
            dest.writeString(this.studentName);
            dest.writeString(this.scoreStr);
        }

        public void readFromParcel(Parcel dest) {
            this.tfRate = dest.readInt();
            this.userId = dest.readString();
            this.revisionTfRate = dest.readString();
            this.completionTimeStr = dest.readString();
            this.costSecondStr = dest.readString();
            this.studentName = dest.readString();
            this.scoreStr = dest.readString();
        }

        /**
         * Used by the outer class's createTypedArrayList to rebuild each row.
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

        protected ListBean(Parcel in) {
            this.tfRate = in.readInt();
            this.userId = in.readString();
            this.revisionTfRate = in.readString();
            this.completionTimeStr = in.readString();
            this.costSecondStr = in.readString();
            this.studentName = in.readString();
            this.scoreStr = in.readString();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is avgTfRate, completionNum, errorClazzId, noRevisionUsers, noCompleteUsers,
     * noCompleteUserIds, noRemindUserIds, examDuration, list, totalScore, which is the same
     * sequence both readers below consume.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.avgTfRate);
        dest.writeInt(this.completionNum);
        dest.writeString(this.errorClazzId);
        // Elements are written by UserBean's own writeToParcel and read back by
        // ExerciseClazzsBean.UserBean.CREATOR, so those two must agree for this list and the next.
        dest.writeTypedList(this.noRevisionUsers);
        dest.writeTypedList(this.noCompleteUsers);
        dest.writeStringList(this.noCompleteUserIds);
        dest.writeStringList(this.noRemindUserIds);
        dest.writeInt(this.examDuration);
        dest.writeTypedList(this.list);
        dest.writeInt(this.totalScore);
    }

    /**
     * Replaces all ten fields of this existing instance from the parcel in the writer's order;
     * each list is newly created, not merged into the list already held.
     */
    public void readFromParcel(Parcel dest) {
        this.avgTfRate = dest.readInt();
        this.completionNum = dest.readInt();
        this.errorClazzId = dest.readString();
        this.noRevisionUsers = dest.createTypedArrayList(ExerciseClazzsBean.UserBean.CREATOR);
        this.noCompleteUsers = dest.createTypedArrayList(ExerciseClazzsBean.UserBean.CREATOR);
        this.noCompleteUserIds = dest.createStringArrayList();
        this.noRemindUserIds = dest.createStringArrayList();
        this.examDuration = dest.readInt();
        this.list = dest.createTypedArrayList(ListBean.CREATOR);
        this.totalScore = dest.readInt();
    }

    /**
     * Builds a new instance through the protected constructor; newArray only allocates, leaving
     * every slot null.
     */
    public static final Creator<PracticedataBean> CREATOR = new Creator<PracticedataBean>() {
        @Override
        public PracticedataBean createFromParcel(Parcel source) {
            return new PracticedataBean(source);
        }

        @Override
        public PracticedataBean[] newArray(int size) {
            return new PracticedataBean[size];
        }
    };

    /**
     * Same read sequence as readFromParcel; keep the two in step when editing.
     */
    protected PracticedataBean(Parcel in) {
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
}
