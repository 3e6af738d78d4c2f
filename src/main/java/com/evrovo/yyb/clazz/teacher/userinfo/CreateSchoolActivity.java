/*
 * Lets the user type a Chinese school name and choose a region, then sends a create-school request
 * and returns the new school to the caller through setResult. The region starts from the intent
 * extras. The region dialog can replace it by storing names and codes in fields that the submit
 * handler later reads. One TextWatcher class is attached to both the name field and the address
 * label, so the button is enabled only while both contain text. The presenter is created at the
 * end of initView.
 */
package com.evrovo.yyb.clazz.teacher.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.RegionDialog;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.List;

public class CreateSchoolActivity extends BaseActivity {

    private EditText schoolName;
    private Button bottomBtn;
    private UserInfoPresenter userInfoPresenter;
    private TextView tvAddress;
    private String defalutCode;

    /**
     * The caller passes display names for the region plus defaultCode. defaultCode is sent as the
     * area code if the user never picks a region in the dialog.
     */
    public static Intent newIntent(Context context, String province, String city, String country, String defaultCode) {
        Intent intent = new Intent(context, CreateSchoolActivity.class);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("country", country);
        intent.putExtra("defaultCode", defaultCode);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.create_school_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("创建学校");
        tvAddress = getTextView(R.id.tv_address);
        schoolName = getEditText(R.id.edit_school_name);
        schoolName.addTextChangedListener(new TextChange());
        schoolName.setInputType(InputType.TYPE_CLASS_TEXT);
        // Replaces any earlier filters with the Chinese-only filter defined below.
        schoolName.setFilters(new InputFilter[]{filter});
        mProvince = getIntent().getStringExtra("province");
        mCity = getIntent().getStringExtra("city");
        mCountry = getIntent().getStringExtra("country");
        defalutCode = getIntent().getStringExtra("defaultCode");
        bottomBtn = getButton(R.id.bottom_btn);
        // The launch region is shown only when a province name came with the intent. Otherwise the
        // label stays empty and the button stays disabled.
        tvAddress.setText(!TextUtils.isEmpty(mProvince) ? mProvince + mCity + mCountry : "");
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty strings are passed as the preselected values. The label is refreshed only
                // in setCounty, which uses whatever province and city names the earlier callbacks
                // stored.
                RegionDialog.showDialog(CreateSchoolActivity.this, "", "", "", new RegionDialog.OnRegionListener() {
                    @Override
                    public void setProvince(String provinceCode, String province) {
                        mProvinceCode = provinceCode;
                        mProvince = province;
                    }

                    @Override
                    public void setCity(String cityCode, String city) {
                        mCityCode = cityCode;
                        mCity = city;
                    }

                    @Override
                    public void setCounty(String countryCode, String country) {
                        mCountryCode = countryCode;
                        mCountry = country;
                        tvAddress.setText(mProvince + mCity + mCountry);
                    }
                });
            }
        });
        // With a watcher on the label too, choosing a region re-evaluates the button state in the
        // same way as typing a name.
        tvAddress.addTextChangedListener(new TextChange());
        bottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The codes are joined with underscores; for example, 11, 1101 and 110102 give
                // 11_1101_110102. If the dialog was never used, all three codes are null and this
                // string would read null_null_null, so the check below replaces it.
                String province = mProvinceCode + "_" + mCityCode + "_" + mCountryCode;
                // No region picked in the dialog: fall back to the code passed in
                if (TextUtils.isEmpty(mProvinceCode) && TextUtils.isEmpty(mCityCode) && TextUtils.isEmpty(mCountryCode)) {
                    province = defalutCode;
                }
                // The name is trimmed here and again for the result extra, so both carry the same
                // text.
                userInfoPresenter.addApiSchool(province, schoolName.getText().toString().trim(), new BaseHttpViewListener<String>() {
                    @Override
                    public void setSuccess(@Nullable String schoolId, @Nullable List<String> lst, int totalPage, Object... params) {
                        Intent intent = new Intent();
                        intent.putExtra("school_name", schoolName.getText().toString().trim());
                        intent.putExtra("province", mProvince);
                        intent.putExtra("city", mCity);
                        intent.putExtra("country", mCountry);
                        intent.putExtra("school_id", schoolId);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... params) {
                        // On failure the screen stays open with its input kept and shows the
                        // server's message.
                        showToast(error.getMsg());
                    }
                });
            }
        });
        // This field is read only inside the button's click handler above.
        userInfoPresenter = new UserInfoPresenter(this);
    }

    @Override
    protected void initData() {


    }

    /**
     * State shared by the dialog callbacks and the submit handler. The names can be seeded from
     * the intent, but the codes stay null until the dialog reports a choice.
     */
    private String mCity;
    private String mProvince;
    private String mCountry;
    private String mCityCode;
    private String mProvinceCode;
    private String mCountryCode;

    private class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both views are checked whichever one changed, because the watcher does not know
            // which view it is attached to.
            boolean isName = schoolName.getText().length() > 0;
            boolean isAddress = tvAddress.getText().length() > 0;
            bottomBtn.setEnabled(isName && isAddress);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only the newly inserted range start..end is scanned. Returning "" drops the whole
            // inserted chunk if any character is not Chinese, and returning null keeps it. A
            // pasted "北京abc", for example, inserts nothing.
            for (int i = start; i < end; i++) {
                if (!Pinyin.isChinese(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    };

}
