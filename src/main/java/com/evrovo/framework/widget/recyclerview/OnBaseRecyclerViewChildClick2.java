package com.evrovo.framework.widget.recyclerview;

/**
 * Like OnBaseRecyclerViewChildClick, with any extra values the row passes along.
 */
public interface OnBaseRecyclerViewChildClick2 {
    void childClick(int position, int action, Object... params);
}
