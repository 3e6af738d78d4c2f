/*
 * Renders a flat, mixed list of MistakeRecyclerViewListItem rows, where each item's own
 * itemViewType decides both the layout and whether any data is bound. getItemViewType reads the
 * type from the item and getItemLayoutId maps it to a layout. bindData fills only type 1 rows,
 * using the item's MistakesUnitItem, and the other types show their layout as inflated.
 */
package com.evrovo.yyb.book.mistakes.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.mistakes.adapter.bean.MistakeRecyclerViewListItem;

import java.util.List;

/**
 * 错题巩固adapter
 */

public class MistakeRecyclerViewListAdapter extends MRecyclerAdapter<MistakeRecyclerViewListItem> {

    public MistakeRecyclerViewListAdapter(Context context, List<MistakeRecyclerViewListItem> list) {
        super(context, list);

    }


    @Override
    public int getItemViewType(int position) {

        // With an empty list the base class decides the type. Otherwise the item at that position
        // supplies it, so every item needs its view type set before it is shown.
        if (mData.size() > 0)
            return mData.get(position).getItemViewType();
        else
            return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MistakeRecyclerViewListItem item) {

        // Only type 1 rows carry unit data; rows of any other type get nothing bound here.
        if (getItemViewType(position) == 1) {

            if (holder == null || holder.getView(R.id.simple_list) == null)
                return;

            // Here item.getType(), not the view type, picks the style. A value of 1 gives margins
            // and the bordered white box, and anything else gives a plain white background at
            // least FitUtils.getRealSize(50) tall.
            if (item.getType() == 1) {
                FitUtils.setMargin(holder.getView(R.id.simple_list), 10, 5, 10, 5);
                holder.getView(R.id.simple_list).setBackgroundResource(R.drawable.box_x2_white);
            } else {
                holder.getView(R.id.simple_list).setBackgroundResource(R.color.white);
                holder.getView(R.id.simple_list).setMinimumHeight(FitUtils.getRealSize(50));
            }

            holder.getView(R.id.task_pb).setVisibility(View.GONE);
            holder.getImageView(R.id.task_action_btn).setImageResource(R.drawable.icon_next_gray);
            // Name and count come from the nested MistakesUnitItem, so a type 1 row must have one
            // set. A count of 3 shows 共3题.
            holder.getTextView(R.id.task_name_tv).setText(item.getMistakesUnitItems().getName());
            holder.getTextView(R.id.task_status_tv).setText("共" + item.getMistakesUnitItems().getCount() + "题");
        }


    }

    @Override
    public int getItemLayoutId(int viewType) {
        // View types -3, -4, -1, 0 and 1 each map to their own layout. Any other value, such as
        // -2, falls through to the horizontal line layout.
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
                return R.layout.item_module_download;
        }

        return R.layout.list_horizontal_line_item;
    }
}
