/*
 * Scales the image between 100 and 110 percent about its centre, 500 ms each way with the
 * direction reversed each time, so one grow and shrink takes a second, until told to stop.
 */
package com.evrovo.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Record button that pulses while recording.
 */
public class RecordButton extends AppCompatImageView {

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onToggleRecordingAnim(boolean recording) {
        // Clearing first stops the earlier pulse, so repeated true calls don't stack and false
        // just stops it.
        clearAnimation();
        if (recording) {
            ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulse.setDuration(500);
            pulse.setRepeatCount(Animation.INFINITE);
            pulse.setRepeatMode(Animation.REVERSE);
            startAnimation(pulse);
        }
    }
}
