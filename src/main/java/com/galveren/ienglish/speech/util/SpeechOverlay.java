/*
 * A full-screen translucent black label that attach adds over an activity's content and hands to
 * the shared SpeechManager, which shows it when a take starts and hides it on stop. Because it
 * fills the content area and is clickable while visible, any tap ends the take and lets its score
 * be delivered. Attaching again replaces the overlay the manager uses.
 */
package com.galveren.ienglish.speech.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 录音时盖在界面上的提示“正在录音，点击结束”；点它结束录音（SpeechManager.stop 给分）
 */
public class SpeechOverlay extends TextView implements View.OnClickListener {

    private final Activity activity;

    private SpeechOverlay(Activity activity) {
        super(activity);
        this.activity = activity;
        setText("正在录音，点击结束");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#99000000"));
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        setOnClickListener(this);
    }

    public static void attach(Activity activity, FrameLayout content) {
        SpeechOverlay overlay = new SpeechOverlay(activity);
        content.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        SpeechManager.getInstance(activity).setOverlay(overlay);
    }

    void show() {
        setVisibility(VISIBLE);
    }

    void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        SpeechManager.getInstance(activity).stop();
    }
}
