/*
 * With setScrollble(false), both interception and the pager's own touch handling return false, so
 * page content receives every touch and swiping does nothing.
 */
package com.galveren.ienglish.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 书页的 ViewPager：可关掉滑动翻页（复读时），并吞掉多指缩放时 ViewPager 抛出的 IllegalArgumentException
 */
public class HackyViewPager extends ViewPager {

    private boolean scrollble = true;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollble) {
            return false;
        }
        try {
            // Returning false after the exception lets the gesture go on to the page's children
            // instead of crashing the view.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuit: while disabled, the superclass never sees the event.
        return scrollble && super.onTouchEvent(ev);
    }
}
