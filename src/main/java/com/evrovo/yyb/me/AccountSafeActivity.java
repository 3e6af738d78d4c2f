/*
 * Runs the account security screen, where the user sees their phone number and WeChat/QQ bind
 * state, binds or unbinds those accounts, changes phone or password, and can cancel the account.
 * initData fetches the bind state into bindStatus, and the WeChat and QQ row clicks branch on it.
 * A WeChat authorization code comes back by local broadcast and goes through getWxAccessToken to
 * thirdBind. A QQ login result comes back through onActivityResult to the QQLoginHelper callback,
 * which also calls thirdBind. Cancelling the account posts the RSA-encrypted password, then clears
 * push settings, logs out, empties ActivityCollector and opens LoginActivity.
 */
package com.evrovo.yyb.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.BindHintDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.share.QQLoginHelper;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.rsa.RSAUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.LoginActivity;
import com.evrovo.yyb.base.model.ThirdBindStatusInfo;
import com.evrovo.yyb.base.model.ThirdLoginModel;
import com.evrovo.yyb.base.model.WeiXinAccessTokenBean;
import com.evrovo.yyb.framework.messagepush.MessagePushFactory;
import com.evrovo.yyb.framework.messagepush.jpush.JupshManager;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.message.CancelledDialog;
import com.evrovo.yyb.message.CancelledHintDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AccountSafeActivity extends BaseActivity {

    /**
     * Request code for both phone flows; onActivityResult also passes it back as this screen's own
     * result code once result 10 arrives.
     */
    public static final int REQUEST_CODE_BIND_PHONE = 30;

    /**
     * Created lazily by getWxAccessToken or getBindStatus; thirdBind and removeBind use it without
     * a null check and rely on getBindStatus having run from initData.
     */
    private ThirdLoginModel thirdLoginModel;
    QQLoginHelper qqLoginHelper;
    private TextView tvPhone;
    private TextView tvWxBindStatus;
    private TextView tvQQBindStatus;
    /**
     * Server bind state, null until getBindStatus succeeds; while it is null the WeChat and QQ
     * click handlers only show a toast. The code treats "1" as bound and writes "0" after an
     * unbind.
     */
    private ThirdBindStatusInfo bindStatus;


    /**
     * Registered in initView and unregistered in onDestroy; it turns the WeChat authorization
     * result into a bind request.
     */
    private BroadcastReceiver mWeiXinBroadcastReceiver;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, AccountSafeActivity.class);
    }


    @Override
    protected void initView() {
        setToolBarTitle("账号安全");
        tvPhone = getTextView(R.id.tv_phone);
        Button btnChangePwd = getButton(R.id.btn_change_pwd);
        tvWxBindStatus = getTextView(R.id.tv_wx_bind_status);
        tvQQBindStatus = getTextView(R.id.tv_qq_bind_status);
        Button btnBindPhone = getButton(R.id.btn_bind_phone);
        getLinearLayout(R.id.ll_wx_bind).setOnClickListener(this);
        getLinearLayout(R.id.ll_qq_bind).setOnClickListener(this);
        btnChangePwd.setOnClickListener(this);
        btnBindPhone.setOnClickListener(this);
        getRelativeLayout(R.id.rl_cancellation_account).setOnClickListener(this);
        // The teacher app uses a white toolbar with dark status bar icons, so buttons, colours and
        // the back icon are restyled to match getBarColor.
        if (GloableParams.isIsTeacherApp()){
            btnBindPhone.setBackgroundResource(R.drawable.btn_tch_green_round_border_with_efbg);
            btnChangePwd.setBackgroundResource(R.drawable.btn_tch_green_round_border_with_efbg);
            btnChangePwd.setTextColor(ContextCompat.getColor(this,R.color.tchColorPrimary));
            btnBindPhone.setTextColor(ContextCompat.getColor(this,R.color.tchColorPrimary));
            setStatusBarColor(R.color.white);
            setStatusFontColorDark(true);
            setToolbarCustomTheme();
            // The title is set again through HTML so its text is black on the white teacher-app
            // toolbar.
            mToolbarTitleTv.setText(Html.fromHtml("<font color='#000000'>账号安全</font>"));
        }
        // The label depends on whether the current user has a phone; onClick uses the same test to
        // choose which activity to open.
        btnBindPhone.setText(TextUtils.isEmpty(GloableParams.getCurrUser().getPhone()) ? "绑定手机号" :"修改手机号");


        IntentFilter intentFilter = new IntentFilter(Constants.ACTION_WEIXIN_AUTH_FINISH);
        mWeiXinBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Constants.ACTION_WEIXIN_AUTH_FINISH.equals(intent.getAction())) {
                    // Loading stays visible until thirdBind finishes or the token exchange fails
                    // or returns null.
                    showLoading();
                    String code = intent.getStringExtra("weixin_code");
                    getWxAccessToken(code);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mWeiXinBroadcastReceiver,
                intentFilter);

    }

    @Override
    protected int getBarColor() {
        // White in the teacher app, so it matches the status bar colour set in initView.
        return GloableParams.isIsTeacherApp() ? R.color.white: R.color.yybColorPrimary;
    }

    @Override
    protected void setToolbarCustomTheme() {
        Drawable navigationIcon = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
        // The black back arrow replaces the default indicator only when both the drawable and the
        // action bar exist.
        if (navigationIcon != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(navigationIcon);
        }
    }

    /**
     * Exchanges the WeChat authorization code for a token through thirdLoginModel, using the app
     * id and secret from the base constants and the "authorization_code" grant type. On success it
     * passes openid and unionid to thirdBind as type "4". Null data only hides loading.
     */
    protected void getWxAccessToken(String code) {
        if (thirdLoginModel == null) {
            thirdLoginModel = new ThirdLoginModel();
        }
        thirdLoginModel.getWeiXinAccessToken(GloableParams.getBaseConstants().getWeixinAppId(),
                GloableParams.getBaseConstants().getWeixinAppSecret(), code, "authorization_code", new BaseHttpViewListener<WeiXinAccessTokenBean>() {
                    @Override
                    public void setSuccess(@Nullable WeiXinAccessTokenBean data, @Nullable List<WeiXinAccessTokenBean> list, int type, Object... obj) {
                        if (data != null ) {
                            thirdBind(data.getOpenid(),data.getUnionid(),"4");
                        } else {
                            hideLoading();
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem http, Object... obj) {
                        hideLoading();
                        showToast(http.getMsg());
                    }
                });

    }

    /**
     * loginType "3" updates the QQ row and any other value updates the WeChat row. Both bindStatus
     * and the label change, so the next click offers unbinding without refetching.
     */
    private void thirdBind(String openId, String unionId, String loginType) {
        thirdLoginModel.addThirdBind(openId, unionId, loginType, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int type, Object... obj) {
                hideLoading();
                showToast("绑定成功");
                if ("3".equals(loginType)) {
                    tvQQBindStatus.setText("已绑定");
                    bindStatus.setQqIsBind("1");
                } else {
                    tvWxBindStatus.setText("已绑定");
                    bindStatus.setWxIsBind("1");
                }
            }

            @Override
            public void setError(HttpErrorItem http, Object... obj) {
                hideLoading();
                showToast(http.getMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wx_bind:
                // bindStatus stays null after a failed getBindStatus, so the bound or unbound
                // choice below cannot be made.
                if (bindStatus == null) {
                    showToast("获取绑定状态失败，请退出后重试");
                    return;
                }
                // When bound ("1"), a confirm dialog's right button unbinds type "4". Otherwise
                // WeChat authorization starts, and its result returns through
                // mWeiXinBroadcastReceiver.
                if ("1".equals(bindStatus.getWxIsBind())) {
                    BindHintDialog.showDialog(this, "温馨提示", "亲，解除绑定后无法通过微信登录哦~", "取消", "确定解绑", "", true, new BindHintDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            removeBind("4");
                            return true;
                        }
                    });
                } else {
                    if (!WXHelper.getInstance(this).checkWeixinApp()) {
                        hideLoading();
                        showToast(getResources().getString(R.string.not_install_weixin));
                        return;
                    }
                    // Auth request with userinfo scope and a fixed state string.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "yyb_wx_login";
                    WXHelper.getInstance(this).getwxApi().sendReq(req);
                }
                break;
            case R.id.ll_qq_bind:
                if (bindStatus == null) {
                    showToast("获取绑定状态失败，请退出后重试");
                    return;
                }
                if ("1".equals(bindStatus.getQqIsBind())) {
                    BindHintDialog.showDialog(this, "温馨提示", "亲，解除绑定后无法通过QQ登录哦~", "取消", "确定解绑", "", true, new BindHintDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            removeBind("3");
                            return true;
                        }
                    });
                } else {
                    // The helper is created once and reused, because onActivityResult must give
                    // the result to the same listener that calls thirdBind.
                    createQQHelper();
                    qqLoginHelper.qqLogin();
                }
                break;
            case R.id.btn_bind_phone:
                // With no phone it opens ConfirmChangePhoneActivity with false, otherwise
                // ChangePhoneActivity. Both use REQUEST_CODE_BIND_PHONE so onActivityResult can
                // refresh the phone and bind state.
                if (TextUtils.isEmpty(GloableParams.getCurrUser().getPhone())) {
                    Intent intent = ConfirmChangePhoneActivity.newIntent(this, false);
                    startActivityForResult(intent, REQUEST_CODE_BIND_PHONE);
                } else {
                    Intent intent = ChangePhoneActivity.newIntent(this);
                    startActivityForResult(intent, REQUEST_CODE_BIND_PHONE);
                }
                break;
            case R.id.btn_change_pwd:
                Intent intent = ChangePasswordActivity.newIntent(this, 0);
                startActivity(intent);
                break;
            case R.id.rl_cancellation_account://注销账号
                // In the hint dialog the left button only logs out locally, and the right button
                // asks for the password to really cancel the account.
                CancelledHintDialog.showDialog(this, new CancelledHintDialog.OnButtonClickListener() {
                    @Override
                    public boolean doLeftBtn() {
                        // The local logout clears push settings and login flags and removes
                        // several stored values. It then empties ActivityCollector and starts
                        // LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
                        clearPushSetting();
                        if (GloableParams.isFirstLoginWithOtherType()) {
                            GloableParams.setFirstLoginWithOtherType(false);
                        }
                        GloableParams.setCurrUserClazzName("");
                        Common.userLogout(AccountSafeActivity.this, false);
                        Utils.putBooleanValue(getApplicationContext(), "setJpushAliasAndTag", false);
                        Utils.removeValue(AccountSafeActivity.this, "CREATE_CLAZZ_DATA");
                        Utils.removeValue(AccountSafeActivity.this, "set_token_time");
                        Utils.removeValue(AccountSafeActivity.this, "sync_read_play_record");
                        ActivityCollector.INSTANCE.clear();
                        Intent intent = new Intent(AccountSafeActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        CancelledDialog.showDialog(AccountSafeActivity.this, new CancelledDialog.OnEditTextDialogListener() {
                            @Override
                            public boolean doRightBtn(String code) {
                                // An empty password gets a toast and returns false without calling
                                // cancelledAccount.
                                if (TextUtils.isEmpty(code)){
                                    showToast("请输入密码");
                                    return false;
                                }
                                cancelledAccount(code);
                                return true;

                            }

                            @Override
                            public boolean doLeftBtn() {
                                return true;
                            }
                        });
                        return true;
                    }
                });
                break;
        }
    }

    /**
     * Puts the password, RSA-encrypted with the public key from the base constants, in a JSON
     * "password" field and posts it to cancellationAccount. Errors show a toast, server failures
     * show their message in an alert, and success shows a confirmation whose OK button runs the
     * logout steps.
     */
    private void cancelledAccount(String code){
        JSONObject params = new JSONObject();
        params.put("password", RSAUtils.encryptData(code, GloableParams.getBaseConstants().getRSAPublicKey()));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params.toString());
        HttpUtil.createV2Req()
                .cancellationAccount(requestBody)
                .enqueue(new HttpCallback<org.json.JSONObject>() {
                    @Override
                    public void onMyError(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem info) {
                        AlertDialog.showDialog(AccountSafeActivity.this, "", info.getMsg(), new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                return true;
                            }
                        });
                    }

                    @Override
                    public void onMySuccess(BaseCallModelItem entity) {
                        Umeng.reportUmengOnClick(AccountSafeActivity.this, Umeng.UmengEventModule.setting, "exitLogin", "exitLogin", "exitLogin");
                        AlertDialog.showDialog(AccountSafeActivity.this, "您的账号已成功注销!", "该账号已无法登录" + GloableParams.getShowName(false) + "\n如需再次使用,请重新注册账号。", new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                // Unlike the local logout path, this one also removes
                                // LOGIN_ACCOUNT_INFO and blanks the token, but it leaves
                                // CREATE_CLAZZ_DATA and the other keys that path removes.
                                clearPushSetting();
                                Utils.removeValue(AccountSafeActivity.this, "LOGIN_ACCOUNT_INFO");
                                GloableParams.setToken("");
                                Common.userLogout(AccountSafeActivity.this, false);
                                Utils.putBooleanValue(getApplicationContext(), "setJpushAliasAndTag", false);
                                ActivityCollector.INSTANCE.clear();
                                Intent intent = new Intent(AccountSafeActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                return true;
                            }
                        });
                    }
                });
    }

    private void removeBind(String loginType) {
        // The request's id argument is the stored bind field of the matching type: "3" means QQ,
        // anything else WeChat.
        String userId = "3".equals(loginType) ? bindStatus.getQqIsBind() : bindStatus.getWxIsBind();
        showLoading();
        thirdLoginModel.removeBind(userId, loginType, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int type, Object... obj) {
                hideLoading();
                // Marks the type unbound ("0") both in bindStatus and on screen, so the next click
                // starts binding again. The dialog's buttons only return true.
                if ("3".equals(loginType)) {
                    bindStatus.setQqIsBind("0");
                    tvQQBindStatus.setText("未绑定");
                } else {
                    bindStatus.setWxIsBind("0");
                    tvWxBindStatus.setText("未绑定");
                }
                BindHintDialog.showDialog(AccountSafeActivity.this, "提示", "解绑成功", "取消", "确定解绑", "确定", false, new BindHintDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        return true;
                    }
                });
            }

            @Override
            public void setError(HttpErrorItem http, Object... obj) {
                hideLoading();
                showToast(http.getMsg());
            }
        });
    }

    /**
     * Also runs again from onActivityResult after a phone change, to show the new number and
     * refetch the bind state.
     */
    @Override
    protected void initData() {
        tvPhone.setText(GloableParams.getCurrUser().getPhone());
        getBindStatus();
    }

    private void createQQHelper() {
        if (qqLoginHelper == null) {
            qqLoginHelper = new QQLoginHelper(this, this, new QQLoginHelper.QQLoginListener() {
                @Override
                public void qqLogin(String openid, String expires_in, String access_token, String pay_token) {
                    showLoading();
                    thirdBind(openid,"","3");
                }
            });
        }
    }

    private void getBindStatus() {
        if (thirdLoginModel == null) {
            thirdLoginModel = new ThirdLoginModel();
        }
        showLoading();
        // On error loading is only hidden and bindStatus keeps its previous value. Null data on
        // success also leaves it unchanged.
        thirdLoginModel.getBindStatus(new BaseHttpViewListener<ThirdBindStatusInfo>() {

            @Override
            public void setSuccess(@Nullable ThirdBindStatusInfo data, @Nullable List<ThirdBindStatusInfo> list, int type, Object... obj) {
                hideLoading();
                if (data != null) {
                    bindStatus = data;
                    tvQQBindStatus.setText("1".equals(bindStatus.getQqIsBind()) ? "已绑定" : "未绑定");
                    tvWxBindStatus.setText("1".equals(bindStatus.getWxIsBind()) ? "已绑定" : "未绑定");
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... obj) {
                hideLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The phone flow refreshes only when the child returns result code 10, and then reports
        // REQUEST_CODE_BIND_PHONE to this screen's caller. The QQ request code gives the data to
        // the helper, which is created first if it is missing.
        switch (requestCode) {
            case REQUEST_CODE_BIND_PHONE:
                if (resultCode == 10) {
                    initData();
                    setResult(REQUEST_CODE_BIND_PHONE);
                }
                break;
            case 11101://QQ
                createQQHelper();
                qqLoginHelper.qqGetHandleResultData(data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is only created in initView, so it is checked before unregistering.
        if (mWeiXinBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mWeiXinBroadcastReceiver);
        }
    }

    /**
     * 清除推送设置
     */
    private void clearPushSetting() {
        // Gets the push implementation from the factory as JupshManager. It removes the tag made
        // from the current user's type as a string, then the alias and all notifications, and then
        // stops push. Both callers run it before Common.userLogout.
        JupshManager jp = (JupshManager) MessagePushFactory.createMessagePush(10);
        Set<String> set = new HashSet<>();
        set.add("" + GloableParams.getCurrUser().getType());
        jp.deleteTags(this, set);
        jp.deleteAlias(this);
        jp.clearAllNotifications(this);
        jp.stopJPush(this);
    }

}
