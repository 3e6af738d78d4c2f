/*
 * Turns each MyCardTicketItem into a row by its own view type, set by the activity, rather than by
 * position. Clicks on headers, coupon rows and voucher rows go to the shared callback with the
 * bound position and a tag of 1, 0 or 2. The caller picks the screen to open from that tag.
 */
package com.evrovo.yyb.me.mycardticket.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.mycardticket.bean.MyCardTicketItem;

import java.util.List;

/**
 * 我的卡券列表适配器
 */

public class MyCardTicketAdapter extends MRecyclerAdapter<MyCardTicketItem> {

    /**
     * Receives every row click as (position, tag); the adapter never starts screens itself.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public MyCardTicketAdapter(Context context, List<MyCardTicketItem> data, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row carries its own view type. Only an empty list falls back to the base type.
        if(mData.size() > 0){
            return mData.get(position).getItemViewType();
        }else{
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case -1:    //上 分隔线缺省页
                return R.layout.list_round_top_item;
            case -2:    //下 分隔线缺省页
                return R.layout.list_round_bottom_item;
            case 0:    //优惠券/配音券标题栏
                return R.layout.my_card_ticket_text_item;
            case 1:    //优惠券Item
                return R.layout.coupon_my_item;
            case 3:     //无数据优惠券查看
                return R.layout.my_card_ticket_no_data;
            case 4:     //空白页
                return R.layout.my_card_ticket_space_item;
            default:
                // Type 2 voucher rows, and any value not listed above, use this layout.
                return R.layout.item_my_card_ticket;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, MyCardTicketItem item) {

        switch (getItemViewType(position)) {
            case -1:    //上 分隔线缺省页
                break;
            case 0:
                // Fixes the header icon size before its coupon or voucher image is set.
                FitUtils.setWidthAndHeight(holder.getView(R.id.left_iv), 24, 17);
                holder.getImageView(R.id.left_iv).setBackgroundResource(item.getLeftImgRes());//优惠券/配音券,左图标
                holder.getTextView(R.id.tv_title).setText(item.getTextContent());//优惠券/配音券标题
                holder.getView(R.id.card_ticket_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tag 1 marks a header click. The activity tells the coupon and voucher
                        // headers apart by the item's id.
                        onBaseRecyclerViewChildClick.childClick(position, 1);
                    }
                });
                break;
            case 1:
                // Denomination is shown after a ¥ sign.
                holder.getTextView(R.id.tv_price).setText("¥"+item.getMyCouponBean().getSysCoupon().getDenomination());
                // A threshold of 0 shows "no limit"; otherwise, for example, 50 shows "满50元可用".
                if(item.getMyCouponBean().getSysCoupon().getUseThreshold() == 0) {
                    holder.getTextView(R.id.tv_use_condition).setText("无限制");
                } else {
                    holder.getTextView(R.id.tv_use_condition).setText("满" + item.getMyCouponBean().getSysCoupon().getUseThreshold() + "元可用");
                }
                holder.getTextView(R.id.tv_name).setText(item.getMyCouponBean().getSysCoupon().getName());
                holder.getTextView(R.id.tv_date).setText(item.getMyCouponBean().getEndDate());
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), item.getMyCouponBean().getSysCoupon().getImage());
                holder.getView(R.id.rl_card_ticket).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tag 0 marks a coupon row. The position is the one captured at bind time.
                        onBaseRecyclerViewChildClick.childClick(position, 0);
                    }
                });
                break;
            case 2:
                // Appending "" turns the voucher's numeric num into text.
                holder.getTextView(R.id.tv_count).setText(item.getCardVoucherBean().getNum() + "");
                holder.getView(R.id.rl_card_ticket).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tag 2 marks a voucher row.
                        onBaseRecyclerViewChildClick.childClick(position, 2);
                    }
                });
                break;
            // Rows of types 3, 4, -1 and -2 show only their static layouts and get no data or
            // click handler.
            case 3:     //无数据优惠券查看
                break;
            case 4:     //空白列表
                break;
            case -2:
                break;
        }
    }
}
