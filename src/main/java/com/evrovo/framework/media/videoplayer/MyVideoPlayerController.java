/*
 * Adds to the TxVideoPlayerController controls a playlist position label in the top end corner, a
 * lock button at the start edge and a centred exit panel. All three are built in code, hidden at
 * first and added after the superclass's own children. The host shows or hides each part through
 * the public setters and receives back, exit and navigation actions through two listeners; with no
 * listener set, a back tap keeps the superclass behaviour. Locking hides the top and bottom bars
 * and drops taps on the controller itself.
 */
package com.evrovo.framework.media.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * TxVideoPlayerController for the full-page video screens: the back button goes to a listener,
 * seeking can be banned, the place in a playlist ("2/5") can be shown, the controls can be locked,
 * and an exit panel offers "上一个" (previous), "下一个" (next) and "退出" (exit).
 */
public class MyVideoPlayerController extends TxVideoPlayerController {

    private final TextView mSortTV;
    private final ImageView mLockIV;
    private final LinearLayout mExitLayout;
    private final TextView mCenterBackTV;
    private boolean mLocked;
    private OnVideoPlayerControllerListener mControllerListener;
    private OnExitControlListener mExitControlListener;

    public interface OnVideoPlayerControllerListener {
        void doBack();
    }

    public interface OnExitControlListener {
        void doExit();

        void doBack();

        void doNext();
    }

    public MyVideoPlayerController(Context context) {
        super(context);
        // A padding of 10 dp in pixels, shared by the label, the lock button and, doubled
        // sideways, the exit buttons.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);

        mSortTV = new TextView(context);
        mSortTV.setTextColor(Color.WHITE);
        mSortTV.setPadding(padding, padding, padding, padding);
        mSortTV.setVisibility(GONE);
        addView(mSortTV, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        mLockIV = new ImageView(context);
        mLockIV.setImageResource(android.R.drawable.ic_lock_lock);
        mLockIV.setPadding(padding, padding, padding, padding);
        mLockIV.setVisibility(GONE);
        // Tapping the lock flips the state through setIsLock, so the icon and the bars follow.
        mLockIV.setOnClickListener(v -> setIsLock(!mLocked));
        addView(mLockIV, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));

        mExitLayout = new LinearLayout(context);
        mExitLayout.setOrientation(LinearLayout.HORIZONTAL);
        mExitLayout.setBackgroundColor(0x99000000);
        mExitLayout.setVisibility(GONE);
        // Each panel button hides the panel before calling its listener method; without a
        // listener, the tap only hides the panel.
        mCenterBackTV = exitButton(context, "上一个", padding);
        mCenterBackTV.setOnClickListener(v -> {
            mExitLayout.setVisibility(GONE);
            if (mExitControlListener != null) {
                mExitControlListener.doBack();
            }
        });
        TextView exitTV = exitButton(context, "退出", padding);
        exitTV.setOnClickListener(v -> {
            mExitLayout.setVisibility(GONE);
            if (mExitControlListener != null) {
                mExitControlListener.doExit();
            }
        });
        TextView nextTV = exitButton(context, "下一个", padding);
        nextTV.setOnClickListener(v -> {
            mExitLayout.setVisibility(GONE);
            if (mExitControlListener != null) {
                mExitControlListener.doNext();
            }
        });
        // The buttons are added in the order previous, next, exit, which is their left-to-right
        // order in the panel rather than the order they were built in.
        mExitLayout.addView(mCenterBackTV);
        mExitLayout.addView(nextTV);
        mExitLayout.addView(exitTV);
        addView(mExitLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private static TextView exitButton(Context context, String text, int padding) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        // Size 16 in scaled pixels, the default unit of setTextSize.
        tv.setTextSize(16);
        tv.setPadding(padding * 2, padding, padding * 2, padding);
        return tv;
    }

    public void setOnVideoPlayerControllerListener(OnVideoPlayerControllerListener listener) {
        this.mControllerListener = listener;
    }

    public void setOnExitControlListener(OnExitControlListener listener) {
        this.mExitControlListener = listener;
    }

    /**
     * A ban on seeking, by the seek bar or by dragging.
     */
    public void setBanSpeed(boolean banSpeed) {
        // Passes the inverse on to the superclass's seek switch.
        setSeekEnable(!banSpeed);
    }

    public void setSortInfo(String sortInfo) {
        mSortTV.setText(sortInfo);
    }

    public void showSort(boolean show) {
        mSortTV.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowLock(boolean showLock) {
        mLockIV.setVisibility(showLock ? VISIBLE : GONE);
    }

    /**
     * Locked controls ignore taps; only the lock button stays usable.
     */
    public void setIsLock(boolean locked) {
        this.mLocked = locked;
        // The locked icon shows while locked and the idle lock icon while unlocked. Only locking
        // touches the bars; unlocking leaves them hidden until something else shows them.
        mLockIV.setImageResource(locked ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
        if (locked) {
            setTopBottomVisible(false);
        }
    }

    public void showExitControl(boolean show) {
        mExitLayout.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Whether the exit panel offers going back to the previous video.
     */
    public void showCenterBack(boolean show) {
        mCenterBackTV.setVisibility(show ? VISIBLE : GONE);
    }

    public void setmReplayVisible(int visibility) {
        // Only VISIBLE shows the replay control; INVISIBLE and GONE both hide it.
        setReplayShow(visibility == VISIBLE);
    }

    @Override
    protected void onBackClicked() {
        // A listener replaces the superclass's back handling entirely rather than adding to it.
        if (mControllerListener != null) {
            mControllerListener.doBack();
        } else {
            super.onBackClicked();
        }
    }

    @Override
    public void onClick(View v) {
        // While locked, only clicks on the controller itself are dropped; the lock button has its
        // own listener and never reaches here.
        if (mLocked && v == this) {
            return;
        }
        super.onClick(v);
    }
}
