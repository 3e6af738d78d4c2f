/*
 * Moves itself by following the finger in screen coordinates and, on release, animates to the
 * nearer side of its parent. Touches first pass to the children; once the finger has gone more
 * than 10 pixels from the down point the view intercepts the gesture and drags. Both touch paths
 * record the down point and starting position, because the down reaches onTouchEvent only when no
 * child takes it.
 */
package com.evrovo.framework.widget.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A floating view the user can drag; when let go it slides to the nearer side edge. A tap (a
 * touch that hardly moved) goes to the listener's onClick.
 */
public class FloatingMagnetView extends FrameLayout {

    private static final int TOUCH_SLOP = 10;

    private OnMagnetViewListener mListener;
    private float mDownRawX, mDownRawY;
    private float mStartX, mStartY;
    private boolean mMoved;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnMagnetViewListener(OnMagnetViewListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Drags are taken from the children; taps still reach them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownRawX = ev.getRawX();
            mDownRawY = ev.getRawY();
            mStartX = getX();
            mStartY = getY();
            mMoved = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Raw coordinates are used because the view moves under the finger, which would skew
            // coordinates taken relative to it.
            return Math.abs(ev.getRawX() - mDownRawX) > TOUCH_SLOP || Math.abs(ev.getRawY() - mDownRawY) > TOUCH_SLOP;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mStartX = getX();
                mStartY = getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Once past the slop the drag goes on even if the finger comes back inside it; the
                // position is the start plus the whole offset from the down point.
                if (mMoved || Math.abs(dx) > TOUCH_SLOP || Math.abs(dy) > TOUCH_SLOP) {
                    mMoved = true;
                    setX(mStartX + dx);
                    setY(mStartY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMoved) {
                    moveToEdge();
                } else if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
                    mListener.onClick(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float centerX = getX() + getWidth() / 2f;
        // In a parent 1080 wide, a view 200 wide at x 600 has its centre at 700, past 540, so it
        // goes to x 880; y is clamped to keep the view inside the parent.
        float targetX = centerX < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        float targetY = Math.max(0, Math.min(getY(), parent.getHeight() - getHeight()));
        animate().x(targetX).y(targetY).setDuration(200).start();
    }

    public interface OnMagnetViewListener {
        void onRemove(FloatingMagnetView magnetView);

        void onClick(FloatingMagnetView magnetView);
    }
}
