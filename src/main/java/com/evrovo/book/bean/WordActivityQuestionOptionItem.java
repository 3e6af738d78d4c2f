/*
 * Holds one answer option of a question and passes it between components as a Parcelable. setIndex
 * derives the option's letter from its position, and setContent strips paragraph and line-break
 * tags. getContentList and getQuestionOptionChildItem lazily derive and cache a comma split and a
 * JSON parse of that content.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WordActivityQuestionOptionItem implements Parcelable {

    private String id;

    private String content;

    private String contentImage;

    private int answerIndex;

    private boolean isRight;

    private int index;

    private String abc;  //abc选项

    private QuestionOptionChildItem questionOptionChildItem; //不同单词的显示结构

    private List<String> contentList;

    private List<String> answerIndexs;

    /**
     * Removes every "<p>", "</p>", "<br>" and "<br/>" without putting anything in their place;
     * null or empty content is stored as given. Values already cached by getContentList and
     * getQuestionOptionChildItem are not cleared here.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content))
            content = content.replaceAll("<p>", "").replaceAll("</p>", "").replaceAll("<br>", "").replaceAll("<br/>", "");

        this.content = content;
    }

    /**
     * Splits content on commas when the cache is null or empty. Arrays.asList gives a fixed-size
     * list, so add and remove on the result throw. String.split drops trailing empty parts, so
     * "a,b," gives ["a","b"]. Empty content gives a new empty list on each call.
     */
    public List<String> getContentList() {
        if (null == contentList || contentList.isEmpty()) {
            contentList = new ArrayList<>();
            if (!TextUtils.isEmpty(content)) {
                contentList = Arrays.asList(content.split(","));
            }
        }

        return contentList;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = Common.getOssUrl(contentImage);
    }

    /**
     * Sets the letter from the index: 0 gives "A" and 1 gives "B", since 65 is the character code
     * of 'A'.
     */
    public void setIndex(int index) {
        this.index = index;
        setAbc((char) (index + 65) + "");
    }

    /**
     * Parses content as JSON with fastjson on first use and caches the result. On a parse failure
     * the error is logged and null is returned, and the parse is tried again on the next call.
     */
    public QuestionOptionChildItem getQuestionOptionChildItem() {
        if ((null == questionOptionChildItem) && !TextUtils.isEmpty(content)) {
            try {
                questionOptionChildItem = JSON.parseObject(content, QuestionOptionChildItem.class);
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        }

        return questionOptionChildItem;
    }

    /**
     * Field order here must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(contentImage);
        dest.writeInt(answerIndex);
        dest.writeByte((byte) (isRight ? 1 : 0));
        dest.writeInt(index);
        dest.writeString(abc);
        dest.writeParcelable(questionOptionChildItem, flags);
        dest.writeStringList(contentList);
        dest.writeStringList(answerIndexs);
    }

    public WordActivityQuestionOptionItem() {
    }

    protected WordActivityQuestionOptionItem(Parcel in) {
        id = in.readString();
        content = in.readString();
        contentImage = in.readString();
        answerIndex = in.readInt();
        isRight = in.readByte() != 0;
        index = in.readInt();
        abc = in.readString();
        questionOptionChildItem = in.readParcelable(QuestionOptionChildItem.class.getClassLoader());
        contentList = in.createStringArrayList();
        answerIndexs = in.createStringArrayList();
    }

    public static final Creator<WordActivityQuestionOptionItem> CREATOR = new Creator<WordActivityQuestionOptionItem>() {
        @Override
        public WordActivityQuestionOptionItem createFromParcel(Parcel in) {
            return new WordActivityQuestionOptionItem(in);
        }

        @Override
        public WordActivityQuestionOptionItem[] newArray(int size) {
            return new WordActivityQuestionOptionItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAbc() {
        return abc;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public List<String> getAnswerIndexs() {
        return answerIndexs;
    }

    public String getContent() {
        return content;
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

    public boolean isRight() {
        return isRight;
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

    public void setContentList(List<String> contentList) {
        this.contentList = contentList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQuestionOptionChildItem(QuestionOptionChildItem questionOptionChildItem) {
        this.questionOptionChildItem = questionOptionChildItem;
    }

    public void setRight(boolean right) {
        isRight = right;
    }
}
