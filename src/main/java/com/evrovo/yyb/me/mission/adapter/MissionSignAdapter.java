/*
 * Lists sign-in days numbered from 1. Each day's date, number and divider are marked selected
 * together from MissionSignBean.isSelected(), and the divider is dropped after the last day.
 */
package com.evrovo.yyb.me.mission.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.mission.bean.MissionSignBean;

import java.text.MessageFormat;
import java.util.List;

public class MissionSignAdapter extends MRecyclerAdapter<MissionSignBean> {

    public MissionSignAdapter(Context context, List<MissionSignBean> listData) {
        super(context, listData);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MissionSignBean data) {
        // MessageFormat formats the Integer with grouping, so position 999 shows 1000 with a
        // grouping separator, such as 1,000; small counts show plain digits.
        holder.getTextView(R.id.tv_sign_index).setText(MessageFormat.format("{0}", (position + 1)));
        holder.getTextView(R.id.tv_sign_day).setText(data.getDate());
        holder.getView(R.id.tv_sign_day).setSelected(data.isSelected());
        holder.getView(R.id.tv_sign_index).setSelected(data.isSelected());
        holder.getView(R.id.devide_line).setSelected(data.isSelected());
        // GONE removes the divider's space, unlike the INVISIBLE used for step lines in
        // MissionDetailSimpleAdapter.
        if (position == mData.size() - 1) {
            holder.getView(R.id.devide_line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.devide_line).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_mission_sign;
    }
}
