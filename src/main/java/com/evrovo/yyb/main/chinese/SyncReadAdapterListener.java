package com.evrovo.yyb.main.chinese;

import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

/**
 * Clicks on the detail rows (SyncReadDetailsAdapter): text selected in the article row (0 or 5) is
 * saved as a quote, the exercise row (1) fetches the ladder read and opens its practice page, the
 * write row (2) opens my quotes.
 */
final class SyncReadAdapterListener implements OnBaseRecyclerViewChildClick {

    final QuotationsListener quotationsListener;

    SyncReadAdapterListener(final QuotationsListener quotationsListener) {
        this.quotationsListener = quotationsListener;
    }

    @Override
    public void childClick(int position, int action) {
        SyncReadDetailsActivity activity = quotationsListener.articleListener.activity;
        switch (activity.mAdapter.getItem(position).getItemViewType()) {
            case 0:
            case 5:
                activity.showLoading();
                activity.mPresenter.saveuserquotations(quotationsListener.articleListener.articleId,
                        activity.mAdapter.getItem(position).getSelectContent(), new SaveQuoteListener(this));
                break;
            case 1:
                activity.showLoading();
                activity.mPresenter.getladderread(activity.ladderReadId, new LadderReadListener(this));
                break;
            case 2:
                if (action == 0) {
                    activity.startActivity(MyQuotationsListActivity.newIntent(activity));
                }
                break;
            default:
                break;
        }
    }
}
