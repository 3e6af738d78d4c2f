/*
 * Renders GoalsBean rows in the level_rule_item layout the same way as HomeworkTargetAdapter,
 * treating an item with no sort string as the header. Here the content is shown as plain text.
 * Gravity is never set, so every row keeps the gravity from the layout.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.datalist.model.bean.OneOverAllDataBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class TargetRuleAdapter extends MRecyclerAdapter<OneOverAllDataBean.GoalsBean> {
    public TargetRuleAdapter(Context context, List<OneOverAllDataBean.GoalsBean> mData) {
        super(context, mData);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, OneOverAllDataBean.GoalsBean item) {
        TextView tvLevelName=holder.getTextView(R.id.tv_level_name);
        tvLevelName.setTextSize(14);
        TextView tvRate=holder.getTextView(R.id.tv_rate);
        tvRate.setTextSize(14);
        View llContainer=holder.getLinearLayout(R.id.ll_container);
        View view=holder.getView(R.id.view);
        view.setVisibility(View.GONE);

        // Header row: the sort string is empty or null, the labels are fixed, and the background
        // differs from data rows.
        if (TextUtils.isEmpty(item.getSortStr())){
            tvLevelName.setText("序号");
            tvRate.setText("作业目标");
            llContainer.setBackgroundResource(R.drawable.box_x2_brown2);
            tvLevelName.setTextColor(ContextCompat.getColor(mContext,R.color.textPrimary));
            tvRate.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
        }else{
            tvLevelName.setText(item.getSortStr());
            // Content is set as it is, so any markup in it appears literally.
            tvRate.setText(item.getContent());
            llContainer.setBackgroundResource(R.drawable.box_x2_brown77);
            tvLevelName.setTextColor(ContextCompat.getColor(mContext,R.color.textPrimary));
            tvRate.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.level_rule_item;
    }
}
