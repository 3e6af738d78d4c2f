/*
 * Speaking-practice page. When original sound is on and the sentence's audio file exists, it plays
 * that audio first and records only after playback ends; otherwise it records at once.
 */
package com.galveren.ienglish.speech.fragment;

import android.media.MediaPlayer;

import com.galveren.flippedjxb.sdk.Help.MediaPlayerHelp;

import java.io.File;

/**
 * 练口语：原音开着时点一句先放原音，放完再录音评测；课文读进来后原音开关可点
 */
public class GDFragment extends SpeechBaseFragment {

    @Override
    void onModuleLoaded() {
        // The original-sound switch becomes clickable only after the sentences have loaded.
        controlListener.setSwitchClickable(true);
    }

    @Override
    void startEvaluate(final int index) {
        String audio = audios.get(index);
        if (!originalSound || !new File(audio).exists()) {
            record(index);
            return;
        }
        MediaPlayerHelp.stop();
        MediaPlayer player = MediaPlayerHelp.getInstance();
        try {
            player.setDataSource(audio);
            player.setOnCompletionListener(new OriginalSoundListener(this, index));
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to set up or start playback falls back to recording straight away.
            record(index);
        }
    }
}
