/*
 * Binds each exchange record to a record_list_item row showing its date, points cost, product name
 * and count.
 */
package com.evrovo.yyb.point;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.point.model.ProductLogItem;

import java.util.List;

/**
 * 兑换历史记录
 */
public class MallExchangeLogAdapter extends MRecyclerAdapter<ProductLogItem> {
    public MallExchangeLogAdapter(Context context, List<ProductLogItem> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.record_list_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ProductLogItem item) {
        holder.getTextView(R.id.record_list_date).setText(item.getCreateDate());
        // The cost gets a "积分" suffix and the count an "X" prefix, so 200 points and a count of 3
        // show as "200积分" and "X3".
        holder.getTextView(R.id.record_list_point).setText(item.getProductPoint()+"积分");
        holder.getTextView(R.id.record_list_content).setText(item.getProductName());
        holder.getTextView(R.id.productcount_tv).setText("X" + item.getProductCount());
    }
}
