/*
 * Recycler adapter that lists price options by name, description and sale price, each with a radio
 * button checked only on the row at selectPosition.
 */
package com.evrovo.yyb.pay;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.AllPriceListBean;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 类名描述：支付信息
 */

public class PayProductAdapter extends MRecyclerAdapter<AllPriceListBean> {

    /**
     * -1 means no row is selected.
     */
    private int  selectPosition = -1;

    /**
     * Redraws both the previously selected row and the new one, so moving from 2 to 5 refreshes
     * rows 2 and 5; passing -1 clears the selection.
     */
    public void setSelectPosition(int position) {
        if (position != -1) {
            int temp = selectPosition;
            selectPosition = position;
            notifyItemChanged(temp);
        } else {
            int temp = selectPosition;
            selectPosition = position;
            notifyItemChanged(temp);
        }
        notifyItemChanged(position);
    }

    public PayProductAdapter(Context context, List<AllPriceListBean> beanList) {
        super(context, beanList);

    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, AllPriceListBean item) {

        holder.getTextView(R.id.title_tv).setText(item.getName());
        holder.getTextView(R.id.remark_tv).setText(item.getDescr());
        // The sale price is formatted by Utils.moneyToString, and the empty-string prefix turns
        // the result into text.
        holder.getTextView(R.id.price_tv).setText("" + Utils.moneyToString(item.getAndroidSalePrice()));

        // Each bind sets the check state from selectPosition, so a recycled row always reflects
        // the current selection.
        holder.getRadioButton(R.id.rb_pay_product).setChecked(selectPosition == position);

    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.pay_product_item;
    }
}
