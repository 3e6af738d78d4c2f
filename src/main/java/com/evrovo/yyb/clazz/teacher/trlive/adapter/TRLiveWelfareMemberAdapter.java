/*
 * Binds membership rows with a name, a struck-through sale price and a live price, both prices
 * formatted to two decimals. Every position reports view type 0, which maps to the platinum
 * layout, while type 1 would map to the gold layout.
 */
package com.evrovo.yyb.clazz.teacher.trlive.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveWelfareDetailsInfo;

import java.util.List;

public class TRLiveWelfareMemberAdapter extends MRecyclerAdapter<TRLiveWelfareDetailsInfo>{

    public TRLiveWelfareMemberAdapter(Context context, List<TRLiveWelfareDetailsInfo> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        // No position ever returns 1, so the gold branch in getItemLayoutId is not reached through
        // this method.
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if (viewType == 1){
            return R.layout.item_trlive_welfare_member_gold;
        }
        else {
            return R.layout.item_trlive_welfare_member_platinum;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TRLiveWelfareDetailsInfo info) {
        holder.setText(R.id.name_textview,info.getCommodityName());
        //划线 price
        TextView priceTextView =holder.getTextView(R.id.original_price_textview);
        // Shown with two decimal places, so 99.9 shows "¥ 99.90".
        priceTextView.setText(String.format("¥ %.2f",(double)info.getSalePrice()));
        // setFlags replaces the whole flag set, so the final call is what leaves strike-through
        // and anti-aliasing both enabled.
        Paint paint= priceTextView.getPaint();
        if (paint !=null){
            paint.setAntiAlias(true);
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        // The live price is shown unstruck in the same two-decimal format as the sale price above.
        holder.setText(R.id.price_textview,String.format("¥ %.2f",(double)info.getLivePrice()));
    }
}
