/*
 * Binds MistakesUnitItem rows into the item_module_download layout, showing each unit's name and
 * its question count, and styles the row container by the item's type.
 * MistakeRecyclerViewNewListAdapter uses it as the inner list inside each textbook card.
 */
package com.evrovo.yyb.book.mistakes.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.book.mistakes.bean.MistakesUnitItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 错题巩固二级列表
 */

public class MistakeItemViewAdapter extends MRecyclerAdapter<MistakesUnitItem> {

    public MistakeItemViewAdapter(Context context, List<MistakesUnitItem> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MistakesUnitItem item) {

        // Returns early when the holder or its simple_list container is missing, so that row is
        // left unbound.
        if (holder == null || holder.getView(R.id.simple_list) == null)
            return;

        // Type 1 gets a card-style row with margins of 10, 5, 10, 5 applied through FitUtils and
        // no minimum height. Any other type is reset to a flush white row at least
        // FitUtils.getRealSize(50) tall. Both branches set margin, background and minimum height,
        // so a recycled view does not keep the previous row's look.
        if (item.getType() == 1) {
            FitUtils.setMargin(holder.getView(R.id.simple_list), 10, 5, 10, 5);
            holder.getView(R.id.simple_list).setBackgroundResource(R.drawable.box_x2_white);
            holder.getView(R.id.simple_list).setMinimumHeight(0);
        } else {
            FitUtils.setMargin(holder.getView(R.id.simple_list), 0, 0, 0, 0);
            holder.getView(R.id.simple_list).setBackgroundResource(R.color.white);
            holder.getView(R.id.simple_list).setMinimumHeight(FitUtils.getRealSize(50));
        }

        // The progress bar and arrow icon of the shared download layout are fixed here. The status
        // text reads 共N题, so a count of 12 shows 共12题.
        holder.getView(R.id.task_pb).setVisibility(View.GONE);
        holder.getImageView(R.id.task_action_btn).setImageResource(R.drawable.icon_next_gray);
        holder.getTextView(R.id.task_name_tv).setText(item.getName());
        holder.getTextView(R.id.task_status_tv).setText("共" + item.getCount() + "题");
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_module_download;
    }
}
