/*
 * Applies a saved unified-test progress reply to the loaded paper, then opens
 * StatisticsTestActivity with it. The remaining time goes into the info bean, if there is one. The
 * student answers, system answers, right/wrong flags and scores from the reply are split into
 * arrays. One counter walks every question of every child group of every section and pairs each
 * question with one entry of each array. Each QuestionItem gets its answer, correctness flag,
 * expected answer, summed score and a correctness rate in place, and the screen is opened on that
 * same paper.
 */
package com.evrovo.yyb.webpager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.statistics.StatisticsTestActivity;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 统考答题进度监听器
 *
 */
class StatisticsPaperSubmitListener implements BaseHttpViewListener<StatisticsTestSubmitItem> {

    private final StatisticsPaperLoadListener loadListener;
    /**
     * The paper from the load listener; its questions are changed directly.
     */
    private final AppExamPaperBean paperBean;

    StatisticsPaperSubmitListener(StatisticsPaperLoadListener examPaperLoadListener, AppExamPaperBean appExamPaperBean) {
        loadListener = examPaperLoadListener;
        paperBean = appExamPaperBean;
    }

    @Override
    public void setSuccess(@Nullable StatisticsTestSubmitItem data, @Nullable List<StatisticsTestSubmitItem> list, int totalCount, Object... params) {
        // Hidden before the null check, so the indicator clears even when no data comes back and
        // nothing opens.
        loadListener.activity.hideLoading();
        if (data == null) {
            return;
        }
        // The remaining time is copied before parsing, so it is set even if the paper holds no
        // questions. The load listener may carry no info bean, and then there is none to set.
        if (loadListener.statisticsInfoBean != null) {
            loadListener.statisticsInfoBean.setRemainingTime(data.getRemainingTime());
        }

        // "#@" separates answers and "," separates flags and scores; a null or empty string gives
        // an empty array, so no question takes a value from it.
        String answerStr = data.getStudentResult();
        String[] answerList = new String[]{};
        if (!TextUtils.isEmpty(answerStr)) {
            answerList = answerStr.split("#@");
        }

        answerStr = data.getSysResult();
        String[] sysAnswerList = new String[]{};
        if (!TextUtils.isEmpty(answerStr)) {
            sysAnswerList = answerStr.split("#@");
        }

        answerStr = data.getTf();
        String[] answerTfList = new String[]{};
        if (!TextUtils.isEmpty(answerStr)) {
            answerTfList = answerStr.split(",");
        }

        answerStr = data.getAnswerScore();
        String[] scoreList = new String[]{};
        if (!TextUtils.isEmpty(answerStr)) {
            scoreList = answerStr.split(",");
        }

        // k runs across the whole paper, so entry k of each array belongs to the k-th question in
        // section, group, question order; questions past the end of an array keep their current
        // values.
        int k = 0;
        for (int i = 0; i < paperBean.getData().size(); i++) {
            for (int j = 0; j < paperBean.getData().get(i).getChildList().size(); j++) {
                for (int m = 0; m < paperBean.getData().get(i).getChildList().get(j).getQuestionList().size(); m++) {
                    final QuestionItem bean = paperBean.getData().get(i).getChildList().get(j).getQuestionList().get(m);
                    if (k < answerList.length) {
                        String answer = answerList[k];
                        bean.setUserAnswer(answer);
                        bean.setAddAnswer(true);
                    }
                    // 对错
                    if (k < answerTfList.length) {
                        boolean tf = BooleanUtils.toBoolTrue(answerTfList[k]);
                        bean.setRight(tf);
                        // The raw flag text is stored too, and the rate step further down compares
                        // getTf with "1".
                        bean.setTf(answerTfList[k]);
                    }
                    if (k < sysAnswerList.length) {
                        String sysAnswer = sysAnswerList[k];
                        bean.setRightAnswer(sysAnswer);
                    }
                    boolean isScore = k < scoreList.length;
                    // Only entries with "#@" count: numeric parts are summed, so "1.5#@2#@" gives
                    // 3.5, and the raw entry is kept alongside; an entry without "#@" sets no
                    // score.
                    if (isScore && !TextUtils.isEmpty(scoreList[k])) {
                        String scoreStr = scoreList[k];
                        if (!TextUtils.isEmpty(scoreStr) && scoreStr.contains("#@")) {
                            String[] scoreCuntList = scoreStr.split("#@");
                            double score = 0;
                            for (String s : scoreCuntList) {
                                if (!TextUtils.isEmpty(s) && Utils.isAnyNumeric2(s)) {
                                    score = score + Double.parseDouble(s);
                                }
                            }
                            bean.setQsScore(score);
                            bean.setQaAnswerScores(scoreStr);
                        }
                    }

                    String userAnswer = "";
                    if (k < answerList.length) {
                        userAnswer = answerList[k];
                    }
                    // No rate is set for an empty answer or for a single answer with neither "!!!"
                    // nor ";".
                    if (!TextUtils.isEmpty(userAnswer)) {
                        // Each ";" part contributes its number before "!!!", so
                        // "90!!!x;abc!!!y;30!!!z" gives (90 + 30) / 3 = 40; the non-numeric part
                        // still counts in the divisor.
                        if (userAnswer.contains("!!!")) {
                            String[] answers = userAnswer.split(";");
                            double resultNum = 0.0;
                            double r;
                            for (String answer : answers) {
                                String[] answer1 = answer.split("!!!");
                                if (!TextUtils.isEmpty(answer1[0]) && Utils.isAnyNumeric2(answer1[0])) {
                                    r = Double.parseDouble(answer1[0]);
                                    resultNum = resultNum + r;
                                }
                            }
                            resultNum = resultNum / answers.length;
                            bean.setTfRate(resultNum);
                        } else if (userAnswer.contains(";")) {
                            String[] answers = userAnswer.split(";");
                            String[] sysAnswers = new String[]{};
                            if (k < sysAnswerList.length) {
                                String sysAnswer = sysAnswerList[k];
                                if (!TextUtils.isEmpty(sysAnswer)) {
                                    sysAnswers = sysAnswer.split(";");
                                }
                            }
                            double resultNum = 0.0;
                            List<String> tfList = new ArrayList<>();
                            // Positions follow the system parts: a system part with no matching
                            // student part adds "0", and extra student parts are not looked at.
                            for (int a = 0; a < sysAnswers.length; a++) {
                                if (a < answers.length) {
                                    String sysAnswer = sysAnswers[a];
                                    // Match questions map letters to numbers by how many parts
                                    // there are; with four parts an expected "D" becomes "8"
                                    // before the comparison. Counts other than three to six are
                                    // left unchanged.
                                    if ("question_type_match".equals(bean.getQuestionType())) {
                                        if (sysAnswers.length == 3) {
                                            sysAnswer = sysAnswer.replace("A", "4");
                                            sysAnswer = sysAnswer.replace("B", "5");
                                            sysAnswer = sysAnswer.replace("C", "6");
                                        } else if (sysAnswers.length == 4) {
                                            sysAnswer = sysAnswer.replace("A", "5");
                                            sysAnswer = sysAnswer.replace("B", "6");
                                            sysAnswer = sysAnswer.replace("C", "7");
                                            sysAnswer = sysAnswer.replace("D", "8");
                                        } else if (sysAnswers.length == 5) {
                                            sysAnswer = sysAnswer.replace("A", "6");
                                            sysAnswer = sysAnswer.replace("B", "7");
                                            sysAnswer = sysAnswer.replace("C", "8");
                                            sysAnswer = sysAnswer.replace("D", "9");
                                            sysAnswer = sysAnswer.replace("E", "10");
                                        } else if (sysAnswers.length == 6) {
                                            sysAnswer = sysAnswer.replace("A", "7");
                                            sysAnswer = sysAnswer.replace("B", "8");
                                            sysAnswer = sysAnswer.replace("C", "9");
                                            sysAnswer = sysAnswer.replace("D", "10");
                                            sysAnswer = sysAnswer.replace("E", "11");
                                            sysAnswer = sysAnswer.replace("F", "12");
                                        }
                                    }
                                    if (sysAnswer.equals(answers[a])) {
                                        tfList.add("1");
                                        resultNum = resultNum + 1;
                                    } else {
                                        tfList.add("0");
                                    }
                                } else {
                                    tfList.add("0");
                                }
                            }
                            // With no system parts tfList is empty and the rate is 0. Otherwise
                            // three right out of four gives 0.75, formatted as ".750", parsed back
                            // and scaled to 75.0. Locale.ROOT keeps "." as the decimal mark for
                            // Double.parseDouble.
                            resultNum = tfList.isEmpty() ? 0.0 : resultNum / tfList.size();
                            DecimalFormat df3 = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.ROOT));
                            resultNum = Double.parseDouble(df3.format(resultNum));
                            bean.setUserAnswers(tfList);
                            resultNum = resultNum * 100;
                            // A flag of "1" sets the rate to 100 even if part of the comparison
                            // failed.
                            if ("1".equals(bean.getTf())) {
                                bean.setTfRate(100);
                            } else {
                                bean.setTfRate(resultNum);
                            }
                        }
                    }
                    k++;
                }
            }
        }
        // Runs once every question has been visited; the info bean passed on may be null.
        loadListener.activity.startActivity(StatisticsTestActivity.newIntent(loadListener.activity, paperBean, loadListener.statisticsInfoBean));
    }

    @Override
    public void setError(HttpErrorItem httpErrorItem, Object... params) {
        // Clears loading and shows the server message; the paper is not opened.
        loadListener.activity.hideLoading();
        loadListener.activity.showToast(httpErrorItem.getMsg());
    }
}
