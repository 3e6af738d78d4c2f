/*
 * Bottom-anchored dialog that shows a top-up amount and lets the user pick WeChat or Alipay. It
 * reports the pick to an OnPayListener. showDialog passes the amount through the fragment
 * arguments, and initViewsAndEvents reads it back and wires every control to onClick. onClick
 * keeps the two radio buttons exclusive. On confirm it calls the listener and dismisses, unless
 * nothing is chosen or WeChat is chosen but not installed. No payment request is made in this
 * class.
 */
package com.evrovo.yyb.me.mywallet.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

public class ChargeMoneyDialog extends BaseDialogFragment {
    /**
     * paySucess is called when the user confirms a method, before any payment is made. isWxPay is
     * true for WeChat and false for Alipay.
     */
    public interface OnPayListener {
        void paySucess(boolean isWxPay);
    }

    /**
     * onClick keeps these exclusive by hand: each tap on one unchecks the other, so at most one is
     * checked.
     */
    private RadioButton rbWx, rbZfb;

    private OnPayListener onPayListener;

    /**
     * The amount arrives as a string and is shown as given, prefixed with "¥ ". The listener is
     * stored directly on the new instance rather than in the arguments bundle.
     */
    public static ChargeMoneyDialog showDialog(Activity mActivity
            , String chargeMoney, OnPayListener onPayListener) {
        ChargeMoneyDialog dialog = new ChargeMoneyDialog();
        Bundle bundle = new Bundle();
        dialog.onPayListener = onPayListener;
        bundle.putString("chargeMoney", chargeMoney);
        dialog.setArguments(bundle);
        dialog.showDialog(mActivity, dialog);
        return dialog;
    }


    //设置弹框的样式为自定义的
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Because isCancelable returns true, a tap outside the dialog dismisses it.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.setCanceledOnTouchOutside(isCancelable());
        return dialog;
    }


    /**
     * 设置dialog的宽度
     */
    @Override
    public void setDialogWidth() {
        // getDialog is null before the dialog exists, and then no layout change is applied.
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            //设置对话框位置为屏幕底部
            params.gravity = Gravity.BOTTOM;
            // Together with BOTTOM gravity, this spans the dialog across the full screen width at
            // the bottom.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.charge_money_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        String chargeMoney = getArguments().getString("chargeMoney");
        getTextView(R.id.tv_money).setText("¥ " + chargeMoney);
        // The whole-row buttons and the radio buttons themselves all route to onClick.
        $(R.id.pay_btn_ali).setOnClickListener(this);
        $(R.id.pay_btn_wx).setOnClickListener(this);
        rbWx = (RadioButton) $(R.id.rb_wx);
        rbWx.setOnClickListener(this);
        rbZfb = (RadioButton) $(R.id.rb_zfb);
        rbZfb.setOnClickListener(this);
        getButton(R.id.btn_confim_pay).setOnClickListener(this);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_wx: //微信
                rbZfb.setChecked(false);
                break;
            case R.id.rb_zfb: //支付宝
                rbWx.setChecked(false);
                break;
            case R.id.btn_confim_pay: //点击确认支付
                // WeChat is checked first. If it is chosen but the app is missing, a toast shows
                // and the dialog stays open. If neither option is checked, a "choose a payment
                // method" toast shows and the dialog also stays open.
                if (rbWx.isChecked()) {
                    if (!WXHelper.getInstance(mActivity).checkWeixinApp()) {
                        Utils.showShortToast(R.string.not_install_weixin);
                        return;
                    }
                    // A null listener is skipped, but the dialog is still dismissed.
                    if (onPayListener != null)
                        onPayListener.paySucess(true);//微信充值
                    dismiss();
                } else if (rbZfb.isChecked()) {
                    if (onPayListener != null)
                        onPayListener.paySucess(false);//支付宝充值
                    dismiss();
                } else
                    Utils.showShortToast("请选择支付方式");
                break;
            case R.id.pay_btn_ali://选择支付宝支付
                // Row taps set both states explicitly, unlike the radio taps, which only clear the
                // other button.
                rbZfb.setChecked(true);
                rbWx.setChecked(false);
                break;
            case R.id.pay_btn_wx://选择微信支付
                rbWx.setChecked(true);
                rbZfb.setChecked(false);
                break;
            default:
                break;
        }
    }


    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        // onCreateDialog also reads this for setCanceledOnTouchOutside, so changing it affects
        // both back-press and outside-tap dismissal.
        return true;
    }


}
