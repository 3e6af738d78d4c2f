/*
 * ViewPager whose touch handling catches IllegalArgumentException from the base class and treats
 * the event as not handled. Both constructors are kept so it can be built in code or inflated from
 * XML.
 */
package me.nereo.multi_image_selector.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片预览用的 ViewPager：页内 PhotoView 缩放时多点触控会让 ViewPager 抛出
 * IllegalArgumentException(pointerIndex out of range)，这里忽略该异常
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Returning false drops only this event, and the gesture continues with the next one.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Not intercepting leaves the event with the child PhotoView, so the pinch keeps working.
        return false;
    }
}
