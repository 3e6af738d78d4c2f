/*
 * A dialog fragment that shows a title, remark and amount, lets the user choose one of two payment
 * channels, and on the pay button asks PayPersenter to start a recharge with the amount as a
 * two-decimal string. The presenter answers through openWXPay or openAliPay, which pass the order
 * data to PayUtils. Outcomes come back through the shared PayListenerUtils list. The inner
 * listener is registered in initViewsAndEvents and removed in detoryViewAndThing, and it forwards
 * each outcome to the caller's callback.
 */
package com.evrovo.yyb.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.pay.IPayView;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;
import com.evrovo.yyb.pay.model.PayListenerUtils;
import com.evrovo.yyb.pay.model.PayPersenter;
import com.evrovo.yyb.pay.model.PayResultListener;
import com.evrovo.yyb.pay.model.PayUtils;

import java.util.Locale;

public class PayDialog extends BaseDialogFragment<PayPersenter> implements IPayView {

    /**
     * Read from the arguments, where a missing key gives 0; a value of exactly 0 stops the pay
     * button.
     */
    double payMoney = 0;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.pay_dialog;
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

    private PayResultListener callback;

    /**
     * The callback is set as a plain field rather than in the Bundle, so this method is the only
     * place that supplies it; a null callback is ignored when results are forwarded.
     */
    public static void showDialog(Activity activity, String title, String remark, double money, PayResultListener callback) {
        PayDialog dialog = new PayDialog();
        Bundle mBundle = new Bundle();
        mBundle.putString("title",title);
        mBundle.putString("remark",remark);
        mBundle.putDouble("money",money);
        dialog.setArguments(mBundle);
        dialog.callback = callback;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        // The presenter is created here so that it exists before any click can reach wXRecharge or
        // aliRecharge.
        mPresenter = new PayPersenter(this);
        String title = getArguments().getString("title");
        String remark = getArguments().getString("remark");
        payMoney = getArguments().getDouble("money",0);

        // A null or empty title falls back to a default label.
        getTextView(R.id.title_tv).setText(TextUtils.isEmpty(title)?"支付":title);
        getTextView(R.id.remark_tv).setText(remark);

        // Locale.US keeps a dot as the decimal separator, so 12.5 shows as "12.50", the same
        // string the pay click sends to the presenter.
        getTextView(R.id.money_tv).setText(String.format(Locale.US,"%.2f",payMoney));
        $(R.id.pay_btn).setOnClickListener(this);


        // In the teacher app, rb_zfb is preselected and the pay_btn_wx row is hidden with no click
        // listener; otherwise rb_wx is preselected and the row is clickable.
        if (GloableParams.isIsTeacherApp()) {
            getRadioButton(R.id.rb_zfb).setChecked(true);
            getRadioButton(R.id.rb_wx).setChecked(false);
            $(R.id.pay_btn_wx).setVisibility(View.GONE);
        } else {
            getRadioButton(R.id.rb_zfb).setChecked(false);
            getRadioButton(R.id.rb_wx).setChecked(true);
            $(R.id.pay_btn_wx).setVisibility(View.VISIBLE);
            $(R.id.pay_btn_wx).setOnClickListener(this);
        }

        $(R.id.pay_btn_ali).setOnClickListener(this);
        $(R.id.close_iv).setOnClickListener(this);

        // This registration is paired with the removal in detoryViewAndThing; addListener skips a
        // listener that is already in the list.
        PayListenerUtils.getInstance(mActivity).addListener(payResultListener);
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if(dialog.getWindow()!=null){
            // The width is 350 converted by FitUtils.getRealSize, and the height wraps the
            // content.
            dialog.getWindow().setLayout(FitUtils.getRealSize(350.0), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.pay_btn:
                if (BtnClickUtils.isFastDoubleClick()) return;
                // Only exact zero is rejected, so any other amount reaches the presenter.
                if(payMoney==0){
                    showToast("请输入支付金额");
                    return;
                }
                // rb_wx is checked first, so it wins if both are checked; if neither is checked, a
                // toast asks the user to choose.
                if (getRadioButton(R.id.rb_wx).isChecked()) {
                    mPresenter.wXRecharge(String.format(Locale.US,"%.2f",payMoney));
                } else if (getRadioButton(R.id.rb_zfb).isChecked()) {
                    mPresenter.aliRecharge(String.format(Locale.US,"%.2f",payMoney));
                } else {
                    showToast("请选择支付类型");
                }

                break;
            // The radios are not grouped, so these two row handlers keep them mutually exclusive
            // by hand.
            case R.id.pay_btn_wx:
                getRadioButton(R.id.rb_wx).setChecked(true);
                getRadioButton(R.id.rb_zfb).setChecked(false);
                break;
            case R.id.pay_btn_ali:
                getRadioButton(R.id.rb_zfb).setChecked(true);
                getRadioButton(R.id.rb_wx).setChecked(false);
                break;
            case R.id.close_iv:
                closeDialog();
                break;
            default:break;
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Without this removal, the static list would keep this dialog and keep passing it results
        // after it is destroyed.
        PayListenerUtils.getInstance(mActivity).removeListener(payResultListener);
    }

    /**
     * Success is handled by payResultListener instead.
     */
    @Override
    public void onPaySuccess() {

    }

    @Override
    public void openWXPay(BookWXPayItem data) {
        PayUtils.getInstance(mActivity).toWXPay(data);
    }

    @Override
    public void openAliPay(BookPayItem data) {
        PayUtils.getInstance(mActivity).toAliPay(data);
    }

    /**
     * Success closes the dialog after notifying the callback, while error and cancel leave it open
     * so the user can try again.
     */
    private PayResultListener payResultListener = new PayResultListener() {
        @Override
        public void onPaySuccess() {
            if(callback!=null){
                callback.onPaySuccess();
            }
            closeDialog();
        }

        @Override
        public void onPayError(HttpErrorItem httpErrorItem) {
            if(callback!=null){
                callback.onPayError(httpErrorItem);
            }
        }

        @Override
        public void onPayCancel() {
            if(callback!=null){
                callback.onPayCancel();
            }
        }
    };
}
