/*
 * Control bar for speech reading, built in code as six equal-width labels. Clicks read and change
 * the static config BookContentActivity.speechReadConfig and the MediaPlayerHelp state. They then
 * report either to SpeechReadConfigListener, for starting or repeating reading, or to
 * UpdateListener, for translation, contents and leaving. The read label follows both onRead and
 * the start/stop methods the host calls as reading begins and ends. The static config must be set
 * before any button is pressed, because the click handlers use it without a null check.
 */
package com.galveren.ienglish.book.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveren.flippedjxb.sdk.Help.MediaPlayerHelp;
import com.galveren.ienglish.book.activity.BookContentActivity;
import com.galveren.ienglish.book.config.SpeechReadConfig;
import com.galveren.ienglish.book.listener.UpdateListener;
import com.galveren.ienglish.book.type.SpeechReadMode;

/**
 * 连读控制条：连读（开始/暂停/继续）、复读（选起止句）、单句、翻译开关、目录、返回。
 * 设置写进 BookContentActivity.speechReadConfig
 */
public class SpeechRelative extends RelativeLayout {

    public interface SpeechReadConfigListener {
        void setOnSpeechReadConfig();

        void onRepeat(boolean isOnceRead);
    }

    /**
     * May be null; starting or repeating then only changes the config and labels.
     */
    private SpeechReadConfigListener listener;
    private UpdateListener updateListener;
    private final TextView readButton;
    private final TextView singleButton;
    private final TextView translateButton;

    public SpeechRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#30324B"));
        readButton = addButton(bar, "连读", new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRead();
            }
        });
        addButton(bar, "复读", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat stops current audio, sets mode WILLREPEAT and resets the bar, and then
                // onRepeat(true) lets the host begin choosing the start and end sentences.
                MediaPlayerHelp.stop();
                config().setMode(SpeechReadMode.WILLREPEAT.value());
                speechInvalidate();
                if (listener != null) {
                    listener.onRepeat(true);
                }
            }
        });
        singleButton = addButton(bar, "单句", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is taken from the config after the flip, so the look always
                // follows the stored flag.
                config().setSingle(!config().isSingle());
                singleButton.setSelected(config().isSingle());
            }
        });
        translateButton = addButton(bar, "翻译", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The config is flipped before showTranslate is called, so the host reads the new
                // value.
                config().setShowTranslate(!config().isShowTranslate());
                translateButton.setSelected(config().isShowTranslate());
                if (updateListener != null) {
                    updateListener.showTranslate();
                }
            }
        });
        addButton(bar, "目录", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateListener != null) {
                    updateListener.flippedContent();
                }
            }
        });
        addButton(bar, "返回", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateListener != null) {
                    updateListener.onFinish();
                }
            }
        });
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView addButton(LinearLayout bar, String text, OnClickListener onClick) {
        TextView button = new TextView(getContext());
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setText(text);
        button.setOnClickListener(onClick);
        // Every button gets width 0 and weight 1, so the six share the bar equally.
        bar.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /**
     * Reads the static field on each call, so a config replaced elsewhere is seen immediately.
     */
    private SpeechReadConfig config() {
        return BookContentActivity.speechReadConfig;
    }

    /**
     * 连读键：连读中则暂停，暂停中则继续，否则从本页开始连读
     */
    private void onRead() {
        // State 2 with the player playing pauses it and sets state 1. State 1 resumes and sets
        // state 2. Any other state, or state 2 while nothing is playing, starts reading afresh.
        int state = MediaPlayerHelp.getState();
        if (state == 2 && MediaPlayerHelp.getInstance().isPlaying()) {
            MediaPlayerHelp.getInstance().pause();
            MediaPlayerHelp.setState(1);
            readButton.setText("继续");
        } else if (state == 1) {
            MediaPlayerHelp.setState(2);
            MediaPlayerHelp.getInstance().start();
            readButton.setText("暂停");
        } else {
            // An existing REPEAT mode is kept so the next start repeats the chosen range; any
            // other mode becomes SERIALREAD.
            if (config().getMode() != SpeechReadMode.REPEAT.value()) {
                config().setMode(SpeechReadMode.SERIALREAD.value());
            }
            // The label switches to the pause text before the listener has actually started
            // playback.
            setReadPlayEnable(true);
            if (listener != null) {
                listener.setOnSpeechReadConfig();
            }
        }
    }

    public void setListener(SpeechReadConfigListener listener) {
        this.listener = listener;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * 回到未连读的样子
     */
    public void speechInvalidate() {
        readButton.setText("连读");
        // Unlike the click handlers, this tolerates a null config, showing both toggles
        // unselected.
        singleButton.setSelected(config() != null && config().isSingle());
        translateButton.setSelected(config() != null && config().isShowTranslate());
    }

    public void setReadPlayEnable(boolean playing) {
        readButton.setText(playing ? "暂停" : "连读");
    }

    /**
     * 取消复读，转为单句
     */
    public void speechRepeatByCancle() {
        // Cancelling repeat switches to single-sentence mode, turns the single flag on, then
        // redraws, which also resets the read label.
        config().setMode(SpeechReadMode.SINGLE.value());
        config().setSingle(true);
        speechInvalidate();
    }

    /**
     * Called by the host when serial reading starts or stops elsewhere, so the label matches
     * playback.
     */
    public void speechStartBySerialread() {
        setReadPlayEnable(true);
    }

    public void speechStopBySerialread() {
        setReadPlayEnable(false);
    }
}
