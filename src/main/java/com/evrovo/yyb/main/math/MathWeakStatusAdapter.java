/*
 * Binds each mastery counter, showing its count with a unit word under its series name.
 */
package com.evrovo.yyb.main.math;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.math.model.MathCategoryItem;

import java.util.List;

/**
 * description:状态
 */
public class MathWeakStatusAdapter extends MRecyclerAdapter<MathCategoryItem> {

    public MathWeakStatusAdapter(Context context, List<MathCategoryItem> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MathCategoryItem categoryItem) {

        // Position 0 holds the wrong-question count that the activity adds first, so 5 shows as
        // "5道"; any other position shows 5 as "5个".
        if (position==0){
            holder.getTextView(R.id.tv_count).setText(categoryItem.getCount() + "道");
        }else {
            holder.getTextView(R.id.tv_count).setText(categoryItem.getCount() + "个");
        }
        holder.getTextView(R.id.tv_name).setText(categoryItem.getSeriesName());
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.math_weak_status_item;
    }


}
