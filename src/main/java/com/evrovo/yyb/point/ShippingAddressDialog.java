/*
 * Lets the user enter a delivery address and redeem one goods item for points. It is built through
 * showDialog, which packs the item and point info into the arguments and stores the listener
 * directly on the instance. On view setup it reads those arguments back, creates a MallPresenter,
 * and asks it for the saved receiving address to prefill the form. The six region fields are the
 * shared state: the saved address fills them first, and later RegionDialog picks overwrite them.
 * On submit, exchange sends them with the typed fields to the presenter. On success the listener
 * is told, and a notice is shown whose confirm button closes the dialog.
 */
package com.evrovo.yyb.point;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.RegionDialog;
import com.evrovo.yyb.point.model.GoodsItem;
import com.evrovo.yyb.point.model.MallPresenter;
import com.evrovo.yyb.point.model.bean.ReceivingAddressBean;

import java.util.List;

public class ShippingAddressDialog extends BaseDialogFragment<MallPresenter> {

    SignPointInfo signPointInfo;
    GoodsItem goodsItem;
    OnShippingAddressListener onShippingAddressListener;

    TextView exchange_region;
    /**
     * Region codes and names start as empty strings, so they are never null before a saved address
     * loads or a region is picked; exchange sends them unchanged.
     */
    private String provinceCode = "";
    private String provinceName = "";
    private String cityCode = "";
    private String cityName = "";
    private String countyCode = "";
    private String countyName = "";


    /**
     * The listener is not put in the Bundle, so only instances built here have it set.
     */
    private static ShippingAddressDialog newDialog(GoodsItem goodsItem, SignPointInfo signPointInfo, OnShippingAddressListener onShippingAddressListener) {
        ShippingAddressDialog shippingAddressDialog = new ShippingAddressDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", goodsItem);
        bundle.putParcelable("signPoint", signPointInfo);
        shippingAddressDialog.setArguments(bundle);
        shippingAddressDialog.onShippingAddressListener = onShippingAddressListener;
        return shippingAddressDialog;
    }

    public static void showDialog(Activity context, GoodsItem goodsItem, SignPointInfo signPointInfo, OnShippingAddressListener onShippingAddressListener) {
        BaseDialogFragment baseDialogFragment = newDialog(goodsItem, signPointInfo, onShippingAddressListener);
        baseDialogFragment.setUserVisibleHint(true);
        baseDialogFragment.showDialog(context, baseDialogFragment);
    }


    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();

        // This assumes the instance came from newDialog; without arguments, getArguments() returns
        // null and this line throws.
        goodsItem = (GoodsItem) getArguments().getParcelable("item");
        signPointInfo = (SignPointInfo) getArguments().getParcelable("signPoint");
        // The presenter is created here, not earlier, because it needs signPointInfo from the
        // arguments.
        mPresenter = new MallPresenter(GloableParams.getCurrUserId(), signPointInfo, this);

        $(R.id.address_close).setOnClickListener(this);
        $(R.id.exchange_btn).setOnClickListener(this);
        // Taps on the background and the content box are routed to onClick only to hide the soft
        // keyboard.
        $(R.id.shipping_main).setOnClickListener(this);
        $(R.id.shipping_box).setOnClickListener(this);

        exchange_region = getTextView(R.id.exchange_region);
        exchange_region.setOnClickListener(this);

        // When the saved address arrives, it fills the receiver, address and phone inputs and the
        // region state, so an unchanged form resubmits the saved address.
        mPresenter.getReceivingAddress(new BaseHttpViewListener<ReceivingAddressBean>() {
            @Override
            public void setSuccess(@Nullable ReceivingAddressBean object, @Nullable List<ReceivingAddressBean> objectList, int page, Object... param) {
                if (object != null) {
                    getEditText(R.id.exchange_receiver).setText(object.getReceiver());
                    getEditText(R.id.exchange_address).setText(object.getAddress());
                    getEditText(R.id.exchange_tel).setText(object.getPhone());

                    provinceCode = object.getProvinceCode();
                    provinceName = object.getProvinceName();
                    cityCode = object.getCityCode();
                    cityName = object.getCityName();
                    countyName = object.getDistrictName();
                    countyCode = object.getDistrictCode();

                    // The region label is rewritten only when a county name exists; otherwise it
                    // keeps its layout text, although the codes are still stored.
                    if (!TextUtils.isEmpty(countyName)) {
                        exchange_region.setText(provinceName + " " + cityName + " " + countyName);
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... param) {
                // On failure the form stays empty and editable; only an alert with the server
                // message is shown.
                AlertDialog.showDialog(mActivity, "获取兑换信息失败", errorItem.getMsg());
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_close:
                closeDialog();
                break;
            case R.id.exchange_btn:
                exchange();
                break;
            case R.id.exchange_region:
                // The current codes are passed so the picker can start from the saved or last
                // chosen region.
                RegionDialog.showDialog(mActivity, provinceCode, cityCode, countyCode, onRegionListener);
                break;
            case R.id.shipping_main:
            case R.id.shipping_box:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && getView() != null) {
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                }
                break;
        }
    }

    /**
     * Province and city callbacks only store values. The label is rebuilt in setCounty, so with
     * names A, B and C it reads "A B C". A pick that never reaches a county leaves the old label.
     */
    private RegionDialog.OnRegionListener onRegionListener = new RegionDialog.OnRegionListener() {
        @Override
        public void setProvince(String id, String name) {
            provinceName = name;
            provinceCode = id;
        }

        @Override
        public void setCity(String id, String name) {
            cityName = name;
            cityCode = id;
        }

        @Override
        public void setCounty(String id, String name) {
            countyName = name;
            countyCode = id;
            if (!TextUtils.isEmpty(countyName)) {
                exchange_region.setText(provinceName + " " + cityName + " " + countyName);
            }
        }
    };


    private void exchange() {
        // The values go to the presenter as typed, with no check in this class; the quantity comes
        // from the goods item.
        mPresenter.exchange(goodsItem, getEditTextValue(R.id.exchange_receiver), provinceCode, provinceName, cityCode, cityName, countyCode, countyName,
                getEditTextValue(R.id.exchange_address), getEditTextValue(R.id.exchange_tel), getEditTextValue(R.id.exchange_message), goodsItem.getBuyNum(),
                new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean object, @Nullable List<Boolean> objectList, int page, Object... param) {
                        // The listener may be null when the dialog was not built by newDialog, so
                        // it is checked before the balance refresh is requested.
                        if (null != onShippingAddressListener) {
                            onShippingAddressListener.exchangeSuccess(object);
                        }
                        // The dialog closes only when the user confirms this notice, not right
                        // after the request succeeds.
                        AlertDialog.showDialog(mActivity, "", "您兑换的商品我们将在15天后发出，详情请联系客服中心咨询！", "我知道了", new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                closeDialog();
                                return true;
                            }
                        });
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... param) {
                        AlertDialog.showDialog(mActivity, "兑换失败", errorItem.getMsg());
                    }
                });
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.shipping_address_dialog;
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
     * Returning true lets back presses or outside touches dismiss the dialog without exchanging.
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * Called once an exchange request succeeds, with the Boolean result the presenter returned.
     */
    public interface OnShippingAddressListener {
        void exchangeSuccess(boolean shipping);
    }
}
