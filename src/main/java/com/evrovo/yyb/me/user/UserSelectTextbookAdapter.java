/*
 * Recycler adapter that lists DicItem labels and highlights the row at selectPosition by marking
 * its text view selected.
 */
package com.evrovo.yyb.me.user;

import android.content.Context;

import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 用户选择教材版本适配器
 */

public class UserSelectTextbookAdapter extends MRecyclerAdapter<DicItem> {

    /**
     * -1 highlights no row, because no bound position equals it.
     */
    private int selectPosition = -1;

    public void setNewData(List<DicItem> data) {
        // A null list is ignored and the current data stays in place; otherwise the whole list is
        // swapped and redrawn.
        if (data != null) {
            this.mData = data;
            notifyDataSetChanged();
        }
    }

    public UserSelectTextbookAdapter(Context context, List<DicItem> dataItem) {
        super(context, dataItem);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_select_textbook_version;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, DicItem item) {
        holder.setText(R.id.tv_textbook, item.getLabel());
        holder.getTextView(R.id.tv_textbook).setSelected(position == selectPosition);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        // This only stores the index, so the caller must trigger a redraw for the highlight to
        // move.
        this.selectPosition = selectPosition;
    }
}
