/*
 * Wraps the activity's whole content view and lets a ViewDragHelper drag it from the enabled
 * screen edges. attachToActivity must run first: until then mContentView is null and both touch
 * methods refuse events. The edge where a drag is captured goes into mTrackingEdge, which decides
 * how movement is clamped, how mScrollPercent is measured and where a released view settles, while
 * computeScroll drives the settle animation. Listeners hear edge touches, drag state changes and
 * each upward crossing of the 30 percent mark. The activity finishes once the content has moved
 * its full width or height.
 */
package com.evrovo.framework.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content so that it can be dragged off the screen from the tracked edges;
 * dragged far enough (or flung), the content slides away and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

    /**
     * Fraction of the width, or of the height for the bottom edge, past which a release slides the
     * content away; reaching it also notifies listeners.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    /**
     * The edges the drag helper watches, only the left one by default.
     */
    private int mEdgeFlag = EDGE_LEFT;
    /**
     * The edge the current drag started from, set on capture or by scrollToFinishActivity.
     */
    private int mTrackingEdge;
    private float mScrollPercent;
    /**
     * Makes onScrollOverThreshold fire once per crossing: it is cleared when the drag falls back
     * below the mark and set at the first reach.
     */
    private boolean mOverThreshold;

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // The helper has to know the edges so that isEdgeTouched can report them in
        // tryCaptureView.
        mDragHelper.setEdgeTrackingEnabled(mEdgeFlag);
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    /**
     * The edges a swipe may start from: EDGE_LEFT, EDGE_RIGHT and EDGE_BOTTOM, or-ed together.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlag = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Moves the activity's content into this layout, which takes its place in the window.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child holds the window content; it is moved into this layout, which
        // then takes its place in the decor.
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /**
     * Slides the content off to the right and finishes the activity.
     */
    public void scrollToFinishActivity() {
        if (mContentView == null) {
            return;
        }
        // With the left edge set, onViewPositionChanged measures progress by left, so the activity
        // finishes when the content reaches its full width.
        mTrackingEdge = EDGE_LEFT;
        // Starts a settle animation that computeScroll advances frame by frame.
        mDragHelper.smoothSlideViewTo(mContentView, mContentView.getWidth(), 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling stays true while the animation runs; each step asks for another frame.
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Edges are checked in the order left, right, bottom, and the first one that is
            // enabled and touched by this pointer wins. Listeners hear onEdgeTouch for it even
            // when the pointer is over another child, but only the content view is captured.
            for (int edge : new int[]{EDGE_LEFT, EDGE_RIGHT, EDGE_BOTTOM}) {
                if ((mEdgeFlag & edge) != 0 && mDragHelper.isEdgeTouched(edge, pointerId)) {
                    mTrackingEdge = edge;
                    mOverThreshold = false;
                    for (SwipeListener listener : mListeners) {
                        listener.onEdgeTouch(edge);
                    }
                    return child == mContentView;
                }
            }
            return false;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper treat horizontal movement as a drag.
            return (mEdgeFlag & (EDGE_LEFT | EDGE_RIGHT)) != 0 ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return (mEdgeFlag & EDGE_BOTTOM) != 0 ? getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (mTrackingEdge == EDGE_LEFT) {
                // From the left edge the content moves only right, from 0 to its width; e.g. with
                // width 1080, left -20 becomes 0 and left 1200 becomes 1080.
                return Math.min(child.getWidth(), Math.max(left, 0));
            } else if (mTrackingEdge == EDGE_RIGHT) {
                // From the right edge the content moves only left, from minus its width to 0.
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (mTrackingEdge == EDGE_BOTTOM) {
                // From the bottom edge the content moves only up, from minus its height to 0.
                return Math.min(0, Math.max(top, -child.getHeight()));
            }
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (mTrackingEdge == EDGE_BOTTOM) {
                // e.g. top -600 with a height of 2000 gives 0.3, exactly at the threshold.
                mScrollPercent = Math.abs((float) top / mContentView.getHeight());
            } else {
                mScrollPercent = Math.abs((float) left / mContentView.getWidth());
            }
            if (mScrollPercent < SCROLL_THRESHOLD) {
                mOverThreshold = false;
            } else if (!mOverThreshold) {
                mOverThreshold = true;
                for (SwipeListener listener : mListeners) {
                    listener.onScrollOverThreshold();
                }
            }
            // Reaching the full width or height ends the activity with no transition animation;
            // the isFinishing check stops later position changes from calling finish again.
            if (mScrollPercent >= 1 && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int height = releasedChild.getHeight();
            int left = 0;
            int top = 0;
            // Release uses strictly greater than the threshold, while the listener notice fires
            // already at 0.3.
            boolean away = mScrollPercent > SCROLL_THRESHOLD;
            if (mTrackingEdge == EDGE_LEFT) {
                // A fling toward the open side or a drag past the threshold slides the content
                // away; e.g. left edge, xvel 0 and percent 0.45 settle at the full width.
                left = xvel > 0 || away ? width : 0;
            } else if (mTrackingEdge == EDGE_RIGHT) {
                left = xvel < 0 || away ? -width : 0;
            } else if (mTrackingEdge == EDGE_BOTTOM) {
                top = yvel < 0 || away ? -height : 0;
            }
            // Reaching the full offset during this settle triggers finish in
            // onViewPositionChanged.
            mDragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : mListeners) {
                // Each state change is reported with the last computed percent.
                listener.onScrollStateChange(state, mScrollPercent);
            }
        }
    }
}
