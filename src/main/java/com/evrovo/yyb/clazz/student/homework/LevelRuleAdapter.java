/*
 * Renders rows of a level rule table. An item with an empty rank name is drawn as the header, with
 * fixed column titles and white text. Every other item shows its rank name and a min~max accuracy
 * range on a background that alternates by position, and the last position gets its own
 * background.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.LevelRuleBean;

import java.util.List;

public class LevelRuleAdapter extends MRecyclerAdapter<LevelRuleBean> {

    public LevelRuleAdapter(Context mContext, List<LevelRuleBean> mData) {
        super(mContext, mData);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, LevelRuleBean levelRuleBean) {
        TextView tvLevelName = holder.getTextView(R.id.tv_level_name);
        TextView tvRate = holder.getTextView(R.id.tv_rate);
        View container = holder.getLinearLayout(R.id.ll_container);
        // An empty or null rank name marks the header row, so the header must be supplied as a
        // data item.
        if (TextUtils.isEmpty(levelRuleBean.getRankName())) {
            // 表头
            tvLevelName.setText("等级");
            tvRate.setText("平均正确率（%）");
            container.setBackgroundResource(R.drawable.box_x2_green4);
            tvLevelName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvRate.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            tvLevelName.setText(levelRuleBean.getRankName());
            // The range is shown as min~max; for example, 60 and 80 display as "60~80".
            tvRate.setText(levelRuleBean.getMinVal() + "~" + levelRuleBean.getMaxVal());
            // Even positions use one background and odd positions another; the header usually sits
            // at position 0.
            if (position % 2 == 0) {
                container.setBackgroundResource(R.drawable.box_x2_green6);
            }else {
                container.setBackgroundResource(R.drawable.box_x2_green5);
            }
            // Applied after the parity choice so the last row's background always wins.
            if (position == mData.size() - 1) {
                container.setBackgroundResource(R.drawable.box_x2_green7);
            }
            // The text colour is set again on every bind because recycled views may still have the
            // header's white text.
            tvLevelName.setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
            tvRate.setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.level_rule_item;
    }
}
