/*
 * Shows the account-cancellation warning and keeps the submit button disabled for a five-second
 * countdown, then asks for the password in a CancelledDialog. The password is RSA-encrypted and
 * sent to the cancellation endpoint. On success, the confirmation dialog's button removes this
 * account from the saved account list, clears push registration and session data, empties the
 * activity stack and opens RegisterActivity. Failures and errors only show a message. The timer
 * field is shared by initData, which starts it, and onDestroy, which cancels it.
 */
package com.evrovo.yyb.me;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.rsa.RSAUtils;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.RegisterActivity;
import com.evrovo.yyb.framework.messagepush.MessagePushFactory;
import com.evrovo.yyb.framework.messagepush.jpush.JupshManager;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.message.CancelledDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CancelledActivity extends BaseActivity {

    private Button btnSubmit;
    private CountDownTimer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancelled;
    }

    @Override
    protected void initView() {
        setToolBarTitle("注销账号");
        getTextView(R.id.tv_content).setText(Html.fromHtml("注销账号将<font color=\"#EB5A5C\">永久删除</font>您当前账号，包括该账号下的会员权限、学习资料和数据，将会被彻底清除、不可恢复。请确认您当前的操作!"));
        btnSubmit = getButton(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so disabling has to come after it; onFinish
        // re-enables the button when the countdown ends.
        btnSubmit.setClickable(false);
    }

    @Override
    protected void initData() {
        // Counts down 5000 ms in 1000 ms steps, and the label shows whole seconds by integer
        // division, e.g. 3999 ms left shows 3S.
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnSubmit.setText("申请注销 (" + millisUntilFinished / 1000 + "S)");
            }

            @Override
            public void onFinish() {
                btnSubmit.setClickable(true);
                btnSubmit.setSelected(true);
                btnSubmit.setText("申请注销");
            }
        };
        timer.start();
    }

    @Override
    public void onClick(View v) {
        // Every tap opens the password dialog; the left button closes this whole screen, not just
        // the dialog.
        CancelledDialog.showDialog(this, new CancelledDialog.OnEditTextDialogListener() {
            @Override
            public boolean doLeftBtn() {
                finish();
                return true;
            }

            @Override
            public boolean doRightBtn(String password) {
                // An empty password is rejected with a toast and false, and no request is sent.
                if (TextUtils.isEmpty(password)){
                    showToast("请输入密码");
                    return false;
                }
                cancelledAccount(password);
                return true;
            }
        });
    }

    private void cancelledAccount(String password) {
        JSONObject jsonObject = new JSONObject();
        // The password is encrypted with the configured RSA public key before it goes into the
        // JSON body, so the typed text itself is not placed in the request.
        jsonObject.put("password", RSAUtils.encryptData(password, GloableParams.getBaseConstants().getRSAPublicKey()));
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        // The request is enqueued asynchronously; the callbacks below handle a success, a failure
        // response carrying a message, and an error string.
        HttpUtil.createV2Req().cancellationAccount(body).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem baseCallModelItem) {
                Umeng.reportUmengOnClick(CancelledActivity.this, Umeng.UmengEventModule.setting, "exitLogin", "exitLogin", "exitLogin");
                AlertDialog.showDialog(CancelledActivity.this, "", "您的账号已成功注销,感谢您的使用！,如需再次使用,请重新注册账号", new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        //退出账号
                        String hisAccountJson = Utils.getValue(BaseApp.getInstance(), "user_account_list", "");
                        List<SpinnerItem> hisAccounts = new Gson().fromJson(hisAccountJson, new TypeToken<List<SpinnerItem>>(){}.getType());
                        // Gson yields null for the empty default string, hence the null check; the
                        // stored list is rewritten only when it was non-empty.
                        if(hisAccounts !=null && hisAccounts.size()>0){
                            for (int i = 0; i < hisAccounts.size(); i++) {
                                if(GloableParams.getCurrUser().getPhone().equals(hisAccounts.get(i).getTitle())
                                        || GloableParams.getCurrUser().getLoginName().equals(hisAccounts.get(i).getTitle())){
                                    // Removing shifts later items left, so i steps back to check
                                    // the item now at this index; e.g. removing index 1 of three
                                    // moves the old index 2 to 1, which is checked next.
                                    hisAccounts.remove(i);
                                    i--;
                                }
                            }
                            Utils.putValue(BaseApp.getInstance(), "user_account_list", new Gson().toJson(hisAccounts));
                        }

                        // Push cleanup and the list filtering above read
                        // GloableParams.getCurrUser(), so they run before the login info, token
                        // and user data are cleared.
                        clearPushSetting();
                        //清空登录信息
                        Utils.removeValue(CancelledActivity.this, "LOGIN_ACCOUNT_INFO");
                        //清空token
                        GloableParams.setToken("");
                        //清空用户信息
                        Common.userLogout(CancelledActivity.this, false);
                        Utils.putBooleanValue(CancelledActivity.this.getApplicationContext(), "setJpushAliasAndTag", false);
                        // Clears the collected activities, then starts RegisterActivity with
                        // FLAG_ACTIVITY_CLEAR_TOP so the user lands on registration after
                        // cancelling.
                        ActivityCollector.INSTANCE.clear();

                        Intent intent = new Intent(CancelledActivity.this, RegisterActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        return true;
                    }
                });
            }

            @Override
            public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                // The server's message is shown as it is, and the screen stays open so the user
                // can try again.
                AlertDialog.showDialog(CancelledActivity.this, "", baseCallModelItem.getMsg(), new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        return true;
                    }
                });
            }

            @Override
            public void onMyError(String s) {
                AlertDialog.showDialog(CancelledActivity.this, "", s, new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        return true;
                    }
                });
            }
        });
    }

    private void clearPushSetting() {
        // The factory result is cast to JupshManager. The tag is the user type as a string (e.g.
        // type 2 becomes "2"); tags, alias and notifications are removed before push is stopped.
        JupshManager jupshManager = (JupshManager) MessagePushFactory.createMessagePush(10);
        Set<String> tags = new HashSet<>();
        tags.add(GloableParams.getCurrUser().getType() + "");
        jupshManager.deleteTags(this, tags);
        jupshManager.deleteAlias(this);
        jupshManager.clearAllNotifications(this);
        jupshManager.stopJPush(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks and onFinish from touching btnSubmit after the screen is
        // destroyed.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }
}
