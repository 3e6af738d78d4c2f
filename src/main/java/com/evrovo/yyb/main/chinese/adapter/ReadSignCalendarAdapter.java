/*
 * Each item is one month page of a sign-in calendar. bindData sets the title and sends taps on the
 * back and next arrows and date selections to the OnClickListener, along with the item position
 * and a flag (0 back, 1 next, 2 date selected plus the Calendar). It then moves the CalendarView
 * to the item's year, month and day and passes the item's map as scheme dates.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.point.sign.calendar.model.SignCalendarBean;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.List;

public class ReadSignCalendarAdapter extends MRecyclerAdapter<SignCalendarBean> {

    /**
     * Receives all three kinds of events; it is not null-checked, so callers must supply one.
     */
    private OnClickListener onClickListener;

    public ReadSignCalendarAdapter(Context context, List<SignCalendarBean> dataList,OnClickListener onClickListener) {
        super(context, dataList);
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.read_sign_record_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SignCalendarBean item) {

        holder.getTextView(R.id.tv_title).setText(item.getContext());
        holder.getImageView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.childClick(position,0);
            }
        });
        holder.getImageView(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.childClick(position,1);
            }
        });

        // The CalendarView is read from the holder on every bind, so all of its settings below are
        // applied again for each item.
        CalendarView calendarView = (CalendarView) holder.getView(R.id.calendarView);
        // The week is set to start on Monday only when the item's month is 3. For other months
        // it is set back to start on Sunday.
        if(item.getMonth() == 3){
            calendarView.setWeekStarWithMon();
        } else {
            calendarView.setWeekStarWithSun();
        }
        // Moves the view to the item's date before the scheme map is applied.
        calendarView.scrollToCalendar(item.getYear(),item.getMonth(),item.getDay());
        calendarView.setSchemeDate(item.getMap());
        // The listener is replaced on each bind so that selections report the position of the item
        // now shown; out-of-range events are ignored.
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // isClick is not checked, so every select callback reaches the listener with flag
                // 2, whatever triggered it.
                onClickListener.childClick(position,2,calendar);
            }
        });

    }

    /**
     * The two-argument method serves the arrow flags 0 and 1, and the three-argument method serves
     * date selection with flag 2.
     */
    public interface OnClickListener{
        //0-上个月 1-下个月 2-日历点击
        void childClick(int position,int flag);
        void childClick(int position,int flag,Calendar calendar);
    }
}
