/*
 * Binds an answer-card grid in which view type 0 is a score header with a circular gauge and view
 * type 1 is one square checkbox cell per question. getItemViewType reads the type stored on each
 * item, and bindData and getItemLayoutId switch on those same values. The isSubmit flag decides
 * whether a cell shows correctness or only whether the question was answered. setSubmit lets the
 * owner switch modes after items are bound.
 */
package com.evrovo.yyb.microclass.exercise;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.exercise.model.ResultItem;

import java.util.List;

/**
 * @desc 答题页面Adapter
 */
public class ResultAdapter extends MRecyclerAdapter<ResultItem> {

    /**
     * Side length in pixels of each square question cell, computed once from the screen width.
     */
    private int itemSize = 0;
    boolean isSubmit;

    public ResultAdapter(Context mContext, List<ResultItem> mData, boolean isSubmit) {
        super(mContext, mData);
        this.isSubmit = isSubmit;
        // dip2px turns the 20dp margin into pixels before the subtraction, so itemSize stays in
        // pixels.
        itemSize = Utils.scaling(Utils.getScreenWidth(mContext), 5.0, 1.0);
        itemSize = itemSize - Utils.dip2px(mContext, 20);
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list this falls back to the base type; otherwise the position must index
        // mData.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ResultItem item) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                CircleProgressView circleProgressView = (CircleProgressView) holder.getView(R.id.circle_progress_view);

                circleProgressView.setMaxProgress(100);

                circleProgressView.setmCircleLineStrokeWidth(Utils.dip2px(mContext, 10));
                circleProgressView.setProgressColor(ContextCompat.getColor(mContext, R.color.green5));

                // Percentage rounded up, e.g. 2 right and 1 wrong gives ceil(66.67) = 67; with no
                // questions 0/0.0 is NaN, which casts to 0.
                int progress = (int) Math.ceil(item.getRightNum() * 100.0 / (item.getRightNum() + item.getWrongNum()));

                circleProgressView.setProgress(progress);

                holder.getTextView(R.id.progress_tv).setText(progress + "");
                holder.getTextView(R.id.progress_num_tv).setText(item.getRightNum() + "/" + (item.getRightNum() + item.getWrongNum()));
                holder.getTextView(R.id.time_tv).setText(item.getTime());
                break;
            case 1:
                // Layout params are written only when the width differs, so recycled cells that
                // are already sized skip the change.
                if (holder.getCheckBox(R.id.result_cb).getLayoutParams().width != itemSize) {
                    holder.getCheckBox(R.id.result_cb).getLayoutParams().width = itemSize;
                    holder.getCheckBox(R.id.result_cb).getLayoutParams().height = itemSize;
                }
                // Page numbers are zero-based and labels are one-based, so page 0 shows "1".
                holder.getCheckBox(R.id.result_cb).setText((item.getPageNo() + 1) + "");
                // After submit, the checked state means answered correctly; before submit, it
                // means the question was answered.
                if (isSubmit) {
                    holder.getCheckBox(R.id.result_cb).setBackgroundResource(R.drawable.exercise_result_answer_bg);
                    holder.getCheckBox(R.id.result_cb).setChecked(item.isRight());
                    holder.getCheckBox(R.id.result_cb).setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    holder.getCheckBox(R.id.result_cb).setBackgroundResource(R.drawable.exercise_result_question_bg);
                    holder.getCheckBox(R.id.result_cb).setChecked(item.isAnswer());
                }
                break;
        }

    }

    @Override
    public int getItemLayoutId(int position) {
        switch (position) {
            case -1:
                return R.layout.list_segment_item;
            case 0:
                return R.layout.exercise_result_header_item;
            case 1:
                return R.layout.exercise_result_question_item;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }
}
