/*
 * Lays the first visible child at the row's width and the rest one after another to its right,
 * summing their widths into mMenuWidth, so the menu starts just off screen. A horizontal move past
 * the touch slop is taken from the children, and onTouchEvent then scrolls the content between 0
 * and mMenuWidth. On release a Scroller animates it fully open or shut, stepped by computeScroll.
 */
package com.evrovo.framework.widget.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row with hidden buttons: the first child is the row's content at full width, the other
 * children are menu buttons laid out to its right. Swiping left reveals them, swiping right hides
 * them; let go halfway, the row snaps open or shut.
 */
public class SwipeMenuLayout extends ViewGroup {

    private final Scroller mScroller;
    private final int mTouchSlop;
    private int mMenuWidth;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // Reset on each pass, because the button widths are summed into it below.
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                // The content gets exactly the row's width, and its height becomes the row's
                // height; if the first child is GONE, height stays 0 and the buttons size their
                // own height.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = child.getMeasuredHeight();
            } else {
                // Buttons take their own width and are held to the row's height; e.g. a row 120
                // tall gives every button a height of 120.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, height > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED));
                mMenuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child starts where the previous one ended; e.g. width 1080 and two 200-wide
            // buttons put them at 1080 and 1280, and mMenuWidth is 400.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mLastX = mDownX;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is compared, so vertical moves stay with the children
                // or the parent.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    // Keeps the parent, such as a scrolling list, from taking the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mLastX = mDownX;
                return true;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, which scrolls the content left and
                // shows the menu.
                int dx = (int) (mLastX - event.getX());
                mLastX = event.getX();
                // Clamped to the menu; e.g. with mMenuWidth 400, scroll 380 and dx 50 give 400.
                scrollTo(Math.max(0, Math.min(getScrollX() + dx, mMenuWidth)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the menu opens it fully; e.g. with a 400 menu, scroll 250 goes to 400
                // and scroll 150 goes to 0.
                smoothTo(getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0);
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void smoothTo(int x) {
        // Animates over 200 ms from the current scroll to the target.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the animation runs; each frame scrolls and asks for
        // another draw.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
