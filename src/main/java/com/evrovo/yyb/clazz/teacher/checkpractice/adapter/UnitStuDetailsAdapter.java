/*
 * Fills a list of students' results for a synchronous practice, with row 0 kept as a header.
 * getItemViewType splits the header from student rows, getItemLayoutId inflates one shared layout
 * for both, and bindData fills student rows from the bean while leaving the header as the layout
 * defines it. Text, colors, visibility and background are set on every student path, so recycled
 * rows never keep an earlier student's state.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.UserSemesterDataBean;

import java.util.List;

/**
 * 同步练习学生完成情况明细
 */
public class UnitStuDetailsAdapter extends MRecyclerAdapter<UserSemesterDataBean.ListBean> {

    public UnitStuDetailsAdapter(Context context, List<UserSemesterDataBean.ListBean> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 (the header) gets a view type of its own, so it is never bound to a recycled
        // student row, nor a student to the header's view.
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemLayoutId(int index) {
        // Header and student rows share this layout; they differ only in that the header's bind
        // stops before writing anything.
        return R.layout.sync_stu_exercise_details_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, UserSemesterDataBean.ListBean content) {
        View item = holder.getView(R.id.ll_container);
        TextView tvName = holder.getTextView(R.id.tv_name);
        TextView tvStar = holder.getTextView(R.id.tv_star);
        TextView tvRightAvg = holder.getTextView(R.id.tv_right_avg);
        TextView tvCostTime = holder.getTextView(R.id.tv_cost_time);
        TextView tvRevisionTf = holder.getTextView(R.id.tv_revision_tf);
        ImageView ivNext = holder.getImageView(R.id.iv_next);

        // The header's bean is ignored, so its labels come from the layout, and it also skips the
        // background choice below.
        if (position == 0) {
            return;
        }

        // Typeface and gray are reapplied to every column before the branch, so a revision cell
        // turned orange for an earlier student goes back to gray when this student has no
        // submission.
        tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvName.setTextColor(ContextCompat.getColor(mContext,R.color.textGray2));
        tvName.setText(content.getStudentName());

        tvStar.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvStar.setTextColor(ContextCompat.getColor(mContext,R.color.textGray2));
        tvRightAvg.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvRightAvg.setTextColor(ContextCompat.getColor(mContext,R.color.textGray2));
        tvCostTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvCostTime.setTextColor(ContextCompat.getColor(mContext,R.color.textGray2));
        tvRevisionTf.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvRevisionTf.setTextColor(ContextCompat.getColor(mContext,R.color.textGray2));


        // An empty or null user id marks a student who has not submitted: the detail arrow is
        // hidden and each metric shows a placeholder.
        if(TextUtils.isEmpty(content.getUserId())){
            ivNext.setVisibility(View.GONE);
            tvStar.setText("未提交");
            tvRightAvg.setText("--");
            tvCostTime.setText("--");
            tvRevisionTf.setText("--");
        }else {
            ivNext.setVisibility(View.VISIBLE);
            // The finish rate is followed by a percent sign, so a value of 80 shows as 80%.
            tvStar.setText( content.getFinishRate() + "%");
            String tfRate = content.getTfRate();//正确率
            if(!TextUtils.isEmpty(tfRate)){
                tvRightAvg.setText(tfRate);
            }else {
                tvRightAvg.setText("--");
            }

            tvCostTime.setText(Utils.secToTime2(content.getCostSecond()));

            String revisionTfRate = content.getRevisionTfRate();//订正后正确率
            // Only the exact uncorrected literal turns orange; any other value, empty included,
            // stays gray.
            if("未订正".equals(revisionTfRate)){
                tvRevisionTf.setTextColor(ContextCompat.getColor(mContext,R.color.subOrange3));
            }else {
                tvRevisionTf.setTextColor(ContextCompat.getColor(mContext,R.color.textGray2));
            }

            if(!TextUtils.isEmpty(revisionTfRate)){
                tvRevisionTf.setText(revisionTfRate);
            }else {
                tvRevisionTf.setText("--");
            }
        }


        // Both branches set a background so a recycled row that was once last does not keep its
        // rounded bottom; with ten items only position 9 gets it.
        if (position == mData.size()-1) {
            // 最后一项圆角
            item.setBackgroundResource(R.drawable.box_x2_bottom_white);
        } else {
            item.setBackgroundResource(R.color.white);
        }
    }
}
