/*
 * Handles clicks on the chapter's module list: fetches the clicked item from the module adapter
 * and dispatches on its lower-cased type. Types other than the three listed, and items with no
 * type, are ignored without feedback.
 */
package com.evrovo.yyb.main.chinese;

import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.main.chinese.model.ChineseBookChapterDetailsInfo;
import com.evrovo.yyb.main.chinese.model.ChineseBookChapterExpandInfo;

/**
 * 模块点击处理 (mItemClickListener). 同步阅读 fetches the ladder-read info and then opens the article
 * catalog (ChineseChapterLadderReadListener); 测试卷 looks up the test paper and opens its answer
 * page (ChineseChapterTestVolumeListener).
 */
class ChineseChapterModuleClickListener implements MRecyclerAdapter.OnItemClickListener {
    final ChineseChapterDetailsActivity activity;

    ChineseChapterModuleClickListener(final ChineseChapterDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // With no adapter the item is null and the click is ignored.
        ChineseBookChapterDetailsInfo itemInfo = (null != activity.mModuleAdapter ? activity.mModuleAdapter.getItem(position) : null);
        if (null == itemInfo || TextUtils.isEmpty(itemInfo.getType())) {
            return;
        }
        // Lower-casing makes the type match case-insensitive, so "KXX_TBYD" takes the first
        // branch.
        switch (itemInfo.getType().toLowerCase()) {
            case "kxx_tbyd": {
                ChineseBookChapterExpandInfo expand = itemInfo.getExpand();
                String ladderReadId = (null != expand ? expand.getLadderReadId() : null);
                String articleId = (null != expand ? expand.getArticleId() : null);
                // A missing expand gives a null ladderReadId and so the toast; articleId may be
                // null and is passed on as is.
                if (null == activity.mChinesePresenter || TextUtils.isEmpty(ladderReadId)) {
                    activity.showToast("参数错误");
                    return;
                }
                // Loading is shown here and hidden later by the ladder-read listener chain.
                activity.showLoading();
                activity.mChinesePresenter.getladderread(ladderReadId, new ChineseChapterLadderReadListener(this, ladderReadId, articleId, itemInfo));
                break;
            }
            // Both test-paper types share this branch; without a presenter nothing happens and no
            // message is shown.
            case "dyxx_dycsj":
            case "qzqm_csj":
                if (null != activity.mPresenter) {
                    activity.mPresenter.loadChineseBookTestVolumeInfo(itemInfo.getCId(), new ChineseChapterTestVolumeListener(this, itemInfo));
                }
                break;
            default:
                break;
        }
    }
}
