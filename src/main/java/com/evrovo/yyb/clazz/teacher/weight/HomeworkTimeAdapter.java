/*
 * A RecyclerView adapter that shows each SpinnerItem's title in the homework_time_item layout. It
 * supplies the dropdown choices for HomeworkTimeDialog, which reads an item's id back through
 * getItem when a row is tapped.
 */
package com.evrovo.yyb.clazz.teacher.weight;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;

import java.util.List;

public class HomeworkTimeAdapter extends MRecyclerAdapter<SpinnerItem> {

    public HomeworkTimeAdapter(Context mContext, List<SpinnerItem> dataList) {
        super(mContext, dataList);
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.homework_time_item;
    }

    @Override
    public void bindData(RecyclerViewHolder viewHolder, int position, SpinnerItem item) {
        viewHolder.getTextView(R.id.tv_title).setText(item.getTitle());
    }
}
