/*
 * Carries the result of a practice attempt as a Parcelable. It holds identifiers and titles as
 * strings, scoring figures as ints, a float and a double, a list of per-question DetailListBean
 * entries, and two lists of further SubmitPracticeInfoBean records, so the type nests inside
 * itself. writeToParcel, readFromParcel and the Parcel constructor all walk one fixed field order,
 * which differs from the declaration order. Each nested list is parceled through the element
 * type's own writeToParcel and CREATOR. DetailListBean stores its two voice fields only after
 * passing them through Common.getOssUrl when they are set through its setters.
 */
package com.evrovo.book.knowledge.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

public class SubmitPracticeInfoBean implements Parcelable {

    private String breakthroughId;
    private String examId;
    private String examName;
    private String breakthroughExerciseUnitId;
    private String practiceId;
    private String questionId;
    private String type;
    private String bigTitle;
    /**
     * Beans built with the no-arg constructor start with "0"; reading from a parcel replaces it
     * with whatever was written, including null.
     */
    private String isNew = "0";
    private String titleImageUp;
    private String titleImage;
    private int overall;
    private int integrity;
    private int fluency;
    private int accuracy;
    private int pron;
    /**
     * starsNum is the only double and score the only float; every other number here is an int, and
     * each is parceled with the writer for its own type.
     */
    private double starsNum;
    private int spendTime;
    private int tfRate;
    private int trueCount;
    private int falseCount;
    private int halfCount;
    private int completeRate;
    private float score;
    private int speechTime;
    /**
     * Parceled as a typed list, so null stays null and an empty list stays empty after a round
     * trip.
     */
    private List<DetailListBean> detailList;
    /**
     * Both record lists hold instances of this same class, so parceling recurses: each element
     * writes its full field set, including its own two record lists.
     */
    private List<SubmitPracticeInfoBean> practiceRecordList;
    private List<SubmitPracticeInfoBean> recordList;

    public SubmitPracticeInfoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: breakthroughId through titleImage, then detailList, then overall, score,
        // starsNum, completeRate and the remaining ints, then the two record lists. It does not
        // follow the field declarations. readFromParcel and the Parcel constructor must each
        // repeat it exactly, because a Parcel holds values only in sequence.
        dest.writeString(this.breakthroughId);
        dest.writeString(this.examId);
        dest.writeString(this.examName);
        dest.writeString(this.breakthroughExerciseUnitId);
        dest.writeString(this.practiceId);
        dest.writeString(this.questionId);
        dest.writeString(this.type);
        dest.writeString(this.bigTitle);
        dest.writeString(this.isNew);
        dest.writeString(this.titleImageUp);
        dest.writeString(this.titleImage);
        // detailList sits between the strings and the numbers; moving it on this side alone would
        // make the reader parse list data as ints.
        dest.writeTypedList(this.detailList);
        dest.writeInt(this.overall);
        dest.writeFloat(this.score);
        dest.writeDouble(this.starsNum);
        dest.writeInt(this.completeRate);
        dest.writeInt(this.integrity);
        dest.writeInt(this.fluency);
        dest.writeInt(this.accuracy);
        dest.writeInt(this.pron);
        dest.writeInt(this.spendTime);
        dest.writeInt(this.tfRate);
        dest.writeInt(this.trueCount);
        dest.writeInt(this.falseCount);
        dest.writeInt(this.halfCount);
        dest.writeInt(this.speechTime);
        // Writing these lists runs this method again for every element, so the parcel grows with
        // the whole tree of nested records.
        dest.writeTypedList(this.practiceRecordList);
        dest.writeTypedList(this.recordList);
    }

    /**
     * Refills an existing instance using the same sequence as the Parcel constructor. The two
     * bodies are separate copies, so a field added to writeToParcel must be added to both, or one
     * of them falls out of step.
     */
    public void readFromParcel(Parcel source) {
        this.breakthroughId = source.readString();
        this.examId = source.readString();
        this.examName = source.readString();
        this.breakthroughExerciseUnitId = source.readString();
        this.practiceId = source.readString();
        this.questionId = source.readString();
        this.type = source.readString();
        this.bigTitle = source.readString();
        this.isNew = source.readString();
        this.titleImageUp = source.readString();
        this.titleImage = source.readString();
        // DetailListBean.CREATOR builds each element through its Parcel constructor, not its
        // setters, so the voice URLs are restored as stored and are not passed through
        // Common.getOssUrl again.
        this.detailList = source.createTypedArrayList(DetailListBean.CREATOR);
        this.overall = source.readInt();
        this.score = source.readFloat();
        // Read as a double to match writeDouble; reading it with a narrower reader would shift
        // every value after it.
        this.starsNum = source.readDouble();
        this.completeRate = source.readInt();
        this.integrity = source.readInt();
        this.fluency = source.readInt();
        this.accuracy = source.readInt();
        this.pron = source.readInt();
        this.spendTime = source.readInt();
        this.tfRate = source.readInt();
        this.trueCount = source.readInt();
        this.falseCount = source.readInt();
        this.halfCount = source.readInt();
        this.speechTime = source.readInt();
        // The outer CREATOR rebuilds each nested record through the Parcel constructor below,
        // which in turn reads that record's own lists.
        this.practiceRecordList = source.createTypedArrayList(SubmitPracticeInfoBean.CREATOR);
        this.recordList = source.createTypedArrayList(SubmitPracticeInfoBean.CREATOR);
    }

    /**
     * Used by CREATOR; it reads in the same order as writeToParcel. isNew is overwritten with the
     * value read, so the "0" default only survives for beans made with the no-arg constructor.
     */
    protected SubmitPracticeInfoBean(Parcel in) {
        this.breakthroughId = in.readString();
        this.examId = in.readString();
        this.examName = in.readString();
        this.breakthroughExerciseUnitId = in.readString();
        this.practiceId = in.readString();
        this.questionId = in.readString();
        this.type = in.readString();
        this.bigTitle = in.readString();
        this.isNew = in.readString();
        this.titleImageUp = in.readString();
        this.titleImage = in.readString();
        this.detailList = in.createTypedArrayList(DetailListBean.CREATOR);
        this.overall = in.readInt();
        this.score = in.readFloat();
        this.starsNum = in.readDouble();
        this.completeRate = in.readInt();
        this.integrity = in.readInt();
        this.fluency = in.readInt();
        this.accuracy = in.readInt();
        this.pron = in.readInt();
        this.spendTime = in.readInt();
        this.tfRate = in.readInt();
        this.trueCount = in.readInt();
        this.falseCount = in.readInt();
        this.halfCount = in.readInt();
        this.speechTime = in.readInt();
        this.practiceRecordList = in.createTypedArrayList(SubmitPracticeInfoBean.CREATOR);
        this.recordList = in.createTypedArrayList(SubmitPracticeInfoBean.CREATOR);
    }

    /**
     * Android finds this field by name, and both record lists above also rely on it to rebuild
     * their elements.
     */
    public static final Parcelable.Creator<SubmitPracticeInfoBean> CREATOR = new Parcelable.Creator<SubmitPracticeInfoBean>() {
        @Override
        public SubmitPracticeInfoBean createFromParcel(Parcel source) {
            return new SubmitPracticeInfoBean(source);
        }

        @Override
        public SubmitPracticeInfoBean[] newArray(int size) {
            return new SubmitPracticeInfoBean[size];
        }
    };

    public int getAccuracy() {
        return accuracy;
    }

    public String getBigTitle() {
        return bigTitle;
    }

    public String getBreakthroughExerciseUnitId() {
        return breakthroughExerciseUnitId;
    }

    public String getBreakthroughId() {
        return breakthroughId;
    }

    public int getCompleteRate() {
        return completeRate;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean; after
     * unparceling it is null if null was written.
     */
    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public int getFalseCount() {
        return falseCount;
    }

    public int getFluency() {
        return fluency;
    }

    public int getHalfCount() {
        return halfCount;
    }

    public int getIntegrity() {
        return integrity;
    }

    public String getIsNew() {
        return isNew;
    }

    public int getOverall() {
        return overall;
    }

    public String getPracticeId() {
        return practiceId;
    }

    public List<SubmitPracticeInfoBean> getPracticeRecordList() {
        return practiceRecordList;
    }

    public int getPron() {
        return pron;
    }

    public String getQuestionId() {
        return questionId;
    }

    public List<SubmitPracticeInfoBean> getRecordList() {
        return recordList;
    }

    public float getScore() {
        return score;
    }

    public int getSpeechTime() {
        return speechTime;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public double getStarsNum() {
        return starsNum;
    }

    public int getTfRate() {
        return tfRate;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public String getTitleImageUp() {
        return titleImageUp;
    }

    public int getTrueCount() {
        return trueCount;
    }

    public String getType() {
        return type;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setBigTitle(String bigTitle) {
        this.bigTitle = bigTitle;
    }

    public void setBreakthroughExerciseUnitId(String breakthroughExerciseUnitId) {
        this.breakthroughExerciseUnitId = breakthroughExerciseUnitId;
    }

    public void setBreakthroughId(String breakthroughId) {
        this.breakthroughId = breakthroughId;
    }

    public void setCompleteRate(int completeRate) {
        this.completeRate = completeRate;
    }

    public void setDetailList(List<DetailListBean> detailList) {
        this.detailList = detailList;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setFalseCount(int falseCount) {
        this.falseCount = falseCount;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public void setHalfCount(int halfCount) {
        this.halfCount = halfCount;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public void setPracticeId(String practiceId) {
        this.practiceId = practiceId;
    }

    public void setPracticeRecordList(List<SubmitPracticeInfoBean> practiceRecordList) {
        this.practiceRecordList = practiceRecordList;
    }

    public void setPron(int pron) {
        this.pron = pron;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setRecordList(List<SubmitPracticeInfoBean> recordList) {
        this.recordList = recordList;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSpeechTime(int speechTime) {
        this.speechTime = speechTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public void setStarsNum(double starsNum) {
        this.starsNum = starsNum;
    }

    public void setTfRate(int tfRate) {
        this.tfRate = tfRate;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public void setTitleImageUp(String titleImageUp) {
        this.titleImageUp = titleImageUp;
    }

    public void setTrueCount(int trueCount) {
        this.trueCount = trueCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * One entry per question in a result. Its tfRate is a String while the outer bean's tfRate is
     * an int, so the two need conversion to be compared or copied.
     */
    public static class DetailListBean implements Parcelable {
        private String title;
        private int overall;
        private String details;
        private String tfRate;
        private int spendTime;
        private int trueCount;
        private int falseCount;
        private int halfCount;
        private String ownVoice;
        private String questionVoice;
        private float score;
        private int isSelect;

        private int speechTime;

        public DetailListBean() {
        }

        public void setQuestionVoice(String questionVoice) {
            // Stores what Common.getOssUrl returns, not the argument, so getQuestionVoice yields
            // the converted value; passing in an already converted value sends it through
            // getOssUrl again.
            this.questionVoice = Common.getOssUrl(questionVoice);
        }

        public void setOwnVoice(String ownVoice) {
            // Like setQuestionVoice, ownVoice holds the result of Common.getOssUrl for the
            // argument.
            this.ownVoice = Common.getOssUrl(ownVoice);
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order: title, overall, score, the two voice strings, details, tfRate, then five ints
            // ending with isSelect. readFromParcel and the Parcel constructor repeat this order.
            dest.writeString(this.title);
            dest.writeInt(this.overall);
            dest.writeFloat(this.score);
            // The voice strings are written as stored, which means after any getOssUrl conversion
            // done by the setters.
            dest.writeString(this.ownVoice);
            dest.writeString(this.questionVoice);
            dest.writeString(this.details);
            dest.writeString(this.tfRate);
            dest.writeInt(this.spendTime);
            dest.writeInt(this.trueCount);
            dest.writeInt(this.falseCount);
            dest.writeInt(this.halfCount);
            dest.writeInt(this.speechTime);
            dest.writeInt(this.isSelect);
        }

        /**
         * Refills an existing entry by plain assignment and bypasses setOwnVoice and
         * setQuestionVoice, so parceled voice values are not converted a second time.
         */
        public void readFromParcel(Parcel source) {
            this.title = source.readString();
            this.overall = source.readInt();
            this.score = source.readFloat();
            this.ownVoice = source.readString();
            this.questionVoice = source.readString();
            this.details = source.readString();
            this.tfRate = source.readString();
            this.spendTime = source.readInt();
            this.trueCount = source.readInt();
            this.falseCount = source.readInt();
            this.halfCount = source.readInt();
            this.speechTime = source.readInt();
            this.isSelect = source.readInt();
        }

        /**
         * Called by CREATOR for each element of a typed list; like readFromParcel, it assigns
         * fields directly.
         */
        protected DetailListBean(Parcel in) {
            this.title = in.readString();
            this.overall = in.readInt();
            this.score = in.readFloat();
            this.ownVoice = in.readString();
            this.questionVoice = in.readString();
            this.details = in.readString();
            this.tfRate = in.readString();
            this.spendTime = in.readInt();
            this.trueCount = in.readInt();
            this.falseCount = in.readInt();
            this.halfCount = in.readInt();
            this.speechTime = in.readInt();
            this.isSelect = in.readInt();
        }

        /**
         * The outer bean's readFromParcel and Parcel constructor both pass this CREATOR to
         * createTypedArrayList for detailList.
         */
        public static final Parcelable.Creator<DetailListBean> CREATOR = new Parcelable.Creator<DetailListBean>() {
            @Override
            public DetailListBean createFromParcel(Parcel source) {
                return new DetailListBean(source);
            }

            @Override
            public DetailListBean[] newArray(int size) {
                return new DetailListBean[size];
            }
        };

        public String getDetails() {
            return details;
        }

        public int getFalseCount() {
            return falseCount;
        }

        public int getHalfCount() {
            return halfCount;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public int getOverall() {
            return overall;
        }

        public String getOwnVoice() {
            return ownVoice;
        }

        public String getQuestionVoice() {
            return questionVoice;
        }

        public float getScore() {
            return score;
        }

        public int getSpeechTime() {
            return speechTime;
        }

        public int getSpendTime() {
            return spendTime;
        }

        public String getTfRate() {
            return tfRate;
        }

        public String getTitle() {
            return title;
        }

        public int getTrueCount() {
            return trueCount;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public void setFalseCount(int falseCount) {
            this.falseCount = falseCount;
        }

        public void setHalfCount(int halfCount) {
            this.halfCount = halfCount;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        public void setOverall(int overall) {
            this.overall = overall;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setSpeechTime(int speechTime) {
            this.speechTime = speechTime;
        }

        public void setSpendTime(int spendTime) {
            this.spendTime = spendTime;
        }

        public void setTfRate(String tfRate) {
            this.tfRate = tfRate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTrueCount(int trueCount) {
            this.trueCount = trueCount;
        }
    }


}
