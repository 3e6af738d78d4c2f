/*
 * Binds each clock-in task report into one row: title, status label, class name, publish time,
 * content and progress.
 */
package com.evrovo.yyb.clazz.teacher.clockin.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportInfoBean;

import java.util.List;

/**
 *
 * 打卡报告列表
 *
 */
public class ClockinReportAdapter extends MRecyclerAdapter<ClockinReportInfoBean> {

    public ClockinReportAdapter(Context context, List<ClockinReportInfoBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_clockin_report;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClockinReportInfoBean item) {
        holder.setText(R.id.task_title_textview, item.getName());
        holder.setText(R.id.task_status_textview, item.getStatusLabel());
        holder.setText(R.id.class_textview, item.getClazzName());
        // createDate is shown as received, with 发布 appended and no reformatting.
        holder.setText(R.id.publish_time_textview, item.getCreateDate() + "发布");
        holder.setText(R.id.task_content_textview, item.getContent());
        // Progress is filled into the clockin_progress resource with reportDay as the first
        // argument and planDay as the second, so the resource placeholders must follow that order.
        holder.setText(R.id.progress_textview, mContext.getString(R.string.clockin_progress, item.getReportDay(), item.getPlanDay()));
    }
}
