/*
 * Binds each HomeworkListItem to a class row with a coloured status label and five counters:
 * complete, not complete, partly complete, reviewed and not reviewed. Two counters are derived
 * from the item and kept from going below zero. Taps on the not-complete and not-reviewed areas
 * reach the listener with child indices 1 and 2.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;

import java.util.List;

public class HolidayHomeworkListAdapter extends MRecyclerAdapter<HomeworkListItem> {

    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public HolidayHomeworkListAdapter(Context context, List<HomeworkListItem> data, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_holiday_homework_list;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, HomeworkListItem item) {

        // A null item returns early. The holder then keeps the texts and listeners from whatever
        // it showed before.
        if (item == null) {
            return;
        }

        TextView tvStatus = holder.getTextView(R.id.tv_status);
        tvStatus.setText(item.getStatusStr());
        // The status string is compared literally. "进行中" gets the primary colour, "未解锁" gets
        // orange, and anything else, null included, gets gray.
        if ("进行中".equals(item.getStatusStr())) {
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
        } else if ("未解锁".equals(item.getStatusStr())) {
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange3));
        } else {
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
        }

        holder.getTextView(R.id.tv_clazz_name).setText(item.getName());

        // The reviewed count is capped at the finished count. With mark 7 and finished 5, the row
        // shows 5 reviewed and 0 not reviewed. With mark 3 and finished 5, it shows 3 and 2.
        int rightReview = Math.min(item.getMarkCount(), item.getFinishedCount());
        int notReadover = item.getFinishedCount() - rightReview;

        if (notReadover < 0) {
            notReadover = 0;
        }

        // Counts students who are neither complete nor partly complete. With 30 students, 20
        // complete and 4 partial, the result is 6. It is clamped to 0 when the counts exceed the
        // student total.
        int notComplete = item.getStudentCount() - item.getCompleteCount() - item.getPartCount();
        if (notComplete < 0) {
            notComplete = 0;
        }

        // Adding "" turns the int into text, so setText takes a CharSequence rather than treating
        // the number as a string resource id.
        holder.getTextView(R.id.tv_complete).setText(item.getCompleteCount() + "");
        holder.getTextView(R.id.tv_not_complete).setText(notComplete + "");
        holder.getTextView(R.id.tv_part_complete).setText(item.getPartCount() + "");
        holder.getTextView(R.id.tv_readover).setText(rightReview + "");
        holder.getTextView(R.id.tv_not_readover).setText(notReadover + "");

        // Listeners are set again on each bind so they carry this row's position.
        holder.getView(R.id.ll_no_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBaseRecyclerViewChildClick != null) {
                    onBaseRecyclerViewChildClick.childClick(position, 1);
                }
            }
        });

        holder.getView(R.id.ll_no_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBaseRecyclerViewChildClick != null) {
                    onBaseRecyclerViewChildClick.childClick(position, 2);
                }
            }
        });

    }
}
