/*
 * Binds InterestDubbingResourceList items to coupon rows, each inflated from the
 * coupon_my_item_list layout.
 */
package com.evrovo.yyb.me.mycardticket.adapter;

import android.content.Context;

import com.evrovo.activities.dubbing.model.bean.InterestDubbingResourceList;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 我的卡券adapter
 */

public class MyCouponAdapter extends MRecyclerAdapter<InterestDubbingResourceList> {

    public MyCouponAdapter(Context context, List<InterestDubbingResourceList> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every row uses this layout whatever the view type.
        return R.layout.coupon_my_item_list;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, InterestDubbingResourceList item) {
        // Looks up the price, condition, name and date views by id; the item is not read.
        holder.getTextView(R.id.tv_price);
        holder.getTextView(R.id.tv_use_condition);
        holder.getTextView(R.id.tv_name);
        holder.getTextView(R.id.tv_date);
    }
}
