/*
 * Shows a reward screen after a study step with the earned points, the study time and an optional
 * five-second countdown. When the countdown ends it presses the next-step button itself, so the
 * automatic and manual paths run the same listener call and close. isCancelNextStepTask is shared
 * by the button, closeDialog, the timer and detoryViewAndThing. It stops the timer from triggering
 * the next step once the user has moved on or the dialog is closing.
 */
package com.evrovo.yyb.trainingcamp.phonics.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.trainingcamp.R;
import com.opensource.svgaplayer.SVGAImageView;

public class TCPhonicsGetPointsDialog extends BaseDialogFragment {

    /**
     * onNextStep runs when the next button is tapped and when the countdown reaches zero. onBack
     * runs when the back button is tapped.
     */
    public interface OnGetPointsListener{

        void onNextStep();

        void onBack();
    }

    /**
     * stuyDuration is in seconds, since it is multiplied by 1000 before TimeUtils.parseDuration.
     * nextStep decides whether the next button and the countdown appear at all.
     */
    public static TCPhonicsGetPointsDialog showDialog(Activity activity,
                                                      int stuyDuration,
                                                      int points,
                                                      boolean nextStep,
                                                      OnGetPointsListener listener){
        TCPhonicsGetPointsDialog mDialog = new TCPhonicsGetPointsDialog();
        Bundle mArguments = new Bundle();
        mArguments.putInt("STUDY_DURATION", stuyDuration);
        mArguments.putInt("POINTS", points);
        mArguments.putBoolean("IS_NEXT_STEP", nextStep);
        mDialog.setArguments(mArguments);
        mDialog.mListener = listener;
        mDialog.showDialog(activity, mDialog);
        mDialog.setUserVisibleHint(true);
        return mDialog;
    }

    private SVGAImageView mBgSvgaIV;
    private TextView mCountdownTimeTV;
    private TextView mNextStepTV;
    private CountDownTimer mNextStepTimer;
    private OnGetPointsListener mListener;

    /**
     * Set by the next button, closeDialog and detoryViewAndThing. onFinish checks it so the timer
     * does not press the button after any of them has run.
     */
    private boolean isCancelNextStepTask;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_tc_phonics_get_points;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogFadeAnim;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if(dialog == null) return;
        if(dialog.getWindow() != null) {
            // The full width is used and the height is 95 percent of the screen height; for
            // example, 2340 pixels gives (int) 2223.0, which is 2223.
            int height = (int) (Utils.getScreenHeight(getContext()) * 0.95F);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void initViewsAndEvents(View root) {
        setBackgroundTranslucent();

        int studyDuration = getArguments() != null ? getArguments().getInt("STUDY_DURATION") : 0;
        int points = getArguments() != null ? getArguments().getInt("POINTS") : 0;

        mBgSvgaIV = root.findViewById(R.id.bg_svga_iv);
        mBgSvgaIV.setLoops(0);

        // The points and duration lines stay hidden unless their value is positive, so zero or
        // negative values show nothing.
        if(points > 0) {
            TextView pointsTipsTV = root.findViewById(R.id.points_tips_tv);
            ViewUtils.setVisibility(pointsTipsTV, View.VISIBLE);
            TextViewUtils.setTextFromHtml(pointsTipsTV, "恭喜你！获得了<font color='#FFC641'>"+points+"</font>积分");
        }

        if(studyDuration > 0) {
            TextView studyDurationTV = root.findViewById(R.id.study_duration_tv);
            ViewUtils.setVisibility(studyDurationTV, View.VISIBLE);
            // The seconds are widened to long milliseconds, so large durations do not overflow int
            // multiplication.
            TextViewUtils.setText(studyDurationTV, "本次学习用时 "+TimeUtils.parseDuration(studyDuration * 1000L, true));
        }

        root.findViewById(R.id.back_tv).setOnClickListener(v -> {
            if(mListener != null) mListener.onBack();
            closeDialog();
        });

        // Missing arguments count as false, which hides the next button and skips the countdown.
        boolean nextStep = getArguments() != null && getArguments().getBoolean("IS_NEXT_STEP");
        mNextStepTV = root.findViewById(R.id.next_step_tv);
        ViewUtils.setVisibility(mNextStepTV, nextStep ? View.VISIBLE : View.GONE);
        mNextStepTV.setOnClickListener(v -> {
            // The flag is set before the listener runs, so the pending countdown will not press
            // the button a second time.
            isCancelNextStepTask = true;
            if(mListener != null) mListener.onNextStep();
            closeDialog();
        });
        if(nextStep) {
            ViewUtils.setVisibility(root.findViewById(R.id.countdown_layout), View.VISIBLE);
            mCountdownTimeTV = root.findViewById(R.id.countdown_time_tv);
            // Runs for 5000 ms in total with a tick every 1000 ms. The timer is created only when
            // the next button is visible.
            mNextStepTimer = new CountDownTimer(5000L, 1000L) {
                @Override
                public void onTick(long l) {
                    // Integer division drops the fraction, so adding one rounds up: 2300 ms left
                    // gives 2 + 1, shown as "3s".
                    long second = l / 1000 + 1L;
                    TextViewUtils.setText(mCountdownTimeTV, second + "s");
                }

                @Override
                public void onFinish() {
                    TextViewUtils.setText(mCountdownTimeTV, "0s");
                    // "0s" is shown first. After that, nothing more happens if the user already
                    // moved on or the dialog is closing.
                    if(isCancelNextStepTask) return;
                    //下一环节
                    if(mNextStepTV != null) mNextStepTV.performClick();
                }
            };
            mNextStepTimer.start();
        }
        SVGAUtils.playSvga(getContext(), mBgSvgaIV, "tc_phonics_get_points.svga", null);
        SoundPoolUtils.playChallengeSuccess();
    }

    @Override
    public void closeDialog() {
        super.closeDialog();
        // The timer runs on until detoryViewAndThing cancels it. This flag stops its onFinish from
        // clicking the next button meanwhile.
        isCancelNextStepTask = true;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {
        // The flag is set together with cancelling the timer, so onFinish cannot trigger the next
        // step once the dialog is torn down.
        isCancelNextStepTask = true;
        if(mNextStepTimer != null) {
            mNextStepTimer.cancel();
            mNextStepTimer = null;
        }
        // Stops the background animation started in initViewsAndEvents.
        SVGAUtils.stopAnimation(mBgSvgaIV);
    }
}
