/*
 * Carries one homework's state: book, unit and homework identifiers, the per-question entries, a
 * use time and a video-completion flag. It is Parcelable so it can pass between Android
 * components. The question list is written with writeTypedList and rebuilt through
 * HomeworkQuestionPlan.CREATOR, so each element travels in that class's own parcel format.
 */
package com.evrovo.book.questionbank.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeworkQuestionMainPlan implements Parcelable {

    private String bookId;
    private String unitName;
    private String unitId;
    private String homeworkId;
    private List<HomeworkQuestionPlan> questions;
    private long useTime;
    private boolean isCompleteVideo;

    public HomeworkQuestionMainPlan() {
    }

    public String getBookId() {
        return bookId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public List<HomeworkQuestionPlan> getQuestions() {
        return questions;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public long getUseTime() {
        return useTime;
    }

    public boolean isCompleteVideo() {
        return isCompleteVideo;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }


    public void setCompleteVideo(boolean completeVideo) {
        isCompleteVideo = completeVideo;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setQuestions(List<HomeworkQuestionPlan> questions) {
        // This stores the caller's list reference, not a copy, so later changes to that list show
        // through getQuestions.
        this.questions = questions;
    }


    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is four strings, the question list, the long, then a byte for the flag.
        // The Parcel constructor reads in exactly this order, and the two must change together.
        dest.writeString(this.bookId);
        dest.writeString(this.unitName);
        dest.writeString(this.unitId);
        dest.writeString(this.homeworkId);
        // A null list is written as a null marker and read back as null, while an empty list comes
        // back as an empty ArrayList.
        dest.writeTypedList(this.questions);
        dest.writeLong(this.useTime);
        // Booleans travel as one byte, 1 for true and 0 for false. Reading treats any nonzero byte
        // as true.
        dest.writeByte(this.isCompleteVideo ? (byte) 1 : (byte) 0);
    }

    protected HomeworkQuestionMainPlan(Parcel in) {
        this.bookId = in.readString();
        this.unitName = in.readString();
        this.unitId = in.readString();
        this.homeworkId = in.readString();
        // This builds a new ArrayList, so the restored object does not share the list instance it
        // was written from.
        this.questions = in.createTypedArrayList(HomeworkQuestionPlan.CREATOR);
        this.useTime = in.readLong();
        this.isCompleteVideo = in.readByte() != 0;
    }

    public static final Creator<HomeworkQuestionMainPlan> CREATOR = new Creator<HomeworkQuestionMainPlan>() {
        @Override
        public HomeworkQuestionMainPlan createFromParcel(Parcel source) {
            return new HomeworkQuestionMainPlan(source);
        }

        @Override
        public HomeworkQuestionMainPlan[] newArray(int size) {
            return new HomeworkQuestionMainPlan[size];
        }
    };
}
