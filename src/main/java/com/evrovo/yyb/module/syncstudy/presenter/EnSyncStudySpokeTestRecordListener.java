/*
 * Merges a saved spoken-test record into the questions of an already loaded paper, then opens
 * SpokeTestActivity with that paper. Each record field is a delimited string, split into an array
 * whose entries pair by position with the questions. The questions are taken in paper order: data,
 * then child list, then question list. For each question the code sets the user answer, right
 * flag, right answer, summed score and a correctness rate. A null record opens the paper
 * unchanged.
 */
package com.evrovo.yyb.module.syncstudy.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.main.book.SpokeTestActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class EnSyncStudySpokeTestRecordListener implements BaseHttpViewListener<StatisticsTestSubmitItem> {
    final EnSyncStudySpokeTestPaperListener parent;
    final AppExamPaperBean paper;

    EnSyncStudySpokeTestRecordListener(final EnSyncStudySpokeTestPaperListener parent, final AppExamPaperBean paper) {
        this.parent = parent;
        this.paper = paper;
    }
    
    @Override
    public void setSuccess(@Nullable final StatisticsTestSubmitItem bean, @Nullable final List<StatisticsTestSubmitItem> list, final int status, final Object... customParam) {
        // Without a record the paper opens as loaded, and the remaining time is left as it was.
        if (bean == null) {
            this.parent.activity.startActivity(SpokeTestActivity.newIntent(this.parent.activity, this.paper, this.parent.statisticsInfo, "en_unit_sync_study"));
            return;
        }
        // The remaining time goes into the shared statistics info that SpokeTestActivity receives.
        this.parent.statisticsInfo.setRemainingTime(bean.getRemainingTime());
        final String studentResult = bean.getStudentResult();
        // Student and system answers are separated by "#@", while tf and scores are separated by
        // commas. A null or empty field becomes a zero-length array, so no question gets that
        // value.
        final String[] practiceRecordResult = TextUtils.isEmpty(studentResult) ? new String[0] : studentResult.split("#@");
        final String sysResultText = bean.getSysResult();
        final String[] sysResult = TextUtils.isEmpty(sysResultText) ? new String[0] : sysResultText.split("#@");
        final String tf = bean.getTf();
        final String[] tfs = TextUtils.isEmpty(tf) ? new String[0] : tf.split(",");
        final String answerScore = bean.getAnswerScore();
        final String[] scores = TextUtils.isEmpty(answerScore) ? new String[0] : answerScore.split(",");
        // Running index of the question across the whole paper
        int questionCount = 0;
        // questionCount pairs the i-th entry of every array with the i-th question across the
        // whole paper. Questions beyond an array's length keep their current values, and extra
        // entries are ignored.
        for (int volumeStructureDataIndex = 0; volumeStructureDataIndex < this.paper.getData().size(); ++volumeStructureDataIndex) {
            for (int childIndex = 0; childIndex < this.paper.getData().get(volumeStructureDataIndex).getChildList().size(); ++childIndex) {
                for (int index = 0; index < this.paper.getData().get(volumeStructureDataIndex).getChildList().get(childIndex).getQuestionList().size(); ++index) {
                    final QuestionItem questionItem = this.paper.getData().get(volumeStructureDataIndex).getChildList().get(childIndex).getQuestionList().get(index);
                    if (questionCount < practiceRecordResult.length) {
                        questionItem.setUserAnswer(practiceRecordResult[questionCount]);
                        // An entry counts as an answer even when it is an empty string.
                        questionItem.setAddAnswer(true);
                    }
                    if (questionCount < tfs.length) {
                        questionItem.setRight(BooleanUtils.toBoolTrue(tfs[questionCount]));
                    }
                    if (questionCount < sysResult.length) {
                        questionItem.setRightAnswer(sysResult[questionCount]);
                    }
                    // Only score entries that contain "#@" are used; a plain entry such as "5"
                    // leaves qsScore unset. For "2#@3#@x" the parts 2 and 3 pass isAnyNumeric2 and
                    // give 5.0, and the raw string is kept as well.
                    if (questionCount < scores.length && !TextUtils.isEmpty(scores[questionCount])) {
                        final String s = scores[questionCount];
                        if (!TextUtils.isEmpty(s) && s.contains("#@")) {
                            final String[] split7 = s.split("#@");
                            double qsScore = 0.0;
                            for (int i = 0; i < split7.length; i++) {
                                final String s2 = split7[i];
                                if (!TextUtils.isEmpty(s2) && Utils.isAnyNumeric2(s2)) {
                                    qsScore += Double.parseDouble(s2);
                                }
                            }
                            questionItem.setQsScore(qsScore);
                            questionItem.setQaAnswerScores(s);
                        }
                    }
                    if (questionCount < practiceRecordResult.length) {
                        final String s3 = practiceRecordResult[questionCount];
                        if (!TextUtils.isEmpty(s3)) {
                            // A "!!!" answer is a list of rate!!!text parts separated by ";". The
                            // tf rate is their average: "80!!!a;60!!!b" gives (80 + 60) / 2 = 70.
                            // A part whose head is not numeric adds 0 but still counts in the
                            // divisor.
                            if (s3.contains("!!!")) {
                                final String[] split8 = s3.split(";");
                                double n4 = 0.0;
                                for (final String s4 : split8) {
                                    final String[] split9 = s4.split("!!!");
                                    if (!TextUtils.isEmpty(split9[0]) && Utils.isAnyNumeric2(split9[0])) {
                                        n4 += Double.parseDouble(split9[0]);
                                    }
                                }
                                questionItem.setTfRate(n4 / split8.length);
                            }
                            else if (s3.contains(";")) {
                                // Without "!!!", the user answers are compared by position with
                                // the ";"-separated right answers of the same question.
                                final String[] userAnswers = s3.split(";");
                                String[] rightAnswers = new String[0];
                                if (questionCount < sysResult.length) {
                                    final String s5 = sysResult[questionCount];
                                    if (!TextUtils.isEmpty(s5)) {
                                        rightAnswers = s5.split(";");
                                    }
                                }
                                final List<String> list2 = new ArrayList<String>();
                                double positive = 0.0;
                                // The loop runs over the right answers, so extra user answers are
                                // ignored and a missing one counts as "0".
                                for (int k = 0; k < rightAnswers.length; k++) {
                                    if (k < userAnswers.length) {
                                        String replace = rightAnswers[k];
                                        // Match questions: map option letters to their numbers
                                        if ("question_type_match".equals(questionItem.getQuestionType())) {
                                            if (rightAnswers.length == 3) {
                                                replace = replace.replace("A", "4").replace("B", "5").replace("C", "6");
                                            }
                                            else if (rightAnswers.length == 4) {
                                                replace = replace.replace("A", "5").replace("B", "6").replace("C", "7").replace("D", "8");
                                            }
                                            else if (rightAnswers.length == 5) {
                                                replace = replace.replace("A", "6").replace("B", "7").replace("C", "8").replace("D", "9").replace("E", "10");
                                            }
                                            else if (rightAnswers.length == 6) {
                                                replace = replace.replace("A", "7").replace("B", "8").replace("C", "9").replace("D", "10").replace("E", "11").replace("F", "12");
                                            }
                                        }
                                        if (replace.equals(userAnswers[k])) {
                                            list2.add("1");
                                            positive += 1.0;
                                        }
                                        else {
                                            list2.add("0");
                                        }
                                    }
                                    else {
                                        list2.add("0");
                                    }
                                }
                                // The divisor is the number of right answers. When the stored right
                                // answer is empty there are none, and the result is 0.
                                final double n5 = list2.isEmpty() ? 0.0 : positive / list2.size();
                                // The ratio is rounded to three decimals with US symbols, so the
                                // decimal point parses on any device locale, then scaled to a
                                // percent. For 2 of 3 correct, 0.6666… formats as ".667", which
                                // gives about 66.7.
                                final double n6 = Double.parseDouble(new DecimalFormat("#.000", new DecimalFormatSymbols(Locale.US)).format(n5)) * 100.0;
                                questionItem.setUserAnswers(list2);
                                // The question's own tf value of "1" overrides the per-part count
                                // with a full 100.
                                if ("1".equals(questionItem.getTf())) {
                                    questionItem.setTfRate(100.0);
                                }
                                else {
                                    questionItem.setTfRate(n6);
                                }
                            }
                        }
                    }
                    // The counter advances for every question, even when no record values applied,
                    // keeping later questions aligned.
                    ++questionCount;
                }
            }
        }
        this.parent.activity.startActivity(SpokeTestActivity.newIntent(this.parent.activity, this.paper, this.parent.statisticsInfo, "en_unit_sync_study"));
    }
    
    @Override
    public void setError(final HttpErrorItem httpErrorItem, final Object... customParam) {
        // Errors only show the server message; the test screen is not opened.
        this.parent.activity.showToast(httpErrorItem.getMsg());
    }
}
