/*
 * Holds a question entry tied to a checkpoint and a word, and moves it through Parcel. It keeps
 * ids, a nested QuestionItem, and a word id and word names both as single strings and as lists.
 * writeToParcel and the Parcel constructor handle all eight fields in one order: strings first,
 * then the question, then the two lists.
 */
package com.evrovo.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

import java.util.List;

public class EasyWordQuestionListBean implements Parcelable {

    private String id;

    private String checkpointId;
    private String questionId;

    private String wordId;

    private String wordIdNames;

    private QuestionItem question;


    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setWordIdList(List<String> wordIdList) {
        this.wordIdList = wordIdList;
    }

    public void setWordIdNameList(List<String> wordIdNameList) {
        this.wordIdNameList = wordIdNameList;
    }

    /**
     * Both lists may be null; writeStringList and createStringArrayList carry a null list through
     * as null.
     */
    private List<String>  wordIdList;
    private List<String>  wordIdNameList;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.checkpointId);
        dest.writeString(this.questionId);
        dest.writeString(this.wordId);
        dest.writeString(this.wordIdNames);
        // QuestionItem must be Parcelable for this call, and its class loader is used on the read
        // side to rebuild it.
        dest.writeParcelable(this.question, flags);
        dest.writeStringList(this.wordIdList);
        dest.writeStringList(this.wordIdNameList);
    }

    public EasyWordQuestionListBean() {
    }

    /**
     * Reads in write order with the two lists last, so a new field added before them must go at
     * the same place in both methods.
     */
    protected EasyWordQuestionListBean(Parcel in) {
        this.id = in.readString();
        this.checkpointId = in.readString();
        this.questionId = in.readString();
        this.wordId = in.readString();
        this.wordIdNames = in.readString();
        this.question = in.readParcelable(QuestionItem.class.getClassLoader());
        this.wordIdList = in.createStringArrayList();
        this.wordIdNameList = in.createStringArrayList();
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances and arrays of them.
     */
    public static final Creator<EasyWordQuestionListBean> CREATOR = new Creator<EasyWordQuestionListBean>() {
        @Override
        public EasyWordQuestionListBean createFromParcel(Parcel source) {
            return new EasyWordQuestionListBean(source);
        }

        @Override
        public EasyWordQuestionListBean[] newArray(int size) {
            return new EasyWordQuestionListBean[size];
        }
    };

    public String getCheckpointId() {
        return checkpointId;
    }

    public String getId() {
        return id;
    }

    public QuestionItem getQuestion() {
        return question;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getWordId() {
        return wordId;
    }

    public List<String> getWordIdList() {
        return wordIdList;
    }

    public List<String> getWordIdNameList() {
        return wordIdNameList;
    }

    public String getWordIdNames() {
        return wordIdNames;
    }

    public void setCheckpointId(String checkpointId) {
        this.checkpointId = checkpointId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQuestion(QuestionItem question) {
        this.question = question;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public void setWordIdNames(String wordIdNames) {
        this.wordIdNames = wordIdNames;
    }
}
