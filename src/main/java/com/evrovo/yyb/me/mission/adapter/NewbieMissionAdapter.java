/*
 * Draws a task's steps as a horizontal sum: numbered steps joined by + signs and connector lines,
 * ending in an = entry that shows the total reward with a gift icon. The last list entry is always
 * drawn as that total and uses its point value. Every other entry uses its own name, max total
 * point and finish flag. The list needs at least two entries, since the total row reads the entry
 * before it.
 */
package com.evrovo.yyb.me.mission.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.mission.bean.UserTaskDetailBean;

import java.text.MessageFormat;
import java.util.List;

public class NewbieMissionAdapter extends MRecyclerAdapter<UserTaskDetailBean.ActionListEntity> {
    public NewbieMissionAdapter(Context context, List<UserTaskDetailBean.ActionListEntity> listData) {
        super(context, listData);
    }
    @Override
    public void bindData(RecyclerViewHolder holder, int position, UserTaskDetailBean.ActionListEntity data) {
        // The total row takes its selected state from the step before it, not from its own finish
        // flag, so it is selected once the final step is done.
        if(position==mData.size()-1){
            holder.getTextView(R.id.tv_simple).setVisibility(View.VISIBLE);
            holder.getView(R.id.left_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.right_line).setVisibility(View.GONE);
            holder.getView(R.id.iv_gift).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_position).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_simple).setText("=");
            holder.getTextView(R.id.tv_mission_title).setText("任务激励共");
            holder.getTextView(R.id.tv_mission_score).setText(MessageFormat.format("+{0}积分", data.getPoint()));
            holder.getTextView(R.id.tv_mission_title).setSelected(mData.get(position-1).isHasFinish());
            holder.getTextView(R.id.tv_mission_score).setSelected(mData.get(position-1).isHasFinish());
            holder.getView(R.id.iv_status).setSelected(mData.get(position-1).isHasFinish());
        }else {
            // The first step hides its + sign with INVISIBLE, which keeps its space, and drops the
            // left connector.
            if(position==0){
                holder.getTextView(R.id.tv_simple).setVisibility(View.INVISIBLE);
                holder.getView(R.id.left_line).setVisibility(View.GONE);
                holder.getView(R.id.right_line).setVisibility(View.VISIBLE);
            }else {
                holder.getTextView(R.id.tv_simple).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_simple).setText("+");
                holder.getView(R.id.left_line).setVisibility(View.VISIBLE);
                holder.getView(R.id.right_line).setVisibility(View.VISIBLE);
            }
        //隐藏
            holder.getView(R.id.iv_gift).setVisibility(View.GONE);
            holder.getView(R.id.tv_position).setVisibility(View.VISIBLE);
            // Step numbers are 1-based, so position 0 shows 1.
            holder.getTextView(R.id.tv_position).setText(MessageFormat.format("{0}",position+1));
            //绑定数据
            holder.getTextView(R.id.tv_mission_title).setText(data.getFunctionName());
            // Steps show their max total point, while the total row shows point, which
            // MyMissionAdapter fills from the task's max total point.
            holder.getTextView(R.id.tv_mission_score).setText(MessageFormat.format("+{0}积分", data.getMaxTotalPoint()));
            holder.getTextView(R.id.tv_position).setSelected(data.isHasFinish());
            holder.getTextView(R.id.tv_mission_title).setSelected(data.isHasFinish());
            holder.getTextView(R.id.tv_mission_score).setSelected(data.isHasFinish());
            holder.getView(R.id.iv_status).setSelected(data.isHasFinish());
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_newbie_mission_layout;
    }
}
