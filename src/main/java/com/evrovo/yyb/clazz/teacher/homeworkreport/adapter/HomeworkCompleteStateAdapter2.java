/*
 * Renders the student table of a homework report. Position 0 is a header and each later position
 * shows one student. completionType chooses the columns: 0 shows a completion time and a detail
 * link, 1 shows accuracy and cost time, and 2 shows cost time, accuracy and revision accuracy.
 * Every bind resets typefaces, visibility and the revision colour because holders are reused.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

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
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;

import java.text.ParseException;
import java.util.List;

/**
 * 作业报告中学生列表
 */
public class HomeworkCompleteStateAdapter2 extends MRecyclerAdapter<StudentHomeworkCompleteItem> {
    /**
     * Fixed at construction. The header handles only 0, 1 and 2. Student rows treat any value
     * other than 0 and 1 like 2, through the default branch.
     */
    private int completionType = 0;

    public HomeworkCompleteStateAdapter2(Context context, List<StudentHomeworkCompleteItem> data, int completionType) {
        super(context, data);
        this.completionType = completionType;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_complete_state2;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, StudentHomeworkCompleteItem item) {

        TextView name = holder.getTextView(R.id.tv_name);
        TextView tf_rate = holder.getTextView(R.id.tv_tfRate);
        TextView time = holder.getTextView(R.id.tv_time);
        TextView tf_revision = holder.getTextView(R.id.tv_tfRevision);
        // The colour is reset first because only type-2 student rows change it. Without the reset,
        // a reused view would keep orange or the primary colour.
        tf_revision.setTextColor(ContextCompat.getColor(mContext,R.color.textPrimary));
        ImageView next = holder.getImageView(R.id.iv_next);
        // Position 0 is the header row. Its item's data are ignored and labels are bold; a view
        // that showed a student has its name and make-up marker cleared. For a type outside 0–2
        // the header labels are not set.
        if (position == 0) {
            holder.getImageView(R.id.iv_bujiao).setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            name.setText("");
            name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tf_rate.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tf_revision.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            switch (completionType) {
                case 0:
                    time.setVisibility(View.GONE);
                    tf_rate.setText("完成时间");
                    tf_revision.setText("查看");
                    break;
                case 1:
                    time.setVisibility(View.GONE);
                    tf_rate.setText("平均正确率");
                    tf_revision.setText("用时");
                    break;
                case 2:
                    time.setVisibility(View.VISIBLE);
                    time.setText("用时");
                    tf_rate.setText("平均正确率");
                    tf_revision.setText("订正正确率");
                    break;
            }
        } else {
            // Only status "2" shows the iv_bujiao image.
            holder.getImageView(R.id.iv_bujiao).setVisibility("2".equals(item.getStatus()) ? View.VISIBLE : View.GONE);
            next.setVisibility(View.VISIBLE);
            name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            name.setText(item.getStudentName());
            tf_rate.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            time.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tf_revision.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // The cost seconds are formatted for every type, though type 0 rows do not use the
            // result.
            String t = Utils.secToTime2(item.getCostSecond());
            switch (completionType) {
                case 0:
                    time.setVisibility(View.GONE);
                    try {
                        // The completion time is formatted as month-day hour:minute. On
                        // ParseException only the stack trace is printed, and tf_rate keeps its
                        // earlier text.
                        tf_rate.setText(Utils.longToString(item.getCompletionTime(), "MM-dd HH:mm"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tf_revision.setText("详情");
                    break;
                case 1:
                    time.setVisibility(View.GONE);
                    tf_rate.setText(item.getTfRate());
                    tf_revision.setText(t);
                    break;
                default:
                    time.setVisibility(View.VISIBLE);
                    tf_rate.setText(item.getTfRate());
                    time.setText(t);
                    // An empty revision rate shows "- -" in the primary colour. "未订正" shows in
                    // orange, and any other value shows in textPrimary.
                    String s = item.getRevisionTfRate();
                    if (TextUtils.isEmpty(s)) {
                        tf_revision.setText("- -");
                        tf_revision.setTextColor(ContextCompat.getColor(mContext,R.color.yybColorPrimary));
                    } else {
                        tf_revision.setText(s);
                        if ("未订正".equals(s)) {
                            tf_revision.setTextColor(ContextCompat.getColor(mContext,R.color.subOrange3));
                        }else{
                            tf_revision.setTextColor(ContextCompat.getColor(mContext,R.color.textPrimary));
                        }
                    }
                    break;
            }
        }
    }

}
