/*
 * Copies its horizontal scroll to one other scroll view, in one direction only; linking two views
 * to each other makes it two-way.
 */
package com.evrovo.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that moves another one along with it, e.g. a table header over its body.
 */
public class LinkageHScrollView extends HorizontalScrollView {

    private HorizontalScrollView mScrollView;

    public LinkageHScrollView(Context context) {
        super(context);
    }

    public LinkageHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(HorizontalScrollView scrollView) {
        this.mScrollView = scrollView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The check ends the loop when two views are linked to each other: the echo from the
        // second finds the first already at that x.
        if (mScrollView != null && mScrollView.getScrollX() != l) {
            mScrollView.scrollTo(l, mScrollView.getScrollY());
        }
    }
}
