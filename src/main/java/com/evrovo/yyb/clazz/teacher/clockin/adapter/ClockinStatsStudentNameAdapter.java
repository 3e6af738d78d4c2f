/*
 * Shows the nickname of each ClockinStatsInfoResp row in one TextView per row. It handles its list
 * the same way as ClockinStatsStatusAdapter: setStatsInfoRespList clears and refills the held
 * list. A view holder stored in the view's tag avoids repeated view lookups when views are
 * recycled.
 */
package com.evrovo.yyb.clazz.teacher.clockin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinStatsInfoResp;

import java.util.ArrayList;
import java.util.List;

public class ClockinStatsStudentNameAdapter extends BaseAdapter {
    private Context mContext;
    private List<ClockinStatsInfoResp> mStatsInfoRespList;

    public ClockinStatsStudentNameAdapter(Context context, List<ClockinStatsInfoResp> list) {
        mContext = context;
        mStatsInfoRespList = list;
    }

    /**
     * Refills the held list in place, so the list passed to the constructor changes too. A null
     * argument leaves the list empty, and notifyDataSetChanged then redraws with a count of zero.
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
        // A position past the end gives null rather than an exception.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_clockin_stats_student_name, null);
            holder.studentNameTextView = convertView.findViewById(R.id.student_name_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClockinStatsInfoResp statsInfoResp = getItem(position);
        // The row is used directly without a null check, which relies on getCount keeping
        // positions within the list.
        holder.studentNameTextView.setText(statsInfoResp.getNickName());
        return convertView;
    }

    static class ViewHolder {
        TextView studentNameTextView;
    }
}
