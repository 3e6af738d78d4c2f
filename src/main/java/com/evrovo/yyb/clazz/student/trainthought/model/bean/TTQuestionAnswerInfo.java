/*
 * Reference answer bean carrying a text and an image string, parcelable so it can be passed
 * between components. Both fields are written and read in the order text, image.
 */
package com.evrovo.yyb.clazz.student.trainthought.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TTQuestionAnswerInfo implements Parcelable {

    private String mReference;
    private String mReferenceImage;

    /**
     * Mirrors the constructor so an existing object can be reloaded from a Parcel in the same
     * order.
     */
    public void readFromParcel(Parcel source) {
        mReference = source.readString();
        mReferenceImage = source.readString();
    }

    protected TTQuestionAnswerInfo(Parcel in) {
        mReference = in.readString();
        mReferenceImage = in.readString();
    }

    public static final Creator<TTQuestionAnswerInfo> CREATOR = new Creator<TTQuestionAnswerInfo>() {
        @Override
        public TTQuestionAnswerInfo createFromParcel(Parcel in) {
            return new TTQuestionAnswerInfo(in);
        }

        @Override
        public TTQuestionAnswerInfo[] newArray(int size) {
            return new TTQuestionAnswerInfo[size];
        }
    };

    public TTQuestionAnswerInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null; writeString and readString carry null through unchanged.
        dest.writeString(mReference);
        dest.writeString(mReferenceImage);
    }

    public String getReference() {
        return mReference;
    }

    public String getReferenceImage() {
        return mReferenceImage;
    }

    public void setReference(String reference) {
        mReference = reference;
    }

    public void setReferenceImage(String referenceImage) {
        mReferenceImage = referenceImage;
    }

}
