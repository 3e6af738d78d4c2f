/*
 * A bottom dialog that records one voice clip to a file, plays it back, allows re-recording, and
 * on confirm passes the file path to a callback. What a tap on the image does depends on an int
 * state (click to record, recording, finished, playing) together with the recorder's and player's
 * own flags. Recorder and player callbacks move the state forward, and stopPlayOrRecorde sets the
 * finished state. showDialog must create the dialog so the arguments and listener exist before
 * initViewsAndEvents reads them. Teardown stops any recording and releases the player.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.mp3recorder.Recorder;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

import java.text.MessageFormat;

/**
 * 录音
 */

public class AudioRecorderDialog extends BaseDialogFragment {
    private ImageView mImageView;
    private TextView mRecordTime, mRecordState;
    private Button mRecordAgain;

    /**
     * The state moves from -1 to 0 in recorderStart, to 1 in stopPlayOrRecorde, to 2 when the
     * player reports playing, and back to 1 when playback stops or ends.
     */
    private final int CLICK_TO_RECORDE = -1;// 可以点击以录音的状态
    private final int RECORDING = 0;// 录音中
    private final int RECORDE_FINISHED = 1;// 录音完毕
    private final int AUDIO_PLAYING = 2;// 播放中

    private String filePath;
    private String mId;
    String recorderPath;
    /**
     * The default of 120 seconds is replaced by the argument in initViewsAndEvents. Zero or less
     * means no limit and hides the total-time label.
     */
    private int recorderMaxTime = 2 * 60;
    private AudioPlayer mAudioPlayer;
    private int mCurrentState;
    private Recorder mRecorder;

    /**
     * The id, save path and maximum time go into the Bundle arguments, while the callback is
     * assigned straight to the listener field.
     */
    public static void showDialog(Activity activity, int recorderMaxTime, String id, String
            savePath, OnConfirmCallback listener) {
        AudioRecorderDialog audioRecorderDialog = new AudioRecorderDialog();
        Bundle arguments = new Bundle();
        arguments.putString("id", id);
        arguments.putString("filePath", savePath);
        arguments.putInt("recorderMaxTime", recorderMaxTime);
        audioRecorderDialog.listener = listener;
        audioRecorderDialog.setArguments(arguments);
        audioRecorderDialog.showDialog(activity, audioRecorderDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.setCanceledOnTouchOutside(isCancelable());
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_audiorecorder;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        // If the filePath argument is absent it reads as null, and initRecorder then builds a
        // default path. If recorderMaxTime is absent it reads as 0, which means no limit.
        mId = getArguments().getString("id");
        filePath = getArguments().getString("filePath");
        recorderMaxTime = getArguments().getInt("recorderMaxTime");
        mRecordTime = getTextView(R.id.record_time);
        mRecordState = getTextView(R.id.record_state);
        mRecordAgain = getButton(R.id.record_again);
        mRecordAgain.setOnClickListener(this);
        if (recorderMaxTime > 0) {
            getTextView(R.id.tv_total_time).setVisibility(View.VISIBLE);
            // Whole minutes are shown in minutes, e.g. 120 seconds shows 2; any other time is shown
            // in seconds.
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

    /**
     * Runs on first display and again on each re-record. Each run creates a fresh Recorder and
     * AudioPlayer, fixes the file path, deletes any earlier file at that path and resets the state
     * to click-to-record.
     */
    private void initRecorder() {

        mRecorder = new Recorder(getActivity(), new Recorder.RecorderListener() {
            @Override
            public void recorderProgress(int progress, Object... obj) {
                mRecordTime.setVisibility(View.VISIBLE);
                // progress is in milliseconds and is truncated to whole seconds, e.g. 65400 shows
                // 65''. When recorderMaxTime is positive and the whole seconds reach it, the
                // recording is stopped instead of shown.
                if (recorderMaxTime <= 0 || (progress / 1000) < recorderMaxTime) {
                    mRecordTime.setText((progress / 1000) + "''");
                } else {
                    Utils.showShortToast("已超过最大录音时长" + recorderMaxTime + "秒");
                    mRecorder.stop();
                }
            }

            @Override
            public void recorderStart(Object... obj) {
                // The state changes only when the recorder reports that it has started, not when
                // the tap is handled, so onClick sees RECORDING only after this runs.
                mImageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.btn_voice_ing));
                mCurrentState = RECORDING;
                mRecordState.setText("点击完成录音");
            }

            @Override
            public void recorderCompletion(int progress, Object... obj) {
                // A finished recording moves the dialog to the finished state, which turns the
                // next image tap into playback.
                stopPlayOrRecorde();
            }
        });

        // 录音文件保存地址
        if (filePath == null) {
            // The default path is built only when no save path was passed, and filePath keeps it
            // across re-records, so the same file is overwritten. recorderPath is joined without
            // an added separator. With an empty mId the path ends in teacher.mp3; with mId 42 it
            // ends in 42.mp3.
            recorderPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eHomework, "record", GloableParams.getCurrUserId());

            if (TextUtils.isEmpty(mId)) {
                filePath = recorderPath + "teacher.mp3";
            } else {
                filePath = recorderPath + mId + ".mp3";
            }
        }
        // Deleting first ensures a clip from an earlier session cannot be confirmed or played
        // before anything new is recorded.
        FileHelper.deleteFile(filePath);
        mRecorder.setPath(filePath);
        mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        mCurrentState = CLICK_TO_RECORDE;
    }

    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int operate, Object... object) {
            // Operate codes other than 2, 4 and 5 are ignored, so the state changes only for those
            // three.
            switch (operate) {
                case 2:// 播放
                    mImageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.btn_voice_pause));
                    mCurrentState = AUDIO_PLAYING;
                    break;
                case 4:// 停止
                    stopPlayOrRecorde();
                    break;
                case 5:// 播放完毕
                    stopPlayOrRecorde();
                    break;
            }
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... object) {
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_cancel:
                closeDialog();
                break;
            case R.id.record_confirm:
                // Stops playback before closing. The callback gets filePath whatever the current
                // state, and a null listener just closes the dialog.
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.release();
                }
                if (listener != null) {
                    listener.onConfirm(this.filePath);
                }
                closeDialog();
                break;
            case R.id.record_image:
                // A branch runs only when both the state and the recorder or player flag agree; if
                // they disagree, the tap does nothing. If deleting the old file fails, a toast is
                // shown and recording does not start.
                if ((!mRecorder.isRecordering()) && mCurrentState == CLICK_TO_RECORDE) {
                    if (FileHelper.fileIsExists(filePath)) {
                        boolean deleteFile = FileHelper.deleteFile(filePath);
                        if (!deleteFile) {
                            showToast("删除音频失败");
                        } else {
                            mRecorder.start();
                        }
                    } else {
                        mRecorder.start();
                    }
                } else if (mRecorder.isRecordering() && mCurrentState == RECORDING) {
                    mRecorder.stop();
                } else if ((!mAudioPlayer.isPlaying()) && mCurrentState == RECORDE_FINISHED) {
                    // The state moves to AUDIO_PLAYING in the player callback for code 2, not
                    // here.
                    mAudioPlayer.setPath(filePath);
                    mAudioPlayer.play();
                } else if (mAudioPlayer.isPlaying() && mCurrentState == AUDIO_PLAYING) {
                    mAudioPlayer.stop();
                }
                break;
            case R.id.record_again:
                // Releases the old player before initRecorder replaces it, then puts the controls
                // back into their start-of-recording look.
                if (mAudioPlayer != null) {
                    mAudioPlayer.release();
                }
                initRecorder();
                mImageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.btn_voice_start));
                mRecordState.setText("点击录音");
                mRecordTime.setVisibility(View.GONE);
                mRecordAgain.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The shared end point after a recording completes, playback stops or finishes, or onPause
     * interrupts playback. It shows the play icon and the re-record button.
     */
    public void stopPlayOrRecorde() {
        mImageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.icon_play));
        mRecordState.setText("点击试听");
        mRecordTime.setVisibility(View.GONE);
        mRecordAgain.setVisibility(View.VISIBLE);
        mCurrentState = RECORDE_FINISHED;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public void setDialogWidth() {
        // Pins the dialog window to the bottom edge at full screen width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public interface OnConfirmCallback {
        void onConfirm(String path);
    }

    /**
     * Set by showDialog; if it is null, confirm only closes the dialog.
     */
    public OnConfirmCallback listener;

    @Override
    protected void detoryViewAndThing() {
        if (mRecorder.isRecordering()) {
            mRecorder.stop();
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    @Override
    public void onPause() {
        // Pause playback when the dialog leaves the foreground and return to the finished state,
        // so the next tap plays the file again; recording is not paused here.
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
            if (mCurrentState == AUDIO_PLAYING) {
                stopPlayOrRecorde();
            }
        }
        super.onPause();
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
}
