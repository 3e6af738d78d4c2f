/*
 * Binds SignCalendarBean items for the sign calendar list, and each item's own view type picks its
 * layout. Type 2 uses the button layout and every other type uses the calendar layout. For type 1
 * it sets up a CalendarView on the item's year and month with its scheme map and sets the title
 * text. For type 2 it only sizes the button.
 */
package com.evrovo.yyb.point.sign.calendar;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.point.sign.calendar.model.SignCalendarBean;
import com.haibin.calendarview.CalendarView;

import java.util.List;

public class SignCalendarAdapter extends MRecyclerAdapter<SignCalendarBean> {


    public SignCalendarAdapter(Context context, List<SignCalendarBean> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        // With empty data it falls back to the base adapter's view type instead of indexing into
        // the list.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SignCalendarBean item) {
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                final CalendarView calendarView = (CalendarView) holder.getView(R.id.calendarView);
                // Month 3 starts the week on Monday; every other month starts on Sunday.
                if(item.getMonth() == 3) {
                    calendarView.setWeekStarWithMon();
                } else {
                    calendarView.setWeekStarWithSun();
                }
                // Scrolling to day 1 of the item's month makes each row show its own month.
                calendarView.scrollToCalendar(item.getYear(), item.getMonth(), 1);
                holder.getTextView(R.id.title_tv).setText(item.getContext());
                calendarView.setSchemeDate(item.getMap());
                break;
            case 2:
                // Gives the next-month button a fixed 25 by 25 size scaled through FitUtils.
                FitUtils.setWidthAndHeight(holder.getView(R.id.next_btn), 25.0, 25.0);
                break;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 2:
                return R.layout.sign_calendar_button_item;
        }
        // Every view type except 2, including 1, uses the calendar item layout.
        return R.layout.sign_calendar_item;
    }


}
