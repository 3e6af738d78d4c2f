package com.evrovo.framework.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Submit button with the states of a submission: in progress and succeeded keep it disabled; an
 * error disables it for the given time, then it is back to normal. reset makes it normal at once.
 */
public class SubmitButton extends AppCompatButton {

    private final Runnable mReset = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public SubmitButton(Context context) {
        super(context);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showProgress() {
        removeCallbacks(mReset);
        setEnabled(false);
    }

    public void showSucceed() {
        removeCallbacks(mReset);
        setEnabled(false);
    }

    public void showError(long resetDelay) {
        removeCallbacks(mReset);
        setEnabled(false);
        postDelayed(mReset, resetDelay);
    }

    public void reset() {
        removeCallbacks(mReset);
        setEnabled(true);
    }
}
