/*
 * Holds one submitted session: identifiers, unit and checkpoint, class, start and end times, total
 * seconds, a grade, and a list of per-item detail records. It moves between Android components
 * through a Parcel. Callers fill it with the setters. writeToParcel flattens the ten scalar fields
 * in a fixed order and then writes the detail list. CREATOR's Parcel constructor, or
 * readFromParcel on an existing instance, reads that same order back. The nested DetailListBean
 * follows the same pattern, so each class's write order must stay in step with both of its
 * readers.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A bean made with the no-arg constructor has every String field and the list null and
 * spendSeconds 0 until the setters run.
 */
public class EasyWordSubmitBean implements Parcelable {
    private String qiaoxueId;
    private String unitId;
    private String unitName;
    private String checkpointId;
    private String clazzId;
    private String finishType;
    private String startTime;
    private String endTime;
    /**
     * spendSeconds is the one primitive among the outer fields, so it travels with writeInt and
     * reads back as 0, not null, when never set.
     */
    private int spendSeconds;
    private String grade;
    /**
     * setDetailList stores the caller's list reference and getDetailList hands the same reference
     * back, so changes through either side are shared with the bean.
     */
    private List<DetailListBean> detailList;

    public EasyWordSubmitBean() {
    }

    public String getCheckpointId() {
        return checkpointId;
    }

    public String getClazzId() {
        return clazzId;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFinishType() {
        return finishType;
    }

    public String getGrade() {
        return grade;
    }

    public String getQiaoxueId() {
        return qiaoxueId;
    }

    public int getSpendSeconds() {
        return spendSeconds;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setCheckpointId(String checkpointId) {
        this.checkpointId = checkpointId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setDetailList(List<DetailListBean> detailList) {
        this.detailList = detailList;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFinishType(String finishType) {
        this.finishType = finishType;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setQiaoxueId(String qiaoxueId) {
        this.qiaoxueId = qiaoxueId;
    }

    public void setSpendSeconds(int spendSeconds) {
        this.spendSeconds = spendSeconds;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * One detail entry of the submission, written and read in the order answer, questionId,
     * spendSeconds, status, name, wordId.
     */
    public static class DetailListBean implements Parcelable {
        private String answer;
        private String questionId;
        private int spendSeconds;
        private String status;
        private String name;
        private String wordId;

        public DetailListBean() {
        }

        public String getAnswer() {
            return answer;
        }

        public String getName() {
            return name;
        }

        public String getQuestionId() {
            return questionId;
        }

        public int getSpendSeconds() {
            return spendSeconds;
        }

        public String getStatus() {
            return status;
        }

        public String getWordId() {
            return wordId;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setSpendSeconds(int spendSeconds) {
            this.spendSeconds = spendSeconds;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setWordId(String wordId) {
            this.wordId = wordId;
        }

        @Override
        public int describeContents() {
            // Returning 0 tells the framework the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.answer);
            dest.writeString(this.questionId);
            dest.writeInt(this.spendSeconds);
            dest.writeString(this.status);
            dest.writeString(this.name);
            dest.writeString(this.wordId);
        }

        /**
         * Overwrites every field of this instance from the parcel's current position, and must
         * read in exactly the order writeToParcel wrote. If the readInt moved, for example, it
         * would consume part of a string slot and every later field would shift.
         */
        public void readFromParcel(Parcel source) {
            this.answer = source.readString();
            this.questionId = source.readString();
            this.spendSeconds = source.readInt();
            this.status = source.readString();
            this.name = source.readString();
            this.wordId = source.readString();
        }

        /**
         * Same read sequence as readFromParcel, used by CREATOR to build a new instance; the two
         * must be changed together.
         */
        protected DetailListBean(Parcel in) {
            this.answer = in.readString();
            this.questionId = in.readString();
            this.spendSeconds = in.readInt();
            this.status = in.readString();
            this.name = in.readString();
            this.wordId = in.readString();
        }

        /**
         * The outer class passes this creator to createTypedArrayList, which calls
         * createFromParcel once per stored element.
         */
        public static final Parcelable.Creator<DetailListBean> CREATOR = new Parcelable.Creator<DetailListBean>() {
            @Override
            public DetailListBean createFromParcel(Parcel source) {
                return new DetailListBean(source);
            }

            @Override
            public DetailListBean[] newArray(int size) {
                // Returns an array of nulls of the requested size for the framework to fill.
                return new DetailListBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qiaoxueId);
        dest.writeString(this.unitId);
        dest.writeString(this.unitName);
        dest.writeString(this.checkpointId);
        dest.writeString(this.clazzId);
        dest.writeString(this.finishType);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.spendSeconds);
        dest.writeString(this.grade);
        // writeTypedList writes the element count (−1 for a null list) followed by each
        // DetailListBean's own writeToParcel output, so the list must stay last for the readers
        // below.
        dest.writeTypedList(this.detailList);
    }

    /**
     * Refills this existing instance in place, reading the same eleven values in the order
     * writeToParcel wrote them.
     */
    public void readFromParcel(Parcel source) {
        this.qiaoxueId = source.readString();
        this.unitId = source.readString();
        this.unitName = source.readString();
        this.checkpointId = source.readString();
        this.clazzId = source.readString();
        this.finishType = source.readString();
        this.startTime = source.readString();
        this.endTime = source.readString();
        this.spendSeconds = source.readInt();
        this.grade = source.readString();
        // Reads the count back and rebuilds each element through DetailListBean.CREATOR; a list
        // written as null comes back null.
        this.detailList = source.createTypedArrayList(DetailListBean.CREATOR);
    }

    /**
     * Same read sequence as readFromParcel; a field added to writeToParcel has to go at the same
     * position in both.
     */
    protected EasyWordSubmitBean(Parcel in) {
        this.qiaoxueId = in.readString();
        this.unitId = in.readString();
        this.unitName = in.readString();
        this.checkpointId = in.readString();
        this.clazzId = in.readString();
        this.finishType = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.spendSeconds = in.readInt();
        this.grade = in.readString();
        this.detailList = in.createTypedArrayList(DetailListBean.CREATOR);
    }

    /**
     * Used when a parcel is turned back into an EasyWordSubmitBean; createFromParcel defers all
     * field reading to the protected constructor.
     */
    public static final Creator<EasyWordSubmitBean> CREATOR = new Creator<EasyWordSubmitBean>() {
        @Override
        public EasyWordSubmitBean createFromParcel(Parcel source) {
            return new EasyWordSubmitBean(source);
        }

        @Override
        public EasyWordSubmitBean[] newArray(int size) {
            return new EasyWordSubmitBean[size];
        }
    };
}
