/*
 * Lets the user choose WeChat Pay or Alipay for the first price of a membership package and pay
 * for it inside the purchase dialog that hosts this fragment. Paying is a chain of two server
 * calls. The pay button first creates a purchase order for mPriceId. sendPay then asks for a
 * WeChat or Alipay order for that order's id, copies its fields into a pay item and hands the item
 * to PayUtils. The payment result comes back later through mPayResultListener, which is registered
 * with PayListenerUtils in initViewsAndEvents and removed in detoryViewAndThing.
 */
package com.evrovo.yyb.clazz.student.aiteacher.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.dialog.AiTPurchaseDialog;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTAliOrderInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTMembershipPackageInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTPackagePriceInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTPurchaseOrderInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTWXOrderInfo;
import com.evrovo.yyb.clazz.student.aiteacher.presenter.AiTeacherPresenter;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;
import com.evrovo.yyb.pay.model.PayListenerUtils;
import com.evrovo.yyb.pay.model.PayResultListener;
import com.evrovo.yyb.pay.model.PayUtils;
import com.hjq.shape.layout.ShapeConstraintLayout;

import java.lang.ref.SoftReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AiTPurchasePayFragment extends BaseFragment<AiTeacherPresenter> {

    /**
     * Held softly so this fragment does not keep the dialog alive. Every use checks both the
     * reference and get(), and detoryViewAndThing drops the reference.
     */
    private SoftReference<AiTPurchaseDialog> mDialogSoft;
    private AiTMembershipPackageInfo mPackageInfo;

    private ShapeConstraintLayout mWxPayLayout;
    private ImageView mWxSelectIV;
    private ShapeConstraintLayout mZfbPayLayout;
    private ImageView mZfbSelectIV;
    /**
     * True selects WeChat Pay and false selects Alipay. sendPay reads it only once the purchase
     * order arrives, so a switch made after tapping pay but before the order returns still changes
     * the branch taken.
     */
    private boolean isWxPay;
    /**
     * Holds the id of the package's first price. It is an empty string when there is no package or
     * its price list is empty, and that empty id is still sent when the pay button is tapped.
     */
    private String mPriceId;

    /**
     * The dialog goes only into a field, not into the arguments. A fragment rebuilt by the system
     * from its arguments therefore has mDialogSoft null, and the back button and the close on
     * success then do nothing.
     */
    public static AiTPurchasePayFragment newFragment(AiTPurchaseDialog dialog, AiTMembershipPackageInfo packageInfo) {
        AiTPurchasePayFragment fragment = new AiTPurchasePayFragment();
        Bundle args = new Bundle();
        args.putParcelable("PACKAGE_INFO", packageInfo);
        fragment.setArguments(args);
        fragment.mDialogSoft = new SoftReference<>(dialog);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_ait_purchase_pay;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void initViewsAndEvents(View rootView) {
        mPresenter = new AiTeacherPresenter(this);
        if (getArguments() != null) {
            mPackageInfo = getArguments().getParcelable("PACKAGE_INFO");
        }
        // Calls setCurrentItem(false) on the host dialog, while the unlock fragment's button calls
        // it with true.
        rootView.findViewById(R.id.back_iv).setOnClickListener(v -> {
            if (mDialogSoft != null && mDialogSoft.get() != null) {
                mDialogSoft.get().setCurrentItem(false);
            }
        });
        mWxPayLayout = rootView.findViewById(R.id.wx_pay_layout);
        mWxPayLayout.setOnClickListener(view -> switchPaymentMethod(true));
        mWxSelectIV = rootView.findViewById(R.id.wx_select_iv);
        mZfbPayLayout = rootView.findViewById(R.id.zfb_pay_layout);
        mZfbPayLayout.setOnClickListener(view -> switchPaymentMethod(false));
        mZfbSelectIV = rootView.findViewById(R.id.zfb_select_iv);
        // Only the first price is used, both for the id and for the button label. With no price
        // the label reads ¥ 0.
        AiTPackagePriceInfo price = mPackageInfo != null && !TextTools.isEmpty(mPackageInfo.getPrices()) ? mPackageInfo.getPrices().get(0) : null;
        mPriceId = price != null ? price.getId() : "";
        TextView paymentTV = rootView.findViewById(R.id.payment_tv);
        paymentTV.setText(String.format("立即支付 ¥ %s", price != null ? String.valueOf(price.getSalePrice()) : "0"));
        // Loading is hidden here only when order creation fails. On success the callbacks inside
        // sendPay hide it.
        paymentTV.setOnClickListener(v -> mPresenter.createAiTPurchaseOrder(mPriceId, new BaseHttpViewListener<AiTPurchaseOrderInfo>() {
            @Override
            public void setSuccess(AiTPurchaseOrderInfo bean, List<AiTPurchaseOrderInfo> rows, int count, Object... args) {
                // An order without an order number counts as a failure even when the request
                // itself succeeded.
                if (bean == null || TextUtils.isEmpty(bean.getOrderNo())) {
                    hideLoading();
                    showToast("生成订单失败, 请稍后重试!");
                } else {
                    sendPay(bean);
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                hideLoading();
                showToast("生成订单失败:" + (error != null ? error.getMsg() : "未知错误"));
            }
        }));
        // WeChat Pay is the default selection each time the view is built.
        switchPaymentMethod(true);
        // Pairs with removeListener in detoryViewAndThing. Without that removal, the registry
        // returned by getInstance would keep calling this fragment after its views are gone.
        PayListenerUtils.getInstance(mActivity).addListener(mPayResultListener);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * Returns without hiding loading if the presenter or the order is missing. Both branches pass
     * the purchase order's id, not its order number, and hide loading on success and on error
     * before anything is handed to PayUtils.
     */
    private void sendPay(AiTPurchaseOrderInfo purchaseOrder) {
        if (mPresenter == null || purchaseOrder == null) {
            return;
        }
        if (isWxPay) {
            mPresenter.createPayByWeixin(purchaseOrder.getId(), new BaseHttpViewListener<AiTWXOrderInfo>() {
                @Override
                public void setSuccess(AiTWXOrderInfo bean, List<AiTWXOrderInfo> rows, int count, Object... args) {
                    hideLoading();
                    if (bean == null) {
                        showToast("创建微信订单失败, 请稍后重试!");
                    } else {
                        // Copies the server's signed WeChat parameters field by field; the package
                        // value goes into setmPackage.
                        BookWXPayItem wxPayItem = new BookWXPayItem();
                        wxPayItem.setAppid(bean.getAppid());
                        wxPayItem.setPartnerid(bean.getPartnerid());
                        wxPayItem.setPrepayid(bean.getPrepayid());
                        wxPayItem.setmPackage(bean.getPackage());
                        wxPayItem.setNoncestr(bean.getNoncestr());
                        wxPayItem.setTimestamp(bean.getTimestamp());
                        wxPayItem.setSign(bean.getSign());
                        PayUtils.getInstance(mActivity).toWXPay(wxPayItem);
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... args) {
                    hideLoading();
                    showToast("创建微信订单失败:" + (error != null ? error.getMsg() : ""));
                }
            });
        } else {
            mPresenter.createPayByAli(purchaseOrder.getId(), new BaseHttpViewListener<AiTAliOrderInfo>() {
                @Override
                public void setSuccess(AiTAliOrderInfo bean, List<AiTAliOrderInfo> rows, int count, Object... args) {
                    hideLoading();
                    if (bean == null) {
                        showToast("创建支付宝订单失败, 请稍后重试!");
                    } else {
                        // The Alipay item takes the order id, the user pay number as the out trade
                        // number, the pay money as the total fee, and the signed order info.
                        BookPayItem payItem = new BookPayItem();
                        payItem.setId(bean.getOrderId());
                        payItem.setSubject(bean.getSubject());
                        payItem.setBody(bean.getBody());
                        payItem.setPuserId(bean.getPuserId());
                        payItem.setOutTradeNo(bean.getUserPayNo());
                        payItem.setTotalFee(bean.getPayMoney());
                        payItem.setCreateDate(bean.getCreateDate());
                        payItem.setOrderSignInfo(bean.getOrderSignInfo());
                        PayUtils.getInstance(mActivity).toAliPay(payItem);
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... args) {
                    hideLoading();
                    showToast("创建支付宝订单失败:" + (error != null ? error.getMsg() : ""));
                }
            });
        }
    }

    /**
     * The null checks let this run before the views are looked up. Selected state and checkbox
     * icon are always set as a mirrored pair, so exactly one method shows as chosen.
     */
    private void switchPaymentMethod(boolean isWeChat) {
        isWxPay = isWeChat;
        if (mWxPayLayout != null) {
            mWxPayLayout.setSelected(isWxPay);
        }
        if (mWxSelectIV != null) {
            mWxSelectIV.setImageResource(isWxPay ? R.drawable.ait_checkbox_selected : R.drawable.ait_checkbox_unselected);
        }
        if (mZfbPayLayout != null) {
            mZfbPayLayout.setSelected(!isWxPay);
        }
        if (mZfbSelectIV != null) {
            mZfbSelectIV.setImageResource(!isWxPay ? R.drawable.ait_checkbox_selected : R.drawable.ait_checkbox_unselected);
        }
    }

    @Override
    protected void detoryViewAndThing() {
        PayListenerUtils.getInstance(mActivity).removeListener(mPayResultListener);
        mDialogSoft = null;
    }

    /**
     * Created together with the fragment, so it already exists when initViewsAndEvents registers
     * it. On success it posts an AITeacherEvent carrying paySucc and closes the host dialog if it
     * is still reachable. Error and cancel only show a toast.
     */
    private PayResultListener mPayResultListener = new PayResultListener() {
        @Override
        public void onPaySuccess() {
            showToast("支付成功");
            EventBus.getDefault().post(new Event.AITeacherEvent("paySucc"));
            if (mDialogSoft != null && mDialogSoft.get() != null) {
                mDialogSoft.get().closeDialog();
            }
        }

        @Override
        public void onPayError(HttpErrorItem errorItem) {
            showToast("支付失败:" + (errorItem != null ? errorItem.getMsg() : ""));
        }

        @Override
        public void onPayCancel() {
            showToast("支付取消");
        }
    };
}
