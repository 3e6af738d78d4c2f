/*
 * Shows a translucent dialog presenting one CouponInfo's denomination, with close, buy and
 * activity-details controls. showDialog passes the coupon through the fragment arguments under
 * "item" and sets the listener directly on the new instance. initViewsAndEvents reads the coupon
 * back and wires all three views to onClick, which forwards buy and details taps to
 * CouponClickListener when one was given.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evrovo.common.CouponInfo;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

public class NoviceCouponDialog extends BaseDialogFragment {

    private CouponClickListener couponClickListener;
    private CouponInfo info;

    public static NoviceCouponDialog showDialog(Activity context, CouponInfo info, CouponClickListener couponClickListener) {
        NoviceCouponDialog dialog = new NoviceCouponDialog();
        dialog.couponClickListener = couponClickListener;
        Bundle bundle = new Bundle();
        // The key "item" must match the one initViewsAndEvents reads back.
        bundle.putParcelable("item", info);
        dialog.setArguments(bundle);
        dialog.showDialog(context, dialog);
        dialog.setUserVisibleHint(true);

        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.novice_coupon_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        info = getArguments().getParcelable("item");

        // The denomination is cast to int, so any fraction is dropped; for example, 9.9 shows as
        // "9".
        getTextView(R.id.tv_money).setText("" + (int) (info.getDenomination()));

        getImageView(R.id.iv_close).setOnClickListener(this);
        getLinearLayout(R.id.ll_buy).setOnClickListener(this);
        getTextView(R.id.tv_activity_details).setOnClickListener(this);

    }

    @Override
    public void setDialogWidth() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                closeDialog();
                break;
            // The buy path notifies the listener first and then always closes. The details path
            // below leaves the dialog open.
            case R.id.ll_buy:
                if (couponClickListener != null) {
                    couponClickListener.onReceiveClick();
                }
                closeDialog();
                break;
            case R.id.tv_activity_details:
                if (couponClickListener != null) {
                    couponClickListener.onDetails();
                }
                break;
        }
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

    public interface CouponClickListener {
        void onReceiveClick();

        void onDetails();
    }
}
