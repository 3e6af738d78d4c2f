/*
 * Rebuilds its rows from scratch whenever the list or config is set, one horizontal row per item
 * in list order, with the score coloured against the config's pass score. Taps are forwarded to
 * the listener as the item's recording path.
 */
package com.galveren.ienglish.speech.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveren.ienglish.speech.config.SpeechConfig;
import com.galveren.ienglish.speech.model.SpeechBestScoreItem;

import java.util.List;

/**
 * 最好成绩列表：每句一行（句子、分数），点一行播放那次录音
 */
public class SpeechBestScoreLl extends LinearLayout {

    public interface SpeechBestScoreListener {
        void onPlay(String path);
    }

    private SpeechBestScoreListener listener;
    private List<SpeechBestScoreItem> bestScores;
    /**
     * Default config until setSpeechConfig gets a non-null one; passing null keeps the current
     * config but still rebuilds.
     */
    private SpeechConfig speechConfig = new SpeechConfig();

    public SpeechBestScoreLl(Context context) {
        this(context, null);
    }

    public SpeechBestScoreLl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSpeechBestScoreListener(SpeechBestScoreListener listener) {
        this.listener = listener;
    }

    public void setSpeechBestSores(List<SpeechBestScoreItem> bestScores) {
        this.bestScores = bestScores;
        refresh();
    }

    public void setSpeechConfig(SpeechConfig speechConfig) {
        if (speechConfig != null) {
            this.speechConfig = speechConfig;
        }
        refresh();
    }

    private void refresh() {
        removeAllViews();
        // Without a list the view stays empty; setting the config first is fine, as rows appear
        // once the list arrives.
        if (bestScores == null) {
            return;
        }
        for (final SpeechBestScoreItem item : bestScores) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView text = new TextView(getContext());
            text.setText(item.getText());
            // Zero width with weight 1 lets the sentence take all the space the score leaves, so
            // scores line up at the right edge.
            row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView score = new TextView(getContext());
            score.setText(String.valueOf(item.getScore()));
            // A pass is a score at or above passScore: with 60, a 60 is green and a 59 red.
            score.setTextColor(item.getScore() >= speechConfig.getPassScore() ? Color.parseColor("#2DBE60") : Color.RED);
            row.addView(score);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener or no recording, the tap does nothing.
                    if (listener != null && item.getRecordPath() != null) {
                        listener.onPlay(item.getRecordPath());
                    }
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
