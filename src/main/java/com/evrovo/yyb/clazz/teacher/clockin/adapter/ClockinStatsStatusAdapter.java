/*
 * Builds rows of status cells for a clock-in statistics table. Each row is a ClockinStatsInfoResp
 * whose inner list of ClockinStatsInfo fills up to eleven fixed TextViews from left to right.
 * getView fills one cell per entry and then hides every cell past the last entry, so a recycled
 * row never shows stale cells. setStatsInfoRespList replaces the data in place and triggers a
 * redraw.
 */
package com.evrovo.yyb.clazz.teacher.clockin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinStatsInfo;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinStatsInfoResp;

import java.util.ArrayList;
import java.util.List;

public class ClockinStatsStatusAdapter extends BaseAdapter {
    private Context mContext;
    private List<ClockinStatsInfoResp> mStatsInfoRespList;

    public ClockinStatsStatusAdapter(Context context, List<ClockinStatsInfoResp> list) {
        mContext = context;
        mStatsInfoRespList = list;
    }

    /**
     * Copies into the held list rather than keeping the argument, so the list given to the
     * constructor is cleared and refilled. A null argument leaves the list empty, and a null held
     * list is replaced by a new one.
     */
    public void setStatsInfoRespList(List<ClockinStatsInfoResp> list) {
        if (mStatsInfoRespList == null) {
            mStatsInfoRespList = new ArrayList<>();
        } else {
            mStatsInfoRespList.clear();
        }
        if (list != null) {
            mStatsInfoRespList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mStatsInfoRespList != null ? mStatsInfoRespList.size() : 0;
    }

    @Override
    public ClockinStatsInfoResp getItem(int position) {
        // Returns null for a position past the end instead of throwing. getView treats a null row
        // as having no entries and hides all cells.
        if (mStatsInfoRespList != null && mStatsInfoRespList.size() > position) {
            return mStatsInfoRespList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_clockin_stats_status, null);
            // The array size matches the eleven status_textview ids in the layout. Entries past
            // the eleventh are skipped by the length check in the fill loop.
            holder.statusTextView = new TextView[11];
            holder.statusTextView[0] = convertView.findViewById(R.id.status_textview_1);
            holder.statusTextView[1] = convertView.findViewById(R.id.status_textview_2);
            holder.statusTextView[2] = convertView.findViewById(R.id.status_textview_3);
            holder.statusTextView[3] = convertView.findViewById(R.id.status_textview_4);
            holder.statusTextView[4] = convertView.findViewById(R.id.status_textview_5);
            holder.statusTextView[5] = convertView.findViewById(R.id.status_textview_6);
            holder.statusTextView[6] = convertView.findViewById(R.id.status_textview_7);
            holder.statusTextView[7] = convertView.findViewById(R.id.status_textview_8);
            holder.statusTextView[8] = convertView.findViewById(R.id.status_textview_9);
            holder.statusTextView[9] = convertView.findViewById(R.id.status_textview_10);
            holder.statusTextView[10] = convertView.findViewById(R.id.status_textview_11);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClockinStatsInfoResp statsInfoResp = getItem(position);
        List<ClockinStatsInfo> list = statsInfoResp != null ? statsInfoResp.getList() : null;
        TextView statusTextView;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                statusTextView = holder.statusTextView.length > i ? holder.statusTextView[i] : null;
                if (statusTextView == null) {
                    continue;
                }
                if (statusTextView.getVisibility() != View.VISIBLE) {
                    statusTextView.setVisibility(View.VISIBLE);
                }
                ClockinStatsInfo statsInfo = list.get(i);
                // Status 0 shows a slash instead of the name. Status 2 gets the status colour and
                // every other status gets the default value colour, which is set every time
                // because cells are reused.
                statusTextView.setText(statsInfo.getStatus() == 0 ? "/" : statsInfo.getStatusName());
                if (statsInfo.getStatus() == 2) {
                    statusTextView.setTextColor(mContext.getResources().getColor(R.color.status_color));
                } else {
                    statusTextView.setTextColor(mContext.getResources().getColor(R.color.colorItemValue));
                }
            }
        }

        // 从第一个未使用的控件开始隐藏
        int validHideIndex = list != null && !list.isEmpty() ? list.size() : 0;
        // For example, a row with 3 entries fills cells 0 to 2 and hides cells 3 to 10. With 14
        // entries all 11 cells are filled, validHideIndex is 14 and this loop runs zero times.
        for (int i = validHideIndex; i < holder.statusTextView.length; i++) {
            if (holder.statusTextView[i].getVisibility() != View.GONE) {
                holder.statusTextView[i].setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView[] statusTextView;
    }
}
