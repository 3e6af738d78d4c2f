/*
 * Presents the mental-arithmetic homework screens. Each public instance method starts one request
 * on MentalArithmeticModel. Its callback wraps the reply in a new MentalArithmeticViewBean and
 * passes it to the view with a fixed tag such as "MA_UNIT_RESP", or passes the error under the
 * same tag, so the view can tell the replies apart. Every request except the chapter question list
 * shows the loading indicator first and hides it on both success and error. Saving a run turns the
 * answered questions into parallel comma-joined strings plus derived counts, a rate and a
 * per-question time. Two static helpers need no view: correctAnswer maps look-alike handwritten
 * characters onto an expected answer, and getFormulaText wraps text in dollar signs.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.presenter;

import android.text.TextUtils;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.MentalArithmeticModel;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAQuestionInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAQuestionPrintInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARankingShareInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARecordInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARecordResp;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAReportInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAUnitResp;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAWrongTopicResp;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MentalArithmeticViewBean;
import com.evrovo.yyb.clazz.student.mentalarithmetic.view.MentalArithmeticView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 口算作业MVP
 */
public class MentalArithmeticPersenter extends BasePresenter<MentalArithmeticModel, MentalArithmeticView<MentalArithmeticViewBean>> {

    //口算作业云平台密钥
    public static final String MA_HW_CLOUD_KEY = "YOUR_MA_HW_CLOUD_KEY";
    //口算作业题目分隔标识
    public static final String MA_QUESTION_SEPARATOR = "&@#&";

    /**
     * Each list holds the characters accepted in place of one expected character in correctAnswer;
     * the list is picked by the expected character at that position, so the typed character is
     * only checked against that one list.
     */
    private static final List<String> FUZZY_MATCHING_ZERO = TextTools.arrayToArrayList(new String[]{"0", "o", "O", "○", "(", "u", "U", "c", "C"});
    /**
     * Some characters appear in more than one list, for example "(" in the zero, one and less-than
     * lists and "c" in both zero and one. This causes no conflict, because only the list of the
     * expected character is consulted at each position.
     */
    private static final List<String> FUZZY_MATCHING_ONE = TextTools.arrayToArrayList(new String[]{"1", "l", "L", "(", "（", "[", "<", "/", "\\", "J", "c", "C"});
    private static final List<String> FUZZY_MATCHING_TWO = TextTools.arrayToArrayList(new String[]{"2", "z", "Z"});
    private static final List<String> FUZZY_MATCHING_FIVE = TextTools.arrayToArrayList(new String[]{"5", "s", "S"});
    private static final List<String> FUZZY_MATCHING_SEVEN = TextTools.arrayToArrayList(new String[]{"7", ">"});
    private static final List<String> FUZZY_MATCHING_NINE = TextTools.arrayToArrayList(new String[]{"9", "q", "g"});
    private static final List<String> FUZZY_MATCHING_GREATER_THAN = TextTools.arrayToArrayList(new String[]{">", ")"});
    private static final List<String> FUZZY_MATCHING_LESS_THAN = TextTools.arrayToArrayList(new String[]{"<", "("});

    /**
     * 描述:构造方法
     */
    public MentalArithmeticPersenter(MentalArithmeticView<MentalArithmeticViewBean> view) {
        // Hands a fresh model and the given view to the base class. Every method below reaches
        // them as mModel and mView.
        this.setVM(new MentalArithmeticModel(), view);
    }

    /**
     * 加载口算题目分类单元数据
     */
    public void loadMAUnitInfoList(String textbookId) {
        // The view may be absent, for example after detaching, so each view call in this class is
        // guarded by a null check.
        if (mView != null) {
            mView.showLoading();
        }
        // The unit reply arrives as a single object through setItem; the list and message
        // callbacks are left empty for this request.
        mModel.queryMAUnitInfoList(textbookId, new BaseHttpModelListener<MAUnitResp>() {
            @Override
            public void setListData(List<MAUnitResp> data, int allPages) {

            }

            @Override
            public void setItem(MAUnitResp resp) {
                if (mView != null) {
                    mView.hideLoading();
                    // The tag string is how the view routes the result. Changing it here means
                    // changing the view's matching branch too.
                    mView.onSuccess(new MentalArithmeticViewBean().setUnitResp(resp), null, "MA_UNIT_RESP");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    // Hiding the loading indicator on error as well as on success keeps it from
                    // staying on screen after a failed request.
                    mView.onFailure(errorItem, "MA_UNIT_RESP");
                }
            }
        });
    }

    /**
     * 根据分类单元，加载题目列表数据
     *
     * @param sortWay   false:"0"；true:"1"
     */
    public void loadMAChapterQuestionList(String chapterId, int type, boolean sortWay) {
        // The boolean is sent as the text "1" for true and "0" for false. This request neither
        // shows nor hides the loading indicator, so any indicator is up to the caller.
        mModel.queryMAChapterQuestionList(chapterId, type, sortWay ? "1" : "0", new BaseHttpModelListener<MAQuestionInfo>() {
            @Override
            public void setListData(List<MAQuestionInfo> dataList, int allPages) {
                if (mView != null) {
                    mView.onSuccess(new MentalArithmeticViewBean().setQuestionInfoList(dataList), null, "MA_CHAPTER_QUESTION");
                }
            }

            @Override
            public void setItem(MAQuestionInfo info) {

            }

            @Override
            public void setMsg(String errorMessage) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.onFailure(errorItem, "MA_CHAPTER_QUESTION");
                }
            }
        });
    }

    /**
     * 根据分类单元加载做题历史记录
     */
    public void loadMAChapterRecordList(String chapterId) {
        if (mView != null) {
            mView.showLoading();
        }
        // Passes the fixed arguments 1 and 500, the same pair used by the wrong-topic query below.
        mModel.queryMAChapterRecordList(chapterId, 1, 500, new BaseHttpModelListener<MARecordResp>() {
            @Override
            public void setListData(List<MARecordResp> data, int allPages) {

            }

            @Override
            public void setItem(MARecordResp resp) {
                if (mView != null) {
                    mView.hideLoading();
                    // The whole record response is passed on as it arrives, with no change.
                    mView.onSuccess(new MentalArithmeticViewBean().setRecordResp(resp), null, "MA_CHAPTER_RECORD");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "MA_CHAPTER_RECORD");
                }
            }
        });
    }

    /**
     * 保存问题记录，即做题结果
     */
    public void saveMAQuestionRecord(String unitId,
                                     String chapterId,
                                     String questionType,
                                     int mode,
                                     final int totalTime,
                                     final List<MAQuestionInfo> dataList) {
        // With no questions there is nothing to save, and the rate and time divisions below would
        // divide by zero. The method returns before showing the loading indicator.
        if (TextTools.isEmpty(dataList)) {
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        // The four buffers grow in step, one entry per question in list order. The server receives
        // parallel comma-separated strings whose n-th entries belong to the same question.
        StringBuffer idBuffer = new StringBuffer();
        StringBuffer titleBuffer = new StringBuffer();
        StringBuffer trueBuffer = new StringBuffer();
        StringBuffer userAnswerBuffer = new StringBuffer();
        int trueCount = 0;
        int falseCount = 0;
        if (!TextTools.isEmpty(dataList)) {
            for (MAQuestionInfo bean : dataList) {
                // A comma goes in front of every entry except the first. For ids "a" and "b" the
                // id string becomes "a,b".
                if (idBuffer.length() > 0) {
                    idBuffer.append(",");
                    titleBuffer.append(",");
                    trueBuffer.append(",");
                    userAnswerBuffer.append(",");
                }

                idBuffer.append(bean.getId());
                titleBuffer.append(bean.getTitle());
                // Correctness is sent as "1" or "0". Answers of true, false, true give "1,0,1".
                trueBuffer.append(bean.isCorrectAnswer() ? "1" : "0");
                // TextTools.toString is used so a missing user answer still yields an entry and
                // the positions stay aligned.
                userAnswerBuffer.append(TextTools.toString(bean.getUserAnswer()));

                if (bean.isCorrectAnswer()) {
                    trueCount += 1;
                } else {
                    falseCount += 1;
                }
            }
        }

        // A final copy lets the anonymous callback below read the count.
        final int finalTrueCount = trueCount;
        // The float division is multiplied by 100 and truncated to an int. With 3 correct out of 4
        // this is 75; with 1 out of 3 it is 33.33, sent as 33.
        int correctRate = (int) (((float) trueCount / (float) dataList.size()) * 100);
        // Average seconds per question with two decimals. A totalTime of 50 over 4 questions gives
        // 12.5, formatted as "12.50".
        String singleTime = new DecimalFormat("0.00").format((float) totalTime / (float) dataList.size());

        // Without a current user, the uid, name and photo are sent as empty strings instead of
        // null.
        User currUser = GloableParams.getCurrUser();
        mModel.saveMAQuestionRecord(unitId,
                chapterId,
                questionType,
                mode,
                currUser != null ? currUser.getUid() : "",
                currUser != null ? currUser.getName() : "",
                currUser != null ? currUser.getPhoto() : "",
                idBuffer.toString(),
                titleBuffer.toString(),
                trueBuffer.toString(),
                userAnswerBuffer.toString(),
                String.valueOf(correctRate),
                String.valueOf(trueCount),
                String.valueOf(falseCount),
                String.valueOf(totalTime),
                singleTime,
                new BaseHttpModelListener<MAReportInfo>() {
                    @Override
                    public void setListData(List<MAReportInfo> data, int allPages) {

                    }

                    @Override
                    public void setItem(MAReportInfo info) {
                        if (mView != null) {
                            mView.hideLoading();
                            if (info != null) {
                                info.setTotalTime(totalTime);
                                info.setCorrectCount(finalTrueCount);
                                info.setQuestionCount(dataList != null ? dataList.size() : 0);
                            }
                            // onSuccess is called even when info is null; the bean then carries a
                            // null report.
                            mView.onSuccess(new MentalArithmeticViewBean().setReportInfo(info), null, "MA_QUESTION_RECORD");
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(errorItem, "MA_QUESTION_RECORD");
                        }
                    }
                });
    }

    /**
     * 加载分享排名数据
     *
     * @param unitId    单元id
     * @param chapterId 分类id
     */
    public void loadMARankingShareInfo(String unitId, String chapterId, String paperRank, int page) {
        if (mView != null) {
            mView.showLoading();
        }
        // The unit, chapter, rank filter and page number are passed through unchanged. The reply
        // is one share-info object.
        mModel.queryMARankingShareInfo(unitId, chapterId, paperRank, page, new BaseHttpModelListener<MARankingShareInfo>() {
            @Override
            public void setListData(List<MARankingShareInfo> data, int allPages) {

            }

            @Override
            public void setItem(MARankingShareInfo info) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new MentalArithmeticViewBean().setRankingShareInfo(info), null, "MA_RANKING_SHARE");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "MA_RANKING_SHARE");
                }
            }
        });
    }

    /**
     * 根据history_id加载做题结果
     */
    public void loadMAChapterResultById(String history_id) {
        if (mView != null) {
            mView.showLoading();
        }
        // Loads one past result by its history id so the view can show it again.
        mModel.queryMAChapterResultById(history_id, new BaseHttpModelListener<MARecordInfo>() {
            @Override
            public void setListData(List<MARecordInfo> data, int allPages) {

            }

            @Override
            public void setItem(MARecordInfo info) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new MentalArithmeticViewBean().setRecordInfo(info), null, "MA_RESULT");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "MA_RESULT");
                }
            }
        });
    }

    /**
     * 删除做题记录
     */
    public void deleteMAChapterRecord(final List<String> historyList) {
        if (mView != null) {
            mView.showLoading();
        }
        // The list of history ids is sent as it is. The callback passes it back to the view as an
        // extra argument.
        mModel.deleteMAChapterRecord(historyList, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> data, int allPages) {

            }

            @Override
            public void setItem(Boolean success) {
                if (mView != null) {
                    mView.hideLoading();
                    // The server's Boolean is forwarded together with the ids that were asked for.
                    // The view can then remove exactly those entries when the result is true.
                    mView.onSuccess(new MentalArithmeticViewBean().setSuccess(success), null, "MA_DEL_RECORD", historyList);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "MA_DEL_RECORD");
                }
            }
        });
    }

    /**
     * 加载错题详情数据
     *
     * @param unitId            单元id
     * @param chapterId         分类id
     */
    public void loadMAWrongTopicList(String unitId, String chapterId) {
        if (mView != null) {
            mView.showLoading();
        }
        // The chapter and unit ids plus the fixed pair 1 and 500 select the wrong topics to show.
        mModel.queryMAWrongTopicList(unitId, chapterId, 1, 500, new BaseHttpModelListener<MAWrongTopicResp>() {
            @Override
            public void setListData(List<MAWrongTopicResp> data, int allPages) {

            }

            @Override
            public void setItem(MAWrongTopicResp resp) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new MentalArithmeticViewBean().setWrongTopicResp(resp), null, "MA_WRONG_TOPIC_LIST");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "MA_WRONG_TOPIC_LIST");
                }
            }
        });
    }

    /**
     * 删除错题记录
     */
    public void deleteMAWrongTopicRecord(final List<String> idList) {
        if (mView != null) {
            mView.showLoading();
        }
        mModel.deleteMAWrongTopicRecord(idList, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> data, int allPages) {

            }

            @Override
            public void setItem(Boolean success) {
                if (mView != null) {
                    mView.hideLoading();
                    // As with record deletion, the requested ids travel back with the result so
                    // the view knows which wrong topics were affected.
                    mView.onSuccess(new MentalArithmeticViewBean().setSuccess(success), null, "MA_DEL_WRONG_TOPIC", idList);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "MA_DEL_WRONG_TOPIC");
                }
            }
        });
    }

    /**
     * 根据错题id加载重做的题目数据
     */
    public void loadMAWrongTopicQuestionList(List<String> wrongTopicIdList) {
        // An empty or missing id list ends the method before the loading indicator is shown, so no
        // request is made.
        if (TextTools.isEmpty(wrongTopicIdList)) {
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        // Joins the ids with commas into one request argument. ["7", "9"] becomes "7,9".
        StringBuffer idsBuffer = new StringBuffer();
        for (String wrongTopicId : wrongTopicIdList) {
            if (idsBuffer.length() > 0) {
                idsBuffer.append(",");
            }
            idsBuffer.append(wrongTopicId);
        }
        mModel.queryMAWrongTopicQuestionList(idsBuffer.toString(), new BaseHttpModelListener<MAQuestionInfo>() {
            @Override
            public void setListData(List<MAQuestionInfo> dataList, int allPages) {
                if (mView != null) {
                    mView.hideLoading();
                    // The questions to redo come back as a list, in the same bean field as the
                    // chapter questions, but under a different tag.
                    mView.onSuccess(new MentalArithmeticViewBean().setQuestionInfoList(dataList), null, "MA_WRONG_TOPIC_QUESTION");
                }
            }

            @Override
            public void setItem(MAQuestionInfo info) {

            }

            @Override
            public void setMsg(String errorMessage) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "MA_WRONG_TOPIC_QUESTION");
                }
            }
        });
    }

    /**
     * 加载打印错题数据
     */
    public void loadMAWrongQuestionPrintList(List<String> wrongTopicIdList) {
        // Same guard and id joining as the redo list above, but the result is the printable form
        // of the wrong questions.
        if (TextTools.isEmpty(wrongTopicIdList)) {
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        StringBuilder idsBuffer = new StringBuilder();
        for (String wrongTopicId : wrongTopicIdList) {
            if (idsBuffer.length() > 0) {
                idsBuffer.append(",");
            }
            idsBuffer.append(wrongTopicId);
        }
        mModel.queryMAWrongQuestionPrintList(idsBuffer.toString(), new BaseHttpModelListener<MAQuestionPrintInfo>() {
            @Override
            public void setListData(List<MAQuestionPrintInfo> dataList, int allPages) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new MentalArithmeticViewBean().setWrongQuestionPrintInfoList(dataList), null, "MA_WRONG_QUESTION_PRINT");
                }
            }

            @Override
            public void setItem(MAQuestionPrintInfo info) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "MA_WRONG_QUESTION_PRINT");
                }
            }
        });
    }

    /**
     * 描述:显示Http请求错误提示
     */
    public boolean showHttpErrorToast(HttpErrorItem errorItem) {
        // Returns true whenever the error carries a non-empty message, even when no view is
        // attached to show it. It returns false for a null error or an empty message, so the
        // caller can fall back to its own handling.
        if (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
            if (mView != null) {
                // Messages containing these phrases are replaced by fixed network texts shown
                // through showNetErrorToast; any other message is shown as it is.
                if (errorItem.getMsg().contains("连接超时")) {
                    mView.showNetErrorToast("网络不给力,请稍后再试");
                } else if (errorItem.getMsg().contains("请连接网络")) {
                    mView.showNetErrorToast("没有连接到网络");
                } else {
                    mView.showToast(errorItem.getMsg());
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 根据标准答案，纠正用户填写的答案
     */
    public static String correctAnswer(String userAnswer, String corrects) {
        // Spaces are removed first, so "1 2" is compared as "12".
        String answer = TextTools.toString(userAnswer).replace(" ", "");
        if (!TextUtils.isEmpty(answer) && !TextUtils.isEmpty(corrects)) {
            // Dollar signs are stripped from the expected answers, then the text is split on
            // commas, so "$12$,$21$" gives the candidates "12" and "21".
            List<String> correctAnswers = TextTools.arrayToArrayList(corrects.replace("$", "").split(","));
            // An exact match needs no correction and the trimmed answer is returned. Correction is
            // tried only when no candidate matches exactly.
            if (!TextTools.isEmpty(correctAnswers) && !correctAnswers.contains(answer)) {
                char[] userAnswerChars = answer.toCharArray();
                String result = null;
                for (String correctAnswer : correctAnswers) {
                    correctAnswer = TextTools.toString(correctAnswer);
                    // Only candidates with the same length as the answer are tried, so correction
                    // never adds or removes characters.
                    if (!TextUtils.isEmpty(correctAnswer) && answer.length() == correctAnswer.length()) {
                        char[] correctAnswerChars = correctAnswer.toCharArray();
                        StringBuffer buffer = new StringBuffer();
                        boolean isSame = true;
                        for (int index = 0; index < userAnswerChars.length; index++) {
                            // Compares position by position. The expected character picks a
                            // look-alike list, and the expected character is written to the buffer
                            // whenever the typed one is in that list.
                            String correctAnswerItem = (correctAnswerChars.length > index ? String.valueOf(correctAnswerChars[index]) : "");
                            String userAnswerItem = String.valueOf(userAnswerChars[index]);
                            if ("0".equals(correctAnswerItem)) {
                                isSame = FUZZY_MATCHING_ZERO.contains(userAnswerItem);
                                buffer.append("0");
                            } else if ("1".equals(correctAnswerItem)) {
                                isSame = FUZZY_MATCHING_ONE.contains(userAnswerItem);
                                buffer.append("1");
                            } else if ("2".equals(correctAnswerItem)) {
                                isSame = FUZZY_MATCHING_TWO.contains(userAnswerItem);
                                buffer.append("2");
                            } else if ("5".equals(correctAnswerItem)) {
                                isSame = FUZZY_MATCHING_FIVE.contains(userAnswerItem);
                                buffer.append("5");
                            } else if ("7".equals(correctAnswerItem)) {
                                isSame = FUZZY_MATCHING_SEVEN.contains(userAnswerItem);
                                buffer.append("7");
                            } else if ("9".equals(correctAnswerItem)) {
                                isSame = FUZZY_MATCHING_NINE.contains(userAnswerItem);
                                buffer.append("9");
                            } else if (">".equals(correctAnswerItem)) {
                                isSame = FUZZY_MATCHING_GREATER_THAN.contains(userAnswerItem);
                                buffer.append(">");
                            } else if ("<".equals(correctAnswerItem)) {
                                isSame = FUZZY_MATCHING_LESS_THAN.contains(userAnswerItem);
                                buffer.append("<");
                            } else {
                                buffer.append(userAnswerItem);
                            }
                            // Stops at the first typed character that is not a look-alike of the
                            // expected one, leaving this candidate rejected.
                            if (!isSame) {
                                break;
                            }
                        }
                        // Example: typed "l2" against "12". "l" is in the one list, so "1" is
                        // written; "2" is in the two list, so "2" is written. The buffer "12"
                        // equals the candidate and becomes the result. The first candidate that
                        // matches wins.
                        if (isSame && correctAnswer.equals(buffer.toString())) {
                            result = buffer.toString();
                            break;
                        }
                    }
                }
                // If no candidate matched, result is still null and the trimmed answer is returned
                // unchanged.
                answer = (TextUtils.isEmpty(result) ? answer : result);
            }
        }
        return answer;
    }

    /**
     * 获取公式形式的文本
     */
    public static String getFormulaText(String text) {
        // Same as the two-argument form with isMath false, so only a backslash or a brace causes
        // wrapping.
        return getFormulaText(text, false);
    }

    /**
     * Removes every "$$", then wraps the text in single dollar signs when it has a backslash or a
     * brace, or when isMath is true, and no "$" is left.
     */
    public static String getFormulaText(String text, boolean isMath) {
        text = TextTools.toString(text);
        if (!TextUtils.isEmpty(text)) {
            text = text.replace("$$", "");
            // Text that still has a "$" after the "$$" removal is returned without another wrap. A
            // backslash fraction with braces gains a leading and a trailing "$". Plain "x" is
            // wrapped only when isMath is true, becoming "$x$".
            if ((text.contains("\\") || text.contains("{") || isMath) && !text.contains("$")) {
                return "$" + text + "$";
            }
        }
        // Null input comes back as the result of TextTools.toString; empty text is returned with
        // no change.
        return text;
    }

}
