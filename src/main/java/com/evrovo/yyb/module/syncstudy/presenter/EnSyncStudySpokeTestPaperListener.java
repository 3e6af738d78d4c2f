/*
 * Handles the exam paper fetched for a spoken test. A usable paper gets the statistics region and
 * the volume's accuracy copied in. If the module has no saved answer id, SpokeTestActivity opens
 * at once; otherwise the static presenter is asked for the saved record and
 * EnSyncStudySpokeTestRecordListener takes over. That listener reads this one's activity and
 * statisticsInfo, so those fields are shared by both steps.
 */
package com.evrovo.yyb.module.syncstudy.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.statistics.bean.StatisticsInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.main.book.SpokeTestActivity;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyModuleInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyTestVolumeDTOInfo;

import java.util.List;

class EnSyncStudySpokeTestPaperListener implements BaseHttpViewListener<AppExamPaperBean> {
    final BaseActivity activity;
    final StatisticsInfoBean statisticsInfo;
    final EnSyncStudyTestVolumeDTOInfo testVolumeDTOInfo;
    final EnSyncStudyModuleInfo moduleInfo;

    EnSyncStudySpokeTestPaperListener(final BaseActivity activity, final StatisticsInfoBean statisticsInfo, final EnSyncStudyTestVolumeDTOInfo testVolumeDTOInfo, final EnSyncStudyModuleInfo moduleInfo) {
        this.activity = activity;
        this.statisticsInfo = statisticsInfo;
        this.testVolumeDTOInfo = testVolumeDTOInfo;
        this.moduleInfo = moduleInfo;
    }
    
    @Override
    public void setSuccess(@Nullable final AppExamPaperBean appExamPaperBean, @Nullable final List<AppExamPaperBean> list, final int status, final Object... customParam) {
        // A missing paper, or a paper without data, stops here with a toast, so the record
        // listener can rely on getData() being non-null.
        if (appExamPaperBean == null) {
            this.activity.showToast("\u6570\u636e\u4e0d\u5b58\u5728");
            return;
        }
        if (appExamPaperBean.getData() == null) {
            this.activity.showToast("\u9898\u76ee\u6570\u636e\u5f02\u5e38");
            return;
        }
        // Both updates happen before the branch, so the direct start and the record path carry the
        // same region and accuracy.
        this.statisticsInfo.setDedicatedRegion(appExamPaperBean.getDedicatedRegion());
        appExamPaperBean.setAccuracy(this.testVolumeDTOInfo.getAccuracy());
        if (TextUtils.isEmpty(this.moduleInfo.getAnswerId())) {
            // On the path without a record, a volume structure of 0 shows a toast instead of
            // opening the test.
            if (appExamPaperBean.getVolumeStructure() == 0) {
                this.activity.showToast("\u8bd5\u5377\u7ed3\u6784\u9519\u8bef\uff01");
            }
            else {
                this.activity.startActivity(SpokeTestActivity.newIntent(this.activity, appExamPaperBean, this.statisticsInfo, "en_unit_sync_study"));
            }
        }
        else {
            EnSyncStudyPresenter.sModulePresenter.querypartoralmtestpro(this.moduleInfo.getAnswerId(), new EnSyncStudySpokeTestRecordListener(this, appExamPaperBean));
        }
    }
    
    @Override
    public void setError(final HttpErrorItem httpErrorItem, final Object... customParam) {
        // Errors only show the server message; the test screen is not opened.
        this.activity.showToast(httpErrorItem.getMsg());
    }
}
