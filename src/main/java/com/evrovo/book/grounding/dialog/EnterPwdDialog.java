/*
 * Asks for the manager password before opening the reference-answer list for a book. showDialog
 * packs the user, book, book-name, assist-book and model ids into fragment arguments, and
 * initViewsAndEvents reads them back into fields, wires three buttons and creates the presenter.
 * submit runs from the confirm button or the keyboard's done action. It RSA-encrypts the typed
 * password with the app's public key and asks the presenter to verify it. Only on success does it
 * open TeachingAssistantsListActivity with the stored ids and close; the forgot-password link
 * opens a separate activity for the same user.
 */
package com.evrovo.book.grounding.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.book.R;
import com.evrovo.book.datalist.TeachingAssistantsListActivity;
import com.evrovo.book.grounding.ForegetPasswordActivity;
import com.evrovo.book.grounding.model.GroundingPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.rsa.RSAUtils;

import java.util.List;

/**
 * 输入管理密码验证
 */
public class EnterPwdDialog extends BaseDialogFragment<GroundingPresenter> {


    /**
     * Read from the "userId" argument; sent with verification and with the forgot-password screen.
     */
    private String mUserId;


    /**
     * Passed unchanged to the list activity once verification succeeds.
     */
    String mBookId;
    String mBookName;
    String realModelId;
    String assistBookId;

    /**
     * Cached in initViewsAndEvents so that showKeyboard can focus it and attach the done-key
     * handler.
     */
    EditText pwdEt;


    /**
     * Values go into the arguments Bundle, which a fragment keeps when it is recreated, and are
     * not set on fields directly.
     */
    public static void showDialog(Activity mActivity, String userId ,String bookId,String bookName,String assistBookId,String realModelId) {

        Bundle bundle = new Bundle();
        EnterPwdDialog dialog = new EnterPwdDialog();
        bundle.putString("userId", userId);
        bundle.putString("bookId", bookId);
        bundle.putString("bookName", bookName);
        bundle.putString("assistBookId", assistBookId);
        bundle.putString("realModelId", realModelId);
        dialog.setArguments(bundle);
        dialog.showDialog(mActivity, dialog);
    }

    @Override
    protected void initViewsAndEvents(View mRootView) {
        // Replaces the window's default background with a transparent color.
        if(getDialog().getWindow()!=null){
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        mUserId = getArguments().getString("userId");
        mBookId = getArguments().getString("bookId");
        mBookName = getArguments().getString("bookName");
        realModelId = getArguments().getString("realModelId");
        assistBookId = getArguments().getString("assistBookId");

        pwdEt = getEditText(R.id.pwd_et);


        $(R.id.forget_pwd_tv).setOnClickListener(this);
        $(R.id.confirm_left_btn).setOnClickListener(this);
        $(R.id.confirm_right_btn).setOnClickListener(this);


        // submit needs the presenter, and it can only be reached through listeners that fire after
        // this setup.
        mPresenter = new GroundingPresenter(this);

    }


    /**
     * The dialog itself is the click listener for all three views, so the source is told apart by
     * its id.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.forget_pwd_tv) {//点击忘记密码

            startActivity(ForegetPasswordActivity.newIntent(mActivity,mUserId));

        } else if (id == R.id.confirm_left_btn) {//取消点击

            closeDialog();

        } else if (id == R.id.confirm_right_btn) {//确定点击

            submit();
        }

    }

    private void submit() {

        if (TextUtils.isEmpty(getEditTextValue(R.id.pwd_et))) {

            showToast("请输入密码");
            return;
        }

        String pwd = getEditTextValue(R.id.pwd_et);

        // If encryption throws, the user sees a toast and no request is sent.
        String rsaPassword;
        try {
            rsaPassword = RSAUtils.encryptData(pwd, GloableParams.getBaseConstants().getRSAPublicKey());
        } catch (Exception e) {
            showToast("系统异常");
            return;
        }


        // Only the success path matters here; the Boolean payload is not read, so any success
        // callback opens the list.
        mPresenter.verifyManagerPwd(mUserId, rsaPassword, "", new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> dataList, int size, Object... logParam) {

                // Passes a fixed list-type key and title string along with the ids stored from the
                // arguments.
                startActivity(TeachingAssistantsListActivity.newIntent(mActivity,mUserId,mBookId,mBookName, "unitlistanswer","参考答案",assistBookId,realModelId));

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

        // Focus and the soft keyboard are requested on first visibility, when the input field
        // exists.
        showKeyboard();
    }



    private void showKeyboard() {

        if (null != pwdEt) {
            pwdEt.setFocusable(true);
            pwdEt.setFocusableInTouchMode(true);
            pwdEt.requestFocus();
            InputMethodManager im = (InputMethodManager) pwdEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null)
                im.showSoftInput(pwdEt, 0);
        }

        // The done key hides the keyboard and then submits, just as the confirm button does;
        // returning true consumes that action, and any other action returns false so default
        // handling goes on.
        pwdEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Identifier of the action. This will be either the identifier you supplied,
                // or EditorInfo.IME_NULL if being called due to the enter key being pressed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm != null){
                        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                    }

                    submit();

                    return true;
                }
                return false;
            }
        });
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
        return R.layout.enterpwd_dialog;
    }




}
