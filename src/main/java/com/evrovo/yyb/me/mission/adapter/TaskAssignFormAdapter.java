/*
 * Builds a table of homework attempts. Each row is one attempt's list of Work items, labelled and
 * coloured by its position, with one inflated cell per item showing its assign and finish points.
 * Cells are appended to the row's container on every bind.
 */
package com.evrovo.yyb.me.mission.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.mission.bean.UserTaskDetailBean;

import java.util.List;

public class TaskAssignFormAdapter extends MRecyclerAdapter<List<UserTaskDetailBean.Work>> {

    public TaskAssignFormAdapter(Context context, List<List<UserTaskDetailBean.Work>> listData) {
        super(context, listData);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, List<UserTaskDetailBean.Work> data) {
        // A non-recyclable holder is not reused for another position, so cells appended to its
        // container never appear under a different row.
        holder.setIsRecyclable(false);
        // Only positions 0 to 3 get a label and colour; later rows keep whatever the layout
        // defines.
        if (position == 0) {
            holder.getTextView(R.id.tv_times).setText("第一次作业");
            holder.getView(R.id.tv_times).setBackgroundColor(Color.parseColor("#FFD346"));
        } else if (position == 1) {
            holder.getTextView(R.id.tv_times).setText("第二次作业");
            holder.getView(R.id.tv_times).setBackgroundColor(Color.parseColor("#FF9625"));
        } else if (position == 2) {
            holder.getTextView(R.id.tv_times).setText("第三次作业");
            holder.getView(R.id.tv_times).setBackgroundColor(Color.parseColor("#FF5F46"));
        } else if (position == 3) {
            holder.getTextView(R.id.tv_times).setText("第四次作业");
            holder.getView(R.id.tv_times).setBackgroundColor(Color.parseColor("#DC346C"));
        }
        LinearLayout container = holder.getLinearLayout(R.id.container);
        for (int i = 0; i < data.size(); i ++) {
            View view = View.inflate(mContext, R.layout.task_assign_form_cell, null);
            TextView tvAddPoint = view.findViewById(R.id.tv_add_point);
            // Zero shows as -, and any other value gets a + prefix, so 5 shows +5.
            tvAddPoint.setText(data.get(i).getAssignPoint() == 0 ? "-" : "+" + data.get(i).getAssignPoint());
            TextView tvFinishAddPoint = view.findViewById(R.id.tv_finish_add_point);
            tvFinishAddPoint.setText(data.get(i).getFinishPoint() == 0 ? "-" : "+" + data.get(i).getFinishPoint());
            // Each cell fills the container's width and wraps its height.
            container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_task_assign_form;
    }
}
