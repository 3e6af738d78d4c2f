/*
 * Carries one dubbing submission and lets Android pass it in a Parcel. It holds an activity id and
 * material id, four scores, answer start and end times, elapsed seconds, a result path and the
 * answers. writeToParcel and the Parcel constructor, reached through CREATOR, handle the eleven
 * fields in one identical order of strings and doubles. That order must match exactly in both
 * places.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InterestDubbingSubmitItem implements Parcelable {
    private String activityId;//活动id
    private double score; //综合分
    private double fluency;//流畅分
    private double accuracy;//准确分
    private double integrity;//完整分
    private String dubblingId;//素材ID
    private String startTime;//开始作答时间
    private String endTime;//结束作答时间
    /**
     * A double, so fractional seconds are kept. Nothing in this class derives it from startTime
     * and endTime; callers set it separately.
     */
    private double spendSeconds;//耗时(单位：s)
    private String resultPath;//测评上传成功后地址
    private String answers;//作答内容

    /**
     * Declared before writeToParcel but must follow its order: one string, four doubles, three
     * strings, one double, two strings. That makes 1+4+3+1+2 = 11 fields.
     */
    protected InterestDubbingSubmitItem(Parcel in) {
        this.activityId = in.readString();
        this.score = in.readDouble();
        this.fluency = in.readDouble();
        this.accuracy = in.readDouble();
        this.integrity = in.readDouble();
        this.dubblingId = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.spendSeconds = in.readDouble();
        this.resultPath = in.readString();
        this.answers = in.readString();
    }

    public static final Creator<InterestDubbingSubmitItem> CREATOR = new Creator<InterestDubbingSubmitItem>() {
        @Override
        public InterestDubbingSubmitItem createFromParcel(Parcel in) {
            return new InterestDubbingSubmitItem(in);
        }

        @Override
        public InterestDubbingSubmitItem[] newArray(int size) {
            return new InterestDubbingSubmitItem[size];
        }
    };

    /**
     * Any change of order or type here must be mirrored in the constructor. Otherwise a string
     * slot is read as a double, or the reverse, and every later field comes back wrong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and read back as null. The doubles always carry a
        // number, 0.0 if never set.
        dest.writeString(this.activityId);
        dest.writeDouble(this.score);
        dest.writeDouble(this.fluency);
        dest.writeDouble(this.accuracy);
        dest.writeDouble(this.integrity);
        dest.writeString(this.dubblingId);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeDouble(this.spendSeconds);
        dest.writeString(this.resultPath);
        dest.writeString(this.answers);
    }

    /**
     * Leaves the strings null and the doubles 0.0 until the setters fill them.
     */
    public InterestDubbingSubmitItem() {
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getAnswers() {
        return answers;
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

    public double getIntegrity() {
        return integrity;
    }

    public String getResultPath() {
        return resultPath;
    }

    public double getScore() {
        return score;
    }

    public double getSpendSeconds() {
        return spendSeconds;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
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

    public void setIntegrity(double integrity) {
        this.integrity = integrity;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSpendSeconds(double spendSeconds) {
        this.spendSeconds = spendSeconds;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
