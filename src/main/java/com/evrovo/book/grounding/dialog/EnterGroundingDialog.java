/*
 * Shows a picture challenge that must be answered before entering the grounding screen. It gets an
 * image and its expected answer from the presenter, shows the Base64-decoded image, and compares
 * the typed answer with the expected result. A wrong answer, or the end of a 15-second timer
 * started after each good load, fetches a new challenge. A correct answer calls the caller's
 * OnEnterListener and dismisses the dialog. The presenter and click handlers are set up in
 * onFirstUserVisible, and the single countdown timer is cancelled before every load and again on
 * destruction.
 */
package com.evrovo.book.grounding.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.evrovo.book.R;
import com.evrovo.book.bean.GroundVerifyBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;

import java.util.List;

/**
 * 进入点读界面验证
 */
public class EnterGroundingDialog extends BaseDialogFragment<BookPresenter> {


    /**
     * Runs only after a correct answer; showDialog sets it directly on the instance rather than
     * through arguments.
     */
    private OnEnterListener onEnterListener;

    /**
     * Latest challenge from the server; it stays null until the first successful load, and the
     * confirm handler checks that before comparing.
     */
    private GroundVerifyBean groundVerifyBean;
    /**
     * Expiry timer for the current challenge; at most one runs, because loadImageInfo cancels the
     * old one before requesting a new one.
     */
    private CountDownTimer countDownTimer;

    public static EnterGroundingDialog showDialog(Activity mActivity, OnEnterListener onEnterListener) {

        EnterGroundingDialog dialog = new EnterGroundingDialog();
        dialog.onEnterListener = onEnterListener;
        dialog.showDialog(mActivity, dialog);
        dialog.setUserVisibleHint(true);//手动显示
        return dialog;
    }

    @Override
    protected void initViewsAndEvents(View mRootView) {

        setBackgroundTranslucent();
        setCancelable(true);

    }


    /**
     * Fixes the width to FitUtils' scaled size for 240 and lets the height wrap the content.
     */
    @Override
    public void setDialogWidth() {

        Dialog dialog = getDialog();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(FitUtils.getRealSize(240), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    protected void onFirstUserVisible() {

        // The presenter is created here rather than in initViewsAndEvents, so loadImageInfo must
        // not run before this line.
        mPresenter = new BookPresenter(this);

        getImageView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

            }
        });


        final EditText etAnswer = getEditText(R.id.et_answer);

        getButton(R.id.btn_conform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed so that spaces around the answer do not make a correct answer fail.
                String answerStr = etAnswer.getText().toString().trim();

                if (groundVerifyBean == null) {
                    showToast("图片加载失败！");
                    return;
                }
                if (TextUtils.isEmpty(answerStr)) {
                    showToast("请输入答案！");
                    return;
                }

                // This is an exact, case-sensitive match against getResult(), so "ab" against "AB"
                // counts as wrong and replaces the challenge.
                if (!answerStr.equals(groundVerifyBean.getResult())) {
                    showToast("答案错误！");
                    //重新获取验证码
                    loadImageInfo();
                    return;
                }

                showToast("验证成功！");
                onEnterListener.onEnter();
                dismiss();
            }
        });

        loadImageInfo();

    }

    /**
     * 获取验证码图片信息
     */
    private void loadImageInfo() {

        // Cancelling first stops the old challenge's timer from firing again while the new request
        // is pending. After a failed request no timer runs, so the challenge is not refreshed on
        // its own.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;//倒计时释放
        }

        mPresenter.verify(new BaseHttpViewListener<GroundVerifyBean>() {
            @Override
            public void setSuccess(@Nullable GroundVerifyBean data, @Nullable List<GroundVerifyBean> dataList, int size, Object... logParam) {

                // On null data, the previous challenge and image stay and no timer starts.
                if (data == null) {
                    showToast("数据异常！");
                    return;
                }

                groundVerifyBean = data;

                // decodeByteArray returns null for bytes it cannot decode, which leaves the image
                // view empty.
                byte[] decode = Base64.decode(data.getBase64(), Base64.DEFAULT);
                Bitmap imageBitmap = BitmapFactory.decodeByteArray(decode, 0,
                        decode.length);

                getImageView(R.id.iv_image).setImageBitmap(imageBitmap);

                // The timer starts only once the image is shown, so each challenge lasts 15 s from
                // the moment it appears.
                startCountDown();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... logParam) {
                showToast(errorItem.getMsg());
            }
        });
    }


    /**
     * 15,000 ms in total with 1,000 ms ticks; the ticks do nothing, and only onFinish matters.
     */
    private void startCountDown() {

        //15秒倒计时
        countDownTimer = new CountDownTimer(1000 * 15, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {


            }

            // Reloading cancels this finished timer and starts a new one after success, so the
            // challenge renews every 15 s while the dialog is alive.
            @Override
            public void onFinish() {
                //过期重新加载验证码
                loadImageInfo();
            }
        }.start();
    }


    /**
     * 供外部调用
     */
    public interface OnEnterListener {

        void onEnter();
    }


    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }


    /**
     * Stops the timer so onFinish cannot call the presenter after the view has been torn down.
     */
    @Override
    protected void detoryViewAndThing() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;//倒计时释放
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.enter_grounding_dialog;
    }


}
