/*
 * Binds each stored alarm to a row: the zero-padded time, weekday names looked up from the item's
 * day indexes, and a switch whose changes go to the listener with the row position.
 */
package com.evrovo.yyb.book.listentext.alarm;

import android.content.Context;
import android.widget.CompoundButton;

import com.evrovo.framework.adapter.BaseRecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.database.bean.AlarmItem;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * Rows of the alarm list: time, weekdays and an on/off switch reported to OnAlarmSwitchListener.
 */
public class AlarmAdapter extends BaseRecyclerAdapter<AlarmItem> {

    private OnAlarmSwitchListener switchListener;

    public AlarmAdapter(Context context, List<AlarmItem> list, OnAlarmSwitchListener switchListener) {
        super(context, list);
        this.switchListener = switchListener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.alarm_list_item;
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, final int position, AlarmItem item) {
        // Hour 7 and minute 5 show as 07:05.
        holder.setText(R.id.alarm_time_tv, String.format("%02d:%02d", item.getHour(), item.getMinutes()));
        StringBuilder weeks = new StringBuilder();
        // Each day index is used directly as an index into AppUtils.WEEK_DAYS, so it must lie
        // within that array.
        for (int i = 0; item.getWeeks() != null && i < item.getWeeks().length; i++) {
            weeks.append(AppUtils.WEEK_DAYS[item.getWeeks()[i]]).append(' ');
        }
        // With no day indexes, the stored week text is shown instead.
        holder.setText(R.id.alarm_week_tv, weeks.length() > 0 ? weeks.toString().trim() : item.getWeekStr());
        CompoundButton switchView = holder.getView(R.id.alarm_switch);
        // The listener is cleared before setChecked so that restoring a recycled row's state does
        // not report a change for this item.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(item.isEnable());
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> switchListener.onAlarmSwitch(position, isChecked));
    }

    public interface OnAlarmSwitchListener {
        void onAlarmSwitch(int posotion, boolean isChecked);
    }
}
