/*
 * Binds a row of sign-in status cells for a RecyclerView, one cell per StuSignStatusBean, each
 * showing a 1-based index and the bean's date. Cells up to mCurrDayPos are styled as reached and
 * coloured by whether that day is signed. Later cells are greyed. The divider after each cell is
 * hidden on the seventh.
 */
package com.evrovo.yyb.point.sign;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

class StuDefaultSignAdapter extends MRecyclerAdapter<StuSignStatusBean> {

    /**
     * 0-based position of the current day, fixed at construction. Passing 2 marks cells 0 to 2 as
     * reached and selects the dividers after cells 0 and 1.
     */
    private int mCurrDayPos;

    public StuDefaultSignAdapter(Context context, int currDay, List<StuSignStatusBean> datas) {
        super(context, datas);
        mCurrDayPos = currDay;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_stu_sign_layout;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, StuSignStatusBean signStatusBean) {
        holder.setText(R.id.tv_sign_index, (position + 1) + "");
        holder.setText(R.id.tv_sign_day, signStatusBean.getDate());
        // Position 6 is treated as the last cell, so its divider is hidden, matching a seven-day
        // row.
        if(position == 6){
            holder.getView(R.id.devide_line).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.devide_line).setVisibility(View.VISIBLE);
        }
        TextView tvWhiteDay = holder.getTextView(R.id.tv_sign_index);
        if (tvWhiteDay != null) {
            try {
                // The divider uses a strict < so it is selected only between reached cells, while
                // the index uses <= so the current day is highlighted too.
                holder.getView(R.id.devide_line).setSelected(position < mCurrDayPos);
                if (position <= mCurrDayPos) {
                    tvWhiteDay.setSelected(true);
                    // A signed reached day gets white text on the filled background; an unsigned
                    // reached day keeps the primary colour on the selector background.
                    tvWhiteDay.setTextColor(ContextCompat.getColor(mContext, signStatusBean.isSign() ? R.color.white : R.color.colorPrimary));
                    tvWhiteDay.setBackground(ContextCompat.getDrawable(mContext, signStatusBean.isSign() ? R.drawable.circle_greenyybcolor_bg : R.drawable.stu_sign_index_bg_selector));
                    holder.getTextView(R.id.tv_sign_day).setSelected(true);
                } else {

                    tvWhiteDay.setSelected(false);
                    tvWhiteDay.setTextColor(ContextCompat.getColor(mContext, R.color.gray2));
                    tvWhiteDay.setBackground(ContextCompat.getDrawable(mContext, R.drawable.stu_sign_index_bg_selector));
                    holder.getTextView(R.id.tv_sign_day).setSelected(false);
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }


        }


    }
}
