/*
 * Applies a confirmed recording to the teacher check screen when its file exists. It stores the
 * path on the activity, shows the player controls with the formatted duration, and disables the
 * add-audio button. It also wires the sound icon to SoundClickListener for playback.
 */
package com.evrovo.yyb.clazz.student.homework.custom;

import android.view.View;

import com.evrovo.framework.utils.AudioRecorderDialog;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

class RecordConfirmCallback implements AudioRecorderDialog.OnConfirmCallback {
    final RecordClickListener clickListener;

    RecordConfirmCallback(final RecordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm(String recordPath, int recordLen) {
        // If the recorded file is missing, the screen is left unchanged and recording stays
        // available.
        if (FileHelper.fileIsExists(recordPath)) {
            clickListener.activity.recordPath = recordPath;
            clickListener.controller.setVisibility(View.VISIBLE);
            clickListener.addAudio.setClickable(false);
            clickListener.tvDuration.setText(Utils.secToTime(recordLen));
            clickListener.addAudio.setImageResource(R.drawable.do_custom_un_add_audio);
            clickListener.ivSound.setOnClickListener(new SoundClickListener(this));
        }
    }
}
