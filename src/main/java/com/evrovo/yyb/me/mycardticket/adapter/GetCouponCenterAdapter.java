/*
 * Binds a list of InterestDubbingResourceList items to coupon-center rows, all inflated from one
 * layout.
 */
package com.evrovo.yyb.me.mycardticket.adapter;

import android.content.Context;

import com.evrovo.activities.dubbing.model.bean.InterestDubbingResourceList;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 卡券中心适配器
 */

public class GetCouponCenterAdapter extends MRecyclerAdapter<InterestDubbingResourceList> {

    public GetCouponCenterAdapter(Context context, List<InterestDubbingResourceList> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return R.layout.get_coupon_center_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, InterestDubbingResourceList item) {
        // Looks up the price, condition, name, progress and button views by id; item and position
        // are not read.
        holder.getTextView(R.id.tv_price);
        holder.getTextView(R.id.tv_use_condition);
        holder.getTextView(R.id.tv_name);
        holder.getTextView(R.id.tv_get_progress);
        holder.getButton(R.id.btn_to_get);
    }
}
