/*
 * Runs one step of changing the account's phone number, chosen by the isNewPhone argument. In the
 * old-number step, the current user's number is prefilled and locked, and the code is sent with
 * type eDefault. The confirmed code is checked through verifyOldPhone, after which the host
 * UserPhoneUpdateActivity is told to open the new-number page. In the new-number step, the user
 * types a number, the code is sent with type eChangeLoadPhone, and updateUserPhone saves it, after
 * which the activity finishes with result code 10. Each send click allows two attempts and starts
 * a 60-second resend countdown held in mCountDownTimer, which is cancelled on teardown.
 */
package com.evrovo.yyb.user.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.book.questionbank.widget.KeyboardUtil;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.helper.InputTextManager;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.SubmitButton;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.loginModel.SendMsgCode;
import com.evrovo.yyb.user.UserPhoneUpdateActivity;
import com.evrovo.yyb.user.presenter.UserPresenter;

import java.util.List;

public class PhoneUpdateFragment extends BaseFragment<UserPresenter> {

    /**
     * Read once from the fragment arguments in initViewsAndEvents; false when no arguments were
     * set.
     */
    private boolean isNewPhone;         //true：新手机号，false：旧手机号
    /**
     * Empty when there is no current user or phone, in which case the old-number step leaves the
     * field editable.
     */
    private String mCurrPhone;          //当前手机号
    private EditText mPhoneET;          //手机号
    private EditText mSmsCodeET;        //验证码
    private TextView mSendSmsCodeTV;    //发送验证码
    private SubmitButton mConfirmBtn;   //确定
    /**
     * Reset to 0 per send click and compared with 2 in sendMsgAgain, which caps each click at two
     * requests.
     */
    private int mSendCodeCount;         //发送短信验证码次数
    /**
     * Seconds shown on the resend label, counted down once per onTick call.
     */
    private int mSendCodeTime;          //发送短信的时间进度   秒
    private CountDownTimer mCountDownTimer;

    /**
     * Stores the step flag in the argument Bundle, so initViewsAndEvents reads it back and it
     * survives fragment re-creation.
     */
    public static PhoneUpdateFragment newFragment(boolean isNewPhone){
        PhoneUpdateFragment fragment = new PhoneUpdateFragment();
        Bundle args = new Bundle();
        args.putBoolean("isNewPhone", isNewPhone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_user_phone_update;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The null check puts a fragment created without arguments in old-number mode.
        isNewPhone = getArguments() != null && getArguments().getBoolean("isNewPhone");
        mCurrPhone = GloableParams.getCurrUser() != null ? TextTools.toString(GloableParams.getCurrUser().getPhone()) : "";
        mPresenter = new UserPresenter(this);

        // The title text and the subtitle's visibility both follow the step; the subtitle shows
        // only when verifying the old number.
        TextViewUtils.setText((TextView) view.findViewById(R.id.title_tv), isNewPhone ? "绑定新的手机号" : "验证已绑定的手机号");
        ViewUtils.setVisibility(view.findViewById(R.id.sub_title_tv), isNewPhone ? View.GONE : View.VISIBLE);
        mPhoneET = view.findViewById(R.id.phone_et);
        // TYPE_NULL blocks keyboard entry, so the prefilled number can't be edited; with no known
        // number, the user must type it.
        if(!isNewPhone && !TextUtils.isEmpty(mCurrPhone)) {
            mPhoneET.setText(mCurrPhone);
            mPhoneET.setInputType(InputType.TYPE_NULL);
        }
        mSmsCodeET = view.findViewById(R.id.sms_code_et);
        mSendSmsCodeTV = view.findViewById(R.id.send_sms_code_tv);
        mSendSmsCodeTV.setOnClickListener(this);
        mConfirmBtn = view.findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(this);

        InputTextManager.with(mActivity)
                .addView(mPhoneET)
                .addView(mSmsCodeET)
                .setMain(mConfirmBtn)
                .build();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Checks connectivity and the phone field before restarting the attempt count for this
        // click.
        if (id == R.id.send_sms_code_tv) {
            if(!Utils.isNetworkAvailable(BaseApp.getInstance())) {
                showToast("请先连接网络");
                return;
            }
            if(!UserPresenter.verifyPhoneValid(mPhoneET)) {
                return;
            }
            mSendCodeCount = 0;
            sendSmsCode(TextTools.toString(mPhoneET.getText()));
        } else if (id == R.id.confirm_btn) {
            // The confirm button does different work per step, using the flag fixed when the view
            // was created.
            if(!isNewPhone) {
                verifyOldPhone();
            } else {
                updatePhone();
            }
        }
    }

    /**
     * Disables the send link until a listener path re-enables it; on success that happens only in
     * the countdown's onFinish. Example: the first call sets mSendCodeCount to 1; sendMsgAgain
     * resends with the count at 2; a second sendMsgAgain restores the link and shows the
     * time-setting toast instead of sending.
     */
    private void sendSmsCode(String phone) {
        if(TextUtils.isEmpty(phone)) {
            return;
        }
        if(mSendSmsCodeTV != null) {
            mSendSmsCodeTV.setEnabled(false);
        }
        mSendCodeCount++;
        SendMsgCode.sendCode(phone, isNewPhone ? SendMsgCode.SendMsgCodeType.eChangeLoadPhone : SendMsgCode.SendMsgCodeType.eDefault, new SendMsgCode.OnSendMsgCodeListener() {
            @Override
            public void sendMsgCodeSuccess() {
                // Cancelling the previous timer keeps two countdowns from decrementing
                // mSendCodeTime at once.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mSendCodeTime = 60;
                TextViewUtils.setText(mSendSmsCodeTV, String.format("%s秒后重发", mSendCodeTime));
                // 60 seconds in total at one-second ticks; the label is rebuilt from mSendCodeTime
                // on each tick.
                mCountDownTimer = new CountDownTimer(mSendCodeTime * 1000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mSendCodeTime--;
                        TextViewUtils.setText(mSendSmsCodeTV, String.format("%s秒后重发", mSendCodeTime));
                    }

                    @Override
                    public void onFinish() {
                        if(mSendSmsCodeTV != null) {
                            mSendSmsCodeTV.setEnabled(true);
                        }
                        TextViewUtils.setText(mSendSmsCodeTV, "获取验证码");
                    }
                };
                mCountDownTimer.start();
            }

            @Override
            public void sendMsgCodeFail(String msg) {
                if(mSendSmsCodeTV != null) {
                    mSendSmsCodeTV.setEnabled(true);
                }
                TextViewUtils.setText(mSendSmsCodeTV, "获取验证码");
                showToast("发送验证码失败:" + TextTools.toString(msg));
            }

            @Override
            public void sendMsgAgain() {
                // Recursive resend of the same number; the count is what ends it.
                if (mSendCodeCount < 2) {
                    sendSmsCode(phone);
                } else {
                    if(mSendSmsCodeTV != null) {
                        mSendSmsCodeTV.setEnabled(true);
                    }
                    TextViewUtils.setText(mSendSmsCodeTV, "获取验证码");
                    showToast("请将手机时间设置为北京时间");
                }
            }
        });
    }

    /**
     * Checks the network, then the phone, then the code, flagging the button with showError(2000)
     * and stopping at the first failure. The Boolean in the success callback is not inspected, so
     * any success moves the host on.
     */
    private void verifyOldPhone() {
        if(!Utils.isNetworkAvailable(BaseApp.getInstance())) {
            if (mConfirmBtn != null) {
                mConfirmBtn.showError(2000);
            }
            showToast("请先连接网络");
            return;
        }
        if(!UserPresenter.verifyPhoneValid(mPhoneET)){
            if (mConfirmBtn != null) {
                mConfirmBtn.showError(2000);
            }
            return;
        }
        if(!UserPresenter.verifySmsCodeValid(mSmsCodeET)){
            if (mConfirmBtn != null) {
                mConfirmBtn.showError(2000);
            }
            return;
        }
        if(mActivity != null) {
            KeyboardUtil.hideKeyboard(mActivity.getCurrentFocus());
        }
        mPresenter.verifyOldPhone(TextTools.toString(mPhoneET.getText()), TextTools.toString(mSmsCodeET.getText()), new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(final Boolean date, List<Boolean> tdatas, int totalPages, Object... others) {
                if (mConfirmBtn != null) {
                    mConfirmBtn.showSucceed();
                }
                // Only a UserPhoneUpdateActivity host moves to the next page; any other host just
                // shows the succeed state.
                if(mActivity instanceof UserPhoneUpdateActivity) {
                    ((UserPhoneUpdateActivity) mActivity).gotoNewPhonePage();
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... others) {
                if (mConfirmBtn != null) {
                    mConfirmBtn.showError(2000);
                }
                showToast(item != null ? item.getMsg() : "服务器错误");
            }
        });
    }

    /**
     * Uses the same validation order as verifyOldPhone, but the request saves the new number
     * through updateUserPhone.
     */
    private void updatePhone() {
        if(!Utils.isNetworkAvailable(BaseApp.getInstance())) {
            if (mConfirmBtn != null) {
                mConfirmBtn.showError(2000);
            }
            showToast("请先连接网络");
            return;
        }
        if(!UserPresenter.verifyPhoneValid(mPhoneET)){
            if (mConfirmBtn != null) {
                mConfirmBtn.showError(2000);
            }
            return;
        }
        if(!UserPresenter.verifySmsCodeValid(mSmsCodeET)){
            if (mConfirmBtn != null) {
                mConfirmBtn.showError(2000);
            }
            return;
        }
        if(mActivity != null) {
            KeyboardUtil.hideKeyboard(mActivity.getCurrentFocus());
        }
        mPresenter.updateUserPhone(TextTools.toString(mPhoneET.getText()), TextTools.toString(mSmsCodeET.getText()), new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(final Boolean date, List<Boolean> tdatas, int totalPages, Object... others) {
                if (mConfirmBtn != null) {
                    mConfirmBtn.showSucceed();
                }
                showToast("修改手机号完成");
                // Result code 10 reports the change to whoever started the activity; the Boolean
                // from the server is not checked.
                if(mActivity != null) {
                    mActivity.setResult(10);
                    mActivity.finish();
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... others) {
                if (mConfirmBtn != null) {
                    mConfirmBtn.showError(2000);
                }
                showToast("修改手机号失败:" + (item != null ? item.getMsg() : "服务器错误"));
            }
        });
    }

    @Override
    protected void detoryViewAndThing() {
        // Cancels the countdown so no tick touches the label after teardown.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
