/*
 * Binds a list of dates as selectable cells in which one index, held in mClickPositon, is
 * highlighted with a green rounded background and white text. The first selection comes from the
 * constructor, and changePostion moves it later and redraws every cell. A date flagged as today
 * shows only the today label, while other dates show the day number and the formatted month. Each
 * cell also carries its adapter position as its view tag.
 */
package com.evrovo.yyb.clazz.teacher.clockin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDateInfoBean;

import java.util.List;

/**
 *
 * 打卡任务-补卡-日期头部
 *
 */
public class ClockinDateSelectionAdapter extends MRecyclerAdapter<ClockinDateInfoBean> {

    /**
     * Index of the highlighted cell. A value that matches no position, such as -1, leaves every
     * cell unhighlighted.
     */
    private int mClickPositon;

    public ClockinDateSelectionAdapter(Context context, List<ClockinDateInfoBean> dataList, int clickPositon) {
        super(context, dataList);
        this.mClickPositon = clickPositon;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_clockin_day;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClockinDateInfoBean item) {
        View dateLayout = holder.getView(R.id.date_layout);
        TextView todayTextView = holder.getTextView(R.id.today_textview);
        // Selection depends on the position alone, so the highlight stays on the same row even if
        // the data at that row changes.
        boolean isChecked = mClickPositon == position;
        if (isChecked) {
            holder.itemView.setBackgroundResource(R.drawable.bg_green_round_shape);
        } else {
            // The background is cleared because a recycled view may still carry the highlight it
            // had at an earlier position.
            holder.itemView.setBackground(null);
        }

        if (item.isToday()) {
            // Both branches set both views, because a recycled cell may last have been bound as
            // the other kind. The visibility checks only skip calls that would change nothing.
            if (dateLayout.getVisibility() != View.GONE) {
                dateLayout.setVisibility(View.GONE);
            }
            if (todayTextView.getVisibility() != View.VISIBLE) {
                todayTextView.setVisibility(View.VISIBLE);
            }
            todayTextView.setTextColor(mContext.getResources().getColor(isChecked ? R.color.white : R.color.textPrimary));
        } else {
            TextView day = holder.getTextView(R.id.day_textview);
            day.setText(String.valueOf(item.getDay()));
            day.setTextColor(mContext.getResources().getColor(isChecked ? R.color.white : R.color.textPrimary));

            TextView month = holder.getTextView(R.id.month_textview);
            month.setText(TimeUtils.getMonthStr(item.getMonth(), TimeUtils.MONTH_FORMAT_01));
            // When not selected, the month uses colorBack while the day uses textPrimary.
            month.setTextColor(mContext.getResources().getColor(isChecked ? R.color.white : R.color.colorBack));
            if (dateLayout.getVisibility() != View.VISIBLE) {
                dateLayout.setVisibility(View.VISIBLE);
            }
            if (todayTextView.getVisibility() != View.GONE) {
                todayTextView.setVisibility(View.GONE);
            }
        }

        holder.itemView.setTag(position);
    }

    /**
     * Redraws only when the index actually changes, and rebinding every cell clears the old
     * highlight and draws the new one. For example, moving from 2 to 5 updates both cells, and a
     * second call with 5 does nothing.
     */
    public void changePostion(int clickTag) {
        if (mClickPositon != clickTag) {
            mClickPositon = clickTag;
            notifyDataSetChanged();
        }
    }
}
