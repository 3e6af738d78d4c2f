package com.evrovo.yyb.main.math.feedback.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数学反馈的问题类型: id and the text shown.
 */
public class MathFeedbackProblemInfo implements Parcelable {

    private String id;
    private String name;

    public MathFeedbackProblemInfo() {
    }

    public MathFeedbackProblemInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    protected MathFeedbackProblemInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MathFeedbackProblemInfo> CREATOR = new Creator<MathFeedbackProblemInfo>() {
        @Override
        public MathFeedbackProblemInfo createFromParcel(Parcel in) {
            return new MathFeedbackProblemInfo(in);
        }

        @Override
        public MathFeedbackProblemInfo[] newArray(int size) {
            return new MathFeedbackProblemInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
