/*
 * Recycler adapter for teacher order rows that inflates item_myorder for every view type and binds
 * no data, so each row appears exactly as the layout defines it.
 */
package com.evrovo.yyb.me;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 教师我的订单适配器
 *
 */

public class NewTchMyOrderAdapter extends MRecyclerAdapter<String> {


    public NewTchMyOrderAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_myorder;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String item) {
    }
}
