/*
 * Carries an id, an answerId and a starNum and makes them parcelable. The three values are written
 * and read back as string, string, int, and both sides of that order must change together.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTLessonStudySpeedInfo implements Parcelable {
    
    private String id;
    private String answerId;
    private int starNum;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    /**
     * Fields start null and zero until set.
     */
    public AiTLessonStudySpeedInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id before answerId and the constructor reads them in that order. Reordering only
        // one side swaps the two strings without any error, because both slots hold strings.
        dest.writeString(this.id);
        dest.writeString(this.answerId);
        dest.writeInt(this.starNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected AiTLessonStudySpeedInfo(Parcel in) {
        this.id = in.readString();
        this.answerId = in.readString();
        this.starNum = in.readInt();
    }

    public static final Creator<AiTLessonStudySpeedInfo> CREATOR = new Creator<AiTLessonStudySpeedInfo>() {
        public AiTLessonStudySpeedInfo createFromParcel(Parcel source) {
            return new AiTLessonStudySpeedInfo(source);
        }

        public AiTLessonStudySpeedInfo[] newArray(int size) {
            return new AiTLessonStudySpeedInfo[size];
        }
    };
}
