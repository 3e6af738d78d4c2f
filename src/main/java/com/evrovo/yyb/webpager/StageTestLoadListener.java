/*
 * Takes the homework package response, reads the first detail entry's saved student answers,
 * system answers, right/wrong flags and scores, and splits each into a list. It then asks the
 * activity's ModulePresenter for that resource's questions. The lists and this listener go along
 * to StageTestSubmitListener, which receives the question response. Each failure handled here,
 * including a null package, an empty detail list and an HTTP error, hides the activity's loading
 * indicator and shows a toast.
 */
package com.evrovo.yyb.webpager;

import android.text.TextUtils;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * WebActivity's form of HomeworkPackageViewListener: reads the answers of the package's first detail
 * entry, then loads that resource's questions for StageTestSubmitListener, which opens the test.
 */
class StageTestLoadListener implements BaseHttpViewListener<ZybPackageItem> {

    /**
     * Only activity is read in this class; the other fields travel with this listener, which
     * setSuccess hands to StageTestSubmitListener.
     */
    final WebActivity activity;
    final String homeworkId;
    final String clazzId;
    final String clazzName;
    final String grade;
    final StudentHomeworkCompleteItem studentInfo;

    StageTestLoadListener(WebActivity activity, String homeworkId, String clazzId, String clazzName, String grade,
                          StudentHomeworkCompleteItem studentInfo) {
        this.activity = activity;
        this.homeworkId = homeworkId;
        this.clazzId = clazzId;
        this.clazzName = clazzName;
        this.grade = grade;
        this.studentInfo = studentInfo;
    }

    @Override
    public void setSuccess(ZybPackageItem zybPackageItem, List<ZybPackageItem> list, int count, Object... params) {
        // Each missing-data exit hides the loading indicator itself; on the success path it is
        // left showing while the question request runs.
        if (zybPackageItem == null) {
            activity.hideLoading();
            activity.showToast("作业包数据不存在！");
            return;
        }
        List<ZybDetailItem> detailList = zybPackageItem.getHomeworkdetailList();
        if (TextTools.isEmpty(detailList)) {
            activity.hideLoading();
            activity.showToast("详情数据不存在！");
            return;
        }
        // Only the first detail entry is used, and its four lists are read by position, one entry
        // per question.
        ZybDetailItem zybDetailItem = detailList.get(0);
        List<String> results = split(zybDetailItem.getStudentResult(), "#@");
        List<String> tfs = split(zybDetailItem.getTf(), ",");
        List<String> sysResults = split(zybDetailItem.getSysResult(), "#@");
        List<String> answers = split(zybDetailItem.getAnswerScore(), ",");
        activity.modulePresenter.listexampaperqns(zybDetailItem.getResourceId(), zybDetailItem.getOpenStatus(),
                new StageTestSubmitListener(this, zybDetailItem, zybPackageItem, results, tfs, sysResults, answers));
    }

    private static List<String> split(String value, String separator) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            list.addAll(Arrays.asList(value.split(separator)));
        }
        return list;
    }

    @Override
    public void setError(HttpErrorItem httpErrorItem, Object... params) {
        activity.hideLoading();
        activity.showToast(httpErrorItem.getMsg());
    }
}
