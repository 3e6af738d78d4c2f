/*
 * Handles a confirm dialog's two buttons for an article request: the left one finishes the article
 * listener's activity, and the right one reloads the article by that listener's articleId.
 */
package com.evrovo.yyb.main.chinese;

import com.evrovo.framework.dialog.ConfirmDialog;

final class ArticleConfirmListener implements ConfirmDialog.OnConfirmListener {

    final ArticleInfoListener articleListener;

    ArticleConfirmListener(final ArticleInfoListener articleListener) {
        this.articleListener = articleListener;
    }

    @Override
    public boolean doLeftBtn() {
        articleListener.activity.finish();
        return true;
    }

    @Override
    public boolean doRightBtn() {
        articleListener.activity.loadArticleInfo(articleListener.articleId);
        return true;
    }
}
