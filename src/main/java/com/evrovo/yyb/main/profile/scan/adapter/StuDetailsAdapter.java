/*
 * Binds per-student result rows for one exercise: name, score, completion time, time spent, a
 * revision rate, and two star images graded from tfRate. Row 0 is left untouched. Every later row
 * is restyled to normal grey text and then split into a not-submitted case and a submitted case by
 * whether userId is empty. The last row also gets a different container background.
 */
package com.evrovo.yyb.main.profile.scan.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.scan.bean.PracticedataBean;

import java.util.List;

public class StuDetailsAdapter extends MRecyclerAdapter<PracticedataBean.ListBean> {

    private boolean isFromMultiClazz;

    public StuDetailsAdapter(Context activity, List<PracticedataBean.ListBean> itemsList) {
        super(activity, itemsList);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PracticedataBean.ListBean itemBean) {
        View ll_container = holder.getView(R.id.ll_container);
        View ll_star = holder.getView(R.id.ll_star);
        TextView tv_name = holder.getTextView(R.id.tv_name);
        TextView tv_star = holder.getTextView(R.id.tv_star);
        TextView tvListenCount = holder.getTextView(R.id.tv_complete_time);
        TextView tvCostTime = holder.getTextView(R.id.tv_cost_time);
        TextView tvTFRate = holder.getTextView(R.id.tv_revision_tf);
        ImageView ivNext = holder.getImageView(R.id.iv_next);
        // the first row is left as laid out
        if (position != 0) {
            // Typeface and colour are set on every bind for these five views, so a recycled view
            // does not keep styling from an earlier row.
            tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
            tv_name.setText(itemBean.getStudentName());

            tv_star.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_star.setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));

            tvListenCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvListenCount.setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));

            tvCostTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvCostTime.setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));

            tvTFRate.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvTFRate.setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));

            // An empty or null userId is the not-submitted case: the detail arrow and the star row
            // are hidden, and each data column shows "--".
            if (TextUtils.isEmpty(itemBean.getUserId())) {
                ivNext.setVisibility(View.GONE);
                tv_star.setText("未提交");
                ll_star.setVisibility(View.GONE);
                tvListenCount.setText("--");
                tvCostTime.setText("--");
                tvTFRate.setText("--");
            } else {
                ivNext.setVisibility(View.VISIBLE);
                tv_star.setText(itemBean.getScoreStr());
                ll_star.setVisibility(View.VISIBLE);
                ImageView ivStar2 = holder.getImageView(R.id.iv_star_2);
                ImageView ivStar3 = holder.getImageView(R.id.iv_star_3);
                // The thresholds pick drawables for the second and third star only; iv_star_1 is
                // not changed here. For example, tfRate 75 fails the 60 and 70 tests and lands in
                // the <80 branch, giving star1 then star3. 85 gives star1 then star2, 90 or more
                // gives star1 for both, and any value below 60, negatives included, gives star3
                // for both.
                int tfRate = itemBean.getTfRate();
                if (tfRate < 60) {
                    ivStar2.setImageResource(R.drawable.exercisr_icon_star3);
                    ivStar3.setImageResource(R.drawable.exercisr_icon_star3);
                } else if (tfRate < 70) {
                    ivStar2.setImageResource(R.drawable.exercisr_icon_star2);
                    ivStar3.setImageResource(R.drawable.exercisr_icon_star3);
                } else if (tfRate < 80) {
                    ivStar2.setImageResource(R.drawable.exercisr_icon_star1);
                    ivStar3.setImageResource(R.drawable.exercisr_icon_star3);
                } else if (tfRate < 90) {
                    ivStar2.setImageResource(R.drawable.exercisr_icon_star1);
                    ivStar3.setImageResource(R.drawable.exercisr_icon_star2);
                } else if (tfRate < 100) {
                    ivStar2.setImageResource(R.drawable.exercisr_icon_star1);
                    ivStar3.setImageResource(R.drawable.exercisr_icon_star1);
                } else {
                    ivStar2.setImageResource(R.drawable.exercisr_icon_star1);
                    ivStar3.setImageResource(R.drawable.exercisr_icon_star1);
                }
                tvListenCount.setText(itemBean.getCompletionTimeStr());
                tvCostTime.setText(itemBean.getCostSecondStr());
                // The colour is chosen before the text is set. Only the exact string "未订正" gets
                // subOrange3; all other values, null included, use textGray2.
                String revisionTfRate = itemBean.getRevisionTfRate();
                if ("未订正".equals(revisionTfRate)) {
                    tvTFRate.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange3));
                } else {
                    tvTFRate.setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
                }
                tvTFRate.setText(revisionTfRate);
            }
            // The last row, where position equals mData.size() - 1, uses the box_x2_bottom_white
            // background. Every other row is reset to plain white, so a recycled last-row view
            // loses that background.
            if (position == mData.size() - 1) {
                ll_container.setBackgroundResource(R.drawable.box_x2_bottom_white);
            } else {
                ll_container.setBackgroundResource(R.color.white);
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.stu_exercise_details_item;
    }
}
