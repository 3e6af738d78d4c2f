/*
 * Holds an online course lesson homework result: one PeriodHomework with the student's answers, a
 * check status and a level label, plus a list of QuesHomework entries each carrying an isRight
 * int. Both parts are plain beans with getters and setters and no logic.
 */
package com.evrovo.yyb.main.onlivecourse.model;

import java.util.List;

/**
 * 网课课时作业结果：quesHomework为各题对错，periodHomework为课时作业的批改情况
 */
public class NewOnlineResultBean {

    private PeriodHomework periodHomework;
    private List<QuesHomework> quesHomework;

    public PeriodHomework getPeriodHomework() {
        return periodHomework;
    }

    public void setPeriodHomework(PeriodHomework periodHomework) {
        this.periodHomework = periodHomework;
    }

    public List<QuesHomework> getQuesHomework() {
        return quesHomework;
    }

    public void setQuesHomework(List<QuesHomework> quesHomework) {
        this.quesHomework = quesHomework;
    }

    /**
     * 课时作业
     */
    public static class PeriodHomework {

        /**
         * The answers are one String; this class does not split or parse it.
         */
        private String studentAnswers;
        /**
         * A String, so callers compare text values.
         */
        private String checkStatus;
        private String levelLabel;

        public String getStudentAnswers() {
            return studentAnswers;
        }

        public void setStudentAnswers(String studentAnswers) {
            this.studentAnswers = studentAnswers;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }

        public String getLevelLabel() {
            return levelLabel;
        }

        public void setLevelLabel(String levelLabel) {
            this.levelLabel = levelLabel;
        }
    }

    /**
     * 题目作答，isRight为1表示答对
     */
    public static class QuesHomework {

        /**
         * An int, not a boolean, so counting correct answers means counting entries equal to 1:
         * values 1, 0, 1 give 2, and the default 0 counts as not correct.
         */
        private int isRight;

        public int getIsRight() {
            return isRight;
        }

        public void setIsRight(int isRight) {
            this.isRight = isRight;
        }
    }
}
