/*
 * Prompts the user to sign in for the day, in a dialog showing how many people have signed today,
 * taken from the SignPointInfo passed in. The submit button sends the sign-in request. On success
 * it marks the dialog signed, tells the optional listener and closes. On failure it offers cancel
 * or retry through a confirm dialog. Once isSigned is true, submit only closes the dialog.
 */
package com.evrovo.yyb.point.sign;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;

import java.util.List;

/**
 * 签到
 */

public class SignDialog extends BaseDialogFragment {

    private OnSignListener onSignListener;

    /**
     * Overload without a listener; a successful sign-in then just closes the dialog.
     */
    public static SignDialog showDialog(Activity activity, SignPointInfo signPointInfo) {
        SignDialog dialog = new SignDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable("item", signPointInfo);
        dialog.setArguments(arguments);
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    public static SignDialog showDialog(Activity activity, SignPointInfo signPointInfo, OnSignListener onSignListener) {
        SignDialog dialog = new SignDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable("item", signPointInfo);
        dialog.setArguments(arguments);
        dialog.showDialog(activity, dialog);
        // The listener is set after showing; it is read only inside the sign-in success callback,
        // which can only follow a click.
        dialog.onSignListener = onSignListener;
        return dialog;

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.sign_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        // Both showDialog overloads store the item under "item"; a null SignPointInfo passed to
        // them would fail on the next line.
        SignPointInfo signPointInfo = getArguments().getParcelable("item");
        // The count is formatted through %s, so for example 120 gives "已有120人签到".
        getTextView(R.id.sign_total_user).setText(String.format("已有%s人签到", signPointInfo.getTodaySignCount()));

        $(R.id.sign_submit).setOnClickListener(this);
        $(R.id.sign_close).setOnClickListener(this);

    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected void detoryViewAndThing() {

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
        switch (v.getId()) {
            case R.id.sign_close:
                closeDialog();
                break;
            case R.id.sign_submit:
                // isSigned becomes true only after a successful request.
                if (isSigned){
                    closeDialog();
                }else {
                    sign();
                }
                break;
        }
    }

    /**
     * Sends the sign-in as a point update under the same "sign_in_day" key that SignActivity uses.
     */
    private void sign() {
        AppManager.getInstance().updatePoint("sign_in_day", "", "", this, new BaseHttpViewListener<Integer>() {

            @Override
            public void setSuccess(@Nullable Integer entity, @Nullable List<Integer> entityList, int flag, Object... objects) {
                // Success is accepted regardless of the returned entity, which may be null.
                isSigned = true;
                if (onSignListener != null){
                    onSignListener.signSuccess();
                }
                closeDialog();
            }

            @Override
            public void setError(HttpErrorItem item, Object... objects) {
                // Retry calls sign() again, so each failure opens a new confirm dialog until the
                // user cancels, which also closes this dialog.
                ConfirmDialog.showDialog(mActivity, "签到失败", item.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        closeDialog();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        sign();
                        return true;
                    }
                });
            }
        });
    }

    public interface OnSignListener{
        public void signSuccess();
    }

    /**
     * Per-instance state, false for every newly created dialog.
     */
    private boolean isSigned = false;
}
