/*
 * Opens review screens for practice exercises, spoken exam papers and exam reports, each triggered
 * by a JSON request. Each entry method checks the required ids first, queries the server through
 * model classes, and copies the stored student answers, system answers, right/wrong flags and
 * scores onto the question items by position. It then starts DubbingExerciseActivity or
 * SpokeTestActivity from the context returned by ActivityCollector.INSTANCE.peek(). Results arrive
 * only in listener callbacks, so each launch happens inside the innermost callback. Stored results
 * are split with "#@" per question, "," for tf and score lists, and ";" for the parts of one
 * answer.
 */
package com.evrovo.flutter.module.czreview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.book.datalist.model.bean.CZReviewPracticeInfo;
import com.evrovo.book.statistics.bean.StaProgressDataBean;
import com.evrovo.book.statistics.bean.StatisticsInfoBean;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.dubbing.DubbingExerciseActivity;
import com.evrovo.yyb.main.book.SpokeTestActivity;
import com.evrovo.yyb.picturebook.model.PictureBookModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Process-wide singleton; its only state is a ModuleModel that all three entry methods create on
 * first need and then reuse.
 */
public class CZReviewMgr {

    /**
     * Null until the first entry method runs; each entry method checks it and creates it, so no
     * caller has to initialise it.
     */
    private ModuleModel mModuleModel;

    /**
     * Holder idiom: the JVM runs SInstanceHolder's static initialiser once, on the first call
     * here, so every caller gets the same instance without explicit locking.
     */
    public static CZReviewMgr getInstance() {
        return SInstanceHolder.sInstance;
    }

    /**
     * This class is not loaded until getInstance reads sInstance, which makes the instance lazy.
     */
    private static final class SInstanceHolder {
        private static final CZReviewMgr sInstance = new CZReviewMgr();
    }

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private CZReviewMgr() {

    }

    /**
     * Opens a practice for one module unit. It first asks the server for the current user's saved
     * practice. If that practice has question ids, those ids and its stored answers are used and
     * the activity opens with "isAnalysis" set. Otherwise the questionIds from the JSON are used
     * and a fresh practice opens. If the practice query itself fails, it falls back to the JSON
     * ids as a fresh practice.
     */
    public void onAnswerQuestionsByBJZQ(JSONObject json) {
        String moduleUnitId = "";
        if (json != null) {
            moduleUnitId = TextTools.toString(json.optString("moduleUnitId"));
        }
        // A missing or empty moduleUnitId shows a toast and returns before any request is made.
        // This is also the path a null json takes.
        if (TextUtils.isEmpty(moduleUnitId)) {
            Utils.showToast("单元资源Id不能为空");
            return;
        }

        String questionIds = "";
        if (json != null) {
            questionIds = TextTools.toString(json.optString("questionIds"));
        }
        String type = TextTools.toString(json.optString("type"));
        String moduleId = TextTools.toString(json.optString("moduleId"));

        if (mModuleModel == null) {
            mModuleModel = new ModuleModel();
        }

        // Every launch path forwards this map to the activity unchanged. Each value is passed
        // through TextTools.toString, and optString supplies "" for absent keys.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("BOOK_ID", TextTools.toString(json.optString("bookId")));
        paramMap.put("UNIT_ID", TextTools.toString(json.optString("unitId")));
        paramMap.put("MODULE_ID", moduleId);
        paramMap.put("MODULE_UNIT_ID", moduleUnitId);
        paramMap.put("TYPE", type);
        paramMap.put("QUESTION_IDS", TextTools.toString(questionIds));

        // questionIds is assigned twice above, so it is not effectively final and cannot be
        // captured by the anonymous listeners; this copy can.
        String finalQuestionIds = questionIds;
        mModuleModel.queryCZReviewSubmitPracticeInfo(GloableParams.getCurrUserId(), type, moduleId, moduleUnitId
                , new BaseHttpModelListener<CZReviewPracticeInfo>() {
                    @Override
                    public void setItem(CZReviewPracticeInfo item) {

                        CZReviewPracticeInfo practiceInfo = item;
                        // Saved server ids win over the JSON ids. For example, saved "11,12" with
                        // JSON "30" loads questions 11 and 12. A null practice or an empty saved
                        // id string keeps the JSON ids.
                        String qIds = practiceInfo != null && !TextUtils.isEmpty(practiceInfo.getQuestionIds())
                                ? practiceInfo.getQuestionIds()
                                : finalQuestionIds;

                        // Passing the practice item lets loadQuestionInfoList write the saved
                        // answers, tf flags and system results onto each matching question before
                        // this listener sees the list.
                        loadQuestionInfoList(qIds, item, new BaseHttpViewListener<QuestionItem>() {
                            @Override
                            public void setSuccess(@Nullable QuestionItem item, @Nullable List<QuestionItem> list, int errorCode, Object... objects) {

                                // Nothing is launched when the list is empty or null
                                // (loadQuestionInfoList reports empty input that way) or when no
                                // activity context is available.
                                Context context = ActivityCollector.INSTANCE.peek();
                                if (!TextTools.isEmpty(list) && context != null) {

                                    // Same condition used to pick qIds above, so analysis mode
                                    // opens only when the question list came from the saved
                                    // practice ids.
                                    if (practiceInfo != null
                                            && !TextUtils.isEmpty(practiceInfo.getQuestionIds())) {

                                        // split is applied only to non-empty text, because
                                        // "".split would yield a one-element array holding ""
                                        // instead of an empty array. Student and system answers
                                        // use "#@" between questions; tf uses ",".
                                        String[] stuAnswers = new String[0];
                                        String stuAnswer = practiceInfo.getStudentResult();
                                        if (!TextUtils.isEmpty(stuAnswer)) {
                                            stuAnswers = stuAnswer.split("#@");
                                        }
                                        String[] sysAnswers = new String[0];
                                        String sysAnswer = practiceInfo.getSysResult();
                                        if (!TextUtils.isEmpty(sysAnswer)) {
                                            sysAnswers = sysAnswer.split("#@");
                                        }
                                        String[] tfList = new String[0];
                                        String tfs = practiceInfo.getTf();
                                        if (!TextUtils.isEmpty(tfs)) {
                                            tfList = tfs.split(",");
                                        }

                                        // Review overload: the stored answer, tf and system arrays
                                        // are passed as lists in question order together with the
                                        // saved cost in seconds, and "isAnalysis" is then added as
                                        // an extra.
                                        Intent intent = DubbingExerciseActivity.newIntent(context, TextTools.arrayToArrayList(stuAnswers)
                                                , TextTools.arrayToArrayList(tfList), TextTools.arrayToArrayList(sysAnswers)
                                                , list, practiceInfo.getCostSecond()
                                                , "", "", "", false, null, -1, "cz_review"
                                                , paramMap);

                                        intent.putExtra("isAnalysis", true);
                                        context.startActivity(intent);
                                    } else {
                                        Intent intent = DubbingExerciseActivity.newIntent(context, "", ""
                                                , list, "cz_review", paramMap);
                                        context.startActivity(intent);
                                    }
                                }
                            }

                            // Left empty because loadQuestionInfoList's onError already shows the
                            // error toast before calling setError.
                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                            }
                        });
                    }

                    @Override
                    public void setListData(List<CZReviewPracticeInfo> list, int totalCount) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    // The practice lookup failed, so the JSON ids are loaded with no practice
                    // info, and this path can only open a fresh practice.
                    @Override
                    public void onError(HttpErrorItem error) {

                        loadQuestionInfoList(finalQuestionIds, null, new BaseHttpViewListener<QuestionItem>() {
                            @Override
                            public void setSuccess(@Nullable QuestionItem item, @Nullable List<QuestionItem> list, int errorCode, Object... objects) {
                                // An empty list means loadQuestionInfoList has already shown a
                                // toast for the missing ids or missing data.
                                if (TextTools.isEmpty(list)) {
                                    return;
                                }
                                Context context = ActivityCollector.INSTANCE.peek();
                                if (context != null) {
                                    Intent intent = DubbingExerciseActivity.newIntent(context, "", ""
                                            , list, "cz_review", paramMap);
                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                            }
                        });
                    }
                });
    }

    /**
     * Loads question details for comma-separated ids and reports through
     * questionListener.setSuccess. errorCode is 0 with a null list when the ids or the result are
     * empty, 0 with the list when there are no saved ids to merge, and 1 after saved answers are
     * merged. Network failures go to setError. questionListener may be null, and then results are
     * dropped silently.
     */
    public void loadQuestionInfoList(String questionIds, CZReviewPracticeInfo practiceInfo, BaseHttpViewListener<QuestionItem> questionListener) {

        // The null list in this setSuccess lets callers stop on their TextTools.isEmpty(list)
        // check rather than needing a separate error path.
        if (TextUtils.isEmpty(questionIds)) {
            Utils.showToast("题Id不能为空");
            if (questionListener != null) {
                questionListener.setSuccess(null, null, 0);
            }
            return;
        }

        // Ids are split on "," into the list the question query expects.
        List<String> questionIdList = TextTools.arrayToArrayList(TextTools.splitString(questionIds, ","));

        PictureBookModel pictureBookModel = new PictureBookModel();
        // Only setListData and onError carry results for this query; setItem and setMsg are
        // ignored.
        pictureBookModel.queryQuestionInfo(questionIdList
                , new BaseHttpModelListener<QuestionItem>() {
                    @Override
                    public void setItem(QuestionItem item) {

                    }

                    @Override
                    public void setListData(List<QuestionItem> list, int totalCount) {

                        // An empty server result is reported the same way as empty ids: a toast
                        // plus setSuccess with a null list.
                        if (TextTools.isEmpty(list)) {
                            Utils.showToast("题目数据不存在");
                            if (questionListener != null) {
                                questionListener.setSuccess(null, null, 0);
                            }
                            return;
                        }

                        // Every returned question is flagged before the early return below, so
                        // plain and merged lists both carry the flag.
                        for (QuestionItem questionItem : list) {
                            questionItem.setCheckQuestion(true);
                        }

                        // The saved ids decide the positions of the answers. Without a practice,
                        // or with no saved ids, the list is returned unmerged with code 0.
                        String[] qIdArr = null;
                        if (practiceInfo != null) {
                            qIdArr = TextTools.splitString(practiceInfo.getQuestionIds(), ",");
                        }
                        if (qIdArr == null || qIdArr.length == 0) {
                            if (questionListener != null) {
                                questionListener.setSuccess(null, list, 0);
                            }
                            return;
                        }

                        // Same splitting as in onAnswerQuestionsByBJZQ: "#@" for answers, "," for
                        // tf, and empty text gives an empty array.
                        String[] stuAnswers = new String[0];
                        String stuAnswer = practiceInfo.getStudentResult();
                        if (!TextUtils.isEmpty(stuAnswer)) {
                            stuAnswers = stuAnswer.split("#@");
                        }
                        String[] sysAnswers = new String[0];
                        String sysAnswer = practiceInfo.getSysResult();
                        if (!TextUtils.isEmpty(sysAnswer)) {
                            sysAnswers = sysAnswer.split("#@");
                        }
                        String[] tfList = new String[0];
                        String tfs = practiceInfo.getTf();
                        if (!TextUtils.isEmpty(tfs)) {
                            tfList = tfs.split(",");
                        }

                        // Indexes the questions by id so that the saved id order can be matched
                        // against a server order that may differ. Null items and items with empty
                        // ids are left out, and a repeated id keeps the last item.
                        Map<String, QuestionItem> questionItemMap = new HashMap<>();
                        for (QuestionItem questionItem : list) {
                            if (questionItem != null && !TextUtils.isEmpty(questionItem.getId())) {
                                questionItemMap.put(TextTools.toString(questionItem.getId()), questionItem);
                            }
                        }
                        if (!questionItemMap.isEmpty()) {
                            // Position i in the saved ids pairs with entry i of each answer array.
                            // For example, saved ids "7,9" with student answers "A#@B" give
                            // question 7 "A" and question 9 "B". An id with no loaded question
                            // still uses up its index. Short arrays give "" rather than throwing.
                            for (int i = 0; i < qIdArr.length; i++) {
                                String qid = qIdArr[i];
                                QuestionItem questionItem = null;
                                if (!TextUtils.isEmpty(qid)) {
                                    questionItem = questionItemMap.get(qid);
                                }
                                if (questionItem != null) {
                                    questionItem.setUserAnswer(stuAnswers.length > i ? TextTools.toString(stuAnswers[i]) : "");
                                    questionItem.setTf(tfList.length > i ? TextTools.toString(tfList[i]) : "");
                                    questionItem.setSysResult(sysAnswers.length > i ? TextTools.toString(sysAnswers[i]) : "");
                                }
                            }
                        }

                        // The list keeps the server's order, not the saved id order; only the
                        // fields of the items have changed.
                        if (questionListener != null) {
                            questionListener.setSuccess(null, list, 1);
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    // Shows the server's message, or a fixed text when error is null, then
                    // forwards the error to the caller.
                    @Override
                    public void onError(HttpErrorItem error) {
                        Utils.showToast(error != null ? error.getMsg() : "查询题目数据异常");
                        if (questionListener != null) {
                            questionListener.setError(error);
                        }
                    }
                });
    }

    /**
     * Spreads 100 points evenly over the top-level questions, passed through
     * TextTools.retainDecimals1, and then down the tree. Each child gets an equal share of its
     * parent's score, and each qc item an equal share of its child's score, with no further
     * rounding. With 4 questions, each gets 25; a question with 2 children gives each child 12.5;
     * a child with 5 qc items gives each 2.5. An empty or null list leaves everything untouched.
     */
    private void handlerQuestionScore(List<QuestionItem> questionList) {
        if (TextTools.isEmpty(questionList)) {
            return;
        }
        int questionSize = questionList.size();
        double questionScore = TextTools.retainDecimals1(100.0F / questionSize);
        for (QuestionItem questionItem : questionList) {
            if (questionItem == null) {
                continue;
            }
            questionItem.setScoreVal(questionScore);
            List<QuestionItem> questionChildList = questionItem.getQuestionChildList();
            if (!TextTools.isEmpty(questionChildList)) {
                int questionChildListSize = questionChildList.size();
                // Division by the child count is safe here because the isEmpty check above
                // guarantees at least one child.
                double childScore = questionScore / questionChildListSize;
                for (QuestionItem childQuestionItem : questionChildList) {
                    if (childQuestionItem == null) {
                        continue;
                    }
                    childQuestionItem.setScoreVal(childScore);
                    List<QuestionItem> qcList = childQuestionItem.getQcList();
                    if (TextTools.isEmpty(qcList)) {
                        continue;
                    }
                    int qcSize = qcList.size();
                    double qcScore = childScore / qcSize;
                    for (QuestionItem qcQuestionItem : qcList) {
                        if (qcQuestionItem == null) {
                            continue;
                        }
                        qcQuestionItem.setScoreVal(qcScore);
                    }
                }
            } else {
                // A question with no children splits its own score, set just above, across its qc
                // list, and this share is passed through retainDecimals1 again.
                if (!TextTools.isEmpty(questionItem.getQcList())) {
                    List<QuestionItem> qcList = questionItem.getQcList();
                    if (TextTools.isEmpty(qcList)) {
                        continue;
                    }
                    int qcSize = qcList.size();
                    double qcScore = TextTools.retainDecimals1(questionItem.getScoreVal() / qcSize);
                    for (QuestionItem qcQuestionItem : qcList) {
                        if (qcQuestionItem == null) {
                            continue;
                        }
                        qcQuestionItem.setScoreVal(qcScore);
                    }
                }
            }
        }
    }

    /**
     * Only qType "2" takes the exam-paper path. Every other value, including a missing one or a
     * null json, is handed to onAnswerQuestionsByBJZQ unchanged. On the exam-paper path, an empty
     * id opens a fresh test; otherwise the saved submission for that id is merged into the paper's
     * questions first.
     */
    public void onAnswerQuestionsByZKTXGG(JSONObject json) {

        String qType = "";
        if (json != null) {
            qType = TextTools.toString(json.optString("qType"));
        }

        if (!"2".equals(qType)) {
            onAnswerQuestionsByBJZQ(json);
            return;
        }

        // The paper id is required; without it, a toast is shown and nothing is requested.
        String examPaperId = TextTools.toString(json.optString("examPaperId"));
        if (TextUtils.isEmpty(examPaperId)) {
            Utils.showToast("试卷Id不能为空");
            return;
        }

        String id = TextTools.toString(json.optString("id"));
        String moduleId = TextTools.toString(json.optString("moduleId"));

        String jointExamineName = TextTools.toString(json.optString("jointExamineName"));
        String accuracy = TextTools.toString(json.optString("accuracy"));
        String examTypeName = TextTools.toString(json.optString("examTypeName"));
        String dedicatedRegion = TextTools.toString(json.optString("dedicatedRegion"));

        // This bean is built from the JSON and handed to SpokeTestActivity. Its dedicatedRegion is
        // replaced by the paper's value once the paper arrives.
        StatisticsInfoBean statisticsInfoBean = new StatisticsInfoBean();
        statisticsInfoBean.setId(id);
        statisticsInfoBean.setModuleId(moduleId);
        statisticsInfoBean.setExamTypeName(examTypeName);
        statisticsInfoBean.setJointExamineName(jointExamineName);
        statisticsInfoBean.setDedicatedRegion(dedicatedRegion);

        if (mModuleModel == null) {
            mModuleModel = new ModuleModel();
        }
        mModuleModel.queryappexamPaper(examPaperId, new BaseHttpModelListener<AppExamPaperBean>() {
            @Override
            public void setItem(AppExamPaperBean item) {
                // A null paper or a paper without section data shows a toast and stops, so the
                // loops below can rely on getData being non-null.
                if (item == null || item.getData() == null) {
                    Utils.showToast("未找到相关题目");
                    return;
                }
                // The paper's own region overrides the JSON value, and the JSON accuracy is copied
                // onto the paper for the activity.
                statisticsInfoBean.setDedicatedRegion(item.getDedicatedRegion());
                item.setAccuracy(accuracy);

                // An empty id means there is no submission to restore. The paper opens unless its
                // volume structure is 0, which only shows a toast.
                if (TextUtils.isEmpty(id)) {
                    if (item.getVolumeStructure() == 0) {
                        Utils.showToast("试卷结构错误");
                    } else {
                        // Prefers the context from ActivityCollector.INSTANCE.peek() and falls
                        // back to the application instance when that returns null.
                        Context context = ActivityCollector.INSTANCE.peek() != null ? ActivityCollector.INSTANCE.peek() : BaseApp.getInstance();
                        if (context != null) {
                            context.startActivity(SpokeTestActivity.newIntent(context, item, statisticsInfoBean, "cz_review"));
                        }
                    }
                    return;
                }

                // With an id, the saved submission is fetched and merged into the paper's
                // questions before the paper is opened.
                mModuleModel.querypartoralmtestpro(id, new BaseHttpModelListener<StatisticsTestSubmitItem>() {
                    @Override
                    public void setItem(StatisticsTestSubmitItem submitItem) {
                        // Without a submission nothing is launched, and unlike the paper query no
                        // toast is shown.
                        if (submitItem == null) {
                            return;
                        }
                        statisticsInfoBean.setRemainingTime(submitItem.getRemainingTime());
                        // Answers and system results are split on "#@"; tf and per-question answer
                        // scores are split on ",". Empty text leaves an empty array.
                        String[] stuAnswerArr = new String[0];
                        String stuAnswer = submitItem.getStudentResult();
                        if (!TextUtils.isEmpty(stuAnswer)) {
                            stuAnswerArr = stuAnswer.split("#@");
                        }
                        String[] sysScoreArr = new String[0];
                        String sysScore = submitItem.getSysResult();
                        if (!TextUtils.isEmpty(sysScore)) {
                            sysScoreArr = sysScore.split("#@");
                        }
                        String[] tfArr = new String[0];
                        String tf = submitItem.getTf();
                        if (!TextUtils.isEmpty(tf)) {
                            tfArr = tf.split(",");
                        }
                        String[] stuResultArr = new String[0];
                        String stuResult = submitItem.getAnswerScore();
                        if (!TextUtils.isEmpty(stuResult)) {
                            stuResultArr = stuResult.split(",");
                        }
                        // A single running index walks every question of every section and child
                        // list in order, flattening the paper. For example, with 2 questions in
                        // the first child list and 3 in the next, the first question of the second
                        // list reads entry 2. Only non-null questions advance the index.
                        int stuAnswerIndex = 0;
                        for (AppExamPaperBean.VolumeStructureDataBean volumeStructureDataBean : item.getData()) {
                            List<AppExamPaperBean.VolumeStructureDataBean.ChildListBean> childQuestionItemList = volumeStructureDataBean != null ? volumeStructureDataBean.getChildList() : null;
                            if (TextTools.isEmpty(childQuestionItemList)) {
                                continue;
                            }
                            for (AppExamPaperBean.VolumeStructureDataBean.ChildListBean childListBean : childQuestionItemList) {
                                List<QuestionItem> questionIItemList = childListBean != null ? childListBean.getQuestionList() : null;
                                if(questionIItemList == null){
                                    continue;
                                }
                                for (QuestionItem questionItem : questionIItemList) {
                                    if (questionItem == null) {
                                        continue;
                                    }
                                    // Each array is bounds-checked on its own, so a shorter array
                                    // leaves that field unset on later questions instead of
                                    // throwing.
                                    if (stuAnswerIndex < stuAnswerArr.length) {
                                        questionItem.setUserAnswer(stuAnswerArr[stuAnswerIndex]);
                                        questionItem.setAddAnswer(true);
                                    }
                                    if (stuAnswerIndex < tfArr.length) {
                                        // The tf text is turned into the right flag through
                                        // BooleanUtils.toBoolTrue.
                                        questionItem.setRight(BooleanUtils.toBoolTrue(tfArr[stuAnswerIndex]));
                                    }
                                    if (stuAnswerIndex < sysScoreArr.length) {
                                        questionItem.setRightAnswer(sysScoreArr[stuAnswerIndex]);
                                    }
                                    // An answer score that holds "#@" parts becomes the sum of its
                                    // numeric parts, with numeric judged by Utils.isAnyNumeric2.
                                    // For example, "2#@1.5" gives 3.5, and the raw text is kept as
                                    // well. Entries without "#@" set neither field.
                                    String stuResultStr = stuResultArr.length > stuAnswerIndex && !TextUtils.isEmpty(stuResultArr[stuAnswerIndex]) ? stuResultArr[stuAnswerIndex] : "";
                                    if (!TextUtils.isEmpty(stuResultStr)) {
                                        if (stuResultStr.contains("#@")) {
                                            String[] strArr = stuResultStr.split("#@");
                                            double allScore = 0;
                                            for (String str : strArr) {
                                                if (!TextUtils.isEmpty(str) && Utils.isAnyNumeric2(str)) {
                                                    allScore += Double.parseDouble(str);
                                                }
                                            }
                                            questionItem.setQsScore(allScore);
                                            questionItem.setQaAnswerScores(stuResultStr);
                                        }
                                    }
                                    if (stuAnswerIndex < stuAnswerArr.length) {
                                        String userResult = stuAnswerArr[stuAnswerIndex];
                                        if (!TextUtils.isEmpty(userResult)) {
                                            // An answer with "!!!" is read as ";"-separated parts,
                                            // each starting with a score before "!!!". The rate is
                                            // the average over all parts, including those without
                                            // a numeric score. For example, "80!!!x;60!!!y" gives
                                            // (80+60)/2 = 70.
                                            if (userResult.contains("!!!")) {
                                                String[] answers = userResult.split(";");
                                                double allScore = 0;
                                                for (String answer : answers) {
                                                    String[] answerArr = answer.split("!!!");
                                                    if (!TextUtils.isEmpty(answerArr[0]) && Utils.isAnyNumeric2(answerArr[0])) {
                                                        allScore += Double.parseDouble(answerArr[0]);
                                                    }
                                                }
                                                double tfScore = allScore / answers.length;
                                                questionItem.setTfRate(tfScore);
                                            } else {
                                                // An answer with ";" but no "!!!" is compared part
                                                // by part with the system answer at the same
                                                // question index. The result is one "1" or "0" per
                                                // system part; student parts beyond the system count
                                                // are ignored.
                                                if (userResult.contains(";")) {
                                                    String[] answers = userResult.split(";");
                                                    String[] sysResults = new String[0];
                                                    if (stuAnswerIndex < sysScoreArr.length) {
                                                        String sysResult = sysScoreArr[stuAnswerIndex];
                                                        if (!TextUtils.isEmpty(sysResult)) {
                                                            sysResults = sysResult.split(";");
                                                        }
                                                    }
                                                    List<String> rateList = new ArrayList<>();

                                                    double tfRate = 0;
                                                    for (int i = 0; i < sysResults.length; i++) {
                                                        if (i >= answers.length) {
                                                            rateList.add("0");
                                                        } else {
                                                            String sysScor = TextTools.toString(sysResults[i]);
                                                            String qType = questionItem.getQuestionType();
                                                            // Matching questions: map option letters to the numbering used in the answer
                                                            if ("question_type_match".equals(qType)) {
                                                                // The letter-to-number offset depends on the part
                                                                // count: with 4 parts, "A" becomes "5" and "D"
                                                                // becomes "8". replace changes every occurrence in
                                                                // the part. Counts other than 3 to 6 leave the text
                                                                // as it is.
                                                                if (sysResults.length == 3) {
                                                                    sysScor = sysScor.replace("A", "4").replace("B", "5").replace("C", "6");
                                                                } else if (sysResults.length == 4) {
                                                                    sysScor = sysScor.replace("A", "5").replace("B", "6").replace("C", "7").replace("D", "8");
                                                                } else if (sysResults.length == 5) {
                                                                    sysScor = sysScor.replace("A", "6").replace("B", "7").replace("C", "8").replace("D", "9").replace("E", "10");
                                                                } else if (sysResults.length == 6) {
                                                                    sysScor = sysScor.replace("A", "7").replace("B", "8").replace("C", "9").replace("D", "10").replace("E", "11").replace("F", "12");
                                                                }
                                                            }
                                                            if (sysScor.equals(answers[i])) {
                                                                rateList.add("1");
                                                                tfRate++;
                                                            } else {
                                                                rateList.add("0");
                                                            }
                                                        }
                                                    }
                                                    // The rate is formatted to three decimals with US
                                                    // symbols so that parseDouble always sees a dot,
                                                    // then scaled to a percentage. For example, 2 of 3
                                                    // matches gives 0.6666…, formatted as ".667", so
                                                    // about 66.7. No system parts gives 0.
                                                    double num = rateList.isEmpty() ? 0 : (tfRate / rateList.size());
                                                    DecimalFormat df = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));
                                                    num = Double.parseDouble(df.format(num));
                                                    num = num * 100;
                                                    questionItem.setUserAnswers(rateList);
                                                    // A question whose own tf is "1" is shown as fully
                                                    // correct whatever the part comparison gave.
                                                    if ("1".equals(questionItem.getTf())) {
                                                        questionItem.setTfRate(100);
                                                    } else {
                                                        questionItem.setTfRate(num);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The index advances once per non-null question, even when no
                                    // array had an entry for it, so positions stay aligned with
                                    // the flattened order.
                                    stuAnswerIndex++;
                                }
                            }
                        }

                        // Launches only after every question has been processed, so the activity
                        // receives the fully merged paper.
                        Context context = ActivityCollector.INSTANCE.peek() != null ? ActivityCollector.INSTANCE.peek() : BaseApp.getInstance();
                        if (context != null) {
                            context.startActivity(SpokeTestActivity.newIntent(context, item, statisticsInfoBean, "cz_review"));
                        }
                    }

                    @Override
                    public void setListData(List<StatisticsTestSubmitItem> list, int total) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    // Shows the message of the failed submission query; no activity is opened.
                    @Override
                    public void onError(HttpErrorItem e) {
                        Utils.showToast(e.getMsg());
                    }
                });
            }

            @Override
            public void setListData(List<AppExamPaperBean> data, int loadType) {

            }

            @Override
            public void setMsg(String msg) {

            }

            // Shows the message of the failed paper query; no activity is opened.
            @Override
            public void onError(HttpErrorItem e) {
                Utils.showToast(e.getMsg());
            }
        });
    }

    /**
     * Opens the report for one finished exam. It loads the questions and saved progress for the
     * id, works out a per-question rate from the stored answers, and starts SpokeTestActivity with
     * the raw answer lists and a summary bean. The rate is worked out as in the exam-paper path
     * but without the letter mapping or the tf override.
     */
    public void onExamReport(JSONObject json) {

        String id = "";
        if (json != null) {
            id = TextTools.toString(json.optString("id"));
        }
        // A missing id, including a null json, shows a toast and returns before any request.
        if (TextUtils.isEmpty(id)) {
            Utils.showToast("答题Id不能为空");
            return;
        }

        String name = TextTools.toString(json.optString("examPaperName"));
        String accuracy = TextTools.toString(json.optString("accuracy"));

        if (mModuleModel == null) {
            mModuleModel = new ModuleModel();
        }

        mModuleModel.queryoralmtestprodata(id, new BaseHttpModelListener<StaProgressDataBean>() {
            @Override
            public void setItem(StaProgressDataBean item) {
                // Without questions there is nothing to report, so a toast is shown and nothing is
                // launched.
                List<QuestionItem> questionItemList = item != null ? item.getQuestion() : null;
                if (TextTools.isEmpty(questionItemList)) {
                    Utils.showToast("未找到答题数据");
                    return;
                }

                // The progress may be null. Then every list below stays empty, the total score is
                // 0, the score is "", and the cost is "0".
                StatisticsTestSubmitItem statisticsTestSubmitItem = item != null ? item.getProgress() : null;

                String stuResult = statisticsTestSubmitItem != null ? statisticsTestSubmitItem.getStudentResult() : null;
                List<String> stuList = new ArrayList<>();
                if (!TextUtils.isEmpty(stuResult)) {
                    stuList.addAll(Arrays.asList(stuResult.split("#@")));
                }
                String sysResult = statisticsTestSubmitItem != null ? statisticsTestSubmitItem.getSysResult() : null;
                List<String> sysList = new ArrayList<>();
                if (!TextUtils.isEmpty(sysResult)) {
                    sysList.addAll(Arrays.asList(sysResult.split("#@")));
                }

                String tfResult = statisticsTestSubmitItem != null ? statisticsTestSubmitItem.getTf() : null;
                List<String> tfList = new ArrayList<>();
                if (!TextUtils.isEmpty(tfResult)) {
                    tfList.addAll(Arrays.asList(tfResult.split(",")));
                }

                String stuScore = statisticsTestSubmitItem != null ? statisticsTestSubmitItem.getAnswerScore() : null;
                List<String> scoreList = new ArrayList<>();
                if (!TextUtils.isEmpty(stuScore)) {
                    scoreList.addAll(Arrays.asList(stuScore.split(",")));
                }

                double allScore;
                // Question i pairs with entry i of each list. Questions past the end of the
                // student answers, or with an empty answer, keep their rate untouched.
                for (int i = 0; i < questionItemList.size(); i++) {
                    if (i >= stuList.size()) {
                        continue;
                    }
                    QuestionItem questionItem = questionItemList.get(i);
                    String userResult = stuList.get(i);
                    if (TextUtils.isEmpty(userResult)) {
                        continue;
                    }
                    // Same "!!!" averaging as the exam-paper path: "90!!!a;70!!!b" gives 80.
                    if (userResult.contains("!!!")) {
                        String[] answers = userResult.split(";");
                        allScore = 0;
                        for (String answer : answers) {
                            String[] answerArr = TextTools.toString(answer).split("!!!");
                            if (!TextUtils.isEmpty(answerArr[0]) && Utils.isAnyNumeric2(answerArr[0])) {
                                allScore += Double.parseDouble(answerArr[0]);
                            }
                        }
                        double tfScore = allScore / answers.length;
                        questionItem.setTfRate(tfScore);
                    } else if (userResult.contains(";")) {
                        String[] answers = new String[0];
                        if (!TextUtils.isEmpty(userResult)) {
                            answers = userResult.split(";");
                        }
                        String[] sysResults = new String[0];
                        if (i < sysList.size()) {
                            String sysAnswer = TextTools.toString(sysList.get(i));
                            if (!TextUtils.isEmpty(sysAnswer)) {
                                sysResults = sysAnswer.split(";");
                            }
                        }
                        List<String> rateList = new ArrayList<>();
                        double tfRate = 0;
                        // Each system part is compared to the student part at the same position as
                        // plain text. A missing student part counts as "0", and so does a question
                        // whose system answer is absent (no parts at all).
                        for (int n = 0; n < sysResults.length; n++) {
                            if (n >= answers.length) {
                                rateList.add("0");
                            } else if (sysResults[n].equals(answers[n])) {
                                rateList.add("1");
                                tfRate++;
                            } else {
                                rateList.add("0");
                            }
                        }
                        // Same three-decimal US formatting and scaling as above: 1 of 4 gives
                        // 0.25, then 25.0.
                        double num = rateList.isEmpty() ? 0 : (tfRate / rateList.size());
                        DecimalFormat df = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US)); //设置保留位数
                        num = Double.parseDouble(df.format(num));
                        num = num * 100;
                        questionItem.setUserAnswers(rateList);
                        questionItem.setTfRate(num);
                    }
                }
                // The summary bean carries the name and accuracy from the JSON plus the total
                // score and score from the progress.
                AppExamPaperBean appExamPaperBean = new AppExamPaperBean();
                appExamPaperBean.setExamName(name);
                appExamPaperBean.setTotalScore(statisticsTestSubmitItem != null ? statisticsTestSubmitItem.getTotalScore() : 0);
                appExamPaperBean.setAccuracy(accuracy);
                appExamPaperBean.setScore(statisticsTestSubmitItem != null ? String.valueOf(statisticsTestSubmitItem.getScore()) : "");
                // Uses the same context fallback as the exam-paper path; the final true argument
                // selects this report form of newIntent.
                Context context = ActivityCollector.INSTANCE.peek() != null ? ActivityCollector.INSTANCE.peek() : BaseApp.getInstance();
                context.startActivity(SpokeTestActivity.newIntent(context, stuList, tfList,
                        sysList, scoreList, item.getQuestion(),
                        statisticsTestSubmitItem != null ? statisticsTestSubmitItem.getExamCard() : null, appExamPaperBean
                        , statisticsTestSubmitItem != null ? statisticsTestSubmitItem.getCostSecond() : "0", true));
            }

            @Override
            public void setListData(List<StaProgressDataBean> list, int loadType) {

            }

            @Override
            public void setMsg(String msg) {

            }

            // Shows the message of the failed report query; nothing is launched.
            @Override
            public void onError(HttpErrorItem e) {

                Utils.showToast(e.getMsg());
            }
        });
    }
}
