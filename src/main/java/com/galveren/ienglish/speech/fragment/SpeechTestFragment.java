/*
 * After each evaluation it scans the inherited sentences list and stops at the first item without
 * a recording path. Only when every item has one does it open SpeechBestScoreActivity with the
 * list and config, and it does so again after each later evaluation.
 */
package com.galveren.ienglish.speech.fragment;

import android.content.Intent;

import com.galveren.ienglish.speech.activity.SpeechBestScoreActivity;
import com.galveren.ienglish.speech.model.SpeechBestScoreItem;

/**
 * 测语音：每句录音评测；整课都有成绩后打开最佳成绩页
 */
public class SpeechTestFragment extends SpeechBaseFragment {

    @Override
    void onEvaluated(int index) {
        for (SpeechBestScoreItem item : sentences) {
            if (item.getRecordPath() == null) {
                return;
            }
        }
        Intent intent = new Intent(getActivity(), SpeechBestScoreActivity.class);
        intent.putExtra("speechBestScore", sentences);
        intent.putExtra("speechConfig", speechConfig);
        startActivity(intent);
    }
}
