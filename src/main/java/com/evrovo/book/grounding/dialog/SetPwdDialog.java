/*
 * Lets a user set the manager password by typing it twice. The user id travels through the
 * fragment arguments, and the confirm button runs submit. submit checks that both fields are
 * filled and equal, then asks the presenter to change the password, with an empty string as the
 * second argument. On success the new password is written into the current global user, which is
 * stored back, and the dialog closes; on error the server's message is shown.
 */
package com.evrovo.book.grounding.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.book.R;
import com.evrovo.book.grounding.model.GroundingPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;

import java.util.List;

/**
 * 设置管理密码
 */
public class SetPwdDialog extends BaseDialogFragment<GroundingPresenter> {


    /**
     * Read from the "userId" argument and sent with the change request.
     */
    private String mUserId;


    public static void showDialog(Activity mActivity, String userId) {
        Bundle bundle = new Bundle();
        SetPwdDialog dialog = new SetPwdDialog();
        bundle.putString("userId",userId);
        dialog.setArguments(bundle);
        dialog.showDialog(mActivity, dialog);
    }

    @Override
    protected void initViewsAndEvents(View mRootView) {
        if(getDialog().getWindow()!=null){
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        mUserId = getArguments().getString("userId");

        // The dialog is the listener, and onClick tells the buttons apart by id.
        $(R.id.confirm_right_btn).setOnClickListener(this);
        $(R.id.confirm_left_btn).setOnClickListener(this);
        $(R.id.confirm_right_btn).setOnClickListener(this);

        mPresenter = new GroundingPresenter(this);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.confirm_left_btn) {//取消点击

            closeDialog();

        } else if (id == R.id.confirm_right_btn) {//确定点击

            submit();
        }

    }

    private void submit() {

        // Checks run in order: first field, second field, then equality, each with its own
        // message; "abc" and "abd" pass the first two checks and fail the third.
        if (TextUtils.isEmpty(getEditTextValue(R.id.pwd_et))){

            showToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(getEditTextValue(R.id.pwd2_et))){

            showToast("请输入确认密码");
            return;
        }

        if (!(getEditTextValue(R.id.pwd_et).equals(getEditTextValue(R.id.pwd2_et)))){
            showToast("两次密码输入不一致");
            return;
        }


        // The typed value is sent as entered, read from the field at request time.
        mPresenter.changeManagerPwd(mUserId, "", getEditTextValue(R.id.pwd_et), new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> dataList, int size, Object... logParam) {


                // The cached user is updated only when one is present; the same object is then
                // passed to setCurrUser again so the change is stored.
                if (GloableParams.getCurrUser()!= null) {

                    GloableParams.getCurrUser().setManagePassword(getEditTextValue(R.id.pwd_et));
                    GloableParams.setCurrUser(GloableParams.getCurrUser());
                }

                showToast("密码已设置");
                closeDialog();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... logParam) {

                showToast(errorItem.getMsg());
            }


        });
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
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.setpwd_dialog;
    }


}
