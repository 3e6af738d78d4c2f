/*
 * Bottom-sheet dialog that pays a certificate fee. It takes the holder's name, phone, address and
 * certificate id as arguments, fetches the price list for module "203", and on confirm asks
 * PayPersenter for a paper-certificate payment using the first price entry's id. The IPayView
 * callbacks openWXPay and openAliPay store the returned order and hand it to PayUtils. The outcome
 * comes back through a PayResultListener that is registered with PayListenerUtils in
 * initViewsAndEvents and removed in detoryViewAndThing. On success the payment event is reported
 * and the certificate id is recorded with BuyListenerUtils.
 */
package com.evrovo.yyb.pay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.BuyListenerUtils;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.AllPriceListBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;
import com.evrovo.yyb.pay.model.PayListenerUtils;
import com.evrovo.yyb.pay.model.PayNewPresenter;
import com.evrovo.yyb.pay.model.PayPersenter;
import com.evrovo.yyb.pay.model.PayResultListener;
import com.evrovo.yyb.pay.model.PayUtils;

import java.util.List;

/**
 * 类名描述：支付证书费用dialog
 */

public class PayCredentialDialog extends BaseDialogFragment<PayPersenter> implements IPayView {

    /**
     * Two radio buttons that onClick keeps mutually exclusive.
     */
    private RadioButton rbWx, rbZfb;//微信，支付宝

    private String name, phone, address, certificateId;
    /**
     * Price list from the module "203" query. It stays null until that succeeds, and confirm only
     * shows an error toast while it is null or empty.
     */
    private List<AllPriceListBean> payData;

    /**
     * The last order handed to PayUtils; onPaySuccess reports it only when it is set.
     */
    private BookPayItem mBookPayItem;

    /**
     * 显示底部dialog
     */
    public static PayCredentialDialog showDialog(Activity activity, String name, String phone, String address, String certificateId) {
        // Stores the four strings as arguments that initViewsAndEvents reads back, then shows the
        // dialog on the given activity.
        PayCredentialDialog PayCredentialDialog = new PayCredentialDialog();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("phone", phone);
        bundle.putString("address", address);
        bundle.putString("certificateId", certificateId);
        PayCredentialDialog.setArguments(bundle);
        PayCredentialDialog.showDialog(activity, PayCredentialDialog);
        return PayCredentialDialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.item_pay_dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        // Touching outside dismisses the dialog because isCancelable always returns true here.
        dialog.setCanceledOnTouchOutside(isCancelable());
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Pins the dialog to the bottom of the screen at full width.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        name = getArguments().getString("name");
        phone = getArguments().getString("phone");
        address = getArguments().getString("address");
        certificateId = getArguments().getString("certificateId");

        mPresenter = new PayPersenter(this);
        PayNewPresenter presenter = new PayNewPresenter(this);
        // Registered before any payment can start so its result reaches this dialog;
        // detoryViewAndThing removes it again.
        PayListenerUtils.getInstance(mActivity).addListener(payResultListener);
        //获取价格列表数据
        presenter.getPriceByTypeModuleId("", "203", "", "", new BaseHttpViewListener<AllPriceListBean>() {
            @Override
            public void setSuccess(@Nullable AllPriceListBean t, @Nullable List<AllPriceListBean> arrays, int status, @Nullable Object... arg) {

                // Only the list is kept and the single-item argument is unused. A request error
                // leaves payData null.
                payData = arrays;
            }

            @Override
            public void setError(HttpErrorItem errorItem, @Nullable Object... arg) {

            }
        });

        // Both the row buttons and the radio buttons are routed to onClick.
        $(R.id.pay_btn_ali).setOnClickListener(this);
        $(R.id.pay_btn_wx).setOnClickListener(this);
        rbWx = (RadioButton) $(R.id.rb_wx);
        rbWx.setOnClickListener(this);
        rbZfb = (RadioButton) $(R.id.rb_zfb);
        rbZfb.setOnClickListener(this);
        getButton(R.id.btn_confim_pay).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.pay_btn_ali) {
            // Tapping a whole row checks its radio and clears the other. Tapping a radio directly
            // only clears the other, because the radio checks itself.
            rbZfb.setChecked(true);
            rbWx.setChecked(false);

        } else if (i == R.id.pay_btn_wx) {
            rbWx.setChecked(true);
            rbZfb.setChecked(false);

        } else if (i == R.id.rb_wx) {
            rbZfb.setChecked(false);

        } else if (i == R.id.rb_zfb) {
            rbWx.setChecked(false);

        } else if (i == R.id.btn_confim_pay) {
            // For either method, the first price entry is the one charged.
            if (rbWx.isChecked()) {

                // The rbWx route needs the app to be installed and stops with a toast otherwise.
                if (!WXHelper.getInstance(mActivity).checkWeixinApp()) {
                    Utils.showShortToast(R.string.not_install_weixin);
                    return;
                }

                if (payData != null && payData.size() > 0) {
                    mPresenter.paperPayByWX(name, phone, address, certificateId, payData.get(0).getId());
                } else {
                    showToast("获取支付信息异常");
                }

            } else if (rbZfb.isChecked()) {
                if (payData != null && payData.size() > 0) {
                    mPresenter.paperPayAli(name, phone, address, certificateId, payData.get(0).getId());
                } else {
                    showToast("获取支付信息异常");
                }

            } else {
                Utils.showShortToast("请选择支付方式");
            }
        }
    }

    /**
     * Only success is acted on; cancel and error do nothing.
     */
    PayResultListener payResultListener = new PayResultListener() {
        @Override
        public void onPaySuccess() {
            PayCredentialDialog.this.onPaySuccess();
        }

        @Override
        public void onPayCancel() {

        }

        @Override
        public void onPayError(HttpErrorItem error) {

        }
    };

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
        PayListenerUtils.getInstance(mActivity).removeListener(payResultListener);
    }

    @Override
    public void openWXPay(BookWXPayItem wxPayItem) {

        // Kept so onPaySuccess can report the id, body and total fee of this order.
        mBookPayItem = wxPayItem;
        PayUtils.getInstance(mActivity).toWXPay(wxPayItem);
    }

    @Override
    public void openAliPay(BookPayItem payItem) {

        mBookPayItem = payItem;
        PayUtils.getInstance(mActivity).toAliPay(payItem);
    }

    @Override
    public void onPaySuccess() {

        if (mBookPayItem != null) {
            Umeng.getInstance().onPayEvent(getActivity(), GloableParams.getCurrUserId(), mBookPayItem.getId(), mBookPayItem.getBody(), String.valueOf(mBookPayItem.getTotalFee()));
        }

        // The certificate id is recorded even when no order was stored.
        BuyListenerUtils.getInstance(mActivity).addSuccess(certificateId);
    }
}
