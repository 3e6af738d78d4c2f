/*
 * Reports the result of saving a quotation. Errors hide loading and toast the message. Success
 * hides loading, toasts a confirmation and calls the activity's loadArticleInfo with the article
 * listener's id, so the article is fetched again after the save.
 */
package com.evrovo.yyb.main.chinese;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;

import java.util.List;

final class SaveQuoteListener implements BaseHttpViewListener<Boolean> {

    final SyncReadAdapterListener adapterListener;

    SaveQuoteListener(final SyncReadAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
        adapterListener.quotationsListener.articleListener.activity.hideLoading();
        adapterListener.quotationsListener.articleListener.activity.showToast(httpErrorItem.getMsg());
    }

    /**
     * The Boolean body is not inspected; any success callback counts as saved.
     */
    @Override
    public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list,
                           int i, Object... objects) {
        adapterListener.quotationsListener.articleListener.activity.hideLoading();
        adapterListener.quotationsListener.articleListener.activity.showToast("摘抄成功！");
        adapterListener.quotationsListener.articleListener.activity
                .loadArticleInfo(adapterListener.quotationsListener.articleListener.articleId);
    }
}
