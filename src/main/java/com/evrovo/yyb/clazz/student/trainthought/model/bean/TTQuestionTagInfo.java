/*
 * Holds a tag's name, integer difficulty and type and a highlight flag; unlike the other question
 * classes it does not implement Parcelable.
 */
package com.evrovo.yyb.clazz.student.trainthought.model.bean;

public class TTQuestionTagInfo {
    private String mName;
    private boolean isHighlight;
    private int mType;
    private int mDifficulty;

    /**
     * Delegates to the four-argument constructor with the highlight flag false.
     */
    public TTQuestionTagInfo(String name, int difficultyLevel, int type) {
        this(name, difficultyLevel, type, false);
    }

    public TTQuestionTagInfo(String name, int difficultyLevel, int type, boolean isHighlight) {
        mName = name;
        mDifficulty = difficultyLevel;
        mType = type;
        this.isHighlight = isHighlight;
    }

    public int getDifficulty() {
        return mDifficulty;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    /**
     * Fixed when the object is built, since no setter changes it.
     */
    public boolean isHighlight() {
        return isHighlight;
    }

    public void setDifficulty(int difficulty) {
        mDifficulty = difficulty;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setType(int type) {
        mType = type;
    }
}
