/*
 * Collects a receiver name, phone number, detail address, message and a province/city/county
 * region for a prize shipping address, then hands them to OnShippingAddressListener. The region is
 * chosen in RegionDialog, whose callbacks store codes and names in this dialog's fields, and the
 * county callback also updates the region label. exchange_btn validates the fields in a fixed
 * order and stops at the first failure with a toast. It then joins the region names with the
 * detail address, and closes the dialog only if the listener returns true.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.RegionDialog;

/**
* @Description:    领取奖品收货地址
*/
public class ShippingAddressDialog extends BaseDialogFragment {



    public static void showDialog(Activity mActivity, OnShippingAddressListener onShippingAddressListener) {
        ShippingAddressDialog dialog = new ShippingAddressDialog();
        dialog.onShippingAddressListener = onShippingAddressListener;
        dialog.showDialog(mActivity,dialog);
    }

    /**
     * Unlike showDialog, this returns the dialog without showing it, so the caller must show it.
     */
    public static ShippingAddressDialog newDialog(OnShippingAddressListener onShippingAddressListener){
        ShippingAddressDialog dialog=new ShippingAddressDialog();
        dialog.onShippingAddressListener = onShippingAddressListener;
        return dialog;
    }


    /**
     * May be null. In that case exchange_btn just closes the dialog without validating anything.
     */
    OnShippingAddressListener onShippingAddressListener;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.shipping_address_dialog;
    }


    TextView exchangeRegion;

    /**
     * An empty code means that level has not been chosen yet, which onClick rejects with a toast.
     */
    private String provinceCode = "";
    private String provinceName = "";
    private String cityCode = "";
    private String cityName = "";
    private String countyCode = "";
    private String countyName = "";

    @Override
    protected void initViewsAndEvents(View view) {

        $(R.id.address_close).setOnClickListener(this);
        $(R.id.exchange_btn).setOnClickListener(this) ;
        $(R.id.shipping_main).setOnClickListener(this);
        $(R.id.shipping_box).setOnClickListener(this);
        exchangeRegion = getTextView(R.id.exchange_region);
        exchangeRegion.setOnClickListener(this);

    }

    private RegionDialog.OnRegionListener onRegionListener = new RegionDialog.OnRegionListener() {
        @Override
        public void setProvince(String provinceCode, String provinceName) {
            ShippingAddressDialog.this.provinceName = provinceName;
            ShippingAddressDialog.this.provinceCode = provinceCode;
        }

        @Override
        public void setCity(String cityCode, String cityName) {
            ShippingAddressDialog.this.cityName = cityName;
            ShippingAddressDialog.this.cityCode = cityCode;
        }

        @Override
        public void setCounty(String countyCode, String countyName) {
            ShippingAddressDialog.this.countyName = countyName;
            ShippingAddressDialog.this.countyCode = countyCode;
            // The label changes only once a non-empty county arrives, and joins the three names
            // with spaces.
            if(!TextUtils.isEmpty(ShippingAddressDialog.this.countyName)){
                exchangeRegion.setText(ShippingAddressDialog.this.provinceName + " " + ShippingAddressDialog.this.cityName + " " + ShippingAddressDialog.this.countyName);
            }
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

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_close:
                closeDialog();
                break;
            case R.id.exchange_btn:
                if (onShippingAddressListener != null) {

                    // Checks run in this order: receiver, detail address, phone via
                    // Utils.isMobileNO, province, city, county. Only the first failure is
                    // reported.
                    if (TextUtils.isEmpty(getEditTextValue(R.id.exchange_receiver))) {
                        showToast("请输入收货人");

                        return;
                    }

                    if (TextUtils.isEmpty(getEditTextValue(R.id.exchange_address))) {
                        showToast("请输入收货地址");
                        return;
                    }

                    LogUtils.e(getEditTextValue(R.id.exchange_tel));
                    if (!Utils.isMobileNO(getEditTextValue(R.id.exchange_tel))) {

                        showToast("请输入正确的电话号码");
                        return;
                    }

                    if(TextUtils.isEmpty(provinceCode)){
                        showToast("请选择省份");
                        return;
                    }

                    if(TextUtils.isEmpty(cityCode)){
                        showToast("请选择城市");
                        return;
                    }

                    if(TextUtils.isEmpty(countyCode)){
                        showToast("请选择地区");
                        return;
                    }


                    // Names are joined without separators, e.g. "A" + "B" + "C" + "D street" gives
                    // "ABCD street".
                    String address = provinceName + cityName + countyName + getEditTextValue(R.id.exchange_address) ;

                    // If the listener returns false, the dialog stays open with the inputs intact.
                    if (onShippingAddressListener.exchange(getEditTextValue(R.id.exchange_receiver) , getEditTextValue(R.id.exchange_tel) , address , getEditTextValue(R.id.exchange_message))) {
                        closeDialog();
                    }
                } else {
                    closeDialog();
                }
                break;
            case R.id.exchange_region:
                // Passes the current codes, which are empty strings until the first choice, and
                // receives the results through onRegionListener.
                RegionDialog.showDialog(mActivity,provinceCode, cityCode, countyCode, onRegionListener);
                break;
            case R.id.shipping_box:
            // Tapping either background area hides the soft keyboard using the dialog view's
            // window token, then falls through to default.
            case R.id.shipping_main:
                //隐藏键盘  或 关闭键盘
                InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            default:
                break;
        }
    }

      /**
       * Returning true closes the dialog. The fourth argument receives the exchange_message text.
       */
      public interface OnShippingAddressListener {
            public boolean exchange(String name , String tel , String address , String code);
        }


}
