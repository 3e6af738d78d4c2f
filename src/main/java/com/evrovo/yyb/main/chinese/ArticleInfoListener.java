/*
 * On error, loading is hidden and a confirm dialog is shown whose buttons ArticleConfirmListener
 * handles, holding this listener for the retry. On success the loading indicator stays up while
 * the quotes request runs.
 */
package com.evrovo.yyb.main.chinese;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;

import java.util.List;

/**
 * Result of loading one article (loadArticleInfo). Success keeps its name on the activity and
 * loads the article's quotes (QuotationsListener builds the rows); failure offers exit or retry.
 */
final class ArticleInfoListener implements BaseHttpViewListener<LadderArticleListBean> {

    /**
     * Package-visible so ArticleConfirmListener and QuotationsListener can read the activity and
     * article id back.
     */
    final SyncReadDetailsActivity activity;
    final String articleId;

    ArticleInfoListener(final SyncReadDetailsActivity activity, final String articleId) {
        this.activity = activity;
        this.articleId = articleId;
    }

    @Override
    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
        activity.hideLoading();
        // Empty title; the message is the server's error text, with exit and retry as the two
        // buttons.
        ConfirmDialog.showDialog(activity, "",
                httpErrorItem.getMsg(),
                "退出",
                "重试",
                new ArticleConfirmListener(this));
    }

    @Override
    public void setSuccess(@Nullable LadderArticleListBean ladderArticleListBean, @Nullable List<LadderArticleListBean> list,
                           int i, Object... objects) {
        // A null article ends the chain quietly: no toast, no dialog.
        if (ladderArticleListBean == null) {
            activity.hideLoading();
            return;
        }
        activity.articleName = ladderArticleListBean.getName();
        // QuotationsListener gets this listener and the loaded article for building rows.
        activity.mPresenter.listtwoquotations(articleId, new QuotationsListener(this, ladderArticleListBean));
    }
}
