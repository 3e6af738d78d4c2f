/*
 * Holds one exam paper as a data object that can cross Android component boundaries inside a
 * Parcel, together with per-student answer fields that live in memory only. Questions can sit at
 * three levels: the paper's data list holds VolumeStructureDataBean sections, each section holds
 * ChildListBean entries, and each entry holds its own QuestionItem list. A separate flat
 * QuestionItem list sits on the paper itself. writeToParcel and the Parcel constructor form a pair
 * whose field order must match exactly for CREATOR to rebuild the same values. The answer fields
 * declared near the end, and the two result classes, are not part of that pair.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.statistics.bean.StaProgressDataBean;

import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;

import java.util.List;

/**
 * Getters return the stored references and setters keep the reference they are given, so no copies
 * are made. A caller that edits a list obtained from getData or getQuestionList changes this paper
 * as well.
 */
public class AppExamPaperBean implements Parcelable {

    private String id;
    private String examName;
    private String requirement;
    /**
     * Kept as an int and parcelled with writeInt, unlike most fields here, which are strings; a
     * value that was never set reads as 0, not null.
     */
    private int volumeStructure;
    private String dedicatedRegion;
    private String accuracy;
    /**
     * The only double on the paper, while score, accuracy and tfRate are strings, so any
     * arithmetic on those needs parsing by the caller.
     */
    private double totalScore;
    private int examDuration;
    private int finishTime;
    private String moduleId;
    private String examTypeName;
    private String titleName;
    private String jointExamineName;
    private int questionNum;
    private String varietyDate;
    private String score;
    private String tfRate;
    private String continueAnswerId;
    private String studyPlanId;
    private String planModuleId;
    private String from;
    private String resourceId;
    private String reviewId;
    private String updateData;
    private String obj;
    /**
     * Exposed as getStudyRecordParams and setStudyRecordParams, without the m prefix.
     */
    private String mStudyRecordParams;
    /**
     * A nested Parcelable and the last value in the parcel; it is written together with its class
     * name so the reading side can find that class.
     */
    private StaProgressDataBean.MarkBean markObj;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.examName);
        dest.writeString(this.requirement);
        dest.writeInt(this.volumeStructure);
        dest.writeString(this.dedicatedRegion);
        dest.writeString(this.accuracy);
        dest.writeDouble(this.totalScore);
        dest.writeInt(this.examDuration);
        dest.writeInt(this.finishTime);
        // The two lists go here, between finishTime and moduleId, even though they are declared
        // further down; the reader follows this sequence, not the declarations. A null list is
        // written as a -1 length marker.
        dest.writeTypedList(this.data);
        dest.writeTypedList(this.questionList);
        dest.writeString(this.moduleId);
        dest.writeString(this.examTypeName);
        dest.writeString(this.titleName);
        dest.writeString(this.jointExamineName);
        dest.writeInt(this.questionNum);
        dest.writeString(this.varietyDate);
        dest.writeString(this.score);
        dest.writeString(this.tfRate);
        dest.writeString(this.continueAnswerId);
        dest.writeString(this.studyPlanId);
        dest.writeString(this.planModuleId);
        dest.writeString(this.from);
        dest.writeString(this.resourceId);
        dest.writeString(this.reviewId);
        dest.writeString(this.updateData);
        dest.writeString(this.obj);
        dest.writeString(this.mStudyRecordParams);
        // writeParcelable stores the class name before the object's own fields; when markObj is
        // null it writes a null marker, and readParcelable turns that back into null.
        dest.writeParcelable(this.markObj, flags);
    }

    @Override
    public int describeContents() {
        // 0 means none of the written values carries a file descriptor.
        return 0;
    }

    /**
     * Leaves every field at its Java default (null, 0 or 0.0), to be filled in through the
     * setters.
     */
    public AppExamPaperBean() {
    }

    /**
     * Rebuilds a paper from data written by writeToParcel and reads in the identical order. It is
     * protected, so other code goes through CREATOR. The answer fields declared near the end are
     * never read here and stay null.
     */
    protected AppExamPaperBean(Parcel in) {
        this.id = in.readString();
        this.examName = in.readString();
        this.requirement = in.readString();
        this.volumeStructure = in.readInt();
        this.dedicatedRegion = in.readString();
        this.accuracy = in.readString();
        this.totalScore = in.readDouble();
        this.examDuration = in.readInt();
        this.finishTime = in.readInt();
        // Builds a new ArrayList by calling each element's CREATOR. A -1 marker yields null, so a
        // null list comes back null and an empty list comes back empty.
        this.data = in.createTypedArrayList(VolumeStructureDataBean.CREATOR);
        this.questionList = in.createTypedArrayList(QuestionItem.CREATOR);
        this.moduleId = in.readString();
        this.examTypeName = in.readString();
        this.titleName = in.readString();
        this.jointExamineName = in.readString();
        this.questionNum = in.readInt();
        this.varietyDate = in.readString();
        this.score = in.readString();
        this.tfRate = in.readString();
        this.continueAnswerId = in.readString();
        this.studyPlanId = in.readString();
        this.planModuleId = in.readString();
        this.from = in.readString();
        this.resourceId = in.readString();
        this.reviewId = in.readString();
        this.updateData = in.readString();
        this.obj = in.readString();
        this.mStudyRecordParams = in.readString();
        // Passing MarkBean's class loader tells readParcelable where to load the class whose name
        // writeParcelable stored.
        this.markObj = in.readParcelable(StaProgressDataBean.MarkBean.class.getClassLoader());
    }

    /**
     * Android's Parcel machinery looks up this public static field by the name CREATOR to rebuild
     * single papers and arrays of papers.
     */
    public static final Creator<AppExamPaperBean> CREATOR = new Creator<AppExamPaperBean>() {
        @Override
        public AppExamPaperBean createFromParcel(Parcel source) {
            return new AppExamPaperBean(source);
        }

        @Override
        public AppExamPaperBean[] newArray(int size) {
            // Returns an array with size slots, every one of them null.
            return new AppExamPaperBean[size];
        }
    };

    /**
     * The paper's sections, each of which nests ChildListBean entries and their questions. This
     * list is separate from the flat questionList below, and nothing in this class keeps the two
     * in step.
     */
    private List<VolumeStructureDataBean> data;
    private List<QuestionItem> questionList;

    /**
     * One section of the paper: a name, a score value and its child entries. writeToParcel writes
     * them in that order and the Parcel constructor reads them in the same order.
     */
    public static class VolumeStructureDataBean implements Parcelable {
        private String subsectionName;
        private double subsectionScoreVal;
        private List<ChildListBean> childList;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.subsectionName);
            dest.writeDouble(this.subsectionScoreVal);
            // Each child is written through ChildListBean.writeToParcel; a null childList is
            // written as -1 and comes back null.
            dest.writeTypedList(this.childList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public VolumeStructureDataBean() {
        }

        protected VolumeStructureDataBean(Parcel in) {
            this.subsectionName = in.readString();
            this.subsectionScoreVal = in.readDouble();
            this.childList = in.createTypedArrayList(ChildListBean.CREATOR);
        }

        /**
         * Used by the framework and also by the outer paper's constructor when it rebuilds the
         * data list.
         */
        public static final Creator<VolumeStructureDataBean> CREATOR = new Creator<VolumeStructureDataBean>() {
            @Override
            public VolumeStructureDataBean createFromParcel(Parcel source) {
                return new VolumeStructureDataBean(source);
            }

            @Override
            public VolumeStructureDataBean[] newArray(int size) {
                return new VolumeStructureDataBean[size];
            }
        };

        /**
         * Returns the held list itself, so changes made through it affect this section.
         */
        public List<ChildListBean> getChildList() {
            return childList;
        }

        public String getSubsectionName() {
            return subsectionName;
        }

        public double getSubsectionScoreVal() {
            return subsectionScoreVal;
        }

        public void setChildList(List<ChildListBean> childList) {
            this.childList = childList;
        }

        public void setSubsectionName(String subsectionName) {
            this.subsectionName = subsectionName;
        }

        public void setSubsectionScoreVal(double subsectionScoreVal) {
            this.subsectionScoreVal = subsectionScoreVal;
        }

        /**
         * The deepest level of the nesting: a name, a score value and a list of questions.
         */
        public static class ChildListBean implements Parcelable {
            private String childName;
            private double childScoreVal;
            private List<QuestionItem> questionList;

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.childName);
                dest.writeDouble(this.childScoreVal);
                // QuestionItem's own writeToParcel lays out each question, and the read side uses
                // QuestionItem.CREATOR, so both sides depend on that class keeping its own order.
                dest.writeTypedList(this.questionList);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public ChildListBean() {
            }

            protected ChildListBean(Parcel in) {
                this.childName = in.readString();
                this.childScoreVal = in.readDouble();
                this.questionList = in.createTypedArrayList(QuestionItem.CREATOR);
            }

            public static final Creator<ChildListBean> CREATOR = new Creator<ChildListBean>() {
                @Override
                public ChildListBean createFromParcel(Parcel source) {
                    return new ChildListBean(source);
                }

                @Override
                public ChildListBean[] newArray(int size) {
                    return new ChildListBean[size];
                }
            };

            public String getChildName() {
                return childName;
            }

            public double getChildScoreVal() {
                return childScoreVal;
            }

            public List<QuestionItem> getQuestionList() {
                return questionList;
            }

            public void setChildName(String childName) {
                this.childName = childName;
            }

            public void setChildScoreVal(double childScoreVal) {
                this.childScoreVal = childScoreVal;
            }

            public void setQuestionList(List<QuestionItem> questionList) {
                this.questionList = questionList;
            }
        }
    }

    public String getAccuracy() {
        return accuracy;
    }

    public String getContinueAnswerId() {
        return continueAnswerId;
    }

    /**
     * Returns the held section list itself, not a copy. It is null until set, or when a null list
     * was parcelled.
     */
    public List<VolumeStructureDataBean> getData() {
        return data;
    }

    public String getDedicatedRegion() {
        return dedicatedRegion;
    }

    public int getExamDuration() {
        return examDuration;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamTypeName() {
        return examTypeName;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getJointExamineName() {
        return jointExamineName;
    }

    public StaProgressDataBean.MarkBean getMarkObj() {
        return markObj;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getObj() {
        return obj;
    }

    public String getPlanModuleId() {
        return planModuleId;
    }

    public List<QuestionItem> getQuestionList() {
        return questionList;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public String getRequirement() {
        return requirement;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getReviewId() {
        return reviewId;
    }

    public String getScore() {
        return score;
    }

    public String getStudyPlanId() {
        return studyPlanId;
    }

    public String getStudyRecordParams() {
        return mStudyRecordParams;
    }

    public String getTfRate() {
        return tfRate;
    }

    public String getTitleName() {
        return titleName;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public String getUpdateData() {
        return updateData;
    }

    public String getVarietyDate() {
        return varietyDate;
    }

    public int getVolumeStructure() {
        return volumeStructure;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setContinueAnswerId(String continueAnswerId) {
        this.continueAnswerId = continueAnswerId;
    }

    public void setData(List<VolumeStructureDataBean> data) {
        this.data = data;
    }

    public void setDedicatedRegion(String dedicatedRegion) {
        this.dedicatedRegion = dedicatedRegion;
    }

    public void setExamDuration(int examDuration) {
        this.examDuration = examDuration;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setExamTypeName(String examTypeName) {
        this.examTypeName = examTypeName;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJointExamineName(String jointExamineName) {
        this.jointExamineName = jointExamineName;
    }

    public void setMarkObj(StaProgressDataBean.MarkBean markObj) {
        this.markObj = markObj;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public void setPlanModuleId(String planModuleId) {
        this.planModuleId = planModuleId;
    }

    public void setQuestionList(List<QuestionItem> questionList) {
        this.questionList = questionList;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStudyPlanId(String studyPlanId) {
        this.studyPlanId = studyPlanId;
    }

    public void setStudyRecordParams(String mStudyRecordParams) {
        this.mStudyRecordParams = mStudyRecordParams;
    }

    public void setTfRate(String tfRate) {
        this.tfRate = tfRate;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public void setUpdateData(String updateData) {
        this.updateData = updateData;
    }

    public void setVarietyDate(String varietyDate) {
        this.varietyDate = varietyDate;
    }

    public void setVolumeStructure(int volumeStructure) {
        this.volumeStructure = volumeStructure;
    }

    /*
     * A student's answers to this paper (the class report): filled in before the paper is shown to
     * the teacher. Not part of the parcel.
     */
    private List<ResultListBean> resultList;
    /**
     * Like resultList, this field and every field down to studentCompleteItem is absent from
     * writeToParcel, so after a trip through CREATOR all of them are null.
     */
    private List<QuestionAndResultListBean> questionAndResultList;
    /**
     * A single score kept as text, separate from the answerScores list below.
     */
    private String answerScore;
    private List<String> studentAnswers;
    /**
     * Entries are strings, not booleans, so callers compare text rather than test a flag.
     */
    private List<String> studentIsRights;
    private List<String> answerScores;
    private List<String> sysAnswers;
    private String clazzId;
    private String clazzName;
    private String grade;
    private StudentHomeworkCompleteItem studentCompleteItem;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    public List<QuestionAndResultListBean> getQuestionAndResultList() {
        return questionAndResultList;
    }

    public void setQuestionAndResultList(List<QuestionAndResultListBean> questionAndResultList) {
        this.questionAndResultList = questionAndResultList;
    }

    public String getAnswerScore() {
        return answerScore;
    }

    public void setAnswerScore(String answerScore) {
        this.answerScore = answerScore;
    }

    public List<String> getStudentAnswers() {
        return studentAnswers;
    }

    public void setStudentAnswers(List<String> studentAnswers) {
        this.studentAnswers = studentAnswers;
    }

    public List<String> getStudentIsRights() {
        return studentIsRights;
    }

    public void setStudentIsRights(List<String> studentIsRights) {
        this.studentIsRights = studentIsRights;
    }

    public List<String> getAnswerScores() {
        return answerScores;
    }

    public void setAnswerScores(List<String> answerScores) {
        this.answerScores = answerScores;
    }

    public List<String> getSysAnswers() {
        return sysAnswers;
    }

    public void setSysAnswers(List<String> sysAnswers) {
        this.sysAnswers = sysAnswers;
    }

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public StudentHomeworkCompleteItem getStudentCompleteItem() {
        return studentCompleteItem;
    }

    public void setStudentCompleteItem(StudentHomeworkCompleteItem studentCompleteItem) {
        this.studentCompleteItem = studentCompleteItem;
    }

    /**
     * A student's result for one question: the answer given (questionResultId) and whether it is right.
     */
    public static class ResultListBean {
        private String questionResultId;
        /**
         * A String rather than a boolean, so the text that is set decides how right or wrong is
         * represented.
         */
        private String isRight;

        public String getQuestionResultId() {
            return questionResultId;
        }

        public void setQuestionResultId(String questionResultId) {
            this.questionResultId = questionResultId;
        }

        public String getIsRight() {
            return isRight;
        }

        public void setIsRight(String isRight) {
            this.isRight = isRight;
        }
    }

    /**
     * A question of the paper with its system answer.
     */
    public static class QuestionAndResultListBean {
        /**
         * Holds only the question, and QuestionBean in turn carries only its answer text.
         */
        private QuestionBean question;

        public QuestionBean getQuestion() {
            return question;
        }

        public void setQuestion(QuestionBean question) {
            this.question = question;
        }

        /**
         * Like ResultListBean, it does not implement Parcelable, so it cannot be written with
         * writeTypedList or writeParcelable as it stands.
         */
        public static class QuestionBean {
            private String answer;

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }
        }
    }
}
