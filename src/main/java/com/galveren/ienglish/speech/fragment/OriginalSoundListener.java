/*
 * Starts recording a sentence when its original audio finishes playing.
 */
package com.galveren.ienglish.speech.fragment;

import android.media.MediaPlayer;

/**
 * 原音放完：开始录这句
 */
class OriginalSoundListener implements MediaPlayer.OnCompletionListener {

    private final SpeechBaseFragment fragment;
    private final int index;

    OriginalSoundListener(SpeechBaseFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Skips recording if the fragment has been detached in the meantime.
        if (fragment.getActivity() != null) {
            fragment.record(index);
        }
    }
}
