/*
 * Binds a list of student entries for a holiday homework's completion details, showing only each
 * student's name in a single-layout row.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkCompletePeopleItem;

import java.util.List;

/**
 *
 * 查看假期作业完成详情
 *
 */

public class CheckHolidayHomeworkCompleteStatusAdapter extends RecyclerAdapter<CheckHolidayHomeworkCompletePeopleItem>{
    /**
     * The list is raw-typed, so the compiler does not check that its elements are
     * CheckHolidayHomeworkCompletePeopleItem instances.
     */
    public CheckHolidayHomeworkCompleteStatusAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, CheckHolidayHomeworkCompletePeopleItem item) {
        // The student name goes into the view with id tv_clazz_name, and the row shows nothing
        // else.
        holder.getTextView(R.id.tv_clazz_name).setText(item.getStudentName());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_check_holiday_homework_complete_status;
    }

}
