/*
 * Toggles playback of the confirmed recording on the teacher check screen. It reaches the activity
 * and the sound icon through the confirm callback and its click listener. If audio is playing, it
 * is paused, rewound to the start and the icon is reset. Otherwise a frame animation is attached
 * to the icon and playback starts.
 */
package com.evrovo.yyb.clazz.student.homework.custom;

import android.view.View;

import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.yyb.R;

class SoundClickListener implements View.OnClickListener {
    final RecordConfirmCallback confirmCallback;

    SoundClickListener(final RecordConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    public void onClick(View v) {
        TchCheckCustomHomeworkActivity activity = confirmCallback.clickListener.activity;
        //播放录音
        if (null != activity.mAudioPlayer) {
            // The path is set on every tap so the player always uses the latest confirmed
            // recording.
            activity.mAudioPlayer.setPath(activity.recordPath);
            if (activity.mAudioPlayer.isPlaying()) {
                activity.mAudioPlayer.pause();
                activity.mAudioPlayer.setProgress(0);
                confirmCallback.clickListener.ivSound.setImageResource(R.drawable.green_sound3);
            } else {
                activity.frameAnimation = new FrameAnimation(
                        activity,
                        confirmCallback.clickListener.ivSound,
                        R.drawable.green_sound_play_anmilist, true
                );
                activity.mAudioPlayer.play();
            }
        }
    }
}
