package com.evrovo.framework.widget.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager over pages with swipe-menu rows; page swiping can be turned off (e.g. while rows are
 * being edited), so the swipes reach the rows.
 */
public class SwipeMenuViewPager extends ViewPager {

    private boolean canScroll = true;

    public SwipeMenuViewPager(Context context) {
        super(context);
    }

    public SwipeMenuViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
