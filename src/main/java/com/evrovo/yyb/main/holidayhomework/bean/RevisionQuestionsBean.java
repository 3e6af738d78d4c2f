/*
 * Holds the wrong answers of one question type in two separate lists, full question items or word
 * entries with audio and answers. type tells which kind of content the bean carries. It is not
 * Parcelable, and every field is a plain value with a getter and a setter.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import com.evrovo.book.bean.QuestionItem;
import java.util.List;

/**
 * 一个题型的错题: 题目 (type "1") 或单词
 */
public class RevisionQuestionsBean {

    private String type;
    /**
     * Filled for question-type content; wordList carries the word entries instead, and either may
     * be null.
     */
    private List<QuestionItem> list;
    private List<WordListBean> wordList;

    /**
     * One wrong word with its audio, meaning, the student's answer and the system's answer, all
     * stored as strings.
     */
    public static class WordListBean {
        private String id;
        private String name;
        private String audioFile;
        private String paraphrase;
        private String resourceId;
        /**
         * Kept next to sysResult so a screen can show the two answers side by side; both are text,
         * with no comparison done here.
         */
        private String studentResult;
        private String sysResult;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAudioFile() {
            return audioFile;
        }

        public String getParaphrase() {
            return paraphrase;
        }

        public String getResourceId() {
            return resourceId;
        }

        public String getStudentResult() {
            return studentResult;
        }

        public String getSysResult() {
            return sysResult;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAudioFile(String audioFile) {
            this.audioFile = audioFile;
        }

        public void setParaphrase(String paraphrase) {
            this.paraphrase = paraphrase;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public void setStudentResult(String studentResult) {
            this.studentResult = studentResult;
        }

        public void setSysResult(String sysResult) {
            this.sysResult = sysResult;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // No check is made against the list contents; a type that doesn't match the filled list is
        // stored as given.
        this.type = type;
    }

    public List<QuestionItem> getList() {
        return list;
    }

    public void setList(List<QuestionItem> list) {
        this.list = list;
    }

    public List<WordListBean> getWordList() {
        return wordList;
    }

    public void setWordList(List<WordListBean> wordList) {
        this.wordList = wordList;
    }
}
