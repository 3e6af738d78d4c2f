package com.evrovo.framework.widget.recyclerview;

/**
 * Tap on a view of a list row: the row position and the id of the tapped view.
 */
public interface ItemClickListener {
    void onItemClick(int position, int viewId);
}
