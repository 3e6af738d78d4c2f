/*
 * Asks the user to take a rest break, showing a 15-second countdown that opens ShieldEyeActivity
 * when it runs out. initViewsAndEvents reads the stored study-minutes value and starts a
 * CountDownTimer whose ticks rewrite tv_content. btn_left cancels the timer and calls
 * App.startShieldEyeService. btn_right opens the rest activity immediately. onStop also cancels
 * the timer, so it cannot finish after the dialog leaves the screen.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.App;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.ShieldEyeActivity;

import java.text.MessageFormat;

public class ShieldEyeDialog extends BaseDialogFragment {
    private CountDownTimer timer;
    private String LearnTime;
    private TextView tvContent;

    public static void showDialog(Activity mActivity) {
        BaseDialogFragment dialog = new ShieldEyeDialog();
        dialog.showDialog(mActivity, dialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.shield_eye_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        $(R.id.btn_left).setOnClickListener(this);
        $(R.id.btn_right).setOnClickListener(this);
        tvContent = getTextView(R.id.tv_content);
        // Read under the key "SHIELD_EYE_MODEL" with "30" as the default, and shown as the minutes
        // value in the message.
        LearnTime = Utils.getValue(getActivity(),"SHIELD_EYE_MODEL","30");
        // Runs 15 000 ms in 1 000 ms ticks. Integer division truncates the seconds shown, so 9 800
        // ms remaining displays as 9.
        timer = new CountDownTimer(15 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvContent.setText(MessageFormat.format("已连续学习{0}分钟，该休息啦{1}秒后自动进入休息时间", LearnTime,millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                startActivity(ShieldEyeActivity.newIntent(mActivity));
                closeDialog();
            }
        }.start();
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
    public void onClick(View view) {
        int id = view.getId();
        // Each button cancels the timer first so that onFinish cannot also open the activity after
        // the dialog closes.
        if (id == R.id.btn_left) {
            if (timer != null) {
                timer.cancel();
            }
            App.startShieldEyeService();
            closeDialog();
        } else if (id == R.id.btn_right) {
            if (timer != null) {
                timer.cancel();
            }
            startActivity(ShieldEyeActivity.newIntent(getContext()));
            closeDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
        }
    }
}
