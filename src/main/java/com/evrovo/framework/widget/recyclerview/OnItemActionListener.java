package com.evrovo.framework.widget.recyclerview;

/**
 * An action on a list row: the row position and the action's id.
 */
public interface OnItemActionListener {
    void onItemAction(int position, int actionId);
}
