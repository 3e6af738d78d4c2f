/*
 * Binds the article rows of a bottom reading list. Selected items get the highlight colour, and in
 * type 1 each title is prefixed with its position number.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;

import java.util.List;

public class BottomSyncReadAdapter extends MRecyclerAdapter<LadderArticleListBean> {

    /**
     * Only the value 1 turns on numbered titles. Any other value shows the bare name.
     */
    private int type;

    public BottomSyncReadAdapter(Context mContext, List<LadderArticleListBean> arrayList, int type) {
        super(mContext, arrayList);
        this.type = type;
    }


    @Override
    public void bindData(RecyclerViewHolder holder, int i, LadderArticleListBean item) {

        // Selection is read from each item's isSelect flag, so the owner must update the items and
        // rebind for the highlight to move.
        if (item.isSelect()) {
            holder.getTextView(R.id.tv_title).setTextColor(ContextCompat.getColor(mContext, R.color.green10));
        } else {
            holder.getTextView(R.id.tv_title).setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
        }


        if (type == 1) {
            // Positions above 99 are printed as they are, and the others get a leading "0". Row 0
            // shows "01" followed by three spaces and the name.
            if (i + 1 > 99) {
                holder.getTextView(R.id.tv_title).setText((i + 1) + "   " + item.getName());
            } else {
                holder.getTextView(R.id.tv_title).setText("0" + (i + 1) + "   " + item.getName());
            }
        } else {
            holder.getTextView(R.id.tv_title).setText(item.getName());
        }


    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.sync_read_bottom_item;
    }


}
