/*
 * Shows a plain list of strings, each bound as the title text of one row from the info-detail item
 * layout.
 */
package com.evrovo.yyb.clazz.student.clock.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class ClockTaskInfoDetailAdapter extends MRecyclerAdapter<String> {

    public ClockTaskInfoDetailAdapter(Context c, List<String> mData) {
        super(c, mData);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String content) {
        // Each string is set as-is, with no trimming, numbering or formatting.
        TextView tv_title =  holder.getTextView(R.id.tv_title);
        tv_title.setText(content);
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.clock_task_info_detail_item;
    }

}
