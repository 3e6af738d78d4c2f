/*
 * A bottom-sheet dialog that records one audio clip to a file, lets the user play it back or
 * record it again, and on confirm passes the file path and recorded seconds to a callback.
 * showDialog packs the arguments, initViewsAndEvents reads them and binds the views, and
 * initRecorder builds the recorder and the player. Taps on the record image drive a four-state
 * machine held in mCurrentState. The recorder and player listeners, not the taps, move that state
 * forward, and stopPlayOrRecorde is the shared point where recording or playback ends in the
 * finished state.
 */
package com.evrovo.framework.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.R;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.mp3recorder.Recorder;
import com.evrovo.framework.ui.BaseDialogFragment;

import java.text.MessageFormat;

/**
 * 从底部弹出的录音Dialog
 */

public class AudioRecorderDialog extends BaseDialogFragment {

    private Recorder mRecorder;

    private AudioPlayer mAudioPlayer;

    /**
     * Holds one of the four constants below; onClick only reads it to choose an action, and the
     * listeners and initRecorder write it.
     */
    private int mCurrentState;
    private final int CLICK_TO_RECORDE = -1;
    private final int RECORDING = 0;
    private final int RECORDE_FINISHED = 1;
    private final int AUDIO_PLAYING = 2;

    private TextView mRecordTime;
    private TextView mRecordState;
    private ImageView mImageView;
    private Button mRecordAgain;

    /**
     * Overwritten from the arguments in initViewsAndEvents, so this default only lasts until the
     * views are set up.
     */
    private int recorderMaxTime = 120;

    private String mId;
    /**
     * A null argument makes initRecorder build a per-user path; after that the same path is reused
     * by every later recording in this dialog.
     */
    private String filePath;

    /**
     * 弹出录音框，recorderMaxTime 为最大录音时长（秒），不大于0时不显示时长提示
     */
    public static void showDialog(Activity activity, int recorderMaxTime, String id, String filePath, OnConfirmCallback listener) {

        AudioRecorderDialog audioRecorderDialog = new AudioRecorderDialog();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("filePath", filePath);
        bundle.putInt("recorderMaxTime", recorderMaxTime);
        // The callback is kept in a field and not in the argument bundle, so only the id, path and
        // maximum time travel through setArguments.
        audioRecorderDialog.listener = listener;
        audioRecorderDialog.setArguments(bundle);
        audioRecorderDialog.showDialog(activity, audioRecorderDialog);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        // isCancelable here returns true, so a touch outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(isCancelable());
        return dialog;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_audiorecorder;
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
    public boolean isCancelable() {
        return true;
    }


    @Override
    protected void initViewsAndEvents(View view) {
        mId = getArguments().getString("id");
        filePath = getArguments().getString("filePath");
        // getInt gives 0 when the key is absent, which takes the branch that hides the time hint.
        recorderMaxTime = getArguments().getInt("recorderMaxTime");

        mRecordTime = getTextView(R.id.record_time);
        mRecordState = getTextView(R.id.record_state);
        mRecordAgain = getButton(R.id.record_again);
        mRecordAgain.setOnClickListener(this);

        if (recorderMaxTime > 0) {
            getTextView(R.id.tv_total_time).setVisibility(View.VISIBLE);
            // Whole minutes are shown in minutes, e.g. 120 shows 2; any other time is shown in seconds.
            if (recorderMaxTime % 60 == 0) {
                getTextView(R.id.tv_total_time).setText(MessageFormat.format("最长可录音{0}分钟", recorderMaxTime / 60));
            } else {
                getTextView(R.id.tv_total_time).setText(MessageFormat.format("最长可录音{0}秒", recorderMaxTime));
            }
        } else {
            getTextView(R.id.tv_total_time).setVisibility(View.GONE);
        }


        getButton(R.id.record_cancel).setOnClickListener(this);
        getButton(R.id.record_confirm).setOnClickListener(this);
        mImageView = getImageView(R.id.record_image);
        mImageView.setOnClickListener(this);

        initRecorder();

    }


    private void initRecorder() {
        mRecorder = new Recorder(getActivity(), new Recorder.RecorderListener() {
            @Override
            public void recorderProgress(int progress, Object... objs) {
                mRecordTime.setVisibility(View.VISIBLE);
                // Progress arrives in milliseconds and is cut to whole seconds, e.g. 65432 gives
                // 65; this value is also what confirm reports as the duration.
                currnetTime = progress / 1000;
                // With a maximum of 120, progress 119999 still shows 119, while 120000 gives 120,
                // fails the test and stops the recording.
                if (currnetTime < recorderMaxTime) {
                    mRecordTime.setText(currnetTime + "'\'");
                } else {
                    //已录制到指定的最大时间。 停止录制。
                    Utils.showShortToast("已超过最大录音时长" + recorderMaxTime + "秒");
                    mRecorder.stop();
                }
            }

            @Override
            public void recorderStart(Object... objs) {
                mImageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.btn_voice_ing));
                // The recording state is set only when the recorder reports that it started, not
                // when the image is tapped.
                mCurrentState = RECORDING;
                mRecordState.setText("点击完成录音");
            }

            @Override
            public void recorderCompletion(int duration, Object... objs) {
                stopPlayOrRecorde();
            }
        });

        if(filePath ==null) {
            // Built from the current user's homework download folder; an empty id names the file
            // teacher.mp3, otherwise the file is named after the id.
            recorderPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eHomework, "record", GloableParams.getCurrUserId());

            if (TextUtils.isEmpty(mId)) {
                filePath = recorderPath + "teacher.mp3";
            } else {
                filePath = recorderPath + mId + ".mp3";
            }
        }

        mRecorder.setPath(filePath);

        // Re-recording calls initRecorder again, so a fresh recorder and player replace the old
        // ones each time.
        mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);

        mCurrentState = CLICK_TO_RECORDE;
    }

    String recorderPath;
    private int currnetTime;

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // A playing clip is released before the path and the last whole second reached are handed
        // to the callback.
        if (id == R.id.record_confirm) {
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.release();
            }
            if (listener != null) {
                listener.onConfirm(filePath, currnetTime);
            }
            closeDialog();

        } else if (id == R.id.record_cancel) {
            closeDialog();
        } else if (id == R.id.record_image) {
            // Each branch needs both the recorder or player flag and mCurrentState to agree, so a
            // tap that arrives between a start call and its listener event does nothing.
            if (!mRecorder.isRecordering() && mCurrentState == CLICK_TO_RECORDE) {

                // An old file at the path is deleted before a new recording starts; if the delete
                // fails, a toast is shown and nothing is recorded.
                if (FileHelper.fileIsExists(filePath)) {
                    if (!FileHelper.deleteFile(filePath))
                        showToast("删除音频失败");
                    else
                        mRecorder.start();
                } else {
                    mRecorder.start();
                }


            } else if (mRecorder.isRecordering() && mCurrentState == RECORDING) {
                mRecorder.stop();
            } else if (!mAudioPlayer.isPlaying() && mCurrentState == RECORDE_FINISHED) {
                // The playing state is not set here; it follows from the player listener once
                // playback reports in.
                mAudioPlayer.setPath(filePath);
                mAudioPlayer.play();
            } else if (mAudioPlayer.isPlaying() && mCurrentState == AUDIO_PLAYING) {
                mAudioPlayer.stop();
            }

        } else if (id == R.id.record_again) {
            // Starting over releases the player, rebuilds recorder and player with the same file
            // path, and restores the initial image and label; the old file is removed on the next
            // record tap.
            if (mAudioPlayer != null) {
                mAudioPlayer.release();
            }
            initRecorder();
            mImageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.btn_voice_start));
            mRecordState.setText("点击录音");
            mRecordTime.setVisibility(View.GONE);
            mRecordAgain.setVisibility(View.GONE);
        }

    }


    public void stopPlayOrRecorde() {
        // Shows the play icon, hides the timer and reveals the record-again button, whether
        // recording stopped or playback ended.
        mImageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.icon_play));
        mRecordState.setText("点击试听");
        mRecordTime.setVisibility(View.GONE);
        mRecordAgain.setVisibility(View.VISIBLE);
        mCurrentState = RECORDE_FINISHED;

    }


    @Override
    public void setDialogWidth() {
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Anchors the window to the bottom edge at full screen width so it slides up as a sheet.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public void onPause() {
        if (mAudioPlayer != null) {
            // Pauses and returns to the finished state, so the next tap plays the file again.
            mAudioPlayer.pause();
            if (mCurrentState == AUDIO_PLAYING) {
                stopPlayOrRecorde();
            }
        }
        super.onPause();
    }

    @Override
    protected void detoryViewAndThing() {
        // Stops a running recording first, then stops and frees the player and clears the field so
        // onPause skips it afterwards.
        if (mRecorder.isRecordering()) {
            mRecorder.stop();
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int mediaStates, Object... objs) {
            // Case 2 switches the image to pause and enters the playing state; cases 4 and 5 both
            // return to the finished state so the clip can be played again.
            switch (mediaStates) {
                case 2:
                    // 播放已准备好
                    mImageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.btn_voice_pause));
                    mCurrentState = AUDIO_PLAYING;
                    break;
                case 4:
                    stopPlayOrRecorde();
                    break;
                case 5:
                    stopPlayOrRecorde();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void audioPlayerError(int flag, int error, Object... objs) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... objs) {

        }
    };


    /**
     * Receives the saved file path and the duration in whole seconds when the user confirms.
     */
    public interface OnConfirmCallback {

        void onConfirm(String filePath, int duration);

    }

    public OnConfirmCallback listener;

}
