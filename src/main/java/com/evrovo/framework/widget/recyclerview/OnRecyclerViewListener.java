package com.evrovo.framework.widget.recyclerview;

/**
 * Page events of FullScreenLayoutManager.
 */
public interface OnRecyclerViewListener {
    /**
     * The first page has been laid out.
     */
    void onInitComplete();

    /**
     * The page at position left the screen; isNext is true when the list moved forward.
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * The page at position settled on the screen; isBottom is true when it is the last one.
     */
    void onPageSelected(int position, boolean isBottom);
}
