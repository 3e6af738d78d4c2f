/*
 * Pops up a single coupon. showDialog puts the CouponInfo into the arguments bundle, keeps the
 * click listener in a field, shows the fragment and returns it. initViewsAndEvents reads the
 * coupon back, fills in value, title and validity, and wires the use and close buttons. Using the
 * coupon reports its grant id and id to the listener before the dialog closes.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evrovo.common.CouponInfo;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.AutoFitTextView;
import com.evrovo.yyb.R;

import java.text.MessageFormat;
import java.text.ParseException;

public class CouponDialog extends BaseDialogFragment {

    private CouponInfo info;
    private CouponClickListener couponClickListener;

    /**
     * Returns the shown dialog so the caller can keep a handle to it.
     */
    public static CouponDialog showDialog(Activity activity, CouponInfo item, CouponClickListener couponClickListener) {
        CouponDialog dialog = new CouponDialog();
        dialog.couponClickListener = couponClickListener;
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        // With no coupon in the bundle the method returns before any text or click listener is
        // set, so the layout keeps its defaults and its buttons do nothing.
        info = getArguments().getParcelable("item");
        if (null == info)
            return;
        ((AutoFitTextView) $(R.id.tv_ticket_value)).setText(MessageFormat.format("￥{0}", info.getDenomination()));
        getTextView(R.id.tv_title).setText(info.getName());
        getTextView(R.id.tv_use_ticket).setText(MessageFormat.format("立即使用省￥{0}", info.getDenomination()));
        $(R.id.tv_use_ticket).setOnClickListener(this);
        $(R.id.iv_close).setOnClickListener(this);
        //有效期
        if ("1".equals(info.getValidType())) {//判断优惠券有效期
            getTextView(R.id.tv_period_of_validity).setText(info.getValidEndDate().substring(0, 10));
        } else {
            // Any other type counts from now. The validDay value is converted to milliseconds, and
            // 24L keeps the arithmetic in long. For example, 7 days adds 604,800,000 ms.
            long validTime = System.currentTimeMillis() + info.getValidDay() * 24L * 60 * 60 * 1000;//当前时间加上可用天数后的时间
            try {
                getTextView(R.id.tv_period_of_validity).setText(MessageFormat.format("有效期 {0}", Utils.longToString(validTime, "yyyy-MM-dd")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.coupon_dialog;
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

    /**
     * Left empty, so this dialog sets no width of its own.
     */
    @Override
    public void setDialogWidth() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                closeDialog();
                break;
            case R.id.tv_use_ticket:
                if (couponClickListener != null) {
                    // info needs no null check here, because the early return above skips wiring
                    // this button whenever info is null.
                    couponClickListener.onReceiveClick(info.getCouponGrantId(), info.getId());
                }
                closeDialog();
                break;
        }
    }

    /**
     * onReceiveClick receives the coupon grant id first and the coupon id second.
     */
    public interface CouponClickListener {
        /**
         * 点击了点击领取优惠券
         */
        void onReceiveClick(String id, String id1);
    }

}
