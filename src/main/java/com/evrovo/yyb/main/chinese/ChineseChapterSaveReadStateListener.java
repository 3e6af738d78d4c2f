/*
 * Continues the unread path once the read-state save returns. Success refetches the ladder info
 * through ChineseChapterLadderReadRefetchListener, while failure skips the refetch and loads the
 * catalog with the info already stored.
 */
package com.evrovo.yyb.main.chinese;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;

import java.util.List;

class ChineseChapterSaveReadStateListener implements BaseHttpViewListener<Boolean> {
    final ChineseChapterLadderReadListener outer;

    ChineseChapterSaveReadStateListener(final ChineseChapterLadderReadListener outer) {
        this.outer = outer;
    }

    @Override
    public void setSuccess(Boolean first, List<Boolean> infoList, int sourceId, Object... supers) {
        this.outer.outer.activity.mChinesePresenter.getladderread(this.outer.ladderReadId, new ChineseChapterLadderReadRefetchListener(this));
    }

    @Override
    public void setError(HttpErrorItem e, Object... supers) {
        this.outer.outer.activity.loadTBYDArticleCatalogList(this.outer.ladderReadId, this.outer.articleId, this.outer.chapterDetailsInfo);
    }
}
