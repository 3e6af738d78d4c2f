/*
 * Shows a bottom-anchored, full-width dialog with an HTML tip and two action buttons. It plays a
 * tip audio clip after a 500 ms delay and dismisses itself a short time after the clip ends or
 * fails. The delayed start is held in mPlayTask. onPause cancels it and onResume posts it again
 * until it has run, so the clip never starts while the dialog is paused. Audio events are acted on
 * only when they carry the HOME_WORK_ELF tag, and each branch ends in playCompletion, which
 * schedules the dismissal.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkElfInfo;

public class HomeworkElfDialog extends BaseDialogFragment {
    /**
     * Bound to the main looper so the play task and dismiss callbacks run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AudioPlayer mAudioPlayer;
    private OnHomeworkElfListener mListener;
    /**
     * Non-null only while the delayed start is still pending; the task sets it to null when it
     * runs.
     */
    private Runnable mPlayTask;

    public static HomeworkElfDialog showDialog(Activity activity, HomeworkElfInfo homeworkElfInfo, String homeworkType, OnHomeworkElfListener onHomeworkElfListener) {
        HomeworkElfDialog homeworkElfDialog = new HomeworkElfDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ELF_INFO",homeworkElfInfo);
        bundle.putString("HOMEWORK_ELF_TYPE",homeworkType);
        homeworkElfDialog.showDialog(activity, homeworkElfDialog);
        homeworkElfDialog.setArguments(bundle);
        homeworkElfDialog.setUserVisibleHint(true);
        // The listener is kept in a field rather than the bundle, so it is only available on this
        // instance.
        homeworkElfDialog.mListener = onHomeworkElfListener;
        return homeworkElfDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);
        if(null != dialog.getWindow()) {
            //获取Dialog的Window
            Window window = dialog.getWindow();
            //获取Window的LayoutParams
            WindowManager.LayoutParams attributes = window.getAttributes();
            //Dialog的底部中央
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if(null != dialog && null != dialog.getWindow()){
            // Full screen width with height wrapping the content, matching the bottom gravity set
            // in onCreateDialog.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity),ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_homework_elf;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        HomeworkElfInfo elfInfo = getArguments() != null ? (HomeworkElfInfo) getArguments().getParcelable("ELF_INFO") : null;
        // Without tip info there is nothing to show, so the dialog closes before any views or
        // timers are set up.
        if (elfInfo == null) {
            closeDialog();
            return;
        }
        setBackgroundTranslucent();

        TextViewUtils.setTextFromHtml(((TextView) view.findViewById(R.id.content_tv)), elfInfo.getTips());

        // The left and right buttons each notify the listener, when there is one, and then dismiss
        // the dialog.
        view.findViewById(R.id.review_iv).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onLeftBtnClick();
            }
            dismiss();
        });
        view.findViewById(R.id.practice_iv).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRightBtnClick();
            }
            dismiss();
        });
        // 延迟 500 毫秒后播放
        mPlayTask = ()->{
            // Clearing the field first stops onResume from posting the task again after it has
            // started.
            mPlayTask = null;
            // A null context means the fragment is no longer attached, so no player is created.
            if (getContext() == null) {
                return;
            }
            // 播放音频
            if (!TextUtils.isEmpty(elfInfo.getTipMp3())) {
                if (mAudioPlayer == null) {
                    mAudioPlayer = new AudioPlayer(getContext(),mAudioPlayerListener);
                }
                // The tip value is turned into a full URL with Common.getOssUrl, and the tag set
                // next lets the listener recognise this player's events.
                mAudioPlayer.setPath(Common.getOssUrl(elfInfo.getTipMp3()));
                mAudioPlayer.setmTag("HOME_WORK_ELF");
                mAudioPlayer.play();
            } else {
                // With no audio, the tip stays on screen for 5 seconds before closing.
                playCompletion(5000);
            }
        };
        mHandler.postDelayed(mPlayTask, 500);
    }

    private void playCompletion(int delay) {
        if (null == mHandler) {
            return;
        }
        // Delays are raised to at least one second; for example 500 becomes 1000, while 2000 and
        // 5000 are kept.
        int finalDelay = delay < 1000 ? 1000 : delay;
        mHandler.postDelayed(()->{
            try {
                // Dismiss happens only while the dialog is still showing, and any exception from a
                // late dismiss is logged instead of thrown.
                if (getDialog() != null && getDialog().isShowing()) {
                    dismiss();
                }
            }catch(Throwable e) {
                LogUtils.e(e);
            }
        },finalDelay);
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
    public void onResume() {
        super.onResume();
        if (mPlayTask != null) {
            // Removing the callback first ensures that only one pending start exists, and the full
            // 500 ms delay starts again.
            mHandler.removeCallbacks(mPlayTask);
            mHandler.postDelayed(mPlayTask, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayTask != null) {
            mHandler.removeCallbacks(mPlayTask);
        }
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }
    }

    private AudioPlayerListener mAudioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int status, Object... obj) {
            switch (status) {
                // Statuses 3, 4 and 5 with this dialog's tag close the dialog 2 seconds later.
                case 3:
                case 4:
                case 5:
                {
                    if (obj != null && obj.length > 0 && "HOME_WORK_ELF".equals(obj[0])) {
                        playCompletion(2000);
                    }
                }
                break;
            }
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... obj) {
            // A playback error still ends the dialog, but only after 5 seconds, so the tip text
            // can be read.
            if (obj != null && obj.length > 0 && "HOME_WORK_ELF".equals(obj[0])) {
                playCompletion(5000);
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {

        }
    };

    @Override
    protected void detoryViewAndThing() {
        if (mAudioPlayer != null) {
            // Pauses, releases and clears the player so no audio outlives the dialog's views.
            mAudioPlayer.pause();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    /**
     * Left matches the review_iv button and right matches the practice_iv button.
     */
    public interface OnHomeworkElfListener {
        void onLeftBtnClick();
        void onRightBtnClick();
    }
}
