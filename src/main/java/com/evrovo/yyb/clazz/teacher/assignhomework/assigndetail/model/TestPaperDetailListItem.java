/*
 * Holds one question of a test paper, keyed by its resource id, with a selection flag that is kept
 * only on the client.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model;

import com.evrovo.book.bean.QuestionItem;

/**
 * 试卷中的一道题；checked是本地的选中状态
 */
public class TestPaperDetailListItem {

    private String resourceId;
    private QuestionItem question;
    /**
     * Defaults to false, so each question starts unselected until setChecked is called.
     */
    private boolean checked;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public QuestionItem getQuestion() {
        return question;
    }

    public void setQuestion(QuestionItem question) {
        this.question = question;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
