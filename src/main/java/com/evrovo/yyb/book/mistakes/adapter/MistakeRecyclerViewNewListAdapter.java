/*
 * Shows one card per textbook, and each card holds its own nested list of units built with
 * MistakeItemViewAdapter. A tap on a unit reaches the callback given to the constructor as two
 * values, the outer row position and the inner unit position, so the caller can find both the book
 * and the chapter. View types come from each item and map to layouts as in
 * MistakeRecyclerViewListAdapter, except that type 1 uses item_mistakes_list.
 */
package com.evrovo.yyb.book.mistakes.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.book.mistakes.bean.MistakesUnitItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.mistakes.adapter.bean.MistakeRecyclerViewListItem;

import java.util.List;

/**
 * 错题巩固新版adapter
 */

public class MistakeRecyclerViewNewListAdapter extends MRecyclerAdapter<MistakeRecyclerViewListItem> {

    /**
     * Receives (book position, unit position) pairs from the nested lists. It is stored as given
     * and called on each unit tap.
     */
    private OnBaseRecyclerViewChildClick onChildClick;

    public MistakeRecyclerViewNewListAdapter(Context context, List<MistakeRecyclerViewListItem> list,OnBaseRecyclerViewChildClick onChildClick) {
        super(context, list);
        this.onChildClick = onChildClick;
    }


    @Override
    public int getItemViewType(int position) {

        if (mData.size() > 0)
            return mData.get(position).getItemViewType();
        else
            return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, MistakeRecyclerViewListItem item) {

        // Only type 1 (textbook) rows are bound; the other types keep their inflated layout.
        switch (getItemViewType(position)) {
            //课本
            case 1:
                holder.getTextView(R.id.tv_book_name).setText(item.getMistakesNewUnitItems().getBookName());

                // A new inner adapter is built on every bind from the book's getChepList(), and it
                // replaces whatever the nested recycler view held before.
                MRecyclerAdapter<MistakesUnitItem> unitAdapter = new MistakeItemViewAdapter(mContext, item.getMistakesNewUnitItems().getChepList());
                unitAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position1) {
                        // position is the outer row, captured as a final parameter when the
                        // listener is created. position1 is the tapped row inside that book's
                        // list.
                        onChildClick.childClick(position,position1);
                    }
                });
                holder.getMRecyclerView(R.id.recyclerview).setAdapter(unitAdapter);
                break;
        }


    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case -3:
                return R.layout.list_round_top_item;
            case -4:
                return R.layout.list_round_bottom_item;
            case -1:
                return R.layout.list_segment_item;
            case 0:
                return R.layout.module_list_item;
            case 1:
                return R.layout.item_mistakes_list;
        }

        return R.layout.list_horizontal_line_item;
    }
}
