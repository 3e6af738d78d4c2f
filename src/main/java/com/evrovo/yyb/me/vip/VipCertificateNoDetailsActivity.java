/*
 * Shows a teacher certificate number passed in the launch intent and, in edit mode, lets the user
 * change it and check it with the server before returning it. newIntent puts the number and an
 * edit flag into extras that initView reads; with editing off, the field is disabled and the
 * confirm button hidden. After a successful check, the number goes back to the caller as a
 * certificate_no extra with RESULT_OK. No presenter is created: verification goes straight through
 * VipModel, and the VipView callbacks stay empty.
 */
package com.evrovo.yyb.me.vip;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.vip.model.VipModel;
import com.evrovo.yyb.me.vip.model.item.MyVIPApplyItem;
import com.evrovo.yyb.me.vip.model.item.VipRightItem;
import com.evrovo.yyb.me.vip.presenter.VipPresenter;
import com.evrovo.yyb.me.vip.view.VipView;

import java.util.List;

/**
 * 完善证书id
 */

public class VipCertificateNoDetailsActivity extends BaseActivity<VipPresenter> implements VipView {

    /**
     * Created on the first confirm tap and reused for later taps.
     */
    private VipModel mVipModel;

    /**
     * 获取启动该类的Intent
     *
     * @param context       context
     * @param certificateNo 证书号
     * @param isEdit        是否可以编辑
     * @return intent
     */
    public static Intent newIntent(Context context, String certificateNo, boolean isEdit) {
        Intent intent = new Intent(context, VipCertificateNoDetailsActivity.class);
        intent.putExtra("certificate_no", certificateNo);
        intent.putExtra("is_edit", isEdit);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_certificate_no_details;
    }

    @Override
    protected void initView() {
        boolean isEdit = getIntent().getBooleanExtra("is_edit", false);
        setToolBarTitle(isEdit ? "完善证书号码" : "教师资格证号码");


        Button confirmBtn = findViewById(R.id.confirm_btn);
        EditText numberEt = findViewById(R.id.certificate_no_edittview);
        numberEt.setText(getIntent().getStringExtra("certificate_no"));
        numberEt.setEnabled(isEdit);
        if (isEdit) {
            // Puts the cursor after the last character of the prefilled number.
            numberEt.setSelection(TextTools.toString(numberEt.getText()).length());
        }
        confirmBtn.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (isEdit) {
            confirmBtn.setOnClickListener(v -> {
                String number = null;
                if (numberEt != null) {
                    number = TextTools.toString(numberEt.getText());
                }

                // Only the length is checked here, not that the characters are digits: a
                // 16-character input is rejected, while any 17-character one goes to the server.
                if (TextUtils.isEmpty(number) || number.length() != 17) {
                    showToast("教师证书号码为17位数字, 请重新输入");
                    return;
                }

                if (mVipModel == null) {
                    mVipModel = new VipModel();
                }

                showLoading();
                // Copied into a final local because number is assigned twice and so cannot be
                // captured by the listener.
                final String finalNumber = number;
                mVipModel.verifyTeacherCertificate(number, new BaseModel.BaseModelListener() {
                    @Override
                    public void onSuccess(String msg) {
                        hideLoading();
                        Intent data = new Intent();
                        data.putExtra("certificate_no", finalNumber);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFailed(String msg) {
                        hideLoading();
                        showToast("证件号错误:" + msg);
                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        hideLoading();
                        // The error may be null, in which case a generic retry message is shown.
                        showToast("验证证件号异常:" + (error != null ? error.getMsg() : "请稍后重试"));
                    }
                });

            });
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setVipRightData(List<VipRightItem> data) {

    }

    @Override
    public void setVipApplyInfo(MyVIPApplyItem itemData) {

    }

    @Override
    public void onError(HttpErrorItem errorItem) {

    }

    @Override
    public void onFailed(String msg) {

    }

}
