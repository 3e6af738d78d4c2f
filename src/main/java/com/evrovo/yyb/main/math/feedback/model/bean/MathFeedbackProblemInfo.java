/*
 * Pairs a feedback type id with the text shown for it, and makes the pair Parcelable so it can
 * travel inside a Parcel.
 */
package com.evrovo.yyb.main.math.feedback.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 反馈的问题类型：id为反馈类型，name为显示的问题
 */
public class MathFeedbackProblemInfo implements Parcelable {

    private String id;
    private String name;

    /**
     * There are no setters, so id and name are set only here or by the Parcel constructor and do
     * not change afterwards.
     */
    public MathFeedbackProblemInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id then name; the Parcel constructor must read in the same order, or the name
        // would land in id.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected MathFeedbackProblemInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<MathFeedbackProblemInfo> CREATOR = new Parcelable.Creator<MathFeedbackProblemInfo>() {
        @Override
        public MathFeedbackProblemInfo createFromParcel(Parcel source) {
            return new MathFeedbackProblemInfo(source);
        }

        @Override
        public MathFeedbackProblemInfo[] newArray(int size) {
            // Only allocates the array; every slot starts null.
            return new MathFeedbackProblemInfo[size];
        }
    };
}
