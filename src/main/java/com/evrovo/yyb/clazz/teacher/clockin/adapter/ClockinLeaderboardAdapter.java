/*
 * Binds each rank entry's name, total completed-day count and received-flower count into one row.
 * The numbers are turned into plain decimal text with String.valueOf.
 */
package com.evrovo.yyb.clazz.teacher.clockin.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinRankBean;

import java.util.List;

/**
 *
 * 打卡任务-排行版
 *
 */
public class ClockinLeaderboardAdapter extends MRecyclerAdapter<ClockinRankBean> {

    public ClockinLeaderboardAdapter(Context context, List<ClockinRankBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_clockin_leaderboard;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClockinRankBean item) {
        holder.setText(R.id.name_textview, item.getName());
        // getSumCount fills the completed-days field, and getLikeCount fills the flowers field.
        holder.setText(R.id.days_complete_textview, String.valueOf(item.getSumCount()));
        holder.setText(R.id.receive_flower_textview, String.valueOf(item.getLikeCount()));
    }
}
