/*
 * Holds one option of a question with its answer-related flags and values, and passes it between
 * Android components as a Parcelable. Several members reshape data instead of storing it plainly.
 * Content is stripped of a few tags on the way in, and on the way out it is re-split or re-parsed;
 * it can also hold JSON for a nested QuestionOptionChildItem that is decoded lazily. setIndex and
 * setAnswerIndexStr each update a second field as well, so their call order relative to setAbc and
 * setComposeFillIsRight decides which value survives. The parcel constructor and writeToParcel
 * share one field order and assign fields directly, bypassing these transformations.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.Common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionOptionItem implements  Parcelable {

    private String id;
    private String content;
    private List<String> keyWordTags;
    private List<String> key;
    private List<String> lm;
    private String contentImage;
    private String contentAudio;
    private int answerIndex;
    private boolean isRight;
    private boolean rightBool;
    private boolean composeFillIsRight;
    private int index;
    private String abc;
    private int progress;
    private int answerTime;
    private double scoreVal;    // 得分
    private String answerIndexStr;

    private String questionId;
    private QuestionOptionChildItem questionOptionChildItem;
    private List<String> contentList;
    private List<String> answerIndexs;

    /**
     * Substitutes "1" when the field is null or empty; writeToParcel sends the raw field, so an
     * unset value stays unset after a round trip.
     */
    public String getAnswerIndexStr() {
        return TextUtils.isEmpty(answerIndexStr) ? "1" : answerIndexStr;
    }

    /**
     * Also sets composeFillIsRight to whether the new value is non-empty: "2" sets it true, while
     * "" or null sets it false. A later setComposeFillIsRight call overrides this.
     */
    public void setAnswerIndexStr(String answerIndexStr) {
        setComposeFillIsRight(!TextUtils.isEmpty(answerIndexStr));
        this.answerIndexStr = answerIndexStr;
    }

    public void setContentAudio(String contentAudio) {
        this.contentAudio = Common.getOssUrl(contentAudio);
    }

    /**
     * Rewrites every line break as \r\n and stores the result back into the field: "a\nb\r\nc"
     * first becomes "a\nb\nc", then "a\r\nb\r\nc". Collapsing \r\n to \n first keeps existing
     * pairs from turning into \r\r\n, so repeated calls leave the text unchanged.
     */
    public String getContent() {
        if(!TextUtils.isEmpty(content)){
            content = content.replace("\r\n", "\n").replace("\n", "\r\n");
        }
        return content;
    }

    /**
     * Removes <p>, </p>, <br>, </br> and the opening <p class="ql-align-justify"> tag, and keeps
     * all other markup; these patterns hold no regex metacharacters, so replaceAll matches them
     * literally. For example, "<p>Hi</p><br>there" becomes "Hithere".
     */
    public void setContent(String content) {
        if(!TextUtils.isEmpty(content)){
            content = content.replaceAll("<p>", "").replaceAll("</p>", "")
                    .replaceAll("<br>", "")
                    .replaceAll("</br>", "")
                    .replaceAll("<p class=\"ql-align-justify\">", "");
        }
        this.content = content;
    }

    /**
     * Splits the raw content field on commas, not the line-break-normalized getContent value, and
     * keeps the result cached while it is non-empty: "a,b" gives ["a", "b"]. A list built here
     * comes from Arrays.asList and is fixed-size.
     */
    public List<String> getContentList() {
        if(contentList == null || contentList.isEmpty()){
            contentList = new ArrayList<>();
            if(!TextUtils.isEmpty(content)){
                contentList = Arrays.asList(content.split(","));
            }
        }
        return contentList;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = Common.getOssUrl(contentImage);
    }

    /**
     * Derives abc as the character at offset index from 'A': 0 gives "A" and 2 gives "C", while 26
     * gives "[" because the offset runs past 'Z'.
     */
    public void setIndex(int index) {
        this.index = index;
        setAbc(((char) (index + 'A')) + "");
    }

    /**
     * Parses content as JSON only while no child is set. A parse failure is caught and ignored,
     * which leaves the field null, so the next call tries again. A child set through the setter or
     * read from a parcel is returned unchanged, whatever content holds.
     */
    public QuestionOptionChildItem getQuestionOptionChildItem() {
        if(questionOptionChildItem == null && !TextUtils.isEmpty(content)){
            try {
                questionOptionChildItem = JSON.parseObject(content, QuestionOptionChildItem.class);
            }catch (Throwable t){
            }
        }
        return questionOptionChildItem;
    }

    /**
     * Reads in the order writeToParcel writes; abc and contentAudio come after scoreVal here, not
     * in field-declaration order, and both methods must keep that placement.
     */
    protected QuestionOptionItem(Parcel in) {
        id = in.readString();
        content = in.readString();
        keyWordTags = in.createStringArrayList();
        key = in.createStringArrayList();
        lm = in.createStringArrayList();
        contentImage = in.readString();
        answerIndex = in.readInt();
        isRight = in.readByte() != 0;
        rightBool = in.readByte() != 0;
        composeFillIsRight = in.readByte() != 0;
        index = in.readInt();
        progress = in.readInt();
        answerTime = in.readInt();
        scoreVal = in.readDouble();
        abc = in.readString();
        contentAudio = in.readString();
        answerIndexStr = in.readString();
        questionId = in.readString();
        questionOptionChildItem = in.readParcelable(QuestionOptionChildItem.class.getClassLoader());
        contentList = in.createStringArrayList();
        answerIndexs = in.createStringArrayList();
    }

    public QuestionOptionItem() {
    }

    public static final Creator<QuestionOptionItem> CREATOR = new Creator<QuestionOptionItem>() {
        @Override
        public QuestionOptionItem createFromParcel(Parcel in) {
            return new QuestionOptionItem(in);
        }

        @Override
        public QuestionOptionItem[] newArray(int size) {
            return new QuestionOptionItem[size];
        }
    };

    public String getAbc() {
        return abc;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public List<String> getAnswerIndexs() {
        return answerIndexs;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public String getContentAudio() {
        return contentAudio;
    }

    public String getContentImage() {
        return contentImage;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public List<String> getKey() {
        return key;
    }

    public List<String> getKeyWordTags() {
        return keyWordTags;
    }

    public List<String> getLm() {
        return lm;
    }

    public int getProgress() {
        return progress;
    }

    public String getQuestionId() {
        return questionId;
    }

    public double getScoreVal() {
        return scoreVal;
    }

    public boolean isComposeFillIsRight() {
        return composeFillIsRight;
    }

    /**
     * True when either rightBool or isRight is set; isRightBool reports rightBool alone.
     */
    public boolean isRight() {
        return rightBool || isRight;
    }

    public boolean isRightBool() {
        return rightBool;
    }

    public void setAbc(String abc) {
        this.abc = abc;
    }

    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    public void setAnswerIndexs(List<String> answerIndexs) {
        this.answerIndexs = answerIndexs;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public void setComposeFillIsRight(boolean composeFillIsRight) {
        this.composeFillIsRight = composeFillIsRight;
    }

    public void setContentList(List<String> contentList) {
        this.contentList = contentList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(List<String> key) {
        this.key = key;
    }

    public void setKeyWordTags(List<String> keyWordTags) {
        this.keyWordTags = keyWordTags;
    }

    public void setLm(List<String> lm) {
        this.lm = lm;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionOptionChildItem(QuestionOptionChildItem questionOptionChildItem) {
        this.questionOptionChildItem = questionOptionChildItem;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public void setRightBool(boolean rightBool) {
        this.rightBool = rightBool;
    }

    public void setScoreVal(double scoreVal) {
        this.scoreVal = scoreVal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records the child's class so that readParcelable can rebuild it. Content
     * goes out as currently stored, so a prior getContent call means the \r\n-normalized text is
     * sent.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeStringList(keyWordTags);
        dest.writeStringList(key);
        dest.writeStringList(lm);
        dest.writeString(contentImage);
        dest.writeInt(answerIndex);
        dest.writeByte((byte) (isRight ? 1 : 0));
        dest.writeByte((byte) (rightBool ? 1 : 0));
        dest.writeByte((byte) (composeFillIsRight ? 1 : 0));
        dest.writeInt(index);
        dest.writeInt(progress);
        dest.writeInt(answerTime);
        dest.writeDouble(scoreVal);
        dest.writeString(abc);
        dest.writeString(contentAudio);
        dest.writeString(answerIndexStr);
        dest.writeString(questionId);
        dest.writeParcelable(questionOptionChildItem, flags);
        dest.writeStringList(contentList);
        dest.writeStringList(answerIndexs);
    }
}
