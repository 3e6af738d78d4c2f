/*
 * Binds one progress circle per day of a clock-in plan. A day flagged as today shows the
 * completed-over-total count on the primary colour, with a today label. Any other day shows its
 * planned date and weekday, and its circle is styled by status as not started, in progress with a
 * percentage, or rest.
 */
package com.evrovo.yyb.clazz.teacher.clockin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.PercentCircleView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinPlanBean;

import java.util.List;

/***
 * 打卡状态Adapter
 */
public class ClockinStatusAdapter extends MRecyclerAdapter<ClockinPlanBean> {
    public ClockinStatusAdapter(Context context, List<ClockinPlanBean> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClockinPlanBean bean) {
        PercentCircleView progressView = holder.itemView.findViewById(R.id.progress_view);
        View dateTextView = holder.getTextView(R.id.date_textview);
        View todayTextView = holder.getTextView(R.id.today_textview);
        // The today branch ignores status and never calls setProgress; it only sets the circle
        // text.
        if (bean.getToday() == 1) {
            progressView.setBgColor(mContext.getResources().getColor(R.color.colorPrimary));
            progressView.setTextColor(mContext.getResources().getColor(R.color.white));
            if (dateTextView.getVisibility() != View.GONE) {
                dateTextView.setVisibility(View.GONE);
            }
            if (todayTextView.getVisibility() != View.VISIBLE) {
                todayTextView.setVisibility(View.VISIBLE);
            }
            progressView.setCircleText(bean.getCustomCount() + "/" + bean.getSumCount());
        } else {
            if (dateTextView.getVisibility() != View.VISIBLE) {
                dateTextView.setVisibility(View.VISIBLE);
            }
            if (todayTextView.getVisibility() != View.GONE) {
                todayTextView.setVisibility(View.GONE);
            }

            String[] datAry = null;
            // planTime is split on hyphens, and the second and third parts fill the plan_time
            // string, so a value of a-b-c yields b and c. An empty value, or one with fewer than
            // three parts, falls back to XX for both.
            if (!TextUtils.isEmpty(bean.getPlanTime())) {
                datAry = bean.getPlanTime().split("-");
            }
            if (datAry == null || datAry.length < 3) {
                holder.getTextView(R.id.date_textview).setText(mContext.getString(R.string.plan_time,
                        "XX",
                        "XX",
                        TimeUtils.getWeekStr(bean.getWeekDay(), TimeUtils.WEEK_FORMAT_02)
                ));
            } else {
                holder.getTextView(R.id.date_textview).setText(mContext.getString(R.string.plan_time,
                        datAry[1],
                        datAry[2],
                        TimeUtils.getWeekStr(bean.getWeekDay(), TimeUtils.WEEK_FORMAT_02)
                ));
            }
            switch (bean.getStatus()) {
                case 0: // 未开始
                    progressView.setBgColor(mContext.getResources().getColor(R.color.windowBg));
                    progressView.setTextColor(mContext.getResources().getColor(R.color.colorBack));
                    progressView.setCircleText("未开始");
                    break;
                case 1: // 已开始
                    progressView.setBgColor(Color.parseColor("#F2FCE8"));
                    progressView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    // The float cast stops the division from truncating to zero. For example, 3
                    // done out of 4 gives 0.75 * 100 = 75, and 2 out of 3 gives 66.67, which the
                    // int cast cuts to 66. The text keeps the raw counts, here 3/4.
                    progressView.setProgress((int) (bean.getCustomCount() / (float) bean.getSumCount() * 100), (bean.getCustomCount() + "/" + bean.getSumCount()));
                    break;
                // Any status other than 0 or 1 falls into this branch, so an unknown value is
                // drawn as a rest day.
                default: // 休息
                    progressView.setBgColor(mContext.getResources().getColor(R.color.gray5));
                    progressView.setTextColor(mContext.getResources().getColor(R.color.white));
                    progressView.setCircleText("休息");
                    break;
            }


        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_clockin_status;
    }
}
