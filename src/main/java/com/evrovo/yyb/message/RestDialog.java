/*
 * Shows a translucent dialog whose two buttons both simply close it. It implements ILoginView so
 * it can host a LoginPresenter, which is created when the views are set up. On setup it also sends
 * an "online" point broadcast when shown from a BaseActivity. Every login view callback is empty
 * except loginValidate, which on success broadcasts a force-offline action through the app
 * instance.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.loginModel.ILoginView;
import com.evrovo.yyb.base.loginModel.LoginPresenter;
import com.evrovo.yyb.framework.model.Host;

public class RestDialog extends BaseDialogFragment<LoginPresenter> implements ILoginView {
    public static void showDialog(Activity activity) {

        RestDialog dialog = new RestDialog();
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.rest_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        // The presenter is built here, once mActivity is available, with this dialog as its view.
        mPresenter=new LoginPresenter(mActivity,this);
        $(R.id.rest_btn).setOnClickListener(this);
        $(R.id.rest_close).setOnClickListener(this);

        // Only a BaseActivity host triggers the broadcast; other activities show the dialog
        // without it.
        if (mActivity instanceof BaseActivity)
            BroadcastUtils.addPoint(mActivity, "online", "",  "");
    }

    @Override
    public boolean isCancelable() {

        return true;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rest_btn:
            // Both views share one branch, so either one closes the dialog without further action.
            case R.id.rest_close:
                closeDialog();
                break;
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void setToken(String foLoginData) {

    }

    @Override
    public void setUserType(User item) {

    }

    @Override
    public void saveType(User item) {

    }

    @Override
    public void saveAddress(User item) {

    }

    @Override
    public void setLoadError(String error) {

    }

    @Override
    public void openMainActivity() {

    }

    @Override
    public void showUserExist() {

    }

    @Override
    public void setRegister(User item) {

    }

    @Override
    public void thirdBindPhone(String openId, String nickname, String avatar) {

    }

    @Override
    public void loginValidate(boolean isSuccess) {

        // A failed validation does nothing. A successful one sends the force-offline action
        // through the application context.
        if (isSuccess){
            Intent intent = new Intent();
            intent.setAction("com.evrovo.yyb.broadcastbestpractice.FORCE_OFFLINE");
            BaseApp.getInstance().sendBroadcast(intent);
        }

    }

    @Override
    public void get6mokuaiHost(Host host) {

    }

    @Override
    public void setVerifyResetPass() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void setDialogWidth() {

    }

}
