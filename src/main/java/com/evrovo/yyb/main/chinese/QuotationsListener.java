/*
 * Turns the quotations response into the row list that drives the details screen and installs a
 * new adapter on the activity's recycler view. Rows are view-type beans in a fixed order, and the
 * response list becomes the payload of the last row. The SyncReadAdapterListener built from this
 * object is how the save and ladder-read listeners later reach the activity and the article bean.
 * Errors open an exit/retry dialog.
 */
package com.evrovo.yyb.main.chinese;

import android.os.Build;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.yyb.main.chinese.adapter.SyncReadDetailsAdapter;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;
import com.evrovo.yyb.main.chinese.model.QuotationsBean;
import com.evrovo.yyb.main.chinese.model.SyncReadDetailsBean;

import java.util.ArrayList;
import java.util.List;

final class QuotationsListener implements BaseHttpViewListener<QuotationsBean> {

    final ArticleInfoListener articleListener;
    final LadderArticleListBean ladderArticleListBean;

    QuotationsListener(final ArticleInfoListener articleListener,
                       final LadderArticleListBean ladderArticleListBean) {
        this.articleListener = articleListener;
        this.ladderArticleListBean = ladderArticleListBean;
    }

    @Override
    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
        articleListener.activity.hideLoading();
        ConfirmDialog.showDialog(articleListener.activity, "",
                httpErrorItem.getMsg(),
                "退出",
                "重试",
                new QuotationConfirmListener(this));
    }

    @Override
    public void setSuccess(@Nullable QuotationsBean quotationsBean, @Nullable List<QuotationsBean> list,
                           int i, Object... objects) {
        articleListener.activity.hideLoading();
        List<SyncReadDetailsBean> listData = new ArrayList<>();
        listData.add(new SyncReadDetailsBean().setItemViewType(4));
        final SyncReadDetailsBean item = new SyncReadDetailsBean();
        // One device brand gets view type 5 for the text row; every other brand gets 0.
        if ("xiaomi".equals(android.os.Build.BRAND.toLowerCase())) {
            item.setItemViewType(5);
        } else {
            item.setItemViewType(0);
        }
        item.setContent(ladderArticleListBean.getContent());
        listData.add(item);
        // The type-1 row is left out when the activity was opened with from set to "xxjh", which
        // moves each later row up by one.
        if (!"xxjh".equals(articleListener.activity.from)) {
            final SyncReadDetailsBean oral = new SyncReadDetailsBean();
            oral.setItemViewType(1);
            listData.add(oral);
        }
        listData.add(new SyncReadDetailsBean().setItemViewType(2));
        // 添加摘抄列表
        final SyncReadDetailsBean my = new SyncReadDetailsBean();
        my.setItemViewType(3);
        my.setList(list);
        listData.add(my);
        // Row order matters: the activity's tab buttons scroll to positions 1, 2 and 4, which,
        // with all rows present, are the text row, the type-1 row and the type-3 list.
        articleListener.activity.mAdapter
                = new SyncReadDetailsAdapter(articleListener.activity, listData,
                articleListener.activity, new SyncReadAdapterListener(this));
        articleListener.activity.mRecyclerView.setAdapter(articleListener.activity.mAdapter);
    }
}
