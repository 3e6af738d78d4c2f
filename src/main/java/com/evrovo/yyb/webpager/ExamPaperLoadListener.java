/*
 * Handles the reply to a request for an oral-test paper made from a WebActivity. A missing paper,
 * or a paper with no question data, ends in a toast. Otherwise the paper's dedicated region is
 * stored in the shared statistics info bean and the accuracy text is set on the paper. With no
 * progress id the test screen opens at once; with an id a second request fetches the saved
 * progress, and ExamPaperSubmitListener finishes the job.
 */
package com.evrovo.yyb.webpager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.statistics.bean.StatisticsInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.yyb.main.book.SpokeTestActivity;

import java.util.List;

/**
 * 口试题目加载监听器
 *
 */
class ExamPaperLoadListener implements BaseHttpViewListener<AppExamPaperBean> {

    /**
     * Package-private because ExamPaperSubmitListener reads activity and statisticsInfoBean
     * through this listener.
     */
    final WebActivity activity;
    final StatisticsInfoBean statisticsInfoBean;
    final String accuracy;
    final String id;

    ExamPaperLoadListener(WebActivity webActivity, StatisticsInfoBean infoBean, String accuracyText, String progressId) {
        activity = webActivity;
        statisticsInfoBean = infoBean;
        accuracy = accuracyText;
        id = progressId;
    }

    @Override
    public void setSuccess(@Nullable AppExamPaperBean data, @Nullable List<AppExamPaperBean> list, int totalCount, Object... params) {

        // 根据状态显示相应的视图
        if (data != null) {
            if (data.getData() == null) {
                activity.hideLoading();
                activity.showToast("题目数据异常！");
                return;
            }
            statisticsInfoBean.setDedicatedRegion(data.getDedicatedRegion());
            data.setAccuracy(accuracy);
            if (TextUtils.isEmpty(id)) {
                activity.hideLoading();
                if (data.getVolumeStructure() == 0) {
                    activity.showToast("试卷结构错误！");
                } else {
                    activity.startActivity(SpokeTestActivity.newIntent(activity, data, statisticsInfoBean, ""));
                }
            } else {
                // The loading indicator stays up on this path; ExamPaperSubmitListener hides it
                // when the progress reply arrives.
                activity.modulePresenter.querypartoralmtestpro(id, new ExamPaperSubmitListener(ExamPaperLoadListener.this, data));
            }
        } else {
            activity.hideLoading();
            activity.showToast("数据不存在");
        }
    }

    @Override
    public void setError(HttpErrorItem httpErrorItem, Object... params) {

        activity.hideLoading();
        activity.showToast(httpErrorItem.getMsg());
    }
}
