/*
 * Builds a two-level list in which each unit row shows its name and holds a nested
 * UnitReviewListDetailsAdapter for its items. Taps in the nested list arrive as (childPosition,
 * clickType) and are passed up with the unit's position added, so one listener gets unit, item and
 * click code together.
 */
package com.evrovo.book.newspeech.adapter;

import android.content.Context;

import com.evrovo.book.R;
import com.evrovo.book.newspeech.bean.UnitReviewListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class UnitReviewListAdapter extends MRecyclerAdapter<UnitReviewListBean> {

    /**
     * This type is the three-argument interface declared below, not the framework's two-argument
     * one.
     */
    private final OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public UnitReviewListAdapter(Context context, List<UnitReviewListBean> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, list);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.unit_review_list_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, UnitReviewListBean item) {
        holder.getTextView(R.id.tv_title).setText(item.getName());
        // A new child adapter is set on every bind, because the holder may be reused for a unit
        // with a different item list.
        holder.getMRecyclerView(R.id.recyclerview).setAdapter(new UnitReviewListDetailsAdapter(mContext, item.getList(), (int childPosition, int clickType) -> {
            onBaseRecyclerViewChildClick.childClick(position, childPosition, clickType);
        }));
    }

    /**
     * Reports a tap as the unit position, the item position inside that unit and the child's click
     * code, which is 0 or 1 from UnitReviewListDetailsAdapter.
     */
    public interface OnBaseRecyclerViewChildClick {
        void childClick(int position, int childPosition, int clickType);
    }

}
