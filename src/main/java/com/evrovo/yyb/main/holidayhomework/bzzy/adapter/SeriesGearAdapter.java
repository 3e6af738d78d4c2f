/*
 * Shows each SeriesGearBean as one text cell: its plan number followed by a unit character, on a
 * selected or unselected background chosen by isSelect.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evrovo.book.bean.SeriesGearBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class SeriesGearAdapter extends MRecyclerAdapter<SeriesGearBean> {
    public SeriesGearAdapter(Context context, List<SeriesGearBean> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.series_gear_item;

    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SeriesGearBean bean) {
        TextView tvTitle = holder.getTextView(R.id.tv_title);
        tvTitle.setText(bean.getPlanNum() + "天");
        // One of the two backgrounds is set on every bind, so a recycled cell never keeps the
        // previous bean's state.
        tvTitle.setBackgroundResource(bean.isSelect() ?
                R.drawable.homework_assign_select_status : R.drawable.homework_assign_un_select_status);


    }
}
