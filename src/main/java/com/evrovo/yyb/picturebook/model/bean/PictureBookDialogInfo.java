/*
 * Carries one dialog entry, either a plain text line or a vocabulary entry, and flattens it into
 * an Android Parcel so it can pass between components. The outer object writes its text and then
 * its nested VocabularyInfo, and both the Parcel constructor and readFromParcel read them back in
 * that same order. VocabularyInfo is Parcelable in the same way, writing its image resource id
 * followed by three strings.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureBookDialogInfo implements Parcelable{

    private String mText;

    private VocabularyInfo mVocabularyInfo;

    /**
     * Leaves both fields null; the text and vocabulary constructors each set one field and leave
     * the other null.
     */
    public PictureBookDialogInfo(){}

    public PictureBookDialogInfo(String text) {
        mText = text;
    }

    public PictureBookDialogInfo(VocabularyInfo vocabularyInfo) {
        mVocabularyInfo = vocabularyInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(this.mText);
        // writeParcelable records the nested object's class name and writes a null marker when
        // mVocabularyInfo is null, so a text-only entry round-trips with a null vocabulary.
        dest.writeParcelable(this.mVocabularyInfo,flags);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them, matching the protected Parcel
     * constructor; swapping the two reads would misread the data.
     */
    public void readFromParcel(Parcel source){
        this.mText = source.readString();
        // The VocabularyInfo class loader lets the class name stored by writeParcelable be
        // resolved back to a class.
        this.mVocabularyInfo = source.readParcelable(VocabularyInfo.class.getClassLoader());
    }

    protected PictureBookDialogInfo(Parcel in){
        this.mText = in.readString();
        this.mVocabularyInfo = in.readParcelable(VocabularyInfo.class.getClassLoader());
    }

    /**
     * Used by the framework and by readParcelable or typed-list readers to rebuild instances;
     * newArray backs typed array creation.
     */
    public static final Creator<PictureBookDialogInfo> CREATOR = new Creator<PictureBookDialogInfo>() {
        @Override
        public PictureBookDialogInfo createFromParcel(Parcel source){
            return new PictureBookDialogInfo(source);
        }

        @Override
        public PictureBookDialogInfo[] newArray(int size){
            return new PictureBookDialogInfo[size];
        }
    };

    /**
     * Zero means the flattened data holds no file descriptors.
     */
    public int describeContents(){
        return 0;
    }

    public String getText() {
        return mText;
    }

    public VocabularyInfo getVocabularyInfo() {
        return mVocabularyInfo;
    }

    public static class VocabularyInfo implements Parcelable{
        private int mLeftImageResId;
        private String mVocabulary;
        private String mTranslate;
        private String mAudioUrl;

        public VocabularyInfo(int leftImageResId, String vocabulary, String translate, String audioUrl) {
            mLeftImageResId = leftImageResId;
            mVocabulary = vocabulary;
            mTranslate = translate;
            mAudioUrl = audioUrl;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags){
            dest.writeInt(this.mLeftImageResId);
            dest.writeString(this.mVocabulary);
            dest.writeString(this.mTranslate);
            dest.writeString(this.mAudioUrl);
        }

        public void readFromParcel(Parcel source){
            this.mLeftImageResId = source.readInt();
            this.mVocabulary = source.readString();
            this.mTranslate = source.readString();
            this.mAudioUrl = source.readString();
        }

        protected VocabularyInfo(Parcel in){
            this.mLeftImageResId = in.readInt();
            this.mVocabulary = in.readString();
            this.mTranslate = in.readString();
            this.mAudioUrl = in.readString();
        }

        public static final Creator<VocabularyInfo> CREATOR = new Creator<VocabularyInfo>() {
            @Override
            public VocabularyInfo createFromParcel(Parcel source){
                return new VocabularyInfo(source);
            }

            @Override
            public VocabularyInfo[] newArray(int size){
                return new VocabularyInfo[size];
            }
        };

        public int describeContents(){
            return 0;
        }

        public String getAudioUrl() {
            return mAudioUrl;
        }

        public int getLeftImageResId() {
            return mLeftImageResId;
        }

        public String getTranslate() {
            return mTranslate;
        }

        public String getVocabulary() {
            return mVocabulary;
        }
    }
}
