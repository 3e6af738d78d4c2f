/*
 * Handles the reply to a homework-package request for the web page widget and turns it into a
 * launch of StageTestActivity. On success it takes the first detail item and splits its answer,
 * correctness and score strings into lists. It then asks widget.mPresenter for the paper's
 * questions. Only when that second request succeeds does it build a HomeworkListItem and start the
 * activity. Missing data and server errors at either level are shown as toasts on the widget, and
 * hideLoading is called only from the inner callbacks.
 */
package com.evrovo.yyb.webpager;

import android.text.TextUtils;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.StageTestActivity;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class HomeworkPackageViewListener implements BaseHttpViewListener<ZybPackageItem> {

    /**
     * Supplies the toast, loading, presenter, context and activity used by both callbacks; the
     * other fields go unchanged into the HomeworkListItem or the activity intent.
     */
    final YYBWebViewWidget widget;

    final String homeworkId;
    final String clazzId;
    final String clazzName;
    final String grade;
    /**
     * Checked for null only after the question request returns, so a missing value still costs a
     * network round trip before its toast appears.
     */
    final StudentHomeworkCompleteItem mStudentInfo;

    HomeworkPackageViewListener(final YYBWebViewWidget widget,
                                final String homeworkId,
                                final String clazzId,
                                final String clazzName,
                                final String grade,
                                final StudentHomeworkCompleteItem mStudentInfo)
    {
        this.widget = widget;
        this.homeworkId = homeworkId;
        this.clazzId = clazzId;
        this.clazzName = clazzName;
        this.grade = grade;
        this.mStudentInfo = mStudentInfo;
    }

    @Override
    public void setSuccess(final ZybPackageItem zybPackageItem, List<ZybPackageItem> mList, int listcount, Object... subject) {
        if(zybPackageItem == null) {
            widget.showToast("作业包数据不存在！");
            return;
        }
        List<ZybDetailItem> list = zybPackageItem.getHomeworkdetailList();
        if(TextTools.isEmpty(list)) {
            widget.showToast("详情数据不存在！");
            return;
        }

        // Only the first detail is used; any further entries in the package are not read.
        final ZybDetailItem zybDetailItem = list.get(0);

        //我的答案
        String studentResult = zybDetailItem.getStudentResult();
        List<String> studentAnswerList = new ArrayList<>();
        if (!TextUtils.isEmpty(studentResult)) {
            // String.split drops trailing empty strings, so "A#@B#@" gives [A, B]; a null or empty
            // result leaves the list empty instead of holding one blank entry.
            String[] data = studentResult.split("#@");
            studentAnswerList.addAll(Arrays.asList(data));
        }
        //各题对错
        String tfValue2 = zybDetailItem.getTf();
        List<String> truefalse = new ArrayList<>();
        if (!TextUtils.isEmpty(tfValue2)) {
            // Correctness flags and, below, per-question scores are comma separated, while answers
            // use "#@"; each list keeps the order of its source string.
            String[] data = tfValue2.split(",");
            truefalse.addAll(Arrays.asList(data));
        }
        //系统答案
        String systemAnswer = zybDetailItem.getSysResult();
        List<String> systemAnswerList = new ArrayList<>();
        if (!TextUtils.isEmpty(systemAnswer)) {
            String[] data = systemAnswer.split("#@");
            systemAnswerList.addAll(Arrays.asList(data));
        }
        //各题得分
        String answerScoreValue = zybDetailItem.getAnswerScore();
        List<String> answerScoreList = new ArrayList<>();
        if (!TextUtils.isEmpty(answerScoreValue)) {
            String[] data = answerScoreValue.split(",");
            answerScoreList.addAll(Arrays.asList(data));
        }
        // Fetches the questions by the detail's resource id and open status; the callback captures
        // the four lists and zybDetailItem, which is why none of them is reassigned.
        widget.mPresenter.listexampaperqns(zybDetailItem.getResourceId(), zybDetailItem.getOpenStatus(), new BaseHttpViewListener<QuestionItem>() {
            @Override
            public void setSuccess(QuestionItem questionItem, List<QuestionItem> questionItems, int i, Object... objects) {
                widget.hideLoading();
                if (TextTools.isEmpty(questionItems)) {
                    widget.showToast("题目不存在！");
                    return;
                }
                HomeworkListItem itemData = new HomeworkListItem();
                itemData.setName(zybDetailItem.getUnitName());
                itemData.setResourceId(zybDetailItem.getResourceId());
                itemData.setCompletionTime(zybPackageItem.getCompletionTimeStr());
                itemData.setHomeworkName(zybDetailItem.getResourceName());
                itemData.setId(homeworkId);
                itemData.setClazzId(clazzId);
                itemData.setSubjectType(zybPackageItem.getSubjectType());
                itemData.setEndTime(zybPackageItem.getEndTime());
                itemData.setClazzName(clazzName);
                itemData.setGrade(grade);
                itemData.setRankName(zybPackageItem.getRankName());
                itemData.setBookId(zybDetailItem.getId());
                if(mStudentInfo == null) {
                    widget.showToast("缺少学生完成信息！");
                }else {
                    // The activity is started from the widget's context while the intent is built
                    // with widget.mActivity; the score-dou value is turned into text by string
                    // concatenation.
                    widget.getContext().startActivity(StageTestActivity.newIntent(widget.mActivity, studentAnswerList, truefalse, systemAnswerList,
                            answerScoreList, questionItems, zybPackageItem.getTotalScore(), "" + zybDetailItem.getScoreDou(),
                            zybDetailItem.getExamCard(), zybDetailItem.getCostSecond().intValue(), itemData, mStudentInfo));
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                widget.hideLoading();
                widget.showToast(httpErrorItem.getMsg());
            }
        });
    }

    @Override
    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
        // Reports a failed package request with the server's message.
        widget.showToast(httpErrorItem.getMsg());
    }
}
