/*
 * Collects a new password, checks it locally, sends it RSA-encrypted and then moves to the next
 * registration page. initView focuses the field and opens the keyboard after a delay. The Done key
 * and the next button run the same three checks before calling setPwd. setPwd encrypts the
 * password, posts it via thirdLoginSetPwd and stores the returned user through Common.userLogin.
 * It then opens the school page in the teacher app or the grade page otherwise, and finishes this
 * one.
 */
package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.rsa.RSAUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.loginModel.LoginPresenter;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRegisterPawActivity extends BaseActivity<LoginPresenter> {

    EditText editText;



    /**
     * No extras are needed; the user data comes back from the request in setPwd.
     */
    public static Intent newIntent(Context context) {

        return new Intent(context, NewRegisterPawActivity.class);
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newregister_paw_activity;
    }

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("设置密码");
        if (mToolbarTitleTv!=null) mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
        setStatusFontColorDark(true);
        editText = (EditText) $(R.id.et_password);
        //强制获取焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        // requestFocus alone does not open the keyboard. A one-shot timer asks for it 500 ms
        // later, then cancels itself, which ends the timer thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 500);
        // Only IME_ACTION_DONE is handled. Every path returns false, so the action is never
        // reported as consumed.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    String password = editText.getText().toString();
                    Log.e("NewRegisterPawActivity", "onEditorAction: "+password.length());
                    // Checks run in order: empty, shorter than 8, then Utils.validPassword. The
                    // first check that fails shows its toast and keeps focus on the field. setPwd
                    // runs only if all three pass.
                    if (TextUtils.isEmpty(password)) {
                        Utils.showShortToast("请输入密码");
                        editText.requestFocus();
                        return false;
                    }else if (password.length() < 8) {
                        Utils.showShortToast("密码不能少于8位");
                        editText.requestFocus();
                        return false;
                    } else if (!Utils.validPassword(password)) {
                        Utils.showShortToast("请输入8-16位数字和大小写字母");
                        editText.requestFocus();
                        return false;
                    }
                    setPwd(editText.getText().toString());
                }
                return false;
            }
        });
        // Runs the same checks as the Done key, with a different message for the validPassword
        // case.
        $(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = editText.getText().toString();
                Log.e("NewRegisterPawActivity", "onEditorAction: "+password.length());
                if (TextUtils.isEmpty(password)) {
                    Utils.showShortToast("请输入密码");
                    editText.requestFocus();
                    return ;
                }else if (password.length() < 8) {
                    Utils.showShortToast("密码不能少于8位");
                    editText.requestFocus();
                    return ;
                } else if (!Utils.validPassword(password)) {
                    Utils.showShortToast("密码只能输入数字和字母");
                    editText.requestFocus();
                    return ;
                }
                setPwd(editText.getText().toString());
            }
        });

    }

    @Override
    protected void initData() {

    }

    /**
     * Encrypts with the RSA public key from GloableParams. If encryption throws, a toast is shown
     * and no request is sent.
     */
    private void setPwd(String str) {
        final String encryptData;
        try {
            encryptData = RSAUtils.encryptData(str, GloableParams.getBaseConstants().getRSAPublicKey());
        } catch (Exception e1) {
            showToast("系统异常");
            return;
        }
        try {
            final JSONObject params = new JSONObject();
            // The same ciphertext fills both fields, so the password and its confirmation always
            // match.
            params.put("resPassword", encryptData);
            params.put("password", encryptData);
            // Sends the fields as a JSON body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params
                    .toString());
           HttpUtil.createReq().thirdLoginSetPwd(body).enqueue(new HttpCallback<JSONObject>() {
                @Override
                public void onMySuccess(BaseCallModelItem item) throws JSONException {
                        // If item.obj is null, user stays a fresh User and no login is saved.
                        User user = new User();
                        if (item.obj != null) {
                            user = JSON.parseObject(item.obj, User.class);
                            Common.userLogin(NewRegisterPawActivity.this, JSON
                                    .toJSONString(user));
                        }
                    // The teacher app goes to school selection with getNickName(); otherwise the
                    // grade page gets getName(). finish() removes this page so Back does not
                    // return to it.
                    if (GloableParams.isIsTeacherApp()) {
                        startActivity(NewRegSchoolActivity.newIntent(NewRegisterPawActivity.this, user.getUid(),user.getNickName()));
                    } else {
                        startActivity(NewRegGradeActivity.newIntent(NewRegisterPawActivity.this, user.getUid(),user.getName()));
                    }
                    finish();
                }

                @Override
                public void onMyFailure(BaseCallModelItem item) {
                    showToast(item.msg);
                }

                @Override
                public void onMyError(String errStr) {
                    showToast(errStr);
                }
            });
        } catch (Exception e) {
            // Failures while building or sending the request are only printed; no toast is shown
            // and the page stays open.
            e.printStackTrace();
        }
    }

}
