/*
 * Binds one row per lottery draw record, choosing what to show by the bean's type: 1 shows points,
 * 2 shows a coupon card, and 3 shows a won avatar. Each bind first hides the optional sections and
 * then shows only the one that type needs, so recycled rows do not keep a previous row's content.
 * Taps on a usable coupon or on the change-avatar button go back to the caller through the
 * childClick callback. The callback passes the row position and an action code: 0 means use the
 * coupon and 1 means change the avatar.
 */
package com.evrovo.yyb.clazz.student.homework.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.bean.UserSemesterBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;

import java.util.List;

public class DrawRecordAdapter extends MRecyclerAdapter<UserSemesterBean> {

    /**
     * Receives both row actions. It is called without a null check, so a coupon or avatar row that
     * is tapped needs a non-null callback.
     */
    private OnBaseRecyclerViewChildClick childClick;

    public DrawRecordAdapter(Context context, List<UserSemesterBean> list, OnBaseRecyclerViewChildClick childClick) {
        super(context, list);
        this.childClick = childClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.draw_record_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, UserSemesterBean bean) {
        int type = bean.getType();
        holder.getTextView(R.id.tv_date).setText(bean.getUpdateDate());
        // The number comes from the adapter position, not from the bean, so the row at position 0
        // reads 第1次抽奖 and the numbering follows the list order.
        holder.getTextView(R.id.tv_count).setText("第" + (position + 1) + "次抽奖");//总第次数

        TextView tvTips = holder.getTextView(R.id.tv_tips);//描述文案
        View llMoney = holder.getLinearLayout(R.id.ll_money);//现金券
        // Both sections are reset to GONE on every bind; the switch below shows the one the type
        // needs. Any type other than 1, 2 or 3 leaves both hidden and the tips text unchanged.
        llMoney.setVisibility(View.GONE);
        View llPoint = holder.getLinearLayout(R.id.ll_point);//积分 / 获得头像
        llPoint.setVisibility(View.GONE);
        TextView tvPoint = holder.getTextView(R.id.tv_point);//积分 / 获得头像
        TextView tvChangeUserImage = holder.getTextView(R.id.tv_change_userImage);//修改头像
        tvChangeUserImage.setVisibility(View.GONE);

        switch (type) {
            case 1://积分
                tvTips.setText("获得" + bean.getDrawVal() + "积分");
                llPoint.setVisibility(View.VISIBLE);
                tvPoint.setText(bean.getDrawVal() + "积分");
                break;
            case 2://优惠券
                // For type 2 the coupon is dereferenced without a null check, so these records
                // must carry a coupon.
                UserSemesterBean.CouponBean couponBean = bean.getCoupon();
                tvTips.setText("获得优惠券");
                llMoney.setVisibility(View.VISIBLE);
                TextView tvCouponType = holder.getTextView(R.id.tv_coupon_type);//类型
                String couponType = couponBean.getCouponType();
                // Coupon type codes: "1" cash, "2" amount-off, "3" discount. Any other value,
                // including null, falls back to 兑换券.
                if ("1".equals(couponType)) tvCouponType.setText("现金券");
                else if ("2".equals(couponType)) tvCouponType.setText("满减券");
                else if ("3".equals(couponType)) tvCouponType.setText("折扣券");
                else tvCouponType.setText("兑换券");
                TextView tvTitle = holder.getTextView(R.id.tv_title);//标题
                tvTitle.setText(couponBean.getName());
                TextView tvMoney = holder.getTextView(R.id.tv_money);//面值
                tvMoney.setText("¥" + couponBean.getDenomination());
                //限制金额
                String thresholdType = couponBean.getThresholdType();
                String thresholdText;
                // Threshold codes: "1" has no minimum. "2" uses the threshold value as the minimum
                // spend, for example value 50 gives 满50元可用. Any other value shows the denomination
                // as the minimum and the threshold value as a discount percentage.
                if ("1".equals(thresholdType)) thresholdText = "无门槛";
                else if ("2".equals(thresholdType))
                    thresholdText = "满" + couponBean.getThresholdValue() + "元可用";
                else thresholdText = "满" + couponBean.getDenomination() + "可用，折扣比例" + couponBean.getThresholdValue() + "%";
                TextView tvMoneyUse = holder.getTextView(R.id.tv_money_use);//限制
                tvMoneyUse.setText(thresholdText);
                TextView tvUseDate = holder.getTextView(R.id.tv_use_date);//时间
                tvUseDate.setText(couponBean.getUserValidEndDate());
                //判断优惠券是否可用
                if ("1".equals(couponBean.getCouponStatus())) {
                    llMoney.setBackgroundResource(R.drawable.draw_record_coupon_bg);//背景
                    llMoney.setOnClickListener(v -> {//去使用
                        childClick.childClick(position, 0);
                    });
                    tvCouponType.setBackgroundResource(R.drawable.btn_yellow_round3);//左边的标志
                    tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange3));
                    tvMoney.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange3));
                    tvMoneyUse.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange3));
                    tvUseDate.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange3));
                } else {//失效
                    llMoney.setBackgroundResource(R.drawable.draw_record_coupon_bg2);//背景
                    // The listener is cleared because a recycled view may still hold the listener
                    // of an earlier usable coupon.
                    llMoney.setOnClickListener(null);
                    tvCouponType.setBackgroundResource(R.drawable.btn_gray_round);//左边的标志
                    tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
                    tvMoney.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
                    tvMoneyUse.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
                    tvUseDate.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
                }
                break;
            case 3://头像
                tvTips.setText("获得高级头像");
                llPoint.setVisibility(View.VISIBLE);
                // With no head image, the drawable is cleared so a recycled row does not show
                // another row's avatar.
                if (bean.getHeadData() != null && !TextUtils.isEmpty(bean.getHeadData().getImage()))
                    ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_image), bean.getHeadData().getImage());
                else
                    holder.getImageView(R.id.iv_image).setImageDrawable(null);
                tvPoint.setText("已获头像");
                //判断是否需要修改头像
                tvChangeUserImage.setVisibility(View.VISIBLE);
                // The layout's background and text are kept on the first bind, so a recycled row
                // that showed "已使用" can get them back.
                if (tvChangeUserImage.getTag() == null) {
                    tvChangeUserImage.setTag(new Object[]{tvChangeUserImage.getBackground(), tvChangeUserImage.getText()});
                }
                // The current user from GloableParams is dereferenced directly, so a user must be
                // set before type-3 rows are bound.
                String currHeadImg = GloableParams.getCurrUser().getPhoto();
                // The avatar counts as in use only when the user's photo is non-empty and equals
                // this record's image string. In that case the button turns gray, reads 已使用 and is
                // not clickable.
                if (!TextUtils.isEmpty(currHeadImg) && bean.getHeadData() != null && currHeadImg.equals(bean.getHeadData().getImage())) {
                    tvChangeUserImage.setClickable(false);
                    tvChangeUserImage.setBackgroundResource(R.drawable.btn_gray_round);
                    tvChangeUserImage.setText("已使用");
                } else {
                    tvChangeUserImage.setClickable(true);
                    // Restores the background and text saved in the tag on the first bind. This
                    // works because the tag is always set before this branch runs.
                    Object[] layoutState = (Object[]) tvChangeUserImage.getTag();
                    tvChangeUserImage.setBackground((Drawable) layoutState[0]);
                    tvChangeUserImage.setText((CharSequence) layoutState[1]);
                    tvChangeUserImage.setOnClickListener(v -> {
                        childClick.childClick(position, 1);
                    });
                }
                break;
        }
    }
}
