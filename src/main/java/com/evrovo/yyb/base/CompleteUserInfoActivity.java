/*
 * Collects a name, a region and a school to complete the user's profile, then saves it and opens
 * the main screen. Each of the three fields has its own FormTextWatcher, which re-checks all
 * fields to enable submit. The region comes from RegionDialog. The school comes from
 * AlterSchoolInfoActivity started for a result, and that result also overwrites the region and
 * schoolId. On success the presenter callback sets the user's school name, stores the user as
 * JSON, logs an analytics event for the current role, forwards extras to MainActivity and
 * finishes.
 */
package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.UserManager;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.http.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.AnalyticsUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.userinfo.AlterSchoolInfoActivity;
import com.evrovo.yyb.clazz.teacher.userinfo.UserInfoPresenter;
import com.evrovo.yyb.dubbing.RegionDialog;
import com.evrovo.yyb.main.MainActivity;

import java.util.List;

/**
 * 用途：完善个人信息
 */

public class CompleteUserInfoActivity extends BaseActivity<UserInfoPresenter> {

    private EditText nameInput;
    private Button submitButton;
    private TextView addressView, schoolView;

    /**
     * schoolId stays "-1" until a result from the school screen replaces it.
     */
    private String province, city, country, schoolId = "-1";

    private boolean isAlarm;
    private String pushContent;

    /**
     * Read with getStringExtra and forwarded to MainActivity as a String.
     */
    private String registerGiveCoupon;

    private User user;

    /**
     * Sets only "push_content" and "user", so initData reads isAlarm as false and
     * registerGiveCoupon as null.
     */
    public static Intent createIntent(Context context, String pushContent, User user) {
        Intent intent = new Intent(context, CompleteUserInfoActivity.class);
        intent.putExtra("push_content", pushContent);
        intent.putExtra("user",user);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.complete_user_info_activity;
    }

    @Override
    protected void initView() {

        setToolBarTitle("完善个人信息");

        nameInput = getEditText(R.id.et_username);
        nameInput.addTextChangedListener(new FormTextWatcher());

        addressView = getTextView(R.id.tv_address);
        addressView.addTextChangedListener(new FormTextWatcher());

        schoolView = getTextView(R.id.tv_school_name);
        schoolView.addTextChangedListener(new FormTextWatcher());

        // Hints and reward text depend on whether the current role is teacher.
        if (com.evrovo.yyb.AppConfig.isTeacher()) {

            nameInput.setHint("您的姓名");
            schoolView.setHint("您任教的学校");
            getTextView(R.id.tv_point).setText("完善个人信息，奖励50积分");
        } else {

            nameInput.setHint("孩子姓名");
            schoolView.setHint("所在学校");
            getTextView(R.id.tv_point).setText("完善个人信息，奖励30积分");
        }

        submitButton = getButton(R.id.bottom_btn);


        getView(R.id.ll_address).setOnClickListener(this);
        getView(R.id.ll_school).setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_address:

                // Opened with empty ids every time. The address text changes only when a district
                // is chosen, joining the three names with no separator; province "A", city "B" and
                // district "C" give "ABC".
                RegionDialog.show(this, "", "", "", new RegionDialog.OnRegionSelectListener() {
                    @Override
                    public void onProvinceSelected(String type, String content) {

                        province = content;
                    }

                    @Override
                    public void onCitySelected(String type, String content) {

                        city = content;
                    }

                    @Override
                    public void onRegionSelected(String type, String content) {

                        country = content;

                        addressView.setText(province + city + country);

                    }
                });
                break;
            case R.id.ll_school:

                // Passes the current region names, which are null if no region has been chosen
                // yet.
                startActivityForResult(AlterSchoolInfoActivity.newIntent(this, province, city, country), 0);
                break;

            case R.id.bottom_btn:

                mPresenter.completeUserInfo(province, city, country, schoolId, nameInput.getText().toString(), new HttpCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean s, List<Boolean> list, int i, Object... objects) {

                        // Falls back to the stored user when none came with the intent.
                        if (user == null) {
                            user = UserManager.getUser();
                        }

                        user.setSchoolName(schoolView.getText().toString());

                        // The whole user object is saved as a JSON string so the new school name
                        // persists.
                        com.evrovo.yyb.AppConfig.saveUserInfo((Context) CompleteUserInfoActivity.this, JSON.toJSONString(user));

                        Intent intent = new Intent();
                        intent.setClass(CompleteUserInfoActivity.this, MainActivity.class);
                        intent.putExtra("isAlarm", isAlarm);
                        intent.putExtra("push_content", pushContent);
                        intent.putExtra("register_give_coupon",registerGiveCoupon);
                        if (com.evrovo.yyb.AppConfig.isTeacher()) {
                            AnalyticsUtils.onEvent(CompleteUserInfoActivity.this, "perfect_user_data", "", "");
                        } else {
                            AnalyticsUtils.onEvent(CompleteUserInfoActivity.this, "perfect_parent_data", "", "");
                        }

                        startActivity(intent);
                        finish();

                    }

                    @Override
                    public void onFailed(HttpErrorItem error) {

                        // On failure the server message is shown and the form stays open.
                        showToast(error.getMsg());
                    }
                });

                break;

        }

    }

    @Override
    protected void initData() {

        // onClick's submit path depends on this presenter.
        mPresenter = new UserInfoPresenter(this);

        isAlarm = getIntent().getBooleanExtra("isAlarm", false);
        pushContent = getIntent().getStringExtra("push_content");

        registerGiveCoupon = getIntent().getStringExtra("register_give_coupon");

        user = getIntent().getParcelableExtra("user");

    }

    private class FormTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The name needs at least two characters, and the address and school each need at
            // least one. For example, a one-character name keeps submit disabled. schoolLength
            // checks the address view and sexLength checks the school view.
            boolean userNameLength = nameInput.getText().length() > 1;
            boolean schoolLength = addressView.getText().length() > 0;
            boolean sexLength = schoolView.getText().length() > 0;

            submitButton.setEnabled(userNameLength && schoolLength && sexLength);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // data is null when the school screen returns nothing. Any non-null result is applied
        // whatever the request or result code, and each setText call runs the watchers again.
        if (data != null) {

            String schoolName = data.getStringExtra("school_name");
            schoolId = data.getStringExtra("school_id");
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            country = data.getStringExtra("country");

            addressView.setText(province + city + country);
            schoolView.setText(schoolName);

        }
    }
}
