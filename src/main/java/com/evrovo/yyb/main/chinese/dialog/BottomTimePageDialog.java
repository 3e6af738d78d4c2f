/*
 * Shows a full-height page for a timed close, with a running countdown, a play/pause toggle and a
 * down arrow that dismisses it. showDialog puts the countdown length in seconds into the
 * arguments, and initViewsAndEvents starts a CountDownTimer from it and registers a screen-off
 * receiver. Each tick shows the remaining seconds. On finish the page closes unless the screen
 * went off or the state was saved; in that case onResume closes it later. The listener hears play
 * on each toggle tap and pause when the countdown ends. detoryViewAndThing cancels the timer and
 * unregisters the receiver.
 */
package com.evrovo.yyb.main.chinese.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

/**
 * 定时关闭的时候显示
 */
public class BottomTimePageDialog extends BaseDialogFragment {

    private OnClickListener onClickListener;
    private TextView tvTime;
    private ImageView ivPlay;

    public BottomTimePageDialog() {

    }


    public static BottomTimePageDialog
    showDialog(Activity activity, String image, int countDown, OnClickListener onClickListener) {
        BottomTimePageDialog dialogFragment = new BottomTimePageDialog();
        Bundle args = new Bundle();
        args.putString("imageUrl", image);
        args.putInt("time", countDown);
        dialogFragment.onClickListener = onClickListener;
        dialogFragment.showDialog(activity, dialogFragment);
        dialogFragment.setArguments(args);
        dialogFragment.setUserVisibleHint(true);
        return dialogFragment;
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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Full screen width and height, so the dialog covers the activity like a page.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.sync_read_time_activity;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        getImageView(R.id.iv_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        String imageUrl = getArguments().getString("imageUrl");
        int countDown = getArguments().getInt("time");

        // Started before tvTime is assigned below. android.os.CountDownTimer delivers ticks
        // through a Handler message on this thread, so the first onTick runs only after this
        // method returns, by which time tvTime is set.
        startCountDown(countDown);

        FitUtils.setWidthAndHeight($(R.id.cardview), 187, 250);

        getImageView(R.id.iv_image).setImageResource(R.drawable.common_play_img);

        ivPlay = getImageView(R.id.iv_play);

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlay starts true, so the first tap flips it to false and shows
                // sync_read_play_pause2. The listener's play is called on every tap in both
                // directions, so the listener has to keep its own playing state.
                isPlay = !isPlay;
                ivPlay.setImageResource(isPlay ? R.drawable.sync_read_play3 : R.drawable.sync_read_play_pause2);
                if (onClickListener != null) {
                    onClickListener.play();
                }
            }
        });


        tvTime = getTextView(R.id.tv_time);

        // Screen off sets isClose, which makes onFinish leave the dismissal to onResume.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isClose = true;
            }
        };
        mActivity.registerReceiver(broadcastReceiver, intentFilter);

    }


    /**
     * 是否被关闭
     */
    private boolean isClose;

    /**
     * Remaining seconds from the latest tick, or -1 until the first tick arrives.
     */
    private int currentTime = -1;

    @Override
    public void onResume() {
        super.onResume();
        // The page is in front again, so a later finish may dismiss directly.
        isClose = false;

        // Catches a countdown that finished while dismissal was skipped. CountDownTimer skips
        // ticks shorter than its interval, so the last tick usually reads 1 second, which is why
        // the test is <= 1 rather than 0.
        if (currentTime != -1 && currentTime <= 1) {
            dismiss();
        }
    }


    @Override
    protected void detoryViewAndThing() {
        // Cancelled first so that no tick or finish fires after the views are torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (broadcastReceiver != null) {
            mActivity.unregisterReceiver(broadcastReceiver);
        }
    }

    private CountDownTimer countDownTimer;

    private void startCountDown(int time) {

        // time is in seconds: 900 runs for 900000 ms with one tick per second.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Truncates to whole seconds, so 899400 ms shows as 899.
                currentTime = (int) (millisUntilFinished / 1000);
                tvTime.setText("定时关闭 " + Utils.secToTime(currentTime));
            }

            @Override
            public void onFinish() {
                // While the screen is off or the activity's state is saved (sent to the
                // background), onResume closes the page on return instead.
                if (!isClose && !isStateSaved()) {
                    dismiss();
                }
                // Reported whether or not the page was dismissed just above.
                onClickListener.pause();
            }
        }.start();
    }

    private BroadcastReceiver broadcastReceiver;

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * Drives the toggle icon only and starts true, so the first tap shows the paused icon.
     */
    private boolean isPlay = true;

    public interface OnClickListener {
        void play();

        void pause();
    }

}
