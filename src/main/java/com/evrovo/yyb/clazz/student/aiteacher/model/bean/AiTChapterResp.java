/*
 * Bundles three lists, chapters, words and sentences, into one Parcelable response. Each list is
 * written with writeTypedList and read back with its element type's CREATOR, in the same chapter,
 * word, sentence order. Swapping two lines in one method but not in the other would feed one
 * type's bytes to another type's reader.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AiTChapterResp implements Parcelable {

    private List<AiTChapterInfo> mChapters;
    private List<AiTWordInfo> mWords;
    private List<AiTSentencesInfo> mSentences;

    public AiTChapterResp() {

    }

    protected AiTChapterResp(Parcel in) {
        // A null list on the writing side comes back null here. Each chapter parcels its own
        // lesson list inside its entry.
        mChapters = in.createTypedArrayList(AiTChapterInfo.CREATOR);
        mWords = in.createTypedArrayList(AiTWordInfo.CREATOR);
        mSentences = in.createTypedArrayList(AiTSentencesInfo.CREATOR);
    }

    public static final Creator<AiTChapterResp> CREATOR = new Creator<AiTChapterResp>() {
        @Override
        public AiTChapterResp createFromParcel(Parcel in) {
            return new AiTChapterResp(in);
        }

        @Override
        public AiTChapterResp[] newArray(int size) {
            return new AiTChapterResp[size];
        }
    };

    public List<AiTChapterInfo> getChapters() {
        return mChapters;
    }

    public List<AiTSentencesInfo> getSentences() {
        return mSentences;
    }

    public List<AiTWordInfo> getWords() {
        return mWords;
    }

    public void setChapters(List<AiTChapterInfo> chapters) {
        mChapters = chapters;
    }

    public void setSentences(List<AiTSentencesInfo> sentences) {
        mSentences = sentences;
    }

    public void setWords(List<AiTWordInfo> words) {
        mWords = words;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mChapters);
        dest.writeTypedList(mWords);
        dest.writeTypedList(mSentences);
    }
}
