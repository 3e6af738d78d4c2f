/*
 * Shows one received coupon. The factory puts the coupon bean and a numeric coupon type into the
 * arguments. initViewsAndEvents reads them back, loads the coupon image, and fills the labels for
 * source, amount, use threshold, name and end date. The close image dismisses the dialog directly.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evrovo.framework.R;
import com.evrovo.framework.bean.MyCouponBean;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseDialogFragment;

public class GiveCouponDialog extends BaseDialogFragment {
    /**
     * Filled from the arguments. Every label below reads its coupon data through getSysCoupon.
     */
    private MyCouponBean myCouponBean;
    private int couponType;//0 注册送 1 购物送 2 充值送 3/5 系统送
    public static GiveCouponDialog showCouponDialog(Activity activity, MyCouponBean myCouponBean,int couponType){
        GiveCouponDialog giveCouponDialog=new GiveCouponDialog();
        Bundle bundle=new Bundle();
        // The bean is stored as a Parcelable, so it is rebuilt from the bundle when
        // initViewsAndEvents reads it back.
        bundle.putParcelable("myCouponBean",myCouponBean);
        bundle.putInt("CouponType",couponType);
        giveCouponDialog.setArguments(bundle);
        giveCouponDialog.showDialog(activity,giveCouponDialog);
        return giveCouponDialog;
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.give_coupon_dialog;
    }

    @Override
    protected void initViewsAndEvents(View cacheView) {
        // Replaces the window background with a transparent color when a window exists.
        if (getDialog().getWindow() != null)

            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        Bundle bundle = getArguments();
        if (bundle != null) {
            myCouponBean = bundle.getParcelable("myCouponBean");
            couponType=bundle.getInt("CouponType");
        }
        ImageLoaderUtil.getBitmap(getActivity(),getImageView(R.id.iv_image),myCouponBean.getSysCoupon().getImage());
        // Types 0, 1, 2, and 3 or 5 each pick one of four fixed prefixes placed before the amount.
        // Any other value, such as 4, leaves tv_coupon_desc with its layout text.
        switch (couponType){
            case 0:
                getTextView(R.id.tv_coupon_desc).setText("注册送"+myCouponBean.getSysCoupon().getDenomination()+"元优惠券");
                break;
            case 1:
                getTextView(R.id.tv_coupon_desc).setText("购物送"+myCouponBean.getSysCoupon().getDenomination()+"元优惠券");
                break;
            case 2:
                getTextView(R.id.tv_coupon_desc).setText("充值送"+myCouponBean.getSysCoupon().getDenomination()+"元优惠券");
                break;
            case 3:
            case 5:
                getTextView(R.id.tv_coupon_desc).setText("系统送"+myCouponBean.getSysCoupon().getDenomination()+"元优惠券");
                break;
        }
        getTextView(R.id.tv_price).setText("¥"+myCouponBean.getSysCoupon().getDenomination());
        // A threshold of 0 shows a fixed no-limit label. Otherwise the amount is wrapped in a
        // condition label, so a threshold of 100 gives "满100可用".
        if(myCouponBean.getSysCoupon().getUseThreshold()==0){
            getTextView(R.id.tv_use_condition).setText("无限制");
        }else {
            getTextView(R.id.tv_use_condition).setText("满" + myCouponBean.getSysCoupon().getUseThreshold()+"可用");
        }
        getTextView(R.id.tv_desc).setText(myCouponBean.getSysCoupon().getName());
        // tv_name is always blanked, whatever the coupon holds.
        getTextView(R.id.tv_name).setText("");
        getTextView(R.id.tv_date).setText(myCouponBean.getEndDate()+"到期");
        getImageView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls dismiss directly rather than closeDialog.
                dismiss();
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void onClick(View view) {

    }

}
