/*
 * Collects or shows shipping details for a paper certificate, sends them to a payment dialog, and
 * closes with a result code once a matching purchase succeeds. newIntent packs the extras that
 * initData reads back, and initView binds the views and registers the purchase listener. initData
 * then picks between a read-only mode and an editable form. onClick sends the confirm button
 * either straight to payment or through checkFormInfo first. The purchase listener stays
 * registered from initView until onDestroy.
 */
package com.evrovo.activities.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.dialog.RegionDialog;
import com.evrovo.activities.dubbingshow.model.CertificateListBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.base.BuyListenerUtils;
import com.evrovo.framework.base.BuyResultListener;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.Utils;

/**
 * 申请纸质证书界面
 */
public class ApplyPaperCertificateActivity extends BaseActivity<NationwideDubbingShowPresenter> {
    //提交成功
    public static final int APPLY_PAPERCER_SUCCESS = 2;
    private ImageView cerImage;
    private EditText editName, editPhone, editAddress;
    private TextView userInfo, tvChooesAddress, tvName, tvPhone, tvAddress;
    private LinearLayout llAddress;
    private Button confimApply;
    /**
     * Set only by the region dialog callback; checkFormInfo refuses to continue while it is empty.
     */
    private String provinceCityCounty;
    private String imageUrl;
    /**
     * Filled either from receiveListBean in read-only mode or by checkFormInfo, and then passed to
     * the payment dialog.
     */
    private String certificateId, name, phone, address;
    /**
     * onClick looks only at this flag to decide whether to skip form validation.
     */
    private boolean isApply;
    private CertificateListBean.ReceiveListBean receiveListBean;

    /**
     * The extra keys here must match the keys that initData reads; receiveListBean travels as a
     * Parcelable extra.
     */
    public static Intent newIntent(
            Context context,
            String imageUrl,
            String certificateId,
            boolean isApply,
            CertificateListBean.ReceiveListBean receiveListBean
    ) {
        Intent intent = new Intent(context, ApplyPaperCertificateActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("certificateId", certificateId);
        intent.putExtra("isApply", isApply);
        intent.putExtra("receiveListBean", receiveListBean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_paper_cer;
    }

    @Override
    protected void initView() {
        setToolBarTitle("申请纸质证书");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow, "applyPaperCertificate", "applyPaperCertificate", "applyPaperCertificate");
        cerImage = getImageView(R.id.iv_cer_image);
        cerImage.setOnClickListener(this);
        editName = getEditText(R.id.edit_name);
        tvName = getTextView(R.id.tv_name);
        editPhone = getEditText(R.id.edit_phone);
        tvPhone = getTextView(R.id.tv_phone);
        editAddress = getEditText(R.id.edit_address);
        llAddress = getLinearLayout(R.id.ll_address);
        tvAddress = getTextView(R.id.tv_address);
        userInfo = getTextView(R.id.tv_user_info);
        tvChooesAddress = getTextView(R.id.tv_choose_address);
        tvChooesAddress.setOnClickListener(this);
        confimApply = getButton(R.id.btn_confim_apply);
        confimApply.setOnClickListener(this);
        // Any Throwable from the settings lookup is swallowed, so a missing or empty phone list
        // just leaves the phone_tv text unchanged.
        try {
            if (!GloableParams.getBaseConstants().getSysSet().getServerPhoneList().isEmpty()) {
                TextView view = getTextView(R.id.phone_tv);
                view.setText(String.format("如需修改收货信息，请联系客服电话 %s", GloableParams.getBaseConstants().getSysSet().getServerPhoneList().get(0)));
            }
        } catch (Throwable throwable) {
            //nothing
        }
        // Registered here and removed in onDestroy, so each screen instance adds exactly one
        // listener and takes it off again.
        BuyListenerUtils.getInstance(this).addListener(buyResultListener);
    }

    @Override
    protected void initData() {
        mPresenter = new NationwideDubbingShowPresenter(this);
        imageUrl = getIntent().getStringExtra("imageUrl");
        certificateId = getIntent().getStringExtra("certificateId");
        isApply = getIntent().getBooleanExtra("isApply", false);
        // Null when the caller passed no bean, which sends the screen into the editable branch
        // below.
        receiveListBean = getIntent().getParcelableExtra("receiveListBean");
        ImageLoaderUtil.getBitmap(this, cerImage, imageUrl);
        // Read-only mode needs both the flag and the bean: the saved name, phone and address are
        // shown as text, and the edit fields and address row are hidden. Otherwise the empty
        // editable form is shown.
        if (isApply && receiveListBean != null) {
            tvName.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            name = receiveListBean.getName();
            tvName.setText(name);
            phone = receiveListBean.getPhone();
            tvPhone.setText(phone);
            address = receiveListBean.getAddress();
            tvAddress.setText(address);
            editName.setVisibility(View.GONE);
            editPhone.setVisibility(View.GONE);
            llAddress.setVisibility(View.GONE);
            userInfo.setText("你已提交纸质证书的申请，信息如下：");
            confimApply.setText("支付25元，再次申领纸质证书");
        } else {
            tvName.setVisibility(View.GONE);
            tvPhone.setVisibility(View.GONE);
            tvAddress.setVisibility(View.GONE);
            editName.setVisibility(View.VISIBLE);
            editPhone.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.VISIBLE);
            userInfo.setText("收货信息");
            confimApply.setText("支付25元，确认申领纸质证书");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confim_apply) {
            if (isApply) {
                BroadcastUtils.openPayCredentialDialog(this, name, phone, address, certificateId);
            } else {
                checkFormInfo();

            }
        } else if (id == R.id.tv_choose_address) {
            // The callback stores the chosen region and mirrors it into tvChooesAddress;
            // checkFormInfo later reads the text back from that view.
            RegionDialog.showDialog(
                    this,
                    "",
                    "",
                    "",
                    new RegionDialog.OnRegionListener() {
                        @Override
                        public void setProvinceCityCounty(String text) {
                            provinceCityCounty = text;
                            tvChooesAddress.setText(provinceCityCounty);
                        }
                    }
            );
        } else if (id == R.id.iv_cer_image) {
            startActivity(SimplePhotoViewActivity.newIntent(this, imageUrl));
        }
    }


    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns without opening
     * payment. Earlier fields such as name may already have been overwritten by then.
     */
    private void checkFormInfo() {
        name = editName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Utils.showShortToast("请输入姓名");
            return;
        }
        if (Utils.containsEmoji(name)) {
            Utils.showShortToast("姓名中不能包含表情等特殊符号！");
            return;
        }
        phone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showShortToast("请输入手机号码");
            return;
        }
        // Only the length is checked: "1380013800" (10 chars) is rejected, while 11 or more
        // characters pass whatever they contain.
        if (phone.length() < 11) {
            Utils.showShortToast("请输入正确的手机号码");
            return;
        }

        if (TextUtils.isEmpty(provinceCityCounty)) {
            Utils.showShortToast("请输入省市区");
            return;
        }
        address = editAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Utils.showShortToast("请输入详细地址");
            return;
        }
        if (Utils.containsEmoji(address)) {
            Utils.showShortToast("地址中不能包含表情等特殊符号！");
            return;
        }
        // Prefixes the region to the detail address, e.g. "某省某市某区" + "某路1号"; the combined text is
        // what the payment dialog receives.
        address = tvChooesAddress.getText().toString().trim() + address;
        BroadcastUtils.openPayCredentialDialog(this, name, phone, address, certificateId);
    }

    /**
     * Acts only on result 1 with a tradeNo equal to this certificateId; any other result or trade
     * number is ignored.
     */
    BuyResultListener buyResultListener = new BuyResultListener() {
        @Override
        public void buyResult(int result, String tradeNo) {
            if (result == 1) {
                if (!TextUtils.isEmpty(tradeNo) && TextUtils.equals(tradeNo, certificateId)) {
                    showToast("申请成功");
                    // Returns APPLY_PAPERCER_SUCCESS (2) to the caller's onActivityResult before
                    // closing.
                    setResult(APPLY_PAPERCER_SUCCESS);
                    finish();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the listener no longer calls into the finished
        // activity.
        BuyListenerUtils.getInstance(this).removeListener(buyResultListener);
        super.onDestroy();
    }
}
