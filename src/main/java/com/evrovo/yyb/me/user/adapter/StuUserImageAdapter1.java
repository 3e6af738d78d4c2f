/*
 * Binds avatar rows that are either free or bought with points. The avatar in use gets a check
 * mark, and each row shows either a free label or a price with an exchange button. Taps on the
 * image, the free label and the button all report to the constructor's click handler with an
 * action code: 0 switch to a free avatar, 1 exchange, 2 switch to an owned paid avatar, 3 tap an
 * owned paid avatar already in use. isFromGlory hides the free label and the price area but leaves
 * the image tap working.
 */
package com.evrovo.yyb.me.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.user.bean.HeadInfoBean;

import java.util.List;

/**
 * 免费头像或者积分兑换头像
 */

public class StuUserImageAdapter1 extends MRecyclerAdapter<HeadInfoBean.VosBean> {

    /**
     * Every click path calls this without a null check, so a handler must be supplied.
     */
    private OnBaseRecyclerViewChildClick onChildClick;
    /**
     * This stays false when the three-argument constructor is used.
     */
    private boolean isFromGlory;

    public StuUserImageAdapter1(Context context, List<HeadInfoBean.VosBean> dataItem, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, dataItem);
        this.onChildClick = onChildClick;
    }

    public StuUserImageAdapter1(Context context, List<HeadInfoBean.VosBean> dataItem, boolean isFromGlory, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, dataItem);
        this.onChildClick = onChildClick;
        this.isFromGlory = isFromGlory;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.stu_user_image_item1;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final HeadInfoBean.VosBean item) {
        // The mark is set both ways so that a recycled row does not keep the previous mark.
        if (item.getUsed() == 1) {
            holder.getImageView(R.id.iv_select).setVisibility(View.VISIBLE);
        } else holder.getImageView(R.id.iv_select).setVisibility(View.INVISIBLE);

        final ImageView imageView = holder.getImageView(R.id.iv_user_image);
        ImageLoaderUtil.getUserBitmap(mContext,imageView,item.getImage());
        // FitUtils sizes the image view to 60 by 60, smaller than the 100 by 100 used for the
        // larger avatar rows.
        FitUtils.setWidthAndHeight(imageView, 60, 60);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Point 0 marks a free avatar, and tapping one already in use does nothing.
                // Example: point 50 with has 0 sends action 1, and point 50 with has 1 and used 1
                // sends action 3.
                if (item.getPoint() == 0) {
                    // 免费头像，未使用时点击可切换
                    if (item.getUsed() == 0) onChildClick.childClick(position, 0);
                } else {
                    if (item.getHas() == 1) { // 已经拥有该头像，可以切换
                        if (item.getUsed() == 0) {
                            onChildClick.childClick(position, 2);
                        } else {
                            onChildClick.childClick(position, 3);
                        }
                    } else { // 没有，点击兑换
                        onChildClick.childClick(position, 1);
                    }
                }
            }
        });

        holder.getTextView(R.id.tv_image_name).setText(item.getName());
        // In the glory view both the price area and the free label are hidden, so only the name,
        // image and check mark remain.
        if (isFromGlory) {
            holder.getLinearLayout(R.id.ll_point_exchange).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_isFree).setVisibility(View.GONE);
        } else {
            // A free avatar shows only the free label, which switches just like the image tap
            // does; a priced avatar shows the price area instead.
            if (item.getPoint() == 0) {
                holder.getTextView(R.id.tv_isFree).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_isFree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getUsed() == 0) onChildClick.childClick(position, 0);
                    }
                });
                holder.getLinearLayout(R.id.ll_point_exchange).setVisibility(View.GONE);

            } else {
                holder.getTextView(R.id.tv_isFree).setVisibility(View.GONE);
                holder.getLinearLayout(R.id.ll_point_exchange).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_point).setText(item.getPoint() + "积分");
                // An owned paid avatar hides the price and turns the button gray, and the button's
                // tap mirrors the image tap with action 2 or 3.
                if (item.getHas() == 1) {
                    holder.getTextView(R.id.tv_point).setVisibility(View.GONE);
                    holder.getTextView(R.id.tv_exchange).setBackgroundResource(R.drawable.btn_gray_round_corners);
                    holder.getTextView(R.id.tv_exchange).setText("已兑换");
                    holder.getTextView(R.id.tv_exchange).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.getUsed() == 0) {
                                onChildClick.childClick(position, 2);
                            } else onChildClick.childClick(position, 3);
                        }
                    });

                } else {
                    // An unowned avatar shows the price and an orange button whose tap always
                    // sends action 1. Text, background and visibility are set in both branches so
                    // recycled rows are fully reset.
                    holder.getTextView(R.id.tv_point).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_exchange).setText("兑换");
                    holder.getTextView(R.id.tv_exchange).setBackgroundResource(R.drawable.btn_orange_round_corners6);
                    holder.getTextView(R.id.tv_exchange).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onChildClick.childClick(position, 1);
                        }
                    });
                }
            }
        }
    }
}
