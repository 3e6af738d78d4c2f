/*
 * Binds each homework item as a row with its title, estimated time, topic, optional textbook
 * content, and start and end times. Clicks are forwarded to the constructor's listener with the
 * row position and a click type: 0 for the select view, 1 for the start-time area and 2 for the
 * end-time area.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.bean.SetEndTimeBean;

import java.util.List;

public class SetEndTimeAdapter extends MRecyclerAdapter<SetEndTimeBean> {

    private OnBaseRecyclerViewChildClick childClick;

    public SetEndTimeAdapter(Context context, List<SetEndTimeBean> datas, OnBaseRecyclerViewChildClick childClick) {
        super(context, datas);
        this.childClick = childClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.set_end_time_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SetEndTimeBean item) {
        holder.getTextView(R.id.tv_title).setText(item.getTitle());
        // The cost time is shown as a whole number of minutes inside a fixed prefix and suffix.
        holder.getTextView(R.id.tv_cost_time).setText("预计用时：" + item.getCostTime() + "分钟");

        String tips;
        // The textbook content is added after the topic, separated by spaces, only when it is
        // non-empty. Otherwise only the topic is shown.
        if (!TextUtils.isEmpty(item.getContent())) {
            tips = "课时话题  " + item.getTopicName() + "           教材内容  " + item.getContent();
        } else {
            tips = "课时话题  " + item.getTopicName();
        }
        holder.getTextView(R.id.tv_tips).setText(tips);

        holder.getTextView(R.id.tv_select).setOnClickListener(view -> childClick.childClick(position, 0));

        //开始时间
        TextView beginTimeTextView = holder.getTextView(R.id.begin_time_value_textview);
        // A null start date shows the set-time prompt. When isShowStart is true, the fixed
        // publish-now text is shown whatever the date. Otherwise the date is formatted with the
        // "MM-dd HH:mm" pattern and followed by the weekday in full-width parentheses.
        if (item.getStartData() != null) {
            if (item.isShowStart()) {
                beginTimeTextView.setText("立即发布");
            } else {
                beginTimeTextView.setText(Utils.dateToString(item.getStartData().getTime(), "MM-dd HH:mm") + "（" + Utils.getWeek(item.getStartData()) + "）");
            }
        } else {
            beginTimeTextView.setText("请设置时间");
        }
        holder.getView(R.id.begin_time_layout).setOnClickListener(view -> childClick.childClick(position, 1));

        //结束时间
        TextView endTimeTextView = holder.getTextView(R.id.end_time_value_textview);
        // The end time has no publish-now case. It is either the formatted date and weekday or the
        // set-time prompt.
        if (item.getEndData() != null) {
            endTimeTextView.setText(Utils.dateToString(item.getEndData().getTime(), "MM-dd HH:mm") + "（" + Utils.getWeek(item.getEndData()) + "）");
        } else {
            endTimeTextView.setText("请设置时间");
        }
        holder.getView(R.id.end_time_layout).setOnClickListener(view -> childClick.childClick(position, 2));
    }
}
