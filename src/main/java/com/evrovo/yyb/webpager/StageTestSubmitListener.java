/*
 * Receives the questions of a stage test and opens StageTestActivity with them. A HomeworkListItem
 * is assembled from the detail item, the package item and fields that StageTestLoadListener holds
 * (homework id, class id and name, grade). The four result lists are passed through unchanged. The
 * screen opens only if the question list is non-empty and the load listener has student info;
 * otherwise a toast is shown.
 */
package com.evrovo.yyb.webpager;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.StageTestActivity;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.List;

/**
 * 阶段测试题目加载监听器
 *
 */
class StageTestSubmitListener implements BaseHttpViewListener<QuestionItem> {

    private final StageTestLoadListener loadListener;
    private final ZybDetailItem zybDetailItem;
    private final ZybPackageItem zybPackageItem;
    /**
     * Raw lists are handed on to StageTestActivity as they are; this class never reads their
     * contents.
     */
    private final List results;
    private final List tfs;
    private final List sysResults;
    private final List answers;

    StageTestSubmitListener(StageTestLoadListener stageTestLoadListener,
                            ZybDetailItem item,
                            ZybPackageItem itemPack,
                            List results,
                            List tfs,
                            List sysResults,
                            List answers) {
        loadListener = stageTestLoadListener;
        zybDetailItem = item;
        zybPackageItem = itemPack;
        this.results = results;
        this.tfs = tfs;
        this.sysResults = sysResults;
        this.answers = answers;
    }

    @Override
    public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable QuestionItem data, @Nullable @org.jetbrains.annotations.Nullable List<QuestionItem> list, int totalCount, Object... params) {

        // Loading is hidden first, so it clears on every success path, including the ones that end
        // in a toast.
        loadListener.activity.hideLoading();
        if (list != null && list.size() > 0) {

            HomeworkListItem homeworkListItem = new HomeworkListItem();
            homeworkListItem.setName(zybDetailItem.getUnitName());
            homeworkListItem.setResourceId(zybDetailItem.getResourceId());
            homeworkListItem.setCompletionTime(zybPackageItem.getCompletionTimeStr());
            homeworkListItem.setHomeworkName(zybDetailItem.getResourceName());
            homeworkListItem.setId(loadListener.homeworkId);
            homeworkListItem.setClazzId(loadListener.clazzId);
            homeworkListItem.setSubjectType(zybPackageItem.getSubjectType());
            homeworkListItem.setEndTime(zybPackageItem.getEndTime());
            homeworkListItem.setClazzName(loadListener.clazzName);
            homeworkListItem.setGrade(loadListener.grade);
            homeworkListItem.setRankName(zybPackageItem.getRankName());
            homeworkListItem.setBookId(zybDetailItem.getId());

            // With no student info the homework item is still built, but the screen does not open.
            if(null == loadListener.studentInfo){
                loadListener.activity.showToast("缺少学生完成信息！");
            }else {
                // The question list from the reply, the package total score, the detail's score,
                // exam card and cost seconds go with the lists; getCostSecond() must be non-null
                // for intValue() to succeed.
                loadListener.activity.startActivity(StageTestActivity.newIntent(loadListener.activity, results, tfs, sysResults, answers, list, zybPackageItem.getTotalScore(), zybDetailItem.getScoreDou() + "", zybDetailItem.getExamCard(), zybDetailItem.getCostSecond().intValue(), homeworkListItem, loadListener.studentInfo));
            }
        } else {
            loadListener.activity.showToast("题目不存在！");
        }
    }

    @Override
    public void setError(HttpErrorItem httpErrorItem, Object... params) {

        loadListener.activity.hideLoading();
        loadListener.activity.showToast(httpErrorItem.getMsg());
    }
}
