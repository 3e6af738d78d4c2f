/*
 * Handles the reply to an exam-paper request made from OnlineClassFragment. A reply without
 * question data stops with a toast. Otherwise the exam name from the statistics bean is copied
 * onto the paper. With no id, StatisticsTestActivity opens directly. With an id, a progress query
 * is chained, and its ExamProgressListener reads this listener's fields before opening the same
 * activity.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.statistics.StatisticsTestActivity;
import com.evrovo.book.statistics.bean.StatisticsInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;

import java.util.List;

class ExamPaperListener implements BaseHttpViewListener<AppExamPaperBean> {

    /**
     * These fields are package-private so that ExamProgressListener can reach the fragment and the
     * statistics bean through this listener.
     */
    final OnlineClassFragment fragment;
    final StatisticsInfoBean statisticsInfoBean;
    final String id;

    ExamPaperListener(OnlineClassFragment fragment, StatisticsInfoBean statisticsInfoBean, String id) {
        this.fragment = fragment;
        this.statisticsInfoBean = statisticsInfoBean;
        this.id = id;
    }

    @Override
    public void setSuccess(@Nullable AppExamPaperBean result, @Nullable List<AppExamPaperBean> resultList, int totalCount, Object... arg3) {
        if (result != null) {
            if (result.getData() == null) {
                fragment.showToast("题目数据异常！");
                return;
            }
            if (statisticsInfoBean != null && !TextUtils.isEmpty(statisticsInfoBean.getExamName())) {
                result.setExamName(statisticsInfoBean.getExamName());
            }
            // A null or empty id means there is no saved progress to restore. With an id, the
            // loading indicator stays up until ExamProgressListener hides it.
            if (TextUtils.isEmpty(id)) {
                fragment.hideLoading();
                // A paper whose volume structure is 0 is rejected and is not opened.
                if (result.getVolumeStructure() == 0) {
                    fragment.showToast("试卷结构错误！");
                } else {
                    fragment.startActivity(StatisticsTestActivity.newIntent(fragment.mActivity, result, statisticsInfoBean));
                }
            } else {
                fragment.modulePresenter.querypartunifiedtestprogress(id, new ExamProgressListener(this, result));
            }
        } else {
            fragment.hideLoading();
            fragment.showToast("数据不存在");
        }
    }

    @Override
    public void setError(HttpErrorItem errorItem, Object... arg1) {
        fragment.hideLoading();
        fragment.showToast(errorItem.getMsg());
    }
}
