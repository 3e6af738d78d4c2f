/*
 * Restores a student's saved progress onto an exam paper, then opens StatisticsTestActivity. The
 * reply supplies four things: the remaining time, the student answers, the system answers and a
 * list of right/wrong flags. Each answer or flag belongs to one question, counted in the order the
 * sections, groups and questions are walked. The paper bean is changed in place and is then passed
 * on.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.statistics.StatisticsTestActivity;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.BooleanUtils;

import java.util.ArrayList;
import java.util.List;

class ExamProgressListener implements BaseHttpViewListener<StatisticsTestSubmitItem> {

    private final ExamPaperListener listener;
    private final AppExamPaperBean result;

    ExamProgressListener(ExamPaperListener examPaperListener, AppExamPaperBean result) {

        this.listener = examPaperListener;
        this.result = result;
    }

    @Override
    public void setSuccess(@Nullable StatisticsTestSubmitItem submitItem, @Nullable List<StatisticsTestSubmitItem> resultList, int totalCount, Object... arg3) {
        listener.fragment.hideLoading();
        // A null reply hides the loading indicator and returns, so the test activity is not
        // opened.
        if (submitItem == null) return;

        // The remaining time is stored on the statistics bean that is passed to the test activity,
        // when the paper listener carries one.
        if (listener.statisticsInfoBean != null) {
            listener.statisticsInfoBean.setRemainingTime(submitItem.getRemainingTime());
        }

        String studentResult = submitItem.getStudentResult();
        // Each array starts empty, so a missing field skips its setter for every question.
        String[] studentAnswers = new String[0];
        if (!TextUtils.isEmpty(studentResult)) {
            // Answers are split on "#@" and flags on commas. String.split drops trailing empty
            // entries, so "A#@B#@" gives ["A","B"], and later questions receive no value.
            studentAnswers = studentResult.split("#@");
        }

        String sysResult = submitItem.getSysResult();
        String[] sysAnswer = new String[0];
        if (!TextUtils.isEmpty(sysResult)) {
            sysAnswer = sysResult.split("#@");
        }

        String tf = submitItem.getTf();
        String[] tfs = new String[0];
        if (!TextUtils.isEmpty(tf)) {
            tfs = tf.split(",");
        }

        // The question index runs across the whole tree. With 2 questions in the first group and 3
        // in the second, the second group's first question reads element 2 of each array.
        int questionIndex = 0;
        for (int i = 0; i < result.getData().size(); i++) {
            for (int j = 0; j < result.getData().get(i).getChildList().size(); j++) {
                for (int k = 0; k < result.getData().get(i).getChildList().get(j).getQuestionList().size(); k++) {
                    QuestionItem questionItem = result.getData().get(i).getChildList().get(j).getQuestionList().get(k);
                    if (questionIndex < studentAnswers.length) {
                        questionItem.setUserAnswer(studentAnswers[questionIndex]);
                    }

                    if (questionIndex < tfs.length) {
                        questionItem.setRight(BooleanUtils.toBoolTrue(tfs[questionIndex]));
                    }

                    if (questionIndex < sysAnswer.length) {
                        questionItem.setRightAnswer(sysAnswer[questionIndex]);
                    }

                    // For question_type_con items, the student and system answers are each split
                    // on ";" and compared part by part. The result list always has as many entries
                    // as the system answer has parts, and it is empty when there is no system
                    // answer. For example, system "a;b;c" against student "a;x" gives
                    // ["1","0","0"].
                    if ("question_type_con".equals(questionItem.getQuestionType()) && questionIndex < studentAnswers.length) {

                        String string = studentAnswers[questionIndex];
                        String[] split = new String[0];
                        if (!TextUtils.isEmpty(string)) {
                            split = string.split(";");
                        }

                        String[] student_keys = new String[0];
                        if (questionIndex < sysAnswer.length) {
                            String questionAnswer = sysAnswer[questionIndex];
                            if (!TextUtils.isEmpty(questionAnswer)) {
                                student_keys = questionAnswer.split(";");
                            }

                        }

                        List<String> uas = new ArrayList<>();
                        for (int l = 0; l < student_keys.length; l++) {
                            if (l < split.length) {
                                // A part counts as right only on an exact string match. A student
                                // part that is missing counts as "0".
                                uas.add(student_keys[l].equals(split[l]) ? "1" : "0");
                            } else {
                                uas.add("0");
                            }
                        }
                        questionItem.setUserAnswers(uas);
                    }

                    // The index advances for every question, even one past the end of the arrays,
                    // so the tree and the arrays stay aligned.
                    questionIndex++;
                }
            }
        }

        // The same paper bean, now filled in, is passed on. So is the statistics bean, which
        // carries the remaining time when it is present.
        listener.fragment.startActivity(
                StatisticsTestActivity.newIntent(listener.fragment.mActivity,
                        result, listener.statisticsInfoBean));
    }

    @Override
    public void setError(HttpErrorItem errorItem, Object... arg1) {
        listener.fragment.hideLoading();
        listener.fragment.showToast(errorItem.getMsg());
    }
}
