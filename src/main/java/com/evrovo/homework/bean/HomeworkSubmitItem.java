/*
 * Holds the data of one homework submission: who submits it, which homework and steps it covers,
 * the per-step completion flags, media paths, answers, timing and score rates. Callers fill it
 * through chained add and set methods. The request code then reads the lists either directly or
 * joined into comma-separated strings by the *Str getters. getCostSecond works out the total time
 * from the start timestamp plus earlier time when no cost is stored, and keeps the result. The
 * class is Parcelable, so writeToParcel and the Parcel constructor must keep one identical field
 * order for the object to survive being passed between Android components.
 */
package com.evrovo.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 提交作业bean
 */
public class HomeworkSubmitItem implements Parcelable {
    /**
     * userId : 用户id（**必传）
     * homeworkId : 作业id（**必传）
     * type : 作业类型（**必传）
     * detailId : 作业细节ID（**必传）  多个过程的如单元作业, 提交多个detailId集合，使用逗号分隔
     * tf : 完成状态（**必传）   多个对单个过程中做的练习的完成状态集合，使用逗号分隔
     * everyCostSecond : 用时（**必传）单位秒   每个work的用时，如单元作业, 多个对每个work的用时，使用逗号分隔
     * images : 图片, 用逗号分隔
     * vedios : 视频, 用逗号分隔
     * results : 提交结果
     * moduleId : 作业所属模块ID
     * tfRate : 作答正确率，-1 表示未设置
     */

    private static final String DECOLLATOR = ",";
    private String type;
    private String userId;
    private String homeworkId;
    private List<String> images;
    private List<String> vedios;
    private List<String> audios;
    private List<String> results;
    //不作答理由 标识
    private List<String> noQns;
    /**
     * Step ids for multi-step homework; getDetailIdsStr joins them with DECOLLATOR into the single
     * detailId string that the requests send.
     */
    private List<String> detailIds;
    /**
     * Per-step completion flags added with addTf; their comma-joined form from getTfStr is what
     * goes out as tf.
     */
    private List<String> tfs;
    private String moduleId;
    /**
     * Not read by getTfStr; the joined tf value comes from the tfs list, and this single string is
     * touched only by getTf, setTf and the parcel code.
     */
    private String tf;
    private List<String> rightResults;
    /**
     * Epoch milliseconds when work began, compared with Calendar time in getCostSecond; 0 means no
     * start time was recorded, and then only historyCostTime counts.
     */
    private long doHomworkStartTime;
    private String clazzId;
    private String receiveVal;
    private String everyCostSecond;
    private String costSecond;
    private String academicYear;
    private String fascicule;
    private List<String> questionIds;
    /**
     * Earlier time added unchanged to the whole seconds elapsed since doHomworkStartTime, so it
     * has to be in seconds for the sum to be consistent.
     */
    private long historyCostTime;
    /**
     * Stays -1.0 until setTfRate is called; submitsixunithk omits tfRate while it is -1, whereas
     * studentSubmit sends it anyway.
     */
    private double tfRate = -1.0;
    private int completionRate;//单元完成率（选填）
    /**
     * This rate and the two below default to 0 rather than -1, so submitsixunithk, which skips
     * them only when they equal -1, sends them as 0 unless a caller sets -1.
     */
    private int mustTfRate;//必做（选填）
    private int nomustTfRate;//不做（选填）
    private int nomustComRate;//选做（选填）

    /**
     * Creates the list on first use and returns this, so calls can be chained; for example
     * item.addImage(a).addImage(b) leaves images as [a, b]. The other add methods follow the same
     * pattern for their own lists.
     */
    public HomeworkSubmitItem addImage(String path) {
        if (images == null) {
            images = new ArrayList<>();
        }
        images.add(path);
        return this;
    }

    public HomeworkSubmitItem addVedio(String vedio) {
        if (vedios == null) {
            vedios = new ArrayList<>();
        }
        vedios.add(vedio);
        return this;
    }

    public HomeworkSubmitItem addAudio(String audio) {
        if (audios == null) {
            audios = new ArrayList<>();
        }
        audios.add(audio);
        return this;
    }

    public HomeworkSubmitItem addResult(String result) {
        if (results == null) {
            results = new ArrayList<>();
        }
        results.add(result);
        return this;
    }

    public HomeworkSubmitItem addDetailId(String detailId) {
        if (detailIds == null) {
            detailIds = new ArrayList<>();
        }
        detailIds.add(detailId);
        return this;
    }

    public HomeworkSubmitItem addTf(String tf) {
        if (tfs == null) {
            tfs = new ArrayList<>();
        }
        tfs.add(tf);
        return this;
    }

    public HomeworkSubmitItem addRightResults(String result) {
        if (rightResults == null) {
            rightResults = new ArrayList<>();
        }
        rightResults.add(result);
        return this;
    }

    /**
     * Joins images with DECOLLATOR through Utils.listToString; the other *Str getters do the same
     * for their own lists.
     */
    public String getImagesStr() {
        return Utils.listToString(images, DECOLLATOR);
    }

    public String getVediosStr() {
        return Utils.listToString(vedios, DECOLLATOR);
    }

    public String getAudiosStr() {
        return Utils.listToString(audios, DECOLLATOR);
    }

    public String getResultsStr() {
        return Utils.listToString(results, DECOLLATOR);
    }

    public String getTfStr() {
        return Utils.listToString(tfs, DECOLLATOR);
    }

    public String getDetailIdsStr() {
        return Utils.listToString(detailIds, DECOLLATOR);
    }

    public String getRightResultsStr() {
        return Utils.listToString(rightResults, DECOLLATOR);
    }

    /**
     * Returns the stored cost if it is a non-empty value other than "0"; otherwise computes a new
     * one and stores it. With doHomworkStartTime 0 the result is just historyCostTime. Example:
     * start 1,000,000 ms, now 1,065,500 ms and history 30 give 65,500 / 1000 = 65 by integer
     * division, plus 30, so "95".
     */
    public String getCostSecond() {
        // Because the computed value is written back, later calls return the same figure instead
        // of a growing one, unless it came out "0", in which case it is recomputed on the next
        // call.
        if (TextUtils.isEmpty(costSecond) || TextUtils.equals("0", costSecond)) {//costSecond为0时或为空时
            Calendar c = Calendar.getInstance();
            if (doHomworkStartTime == 0) {
                costSecond = "" + historyCostTime;
            } else {
                // Integer division drops partial seconds before the history is added.
                costSecond = "" + ((c.getTimeInMillis() - doHomworkStartTime) / 1000 + historyCostTime);
            }
        }
        return costSecond;
    }

    public HomeworkSubmitItem() {
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order. The Parcel constructor reads them back in exactly this
     * order, so adding, removing or moving a field here needs the same change there, or values
     * land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.userId);
        dest.writeString(this.homeworkId);
        dest.writeStringList(this.images);
        dest.writeStringList(this.vedios);
        dest.writeStringList(this.audios);
        dest.writeStringList(this.results);
        dest.writeStringList(this.noQns);
        dest.writeStringList(this.tfs);
        dest.writeStringList(this.detailIds);
        dest.writeString(this.moduleId);
        dest.writeString(this.tf);
        dest.writeStringList(this.rightResults);
        dest.writeLong(this.doHomworkStartTime);
        dest.writeString(this.costSecond);
        dest.writeString(this.everyCostSecond);
        dest.writeString(this.clazzId);
        dest.writeString(this.receiveVal);
        dest.writeString(this.academicYear);
        dest.writeString(this.fascicule);
        dest.writeStringList(this.questionIds);
        dest.writeLong(this.historyCostTime);
        dest.writeDouble(this.tfRate);
        dest.writeInt(this.completionRate);
        dest.writeInt(this.mustTfRate);
        dest.writeInt(this.nomustTfRate);
        dest.writeInt(this.nomustComRate);
    }

    /**
     * Mirror of writeToParcel. createStringArrayList returns null for a list written as null, so
     * unset lists stay null after the round trip.
     */
    protected HomeworkSubmitItem(Parcel in) {
        this.type = in.readString();
        this.userId = in.readString();
        this.homeworkId = in.readString();
        this.images = in.createStringArrayList();
        this.vedios = in.createStringArrayList();
        this.audios = in.createStringArrayList();
        this.results = in.createStringArrayList();
        this.noQns = in.createStringArrayList();
        this.tfs = in.createStringArrayList();
        this.detailIds = in.createStringArrayList();
        this.moduleId = in.readString();
        this.tf = in.readString();
        this.rightResults = in.createStringArrayList();
        this.doHomworkStartTime = in.readLong();
        this.costSecond = in.readString();
        this.everyCostSecond = in.readString();
        this.clazzId = in.readString();
        this.receiveVal = in.readString();
        this.academicYear = in.readString();
        this.fascicule = in.readString();
        this.questionIds = in.createStringArrayList();
        this.historyCostTime = in.readLong();
        this.tfRate = in.readDouble();
        this.completionRate = in.readInt();
        this.mustTfRate = in.readInt();
        this.nomustTfRate = in.readInt();
        this.nomustComRate = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR. It rebuilds items through the Parcel constructor
     * and sizes arrays for bulk reads.
     */
    public static final Creator<HomeworkSubmitItem> CREATOR = new Creator<HomeworkSubmitItem>() {
        @Override
        public HomeworkSubmitItem createFromParcel(Parcel source) {
            return new HomeworkSubmitItem(source);
        }

        @Override
        public HomeworkSubmitItem[] newArray(int size) {
            return new HomeworkSubmitItem[size];
        }
    };

    /**
     * Exposes the separator so callers can split the joined strings on the same value.
     */
    public static String getDECOLLATOR() {
        return DECOLLATOR;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    /**
     * List getters return the stored list itself, so changes made through it alter this item.
     */
    public List<String> getAudios() {
        return audios;
    }

    public String getClazzId() {
        return clazzId;
    }

    public int getCompletionRate() {
        return completionRate;
    }

    public List<String> getDetailIds() {
        return detailIds;
    }

    public long getDoHomworkStartTime() {
        return doHomworkStartTime;
    }

    public String getEveryCostSecond() {
        return everyCostSecond;
    }

    public String getFascicule() {
        return fascicule;
    }

    public long getHistoryCostTime() {
        return historyCostTime;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public List<String> getImages() {
        return images;
    }

    public String getModuleId() {
        return moduleId;
    }

    public int getMustTfRate() {
        return mustTfRate;
    }

    public List<String> getNoQns() {
        return noQns;
    }

    public int getNomustComRate() {
        return nomustComRate;
    }

    public int getNomustTfRate() {
        return nomustTfRate;
    }

    public List<String> getQuestionIds() {
        return questionIds;
    }

    public String getReceiveVal() {
        return receiveVal;
    }

    public List<String> getResults() {
        return results;
    }

    public List<String> getRightResults() {
        return rightResults;
    }

    public String getTf() {
        return tf;
    }

    public double getTfRate() {
        return tfRate;
    }

    public List<String> getTfs() {
        return tfs;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public List<String> getVedios() {
        return vedios;
    }

    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    /**
     * List setters keep the given list reference and replace anything added earlier with the add
     * methods. A null argument clears the list until the next add call recreates it.
     */
    public HomeworkSubmitItem setAudios(List<String> audios) {
        this.audios = audios;
        return this;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setCompletionRate(int completionRate) {
        this.completionRate = completionRate;
    }

    public HomeworkSubmitItem setCostSecond(String costSecond) {
        this.costSecond = costSecond;
        return this;
    }

    public HomeworkSubmitItem setDetailIds(List<String> detailIds) {
        this.detailIds = detailIds;
        return this;
    }

    public HomeworkSubmitItem setDoHomworkStartTime(long doHomworkStartTime) {
        this.doHomworkStartTime = doHomworkStartTime;
        return this;
    }

    public void setEveryCostSecond(String everyCostSecond) {
        this.everyCostSecond = everyCostSecond;
    }

    public void setFascicule(String fascicule) {
        this.fascicule = fascicule;
    }

    public HomeworkSubmitItem setHistoryCostTime(long historyCostTime) {
        this.historyCostTime = historyCostTime;
        return this;
    }

    public HomeworkSubmitItem setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
        return this;
    }

    public HomeworkSubmitItem setImages(List<String> images) {
        this.images = images;
        return this;
    }

    public HomeworkSubmitItem setModuleId(String moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    public void setMustTfRate(int mustTfRate) {
        this.mustTfRate = mustTfRate;
    }

    public void setNoQns(List<String> noQns) {
        this.noQns = noQns;
    }

    public void setNomustComRate(int nomustComRate) {
        this.nomustComRate = nomustComRate;
    }

    public void setNomustTfRate(int nomustTfRate) {
        this.nomustTfRate = nomustTfRate;
    }

    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }

    public void setReceiveVal(String receiveVal) {
        this.receiveVal = receiveVal;
    }

    public HomeworkSubmitItem setResults(List<String> results) {
        this.results = results;
        return this;
    }

    public HomeworkSubmitItem setRightResults(List<String> rightResults) {
        this.rightResults = rightResults;
        return this;
    }

    public void setTf(String tf) {
        this.tf = tf;
    }

    public void setTfRate(double tfRate) {
        this.tfRate = tfRate;
    }

    public HomeworkSubmitItem setTfs(List<String> tfs) {
        this.tfs = tfs;
        return this;
    }

    public HomeworkSubmitItem setType(String type) {
        this.type = type;
        return this;
    }

    public HomeworkSubmitItem setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public HomeworkSubmitItem setVedios(List<String> vedios) {
        this.vedios = vedios;
        return this;
    }
}
