/*
 * Lists a day's check-in items as numbered titles, choosing one of two row layouts from each
 * item's own view type. The type returned by getItemViewType feeds getItemLayoutId, and bindData
 * switches on the same field to fill the matching views.
 */
package com.evrovo.yyb.clazz.student.clock.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clock.model.ClockDetailBean;

import java.util.List;

public class ClockTaskDetailAdapter
        extends MRecyclerAdapter<ClockDetailBean.DetailsBean> {

    public ClockTaskDetailAdapter(Context c, List<ClockDetailBean.DetailsBean> mData) {
        super(c, mData);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the data fall back to the base adapter's type instead of indexing
        // mData.
        if (position < 0 || mData.size() <= position) {
            return super.getItemViewType(position);
        }

        return this.mData.get(position).getItemViewType();
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClockDetailBean.DetailsBean bean) {
        holder.getView(R.id.view_line).setVisibility(View.GONE);
        switch (bean.getItemViewType()){
            case 0:
                TextView tv_today_article = holder.getTextView(R.id.tv_today_article);
                // Numbering starts at one, so position 0 shows as "1.title".
                tv_today_article.setText((position+1)+"."+bean.getTitle());
                TextView tv_titleType = holder.getTextView(R.id.tv_titleType);
                tv_titleType.setText(bean.getType());
                break;
            case 1:
                TextView tv_today_read = holder.getTextView(R.id.tv_today_read);
                tv_today_read.setText((position+1)+"."+bean.getTitle());
                break;
        }
    }


    @Override
    public int getItemLayoutId(int viewType) {
        // Type 0 uses the second-item layout, which has a type label; any other type uses the
        // first-item layout.
        if (viewType == 0) {
            return R.layout.clock_task_detail_second_item;
        } else {
            return R.layout.clock_task_detail_first_item;
        }
    }

}
