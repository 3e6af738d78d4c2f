/*
 * Starts an audio recording on the teacher check screen. Nothing happens unless the record-audio
 * permission check passes. If the student's audio is playing, it is paused first so the two do not
 * overlap. The activity and the views passed in are kept so that RecordConfirmCallback can update
 * them once a recording is confirmed.
 */
package com.evrovo.yyb.clazz.student.homework.custom;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.utils.AudioRecorderDialog;
import com.evrovo.framework.utils.Utils;

class RecordClickListener implements View.OnClickListener {
    final TchCheckCustomHomeworkActivity activity;
    final View controller;
    final ImageView addAudio;
    final TextView tvDuration;
    final ImageView ivSound;

    RecordClickListener(final TchCheckCustomHomeworkActivity activity, View controller, ImageView addAudio, TextView tvDuration, ImageView ivSound) {
        this.activity = activity;
        this.controller = controller;
        this.addAudio = addAudio;
        this.tvDuration = tvDuration;
        this.ivSound = ivSound;
    }

    @Override
    public void onClick(View v) {
        if(!Utils.checkPermission(activity, Manifest.permission.RECORD_AUDIO)){
            return;
        }
        //录音Dialog
        //音频播放、暂停
        if (null != activity.audioStuPlayer && activity.audioStuPlayer.isPlaying()) {
            activity.audioStuPlayer.pause();
        }

        // Each click creates a new RecordConfirmCallback that links back to this listener and its
        // views.
        AudioRecorderDialog.showDialog(activity, 300, System.currentTimeMillis() + "", null, new RecordConfirmCallback(this));
    }
}
