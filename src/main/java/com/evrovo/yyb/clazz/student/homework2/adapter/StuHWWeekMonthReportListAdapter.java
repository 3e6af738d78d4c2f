/*
 * Binds report list rows, one per weekly or monthly report. Each row shows the name, a new badge,
 * viewed status with a red dot, the date, the completion rate compared with last week, the
 * question count with its correct rate, the time used and an optional mine-clearance area. Only
 * the mine-clearance area is clickable; it reports code 1 with the row position to the shared
 * OnBaseRecyclerViewChildClick.
 */
package com.evrovo.yyb.clazz.student.homework2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeworkReportInfo;

import java.util.List;

/**
 * 学生布置作业 周/月报告列表Adapter
 */
public class StuHWWeekMonthReportListAdapter extends MRecyclerAdapter<MHWHomeworkReportInfo> {
    /**
     * May be null; the only listener checks it before calling.
     */
    private OnBaseRecyclerViewChildClick mChildClick;

    public StuHWWeekMonthReportListAdapter(Context context, List<MHWHomeworkReportInfo> data, OnBaseRecyclerViewChildClick childClick) {
        super(context, data);
        mChildClick = childClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_stu_hw_week_month_report_list;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final MHWHomeworkReportInfo itemData) {
        TextView nameTv = holder.getTextView(R.id.name_tv);
        TextViewUtils.setText(nameTv, itemData.getName());

        ImageView newIv = holder.getImageView(R.id.new_iv);
        ViewUtils.setVisibility(newIv, "1".equals(itemData.getHavNew()) ? View.VISIBLE : View.GONE);

        TextView statusTv = holder.getTextView(R.id.status_tv);
        // A seeStatus of 1 counts as viewed: the status text is disabled and the red dot is
        // hidden. Any other value shows the unviewed text and the dot.
        statusTv.setEnabled(itemData.getSeeStatus() != 1);
        TextViewUtils.setText(statusTv, itemData.getSeeStatus() == 1 ? "已查看" : "未查看");
        ViewUtils.setVisibility(holder.getView(R.id.report_red_dot_view), itemData.getSeeStatus() == 1 ? View.GONE : View.VISIBLE);

        TextView timeTv = holder.getTextView(R.id.time_tv);
        TextViewUtils.setText(timeTv, itemData.getDateStr());

        TextView reportCompletionRateTv = holder.getTextView(R.id.report_completion_rate_tv);
        // A zero contrast shows the flat wording. Otherwise the arrow follows the sign and the
        // magnitude is shown in red; for example, rate 80 and contrast -5 give "80%", "↓" and then
        // a red "5%".
        if (itemData.getFinishContrast() == 0) {
            TextViewUtils.setTextFromHtml(reportCompletionRateTv, String.format("完成率 %s→较上周保持持平", itemData.getFinishRate() + "%"));
        } else {
            TextViewUtils.setTextFromHtml(reportCompletionRateTv, String.format("完成率 %s→较上周%s<font color='#FE3B14'>%s</font>",
                            itemData.getFinishRate() + "%", itemData.getFinishContrast() < 0 ? "↓" : "↑", Math.abs(itemData.getFinishContrast()) + "%"));
        }

        TextView reportQuestionNumTv = holder.getTextView(R.id.report_question_num_tv);
        // The line is hidden when tfRate is zero or below, but its text is still filled in below.
        ViewUtils.setVisibility(reportQuestionNumTv, itemData.getTfRate() > 0 ? View.VISIBLE : View.GONE);
        // The class comparison is added only for a positive tfRateContrast; zero or a negative
        // value shows the correct rate alone.
        if (itemData.getTfRateContrast() > 0) {
            TextViewUtils.setTextFromHtml(reportQuestionNumTv, String.format("题量 %d题(正确率 <font color='#FE3B14'>%s</font> 超过班级%s人)",
                            itemData.getQuestionNum(), itemData.getTfRate() + "%", itemData.getTfRateContrast() + "%"));
        } else {
            TextViewUtils.setTextFromHtml(reportQuestionNumTv, String.format("题量 %d题(正确率 <font color='#FE3B14'>%s</font>)", itemData.getQuestionNum(), itemData.getTfRate() + "%"));
        }


        TextView reportCostTimeTv = holder.getTextView(R.id.report_cost_time_tv);
        // Integer division drops the leftover seconds, so 119 seconds shows as 1 minute and
        // anything under 60 shows as 0.
        TextViewUtils.setText(reportCostTimeTv, String.format("用时 %d分钟", itemData.getCostSecond() / 60));

        ConstraintLayout mineClearanceLayout = holder.itemView.findViewById(R.id.mine_clearance_layout);
        // TextUtils.isEmpty treats null and "" as empty, and in both cases the whole area is
        // hidden.
        ViewUtils.setVisibility(mineClearanceLayout, !TextUtils.isEmpty(itemData.getMineVal()) ? View.VISIBLE : View.GONE);
        /** 排雷状态 **/
        if (!TextUtils.isEmpty(itemData.getMineVal())) {
            ImageView mineClearanceIv = holder.getImageView(R.id.mine_clearance_iv);
            // "0" selects the first icon, the blue text and the first label; any other non-empty
            // value selects the gray alternatives.
            mineClearanceIv.setImageResource("0".equals(itemData.getMineVal()) ? R.drawable.word_mine_sm_icon : R.drawable.word_mine_un_sm_icon);

            TextView mineClearanceStatusTv = holder.getTextView(R.id.mine_clearance_status_tv);
            mineClearanceStatusTv.setTextColor("0".equals(itemData.getMineVal()) ? ContextCompat.getColor(mContext, R.color.textBule) : ContextCompat.getColor(mContext, R.color.textGray));
            TextView mineClearanceRedDotView = holder.getTextView(R.id.mine_clearance_status_tv);
            TextViewUtils.setText(mineClearanceRedDotView, "0".equals(itemData.getMineVal()) ? "待排雷" : "已排雷");
            // The listener is attached only while the area is visible, and reports code 1.
            mineClearanceLayout.setOnClickListener(v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 1);
                }
            });
        }
    }
}
