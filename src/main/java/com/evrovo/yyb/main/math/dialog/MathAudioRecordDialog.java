/*
 * Dialog fragment that records one mp3 to a local path, lets the user play it back, and on confirm
 * returns the path through OnConfirmCallback. showDialog stores id, path and maximum time in the
 * arguments. initViewsAndEvents reads them back and then calls initRecord, which builds the
 * Recorder and AudioPlayer. mCurrentState drives the flow: CLICK_TO_RECORDE, then RECORDING when
 * the recorder reports it has started, then RECORDE_FINISHED in stopRecorde, then back and forth
 * with AUDIO_PLAYING as the player reports state codes. Click handling, play/pause and confirm
 * each check that state before acting.
 */
package com.evrovo.yyb.main.math.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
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
import com.evrovo.framework.widget.PlayPauseView;
import com.evrovo.yyb.R;

import java.text.MessageFormat;

/**
 * 录音
 */
public class MathAudioRecordDialog extends BaseDialogFragment {

    /**
     * Shows the elapsed whole seconds while recording and is hidden again by stopRecorde.
     */
    private TextView mRecordTimeTextView;

    private TextView mRecordStateTextView;
    /**
     * 第一个动画效果视图
     */
    private View mRecordingAnimView1;
    /**
     * 第二个动画效果视图
     */
    private View mRecordingAnimView2;

    /**
     * 录音音频文件本地缓存地址
     */
    private String mAudioCachePath;

    /**
     * 点击去录音状态
     */
    private final int CLICK_TO_RECORDE = -1;
    /**
     * 录音中
     */
    private final int RECORDING = 0;
    /**
     * 录音完成
     */
    private final int RECORDE_FINISHED = 1;
    /**
     * 音频播放中
     */
    private final int AUDIO_PLAYING = 2;

    /**
     * 录音图标
     */
    private ImageView mRecordImageView;


    /**
     * Maximum recording length in seconds, where zero or less means no limit; initViewsAndEvents
     * overwrites this default with the argument value.
     */
    private int mRecordMaxTime = 120;


    private Recorder mRecorder;

    private AudioPlayer mAudioPlayer;

    /**
     * Holds one of the four state constants; onClick, the play/pause listener and onPause all
     * branch on it.
     */
    private int mCurrentState;

    private PlayPauseView mPlayPauseBtn;

    private TextView mDurationTextView;

    private String mId;

    /**
     * Assigned directly by showDialog and not kept in the arguments Bundle; onClick checks it for
     * null before calling it.
     */
    public OnConfirmCallback mCallback;

    public interface OnConfirmCallback{

        void onConfirm(String recordFile);

    }

    /**
     * Passes the values under the keys "ID", "CACHE_PATH" and "RECORD_MAX_TIME", which
     * initViewsAndEvents reads back; a null recordFileName makes initRecord build a default path.
     */
    public static void showDialog(Activity context, String id, String recordFileName, int maxTime, OnConfirmCallback callback){
        MathAudioRecordDialog dialog = new MathAudioRecordDialog();
        Bundle args = new Bundle();
        args.putString("ID",id);
        args.putString("CACHE_PATH",recordFileName);
        args.putInt("RECORD_MAX_TIME",maxTime);
        dialog.mCallback = callback;
        dialog.setArguments(args);
        dialog.showDialog(context,dialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_math_audio_record;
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
    protected void initViewsAndEvents(View rootView) {
        // Makes the window background transparent so only the layout's own shapes are drawn.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        mId = getArguments().getString("ID");
        mAudioCachePath = getArguments().getString("CACHE_PATH");
        mRecordMaxTime = getArguments().getInt("RECORD_MAX_TIME");

        mRecordTimeTextView = (TextView) rootView.findViewById(R.id.record_time_textview);
        mRecordStateTextView = (TextView) rootView.findViewById(R.id.record_state_textview);
        mRecordingAnimView1 = rootView.findViewById(R.id.recording_anim_view1);
        mRecordingAnimView2 = rootView.findViewById(R.id.recording_anim_view2);
        mRecordImageView = (ImageView) rootView.findViewById(R.id.record_imageview);
        // A tap on this area starts or stops recording through the record_layout branch of
        // onClick.
        rootView.findViewById(R.id.record_layout).setOnClickListener(this);

        mDurationTextView = (TextView) rootView.findViewById(R.id.duration_textview);
        if (mRecordMaxTime > 0) {
            mDurationTextView.setVisibility(View.VISIBLE);
            // Whole minutes are shown in minutes, e.g. 120 seconds shows 2; any other time is shown
            // in seconds.
            if (mRecordMaxTime % 60 == 0) {
                mDurationTextView.setText(MessageFormat.format("最长录音{0}分钟", mRecordMaxTime / 60));
            } else {
                mDurationTextView.setText(MessageFormat.format("最长录音{0}秒", mRecordMaxTime));
            }
        } else {
            mDurationTextView.setVisibility(View.GONE);
        }

        mPlayPauseBtn = (PlayPauseView) rootView.findViewById(R.id.play_pause_btn);
        mPlayPauseBtn.setPlayPauseListener(new PlayPauseView.PlayPauseListener() {
            @Override
            public void play() {
                // Plays only once a recording is finished and the player is idle; the state
                // becomes AUDIO_PLAYING later, when the player reports state code 2.
                if (mAudioPlayer != null && !mAudioPlayer.isPlaying()&&mCurrentState==RECORDE_FINISHED) {
                    mAudioPlayer.setPath(mAudioCachePath);
                    mAudioPlayer.play();
                }
            }

            @Override
            public void pause() {
                // Stops only during playback, and the stop callback (code 4 or 5) then returns the
                // state to RECORDE_FINISHED.
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()&&mCurrentState==AUDIO_PLAYING) {
                    mAudioPlayer.stop();
                }
            }
        });

        rootView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        rootView.findViewById(R.id.confirm_btn).setOnClickListener(this);

        // Must run after the arguments are read, because initRecord uses mId and mAudioCachePath.
        initRecord();
    }

    private void initRecord() {
        mRecorder = new Recorder(getActivity(), new Recorder.RecorderListener() {
            @Override
            public void recorderProgress(int recordTime, Object... params) {
                // recordTime is in milliseconds and is truncated to whole seconds; for example,
                // 119800 gives 119, so with a 120-second limit the time is still shown, and 120000
                // gives 120, which triggers the toast and stops the recorder.
                int time = (recordTime / 1000);
                if (mRecordMaxTime <= 0 || time < mRecordMaxTime) {
                    if (mRecordTimeTextView != null) {
                        mRecordTimeTextView.setText(time + "''");
                    }
                } else {
                    Utils.showShortToast("已超过最大录音时长" + mRecordMaxTime + "秒");
                    mRecorder.stop();
                }
            }

            @Override
            public void recorderStart(Object... params) {
                if (mRecordImageView != null && mRecordImageView.getVisibility() != View.GONE) {
                    mRecordImageView.setVisibility(View.GONE);
                }

                if (mRecordTimeTextView != null && mRecordTimeTextView.getVisibility() != View.VISIBLE) {
                    mRecordTimeTextView.setVisibility(View.VISIBLE);
                }

                // The state changes here, on the recorder callback, so the stop branch in onClick
                // only responds once recording has actually begun.
                mCurrentState = RECORDING;

                mRecordStateTextView.setText("点击完成录音");
                onChangeRecordStatus(true);
            }

            @Override
            public void recorderCompletion(int resultType, Object... params) {
                // Switches the UI from recording to the playback controls and marks the recording
                // finished.
                stopRecorde();
            }
        });

        // With no path given, builds one in the per-user homework "record" download folder; for
        // example, id "42" gives that folder plus "42.mp3", and an empty id gives
        // "mathFeedback.mp3".
        if (mAudioCachePath == null) {
            String saveDownLoadPath = DownLoadFileDefine.getSaveDownLoadPathByName(""
                    , DownLoadFileDefine.eDownLoadFileName.eHomework, "record", GloableParams.getCurrUserId());
            if (TextUtils.isEmpty(mId)) {
                mAudioCachePath = saveDownLoadPath + "mathFeedback" + ".mp3";
            } else {
                mAudioCachePath = saveDownLoadPath + mId + ".mp3";
            }
        }

        // Removes any earlier file at this path so that an old recording cannot be played or
        // confirmed before a new one exists.
        FileHelper.deleteFile(mAudioCachePath);
        mRecorder.setPath(mAudioCachePath);

        mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);

        // Resets the flow so that the next tap on the record area starts recording.
        mCurrentState = CLICK_TO_RECORDE;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            closeDialog();
        } else if (id == R.id.confirm_btn) {
            // Confirm only passes on the path once a recording exists, whether it is finished or
            // being played back.
            if (mCurrentState != RECORDE_FINISHED && mCurrentState != AUDIO_PLAYING) {
                showToast("请点击录音");
            } else {
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.release();
                }
                if(mCallback!=null){
                    mCallback.onConfirm(mAudioCachePath);
                }
                closeDialog();
            }
        } else if (id == R.id.record_layout) {
            // 点击录音
            if (mPlayPauseBtn != null && mPlayPauseBtn.getVisibility() == View.VISIBLE) {
                // Once stopRecorde has shown the play/pause button, taps on the record area are
                // ignored.
                return;
            }
            // Starts only from CLICK_TO_RECORDE, and a second tap while RECORDING stops the
            // recorder; if a leftover file can't be deleted, a toast is shown and recording does
            // not start.
            if (!mRecorder.isRecordering() && mCurrentState == CLICK_TO_RECORDE) {
                // 未在录音，则开始
                if (FileHelper.fileIsExists(mAudioCachePath)) {
                    if (!FileHelper.deleteFile(mAudioCachePath)) {
                        showToast("删除音频失败");
                    } else {
                        mRecorder.start();
                    }
                } else {
                    mRecorder.start();
                }
            } else if (mRecorder.isRecordering() && mCurrentState == RECORDING) {
                mRecorder.stop();
            }
        }
    }
    /**
     * 重新录音
     */
    private void onRerecord() {
        if (mAudioPlayer.isPlaying()) {
            mAudioPlayer.release();
        }
        // initRecord deletes the cached file, builds a new recorder and player, and resets the
        // state to CLICK_TO_RECORDE.
        initRecord();
        if (mRecordImageView != null) {
            mRecordImageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.white_record_icon));
        }
        mRecordStateTextView.setText("点击录音");
        mRecordTimeTextView.setVisibility(View.GONE);
    }

    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int stateCode, Object... params) {
            // 2：开始播放；4、5：播放停止或结束
            if (stateCode == 2) {
                mCurrentState = AUDIO_PLAYING;
            } else if (stateCode == 4 || stateCode == 5) {
                if(mPlayPauseBtn!=null){
                    // Returns the button to its play look so that the next tap calls play() again.
                    mPlayPauseBtn.pause();
                }
                mCurrentState = RECORDE_FINISHED;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... params) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... params) {
        }

    };


    /**
     * 停止录音
     */
    public void stopRecorde() {
        if (mRecordImageView != null && mRecordImageView.getVisibility() != View.GONE) {
            mRecordImageView.setVisibility(View.GONE);
        }
        if (mRecordTimeTextView != null && mRecordTimeTextView.getVisibility() != View.GONE) {
            mRecordTimeTextView.setVisibility(View.GONE);
        }
        if (mPlayPauseBtn != null && mPlayPauseBtn.getVisibility() != View.VISIBLE) {
            mPlayPauseBtn.setVisibility(View.VISIBLE);
        }
        if (mRecordStateTextView != null) {
            mRecordStateTextView.setText("点击试听");
        }
        // RECORDE_FINISHED enables both confirm and playback.
        mCurrentState = RECORDE_FINISHED;
        // Passing false clears both ring animations without restarting them.
        onChangeRecordStatus(false);
    }

    /**
     * 改变录音状态
     *
     * @param status true，录音中，false，暂未录音
     */
    private void onChangeRecordStatus(final boolean status) {
        // Any error raised while animating is caught and ignored, so the recording flow goes on
        // without the rings.
        try {
            // Clearing first stops animations from stacking when the status changes more than
            // once.
            mRecordingAnimView1.clearAnimation();
            mRecordingAnimView2.clearAnimation();
            if (status) {
                startRecordAnim(mRecordingAnimView1, 1, 1.5f, 2000);
                // The second ring starts 500 ms later so that the two rings pulse out of step, and
                // only if recording is still under way by then.
                mRecordImageView.postDelayed(() -> {
                    if (mCurrentState == RECORDING) {
                        startRecordAnim(mRecordingAnimView2, 1, 1.5f, 2000);
                    }
                }, 500);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 开始动画
     */
    private void startRecordAnim(View targetView, float begin, float end, long duration) {
        AnimationSet mAnimationSet = new AnimationSet(true);
        // Grows the view from 1x to 1.5x around its centre while fading alpha from 1 to 0, and
        // repeats without end.
        ScaleAnimation scaleAnimation = new ScaleAnimation(begin, end, begin, end, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        // The set's duration is applied to both child animations, so scale and fade stay in step
        // at 2000 ms.
        mAnimationSet.setDuration(duration);
        mAnimationSet.addAnimation(scaleAnimation);
        mAnimationSet.addAnimation(alphaAnimation);
        targetView.startAnimation(mAnimationSet);
    }
    @Override
    public void setDialogWidth() {
        super.setDialogWidth();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Makes the dialog the full screen width and the full parent height.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    @Override
    public void onPause() {
        // Pauses playback when the fragment pauses, and if it was playing, resets the button and
        // state so that playback and confirm stay consistent on return.
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
            if (mCurrentState == AUDIO_PLAYING) {
                mPlayPauseBtn.pause();
                mCurrentState = RECORDE_FINISHED;
            }
        }
        super.onPause();
    }

    @Override
    protected void detoryViewAndThing() {
        // mRecorder is created in initRecord during initViewsAndEvents, and an ongoing recording
        // is stopped before teardown.
        if (mRecorder.isRecordering()) {
            mRecorder.stop();
        }
        if (mAudioPlayer != null) {
            // Stops and releases the player, then clears the reference so that the null checks
            // elsewhere skip it.
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

}
