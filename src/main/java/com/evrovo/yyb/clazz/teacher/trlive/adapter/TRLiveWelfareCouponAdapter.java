/*
 * Binds coupon rows into one layout. Receive status and coupon status pick the state badge. A
 * used, expired or sold-out coupon is greyed out, and the tag, name, amount, range and validity
 * fields switch colours accordingly. Every status and type code is compared as a string, so null
 * or unknown codes fall through to the default branches.
 */
package com.evrovo.yyb.clazz.teacher.trlive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveWelfareDetailsInfo;

import java.util.List;

public class TRLiveWelfareCouponAdapter extends MRecyclerAdapter<TRLiveWelfareDetailsInfo> {

    public TRLiveWelfareCouponAdapter(Context context, List<TRLiveWelfareDetailsInfo> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_trlive_welfare_coupon_child;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TRLiveWelfareDetailsInfo info) {

        // Drives every colour choice below: grey #999999 when true, orange #FE5925 otherwise, plus
        // the grey or orange tag background.
        boolean isInvalid = false;

        ImageView stateView = holder.getImageView(R.id.coupon_state_imageview);
        // 已领取
        if ("2".equals(info.getReceiveStatus())) {
            stateView.setImageResource(R.drawable.coupon_use_bg);
        } else {
            stateView.setImageResource(R.drawable.coupon_receive_bg);
        }

        // 已使用
        if ("2".equals(info.getCouponStatus())) {
            isInvalid = true;
            stateView.setImageResource(R.drawable.coupon_used_bg);
            // 已过期
        } else if ("3".equals(info.getCouponStatus())) {
            isInvalid = true;
            stateView.setImageResource(R.drawable.coupon_expired_bg);
            // 已抢完
        } else if (!"2".equals(info.getReceiveStatus()) && "5".equals(info.getCouponStatus())) {
            isInvalid = true;
            stateView.setImageResource(R.drawable.coupon_sold_out_bg);
        }

        // 优惠卷标签
        TextView tagTextView = holder.getTextView(R.id.coupon_tag_textview);
        tagTextView.setBackgroundResource(isInvalid ? R.drawable.ccdcdcd_round_10_bg : R.drawable.cffaa00_round_10_bg);
        // Type "1" is labelled a course coupon, "2" a membership coupon, and any other value, null
        // included, a mall coupon.
        if ("1".equals(info.getCouponType())) {
            tagTextView.setText("课程券");
        } else if ("2".equals(info.getCouponType())) {
            tagTextView.setText("会员券");
        } else {
            tagTextView.setText("商城券");
        }

        // 优惠卷名称
        TextView couponNameTextView = holder.getTextView(R.id.coupon_name_textview);
        couponNameTextView.setTextColor(Color.parseColor(isInvalid ? "#999999" : "#FE5925"));
        couponNameTextView.setText(info.getCommodityName());

        // 优惠券面额
        TextView couponAmountTextView = holder.getTextView(R.id.coupon_amount_textview);
        couponAmountTextView.setTextColor(Color.parseColor(isInvalid ? "#999999" : "#FE5925"));
        // The denomination is truncated to an int, so 9.9 shows "¥9".
        couponAmountTextView.setText(String.format("¥%d", (int) info.getDenomination()));

        // 使用范围
        TextView couponRangeTextView = holder.getTextView(R.id.coupon_use_range_textview);
        couponRangeTextView.setTextColor(Color.parseColor(isInvalid ? "#999999" : "#FE5925"));
        // 金额抵扣
        if ("2".equals(info.getThresholdType())) {
            // Type "2" inserts the threshold value as the minimum spend. Type "3" uses the
            // denomination as the minimum spend and the threshold value as a percentage, e.g.
            // denomination 100 and threshold 80 read "满100元可用折扣比例80%".
            couponRangeTextView.setText(String.format("满%s元可用", info.getThresholdValue()));
            // 折扣比例
        } else if ("3".equals(info.getThresholdType())) {
            couponRangeTextView.setText(String.format("满%d元可用折扣比例%s", (int) info.getDenomination(), info.getThresholdValue() + "%"));
            // 无门槛
        } else {
            couponRangeTextView.setText("无门槛");
        }

        // 适用期限lable
        TextView preiodLableTextView = holder.getTextView(R.id.coupon_time_lable_textview);
        preiodLableTextView.setTextColor(Color.parseColor(isInvalid ? "#999999" : "#FE5925"));

        // 适用期限
        TextView couponUseTimeTextView = holder.getTextView(R.id.coupon_use_time_textview);
        couponUseTimeTextView.setTextColor(Color.parseColor(isInvalid ? "#999999" : "#FE5925"));

        // Start and end dates are both formatted as yyyy.MM.dd and joined with a hyphen.
        couponUseTimeTextView.setText(String.format("%s-%s", TimeUtils.formatTime(info.getValidStartDate(), "yyyy.MM.dd"),
                TimeUtils.formatTime(info.getValidEndDate(), "yyyy.MM.dd")));
    }

}
