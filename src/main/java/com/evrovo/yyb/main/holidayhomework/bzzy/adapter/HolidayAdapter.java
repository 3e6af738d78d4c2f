/*
 * Shows HolidayWorkKnData items as read-only rows. Each row gets a gray, non-clickable remove
 * button and a details button that reports the bound position to OnHolidayListener.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkKnData;

import java.util.List;

/**
 * 同步寒假作业
 */
public class HolidayAdapter extends MRecyclerAdapter<HolidayWorkKnData> {

    /**
     * Package-private and may be null; the details click checks it before calling.
     */
    OnHolidayListener onBzzyListener;

    public HolidayAdapter(Context context, List<HolidayWorkKnData> data, OnHolidayListener listener) {
        super(context, data);
        onBzzyListener = listener;
    }


    @Override
    public int getItemLayoutId(int i) {
        return R.layout.zyb_bzzy_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, HolidayWorkKnData data) {
        holder.getTextView(R.id.zyb_title).setText(data.getName());
        holder.getView(R.id.bzzy_xq_btn).setVisibility(View.VISIBLE);
        holder.getView(R.id.bzzy_qxz_btn).setVisibility(View.VISIBLE);
        // The remove button is shown with a gray background but made non-clickable, and no
        // listener is attached, so tapping it does nothing in this adapter.
        holder.getButton(R.id.bzzy_qxz_btn).setText("移除");
        holder.getButton(R.id.bzzy_qxz_btn).setBackground(ContextCompat.getDrawable(mContext, R.drawable.gray_bt));
        holder.getButton(R.id.bzzy_qxz_btn).setClickable(false);
        // Each bind replaces the listener, so a recycled view reports its new position.
        holder.getView(R.id.bzzy_xq_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBzzyListener != null) {
                    onBzzyListener.doDetails(position);
                }
            }
        });


    }



    public interface OnHolidayListener {
        void doChooseKw(int posiont);
        void doDetails(int posiont);
    }



}
