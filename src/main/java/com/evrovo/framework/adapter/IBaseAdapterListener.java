/*
 * Callback for a click on a child item, given by its position and sub-position.
 */
package com.evrovo.framework.adapter;

public interface IBaseAdapterListener {
    void childClick(int position, int subPosition);
}
