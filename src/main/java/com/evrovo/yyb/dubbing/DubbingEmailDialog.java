/*
 * Dialog that collects an email address so that the competition registration form can be sent to
 * it. Both buttons route to onClick: close dismisses the dialog, and submit runs saveEmail.
 * saveEmail checks the format, then sends the current user id and the address. A loading indicator
 * is shown until any of the three callbacks runs. Only success closes the dialog; failures stay
 * open and show the server's message, and the soft keyboard is hidden when the view is destroyed.
 */
package com.evrovo.yyb.dubbing;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.server.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参赛登记表邮箱信息
 */
public class DubbingEmailDialog extends BaseDialogFragment {

    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * Static entry point, so callers do not need to create the fragment themselves.
     */
    public static void showDialog(Activity activity){
        BaseDialogFragment dialog = new DubbingEmailDialog();
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dubbing_email_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        getButton(R.id.dubbing_email_btn).setOnClickListener(this);
        getImageView(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dubbing_email_btn:
                saveEmail();
                break;
            case R.id.btn_close:
                closeDialog();
                break;
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // The keyboard is closed through the email field's window token, so it does not stay open
        // after the dialog goes away.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getEditText(R.id.dubbing_email_et).getWindowToken(), 0);
    }


    private void saveEmail() {
        String email = getEditTextValue(R.id.dubbing_email_et);

        // An invalid address stops the method here, before the loading indicator is shown or any
        // request is sent.
        if(!Utils.isEmail(email)){
            showToast("请输入正确的邮箱地址");
            return;
        }
        showLoading();
        // Each of the three callbacks hides the loading indicator first, so it cannot stay on
        // screen whichever way the request ends.
        HttpUtil.createReq().sendCompetitionTable(GloableParams.getCurrUserId(), email).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem result) throws JSONException {
                hideLoading();
                showToast("参赛登记表已发送");
                closeDialog();
            }

            @Override
            public void onMyFailure(BaseCallModelItem result) {
                hideLoading();
                // On failure the dialog stays open, so the user can correct the address and submit
                // again.
                showToast(result.msg);
            }

            @Override
            public void onMyError(String error) {
                hideLoading();
                showToast(error);
            }
        });
    }
}
