/*
 * Groups the exercises of one micro-class chapter into five typed lists: questions, voice, oral,
 * article and imitation items, each with a plain getter and setter. Nothing here checks which list
 * is filled, so code that reads an item has to test each list for null or emptiness itself.
 */
package com.evrovo.yyb.microclass.model.bean;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.yyb.microclass.exercise.bean.ArticleExerciceItem;
import com.evrovo.yyb.microclass.exercise.bean.ImitateExerciseItem;
import com.evrovo.yyb.microclass.exercise.bean.OralunitExerciseItem;
import com.evrovo.yyb.microclass.exercise.bean.VoiceExerciseItem;
import java.util.List;

/**
 * 微课章节的练习: 只有一个列表有内容 (题目, 语音, 口语, 短文, 模仿)
 */
public class MicroClassExerciseItem {

    /**
     * The questions reuse QuestionItem from the book package rather than a type of the micro-class
     * package.
     */
    private List<QuestionItem> quesList;
    private List<VoiceExerciseItem> voiceList;
    private List<OralunitExerciseItem> oraList;
    private List<ArticleExerciceItem> articleList;
    /**
     * Any list that is never set stays null, not empty.
     */
    private List<ImitateExerciseItem> imitateList;

    public List<QuestionItem> getQuesList() {
        return quesList;
    }

    public List<VoiceExerciseItem> getVoiceList() {
        return voiceList;
    }

    public List<OralunitExerciseItem> getOraList() {
        return oraList;
    }

    public List<ArticleExerciceItem> getArticleList() {
        return articleList;
    }

    public List<ImitateExerciseItem> getImitateList() {
        return imitateList;
    }

    public void setQuesList(List<QuestionItem> quesList) {
        this.quesList = quesList;
    }

    public void setVoiceList(List<VoiceExerciseItem> voiceList) {
        this.voiceList = voiceList;
    }

    public void setOraList(List<OralunitExerciseItem> oraList) {
        this.oraList = oraList;
    }

    public void setArticleList(List<ArticleExerciceItem> articleList) {
        this.articleList = articleList;
    }

    public void setImitateList(List<ImitateExerciseItem> imitateList) {
        this.imitateList = imitateList;
    }
}
