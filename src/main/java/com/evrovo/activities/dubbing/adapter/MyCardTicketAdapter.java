/*
 * Shows each card voucher as a row with its count; every row uses one layout.
 */
package com.evrovo.activities.dubbing.adapter;

import android.content.Context;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.model.bean.CardVoucherBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class MyCardTicketAdapter extends MRecyclerAdapter<CardVoucherBean> {


    public MyCardTicketAdapter(Context context, List<CardVoucherBean> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, CardVoucherBean data) {
        // Prefixing "" makes the count a String; an int passed to setText would be read as a
        // string resource id.
        holder.getTextView(R.id.tv_count).setText(""+data.getNum());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_my_card_ticket;
    }
}
