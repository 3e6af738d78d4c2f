/*
 * Binds each reminder item into a message_remind_item row. The item's type string picks which
 * nested data fills the title and the subtitle. Taps on the start view go to the callback supplied
 * at construction, with the row position and a fixed child index of 0.
 */
package com.evrovo.yyb.message;

import android.content.Context;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.message.model.MessageRemindBean;

import java.util.List;

public class MessageRemindAdapter extends MRecyclerAdapter<MessageRemindBean> {
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public MessageRemindAdapter(Context context, List<MessageRemindBean> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, list);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final MessageRemindBean messageRemindBean) {
        String type = messageRemindBean.getType();
        TextView word_title_group_name = holder.getTextView(R.id.tv_title);
        TextView word_sub_title_group_name = holder.getTextView(R.id.tv_sub_title);
        // The listener captures the position from this bind, so a recycled row reports the
        // position it was last bound with. The second argument is always 0.
        holder.getTextView(R.id.tv_start).setOnClickListener(v -> {
            onBaseRecyclerViewChildClick.childClick(position, 0);
        });

        if ("1".equals(type)) {
            MessageRemindBean.SeDataBean seDataBean = messageRemindBean.getSeData();
            word_title_group_name.setText("单元练习计划");
            // The subtitle joins the unit name, the question count and the finish time in minutes,
            // with a double space after the unit name.
            word_sub_title_group_name.setText(seDataBean.getSeUnitName() + "  " + "共" + seDataBean.getSeNum() + "题 " + seDataBean.getFinishTime() + "分钟");

        } else if ("2".equals(type)) {
            // Only the first homework entry of the list is shown. For example, a subject count of
            // 10 and a finish time of 15 give a subtitle of 10 questions and 15 minutes.
            List<MessageRemindBean.HksBean> hksBeanList = messageRemindBean.getHks();
            MessageRemindBean.HksBean hksBean = hksBeanList.get(0);
            word_title_group_name.setText(hksBean.getName());
            word_sub_title_group_name.setText("共" + hksBean.getSubjectCount() + "题 " + hksBean.getFinishTime() + "分钟");
        } else if ("3".equals(type)) {
            List<MessageRemindBean.PronouncesBean> words = messageRemindBean.getWords();
            word_title_group_name.setText("单词排雷");
            word_sub_title_group_name.setText(words.get(0).getTotalNum() + "个");
        } else {
            List<MessageRemindBean.PronouncesBean> pronounces = messageRemindBean.getPronounces();
            word_title_group_name.setText("口语排雷");
            word_sub_title_group_name.setText(pronounces.get(0).getTotalNum() + "个");
        }
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.message_remind_item;
    }
}
