/*
 * Binds one row per day of a check-in plan: a date label, a weekday label and a status badge whose
 * text, color and background come from the plan's status code. The row flagged as today replaces
 * its date with "今天" in larger primary-colored text and hides the weekday. Every row is first
 * reset to the plain style on each bind, because row views are reused.
 */
package com.evrovo.yyb.clazz.student.clock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clock.model.ClockDetailBean;

import java.util.List;

public class ClockTaskDateDetailAdapter extends MRecyclerAdapter<ClockDetailBean.PlansBean> {

    public ClockTaskDateDetailAdapter(Context c, List<ClockDetailBean.PlansBean> mData) {
        super(c, mData);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClockDetailBean.PlansBean bean) {
        TextView tv_clock_status = holder.getTextView(R.id.tv_clock_status);
        TextView tv_date = holder.getTextView(R.id.tv_date);
        TextView tv_week = holder.getTextView(R.id.tv_week);
        if (!TextUtils.isEmpty(bean.getPlanTime())) {
            // Expects planTime as at least three dash-separated parts, year first. The second and
            // third parts become the label, so a value shaped yyyy-MM-dd shows as MM月dd日.
            String[] monthDays = bean.getPlanTime().split("-");
            tv_date.setText(monthDays[1] + "月" + monthDays[2] + "日");
        }
        // Color, size and weekday visibility are restored on every bind, because a reused row may
        // still carry the today styling set below.
        tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
        tv_date.setTextSize(12);
        tv_week.setText(Utils.numberToWeek(bean.getWeekDay() + ""));
        tv_week.setVisibility(View.VISIBLE);
        // Runs after the normal label is set so that today overrides it.
        if (bean.getToday() == 1) {
            tv_date.setText("今天");
            tv_date.setTextSize(14);
            tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
            tv_week.setVisibility(View.GONE);
        }
        // Status -1 is a rest day, 1 is checked in, 2 is a make-up check-in and 3 is not started.
        // Any other code leaves the badge as it was.
        switch (bean.getStatus()){
            case -1:
                tv_clock_status.setText("休息");
                tv_clock_status.setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
                tv_clock_status.setBackgroundResource(R.drawable.clock_task_no_start_bg);
                break;
            case 0:
                // Status 0 reads as waiting to check in on today's row and as missed on any other
                // day, each with its own color and background.
                if(bean.getToday() == 1){
                    tv_clock_status.setText("待打卡");
                    tv_clock_status.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tv_clock_status.setBackgroundResource(R.drawable.clock_task_no_complete_bg);
                }else{
                    tv_clock_status.setText("未打卡");
                    tv_clock_status.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange3));
                    tv_clock_status.setBackgroundResource(R.drawable.clock_task_no_clock_bg);
                }

                break;
            case 1:
                tv_clock_status.setText("已打卡");
                tv_clock_status.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                tv_clock_status.setBackgroundResource(R.drawable.clock_task_complete_bg);
                break;
            case 2:
                tv_clock_status.setText("去补卡");
                tv_clock_status.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tv_clock_status.setBackgroundResource(R.drawable.clock_task_buka_bg);
                break;
            case 3:
                tv_clock_status.setText("未开始");
                tv_clock_status.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
                tv_clock_status.setBackgroundResource(R.drawable.clock_task_no_start_bg);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.clock_task_date_detail_item;
    }

}
