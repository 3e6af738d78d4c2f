/*
 * Carries one student's submission result for a paper or homework as a Parcelable bean.
 * Per-question answers, correct answers, scores and ids are string lists; counters and rates are
 * ints; ids, names and timing values are strings. The fields are not declared in parcel order. The
 * order that counts is the one shared by the Parcel constructor and writeToParcel, which begins
 * with examPaperId and ends with createDate. The remaining methods are plain getters and setters
 * with no checks.
 */
package com.evrovo.book.statistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StatisticsTestSubmitItem implements Parcelable {


    /** 答案 */
    private List<String> results;

    /** 正确答案 */
    private List<String> rightResults;

    /**
     * Parcelled right after tf in the run trueCount, falseCount, halfCount, tfRate, even though
     * falseCount is declared further down.
     */
    private int trueCount;

    /**
     * Stored as an int, so a fractional value cannot be held. It is parcelled last of the four int
     * counters.
     */
    private int tfRate;

    private int halfCount;

    /**
     * detailId, homeworkId and id follow examPaperId at the start of the parcel sequence.
     */
    private String detailId;

    private String homeworkId;

    private String id;
    /** 错误数目 */
    private int falseCount;

    /** 搁置的题目索引 */
    private List<String> noQns;

    /** 完成时间 */
    private String costSecond;

    private String everyCostSecond;

    /**
     * questionIds, questionScore and answerScores are parcelled back to back as string lists,
     * right after the two cost strings.
     */
    private List<String> questionIds;

    private List<String> questionScore;

    /**
     * Distinct from the single answerScore string declared below. Both are parcelled: the list in
     * the middle of the sequence and the string near the end.
     */
    private List<String> answerScores;


    /** 得分 */
    private int totalScore;

    /**
     * A double, while totalScore is an int; they are separate fields, and this class does not keep
     * them in sync.
     */
    private double score;

    /** 完成比 */
    private int completionRate;

    /** 剩余时间 */
    private int remainingTime;

    /** 考试时长（秒） */
    private int examDuration;

    /** 记录Id */
    private String examCard;

    /** 试卷id */
    private String examPaperId;

    private String resourcesId;

    private String clazzId;

    private String seriesName;

    /** 省市区编码 */
    private String areaCode;

    private String schoolId;

    private String examName;

    /**
     * studentResult and sysResult are single strings parcelled one after the other, separate from
     * the results and rightResults lists.
     */
    private String studentResult;

    /**
     * Parcelled as a String, fifth in the sequence, just before the four int counters.
     */
    private String tf;

    /** 系统答案(短文答案提交到服务器) */
    private String sysResult;

    private String seriesId;


    private String answerScore; // 每题得分
    
    private String moduleId;
    /**
     * 统测类型: 期中, 期末啊, 月考
     */
    private String examTypeName;
    /**
     * 联考名称: 海淀区联考....
     */
    private String jointExamineName;

    private String dedicatedRegion;

    /**
     * The last value written and read, so a new field added after it must be appended to both
     * parcel methods.
     */
    private String createDate;


    public StatisticsTestSubmitItem() {

    }

    /**
     * Reads values in the exact order writeToParcel writes them. Parcels store no field names, so
     * a missed or swapped read shifts every later field onto the wrong value.
     */
    protected StatisticsTestSubmitItem(Parcel in) {
        examPaperId = in.readString();
        detailId = in.readString();
        homeworkId = in.readString();
        id = in.readString();
        tf = in.readString();
        // Four ints read in sequence; their order here, not their declaration order, decides which
        // counter gets which value.
        trueCount = in.readInt();
        falseCount = in.readInt();
        halfCount = in.readInt();
        tfRate = in.readInt();
        // createStringArrayList pairs with writeStringList: a list written from null comes back
        // null, otherwise as a new ArrayList.
        results = in.createStringArrayList();
        rightResults = in.createStringArrayList();
        noQns = in.createStringArrayList();
        costSecond = in.readString();
        everyCostSecond = in.readString();
        questionIds = in.createStringArrayList();
        questionScore = in.createStringArrayList();
        answerScores = in.createStringArrayList();
        // totalScore as an int, score as a double, then three more ints; the int and double reads
        // must line up exactly with the writer's calls.
        totalScore = in.readInt();
        score = in.readDouble();
        completionRate = in.readInt();
        remainingTime = in.readInt();
        examDuration = in.readInt();
        // From here to createDate, every remaining value is a string.
        examCard = in.readString();
        resourcesId = in.readString();
        clazzId = in.readString();
        seriesName = in.readString();
        areaCode = in.readString();
        schoolId = in.readString();
        examName = in.readString();
        studentResult = in.readString();
        sysResult = in.readString();
        seriesId = in.readString();
        answerScore = in.readString();
        moduleId = in.readString();
        examTypeName = in.readString();
        jointExamineName = in.readString();
        dedicatedRegion = in.readString();
        createDate = in.readString();


    }

     /**
      * Used by Android to rebuild instances from a parcel and to allocate typed arrays of them.
      */
     public static final Creator<StatisticsTestSubmitItem> CREATOR = new Creator<StatisticsTestSubmitItem>() {
        @Override
        public StatisticsTestSubmitItem createFromParcel(Parcel in) {
            return new StatisticsTestSubmitItem(in);
        }

        @Override
        public StatisticsTestSubmitItem[] newArray(int size) {
            return new StatisticsTestSubmitItem[size];
        }
    };

    /**
     * Returns the single answerScore string; getAnswerScores below returns the list, which is a
     * different field.
     */
    public String getAnswerScore() {
        return answerScore;
    }

    public List<String> getAnswerScores() {
        return answerScores;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getClazzId() {
        return clazzId;
    }

    public int getCompletionRate() {
        return completionRate;
    }

    public String getCostSecond() {
        return costSecond;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDedicatedRegion() {
        return dedicatedRegion;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getEveryCostSecond() {
        return everyCostSecond;
    }

    public String getExamCard() {
        return examCard;
    }

    public int getExamDuration() {
        return examDuration;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamPaperId() {
        return examPaperId;
    }

    public String getExamTypeName() {
        return examTypeName;
    }

    public int getFalseCount() {
        return falseCount;
    }

    public int getHalfCount() {
        return halfCount;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getId() {
        return id;
    }

    public String getJointExamineName() {
        return jointExamineName;
    }

    public String getModuleId() {
        return moduleId;
    }

    public List<String> getNoQns() {
        return noQns;
    }

    public List<String> getQuestionIds() {
        return questionIds;
    }

    public List<String> getQuestionScore() {
        return questionScore;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public String getResourcesId() {
        return resourcesId;
    }

    public List<String> getResults() {
        return results;
    }

    public List<String> getRightResults() {
        return rightResults;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public double getScore() {
        return score;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }
    public String getStudentResult() {
        return studentResult;
    }
    public String getSysResult() {
        return sysResult;
    }

    public String getTf() {
        return tf;
    }

    public int getTfRate() {
        return tfRate;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getTrueCount() {
        return trueCount;
    }

    public void setAnswerScore(String answerScore) {
        this.answerScore = answerScore;
    }

    public void setAnswerScores(List<String> answerScores) {
        this.answerScores = answerScores;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setCompletionRate(int completionRate) {
        this.completionRate = completionRate;
    }

    public void setCostSecond(String costSecond) {
        this.costSecond = costSecond;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDedicatedRegion(String dedicatedRegion) {
        this.dedicatedRegion = dedicatedRegion;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setEveryCostSecond(String everyCostSecond) {
        this.everyCostSecond = everyCostSecond;
    }

    public void setExamCard(String examCard) {
        this.examCard = examCard;
    }

    public void setExamDuration(int examDuration) {
        this.examDuration = examDuration;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setExamPaperId(String examPaperId) {
        this.examPaperId = examPaperId;
    }

    public void setExamTypeName(String examTypeName) {
        this.examTypeName = examTypeName;
    }

    public void setFalseCount(int falseCount) {
        this.falseCount = falseCount;
    }

    public void setHalfCount(int halfCount) {
        this.halfCount = halfCount;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJointExamineName(String jointExamineName) {
        this.jointExamineName = jointExamineName;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setNoQns(List<String> noQns) {
        this.noQns = noQns;
    }

    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }

    public void setQuestionScore(List<String> questionScore) {
        this.questionScore = questionScore;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setResourcesId(String resourcesId) {
        this.resourcesId = resourcesId;
    }

    public void setResults(List<String> results) {
        this.results = results;
    }

    public void setRightResults(List<String> rightResults) {
        this.rightResults = rightResults;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setStudentResult(String studentResult) {
        this.studentResult = studentResult;
    }

    public void setSysResult(String sysResult) {
        this.sysResult = sysResult;
    }

    public void setTf(String tf) {
        this.tf = tf;
    }

    public void setTfRate(int tfRate) {
        this.tfRate = tfRate;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setTrueCount(int trueCount) {
        this.trueCount = trueCount;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in one fixed sequence. The order is five strings, four ints, three string
     * lists, two strings and three more string lists. Then come totalScore, score and three ints,
     * and finally sixteen strings ending with createDate.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(examPaperId);
        dest.writeString(detailId);
        dest.writeString(homeworkId);
        dest.writeString(id);
        dest.writeString(tf);
        dest.writeInt(trueCount);
        dest.writeInt(falseCount);
        dest.writeInt(halfCount);
        dest.writeInt(tfRate);
        // writeStringList writes the size first, or -1 for a null list, so the reader can tell
        // null from empty.
        dest.writeStringList(results);
        dest.writeStringList(rightResults);
        dest.writeStringList(noQns);
        dest.writeString(costSecond);
        dest.writeString(everyCostSecond);
        dest.writeStringList(questionIds);
        dest.writeStringList(questionScore);
        dest.writeStringList(answerScores);
        // totalScore is written as an int and score as a double; swapping their writers without
        // swapping the reads would misread both.
        dest.writeInt(totalScore);
        dest.writeDouble(score);
        dest.writeInt(completionRate);
        dest.writeInt(remainingTime);
        dest.writeInt(examDuration);
        dest.writeString(examCard);
        dest.writeString(resourcesId);
        dest.writeString(clazzId);
        dest.writeString(seriesName);
        dest.writeString(areaCode);
        dest.writeString(schoolId);
        dest.writeString(examName);
        dest.writeString(studentResult);
        dest.writeString(sysResult);
        dest.writeString(seriesId);
        // The single answerScore string sits between seriesId and moduleId, far from the
        // answerScores list.
        dest.writeString(answerScore);
        dest.writeString(moduleId);
        dest.writeString(examTypeName);
        dest.writeString(jointExamineName);
        dest.writeString(dedicatedRegion);
        // createDate closes the sequence, matching the last read in the Parcel constructor.
        dest.writeString(createDate);

    }
}
