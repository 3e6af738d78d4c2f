/*
 * Fills one row per coupon with its image loaded from the coupon's picture value, its name, its
 * labelled voucher number and its creation date, all using a single layout.
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.model.CouponListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * 游学兑换券
 */

public class TravelStudyAdapter extends MRecyclerAdapter<CouponListBean> {

    public TravelStudyAdapter(Context context, List<CouponListBean> datas) {
        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, CouponListBean couponListBean) {
        // The picture value is passed straight to the image loader along with the context and the
        // target view.
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), couponListBean.getOssPicture());
        holder.getTextView(R.id.tv_title).setText(couponListBean.getCouponName());
        // For example, voucher number A1 shows as "券号：A1".
        holder.getTextView(R.id.tv_code).setText("券号：" + couponListBean.getVoucherNo());
        holder.getTextView(R.id.tv_date).setText(couponListBean.getCreateDate());
    }

    @Override
    public int getItemLayoutId(int i) {
        // The view-type argument is ignored, so every row uses this layout.
        return R.layout.travel_study_item;
    }

}
