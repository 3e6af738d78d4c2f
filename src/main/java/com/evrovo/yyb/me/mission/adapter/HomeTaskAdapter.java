/*
 * Fills one home-screen task row per UserTaskDetailBean with a background that alternates by
 * position, the task name, the remarks parsed as HTML, and a button label. The label comes from
 * checks made in order: first an unclaimed task that needs claiming, then the jump and series
 * flags, which choose between the first unfinished action and the first action. Only text and
 * backgrounds are set here; no click listener is attached.
 */
package com.evrovo.yyb.me.mission.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.mission.bean.UserTaskDetailBean;

import java.util.List;

public class HomeTaskAdapter extends MRecyclerAdapter<UserTaskDetailBean> {

    public HomeTaskAdapter(Context context, List<UserTaskDetailBean> listData) {
        super(context, listData);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, UserTaskDetailBean data) {
        // Even positions get bg1 and odd positions get bg2, so rows 0, 1 and 2 show bg1, bg2 and
        // bg1.
        if (position % 2 == 0) {
            holder.getView(R.id.container).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_home_task_bg1));
        } else {
            holder.getView(R.id.container).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_home_task_bg2));
        }
        holder.getTextView(R.id.tv_task_name).setText(data.getName());
        // Remarks are read as HTML markup, so tags in the remarks become styling rather than
        // literal characters.
        holder.getTextView(R.id.tv_info).setText(Html.fromHtml(data.getInspiritRemarks()));
        // 按钮显示
        if ("1".equals(data.getNeedPull()) && TextUtils.isEmpty(data.getPullDate())) {
            // 需要领取和未领取
            holder.getTextView(R.id.btn_task_click).setText("去领取");
            // Returning here keeps the claim label over any action name, whatever the jump or
            // action flags say.
            return;
        }
        // The first unfinished action is used unless jumpType is "1" and seriesType is not "1". If
        // every action is finished, this branch leaves the label blank.
        if (!"1".equals(data.getJumpType()) || "1".equals(data.getSeriesType())) {
            // 非直接跳转或串联任务：显示第一个未完成的动作
            holder.getTextView(R.id.btn_task_click).setText("");
            // The null check sits in the loop condition, so a null list ends the loop at once and
            // leaves the blank label that was set just above.
            for (int i = 0; data.getActionList() != null && i < data.getActionList().size(); i++) {
                if (data.getActionList() != null && data.getActionList().size() > 0 && !data.getActionList().get(i).isHasFinish()) {
                    if (!TextUtils.isEmpty(data.getActionList().get(i).getFunctionName())) {
                        holder.getTextView(R.id.btn_task_click).setText(data.getActionList().get(i).getFunctionName());
                    } else {
                        holder.getTextView(R.id.btn_task_click).setText("去完成");
                    }
                    break;
                }
            }
            return;
        }
        // Direct-jump tasks that are not series tasks name the first action even if it is
        // finished; an empty list or an unnamed first action falls back to the generic complete
        // label.
        if (data.getActionList() != null && data.getActionList().size() > 0 && !TextUtils.isEmpty(data.getActionList().get(0).getFunctionName())) {
            holder.getTextView(R.id.btn_task_click).setText(data.getActionList().get(0).getFunctionName());
        } else {
            holder.getTextView(R.id.btn_task_click).setText("去完成");
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_home_task;
    }
}
