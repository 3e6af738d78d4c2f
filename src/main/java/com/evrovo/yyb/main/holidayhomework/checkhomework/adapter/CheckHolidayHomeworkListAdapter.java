/*
 * Renders each class's holiday practice entry with a title built from the class name, the number
 * of practice packs, the end time and a finished-versus-total line. The last line comes from a
 * string resource passed with both counts to Utils.formatStringIntoHtml. Two text buttons in each
 * row report taps through the OnBaseRecyclerViewChildClick given to the constructor. Each tap
 * passes the row position and a child index that tells the buttons apart.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework.adapter;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.HolidayHomeworkListItem;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 *
 * 查看假期作业列表
 *
 */

public class CheckHolidayHomeworkListAdapter extends MRecyclerAdapter<HolidayHomeworkListItem>{

    private DecimalFormat mDecimalFormat ;
    private String mFormat ;
    private Calendar mEndCalender ;

    /**
     * Called on every tap without a null check, so the constructor must receive a non-null
     * listener.
     */
    private OnBaseRecyclerViewChildClick onChildClick;

    public CheckHolidayHomeworkListAdapter(Context context, List<HolidayHomeworkListItem> list,OnBaseRecyclerViewChildClick onChildClick) {
        super(context, list);
        this.onChildClick = onChildClick;

    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, HolidayHomeworkListItem item) {

        holder.getTextView(R.id.tv_title).setText(item.getClassName() + "假期练习");
        // A null homework list counts as zero packs.
        holder.getTextView(R.id.tv_homework_count).setText((item.getHomeworks() == null ? 0 : item.getHomeworks().size()) + "个练习包");

        TextView tvEndTime = holder.getTextView(R.id.tv_end_time);
        String endTime = item.getEndTime();
        // A null or empty end time means there is no deadline, so the permanent-validity text is
        // shown instead.
        if(endTime == null || "".equals(endTime)){
            tvEndTime.setText("永久有效");
        }else {
            tvEndTime.setText(endTime);
        }


        Spanned spanned = Utils.formatStringIntoHtml(mContext.getResources().getString(R.string.holiday_homework_complete), item.getFinishNum(), item.getTatolNum());
        holder.getTextView(R.id.tv_finish_count).setText(spanned);

        holder.getTextView(R.id.tv_share_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Child index 0 marks the share-list button; the position is the one captured when
                // the row was bound.
                onChildClick.childClick(position, 0);
            }
        });

        holder.getTextView(R.id.tv_share_honor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Child index 1 marks the share-honor button, so the receiver tells the two taps
                // apart by this value.
                onChildClick.childClick(position, 1);
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_check_holiday_homework_list;
    }
}
