/*
 * Shows one checkbox per weekday and writes each tap straight back into that day's item, so the
 * item list itself holds the selection.
 */
package com.evrovo.yyb.book.listentext.alarm;

import android.content.Context;
import android.widget.CheckBox;

import com.evrovo.framework.adapter.BaseRecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * Weekday cells of the alarm editor; a tap on the box checks the day in its item.
 */
public class AlarmWeekAdapter extends BaseRecyclerAdapter<AlarmWeekItem> {

    public AlarmWeekAdapter(Context context, List<AlarmWeekItem> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.alarm_week_item;
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, final AlarmWeekItem item) {
        CheckBox box = holder.getCheckBox(R.id.alarm_week_cb);
        // Clearing the listener first stops setChecked on a recycled cell from writing this state
        // into the item that cell showed before.
        box.setOnCheckedChangeListener(null);
        box.setText(item.getName());
        box.setChecked(item.isChecked());
        box.setOnCheckedChangeListener((buttonView, isChecked) -> item.setChecked(isChecked));
    }
}
