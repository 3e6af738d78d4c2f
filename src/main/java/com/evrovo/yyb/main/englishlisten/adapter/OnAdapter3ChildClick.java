/*
 * An adapter interface: implementers write only onChildClick, and the inherited childClick hands
 * it the row position and its second argument unchanged.
 */
package com.evrovo.yyb.main.englishlisten.adapter;

import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

/**
 * 热门播客列表子控件点击：childClick转给onChildClick
 */
public interface OnAdapter3ChildClick extends OnBaseRecyclerViewChildClick {

    void onChildClick(int position, int childPosition);

    @Override
    default void childClick(int position, int viewType) {
        // The value named viewType here arrives as childPosition, so both must mean the same thing
        // to the caller.
        onChildClick(position, viewType);
    }
}
