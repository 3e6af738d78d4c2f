/*
 * Describes one picture book for choosing homework: id, name, cover, topic, difficulty, vocabulary
 * size, reading, exercise and dubbing times, question ids, practice flags and an arrangement
 * state. It is a Parcelable: writeToParcel flattens all thirteen fields in one order. Both the
 * parcel constructor, used by CREATOR, and readFromParcel read them back in that order. Setters
 * and getters only store and return values, with no checks.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绘本的实体类
 */
public class BzzyPictureBookInfo implements Parcelable {



    private String mResourcesId; //资源的id
    private String mName;   //名字
    private int mReadTime; //阅读时长
    /**
     * Held as a String rather than a boolean and parcelled as given, so a null value survives a
     * round trip.
     */
    private String mIsTranscribe; //是否有过听写
    private String mIsPractise; //是否有过练习
    private String mImage1; //封面图片
    private int mExerciseTime;  //练习时长
    private int mDubbingTime; //配音总时长
    /**
     * Question ids packed into one string; this class stores it as given and does not split it.
     */
    private String mQnIdsStr; //题目ID
    private String mTopicName; //课文主题
    private String mDifficultyLevelName; //难易程度
    private int mVocabularyQuantity; //词汇量

    private int mArranged; //3：已安排作业； 1：未选；2：已选


    public BzzyPictureBookInfo() {
    }

    /**
     * Reads the thirteen values in the exact order writeToParcel wrote them. Parcel has no field
     * names, so the strings and ints here must line up one for one.
     */
    protected BzzyPictureBookInfo(Parcel in) {
        mResourcesId = in.readString();
        mName = in.readString();
        mReadTime = in.readInt();
        mIsTranscribe = in.readString();
        mIsPractise = in.readString();
        mImage1 = in.readString();
        mExerciseTime = in.readInt();
        mDubbingTime = in.readInt();
        mQnIdsStr = in.readString();
        mTopicName = in.readString();
        mDifficultyLevelName = in.readString();
        mVocabularyQuantity = in.readInt();
        mArranged = in.readInt();
    }

    /**
     * Static field Android finds by name to rebuild instances and arrays from a parcel.
     */
    public static final Creator<BzzyPictureBookInfo> CREATOR = new Creator<BzzyPictureBookInfo>() {
        @Override
        public BzzyPictureBookInfo createFromParcel(Parcel in) {
            return new BzzyPictureBookInfo(in);
        }

        @Override
        public BzzyPictureBookInfo[] newArray(int size) {
            return new BzzyPictureBookInfo[size];
        }
    };

    public int getArranged() {
        return mArranged;
    }

    public String getDifficultyLevelName() {
        return mDifficultyLevelName;
    }

    public int getDubbingTime() {
        return mDubbingTime;
    }

    public int getExerciseTime() {
        return mExerciseTime;
    }

    public String getImage1() {
        return mImage1;
    }

    public String getIsPractise() {
        return mIsPractise;
    }

    public String getIsTranscribe() {
        return mIsTranscribe;
    }

    public String getName() {
        return mName;
    }

    public String getQnIdsStr() {
        return mQnIdsStr;
    }

    public int getReadTime() {
        return mReadTime;
    }

    public String getResourcesId() {
        return mResourcesId;
    }

    public String getTopicName() {
        return mTopicName;
    }

    public int getVocabularyQuantity() {
        return mVocabularyQuantity;
    }

    /**
     * Stores the value as given; nothing here limits it to the 1, 2 and 3 states listed on the
     * field.
     */
    public void setArranged(int arranged) {
        mArranged = arranged;
    }

    public void setDifficultyLevelName(String difficultyLevelName) {
        mDifficultyLevelName = difficultyLevelName;
    }

    public void setDubbingTime(int dubbingTime) {
        mDubbingTime = dubbingTime;
    }

    public void setExerciseTime(int exerciseTime) {
        mExerciseTime = exerciseTime;
    }

    public void setImage1(String image1) {
        mImage1 = image1;
    }

    public void setIsPractise(String isPractise) {
        mIsPractise = isPractise;
    }

    public void setIsTranscribe(String isTranscribe) {
        mIsTranscribe = isTranscribe;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setQnIdsStr(String qnIdsStr) {
        mQnIdsStr = qnIdsStr;
    }

    public void setReadTime(int readTime) {
        mReadTime = readTime;
    }

    public void setResourcesId(String resourcesId) {
        mResourcesId = resourcesId;
    }

    public void setTopicName(String topicName) {
        mTopicName = topicName;
    }

    public void setVocabularyQuantity(int vocabularyQuantity) {
        mVocabularyQuantity = vocabularyQuantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The writes follow a fixed pattern: two strings, one int, three strings, two ints, three
     * strings, two ints. readFromParcel and the parcel constructor must follow the same pattern.
     * Otherwise a readInt meets string data and every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResourcesId);
        dest.writeString(mName);
        dest.writeInt(mReadTime);
        dest.writeString(mIsTranscribe);
        dest.writeString(mIsPractise);
        dest.writeString(mImage1);
        dest.writeInt(mExerciseTime);
        dest.writeInt(mDubbingTime);
        dest.writeString(mQnIdsStr);
        dest.writeString(mTopicName);
        dest.writeString(mDifficultyLevelName);
        dest.writeInt(mVocabularyQuantity);
        dest.writeInt(mArranged);
    }

    /**
     * Overwrites every field of this existing instance instead of creating a new one. Its read
     * order duplicates the parcel constructor's, so both must change together.
     */
    public void readFromParcel(Parcel source) {
        mResourcesId = source.readString();
        mName = source.readString();
        mReadTime = source.readInt();
        mIsTranscribe = source.readString();
        mIsPractise = source.readString();
        mImage1 = source.readString();
        mExerciseTime = source.readInt();
        mDubbingTime = source.readInt();
        mQnIdsStr = source.readString();
        mTopicName = source.readString();
        mDifficultyLevelName = source.readString();
        mVocabularyQuantity = source.readInt();
        mArranged = source.readInt();

    }
}
