/*
 * Holds one user's data for an activity as three optional parts: an application record, an answer
 * record with scores and timing, and a statistics record with votes and ranks. It moves them
 * between Android components through a Parcel. Each part is its own Parcelable nested class. The
 * outer class writes the three parts in a fixed order, and its Parcel constructor reads them back
 * in that same order through each nested CREATOR. Getters and setters store plain strings and
 * numbers without any checks.
 */
package com.evrovo.activities.dubbingshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyActivityInfoBean implements Parcelable {

    /**
     * Each of the three parts may be null. writeParcelable stores a null marker for a null part,
     * and readParcelable then returns null, so a copy keeps the same gaps and callers must check
     * before use.
     */
    private ApplyBean apply;
    private AnswerBean answer;
    private StaticscBean staticsc;

    /**
     * Leaves all three parts null until the setters fill them.
     */
    public MyActivityInfoBean() {
    }

    public AnswerBean getAnswer() {
        return answer;
    }

    public ApplyBean getApply() {
        return apply;
    }

    public StaticscBean getStaticsc() {
        return staticsc;
    }

    public void setAnswer(AnswerBean answer) {
        this.answer = answer;
    }

    public void setApply(ApplyBean apply) {
        this.apply = apply;
    }

    public void setStaticsc(StaticscBean staticsc) {
        this.staticsc = staticsc;
    }

    /**
     * Reads apply, answer and staticsc in exactly the order writeToParcel wrote them. Swapping two
     * reads would hand one part's object to a field of another type. Each class loader comes from
     * the nested class so the platform can locate that class and its CREATOR.
     */
    protected MyActivityInfoBean(Parcel in) {
        apply = in.readParcelable(ApplyBean.class.getClassLoader());
        answer = in.readParcelable(AnswerBean.class.getClassLoader());
        staticsc = in.readParcelable(StaticscBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes the part's class name before its fields, which lets the reader
        // pick the matching CREATOR. The flags are passed through unchanged to each part.
        dest.writeParcelable(this.apply, flags);
        dest.writeParcelable(this.answer, flags);
        dest.writeParcelable(this.staticsc, flags);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors; no field here holds one.
        return 0;
    }

    /**
     * The platform finds this field by its exact public static name CREATOR when rebuilding an
     * instance, so renaming or hiding it stops unparceling.
     */
    public static final Parcelable.Creator<MyActivityInfoBean> CREATOR = new Parcelable.Creator<MyActivityInfoBean>() {
        @Override
        public MyActivityInfoBean createFromParcel(Parcel source) {
            return new MyActivityInfoBean(source);
        }

        @Override
        public MyActivityInfoBean[] newArray(int size) {
            // Only allocates the array; every slot stays null until filled.
            return new MyActivityInfoBean[size];
        }
    };


    /**
     * Application record. Every field is a String, including competitionNum and grade, so nothing
     * is parsed here and any text, or null, is kept as given.
     */
    public static class ApplyBean implements Parcelable {

        private String id;
        private String userId;
        private String activityId;
        private String divisionName;
        private String divisionId;
        private String infoJson;
        private String competitionNum;
        private String grade;

        public ApplyBean() {
        }

        public String getActivityId() {
            return activityId;
        }

        public String getCompetitionNum() {
            return competitionNum;
        }

        public String getDivisionId() {
            return divisionId;
        }

        public String getDivisionName() {
            return divisionName;
        }

        public String getGrade() {
            return grade;
        }

        public String getId() {
            return id;
        }

        public String getInfoJson() {
            return infoJson;
        }

        public String getUserId() {
            return userId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setCompetitionNum(String competitionNum) {
            this.competitionNum = competitionNum;
        }

        public void setDivisionId(String divisionId) {
            this.divisionId = divisionId;
        }

        public void setDivisionName(String divisionName) {
            this.divisionName = divisionName;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInfoJson(String infoJson) {
            this.infoJson = infoJson;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Reads the eight strings in the same order writeToParcel writes them. A parcel stores
         * positions, not names, so a new field must go in at the same position in both methods. A
         * null string round-trips as null.
         */
        protected ApplyBean(Parcel in) {
            id = in.readString();
            userId = in.readString();
            activityId = in.readString();
            divisionName = in.readString();
            divisionId = in.readString();
            infoJson = in.readString();
            competitionNum = in.readString();
            grade = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write sequence is the layout this constructor expects: id first, grade last.
            dest.writeString(this.id);
            dest.writeString(this.userId);
            dest.writeString(this.activityId);
            dest.writeString(this.divisionName);
            dest.writeString(this.divisionId);
            dest.writeString(this.infoJson);
            dest.writeString(this.competitionNum);
            dest.writeString(this.grade);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The outer constructor reaches this CREATOR via readParcelable with ApplyBean's class
         * loader.
         */
        public static final Parcelable.Creator<ApplyBean> CREATOR = new Parcelable.Creator<ApplyBean>() {
            @Override
            public ApplyBean createFromParcel(Parcel source) {
                return new ApplyBean(source);
            }

            @Override
            public ApplyBean[] newArray(int size) {
                return new ApplyBean[size];
            }
        };
    }

    /**
     * Answer record with string ids and times, four double scores and an int duration. Unlike the
     * strings, the doubles and the int cannot be null; they default to 0 when unset, so an unset
     * score reads the same as a real zero.
     */
    public static class AnswerBean implements Parcelable {

        private String id;
        private String activityId;
        private String userId;
        private double score;
        private double fluency;
        private double accuracy;
        private double integrity;
        private String dubblingId;
        private String startTime;
        private String endTime;
        private int spendSeconds;
        private String resultPath;

        public AnswerBean() {
        }

        public double getAccuracy() {
            return accuracy;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getDubblingId() {
            return dubblingId;
        }

        public String getEndTime() {
            return endTime;
        }

        public double getFluency() {
            return fluency;
        }

        public String getId() {
            return id;
        }

        public double getIntegrity() {
            return integrity;
        }

        public String getResultPath() {
            return resultPath;
        }

        public double getScore() {
            return score;
        }

        public int getSpendSeconds() {
            return spendSeconds;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setAccuracy(double accuracy) {
            this.accuracy = accuracy;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setDubblingId(String dubblingId) {
            this.dubblingId = dubblingId;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setFluency(double fluency) {
            this.fluency = fluency;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntegrity(double integrity) {
            this.integrity = integrity;
        }

        public void setResultPath(String resultPath) {
            this.resultPath = resultPath;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setSpendSeconds(int spendSeconds) {
            this.spendSeconds = spendSeconds;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Uses the same type of read call at each position as the write: three strings, four
         * doubles, three strings, one int, then one string. Reading an int where a double was
         * written would shift every later value, since the parcel only tracks a position.
         */
        protected AnswerBean(Parcel in) {
            id = in.readString();
            activityId = in.readString();
            userId = in.readString();
            score = in.readDouble();
            fluency = in.readDouble();
            accuracy = in.readDouble();
            integrity = in.readDouble();
            dubblingId = in.readString();
            startTime = in.readString();
            endTime = in.readString();
            spendSeconds = in.readInt();
            resultPath = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.activityId);
            dest.writeString(this.userId);
            // For example, a score of 87.5 goes out as an 8-byte double right after userId. It
            // comes back through readDouble at the same point in the constructor.
            dest.writeDouble(this.score);
            dest.writeDouble(this.fluency);
            dest.writeDouble(this.accuracy);
            dest.writeDouble(this.integrity);
            dest.writeString(this.dubblingId);
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
            dest.writeInt(this.spendSeconds);
            dest.writeString(this.resultPath);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer constructor through AnswerBean's class loader to rebuild the answer
         * part.
         */
        public static final Parcelable.Creator<AnswerBean> CREATOR = new Parcelable.Creator<AnswerBean>() {
            @Override
            public AnswerBean createFromParcel(Parcel source) {
                return new AnswerBean(source);
            }

            @Override
            public AnswerBean[] newArray(int size) {
                return new AnswerBean[size];
            }
        };
    }

    /**
     * Statistics record with seventeen fields: twelve strings, four int counters and ranks, and
     * one double score. When unset, the ints and the double default to 0 and the strings to null.
     */
    public static class StaticscBean implements Parcelable {

        private String userId;
        private String activityId;
        private String divisionId;
        private String divisionName;
        private String competitionNum;
        private int voteNum;
        private double score;
        private int reqTotalNum;
        private String userName;
        private String userPhoto;
        private String userAccount;
        private String grade;
        private int popularRank;
        private String userSchoolId;
        private String resultPath;
        private int rank;
        private String activityName;

        public StaticscBean() {
        }

        public String getActivityId() {
            return activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getCompetitionNum() {
            return competitionNum;
        }

        public String getDivisionId() {
            return divisionId;
        }

        public String getDivisionName() {
            return divisionName;
        }

        public String getGrade() {
            return grade;
        }

        public int getPopularRank() {
            return popularRank;
        }

        public int getRank() {
            return rank;
        }

        public int getReqTotalNum() {
            return reqTotalNum;
        }

        public String getResultPath() {
            return resultPath;
        }

        public double getScore() {
            return score;
        }

        public String getUserAccount() {
            return userAccount;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getUserSchoolId() {
            return userSchoolId;
        }

        public int getVoteNum() {
            return voteNum;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public void setCompetitionNum(String competitionNum) {
            this.competitionNum = competitionNum;
        }

        public void setDivisionId(String divisionId) {
            this.divisionId = divisionId;
        }

        public void setDivisionName(String divisionName) {
            this.divisionName = divisionName;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setPopularRank(int popularRank) {
            this.popularRank = popularRank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setReqTotalNum(int reqTotalNum) {
            this.reqTotalNum = reqTotalNum;
        }

        public void setResultPath(String resultPath) {
            this.resultPath = resultPath;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setUserAccount(String userAccount) {
            this.userAccount = userAccount;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }

        public void setUserSchoolId(String userSchoolId) {
            this.userSchoolId = userSchoolId;
        }

        public void setVoteNum(int voteNum) {
            this.voteNum = voteNum;
        }

        /**
         * Reads the seventeen values in write order: five strings, int voteNum, double score, int
         * reqTotalNum, four strings, int popularRank, two strings, int rank, then string
         * activityName. Any new field has to go in at the same position here and in writeToParcel.
         */
        protected StaticscBean(Parcel in) {
            userId = in.readString();
            activityId = in.readString();
            divisionId = in.readString();
            divisionName = in.readString();
            competitionNum = in.readString();
            voteNum = in.readInt();
            score = in.readDouble();
            reqTotalNum = in.readInt();
            userName = in.readString();
            userPhoto = in.readString();
            userAccount = in.readString();
            grade = in.readString();
            popularRank = in.readInt();
            userSchoolId = in.readString();
            resultPath = in.readString();
            rank = in.readInt();
            activityName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.userId);
            dest.writeString(this.activityId);
            dest.writeString(this.divisionId);
            dest.writeString(this.divisionName);
            dest.writeString(this.competitionNum);
            // voteNum, reqTotalNum, popularRank and rank are ints, while score is a double, so
            // each must keep its matching writeInt or writeDouble call to stay in step with the
            // reads.
            dest.writeInt(this.voteNum);
            dest.writeDouble(this.score);
            dest.writeInt(this.reqTotalNum);
            dest.writeString(this.userName);
            dest.writeString(this.userPhoto);
            dest.writeString(this.userAccount);
            dest.writeString(this.grade);
            dest.writeInt(this.popularRank);
            dest.writeString(this.userSchoolId);
            dest.writeString(this.resultPath);
            dest.writeInt(this.rank);
            dest.writeString(this.activityName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer constructor through StaticscBean's class loader to rebuild the
         * statistics part.
         */
        public static final Parcelable.Creator<StaticscBean> CREATOR = new Parcelable.Creator<StaticscBean>() {
            @Override
            public StaticscBean createFromParcel(Parcel source) {
                return new StaticscBean(source);
            }

            @Override
            public StaticscBean[] newArray(int size) {
                return new StaticscBean[size];
            }
        };
    }
}
