/*
 * Renders a class's homework completion report as a list of mixed rows, where each StuHomeworkItem
 * carries its own view type. getItemViewType passes that type to the base adapter, and
 * getItemLayoutId maps it to a layout. bindData fills text only for header rows (type 5) and
 * student rows (type 14), and only sets a background for type 15.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;

import java.util.List;

public class ClazzCompleleDetailAdapter extends MRecyclerAdapter<StuHomeworkItem> {
    public ClazzCompleleDetailAdapter(Context context, List<StuHomeworkItem> datas) {
        super(context, datas);
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the base class decides the type; otherwise the type comes from the
        // item itself.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, StuHomeworkItem stuHomeworkItem) {

        // Types with no case here (10, 16, -1 and any other value) get their layout inflated but
        // no data bound.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 5:
                holder.getTextView(R.id.tv_clazz_name).setText(stuHomeworkItem.getHomeworkListItem().getClazzName());
                // The homework name is written into the view whose id is tv_homework_date.
                holder.getTextView(R.id.tv_homework_date).setText(stuHomeworkItem.getHomeworkListItem().getName());
                break;
            case 14:
                // Status "0" shows the student as not completed with placeholder rate and time,
                // and "1" shows rate and time. Any other value, including null, shows the same
                // data with a makeup-submission tag on the name. The constant-first equals calls
                // keep a null status from throwing.
                if ("0".equals(stuHomeworkItem.getHonorListDetailItem().getStatus())) {
                    holder.getTextView(R.id.tv_name).setText(stuHomeworkItem.getHonorListDetailItem().getStudentName());
                    holder.getTextView(R.id.tv_rightPercent).setText("未完成");
                    holder.getTextView(R.id.tv_cost_time).setText("--");
                } else if ("1".equals(stuHomeworkItem.getHonorListDetailItem().getStatus())) {
                    holder.getTextView(R.id.tv_name).setText(stuHomeworkItem.getHonorListDetailItem().getStudentName());
                    holder.getTextView(R.id.tv_rightPercent).setText(stuHomeworkItem.getHonorListDetailItem().getTfRate());
                    holder.getTextView(R.id.tv_cost_time).setText(Utils.getTimeStr(stuHomeworkItem.getHonorListDetailItem().getCostSecond()));
                } else {
                    holder.getTextView(R.id.tv_name).setText(stuHomeworkItem.getHonorListDetailItem().getStudentName() + "(补交)");
                    holder.getTextView(R.id.tv_rightPercent).setText(stuHomeworkItem.getHonorListDetailItem().getTfRate());
                    holder.getTextView(R.id.tv_cost_time).setText(Utils.getTimeStr(stuHomeworkItem.getHonorListDetailItem().getCostSecond()));
                }
                // Stripes alternate by adapter position, for example position 4 white and position
                // 5 windowBg. Header and other rows count toward the position, so the stripe
                // pattern depends on where the student rows start.
                holder.getView(R.id.ll_bg).setBackgroundResource(position % 2 == 0 ? R.color.white : R.color.windowBg);
                break;
            case 15:
                // Type 15 shares the student row layout but only its background is set; none of
                // its text views are written here.
                holder.getView(R.id.ll_bg).setBackgroundResource(R.color.windowBg);
                break;

        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 5:
                return R.layout.clazz_complete_detail_head_item;
            case 10:
                return R.layout.stu_homework_model_bottom_item;
            case 14:
            // Types 14 and 15 share one layout, which is why type 15 can find ll_bg.
            case 15:
                return R.layout.homework_report_stu_detail_item;
            case 16:
                return R.layout.stu_homework_model_top_item;
            case -1:
                return R.layout.list_segment_item;

            default:
                return R.layout.list_horizontal_line_item;
        }
    }

}
