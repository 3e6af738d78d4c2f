/*
 * Runs the sign-up panel inside a live-lesson screen. The first time the panel is shown, it binds
 * its views and fills them from the current user. It then shows only the fields named by the
 * server's enroll ids, or just name and phone when that list is empty. The region arrays are
 * filled by the region dialog callbacks and the school array by the school picker result, and both
 * are read at submit time. A region must be picked before the school picker opens. Submitting
 * checks each visible field in a fixed order and hands the values to the presenter.
 */
package com.evrovo.yyb.clazz.teacher.trlive.mgr;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveSignUpInfo;
import com.evrovo.yyb.clazz.teacher.trlive.presenter.TRLivePresenter;
import com.evrovo.yyb.clazz.teacher.userinfo.AlterSchoolInfoActivity;
import com.evrovo.yyb.clazz.teacher.userinfo.ProviceInfoBean;
import com.evrovo.yyb.dubbing.SchoolSelectRegionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播报名
 */
public class TRLiveSignUpMgr implements View.OnClickListener {
    /**
     * Host activity used for toasts, spinner adapters and its activity launcher; cleared in
     * onDestroy.
     */
    private BaseActivity mActivity;
    private TRLivePresenter mPresenter;
    /**
     * Panel root; when it is null, onChangeSignUpView does nothing, and its visibility decides
     * whether back presses are consumed.
     */
    private View mRootView;// 报名界面

    // 直播标识
    private String mLiveId;

    // 姓名
    private ConstraintLayout mNameLayout;
    private EditText mNameEditText;
    // 电话
    private ConstraintLayout mPhoneLayout;
    private EditText mPhoneEditText;
    // 身份证
    private ConstraintLayout mIdCardLayout;
    private EditText mIdCardEditText;
    // 性别
    private ConstraintLayout mSexLayout;
    private Spinner mSexSpinner;
    // 所在地区
    private ConstraintLayout mAddressLayout;
    private TextView mAddressTextView;
    /**
     * Filled either from the user's area code in initView or by the region dialog callbacks;
     * submit checks only index 0 to decide whether a region was picked.
     */
    private String[] mRegionCodeArray = new String[3];// 0-省编码，1-市编码，2-县编码
    /**
     * Concatenated with no separator to form the address text, which setCounty also compares
     * against to detect a changed region.
     */
    private String[] mRegionNameArray = new String[3];// 0-省名称，1-市名称，2-县名称
    // 学校
    private ConstraintLayout mSchoolLayout;
    private TextView mSchoolTextView;
    /**
     * Index 0 is checked at submit to require a school, while index 1 is what gets sent as orgId.
     */
    private String[] mSchoolArray = new String[2];// 0-学校id，1-学校名称
    // 科目
    private ConstraintLayout mSubjectLayout;
    private RadioGroup mSubjectRadioGroup;
    // 身份
    private ConstraintLayout mIdentityLayout;
    private Spinner mIdentitySpinner;
    // 邮箱
    private ConstraintLayout mMailboxLayout;
    private EditText mMailboxEditText;
    // QQ
    private ConstraintLayout mQQLayout;
    private EditText mQQEditText;

    /**
     * Set at the start of initView so that view binding and applying the field list happen only on
     * the first show.
     */
    private boolean isInitView;// 是否已经初始化报名界面UI

    /**
     * Stores references only; no views are looked up until onChangeSignUpView first shows the
     * panel.
     */
    public TRLiveSignUpMgr(BaseActivity activity, TRLivePresenter presenter, View view, String liveId) {
        this.mActivity = activity;
        this.mPresenter = presenter;
        this.mRootView = view;
        this.mLiveId = liveId;
    }

    /**
     * Looks up every field view, wires the click listeners and pre-fills values from
     * GloableParams.getCurrUser(), which may be null, in which case the defaults are used.
     */
    private void initView() {
        isInitView = true;

        // 首次布局完成后固定报名界面高度
        final View signUpLayout = mRootView.findViewById(R.id.trlive_signup_layout);
        // On the first layout pass where the panel's height is above zero, that height is written
        // into its layout params and the listener removes itself. Passes with zero height leave it
        // registered. Errors are swallowed.
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    int height = signUpLayout.getHeight();
                    if (height > 0) {
                        ViewGroup.LayoutParams lp = signUpLayout.getLayoutParams();
                        lp.height = height;
                        signUpLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                } catch (Throwable e) {
                }
            }
        };
        signUpLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        User user = GloableParams.getCurrUser();

        mRootView.findViewById(R.id.close_btn).setOnClickListener(this);

        // 姓名
        mNameLayout = (ConstraintLayout) mRootView.findViewById(R.id.name_layout);
        mNameEditText = (EditText) mRootView.findViewById(R.id.name_edittext);
        // The name is pre-filled but stays editable.
        mNameEditText.setText(user != null ? user.getName() : "");
        // 电话
        mPhoneLayout = (ConstraintLayout) mRootView.findViewById(R.id.phone_layout);
        mPhoneEditText = (EditText) mRootView.findViewById(R.id.phone_edittext);
        mPhoneEditText.setText(user != null ? user.getPhone() : "");
        // A user who already has a phone number gets it filled in and locked, so the submitted
        // phone is the stored one.
        if (user != null && !TextUtils.isEmpty(user.getPhone())) {
            mPhoneEditText.setEnabled(false);
        }
        // 身份证号
        mIdCardLayout = (ConstraintLayout) mRootView.findViewById(R.id.id_card_layout);
        mIdCardEditText = (EditText) mRootView.findViewById(R.id.id_card_edittext);
        // 性别
        mSexLayout = (ConstraintLayout) mRootView.findViewById(R.id.sex_layout);
        mSexSpinner = (Spinner) mRootView.findViewById(R.id.sex_spinner);
        mSexSpinner.setAdapter(new ArrayAdapter<String>(mActivity.getApplicationContext(), R.layout.item_simple_spinner,
                new String[]{"请选择", "男", "女", "保密"}));
        // The user's sex value is used directly as the spinner index. For example, "2" selects
        // index 2, "女". Values outside 0..3 fall back to index 0, "请选择", which submit rejects.
        int sex = user != null ? TextTools.toInteger(user.getSex()) : 0;
        if (sex < 0 || sex > 3) {
            sex = 0;
        }
        mSexSpinner.setSelection(sex);
        // 所在地区
        mAddressLayout = (ConstraintLayout) mRootView.findViewById(R.id.address_layout);
        mAddressTextView = (TextView) mRootView.findViewById(R.id.address_textview);
        // The area code is split on "_" into province, city and county parts. For example, "A_B_C"
        // gives codes A, B and C. Fewer than three parts leaves the region arrays and the text
        // unset.
        String[] codeArray = null;
        if (user != null && !TextUtils.isEmpty(user.getAreaCode())) {
            codeArray = user.getAreaCode().split("_");// 0-省，1-市，2-县
        }
        if (codeArray != null && codeArray.length >= 3) {
            mRegionNameArray[0] = user.getProvince();
            mRegionCodeArray[0] = codeArray[0];
            mRegionNameArray[1] = user.getCity();
            mRegionCodeArray[1] = codeArray[1];
            mRegionNameArray[2] = user.getAddress();
            mRegionCodeArray[2] = codeArray[2];
            mAddressTextView.setText(mRegionNameArray[0] + mRegionNameArray[1] + mRegionNameArray[2]);
        }
        mAddressTextView.setOnClickListener(this);
        // 学校
        mSchoolLayout = (ConstraintLayout) mRootView.findViewById(R.id.school_layout);
        mSchoolTextView = (TextView) mRootView.findViewById(R.id.school_textview);
        // A school is pre-filled only when the user's school id is positive.
        if (user != null && user.getSchoolId() > 0) {
            mSchoolArray[0] = String.valueOf(user.getSchoolId());
            mSchoolArray[1] = user.getSchoolName();
            mSchoolTextView.setText(mSchoolArray[1]);
        }
        mSchoolTextView.setOnClickListener(this);
        // 科目
        mSubjectLayout = (ConstraintLayout) mRootView.findViewById(R.id.subject_layout);
        mSubjectRadioGroup = (RadioGroup) mRootView.findViewById(R.id.subject_radiogroup);
        // The match is case-insensitive. Null or any course other than chinese or math checks
        // English.
        String courseId = user != null ? user.getCourseId() : null;
        if ("chinese".equalsIgnoreCase(courseId)) {
            mSubjectRadioGroup.check(R.id.chinese_rb);
        } else if ("math".equalsIgnoreCase(courseId)) {
            mSubjectRadioGroup.check(R.id.math_rb);
        } else {
            mSubjectRadioGroup.check(R.id.english_rb);
        }
        // 身份
        mIdentityLayout = (ConstraintLayout) mRootView.findViewById(R.id.identity_layout);
        mIdentitySpinner = (Spinner) mRootView.findViewById(R.id.identity_spinner);
        mIdentitySpinner.setAdapter(new ArrayAdapter<String>(mActivity.getApplicationContext(), R.layout.item_simple_spinner,
                new String[]{"请选择", "教师", "组长", "教研员", "校长"}));
        // Index 0 is the placeholder, so the user must actively pick an identity before submit
        // passes.
        mIdentitySpinner.setSelection(0);
        // 邮箱
        mMailboxLayout = (ConstraintLayout) mRootView.findViewById(R.id.mailbox_layout);
        mMailboxEditText = (EditText) mRootView.findViewById(R.id.mailbox_edittext);
        mMailboxEditText.setText(user != null ? user.getEmail() : "");
        // QQ
        mQQLayout = (ConstraintLayout) mRootView.findViewById(R.id.qq_layout);
        mQQEditText = (EditText) mRootView.findViewById(R.id.qq_edittext);

        mRootView.findViewById(R.id.sign_up_btn).setOnClickListener(this);
    }

    /**
     * 显示或者隐藏报名界面
     */
    public void onChangeSignUpView(boolean isShow, List<TRLiveSignUpInfo> signUpList) {
        // Both showing and hiding return early when there is no panel root.
        if (mRootView == null) {
            return;
        }
        if (isShow) {
            if (!isInitView) {
                // The list is applied only here, on the first show. Later shows ignore signUpList,
                // and hide calls pass null. This code only makes layouts visible and never hides
                // any.
                initView();

                // 改变信息显示，对应报名栏
                if (!TextTools.isEmpty(signUpList)) {
                    // Enroll ids "1" to "10" each map to one field layout; null entries and
                    // unknown ids are skipped.
                    for (TRLiveSignUpInfo info : signUpList) {
                        if (info == null) {
                            continue;
                        }

                        User user = GloableParams.getCurrUser();
                        if ("1".equals(info.getEnrollId())) {// 1 姓名
                            setVisibility(mNameLayout, View.VISIBLE);
                        } else if ("2".equals(info.getEnrollId())) {// 2 电话
                            setVisibility(mPhoneLayout, View.VISIBLE);
                        } else if ("3".equals(info.getEnrollId())) {// 3 性别
                            setVisibility(mSexLayout, View.VISIBLE);
                            if (mSexSpinner != null && !TextUtils.isEmpty(info.getEnrollExample())) {
                                try {
                                    // The server's comma-separated options get the placeholder in
                                    // front. For example, "男,女" becomes ["请选择","男","女"]. The
                                    // user's sex value then picks an index, and any out-of-range
                                    // value falls back to 0.
                                    String[] sexArray = ("请选择," + info.getEnrollExample()).split(",");
                                    mSexSpinner.setAdapter(new ArrayAdapter<String>(mActivity.getApplicationContext(), R.layout.item_simple_spinner,
                                            sexArray));
                                    int sex = user != null ? TextTools.toInteger(user.getSex()) : 0;
                                    if (sex < 0 || sex >= sexArray.length) {
                                        sex = 0;
                                    }
                                    mSexSpinner.setSelection(sex);
                                } catch (Throwable e) {
                                }
                            }
                        } else if ("4".equals(info.getEnrollId())) {// 4 身份证号
                            setVisibility(mIdCardLayout, View.VISIBLE);
                        } else if ("5".equals(info.getEnrollId())) {// 5 所在地区
                            setVisibility(mAddressLayout, View.VISIBLE);
                        } else if ("6".equals(info.getEnrollId())) {// 6 学校
                            setVisibility(mSchoolLayout, View.VISIBLE);
                        } else if ("7".equals(info.getEnrollId())) {// 7 科目
                            setVisibility(mSubjectLayout, View.VISIBLE);
                        } else if ("8".equals(info.getEnrollId())) {// 8 身份
                            setVisibility(mIdentityLayout, View.VISIBLE);
                            if (mIdentitySpinner != null && !TextUtils.isEmpty(info.getEnrollExample())) {
                                try {
                                    // Built the same way as the sex options, but the selection is
                                    // always reset to the placeholder.
                                    String[] identifyArray = ("请选择," + info.getEnrollExample()).split(",");
                                    mIdentitySpinner.setAdapter(new ArrayAdapter<String>(mActivity.getApplicationContext(), R.layout.item_simple_spinner,
                                            identifyArray));
                                    mIdentitySpinner.setSelection(0);
                                } catch (Throwable e) {
                                }
                            }
                        } else if ("9".equals(info.getEnrollId())) {// 9 邮箱
                            setVisibility(mMailboxLayout, View.VISIBLE);
                        } else if ("10".equals(info.getEnrollId())) {// 10 QQ
                            setVisibility(mQQLayout, View.VISIBLE);
                        }
                    }
                } else {
                    // With no field list from the server, only name and phone are required.
                    setVisibility(mNameLayout, View.VISIBLE);
                    setVisibility(mPhoneLayout, View.VISIBLE);
                }
            }
            mRootView.setVisibility(View.VISIBLE);
        } else {
            mRootView.setVisibility(View.GONE);
        }
    }

    /**
     * 更改视图显隐属性
     */
    private void setVisibility(View view, int visibility) {
        // Null views are ignored, and the call is skipped when the visibility is already the
        // requested value.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 加载地区信息结果
     */
    public void loadRegionInfoComplete(List<ProviceInfoBean> regionList, HttpErrorItem httpErrorItem) {
        // An empty region list only shows a toast, with the server message appended when there is
        // one, and no dialog opens.
        if (TextTools.isEmpty(regionList)) {
            Toast.makeText(mActivity, "加载地区信息失败" + (httpErrorItem != null && !TextUtils.isEmpty(httpErrorItem.getMsg()) ? ", " + httpErrorItem.getMsg() : ""), Toast.LENGTH_LONG).show();
            return;
        }
        // 显示地区选择对话框
        SchoolSelectRegionDialog.showDialog(mActivity, (ArrayList<ProviceInfoBean>) regionList, new SchoolSelectRegionDialog.OnRegionListener() {

            @Override
            public void setProvince(String code, String name) {
                // Province and city only record the pick; the address text is updated when the
                // county is chosen.
                mRegionCodeArray[0] = code;
                mRegionNameArray[0] = name;
            }

            @Override
            public void setCity(String code, String name) {
                mRegionCodeArray[1] = code;
                mRegionNameArray[1] = name;
            }

            @Override
            public void setCounty(String code, String name) {
                mRegionCodeArray[2] = code;
                mRegionNameArray[2] = name;

                if (mAddressTextView != null) {
                    // If the newly joined region name differs from the displayed address, the
                    // previously picked school is cleared. The school then has to be picked again,
                    // because submit checks its id at index 0.
                    if (!(mRegionNameArray[0] + mRegionNameArray[1] + mRegionNameArray[2]).equalsIgnoreCase(TextTools.toString(mAddressTextView.getText()))) {
                        if (mSchoolTextView != null) {
                            mSchoolTextView.setText("");
                        }
                        mSchoolArray[0] = "";
                        mSchoolArray[1] = "";
                    }
                    mAddressTextView.setText(mRegionNameArray[0] + mRegionNameArray[1] + mRegionNameArray[2]);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn://关闭
                // Passing null is fine because the list is only read on the first show.
                onChangeSignUpView(false, null);
                break;
            case R.id.address_textview://所在地区
                if (mPresenter != null) {
                    // The region dialog opens only when loadRegionInfoComplete later receives a
                    // non-empty list.
                    mPresenter.loadAllRegion();
                }
                break;
            case R.id.school_textview://学校
                // The school picker needs a province code, from either the pre-fill or the region
                // dialog.
                if (TextUtils.isEmpty(mRegionCodeArray[0])) {
                    Toast.makeText(mActivity, "请先选择地区", Toast.LENGTH_LONG).show();
                    return;
                }
                if (mActivity.mActivityLauncher != null) {
                    // Passes the three region names. The chosen school comes back through
                    // onActivityResult if the host forwards the launcher's result.
                    mActivity.mActivityLauncher.launch(AlterSchoolInfoActivity.newIntent(mActivity.getApplicationContext(), mRegionNameArray[0], mRegionNameArray[1], mRegionNameArray[2], true));
                }
                break;
            case R.id.sign_up_btn://报名
                submitSignUp();
                break;
        }
    }

    /**
     * 选择学校结果
     */
    public void onActivityResult(ActivityResult result) {
        // Only RESULT_OK is used. A missing data intent throws inside the try and leaves the
        // previous school unchanged.
        if (result != null && result.getResultCode() == Activity.RESULT_OK) {
            try {
                // Reads the "school_id" and "school_name" extras into the shared school array.
                mSchoolArray[0] = result.getData().getStringExtra("school_id");
                mSchoolArray[1] = result.getData().getStringExtra("school_name");

                if (mSchoolTextView != null) {
                    mSchoolTextView.setText(mSchoolArray[1]);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 提交报名
     */
    private void submitSignUp() {
        // Each field is read only while its layout is visible, and hidden fields are sent as null.
        // Checks run in screen order, and the first failure shows a toast and stops without
        // submitting.
        String name = null;
        boolean isShowName = mNameLayout != null && mNameLayout.getVisibility() == View.VISIBLE;
        if (isShowName) {// 需要填写姓名
            name = TextTools.toString(mNameEditText.getText());
        }
        if (isShowName && TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }

        String phone = null;
        boolean isShowPhone = mPhoneLayout != null && mPhoneLayout.getVisibility() == View.VISIBLE;
        if (isShowPhone) {// 需要填写电话
            phone = TextTools.toString(mPhoneEditText.getText());
        }
        if (isShowPhone && TextUtils.isEmpty(phone)) {
            showToast("请输入电话");
            return;
        }
        // Format is checked only for a non-empty phone. Since phone is read only when visible,
        // this applies only to a visible phone field.
        if (!TextUtils.isEmpty(phone)) {
            if (!Utils.isMobileNO(phone)) {
                showToast("请输入有效电话");
                return;
            }
        }

        String idCard = null;
        boolean isShowIdCard = mIdCardLayout != null && mIdCardLayout.getVisibility() == View.VISIBLE;
        if (isShowIdCard) {// 需要填写身份证号
            idCard = TextTools.toString(mIdCardEditText.getText());
        }
        if (isShowIdCard && TextUtils.isEmpty(idCard)) {
            showToast("请输入身份证");
            return;
        }

        String sex = null;
        boolean isShowSex = mSexLayout != null && mSexLayout.getVisibility() == View.VISIBLE;
        if (isShowSex) {// 需要填写性别
            // Sends the selected option text, not its index. Position 0 is the placeholder and is
            // rejected below.
            sex = TextTools.toString(mSexSpinner.getSelectedItem());
        }
        if (isShowSex && mSexSpinner.getSelectedItemPosition() < 1) {
            showToast("请选择性别");
            return;
        }

        String schoolCode = null;
        String schoolName = null;
        boolean isShowAddress = mAddressLayout != null && mAddressLayout.getVisibility() == View.VISIBLE;
        if (isShowAddress) {// 需要填写所在地区
            // Joins the three region codes with "_", the same layout initView splits from the
            // user's area code. For example, codes A, B and C give "A_B_C". The joined names
            // become schoolName.
            schoolCode = String.format("%s_%s_%s", mRegionCodeArray[0], mRegionCodeArray[1], mRegionCodeArray[2]);
            schoolName = mRegionNameArray[0] + mRegionNameArray[1] + mRegionNameArray[2];
        }
        // Only the province code is checked to decide whether a region was chosen.
        if (isShowAddress && TextUtils.isEmpty(mRegionCodeArray[0])) {
            showToast("请选择区县");
            return;
        }

        String orgId = null;
        boolean isShowSchool = mSchoolLayout != null && mSchoolLayout.getVisibility() == View.VISIBLE;
        if (isShowSchool) {// 需要填写学校
            // orgId carries the school name from index 1, while the required check below uses the
            // id at index 0.
            orgId = mSchoolArray[1];
        }
        if (isShowSchool && TextUtils.isEmpty(mSchoolArray[0])) {
            showToast("请选择学校");
            return;
        }

        String courseId = null;
        boolean isShowSubject = mSubjectLayout != null && mSubjectLayout.getVisibility() == View.VISIBLE;
        if (isShowSubject) {// 需要填写科目
            // Sends a Chinese subject label. There is no required check, and any checked id other
            // than Chinese or math maps to 英语.
            if (mSubjectRadioGroup.getCheckedRadioButtonId() == R.id.chinese_rb) {
                courseId = "语文";
            } else if (mSubjectRadioGroup.getCheckedRadioButtonId() == R.id.math_rb) {
                courseId = "数学";
            } else {
                courseId = "英语";
            }
        }

        String identity = null;
        boolean isShowIdentity = mIdentityLayout != null && mIdentityLayout.getVisibility() == View.VISIBLE;
        if (isShowIdentity) {// 需要填写身份
            // Sends the selected identity label; position 0 is the placeholder and fails the
            // check.
            identity = TextTools.toString(mIdentitySpinner.getSelectedItem());
        }
        if (isShowIdentity && mIdentitySpinner.getSelectedItemPosition() < 1) {
            showToast("请选择身份");
            return;
        }

        String mailbox = null;
        boolean isShowMailbox = mMailboxLayout != null && mMailboxLayout.getVisibility() == View.VISIBLE;
        if (isShowMailbox) {// 需要填写邮箱
            mailbox = TextTools.toString(mMailboxEditText.getText());
        }
        if (isShowMailbox && TextUtils.isEmpty(mailbox)) {
            showToast("请输入邮箱");
            return;
        }
        // Runs after the empty check, so Utils.isEmail only sees non-empty text.
        if (isShowMailbox && !Utils.isEmail(mailbox)) {
            showToast("请输入有效邮箱");
            return;
        }

        String qq = null;
        boolean isShowQQ = mQQLayout != null && mQQLayout.getVisibility() == View.VISIBLE;
        if (isShowQQ) {// 需要填写QQ
            qq = TextTools.toString(mQQEditText.getText());
        }
        // QQ is only checked for being non-empty; there is no format check.
        if (isShowQQ && TextUtils.isEmpty(qq)) {
            showToast("请输入QQ");
            return;
        }

        // Reached only when every visible field passed its check. The presenter receives the live
        // id plus every field, with hidden ones as null.
        mPresenter.addTRLiveSignUpInfo(mLiveId, name, phone, idCard, sex, schoolCode, schoolName, orgId, courseId, identity, mailbox, qq, true);
    }

    private void showToast(String msg) {
        if (mActivity != null && !TextUtils.isEmpty(msg)) {
            // Silently does nothing after onDestroy or for an empty message; the application
            // context is used for the toast.
            Toast.makeText(mActivity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Activity#onKeyDown(int, KeyEvent)
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the panel is not GONE, so an INVISIBLE panel also counts as
        // showing. Other keys, or a hidden panel, return false so the activity handles them.
        if (keyCode == KeyEvent.KEYCODE_BACK && mRootView != null && mRootView.getVisibility() != View.GONE) {
            onChangeSignUpView(false, null);
            return true;
        }
        return false;
    }

    /**
     * Activity#onBackPressed()
     */
    public boolean onBackPressed() {
        // Same rule as onKeyDown: returns true and hides the panel only when it is not GONE.
        if (mRootView != null && mRootView.getVisibility() != View.GONE) {
            onChangeSignUpView(false, null);
            return true;
        }
        return false;
    }

    /**
     * Drops the activity and presenter references; the panel root and field views are kept.
     */
    public void onDestroy() {
        mActivity = null;
        mPresenter = null;
    }
}
