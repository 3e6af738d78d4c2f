package com.evrovo.framework.widget.recyclerview;

/**
 * Tap on a child view of a list row: the row position and a code the adapter picks for the child
 * (a view id, an action or a sub-position).
 */
public interface OnBaseRecyclerViewChildClick {
    void childClick(int position, int viewType);
}
