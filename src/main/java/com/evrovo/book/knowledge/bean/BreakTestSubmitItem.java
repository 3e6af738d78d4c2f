/*
 * Carries one submitted test result through Android Parcels. The result holds counts of true,
 * false and half answers, a rate, per-question result lists, time spent, question and media id
 * lists, score figures, several identifiers, and the student's and system's answer strings.
 * writeToParcel writes all 24 fields in one fixed order, and the protected Parcel constructor
 * reads them in exactly that order, so the two sequences form a single contract. ProgressDataBean
 * nests an instance of this class as its progress value.
 */
package com.evrovo.book.knowledge.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * {
 * "tf": 2,
 * "trueCount": 0,
 * "falseCount": 0,
 * "halfCount": 0,
 * "tfRate": 0,
 * "results": [],
 * "rightResults": [],
 * "costSecond": 0,
 * "everyCostSecond": "0",
 * "questionIds": [],
 * "images": [],
 * "vedios": [],
 * "audios": [],
 * "dedicatedRegion": "1",
 * "totalScore": 100,
 * "score": 100,
 * "completionRate": 100,
 * "breakthroughUnitId": "402880f26a4a8d46016a4a9834590003",
 * "studentResult": "64,86,56,32,56,57,86,75,75",
 * "sysResult": "B,C,B,B,B,A,C,C,B",
 * "examPaperId": "402880f26a4a8d46016a4abb85d10005",
 * "id": "8ae3a6df6ab1237f016ab12b29b0002b",
 * "updateDate": "2017-08-04 16:29:21"
 * }
 */
public class BreakTestSubmitItem implements Parcelable{

    /**
     * Typed as String, unlike the int counters that follow, so it is parceled with writeString and
     * readString. Changing its type means changing both sides.
     */
    private String tf;
    private int trueCount;
    private int falseCount;
    private int halfCount;
    /**
     * Only stored. No code here derives it from trueCount, falseCount or halfCount.
     */
    private int tfRate;
    private List<String> results;
    private List<String> rightResults;
    /**
     * A String here, while PlanQuestionProgressBean keeps costSecond as an int, so copying between
     * the two needs a conversion.
     */
    private String costSecond;
    private String everyCostSecond;
    private List<String> questionIds;
    private List<String> images;
    private List<String> vedios;
    private List<String> audios;
    private String dedicatedRegion;
    private int totalScore;
    /**
     * A double, while totalScore is an int, so fractional scores are kept. It is parceled with
     * writeDouble and readDouble.
     */
    private double score;
    private int completionRate;
    /**
     * Parceled between completionRate and breakthroughUnitId like every other field, so it
     * survives a round trip.
     */
    private String examCard;//易通宝单元测试答题卡（自己添加的字段）
    private String breakthroughUnitId;
    private String studentResult;
    private String sysResult;
    private String examPaperId;
    private String id;
    private String updateDate;

    /**
     * Leaves all strings and lists null and all numbers 0 until setters are called.
     */
    public BreakTestSubmitItem(){
    }

    public List<String> getAudios() {
        return audios;
    }

    public String getBreakthroughUnitId() {
        return breakthroughUnitId;
    }

    public int getCompletionRate() {
        return completionRate;
    }

    public String getCostSecond() {
        return costSecond;
    }

    public String getDedicatedRegion() {
        return dedicatedRegion;
    }

    public String getEveryCostSecond() {
        return everyCostSecond;
    }

    public String getExamCard() {
        return examCard;
    }

    public String getExamPaperId() {
        return examPaperId;
    }

    public int getFalseCount() {
        return falseCount;
    }

    public int getHalfCount() {
        return halfCount;
    }

    public String getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getQuestionIds() {
        return questionIds;
    }

    public List<String> getResults() {
        return results;
    }

    public List<String> getRightResults() {
        return rightResults;
    }

    public double getScore() {
        return score;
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

    public String getUpdateDate() {
        return updateDate;
    }

    public List<String> getVedios() {
        return vedios;
    }

    public void setAudios(List<String> audios) {
        this.audios = audios;
    }

    public void setBreakthroughUnitId(String breakthroughUnitId) {
        this.breakthroughUnitId = breakthroughUnitId;
    }

    public void setCompletionRate(int completionRate) {
        this.completionRate = completionRate;
    }

    public void setCostSecond(String costSecond) {
        this.costSecond = costSecond;
    }

    public void setDedicatedRegion(String dedicatedRegion) {
        this.dedicatedRegion = dedicatedRegion;
    }

    public void setEveryCostSecond(String everyCostSecond) {
        this.everyCostSecond = everyCostSecond;
    }

    public void setExamCard(String examCard) {
        this.examCard = examCard;
    }

    public void setExamPaperId(String examPaperId) {
        this.examPaperId = examPaperId;
    }

    public void setFalseCount(int falseCount) {
        this.falseCount = falseCount;
    }

    public void setHalfCount(int halfCount) {
        this.halfCount = halfCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }

    public void setResults(List<String> results) {
        this.results = results;
    }

    public void setRightResults(List<String> rightResults) {
        this.rightResults = rightResults;
    }

    public void setScore(double score) {
        this.score = score;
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

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setVedios(List<String> vedios) {
        this.vedios = vedios;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each read in the constructor consumes the next value written here. For example, the
        // first int read after tf becomes trueCount. Inserting a write at any position without a
        // matching read at the same position shifts every later field by one slot.
        dest.writeString(this.tf);
        dest.writeInt(this.trueCount);
        dest.writeInt(this.falseCount);
        dest.writeInt(this.halfCount);
        dest.writeInt(this.tfRate);
        // A null list is written as a marker and read back as null. An empty list comes back as an
        // empty list.
        dest.writeStringList(this.results);
        dest.writeStringList(this.rightResults);
        dest.writeString(this.costSecond);
        dest.writeString(this.everyCostSecond);
        dest.writeStringList(this.questionIds);
        dest.writeStringList(this.images);
        dest.writeStringList(this.vedios);
        dest.writeStringList(this.audios);
        dest.writeString(this.dedicatedRegion);
        dest.writeInt(this.totalScore);
        // The only double in the sequence, paired with readDouble in the constructor. A mismatched
        // int read here would misalign every field after it.
        dest.writeDouble(this.score);
        dest.writeInt(this.completionRate);
        dest.writeString(this.examCard);
        dest.writeString(this.breakthroughUnitId);
        dest.writeString(this.studentResult);
        dest.writeString(this.sysResult);
        dest.writeString(this.examPaperId);
        dest.writeString(this.id);
        dest.writeString(this.updateDate);
    }

    /**
     * Called by CREATOR. Restores fields strictly in the order writeToParcel wrote them.
     */
    protected BreakTestSubmitItem(Parcel in) {
        this.tf = in.readString();
        this.trueCount = in.readInt();
        this.falseCount = in.readInt();
        this.halfCount = in.readInt();
        this.tfRate = in.readInt();
        // Each createStringArrayList returns a fresh ArrayList, or null where a null list was
        // written.
        this.results = in.createStringArrayList();
        this.rightResults = in.createStringArrayList();
        this.costSecond = in.readString();
        this.everyCostSecond = in.readString();
        this.questionIds = in.createStringArrayList();
        this.images = in.createStringArrayList();
        this.vedios = in.createStringArrayList();
        this.audios = in.createStringArrayList();
        this.dedicatedRegion = in.readString();
        this.totalScore = in.readInt();
        this.score = in.readDouble();
        this.completionRate = in.readInt();
        this.examCard = in.readString();
        this.breakthroughUnitId = in.readString();
        this.studentResult = in.readString();
        this.sysResult = in.readString();
        this.examPaperId = in.readString();
        this.id = in.readString();
        this.updateDate = in.readString();
    }

    /**
     * Android Parcelable requires this public static field to rebuild instances. newArray(3)
     * returns an array of three null slots.
     */
    public static final Creator<BreakTestSubmitItem> CREATOR = new Creator<BreakTestSubmitItem>() {
        @Override
        public BreakTestSubmitItem createFromParcel(Parcel source) {
            return new BreakTestSubmitItem(source);
        }

        @Override
        public BreakTestSubmitItem[] newArray(int size) {
            return new BreakTestSubmitItem[size];
        }
    };
}
