/*
 * Reduces full word records to the few fields a word screen needs, and carries the user's answer
 * and answer time alongside them. getSimpleWordInfoList maps each EasyWordWordInfo to one
 * instance, using the first address that EasyWordPresenter.getWordResUrlList returns for the
 * "dcyp" key as the audio address. The answer fields start unset and are filled through setAnswer
 * and setAnswerTime. All six fields are parcelled in the order that writeToParcel documents.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 小巴单词界面使用的简单实体
 */
public class EasyWordSimpleWordInfo implements Parcelable {

    public static final Creator<EasyWordSimpleWordInfo> CREATOR = new Creator<EasyWordSimpleWordInfo>() {
        @Override
        public EasyWordSimpleWordInfo createFromParcel(Parcel source) {
            return new EasyWordSimpleWordInfo(source);
        }

        @Override
        public EasyWordSimpleWordInfo[] newArray(int size) {
            return new EasyWordSimpleWordInfo[size];
        }
    };

    /**
     * 单词id
     */
    private String mId;
    /**
     * 单词名称
     */
    private String mName;
    /**
     * 单词译文
     */
    private String mTranslation;
    /**
     * 单词音频文件地址（给答题用的播放地址）
     */
    private String mAudioUrl;
    /**
     * 答案
     */
    private String mAnswer;
    /**
     * 答案用时(秒数)
     */
    private int mAnswerTime;

    /**
     * Sets only the four word fields, leaving mAnswer null and mAnswerTime 0 until the setters
     * run. There is no no-arg constructor, so instances come from here or from a Parcel.
     */
    public EasyWordSimpleWordInfo(String id, String name, String translation, String audioUrl) {
        mId = id;
        mName = name;
        mTranslation = translation;
        mAudioUrl = audioUrl;
    }

    /**
     * Returns null, not an empty list, when TextTools.isEmpty reports the input empty, so callers
     * must check for null. Otherwise there is one entry per input word in input order, so three
     * words in give three entries out.
     */
    public static List<EasyWordSimpleWordInfo> getSimpleWordInfoList(List<EasyWordWordInfo> wordInfoList) {
        if (TextTools.isEmpty(wordInfoList)) {
            return null;
        }

        List<EasyWordSimpleWordInfo> simpleWordInfoList = new ArrayList<>();
        for (EasyWordWordInfo wordInfo : wordInfoList) {

            // 取单词音频资源的第一个地址
            List<String> urlList = EasyWordPresenter.getWordResUrlList(wordInfo, "dcyp");

            // If no address comes back, the audio address is null rather than an empty string. If
            // two or more come back, only the first is used.
            EasyWordSimpleWordInfo simpleWordInfo = new EasyWordSimpleWordInfo(
                    wordInfo.getId(),
                    wordInfo.getName(),
                    wordInfo.getTranslation(),
                    TextTools.isEmpty(urlList) ? null : urlList.get(0)
            );

            simpleWordInfoList.add(simpleWordInfo);
        }

        // The list is new on each call, so callers may change it without touching the input list.
        return simpleWordInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Five strings and then the answer time go out in a fixed order, and both readers must read
     * them back in that same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mId);
        parcel.writeString(this.mName);
        parcel.writeString(this.mTranslation);
        parcel.writeString(this.mAudioUrl);
        parcel.writeString(this.mAnswer);
        parcel.writeInt(this.mAnswerTime);
    }

    /**
     * Overwrites all six fields in writeToParcel's order, including any answer already set on this
     * instance.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mName = source.readString();
        this.mTranslation = source.readString();
        this.mAudioUrl = source.readString();
        this.mAnswer = source.readString();
        this.mAnswerTime = source.readInt();
    }

    /**
     * Called by CREATOR. It reads exactly what readFromParcel reads, in the same order.
     */
    protected EasyWordSimpleWordInfo(Parcel source) {
        this.mId = source.readString();
        this.mName = source.readString();
        this.mTranslation = source.readString();
        this.mAudioUrl = source.readString();
        this.mAnswer = source.readString();
        this.mAnswerTime = source.readInt();
    }

    public String getAnswer() {
        return mAnswer;
    }

    public int getAnswerTime() {
        return mAnswerTime;
    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getTranslation() {
        return mTranslation;
    }

    /**
     * Nothing validates the answer, so null or empty text is stored as given.
     */
    public void setAnswer(String answer) {
        this.mAnswer = answer;
    }

    public void setAnswerTime(int answerTime) {
        this.mAnswerTime = answerTime;
    }
}
