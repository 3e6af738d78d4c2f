package com.evrovo.framework.widget.recyclerview;

/**
 * Events of MRecyclerView: pull to refresh, load the next page, and a tap on the tip row
 * (loading, empty, error or no network).
 */
public interface OnMRecyclerViewListener {
    void onRefresh();

    void onLoadMore();

    void tipsClick(MRecyclerTipsItem item);
}
