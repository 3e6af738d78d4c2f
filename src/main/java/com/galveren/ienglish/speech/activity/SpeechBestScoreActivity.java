/*
 * Shows the best-score list passed in the intent and plays a recorded file whenever the list
 * reports a play request. Each file is read fully into memory and handed to a new AudioPlayer2
 * with fixed audio parameters. The public playing flag is set true when playback starts and
 * cleared on a missing file, on player states 0 and 4, and in onDestroy.
 */
package com.galveren.ienglish.speech.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.flippedjxb.utils.SDKAppManager;
import com.galveren.ienglish.speech.R;
import com.galveren.ienglish.speech.config.SpeechConfig;
import com.galveren.ienglish.speech.model.SpeechBestScoreItem;
import com.galveren.ienglish.speech.view.SpeechBestScoreLl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class SpeechBestScoreActivity extends Activity implements View.OnClickListener, SpeechBestScoreLl.SpeechBestScoreListener {

    private ArrayList<SpeechBestScoreItem> bestScores;
    private SpeechConfig speechConfig;
    private SpeechBestScoreLl scoreLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKAppManager.getManager().addActivity(this);
        setContentView(R.layout.activity_ienglish_speech_bestscore);
        findViewById(R.id.btn_leftTop_back).setOnClickListener(this);
        // The extra must be an ArrayList, or the cast throws ClassCastException.
        bestScores = (ArrayList<SpeechBestScoreItem>) getIntent().getSerializableExtra("speechBestScore");
        speechConfig = (SpeechConfig) getIntent().getSerializableExtra("speechConfig");
        scoreLayout = (SpeechBestScoreLl) findViewById(R.id.speech_score_ll);
        scoreLayout.setSpeechBestScoreListener(this);
        scoreLayout.setSpeechBestSores(bestScores);
        scoreLayout.setSpeechConfig(speechConfig);
    }

    @Override
    public void onClick(View view) {
        // Only the back button registers this listener, so any click closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Any exception from stopping is ignored, so teardown still removes the activity from the
        // manager.
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
            }
        }
        playing = false;
        SDKAppManager.getManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onPlay(String path) {
        playFile(path);
    }

    private com.galveren.ienglish.speech.audio.AudioPlayer2 player;
    private Handler handler;
    public boolean playing = false;

    /**
     * Synchronized so two calls cannot interleave stopping the old player with creating the new
     * one. On the first call player is still null, and the catch absorbs the resulting exception.
     */
    public synchronized void playFile(String path) {
        try {
            player.stop();
        } catch (Exception e) {
        }
        // Created once and reused by every later player.
        if (handler == null) {
            handler = new PlayerHandler(this);
        }
        player = new com.galveren.ienglish.speech.audio.AudioPlayer2(handler);
        com.galveren.ienglish.speech.audio.AudioParams audioParams = createAudioParams();
        player.setAudioParams(audioParams);
        byte[] data = readFileBytes(path);
        player.setData(data);
        player.prepare();
        // A missing or unreadable file leaves data null, so playback is not started; the flag is
        // cleared and a toast is shown instead.
        if (data == null) {
            playing = false;
            FlippedjxbUtils.showToast(this, "文件未找到", 1000);
            return;
        }
        startPlayback();
    }

    public void startPlayback() {
        playing = true;
        player.play();
    }

    public com.galveren.ienglish.speech.audio.AudioParams createAudioParams() {
        com.galveren.ienglish.speech.audio.AudioParams audioParams = new com.galveren.ienglish.speech.audio.AudioParams();
        // The same format applies to every file: sampleRate 16000, channels 2, bitDepth 2.
        audioParams.sampleRate = 16000;
        audioParams.channels = 2;
        audioParams.bitDepth = 2;
        return audioParams;
    }

    public byte[] readFileBytes(String path) {
        File file = new File(path);
        if (file == null) {
            return null;
        }
        FileInputStream in;
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        byte[] b = null;
        if (in != null) {
            // The array is sized by file.length() cast to int, so the whole file must fit in one
            // array.
            b = new byte[(int) file.length()];
            try {
                in.read(b);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    in.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
        return b;
    }

    /**
     * Only states 0 and 4 clear the flag. States 1 to 3 leave it unchanged, and any other value
     * maps to an empty name that matches neither.
     */
    public void onPlayerStateChanged(int state) {
        String stateStr = "";
        switch (state) {
            case 0:
                stateStr = "MPS_UNINIT";
                break;
            case 1:
                stateStr = "MPS_PREPARE";
                break;
            case 2:
                stateStr = "MPS_PLAYING";
                break;
            case 3:
                stateStr = "MPS_PAUSE";
                break;
            case 4:
                stateStr = "MPS_STOP";
                break;
            default:
                break;
        }
        if (stateStr.equals("MPS_STOP")) {
            playing = false;
        } else if (stateStr.equals("MPS_UNINIT")) {
            playing = false;
        }
    }
}
