/*
 * Receives the test-volume lookup for a clicked chapter module and opens the answer screen through
 * OpenModuleUtil. It passes the exam paper id, type name, joint exam name and accuracy from the
 * response, together with the module's chapter id and id. A missing response or missing module
 * shows a toast instead, and a failed request shows the server message, or a fallback text when
 * that message is empty.
 */
package com.evrovo.yyb.main.chinese;

import android.text.TextUtils;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.main.chinese.model.ChineseBookChapterDetailsInfo;
import com.evrovo.yyb.main.chinese.model.ChineseBookTestVolumeInfo;

import java.util.List;

class ChineseChapterTestVolumeListener implements BaseHttpViewListener<ChineseBookTestVolumeInfo> {
    final ChineseChapterModuleClickListener outer;
    final ChineseBookChapterDetailsInfo chapterDetailsInfo;

    ChineseChapterTestVolumeListener(final ChineseChapterModuleClickListener outer, final ChineseBookChapterDetailsInfo chapterDetailsInfo) {
        this.outer = outer;
        this.chapterDetailsInfo = chapterDetailsInfo;
    }

    @Override
    public void setSuccess(ChineseBookTestVolumeInfo first, List<ChineseBookTestVolumeInfo> infoList, int sourceId, Object... supers) {
        if (null != first && null != this.chapterDetailsInfo) {
            // The subject "chinese" and the source "chinese_home" are fixed here, the same source
            // the activity passes to SyncReadDetailsActivity.
            OpenModuleUtil.openDanYuanPingJiaAnswer(this.outer.activity,
                    "chinese", first.getExamPaperId(), first.getExamTypeName(), first.getJointExamineName(),
                    first.getAccuracy(), this.chapterDetailsInfo.getChapterId(), this.chapterDetailsInfo.getId(), "chinese_home");
            return;
        }
        outer.activity.showToast("没有查下到测试卷数据, 请退出重试");
    }

    @Override
    public void setError(HttpErrorItem e, Object... supers) {
        outer.activity.showToast("查下测试卷数据失败, " + (null != e && !TextUtils.isEmpty(e.getMsg()) ? e.getMsg() : "请稍后再试"));
    }
}
