/*
 * Groups course trainings for one book. Each nested bean holds one training's id, name and
 * question list; the presenter builds them from module rows.
 */
package com.evrovo.yyb.book.homework.model.item;

import com.evrovo.book.bean.ModuleQuestionItem;

import java.util.List;

/**
 * 课程训练: the trainings of a book, each with its questions.
 */
public class CourseTrainItem {
    /**
     * Null until set; the presenter always sets a list, which may be empty.
     */
    private List<CoursetrainListBean> coursetrainList;

    public List<CoursetrainListBean> getCoursetrainList() {
        return coursetrainList;
    }

    public void setCoursetrainList(List<CoursetrainListBean> coursetrainList) {
        this.coursetrainList = coursetrainList;
    }

    /**
     * Static, so the presenter can create beans without an outer CourseTrainItem.
     */
    public static class CoursetrainListBean {
        private String id;
        private String name;
        /**
         * Holds the list reference it is given; this class makes no copy.
         */
        private List<ModuleQuestionItem> questionList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ModuleQuestionItem> getQuestionList() {
            return questionList;
        }

        public void setQuestionList(List<ModuleQuestionItem> questionList) {
            this.questionList = questionList;
        }
    }
}
