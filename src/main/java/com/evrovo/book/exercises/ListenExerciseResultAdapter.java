/*
 * Shows a listening exercise's results as a grid: a numbered square checkbox per question (type 1)
 * and a summary header with a progress ring and counts (type 0). Each item carries its own view
 * type, which picks the layout and decides which branch of bindData fills it. The isSubmit flag,
 * set by the owner before a refresh, changes what a checkbox's checked state means, from
 * "answered" to "answered correctly".
 */
package com.evrovo.book.exercises;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.exercises.model.ListenExerciseResultItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * 听读训练结果适配器
 */
public class ListenExerciseResultAdapter extends MRecyclerAdapter<ListenExerciseResultItem> {

    /**
     * Read on every bind, so it must be set before notifyDataSetChanged for the new colouring to
     * appear.
     */
    boolean isSubmit;
    /**
     * Side length in pixels for each question checkbox, worked out once from the screen width in
     * the constructor and used for both width and height so each cell is square.
     */
    int cbSize;

    public ListenExerciseResultAdapter(Context context, List<ListenExerciseResultItem> list) {
        super(context, list);
        // Screen width less 20dp goes through Utils.scaling with 5.0 and 1.0, then another 20dp is
        // taken off.
        cbSize = Utils.scaling(Utils.getScreenWidth(context) - Utils.dip2px(context,20),5.0,1.0) - Utils.dip2px(context,20);
    }

    @Override
    public int getItemViewType(int position) {
        if(mData.size() > 0){
            // Each item's own view type is used, so header and question cells can sit in one list.
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(final int page) {
        switch (page) {
            // Types -1, 0 and 1 have their own layouts; any other type gets the horizontal line
            // layout, and bindData leaves these unfilled.
            case -1:
                return R.layout.list_segment_item;
            case 0:
                return R.layout.listen_exercise_result_header_item;
            case 1:
                return R.layout.listenexercise_result_item;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final ListenExerciseResultItem item) {
        final int viewType = getItemViewType(position);
        switch (viewType){
            case 1:
                // Pages are zero-based, so the label is one more: page 0 shows "1".
                holder.getCheckBox(R.id.result_cb).setText((item.getPage() + 1) + "");
                // Only width is compared because width and height are always set together here.
                if(holder.getCheckBox(R.id.result_cb).getLayoutParams().width != cbSize) {
                    holder.getCheckBox(R.id.result_cb).getLayoutParams().width = cbSize;
                    holder.getCheckBox(R.id.result_cb).getLayoutParams().height = cbSize;
                }

                //通过答案颜色展示
                if(isSubmit){
                    // After submission the checked state marks a right answer, drawn on the submit
                    // background with white text.
                    holder.getCheckBox(R.id.result_cb).setBackgroundResource(R.drawable.listenexercise_result_submit_bg);
                    holder.getCheckBox(R.id.result_cb).setTextColor(ContextCompat.getColor(mContext,R.color.white));
                    holder.getCheckBox(R.id.result_cb).setChecked(item.isRight());
                }else {
                    // Before submission checked only means the question was answered.
                    holder.getCheckBox(R.id.result_cb).setChecked(item.isAnswer());
                }

                break;
            case 0:
                CircleProgressView progressView = (CircleProgressView) holder.getView(R.id.progress_cv);
                progressView.setProgressColor(ContextCompat.getColor(mContext, R.color.green5));
                progressView.setMaxProgress(100);
                progressView.setProgress(item.getProgress());
                holder.getTextView(R.id.true_tv).setText(item.getTrueCount()+"");
                // Total is right plus wrong, so 7 right and 3 wrong shows 10.
                holder.getTextView(R.id.total_tv).setText((item.getTrueCount() + item.getFalseCount()) + "");
                holder.getTextView(R.id.progress_tv).setText("正确率：" + item.getProgress() + "%");
                break;
        }
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }
}
