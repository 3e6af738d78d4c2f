/*
 * Stacks a CircleProgressView ring and a CheckBox in one FrameLayout. The ring shows progress
 * against a maximum set by the caller. The checkbox's checked state, drawn only through its
 * background resource, shows whether the button is running.
 */
package com.evrovo.framework.widget.progressbtn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.evrovo.framework.R;
import com.evrovo.framework.widget.CircleProgressView;

/**
 * A play button inside a progress ring: the checked state of the inner button shows running
 * (playing or recording), the ring shows how far it got.
 */
public class ProgressButton extends FrameLayout {

    private final CircleProgressView mCpv;
    private final CheckBox mCb;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCpv = new CircleProgressView(context);
        // The ring is added first, so the checkbox added next is drawn on top of it.
        addView(mCpv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCb = new CheckBox(context);
        // Removing the default check mark leaves the background drawable as the only picture of
        // the checked state.
        mCb.setButtonDrawable(null);
        // Taps and focus are left to the ProgressButton itself; the checkbox only changes through
        // setRuning.
        mCb.setClickable(false);
        mCb.setFocusable(false);
        mCb.setBackgroundResource(R.drawable.play_cb_bg);
        addView(mCb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Size of the inner button in dp.
     */
    public void setPlaySize(float sizeDp) {
        // Converts dp to pixels; 40 dp at density 3.0 gives 120 px. The CENTER gravity from the
        // constructor keeps the smaller button in the middle of the ring.
        int size = (int) (sizeDp * getResources().getDisplayMetrics().density);
        LayoutParams lp = (LayoutParams) mCb.getLayoutParams();
        lp.width = size;
        lp.height = size;
        mCb.setLayoutParams(lp);
    }

    public void setRuning(boolean running) {
        mCb.setChecked(running);
    }

    public void setCpvMax(int max) {
        mCpv.setMaxProgress(max);
    }

    public void setCpvProgress(int progress) {
        mCpv.setProgress(progress);
    }

    public void setCpvProgressColor(int color) {
        mCpv.setProgressColor(color);
    }

    public void setCbBgRes(int resId) {
        mCb.setBackgroundResource(resId);
    }
}
