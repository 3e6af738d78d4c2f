/*
 * Shows the ringing-alarm screen as a dialog fragment. On creation it forces the host activity
 * into portrait, pauses playback in three known host activities, shows the current time and starts
 * the alarm. startAlarm vibrates and plays the default alarm ringtone according to the ringer
 * mode, loops a pulsing animation on the icon, and starts a 30-second timer that calls stopAlarm.
 * stopAlarm is called from the timer, the confirm button and detoryViewAndThing; it nulls the
 * vibrator and animator so that later calls skip them. Teardown also restores the host's earlier
 * orientation if it was changed.
 */
package com.evrovo.yyb.book.listentext.alarm;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.clickread.ClickActivity;
import com.evrovo.book.listentext.ListenTextActivity;
import com.evrovo.book.worddictation.WordDictationTestActivity;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.utils.FileUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoPlayActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 闹钟对话框
 */
public class AlarmHintDialog extends BaseDialogFragment{


    /**
     * The arguments are an empty Bundle; nothing in this class reads from them.
     */
    public static AlarmHintDialog newInstance(){
        AlarmHintDialog alarmHintDialog=new AlarmHintDialog();
        alarmHintDialog.setArguments(new Bundle());
        return alarmHintDialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.alarm_hint_activity;
    }

    private Vibrator vibrator;
    private ObjectAnimator animator;
    private ImageView icon;

    /**
     * Created in initViewsAndEvents and started at the end of startAlarm. Both buttons cancel it
     * so that onFinish does not fire after the user has responded.
     */
    private CountDownTimer timer;


    /**
     * -1 means the orientation was not changed. Otherwise it holds the host's previous requested
     * orientation, which detoryViewAndThing restores.
     */
    private int savedOrientation = -1;
    /**
     * Holds the looping ringtone player. It stays null when MediaPlayer.create fails and the
     * SoundPoolUtils sound is used instead.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void initViewsAndEvents(View view) {
        // The orientation is saved only when it is not already portrait, so detoryViewAndThing
        // restores it only when this dialog actually changed it.
        if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            savedOrientation = mActivity.getRequestedOrientation();
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Pauses the host's own audio or video so it does not play over the alarm. Any other host
        // activity is left untouched.
        if (mActivity instanceof ClickActivity){
            ((ClickActivity) mActivity).pauseMediaPlayer();
        }else if (mActivity instanceof WordDictationTestActivity){
            ((WordDictationTestActivity) mActivity).pauseMediaPlayer();
        }else if (mActivity instanceof VideoPlayActivity){
            ((VideoPlayActivity) mActivity).pauseVideo();
        }
        // Runs for 30000 ms with 1000 ms ticks. onTick is empty, so only onFinish has any effect.
        timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                //30秒后自动停止播放
                stopAlarm();

            }
        };
        icon = getImageView(R.id.alarm_hint_iv);
        Calendar calendar = Calendar.getInstance();
        // Uses a 24-hour pattern, so 7:05 pm shows as "19:05".
        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm", Locale.CHINA);

        getTextView(R.id.alarm_hint_time).setText(format1.format(calendar.getTime()));
        $(R.id.alarm_hint_btn).setOnClickListener(this);
        getImageView(R.id.alarm_close).setOnClickListener(this);
        // Called last because startAlarm uses both icon and timer, which are assigned above.
        startAlarm(mActivity);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_hint_btn: {
                timer.cancel();
                //如果难音乐播放，则停止
                stopAlarm();

                // The LISTEN_TEXT_ALARM preference is read only when the top activity from
                // ActivityCollector is not a ListenTextActivity. Its JSON is parsed for a "path"
                // field naming a file, and an empty stored string skips the parsing.
                Activity activity = ActivityCollector.INSTANCE.peek();
                if (activity != null && activity instanceof ListenTextActivity) {

                } else {
                    String json = AppUtils.getStringPreference(mActivity, "LISTEN_TEXT_ALARM", "");
                    if (!TextUtils.isEmpty(json)) {
                        if (FileUtils.isFileExists(JSON.parseObject(json).getString("path"))) {
                        }
                    }
                }

                closeDialog();
                break;
            }
            case R.id.alarm_close:{
                // Unlike the confirm button, this branch does not call stopAlarm itself.
                timer.cancel();
                closeDialog();
                break;
            }
        }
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
        // Stops sound, vibration and animation even if no button was pressed, then restores the
        // orientation saved in initViewsAndEvents.
        stopAlarm();
        if(-1 != savedOrientation) {
            mActivity.setRequestedOrientation(savedOrientation);
        }
    }

    private void startAlarm(Context ctx) {
        vibrator = (Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        AudioManager audio = (AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE);

        // In vibrate mode the phone only vibrates; in silent mode there is no sound or vibration;
        // in normal mode it vibrates and rings. The pattern {1000, 1500} with repeat index 0 means
        // wait 1000 ms, vibrate 1500 ms, then repeat from the start until cancel.
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_VIBRATE:
                vibrator.vibrate(new long[]{1000, 1500}, 0);
                break;
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                vibrator.vibrate(new long[]{1000, 1500}, 0);
                playRingtone(ctx);
                break;
        }


        // The shake animation starts in every ringer mode, including silent, so the alarm is still
        // visible.
        animator = createShakeAnimator(icon);
        animator.setInterpolator(new OvershootInterpolator());
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();

        timer.start();
    }


    /**
     * Vibrator and animator are set to null after cancelling, so later calls from the timer, the
     * button or detoryViewAndThing skip them.
     */
    private void stopAlarm() {
        stopRingtone();
        if (null != vibrator) {
            vibrator.cancel();
            vibrator = null;
        }

        if (null != animator) {
            animator.cancel();
            animator = null;
        }

    }

    private Uri getRingtoneUri(Context ctx) {
        return RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_ALARM);
    }

    /**
     * MediaPlayer.create returns null when the URI cannot be played. In that case, and on any
     * exception, the alarm sound from SoundPoolUtils plays instead.
     */
    private void playRingtone(Context ctx) {
        try {
            mediaPlayer = MediaPlayer.create(ctx, getRingtoneUri(ctx));
            if(null == mediaPlayer) {
                SoundPoolUtils.playAlarmAudio();
            } else {
                // MediaPlayer.create already returns a prepared player, so prepareAsync throws
                // IllegalStateException here. That exception is caught and printed, and start
                // still plays the looping sound.
                mediaPlayer.setLooping(true);
                try {
                    mediaPlayer.prepareAsync();
                }catch (Exception e){
                    e.printStackTrace();
                }
                mediaPlayer.start();
            }
        } catch(Exception e) {
            SoundPoolUtils.playAlarmAudio();
            Log.e("AlarmHintDialog", "获取铃声失败");
        }
    }

    /**
     * The player is released only while it is playing. The SoundPoolUtils sound is stopped
     * unconditionally, which also covers the fallback path used by playRingtone.
     */
    private void stopRingtone() {
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        SoundPoolUtils.stopAlarmAudio();
    }

    /**
     * X and Y use the same keyframes, so the icon scales evenly. Over each 1000 ms cycle it
     * shrinks to 0.8, grows to 1.1 and holds there from fraction 0.4 to 0.6, drops to 0.1 at 0.7,
     * then returns to 1.
     */
    private ObjectAnimator createShakeAnimator(View view) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                        Keyframe.ofFloat(0f, 1f),
                        Keyframe.ofFloat(0.1f, 0.8f),
                        Keyframe.ofFloat(0.2f, 0.9f),
                        Keyframe.ofFloat(0.3f, 1f),
                        Keyframe.ofFloat(0.4f, 1.1f),
                        Keyframe.ofFloat(0.5f, 1.1f),
                        Keyframe.ofFloat(0.6f, 1.1f),
                        Keyframe.ofFloat(0.7f, 0.1f),
                        Keyframe.ofFloat(0.8f, 0.9f),
                        Keyframe.ofFloat(0.9f, 0.8f),
                        Keyframe.ofFloat(1f, 1f)
                ),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                        Keyframe.ofFloat(0f, 1f),
                        Keyframe.ofFloat(0.1f, 0.8f),
                        Keyframe.ofFloat(0.2f, 0.9f),
                        Keyframe.ofFloat(0.3f, 1f),
                        Keyframe.ofFloat(0.4f, 1.1f),
                        Keyframe.ofFloat(0.5f, 1.1f),
                        Keyframe.ofFloat(0.6f, 1.1f),
                        Keyframe.ofFloat(0.7f, 0.1f),
                        Keyframe.ofFloat(0.8f, 0.9f),
                        Keyframe.ofFloat(0.9f, 0.8f),
                        Keyframe.ofFloat(1f, 1f)
                )
        ).setDuration(1000);
    }
}
