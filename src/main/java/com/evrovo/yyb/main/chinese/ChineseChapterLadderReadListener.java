/*
 * Handles the ladder-reading info fetched for a clicked chapter module and stores it on the
 * activity reached through outer. If the read state is "0", it first saves a read state through
 * ChineseChapterSaveReadStateListener; otherwise it goes straight to loadTBYDArticleCatalogList.
 * It keeps the ladder id, article id and module info that the later listeners in this chain read
 * back.
 */
package com.evrovo.yyb.main.chinese;

import android.text.TextUtils;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.yyb.main.chinese.model.ChineseBookChapterDetailsInfo;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;

import java.util.List;

class ChineseChapterLadderReadListener implements BaseHttpViewListener<LadderReadBean> {
    final ChineseChapterModuleClickListener outer;
    final String articleId;
    final ChineseBookChapterDetailsInfo chapterDetailsInfo;
    final String ladderReadId;

    ChineseChapterLadderReadListener(final ChineseChapterModuleClickListener outer, final String ladderReadId, final String articleId, final ChineseBookChapterDetailsInfo chapterDetailsInfo) {
        this.outer = outer;
        this.ladderReadId = ladderReadId;
        this.articleId = articleId;
        this.chapterDetailsInfo = chapterDetailsInfo;
    }

    @Override
    public void setSuccess(LadderReadBean first, List<LadderReadBean> infoList, int sourceId, Object... supers) {
        // The bean is stored before the checks, so even a call that stops here replaces the
        // activity's previous ladder info.
        this.outer.activity.mLadderReadInfo = first;
        if (null == outer.activity.mChinesePresenter || TextUtils.isEmpty(this.ladderReadId) || null == this.outer.activity.mLadderReadInfo) {
            this.outer.activity.hideLoading();
            return;
        }
        // 未读时先保存阅读状态
        if ("0".equals(first.getReadState())) {
            // The catalog load is deferred here; the save listener continues the chain using this
            // object's ids.
            outer.activity.mChinesePresenter.saveladderreaduser(this.ladderReadId, "1", 1, 20, new ChineseChapterSaveReadStateListener(this));
            return;
        }
        this.outer.activity.loadTBYDArticleCatalogList(this.ladderReadId, this.articleId, this.chapterDetailsInfo);
    }

    @Override
    public void setError(HttpErrorItem e, Object... supers) {
        // A failure ends the chain with a toast, and no catalog is loaded.
        outer.activity.hideLoading();
        outer.activity.showToast(null != e ? e.getMsg() : "参数错误");
    }
}
