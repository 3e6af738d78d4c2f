/*
 * Fills one report row per student with the name, the finished/total counts for the mr and kf
 * groups and the average accuracy. Row backgrounds alternate by position.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeoworkReportItem;

import java.util.List;

/**
 * 学生的假期作业报告列表
 */

public class CheckHolidayHomeworkReportAdapter extends MRecyclerAdapter<CheckHolidayHomeoworkReportItem> {
    public CheckHolidayHomeworkReportAdapter(Context context, List<CheckHolidayHomeoworkReportItem> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder viewHolder, int position, CheckHolidayHomeoworkReportItem item) {

        // Even positions get white and odd positions the progress color, so rows 0, 2 and 4 are
        // white and rows 1 and 3 are tinted. Both branches set a background, so a recycled row
        // never keeps the wrong one.
        if(position%2 == 0){
            viewHolder.getView(R.id.report_box).setBackgroundResource(R.color.white);
        }else {
            viewHolder.getView(R.id.report_box).setBackgroundResource(R.color.holiday_complete_progress_color);
        }

        viewHolder.getTextView(R.id.name_tv).setText(item.getStudentName());
        // Shown as finished over total, so 3 finished out of 5 displays as 3/5.
        viewHolder.getTextView(R.id.num_tv).setText(item.getMrFinishCount()+"/"+item.getMrCount());
        viewHolder.getTextView(R.id.kf_num_tv).setText(item.getKfFinishCount()+"/"+item.getKfCount());
        // A null or empty rate shows a dash placeholder. Otherwise a percent sign is appended, so
        // a rate of 85 displays as 85%.
        if(TextUtils.isEmpty(item.getAvgTfRate())){
            viewHolder.getTextView(R.id.accuracy_tv).setText("--");
        }else {
            viewHolder.getTextView(R.id.accuracy_tv).setText(item.getAvgTfRate()+"%");
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.check_homework_report_item;
    }
}
