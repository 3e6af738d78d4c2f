/*
 * Draws a task's actions as a row of steps split around one index, pos. Steps before pos get the
 * finished style with a check mark, the step at pos gets the current style, and later steps get
 * the pending style. The connector line after a step is hidden only on the last step. pos is set
 * at construction and can be replaced through setPos, which just stores it, so rows change style
 * only when they are next bound.
 */
package com.evrovo.yyb.me.mission.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.mission.bean.UserTaskDetailBean;

import java.util.List;

public class MissionDetailSimpleAdapter extends MRecyclerAdapter<UserTaskDetailBean.ActionListEntity> {

    /**
     * Index of the current step; a value below 0 makes every row pending, and a value at or above
     * the list size makes every row finished.
     */
    private int pos;

    public MissionDetailSimpleAdapter(Context context, List<UserTaskDetailBean.ActionListEntity> listData, int pos) {
        super(context, listData);
        this.pos = pos;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, UserTaskDetailBean.ActionListEntity data) {
        if (data != null) {
            holder.getTextView(R.id.tv_name).setText(data.getFunctionName());
            // With pos 2 and four actions, rows 0 and 1 are finished, row 2 is current and row 3
            // is pending.
            if (position < pos) {
                // 完成项样式
                holder.getView(R.id.iv_finish).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_name).setTextColor(ContextCompat.getColor(mContext, R.color.text_invite_orange));
                holder.getView(R.id.line_view).setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_invite_orange));
                holder.getLinearLayout(R.id.ll_bg).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_23dp_mission_orange_board));
            } else if (position == pos) {
                // 当前项样式
                holder.getView(R.id.iv_finish).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_name).setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.getView(R.id.line_view).setBackgroundColor(Color.parseColor("#FDF2E1"));
                holder.getLinearLayout(R.id.ll_bg).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_invite_teacher_btn_bg));
            } else {
                // 未完成项样式
                holder.getView(R.id.line_view).setBackgroundColor(Color.parseColor("#FDF2E1"));
                holder.getTextView(R.id.tv_name).setTextColor(ContextCompat.getColor(mContext, R.color.text_invite_orange));
                holder.getView(R.id.iv_finish).setVisibility(View.GONE);
                holder.getLinearLayout(R.id.ll_bg).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_23dp_mission_undo_bg));
            }
            // INVISIBLE rather than GONE hides the last step's line while keeping its space.
            if (position == mData.size() - 1) {
                holder.getView(R.id.line_view).setVisibility(View.INVISIBLE);
            } else {
                holder.getView(R.id.line_view).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.mission_detail_item;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
