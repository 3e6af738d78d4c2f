package com.evrovo.yyb.book.mistakes.adapter;

import android.view.View;

/**
 * Click on a module row inside one book block of the mistakes list: the row's position in its
 * block's adapter and the block's position.
 */
public interface OnItemClickListeners {
    void onItemClick(View itemView, int childPosition, int parentPosition);
}
