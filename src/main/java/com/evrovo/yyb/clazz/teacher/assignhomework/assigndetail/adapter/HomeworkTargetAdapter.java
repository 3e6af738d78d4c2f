/*
 * Renders homework goals as a two-column table in the target_rule_item layout. A GoalsBean with no
 * sort string serves as the header row. The header row shows fixed column labels, centred, on its
 * own background. Data rows show the sort string and the goal content parsed as HTML, aligned
 * left, on a different background.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.datalist.model.bean.OneOverAllDataBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 作用：作业目标adapter
 */

public class HomeworkTargetAdapter extends MRecyclerAdapter<OneOverAllDataBean.GoalsBean> {
    public HomeworkTargetAdapter(Context context, List<OneOverAllDataBean.GoalsBean> mData) {
        super(context, mData);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, OneOverAllDataBean.GoalsBean item) {
        TextView tvLevelName=holder.getTextView(R.id.tv_level_name);
        // Text size and the hidden view are set on every bind, whatever the row type.
        tvLevelName.setTextSize(14);
        TextView tvRate=holder.getTextView(R.id.tv_rate);
        tvRate.setTextSize(14);
        View llContainer=holder.getLinearLayout(R.id.ll_container);
        View view=holder.getView(R.id.view);
        view.setVisibility(View.GONE);

        // An empty or null sort string marks the header row. This adapter does not insert such an
        // item, so the data list has to contain it.
        if (TextUtils.isEmpty(item.getSortStr())){
            tvLevelName.setText("序号");
            tvRate.setText("作业目标");
            // Gravity is set in both branches because a recycled view may have been bound as the
            // other row type before.
            tvRate.setGravity(Gravity.CENTER_HORIZONTAL);
            llContainer.setBackgroundResource(R.drawable.box_x2_brown2);
            tvLevelName.setTextColor(ContextCompat.getColor(mContext,R.color.textPrimary));
            tvRate.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
        }else{
            tvLevelName.setText(item.getSortStr());
            //有html样式
            tvRate.setText(Utils.fromHtml(item.getContent()));
            tvRate.setGravity(Gravity.LEFT);
            llContainer.setBackgroundResource(R.drawable.box_x2_brown777);
            tvLevelName.setTextColor(ContextCompat.getColor(mContext,R.color.textPrimary));
            tvRate.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.target_rule_item;
    }
}
