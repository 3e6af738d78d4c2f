/*
 * Last step of the unread path. After the read state is saved, the ladder info is fetched again
 * and stored on the activity, and the article catalog is then loaded whether or not the refetch
 * succeeds. On failure the info stored by the first fetch stays in place.
 */
package com.evrovo.yyb.main.chinese;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;

import java.util.List;

class ChineseChapterLadderReadRefetchListener implements BaseHttpViewListener<LadderReadBean> {
    final ChineseChapterSaveReadStateListener outer;

    ChineseChapterLadderReadRefetchListener(final ChineseChapterSaveReadStateListener outer) {
        this.outer = outer;
    }

    @Override
    public void setSuccess(LadderReadBean first, List<LadderReadBean> infoList, int sourceId, Object... supers) {
        // Three outer hops reach the activity, through the save listener, the ladder-read listener
        // and the module click listener; the ids come from the ladder-read listener.
        this.outer.outer.outer.activity.mLadderReadInfo = first;
        this.outer.outer.outer.activity.loadTBYDArticleCatalogList(this.outer.outer.ladderReadId, this.outer.outer.articleId, this.outer.outer.chapterDetailsInfo);
    }

    @Override
    public void setError(HttpErrorItem e, Object... supers) {
        this.outer.outer.outer.activity.loadTBYDArticleCatalogList(this.outer.outer.ladderReadId, this.outer.outer.articleId, this.outer.outer.chapterDetailsInfo);
    }
}
