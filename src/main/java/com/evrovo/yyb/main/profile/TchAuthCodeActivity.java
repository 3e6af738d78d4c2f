/*
 * Shows a PC activation screen. newIntent packs a license bean as a Parcelable under "data" and a
 * hardware code string under "hardCode", and initView reads both back to fill the views. A
 * 16-character license is split into four 4-character groups, the hardware code is shown masked,
 * and an HTML hint gives the end date and remaining days. The back icon finishes the screen.
 */
package com.evrovo.yyb.main.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

import java.text.MessageFormat;

/**
 * 激活码界面
 */
public class TchAuthCodeActivity extends BaseActivity {

    private TchAuthLicensedBean data;
    private String hardCode;
    private TextView tvPcCode;
    private TextView tv1, tv2, tv3, tv4, tvAuthHint;

    public static Intent newIntent(Context context, TchAuthLicensedBean data, String hardCode) {
        Intent intent = new Intent(context, TchAuthCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        intent.putExtra("hardCode", hardCode);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tch_auth_code;
    }

    @Override
    protected void initView() {
        setStatusFontColorDark(true);
        data = getIntent().getParcelableExtra("data");
        hardCode = getIntent().getStringExtra("hardCode");
        tvPcCode = getTextView(R.id.tv_pc_code);
        tv1 = getTextView(R.id.tv_code1);
        tv2 = getTextView(R.id.tv_code2);
        tv3 = getTextView(R.id.tv_code3);
        tv4 = getTextView(R.id.tv_code4);
        tvAuthHint = getTextView(R.id.tv_auth_hint);
        $(R.id.iv_back).setOnClickListener(this);
        // The support-phone line takes the first entry of the server phone list, so that list must
        // hold at least one number. The show name is joined into the pattern before formatting,
        // and {0} becomes the phone number.
        getTextView(R.id.tv_phone).setText(MessageFormat.format("若遇到问题请联系" + GloableParams.getShowName(false) + "客服或致电\n{0}", GloableParams.getBaseConstants().getSysSet().getServerPhoneList().get(0)));

        if (data != null) {
            String license = data.getLicense();
            // A null bean, or a license of any other length, leaves the four code views as the
            // layout set them. Example: ABCD1234EFGH5678 is shown as ABCD, 1234, EFGH and 5678.
            if (license.length() == 16) {
                tv1.setText(license.substring(0, 4));
                tv2.setText(license.substring(4, 8));
                tv3.setText(license.substring(8, 12));
                tv4.setText(license.substring(12));
            }
        }
        // Keeps the first and last four characters and puts four stars in place of the middle,
        // whatever its length, so 12345678ABCD shows as 1234****ABCD. hardCode must be non-null
        // and at least 4 characters long.
        tvPcCode.setText("电脑ID：" + hardCode.substring(0, 4) + "****" + hardCode.substring(hardCode.length() - 4));

        // In a MessageFormat pattern, '' gives one literal quote, so the HTML reads
        // color='#0076FE'. When data is present, its endDate must be non-null, and endDate needs at least
        // 10 characters.
        if (data != null) {
            tvAuthHint.setText(Html.fromHtml(MessageFormat.format("授权使用有效期至<font color=''#0076FE''>{0}</font>,还剩<font color=''#0076FE''>{1}</font>天过期！请尽快将授权码输入电脑。",
                    data.getEndDate().substring(0, 10), data.getDay())));
        }


    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
